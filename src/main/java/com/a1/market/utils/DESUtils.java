/*
 * encryption turns a string into UTF-8 bytes, encrypts them and returns Base64 text without line
 * breaks. decryption undoes the same steps in reverse, so both sides must use the same key string.
 * Exceptions go to the caller.
 */
package com.a1.market.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, used for the SN sent to the market server. The key
 * is the first 8 bytes of the key string.
 */
public class DESUtils {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	public static String encryption(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		// PKCS5 padding rounds up to whole 8-byte blocks: 5 bytes of text become 8 and exactly 8
		// bytes become 16, giving 12 and 24 Base64 characters.
		byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decryption(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		byte[] result = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(result, "UTF-8");
	}

	private static SecretKey getKey(String key) throws Exception {
		// DESKeySpec throws when the key string has fewer than 8 UTF-8 bytes.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
	}
}

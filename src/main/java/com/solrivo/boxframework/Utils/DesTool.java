/*
 * encryptDESURL does every step in one call and returns text ready to use as a URL query value;
 * there is no decrypting counterpart.
 */
package com.solrivo.boxframework.Utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encoding of the SN server's protocol: DES (ECB, PKCS5 padding; the key is the first 8 bytes of
 * the key string), then Base64 without line breaks, then URL-encoded as UTF-8.
 */
public class DesTool {

    public static String encryptDESURL(String data, String key) throws Exception {
        // DESKeySpec throws when the key string has fewer than 8 UTF-8 bytes.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // URL encoding turns Base64's '+', '/' and '=' into %2B, %2F and %3D, so they survive in a
        // query string.
        return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP), "UTF-8");
    }
}

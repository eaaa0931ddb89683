/*
 * Resolves each name against the external storage root on every call, so one relative name can be
 * checked, created and deleted.
 */
package com.a1.market.utils;

import android.os.Environment;

import java.io.File;

/**
 * File operations on paths relative to the external storage directory.
 */
public class FileUtils {

	private File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), fileName);
	}

	public boolean isFileExist(String fileName) {
		return getFile(fileName).exists();
	}

	public File createSDDir(String dirName) {
		File dir = getFile(dirName);
		// The mkdirs result is not checked, so the returned directory may not exist if it could
		// not be created.
		dir.mkdirs();
		return dir;
	}

	public boolean deleteFile(String fileName) {
		// False if the file is missing or is a non-empty directory.
		return getFile(fileName).delete();
	}
}

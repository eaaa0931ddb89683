/*
 * Plain holder filled through setters. packageName, versionCode and downloadUrl are read back by
 * getters, while name is only written and shown in toString.
 */
package com.a1.market.model;

/**
 * An app update pushed as a message: which package, the version offered and where to get it.
 */
public class UpdateMessage {
	private String name;
	private String packageName;
	private int versionCode;
	private String downloadUrl;

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as "null" instead of throwing.
		return "UpdateMessage [name=" + name + ", packageName=" + packageName + ", versionCode="
				+ versionCode + ", downloadUrl=" + downloadUrl + "]";
	}
}

/*
 * Immutable pair of an id, held as a String, and a package name, both fixed in the constructor.
 */
package com.solrivo.boxframework.model;

/**
 * One row of AppDao's app table: its id and package name.
 */
public class PkgInfo {
	private String id;
	private String pkgname;

	public PkgInfo(String id, String pkgname) {
		this.id = id;
		this.pkgname = pkgname;
	}

	public String getId() {
		return id;
	}

	public String getPkgname() {
		return pkgname;
	}
}

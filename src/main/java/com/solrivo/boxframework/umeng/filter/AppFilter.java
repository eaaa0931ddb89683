/*
 * Maps a row of table app_filter to a key column and a package name. A row built in code sets only
 * the package name.
 */
package com.solrivo.boxframework.umeng.filter;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A package hidden from the launcher, set by "msg_check_app" pushes.
 */
@Table(name = "app_filter")
public class AppFilter {
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkg")
	private String packageName;

	/**
	 * Empty constructor for the database library to build rows.
	 */
	public AppFilter() {
	}

	public AppFilter(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}

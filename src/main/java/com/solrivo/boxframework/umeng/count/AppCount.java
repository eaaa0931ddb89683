/*
 * Maps a row of table app_count to a key column and a package name. A row built in code sets only
 * the package name.
 */
package com.solrivo.boxframework.umeng.count;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A package whose starts are reported (APP_COUNT), set by "msg_count_app" pushes.
 */
@Table(name = "app_count")
public class AppCount {
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkg")
	private String packageName;

	/**
	 * Empty constructor for the database library to build rows.
	 */
	public AppCount() {
	}

	public AppCount(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}

/*
 * Combines a stored part, mapped by xUtils annotations to table "app", with runtime-only fields
 * that carry no @Column and are never saved.
 */
package com.solrivo.boxframework.model;

import android.graphics.drawable.Drawable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An app shown by the launcher. Only the package name and its ordering index are stored (table
 * "app"); label, icon and the flags are filled from PackageManager and the lists.
 */
@Table(name = "app")
public class AppInfo {
	/**
	 * The primary key; it has no setter, so its value comes from the database layer.
	 */
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkg")
	private String packageName;
	/**
	 * Kept as a long under the column name "index".
	 */
	@Column(name = "index")
	private long index;

	private String label;
	private Drawable icon;
	/** The package carries FLAG_SYSTEM. */
	private boolean sys;
	/** The app is the chosen default. */
	private boolean select;

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setSys(boolean sys) {
		this.sys = sys;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Row of the xUtils "delete" table, recording a package that was uninstalled and the index it had,
 * so ClassifyService can give the app the same index when it is installed again.
 */
package com.solrivo.boxframework.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "delete")
public class DeleteInfo {
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkg")
	private String packageName;
	@Column(name = "index")
	private long index;
	
	/**
	 * The no-argument constructor lets the database layer create rows when reading them back.
	 */
	public DeleteInfo(){
		
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public DeleteInfo(String packageName,long index){
		this.packageName=packageName;
		this.index=index;
	}
	

	@Override
	public String toString() {
		return "DeleteInfo [id=" + id + ", packageName=" + packageName
				+ ", index=" + index + "]";
	}
	
	
}

/*
 * Holds a category's display name, a normal icon id, a focused-state icon id and a type number.
 * The four-argument constructor fills every field, taking the focused icon before the type. The
 * no-argument constructor leaves name null and the ints 0 for the setters to fill.
 */
package com.a1.market.model;

public class CatagoryDao {
	private String name;
	private int iconId;
	private int mType;
	private int iconIdFouces;
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CatagoryDao(){
		
	}
	public CatagoryDao(String mName,int mIcon,int mIconFc,int type){
		this.name=mName;
		this.iconId=mIcon;
		this.mType=type;
		this.iconIdFouces=mIconFc;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public int getIconIdFouces() {
		return iconIdFouces;
	}

	public void setIconIdFouces(int iconIdFouces) {
		this.iconIdFouces = iconIdFouces;
	}
	
	
	
	
}

/*
 * Holds a navigation entry's name, a background number and a type number. The three-argument
 * constructor sets all three, while the no-argument one leaves them null or 0.
 */
package com.a1.market.model;

public class NavigationBean {
	private String name;
	private int bg;
	private int mType;

	public NavigationBean() {
		super();
	}

	public NavigationBean(String name, int bg, int type) {
		super();
		this.name = name;
		this.bg = bg;
		this.mType = type;
	}

	public String getName() {
		return name;
	}

	public int getBg() {
		return bg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	/**
	 * Exposes mType under the name type, matching the constructor parameter.
	 */
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}
	
	
}

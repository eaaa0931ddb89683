/*
 * Plain holder filled through setters. name has no getter, while text, pic, action and url are
 * read back.
 */
package com.solrivo.boxframework.model;

import java.io.Serializable;

/**
 * A launcher push message ("msg_show_info"). Serializable so it can travel as an Intent extra.
 * For action "open_app" url holds a package name, for "open_web" a web address.
 */
public class PushMessage implements Serializable {
	/**
	 * A fixed value keeps serialized messages readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String text;
	private String pic;
	private String action;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

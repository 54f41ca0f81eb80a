/*
 * A plain holder: position has a setter but no getter, so only content can be read back.
 */
package com.project.oca.models;

/**
 * The FAQ topic picked in FAQActivity: its list position and its entries as JSON text.
 */
public class FAQ {

	private int position;
	private String content;

	public void setPosition(int position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

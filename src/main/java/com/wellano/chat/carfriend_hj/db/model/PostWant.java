package com.wellano.chat.carfriend_hj.db.model;

/**
 * A sign-in tip from /bbsapi/Posts/GetPostsMessage, kept by CODE in the PostWant table: BTNTEXT
 * and CONTENT are shown on the lesson whose code is CODE; ISDEL "1" means remove it.
 */
public class PostWant {

	/**
	 * These field names are the PostWant column names, so renaming one breaks the mapping.
	 */
	private String CODE;
	private String CLASSIFY;
	private String CONTENT;
	private String BTNTEXT;
	private String ISDEL;

	public String getCODE() {
		return CODE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getBTNTEXT() {
		return BTNTEXT;
	}

	public String getISDEL() {
		return ISDEL;
	}
}

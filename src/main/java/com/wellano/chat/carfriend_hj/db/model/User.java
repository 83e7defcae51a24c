package com.wellano.chat.carfriend_hj.db.model;

/**
 * A logged-in user, saved by id in the User table.
 */
public class User {

	/**
	 * These field names are the User column names, so their case stays as it is.
	 */
	private String id;
	private String USERNAME;
	private String PHONENUM;

	public void setId(String id) {
		this.id = id;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public String getPHONENUM() {
		return PHONENUM;
	}

	public void setPHONENUM(String PHONENUM) {
		this.PHONENUM = PHONENUM;
	}
}

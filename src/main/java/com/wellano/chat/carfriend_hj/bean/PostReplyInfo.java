/*
 * Holds one reply to a post as public String fields. It is Serializable with a fixed id and
 * defines two int click codes.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;

public class PostReplyInfo implements Serializable {

	private static final long serialVersionUID = 711885439334995206L;
	/**
	 * The values 1000 and 1001 do not overlap the 100-series or 1100-series codes in
	 * PostConmentInfo.
	 */
	public static final int CLICK_REPLY_ITEM_CONMENT = 1000;
	public static final int CLICK_REPLY_ITEM_REPLY_HEAD = 1001;
	public String CONTENT;
	public String CREATEDATE;
	public String CREATEDATESTR;
	public String ID;
	public String USERID;
	/**
	 * replyNum and goodNum are strings and are not checked, so they must be parsed before any
	 * arithmetic. A null or non-numeric value makes Integer.parseInt throw.
	 */
	public String replyNum;
	public String goodNum;
	public String RENICKNAME;
	public String COMMENTID;
	public String NICKNAME;
	public String POSTSID;
	public String CLIENT;
	public String ISSHOW;
	public String TYPE;
	public String HEADURL;
	@Override
	public String toString() {
		return "PostConmentInfo [CONTENT=" + CONTENT + ", CREATEDATE="
				+ CREATEDATE + ", ID=" + ID + ", USERID=" + USERID
				+ ", replyNum=" + replyNum + ", goodNum=" + goodNum
				+ ", RENICKNAME=" + RENICKNAME + ", COMMENTID=" + COMMENTID
				+ ", NICKNAME=" + NICKNAME
				+ ", POSTSID" + POSTSID + ",HEADURL" +HEADURL+ ", TYPE=" + TYPE + "]";
	}

}

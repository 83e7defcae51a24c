/*
 * Records one praise on a post as public String fields and is Serializable with a fixed id.
 * toString prints every field except NICKNAME.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;

public class PostZanInfo implements Serializable {
	private static final long serialVersionUID = -8441601389152208115L;
	public String POSTSID;
	public String CREATEDATE;
	public String ID;
	public String USERID;
	public String replyId;
	public String isShow;
	/**
	 * userNickName and NICKNAME are separate fields, and each one is set independently.
	 */
	public String userNickName;
	public String NICKNAME;
	public String HEADURL;
	@Override
	public String toString() {
		return "PostConmentInfo [POSTSID=" + POSTSID + ", CREATEDATE="
				+ CREATEDATE + ", ID=" + ID + ", USERID=" + USERID
				+ ",  replyId=" + replyId + ",  userNickName=" + userNickName
				+ ",HEADURL" +HEADURL+", isShow=" + isShow + "]";
	}

}

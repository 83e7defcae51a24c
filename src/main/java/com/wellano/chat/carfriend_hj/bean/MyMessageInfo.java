/*
 * Holds one message entry as eleven public String fields and one int constant. It is Serializable
 * but declares no serialVersionUID, so the JVM works one out from the shape of the class.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;

public class MyMessageInfo implements Serializable {

	/**
	 * The value 200 is different from the click codes in PostConmentInfo and PostReplyInfo.
	 */
	public static final int CLICK_MYSSAGE_ITEM = 200;
	public String CONTENT;
	public String CREATEDATE;
	public String ID;
	public String USERID;
	public String COMMENTUSERID;
	public String ISREAD;
	public String TYPE;
	public String IMAGE;
	public String POSTSID;
	public String COMMENTUSERNICK;
	public String REPLYCONTENT;
	@Override
	public String toString() {
		// The output is labelled PostConmentInfo, not with this class's name.
		return "PostConmentInfo [CONTENT=" + CONTENT + ", CREATEDATE="
				+ CREATEDATE + ", ID=" + ID + ", USERID=" + USERID
				+ ", COMMENTUSERID=" + COMMENTUSERID + ", ISREAD=" + ISREAD
				+ ", IMAGE=" + IMAGE + ", TYPE=" + TYPE + ", POSTSID="
				+ POSTSID + ", COMMENTUSERNICK="
				+ COMMENTUSERNICK + ",REPLYCONTENT" +REPLYCONTENT+ "]";
	}

}

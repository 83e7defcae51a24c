/*
 * Holds one post as public fields, all of them Strings except the IMGARRAY list. It also defines
 * int codes for click targets on a comment item and on a dynamic item. It is Serializable and has
 * a fixed serialVersionUID.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;
import java.util.List;

public class PostConmentInfo implements Serializable {

	private static final long serialVersionUID = 7494853012615766749L;
	/**
	 * Codes 100 to 103 belong to parts of a comment item, and 1100 to 1102 belong to a dynamic
	 * item. Every value here is different from the codes in PostReplyInfo and MyMessageInfo.
	 */
	public static final int CLICK_ITEM_COMENT = 100;
	public static final int CLICK_COMENT_USER_HEAD_ = 101;
	public static final int CLICK_COMENT_ZAN = 102;
	public static final int CLICK_COMENT_REPLAY = 103;
	public static final int CLICK_DYNAMICINFO_ITEM = 1100;
	public static final int CLICK_DYNAMICINFO_CAMERA = 1101;
	public static final int CLICK_DYNAMICINFO_IMG = 1102;
	public String CONTENT;
	public String CREATEDATE;
	public String ID;
	public String USERID;
	public String REPLYNUM;
	public String GOODNUM;
	public String CLASSIFYID;
	public String ISPRAISE;
	public String TYPE;
	public String ISPROHIBIT;
	public String NICKNAME;
	public String ISELITE;
	public String CLIENT;
	public String CREATEDATESTR;
	public String ISSHOW;
	public String JIAXIAO;
	public String JIAXIAONAME;
	public String HEADURL;
	/**
	 * Images are held three ways: the IMGARRAY list, and the Imgs and IMGLIST strings. Each one is
	 * set on its own, and nothing here keeps them matched.
	 */
	public List<String> IMGARRAY;
	public String COORD;
	public String Imgs;
	public String IMGLIST;
	public String DAY;
	public String MONTH;
	@Override
	public String toString() {
		// Prints only some of the fields. CLASSIFYID, JIAXIAO and HEADURL are included, but
		// CREATEDATESTR, COORD and the image strings are not.
		return "PostConmentInfo [CONTENT=" + CONTENT + ", CREATEDATE="
				+ CREATEDATE + ", ID=" + ID + ", USERID=" + USERID
				+ ", REPLYNUM=" + REPLYNUM + ", GOODNUM=" + GOODNUM
				+ ", CLASSIFYID=" + CLASSIFYID + ", ISPRAISE=" + ISPRAISE
				+ ", TYPE=" + TYPE + ", ISPROHIBIT="
				+ ISPROHIBIT + ", NICKNAME=" + NICKNAME
				+ ", IMGARRAY=" + IMGARRAY + ", JIAXIAO" + JIAXIAO
				+ ",HEADURL" +HEADURL+ ", ISSHOW=" + ISSHOW + "]";
	}

}

/*
 * Serializable holder for one pushed message whose fields are all uppercase strings, including an
 * image URL and an ISMORE flag kept as text; toString joins the field values into a single line.
 */
package com.wellano.chat.carfriend_hj.push.bean;

import java.io.Serializable;

public class PushMsgBean implements Serializable {
	public static final int CLICK_MYSSAGE_ITEM = 0xCA;
	public String IMAGEURL;
	public String CREATEDATE;
	public String MSGID;
	public String MSGTITLE;
	public String ISMORE;
	public String MSGCONTENT;

	@Override
	public String toString() {
		return "PushMsgBean [MSGCONTENT=" + MSGCONTENT + ", CREATEDATE="
				+ CREATEDATE + ", MSGTITLE=" + MSGTITLE + ", ISMORE=" + ISMORE
				+ ", MSGTITLE=" + MSGTITLE + ", IMAGEURL=" + IMAGEURL
				+ ", MSGID=" + MSGID + "]";
	}

}

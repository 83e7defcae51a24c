/*
 * Serializable holder for one pushed message: title, content, date, id and jgid, plus an unread
 * total kept as a string.
 */
package com.wellano.chat.carfriend_hj.push.bean;

import java.io.Serializable;

public class PushJXMsgBean implements Serializable {
	public static final int CLICK_MYSSAGE_ITEM = 0xCA;
	public String totalCount;// 未读的两项新消息总数
	public String title;
	public String content;
	/** 消息计入系统的时间 */
	public String date;
	/** 消息ID */
	public String id;
	
	public String jgid;
}

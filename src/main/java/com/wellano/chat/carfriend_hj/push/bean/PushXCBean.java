package com.wellano.chat.carfriend_hj.push.bean;

import java.io.Serializable;

/**
 * All fields are strings, including totalCount and STATE, so callers parse or compare text.
 */
public class PushXCBean implements Serializable {
	public static final int CLICK_MYSSAGE_ITEM = 0xCB;
	public String totalCount;// 未读的消息总数
	public String ID;// ID
	public String TITLE;// 标题
	public String CONTENT;// 内容
	public String CREATEDATE;// 时间
	public String STATE;//0代表未读 1 代表已读
}

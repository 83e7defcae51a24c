/*
 * Serializable row for one message category: its id, image and name, the latest content and date,
 * a read flag and an unread count, all as strings.
 */
package com.wellano.chat.carfriend_hj.push.bean;

import java.io.Serializable;

public class PushMsgCenter implements Serializable {
	public static final int CLICK_MYSSAGE_ITEM = 0xC8;
	public String CLASSIFYID;
	public String CLASSIFYIMG;
	public String CLASSIFYNAME;
	public String CONTENT;
	public String DATE;
	/** "0"表示未读;"1"表示已读;  */
	public String ISREAD;
	/**未读消息条数  */
	public String UNREADNUM;

}

package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;

/**
 * Fields are public and stored as strings. Being Serializable, the object can be put into an
 * Intent or Bundle.
 */
public class ClassifyBean implements Serializable {

	public String SUPERIORID;// 父级id

	public String CLASSIFYIMG;// 分类图标

	public String USERNUM;// 订阅用户数量

	public String SORT;// 排序

	public String CREATEDATE;// 创建制时间

	/**
	 * Holds the string "0" or "1", not a boolean.
	 */
	public String ISDYNAMIC;// 是否允许发动态0 代表否 1代表是

	public String TOPICNUM;// 动态数量

	public String ID;// 分类id

	public String CLASSIFYNAME;// 分类名称

	public String STATE;// 分类状态

}

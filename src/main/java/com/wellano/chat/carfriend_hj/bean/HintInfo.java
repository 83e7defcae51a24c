/*
 * Declares private hint fields with no accessors; force starts as the string "false", and the
 * other fields start as null.
 */
package com.wellano.chat.carfriend_hj.bean;

public class HintInfo {
	private String title;// 标题
	private String content;
	private String dealcode;// 处理方式
	private String leftbuttontext;
	private String rightbuttontext;
	private String buttontStyle;
	private String force="false";
	private String urlpath;

}

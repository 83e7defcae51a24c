package com.wellano.chat.carfriend_hj.constant;

import android.content.pm.ActivityInfo;

import com.wellano.chat.carfriend_hj.bean.Function;
import com.wellano.chat.carfriend_hj.book.bean.SchoolInfo;

import java.util.List;

/**
 * App-wide settings and the state that screens share.
 * Every server address comes from one setting, the system property "carfriend.server"
 * (default http://127.0.0.1:8089); each backend is a path under it.
 */
public class GlobalParameter {

	public static final String server = System.getProperty("carfriend.server", "http://127.0.0.1:8089");

	/**
	 * Derived once; reassigning one later does not update the others or Constants.
	 */
	public static String httpBaseUrl = server + "/base";
	public static String httpxcbUrl = server + "/xcb";
	public static String httpcarUrl = server + "/car";
	public static String xuexiapi = server + "/xuexi";
	public static String htmlUrl = server + "/html";
	public static String schoolExamUrl = server + "/html/tiku/index.html";
	/** avatar of a user: userHeadUrl + user id */
	public static String userHeadUrl = server + "/base/usercenter/userinfo/head?userid=";
	/** the push-notice status service (debug and live) */
	public static String pushTestUrl = server + "/push";
	/**
	 * Same address as pushTestUrl.
	 */
	public static String pushUrl = server + "/push";

	/** the driving school (organisation) this app belongs to */
	public static String jgid = "115001";

	public static String packageName = "com.wellano.chat.carfriend_hj";
	public static boolean isDebug = false;
	public static boolean isOpenAdview = false;
	public static boolean enTransAima = true;
	public static boolean isLogionout = false;
	public static String tuiCheTagId = "";

	public static ActivityInfo acitivityinfo;
	/**
	 * Null until assigned.
	 */
	public static List<SchoolInfo> schools;
	public static List<Function> functions;
}

package com.wellano.chat.carfriend_hj.constant;

/**
 * Addresses of the ad control and notice services, under the one server setting.
 */
public class Constants {

	/**
	 * Computed once at class load from the fixed server value.
	 */
	public static String adPath = GlobalParameter.server + "/base/ad/GetAdControl";
	public static String mNoticePath = GlobalParameter.server + "/base/notice/GetNotice";
}

/*
 * Stores push-registration fields in the private userInfo SharedPreferences file. All methods
 * share one static SharedPreferences: the constructor always replaces it, while the static methods
 * that take a Context set it only when it is still null. As a result, put works only after one of
 * those has run.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellano.chat.carfriend_hj.bean.PushBaseBean;

/**
 * 文件名称：UserInfoSp 文件描述： 功能说明： 增加保存字段 取出保存那些字段key 修改保存字段名称，或者删除字段，注意字段的前后兼容
 */
public class UserInfoSp {

	private static final String userInfo = "userInfo";
	public static final int MODE_PRIVATE = 0x0000;
	private static SharedPreferences mSp;

	public UserInfoSp(Context context) {
			mSp =
		 context.getSharedPreferences(userInfo , MODE_PRIVATE);
	}

	/**
	 * @param key
	 *            把需要存储的字段用utils方法写入
	 * @param value
	 */
	public static void put(String key, String value) {
		SharedPreferences.Editor edit = mSp.edit();
		edit.putString(key, value);
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	/**
	 * @param context
	 * @param bean
	 *            把上传设备信息需要的字段,保存在sp中
	 */
	public static void savePushBaseInfo(Context context, PushBaseBean bean) {
		initSP(context);
		String channelId = bean.getChannelId();
		String userId = bean.getUserId();
		String jgid = bean.getJgid();
		SharedPreferences.Editor edit = mSp.edit();
		// Empty or null values are skipped rather than written, so a previously stored id is kept.
		if (!TextUtils.isEmpty(channelId)) {
			edit.putString("channelId", channelId);
		}
		if (!TextUtils.isEmpty(userId)) {
			edit.putString("userId", userId);
		}
		if (!TextUtils.isEmpty(jgid)) {
			edit.putString("jgid", jgid);
		}
		edit.commit();
	}

	/**
	 * @param context
	 * @return 返回PushBaseBean
	 */
	public static PushBaseBean getPushBaseInfo(Context context) {
		initSP(context);
		String userId = mSp.getString("userId", "");
		String channelId = mSp.getString("channelId", "");
		String jgid = mSp.getString("jgid", "");
		// xxzh is not written by savePushBaseInfo and can be stored through put; any absent key
		// comes back as an empty string.
		String xxzh = mSp.getString("xxzh", "");
		PushBaseBean pushBaseBean = new PushBaseBean();
		pushBaseBean.setUserId(userId);
		pushBaseBean.setChannelId(channelId);
		pushBaseBean.setJgid(jgid);
		pushBaseBean.setXxzh(xxzh);
		return pushBaseBean;
	}

	private static void initSP(Context context) {
		if (mSp == null) {
			mSp = context.getSharedPreferences(userInfo, Context.MODE_PRIVATE);
		}
	}

}

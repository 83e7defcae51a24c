/*
 * Wraps one private SharedPreferences file, named by Qyh_Settings, as static typed getters and
 * setters for login, profile, push and per-day face-check values. Every read and write opens the
 * file through BaseCarAppliction.getContext(), so that context must exist before any call. Every
 * write uses commit(), which blocks until the value is written. Most named accessors delegate to
 * setString/getString with a fixed key. A few keys are built at call time from getXybh(), so those
 * values follow whichever xybh is stored when they are read or written.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.bean.PushBaseBean;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {

	/**
	 * Name of the single preferences file that every method here reads, writes and clears.
	 */
	private static final String Qyh_Settings = "xuechebu_settings";

	public static void setDrivingschoolapi(String drivingschoolapi) {
		setString("drivingschoolapi", drivingschoolapi);
	}

	public static String getDrivingschoolapi() {
		// getString already returns "" for a missing key, so this and the other ""-defaulting
		// getters below return "" whether the key is absent or was saved as "".
		return getString("drivingschoolapi") != null ? getString("drivingschoolapi") : "";
	}

	public static void setUserPassWord(String password) {
		setString("PASS_WORD", password);
	}

	public static void setUserPhone(String phone) {
		setString("PHONE", phone);
	}

	public static String getUserPhone() {
		return getString("PHONE");
	}

	public static String getUserPassWord() {
		return getString("PASS_WORD");
	}

	public static String getUserId() {
		return getString("USER_ID");
	}

	public static void setUserId(String userId) {
		setString("USER_ID", userId);
	}

	public static String getGuId() {
		return getString("GuId_ID");
	}

	public static void setGuId(String guId) {
		setString("GuId_ID", guId);
	}

	public static boolean getIsLogin() {
		// Reads false until setIsLogin has stored a value.
		return getBoolean("IS_LOGIN", false);
	}

	public static void setIsLogin(boolean isLogin) {
		setBoolean("IS_LOGIN", isLogin);
	}

	public static boolean getIsRememberPassWord() {
		return getBoolean("IS_REMEMBER_PASSWORD", false);
	}

	public static void setUserName(String userName) {
		setString("userName", userName);
	}

	public static String getUserName() {
		return getString("userName") != null ? getString("userName") : "";
	}

	public static void setXxzh(String xxzh) {
		setString("xxzh", xxzh);
	}

	public static String getXxzh() {
		return getString("xxzh") != null ? getString("xxzh") : "";
	}

	public static void setJgid(String jgid) {
		setString("jgid", jgid);
	}

	public static String getJgid() {
		return getString("jgid") != null ? getString("jgid") : "";
	}

	public static void setXm(String xm) {
		setString("xm", xm);
	}

	public static String getXm() {
		return getString("xm") != null ? getString("xm") : "";
	}

	public static void setJxmc(String jxmc) {
		setString("jxmc", jxmc);
	}

	public static String getJxmc() {
		return getString("jxmc") != null ? getString("jxmc") : "";
	}

	public static void setSfzh(String sfzh) {
		setString("sfzh", sfzh);
	}

	public static String getSfzh() {
		return getString("sfzh") != null ? getString("sfzh") : "";
	}

	public static void setSchoolCode(String schoolCode) {
		setString("schoolCode", schoolCode);
	}

	public static String getSchoolCode() {
		return getString("schoolCode") != null ? getString("schoolCode") : "";
	}

	public static void setNickName(String nickName) {
		setString("nickName", nickName);
	}

	public static String getNickName() {
		return getString("nickName") != null ? getString("nickName") : "";
	}

	public static void setXybh(String xybh) {
		setString("xybh", xybh);
	}

	public static String getXybh() {
		return getString("xybh") != null ? getString("xybh") : "";
	}

	public static void setCity(String city) {
		setString("city", city);
	}

	public static String getCity() {
		return getString("city") != null ? getString("city") : "";
	}

	public static void setBookUrl(String bookurl) {
		setString("bookurl", bookurl);
	}

	public static String getBookUrl() {
		return getString("bookurl") != null ? getString("bookurl") : "";
	}

	public static void setSchoolPwd(String schoolPwd) {
		setString("SchoolPwd", schoolPwd);
	}

	public static String getSchoolPwd() {
		return getString("SchoolPwd") != null ? getString("SchoolPwd") : "";
	}

	public static void setIsRememberPassWord(boolean isRemeberPassWord) {
		setBoolean("IS_REMEMBER_PASSWORD", isRemeberPassWord);
	}

	public static String getVersion() {
		return getString("VERSION");
	}

	public static void setVersion(String verion) {
		setString("VERSION", verion);
	}

	public static void setUserHeadImg(String imgUrl) {
		setString("UserHeadImg", imgUrl);
	}

	public static String getUserHeadImg() {
		return getString("UserHeadImg") != null ? getString("UserHeadImg") : "";
	}

	public static void setUpDataUserInfo(String data) {
		setString("setUpDataUserInfo", data);
	}

	public static String getUpDataUserInfo() {
		return getString("setUpDataUserInfo") != null ? getString("setUpDataUserInfo") : "";
	}

	/**
	 * Writes to the same file and key space as setString, so values set here are visible to
	 * getString and removed by destroy.
	 */
	public static void setStringClear(String key, String value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Unlike getString, a missing key yields null here rather than "".
	 */
	public static String getStringClear(String key) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}

	/**
	 * Removes every key in the file, including login state, push keys and per-xybh face data, not
	 * only the user fields.
	 */
	public static void destroyClear() {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	public static void setString(String key, String value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(String key) {

		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		// Missing keys read as "". A key holding a non-String value makes SharedPreferences throw
		// ClassCastException, which is not caught here.
		return preferences.getString(key, "");
	}

	public static void setFloat(String key, Float value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putFloat(key, value);

		editor.commit();
	}

	public static Float getFloat(String key) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);

		Float value = (float) 0;
		try {
			// getFloat throws ClassCastException when the key holds another type. The fallback
			// then reads it as a String and parses it, so a stored "2.5" returns 2.5f. A stored
			// int or boolean makes getString throw as well, and the initial 0 is returned.
			value = preferences.getFloat(key, 0);
		} catch (Exception e1) {
			try {
				String str = preferences.getString(key, null);
				if (str != null) {
					value = Float.parseFloat(str);
				}
			} catch (Exception e2) {
			}
		}
		return value;
	}

	public static void setLong(String key, long value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong(key, value);

		editor.commit();
	}

	public static long getLong(String key) {

		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);

		long value = 0;
		try {
			// Same fallback as getFloat: a value saved as the String "42" comes back as 42L, while
			// an unparsable string such as "4.2" leaves 0.
			value = preferences.getLong(key, 0);
		} catch (Exception e1) {
			try {
				String str = preferences.getString(key, null);
				if (str != null) {
					value = Long.parseLong(str);
				}
			} catch (Exception e2) {
			}
		}
		return value;
	}

	public static int getInt(String key) {
		int value = 0;

		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);

		try {
			// A missing key, a non-numeric string or any other type all end with 0, the same as a
			// stored 0.
			value = preferences.getInt(key, 0);
		} catch (Exception e1) {
			try {
				String str = preferences.getString(key, null);
				if (str != null) {
					value = Integer.parseInt(str);
				}
			} catch (Exception e2) {
			}
		}
		return value;
	}

	public static void setInt(String key, int value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key) {
		boolean value = false;
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		try {
			// A key holding a non-boolean throws ClassCastException, which is swallowed, so the
			// result is false.
			value = preferences.getBoolean(key, false);
		} catch (Exception e) {
		}
		return value;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		try {
			// On a type mismatch the caller's defaultValue is returned unchanged.
			defaultValue = preferences.getBoolean(key, defaultValue);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static void setBoolean(String key, boolean value) {
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 清空缓存
	 */
	public static void destroy() {
		// Same effect as destroyClear: the whole file is emptied synchronously.
		SharedPreferences preferences = BaseCarAppliction.getContext().getSharedPreferences(Qyh_Settings, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 记录当前的位置
	 */
	public static void setLocalCurrentPosition(int positon) {
		setInt("LOCAL_CURRENT_POSITION", positon);
	}

	/**
	 * 得到本地记录的当前位置
	 */
	public static int getLocalCurrentPosition() {
		// Returns 0 when no position has been saved.
		return getInt("LOCAL_CURRENT_POSITION");
	}

	/**
	 * 通用方法，用来从SharPrefence中取出JavaBen
	 */
	public static <T> T getJavaBean(Class<T> cls) {
		T obj1 = null;
		// getFields returns only public fields, including inherited ones, so non-public fields are
		// never filled.
		Field[] fields = cls.getFields();
		try {
			// Requires an accessible no-argument constructor. If it is missing or throws, the
			// stack trace is printed and null is returned.
			obj1 = cls.newInstance();
			for (int i = 0; i < fields.length; i++) {
				try {
					// Each field is read with getString under its own name, so missing keys give
					// "". A field that cannot take a String, such as an int or a final field,
					// throws here and is skipped, keeping its constructor value.
					fields[i].set(obj1, getString(fields[i].getName()));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj1;
	}

	/**
	 * 把Map 转成json 字符串 并保存到SharedPreferences中
	 */
	public static void setHashMapToPreferences(HashMap hashMap, String key) {
		// Builds the text by hand, wrapping each key's and value's string form in single quotes.
		// For example, a map {a=1, b=x} becomes "{'a':'1','b':'x'}", with entry order following
		// the HashMap's iteration.
		String json = "{";
		Iterator iter = hashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key1 = entry.getKey();

			Object val = entry.getValue();
			json = json + ("'" + key1 + "':");
			json = json + ("'" + val + "',");
		}
		// Drops the comma after the last entry. An empty map skips this and is stored as "{}".
		if (json.endsWith(",")) {
			json = json.substring(0, json.lastIndexOf(","));
		}
		json = json + "}";
		setString(key, json);
	}

	/**
	 * 从SharedPreferences中读取 Json字符串 ,并转换成他的键值和值
	 */
	public static HashMap<String, String> getJsonToHashMap(String key) {
		String jsonString = getString(key);
		if (jsonString == null) {
			return null;
		} else {
			HashMap<String, String> newHashMap = new HashMap();
			try {
				// org.json accepts the single-quoted form written by setHashMapToPreferences. An
				// unset key reads as "", which makes this constructor throw JSONException, so the
				// caller gets an empty map rather than null.
				JSONObject jsonobj = new JSONObject(jsonString);
				Iterator it = jsonobj.keys();
				String k;
				Object v;
				while (it.hasNext()) {
					k = String.valueOf(it.next());
					v = jsonobj.get(k);
					// The cast expects every value to be a JSON string, as setHashMapToPreferences
					// writes them. A non-string value throws ClassCastException, which this catch
					// does not handle.
					newHashMap.put(k, (String) v);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newHashMap;
		}

	}

	/**
	 * 从SharedPreferences中读取 Json字符串 ,并转换成他的键值和值
	 */
	public static HashMap<String, Object> getHashMap(String key) {
		String jsonString = getString(key);
		if (jsonString == null) {
			return null;
		} else {
			HashMap<String, Object> newHashMap = new HashMap();
			try {
				// Parses the same way as getJsonToHashMap. Values are still cast to String, so the
				// Object-typed map holds only strings.
				JSONObject jsonobj = new JSONObject(jsonString);
				Iterator it = jsonobj.keys();
				String k;
				Object v;
				while (it.hasNext()) {
					k = String.valueOf(it.next());
					v = jsonobj.get(k);
					newHashMap.put(k, (String) v);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newHashMap;
		}

	}

	/**
	 * 将推送相关的用户信息(userId、channelId、jgid)进行本地保存，空值不保存
	 */
	public static void savePushBaseInfo(Context context, PushBaseBean pushBaseBean) {
		// Null or empty fields are skipped, so a value stored earlier survives a partial update.
		String channelId = pushBaseBean.getChannelId();
		String userId = pushBaseBean.getUserId();
		String jgid = pushBaseBean.getJgid();
		if (!TextUtils.isEmpty(channelId)) {
			setString("channelId", channelId);
		}
		if (!TextUtils.isEmpty(userId)) {
			// Stored under "userId", a separate key from the "USER_ID" used by
			// setUserId/getUserId.
			setString("userId", userId);
		}
		if (!TextUtils.isEmpty(jgid)) {
			// Shares the "jgid" key with setJgid/getJgid, so a write through either path replaces
			// the other.
			setString("jgid", jgid);
		}
	}

	/**
	 * 获取推送相关的用户信息(userId、channelId、jgid、xxzh)
	 */
	public static PushBaseBean getPushBaseInfo(Context context) {
		// Unset keys come back as "", so every field set on the bean here is non-null.
		String userId = getString("userId");
		String channelId = getString("channelId");
		String jgid = getString("jgid");
		String xxzh=getString("xxzh");
		PushBaseBean pushBaseBean = new PushBaseBean();
		pushBaseBean.setUserId(userId);
		pushBaseBean.setChannelId(channelId);
		pushBaseBean.setJgid(jgid);
		pushBaseBean.setXxzh(xxzh);
		return pushBaseBean;
	}

	/**
	 * 清空用户登录信息
	 */
	public static void clearUserLoginInfo() {

		// Overwrites each key with "" instead of removing it, so the getters return "" afterwards.
		// IS_LOGIN, IS_REMEMBER_PASSWORD, SchoolPwd, VERSION and the push keys userId and
		// channelId are not touched here.
		setUserPhone("");
		setBookUrl("");
		setUserPassWord("");
		setSchoolCode("");
		setJgid("");
		setCity("");
		setGuId("");
		setJxmc("");
		setNickName("");
		setSfzh("");
		setUserId("");
		setUserName("");
		setXm("");
		setXxzh("");
		setXybh("");
		setString("CLASSIFY_JSON", "");

		setWXBind("");
	}

	/**
	 * 保存今日人脸识别失败标识
	 */
	public static void setFaceVerifyFailed(String tag, Boolean isFailed) {
		// The key joins xybh, today's date as yyyy-MM-dd and tag, so each flag is kept per user,
		// per tag and per day, and a new day reads as not failed. A null isFailed throws
		// NullPointerException when it is unboxed.
		setBoolean(getXybh() + getTodayDate() + tag, isFailed);
	}

	// 今日是否人脸识别失败
	public static boolean getFaceVerifyFailed(String tag) {
		return getBoolean(getXybh() + getTodayDate() + tag, false);
	}

	/**
	 * 获取今日日期
	 */
	private static String getTodayDate() {
		// SimpleDateFormat uses the device's default time zone, so the day changes at local
		// midnight.
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	public static void setFaceUrl(String url) {
		// The key is xybh followed by "url", so with xybh stored as "" the key is just "url".
		setString(getXybh() + "url", url);
	}

	public static String getFaceUrl() {
		return getString(getXybh() + "url");
	}

	public static void setYZFS(String num) {
		// Scoped to the current xybh like setFaceUrl, so each stored xybh keeps its own value.
		setString(getXybh() + "YZFS", num);
	}

	public static String getYZFS() {
		return getString(getXybh() + "YZFS");
	}

	public static void setWXBind(String num) {
		// Reset to "" by clearUserLoginInfo.
		setString("isbindwx", num);
	}

	public static String getWXBind() {
		return getString("isbindwx");
	}

	public static String getCarTip() {
		return getString(getXybh() + "CarTip");
	}

	public static void setCarTip(String num) {
		setString(getXybh() + "CarTip", num);
	}

	public static void setStuNum(String num) {
		setString("STUNUM", num);
	}

	public static String getStuNum() {
		return getString("STUNUM");
	}
}

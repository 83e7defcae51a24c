/*
 * Performs the password login request and, on success, spreads the returned account data into
 * PreferenceUtils, the local User table and several follow-up requests. newLogin posts the
 * username with the MD5 hex digest of the password, closes the progress dialog on any reply, and
 * reports back through GetInfoListener. getFunctionList and GetClassifyList are follow-ups it
 * starts, each caching a server reply in PreferenceUtils. The requests are asynchronous, so
 * newLogin returns before any result arrives.
 */
package com.wellano.chat.carfriend_hj.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.util.SpitApiUrlTool;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_hj.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_hj.db.model.User;
import com.wellano.chat.carfriend_hj.push.JPushReceiver;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.JsonUtils;
import com.wellano.chat.carfriend_hj.util.MD5;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	protected final String TAG = "LoginUtil";

	public static void newLogin(final String username, final String password, final Activity context, final GetInfoListener listener) {
		String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/login";
		Map<String, String> params = new HashMap<>();
		params.put("username", username);
		// Only the MD5 hex digest of the password is sent; the plain password is saved locally
		// with setUserPassWord once login succeeds.
		params.put("passwordmd5", MD5.hexdigest(password));
		OkHttpUtils.post().params(params)
				.url(url).build()
				.execute(new Callback<String>() {

					@Override
					public String parseNetworkResponse(Response response, int id) throws Exception {
						return response.body().string();
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						PromtTools.closeProgressDialog();
						// A timeout shows its own toast and then still calls failure with
						// e.toString(), so LoginActivity shows a second toast with that text.
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(context, "您的网络有点慢，请稍后再试", Toast.LENGTH_SHORT).show();
						}
						if (listener != null) {
							listener.failure(e.toString());
						}
					}

					@Override
					public void onResponse(String response, int id) {
						PromtTools.closeProgressDialog();

						try {
							JSONObject obj = new JSONObject(response);
							String code = obj.getString("code");
							String msg = obj.getString("message");
							// org.json getString throws when a key is missing, so one absent field
							// stops every later step; the catch below only prints it, and the
							// listener is not called.
							if ("0".equals(code)) {
								JSONObject jsonObject = obj.getJSONObject("data");
								User user = new User();
								PreferenceUtils.getXybh();

								PreferenceUtils.setUserPassWord(password);
								PreferenceUtils.setXxzh(jsonObject.getString("XXZH"));//信息账号
								PreferenceUtils.setUserId(jsonObject.getString("ID"));
								user.setId(jsonObject.getString("ID"));
								PreferenceUtils.setUserName(jsonObject.getString("USERNAME"));
								user.setUSERNAME(jsonObject.getString("USERNAME"));
								PreferenceUtils.setUserPhone(jsonObject.getString("PHONENUM"));
								user.setPHONENUM(jsonObject.getString("PHONENUM"));
								PreferenceUtils.setJgid(jsonObject.getString("JGID"));
								PreferenceUtils.setXm(jsonObject.getString("XM"));//姓名
								PreferenceUtils.setSfzh(jsonObject.getString("SFZH"));//身份证号
								PreferenceUtils.setJxmc(jsonObject.getString("JXMC"));//驾校名称
								PreferenceUtils.setSchoolCode(jsonObject.getString("JXCODE"));//驾校代码
								PreferenceUtils.setNickName(jsonObject.getString("NICKNAME"));
								PreferenceUtils.setCity(jsonObject.getString("DZ"));
								PreferenceUtils.setXybh(jsonObject.getString("XYBH"));
								PreferenceUtils.setSchoolPwd(jsonObject.getString("SCHOOLPWD"));//学时密码
								PreferenceUtils.setWXBind(jsonObject.getString("ISBINDWX"));//是否绑定微信
								PreferenceUtils.setUserHeadImg(jsonObject.getString("HANDIMAGE"));//获取头像

								// The User row carries only ID, USERNAME and PHONENUM; the other
								// fields are kept only in PreferenceUtils.
								savaUser(context, user);
								// A non-empty APIURL is split into a map whose "bookingcarapi" and
								// "drivingschoolapi" entries are stored; an empty one leaves the
								// stored URLs as they were.
								if (!jsonObject.getString("APIURL").equals("")) {
									HashMap<String, String> map = SpitApiUrlTool.spitUrl2Map(jsonObject.getString("APIURL"));
									PreferenceUtils.setBookUrl(map.get("bookingcarapi"));
									PreferenceUtils.setDrivingschoolapi(map.get("drivingschoolapi"));
								}
								if (!TextUtils.isEmpty(jsonObject.getString("JXCODE"))) {
									getFunctionList();
								}

								// success runs before the "showSignTip" post below, so
								// LoginActivity has already set signMsg when its showSignTip reads
								// it.
								if (listener != null) {
									listener.success(msg);
								}
								// With a stored booking URL, binding goes through
								// BingUtils.SetUserbinding; without one, "showSignTip" is posted
								// instead.
								if (!PreferenceUtils.getBookUrl().equals("")) {//获取绑定的权限接口
									BingUtils.SetUserbinding(context);
								} else {
									EventBusMsg eventBusMsg = new EventBusMsg();
									eventBusMsg.setMsg("showSignTip");
									EventBus.getDefault().post(eventBusMsg);
								}
								// The classify list is fetched only when the cached CLASSIFY_JSON
								// is empty or shorter than 2 characters.
								if (TextUtils.isEmpty(PreferenceUtils.getString("CLASSIFY_JSON")) || PreferenceUtils.getString("CLASSIFY_JSON").length() < 2) {
									GetClassifyList();
								}

								//上传极光推送
								if (!TextUtils.isEmpty(PreferenceUtils.getString("Registration")) && !PreferenceUtils.getString("jpush_bang_ding").equals("0")) {
									// The flag is set to "0" before the upload, so later logins
									// skip this step while it stays "0".
									PreferenceUtils.setString("jpush_bang_ding", "0");
									JPushReceiver.uploadBind(context, PreferenceUtils.getString("Registration"));
								}

								BingUtils.getAuthority();

								// STUNUM is read through JsonUtils rather than getString and
								// stored only when non-empty.
								String stuNum = JsonUtils.getStringFromJsonObj(jsonObject, "STUNUM");
								if (!TextUtils.isEmpty(stuNum)) {
									PreferenceUtils.setStuNum(stuNum);
								}

							} else if (listener != null) {
								listener.failure(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static void savaUser(Context ctx, User user) {
		// currentUser is set to the phone number before saveOrUpdateModel is called.
		BaseModelManager.currentUser = user.getPHONENUM();
		BaseModelManager.getInstance().saveOrUpdateModel(User.class, ctx, user, DbPostOpenHelper.class);
	}

	/**
	 * Always returns null; the module list reaches callers only through the "functions" preference
	 * and GlobalParameter.functions. No request is made when the school code is empty, and
	 * failures are ignored.
	 */
	public static List<String> getFunctionList() {
		String url = GlobalParameter.httpBaseUrl + "/school/GetModuleListBySchoolCode?";
		Map<String, String> params = new HashMap<>();
		params.put("schoolcode", PreferenceUtils.getSchoolCode());
		if (!PreferenceUtils.getSchoolCode().equals("")) {
			AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
				@Override
				public void processData(String paramString) {
					try {
						JSONObject object = new JSONObject(paramString);
						if (object.getString("code").equals("0")) {
							// The cache is rewritten only when the text differs, but the functions
							// are parsed again on every reply with code "0".
							if (!paramString.equals(PreferenceUtils.getString("functions"))) {
								PreferenceUtils.setString("functions", paramString);
							}
							GlobalParameter.functions = JsonService.getFunction(paramString);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String message) {

				}
			});
		}
		return null;
	}

	/**
	 * success receives the server message; failure receives either the server message or the
	 * exception text.
	 */
	public interface GetInfoListener {
		void success(String msg);

		void failure(String error);
	}

	private static void GetClassifyList() {
		HashMap map = new HashMap();
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Classify/GetClassifyList", map,
				new AsyRequestData.RequestCallback() {
					@Override
					public void processData(String paramString) {
						// Also closes the shared progress dialog; only a non-empty reply replaces
						// CLASSIFY_JSON.
						PromtTools.closeProgressDialog();
						if (!TextUtils.isEmpty(paramString.toString())) {
							PreferenceUtils.setString("CLASSIFY_JSON", paramString.toString());
						}
					}

					@Override
					public void onFailure(String paramString) {
					}
				});
	}

	public static void loginOut() {
	}

}

/*
 * Finds out whether a newer app version exists and, when one does, opens the update dialog through
 * DownloadApkUtils. checkVersion fetches update data from a URL on a worker thread, stores the
 * parsed result in the static info field, and posts a result code to the internal handler, which
 * acts on that field. getLastVersion fetches the same data but sends the outcome to a handler the
 * caller supplies. checkVersionByUmeng builds an UpdataInfo from an online config JSON value, and
 * showUpdateResult compares that object with the installed version.
 */
package com.wellano.chat.carfriend_hj.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CheckVersionTask {

	/**
	 * Only GET_VERSION_OK is public, so a getLastVersion caller sees the other codes (1, 2 and 4)
	 * as plain numbers in msg.what.
	 */
	public static final int GET_VERSION_OK = 0;
	private static final int SERVER_ERROR = 1;
	private static final int NETWORK_ERROR = 2;
	private static final int SHOW_UPDATE_INFO = 3;
	private static final int XML_PARSE_ERROR = 4;
	private static final int LOAD_MAIN_UI = 5;
	private static final int SHOW_Home_UPDATE_INFO = 6;
	private static final int SHOW_Home_UPDATE_INFO2 = 7;
	private static final int LOAD_MAIN_UI2 = 8;
	/**
	 * Static, so every instance shares it; each checkVersion run overwrites it before posting its
	 * message, and the handler reads it when the message arrives.
	 */
	private static UpdataInfo info;
	private static String TAG="CheckVersionTask";
	public static boolean isdownload;
    private Context context;
	public CheckVersionTask(Context ctx)
	{
         this.context=ctx;
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object. That thread must have a Looper, and handleMessage runs on it, where the dialog and
	 * toast calls take place.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_UPDATE_INFO:
				DownloadApkUtils downUtils=new DownloadApkUtils(context,info);
				boolean isf=info.isForceUpdate();
				break;
			case LOAD_MAIN_UI:
				Logger.i(TAG, "CheckVersionTask 版本号相同,应用进入主界面");
				break;
				
			// checkVersion sends this when the installed version is lower than the remote one.
			case SHOW_Home_UPDATE_INFO:
				DownloadApkUtils downUtils2=new DownloadApkUtils(context,info);
				
				boolean isf2= info.isForceUpdate();
				// In debug builds the dialog is never shown as forced, whatever the remote data
				// says.
				if (GlobalParameter.isDebug) {
					isf2=false;
				}
				
				downUtils2.showCustomUpdataDialog(isf2);
				break;
				
			case LOAD_MAIN_UI2:
				 Toast.makeText(context, "您当前已是最新版本!", 1).show();
				break;
				
			// SERVER_ERROR and XML_PARSE_ERROR from checkVersion end up here and are dropped
			// without any feedback to the user.
			default:
				break;
			}
		};
	};

	/*
	 * 核对版本信息【现版本信息跟服务器版本信息相比较，弹出不同结果】
	 */
	@Deprecated
	public  void  checkVersion(final String stringUrl,final String version)
	{
		new Thread() {
			@Override
			public void run() {
				// Exactly one message is sent at the end, whether the try block completes or
				// throws an Exception.
				Message msg = Message.obtain();
				try {
					Logger.i(TAG,"get update carfrien inf url :\n"+stringUrl);
					// 1.封装服务器地址
					URL url = new URL(stringUrl);
					// 2.开启一个链接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Only the connect phase is bounded, to 5000 ms; no read timeout is set.
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					Logger.i(TAG, code+"");
					// 3.联网成功
					if (code == 200) {
						InputStream is = conn.getInputStream();
						info= UPdateInfoParser.getUpdateInfo(is);
						if (info != null) {
							String subV=	version.length()>3?version.substring(0, 3):version;
							float remoteVersion=info.getVersionFloat();
								float	fcurVersion=DeviceUtils.conversVersion(version);

							Logger.i(TAG,"remoteVersion :"+remoteVersion);
							Logger.i(TAG," fcurVersion  :"+fcurVersion);
							// Equal versions count as current: with 1.2 installed and 1.2 remote
							// the result is LOAD_MAIN_UI, while 1.2 against 1.3 gives
							// SHOW_Home_UPDATE_INFO.
							if (fcurVersion>=remoteVersion) {
								Logger.i(TAG, "当前版本大于服务器的");
								msg.what = LOAD_MAIN_UI;
							} else {
								Logger.i(TAG, "当前版本小于服务器的");
								msg.what = SHOW_Home_UPDATE_INFO;

							}

						} else {
							msg.what = XML_PARSE_ERROR;
						}
					} else {
						msg.what = SERVER_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = XML_PARSE_ERROR;
					Logger.i(TAG, "checkVersion Ex:"+e.toString());
				}
				// The parse finishes before this send, so info is already assigned when the
				// handler reads it.
				handler.sendMessage(msg);
			}

		}.start();
		
	}

	@Deprecated
	/**
	 * 获取服务器上最新版本信息，通过handler通知
	 */
	public static void getLastVersion(final String stringUrl,final Handler mhanlder)
	{
		// The caller's handler decides which thread the result is handled on.
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// 1.封装服务器地址
					URL url = new URL(stringUrl);
					// 2.开启一个链接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					// 3.联网成功
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						UpdataInfo info = (UpdataInfo) UPdateInfoParser.getUpdateInfo(is);

						if (info != null) {
							// On success msg.obj is the UpdataInfo; on each failure it is a String
							// describing the error, so receivers must check msg.what before
							// casting.
							msg.obj = info;
							msg.what = GET_VERSION_OK;
						} else {
							msg.obj = "解释出错";
							msg.what = XML_PARSE_ERROR;
						}
					} else {
						msg.obj = "服务器连接异常";
						msg.what = SERVER_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = e.toString();
					msg.what = NETWORK_ERROR;
				}
				mhanlder.sendMessage(msg);
			}

		}.start();
	}
	/**
	 *  umeng 检测更新
	 */
	public static  UpdataInfo  checkVersionByUmeng(Activity ctx)
	{
        String botherUpdateInfo="";
		// Debug and release builds read different config keys.
		if (GlobalParameter.isDebug) {
			 botherUpdateInfo = MobclickAgent.getConfigParams(ctx, "updateconfig_debug");

		}
		else
		{
			botherUpdateInfo = MobclickAgent.getConfigParams(ctx, "updateconfig");
		}
		Logger.i(TAG, "checkVersionByUmeng:"+botherUpdateInfo);
		UpdataInfo info=new UpdataInfo();
		try
		{
			// A value that is not a JSON object, or one missing any of the five keys read by
			// getString, throws, and the catch then returns null.
			JSONObject objUp=new JSONObject(botherUpdateInfo);
			String name=objUp.getString("name");
			String version=objUp.getString("version");
			String descript=objUp.getString("description");
			String url=objUp.getString("path");
			String force=objUp.getString("forcedupdating");
			Logger.i(TAG, "force:"+force);
			info.setName(name);
			info.setVersion(version);
			info.setPath(url);
			info.setDescription(descript);
			// forcedupdating is stored as text, and isForceUpdate later supplies the boolean the
			// dialog uses.
			info.setForceUpdate(force);
		}
		catch (Exception ex)
		{
			Logger.e(TAG, "checkVersionByUmeng ex:"+ex.toString());
			ex.printStackTrace();
			info=null;
		}
		return info;
	}


	public static void showUpdateResult(UpdataInfo info,Activity ctx)
	{

		// The installed version is read before the null check, so this runs even when info is
		// null.
		String cversion=DeviceUtils.getVersion(ctx);
		float fcurV=DeviceUtils.conversVersion(cversion);
		// A null info, such as the result of a failed checkVersionByUmeng parse, returns quietly
		// without showing anything.
		if(info==null)
		{
			return ;
		}
		float fremoV=info.getVersionFloat();
		Logger.i(TAG, "fcurV:"+fcurV);
		Logger.i(TAG, "fremoV:"+fremoV);
		// The remote version must be strictly greater: 1.3 remote against 1.2 installed opens the
		// dialog, but 1.2 against 1.2 does not. The forced flag is used as given, without the
		// debug override that the handler applies.
		if(fremoV>fcurV)
		{
			Logger.e(TAG, "有更新");
			DownloadApkUtils updataUtils=new DownloadApkUtils(ctx,info);
			boolean isf=info.isForceUpdate();
			Logger.i(TAG, "descitp:"+info.getDescription());
			Logger.i(TAG, "url:"+info.getPath());
			updataUtils.showCustomUpdataDialog(isf);
		}
		else
		{
			Logger.e(TAG,"无更新");
		}
	}
	
	
	
}

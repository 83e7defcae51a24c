package com.wellano.chat.carfriend_hj.home;

import android.content.Context;
import android.os.Handler;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions of the home grid, built into the app. Each item carries the id that
 * FunctionControl switches on, its name (also the Umeng event), its icon and who may open it
 * (anonymous "0" anyone, "1" a logged-in user, "2" a user bound to a school account).
 */
public class AppInfoProvider {

	/**
	 * Static and shared, so a rebuild by any provider replaces the list for everyone holding it.
	 */
	public static List<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
	/** package and first activity of the installed app that was last looked up */
	public static String mOpenedAppPackName;
	public static String mOpenedAppFirstActivityClassName;

	private Context mContext;

	public AppInfoProvider(Context context) {
		mContext = context;
		// Only the first provider builds the list. Later ones reuse it.
		if (mAppInfoList.isEmpty()) {
			loadAppInfos();
		}
	}

	/**
	 * Builds the list again and tells the handler when it is ready.
	 */
	public void getAppInfoList(Handler handler) {
		loadAppInfos();
		// Message 0 is sent only after the rebuild, which runs on the calling thread.
		handler.sendEmptyMessage(0);
	}

	private void loadAppInfos() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		// Add order is grid order. Ids must match the cases in FunctionControl.
		list.add(newAppInfo(1, "约车", R.drawable.home_function_bookcar, "2"));
		list.add(newAppInfo(10, "签到", R.drawable.shangke_sign, "2"));
		list.add(newAppInfo(7, "题库", R.drawable.icon_tiku_one, "0"));
		list.add(newAppInfo(11, "视频课程", R.drawable.home_function_video, "2"));
		list.add(newAppInfo(12, "在线缴费", R.drawable.home_function_pay, "1"));
		list.add(newAppInfo(104, "综合查询", R.drawable.home_function_query, "2"));
		list.add(newAppInfo(103, "报名中心", R.drawable.home_function_regist, "0"));
		list.add(newAppInfo(102, "班型介绍", R.drawable.home_function_class, "0"));
		list.add(newAppInfo(5, "班车服务", R.drawable.home_function_bus, "0"));
		list.add(newAppInfo(101, "学车指南", R.drawable.home_function_guide, "0"));
		list.add(newAppInfo(100, "企业发展", R.drawable.home_function_company, "0"));
		list.add(newAppInfo(2, "服务电话", R.drawable.home_function_phone, "0"));
		// Built in a local list first, so the shared list is empty only between clear and addAll.
		mAppInfoList.clear();
		mAppInfoList.addAll(list);
	}

	private AppInfo newAppInfo(int id, String name, int icon, String anonymous) {
		AppInfo appInfo = new AppInfo();
		appInfo.setId(id);
		appInfo.setName(name);
		// Icons are loaded through the context kept by this provider.
		appInfo.setIcon(mContext.getResources().getDrawable(icon));
		appInfo.setAnonymous(anonymous);
		return appInfo;
	}
}

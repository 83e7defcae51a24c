/*
 * Builds the home screen's function grid from the shared AppInfoProvider.mAppInfoList and sends
 * each tap to a screen chosen by the item's numeric id. Some ids first pass a login and
 * school-binding check, and some pass a permission check. The service-phone entry relies on module
 * data that getData fetches into bean when the control starts. The question-bank entry can first
 * copy bundled question data on a worker thread, then return to mHandler to open the question
 * screen. Other helpers open embedded or installed apps, download missing APKs and offer to
 * install them.
 */
package com.wellano.chat.carfriend_hj.home;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.ClassDescribeActivity;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.bean.AppInfo;
import com.wellano.chat.carfriend_hj.bean.BiDaBean;
import com.wellano.chat.carfriend_hj.book.car.BKHomeActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.questions.CarTypeActivity;
import com.wellano.chat.carfriend_hj.questions.JiaKaoActivity;
import com.wellano.chat.carfriend_hj.questions.dbUtils.QuestionUpDateUtils;
import com.wellano.chat.carfriend_hj.regularbus.BusServiceActivity;
import com.wellano.chat.carfriend_hj.regularbus.SchoolRegActivity;
import com.wellano.chat.carfriend_hj.signin.SigninHomeActivity;
import com.wellano.chat.carfriend_hj.update.DownSubApkUtils;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.DownloadFileUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.video.VideoHomeActivityNew;
import com.wellano.chat.carfriend_hj.view.ActionSheetDialog;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.NoScrollGridView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class FunctionControl extends HomeBase {

	private NoScrollGridView function_grid;// 功能模块

	private FuntionAdapter funAdapter;

	private DownloadFileUtils downFileUtils;

	protected final int USER_INFO = 8;

	/**
	 * Holds the service-phone module data. It stays null until getData gets a response with code
	 * 0, and case 2 checks it before use.
	 */
	private BiDaBean.DataBean bean;
	private static final String TAG = "HomeFunctionControl";

	boolean have;

	// 题库更新完成后跳转到题库界面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1001 is sent only by MyRunnable once the question data update finishes. The
			// handler closes the progress dialog that case 7 opened, then opens the question
			// screen.
			if (msg.what == 1001) {
				PromtTools.closeProgressDialog();
				startToActivityQuestion();
			}
		}
	};

	public FunctionControl(ViewGroup convertView,Activity activity) {
		super(convertView,activity);
	}

	@Override
	protected void init() {
		// The downloader used by startDownApk; its getLocalFilePath gives the path that the
		// install prompt opens.
		downFileUtils = new DownloadFileUtils(mContext);

		funAdapter = new FuntionAdapter();
		// The adapter reads AppInfoProvider.mAppInfoList directly, so the grid only changes after
		// notifyDataSetChanged, such as the callback in getAppInfos.
		function_grid.setAdapter(funAdapter);
		function_grid.setSelector(R.drawable.function_selector_item);
		function_grid.setHorizontalFadingEdgeEnabled(false);

		// 获取本地已安装和内置的APP
		getAppInfos();

		//获取服务电话模块信息
		getData();
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void findViews() {
		function_grid = (NoScrollGridView) mViewContainer.findViewById(R.id.function_grid);
	}
	//双击时间控制  1s内的双击无效
	private long lastClickTime = 0;
	/**
	 * Works with lastClickTime to drop repeat taps on the question bank. If a tap at 5000 ms is
	 * accepted, a tap at 5600 ms is ignored (600 is not over 1000) and one at 6100 ms is accepted.
	 */
	final static public int MIN_CLICK_DELAY_TIME = 1000;
	public class FuntionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return AppInfoProvider.mAppInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled view is reused only if it is a LinearLayout; anything else is replaced by
			// a fresh inflation of function_item.
			if (view == null || !(view instanceof LinearLayout)) {
				view = View.inflate(mContext, R.layout.function_item, null);
			}
			ImageView function_img = (ImageView) view.findViewById(R.id.function_img);
			TextView function_name = (TextView) view.findViewById(R.id.function_name);
			RelativeLayout re1Item = (RelativeLayout) view.findViewById(R.id.re1_home_function_item);
			final AppInfo appInfo = (AppInfo) AppInfoProvider.mAppInfoList.get(position);

			// When the item has no icon, the image view keeps whatever it showed before, either
			// from inflation or from the recycled view.
			if (appInfo.getIcon() != null) {
				function_img.setImageDrawable(appInfo.getIcon());
			}
			function_name.setText(appInfo.getName());
			// The listener is set again on each bind and captures this position's appInfo, so a
			// recycled row always acts for the item it now shows.
			re1Item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					funtionControlDetail(appInfo);
				}
			});
			return view;
		}
	}
private SharedPreferences sp;
private ActionSheetDialog dialog;
	/**
	 * Logs an analytics event named after the item, then branches on its id. For the gated ids (1,
	 * 10, 11, 12, 104), isNeedLogin may itself open the login or school-binding screen and return
	 * false, in which case nothing else opens.
	 */
	public void funtionControlDetail(AppInfo appInfo){
		MobclickAgent.onEvent(mContext, appInfo.getName());
		switch (appInfo.getId()) {
			case 1:// 约车
				if (isNeedLogin(appInfo)) {
					if (isJxOpenFuntion(appInfo)) {
						Intent bd_intent = new Intent(mContext, BKHomeActivity.class);
						// Starting an activity from a non-Activity context needs
						// FLAG_ACTIVITY_NEW_TASK, which is why every mContext launch sets it.
						bd_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(bd_intent);
					}
				}
				break;
			case 10:// 签到
				if (isNeedLogin(appInfo)) {
					if (isJxOpenFuntion(appInfo)) {
						Intent signInIntent = new Intent(mContext, SigninHomeActivity.class);
						signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(signInIntent);
					}
				}
				break;
			case 11:
				if (isNeedLogin(appInfo)) {
					if (isJxOpenFuntion(appInfo)) {
						Intent videoIntent = new Intent(mContext, VideoHomeActivityNew.class);
						videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(videoIntent);
					}
				}
				break;
			case 12:
				if (isNeedLogin(appInfo)) {
					if (isJxOpenFuntion(appInfo)) {
						Intent videoIntent = new Intent(mContext, WebPayActivity.class);
						videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(videoIntent);
					}
				}
				break;
			case 101://学车指南
				Intent htmlCar = new Intent(mContext, HtlmActivity.class);
				htmlCar.putExtra("title", "学车指南");
				htmlCar.putExtra("isTwoWebShowShare", "3");
				htmlCar.putExtra("url", GlobalParameter.htmlUrl+"/haijia/category.html?pdcode=HDJX_CXZN&display=2");
				htmlCar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(htmlCar);
				break;
			case 7:// 题库
				// If storage read permission is missing, getPermissions has already asked for it.
				// The dialog then offers the app's settings page, and the tap ends here without
				// loading questions.
				if (!getPermissions(mActivity)) {
					new AlertDialog(mActivity).builder()
							.setMsg("当前应用缺少使用存储空间必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startAppSettings();
								}
							}).show();
					return;
				}
				// A false flag means the bundled question data has not been copied yet. The
				// progress dialog is shown on the UI thread while MyRunnable runs on its own
				// thread, and mHandler later closes it and navigates.
				if (PreferenceUtils.getBoolean("QuestionsUpdate9") == false) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PromtTools.showProgressDialog(mActivity,
									"最新题库更新中..");
						}
					});
					new Thread(new MyRunnable()).start();
				} else {

					Calendar c1 = Calendar.getInstance();
					long now = c1.getTimeInMillis();

					// This debounce covers only the path where the data is already updated. The
					// first-run update path starts a thread on every tap.
					if (now - lastClickTime > MIN_CLICK_DELAY_TIME){//开始跳转
						lastClickTime = now;
						startToActivityQuestion();
					}
				}


				break;
			case 103:
				Intent schoolRegIntent = new Intent(mContext, SchoolRegActivity.class);
				schoolRegIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(schoolRegIntent);
				break;
			case 102:
				Intent classIntent = new Intent(mContext, ClassDescribeActivity.class);
				classIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(classIntent);
				break;
			case 5:
				Intent bus_intent = new Intent(mContext, BusServiceActivity.class);
				bus_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(bus_intent);
				break;
			case 100:
				Intent htmlCar1 = new Intent(mContext, HtlmActivity.class);
				htmlCar1.putExtra("url", GlobalParameter.htmlUrl+"/haijia/article.html?pdcode=HDJX_QYFZ");
				htmlCar1.putExtra("title", "企业发展");
				htmlCar1.putExtra("isTwoWebShowShare", "3");
				htmlCar1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(htmlCar1);
				break;

			case 104:
				if (isNeedLogin(appInfo)) {
					if (isJxOpenFuntion(appInfo)) {
						Intent comprehensiveInquiryIntent = new Intent(mContext,
								WebviewActivity.class);
						comprehensiveInquiryIntent.putExtra("title", "综合查询");
						comprehensiveInquiryIntent.putExtra("url",
								GlobalParameter.htmlUrl+ "/haijia/xuechedangan/dangan.html");
						comprehensiveInquiryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(comprehensiveInquiryIntent);
					}

				}

				break;

			case 2:// 服务电话
				// A null bean means getData has not succeeded yet. The user sees a toast, a new
				// request is sent, and the entry must be tapped again once data arrives.
				if (bean != null) {
					// Type 1 opens the module's href in a web page. Type 2 builds an action sheet
					// from selectList, and any other type does nothing.
					if (bean.getType() == 1) {
						Intent intentService = new Intent(mContext, HtlmActivity.class);
						intentService.putExtra("url", bean.getHref());
						mActivity.startActivity(intentService);
					} else if (bean.getType() == 2) {
						// Without CALL_PHONE permission, getCallPermission starts a request and
						// returns false, so no sheet is shown on this tap.
						if(getCallPermission())
						{
							dialog = new ActionSheetDialog(mActivity).builder().setCancelable(true)
									.setCanceledOnTouchOutside(true);
							for (int i = 0; i < bean.getSelectList().size(); i++) {
								// Entries with neither href nor phone number show as gray,
								// non-clickable headings. The 13 and 0 codes only tell the two
								// styles apart.
								if (bean.getSelectList().get(i).getHref()==null&&bean.getSelectList().get(i).getPhoneNum()==null) {
									dialog.addSheetItem(bean.getSelectList().get(i).getTitle(), ActionSheetDialog.SheetItemColor.Gray,
											13, null);//13没啥意义，只要不等于1就行
								}else {
									// The loop index is copied to a final local so the anonymous
									// listener can capture the entry it belongs to.
									final int index = i;
									dialog.addSheetItem(bean.getSelectList().get(i).getTitle(), ActionSheetDialog.SheetItemColor.Blue,
											0,//0也没啥意义 只要不等于13就行，之所以区分1的原因就是点击后弹出dialog再分为电话呼叫和网页显示
											new ActionSheetDialog.OnSheetItemClickListener() {
												@Override
												public void onClick(int which) {
													// Sub-type 1 opens the entry's href with its title.
													// Sub-type 2 dials at once through ACTION_CALL with
													// a tel: URI, which depends on the CALL_PHONE check
													// above.
													if (bean.getSelectList().get(index).getType() == 1) {
														Intent intentService = new Intent(mContext, HtlmActivity.class);
														intentService.putExtra("url", bean.getSelectList().get(index).getHref());
														intentService.putExtra("title", bean.getSelectList().get(index).getTitle());

														mActivity.startActivity(intentService);
													} else if (bean.getSelectList().get(index).getType() == 2) {
														Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getSelectList().get(index).getPhoneNum()));
														mActivity.startActivity(i);
													}

												}
											});
								}

							}
							dialog.show();
						}

					}
				} else {
					Toast.makeText(mContext,"网络没有链接,请重新加载",Toast.LENGTH_SHORT).show();
					getData();
				}
				break;

			default:
				break;
		}
	}


	/**
	 * Returns the current grant state. When permission is missing it asks with request code 1, but
	 * the answer comes back later through the activity, so this call still returns false.
	 */
	public boolean getCallPermission() {
		// 申请权限
		if (!EasyPermissions.hasPermissions(mActivity.getApplicationContext(), Manifest
				.permission.CALL_PHONE))  {
			EasyPermissions.requestPermissions(mActivity, "请您为星河学车打开拨打电话权限,否则无法正常拨打客服电话。", 1, Manifest
					.permission.CALL_PHONE);
			Log.e("执行请求","获取false");
			return false;
		} else {
			Log.e("执行请求","获取true");
			return true;
		}
	}

	private void startToActivityQuestion() {
		// The CarType preferences record whether a vehicle type was chosen. firstFlag 1 goes
		// straight to the question screen; otherwise the type chooser opens with "C1/C2/C3" as its
		// default.
		sp=mActivity.getSharedPreferences("CarType",Context.MODE_APPEND);//首次选择车型

		if(sp.getInt("firstFlag",0)==1){//sp中标记为1，说明已经选择过车型

			Intent intent=new Intent(mActivity,JiaKaoActivity.class);
			mActivity.startActivity(intent);

		}else{//sp中未标记，说明还没选择过车型
			Intent intent=new Intent(mActivity,CarTypeActivity.class);//首次选择车型
			intent.putExtra("chexing","C1/C2/C3");
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 检查是否已经登录
	 */
	private boolean isNeedLogin(AppInfo appInfo) {
		// A true result means the caller may go on. "0" needs nothing, "1" needs a stored user id,
		// and "2" needs a user id plus a school account number (Xybh). Any other value gives
		// false. equals is called on getAnonymous(), so a null value throws NullPointerException.
		if (appInfo.getAnonymous().equals("0")) {// 0:不需要登录
			return true;
		} else if (appInfo.getAnonymous().equals("1")) {// 1:需要登录
			if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
				return true;
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mActivity.startActivity(intent);
				return false;
			}
		} else if (appInfo.getAnonymous().equals("2")) {// 2:需要登录并绑定驾校账号

			if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
				if (!TextUtils.isEmpty(PreferenceUtils.getXybh())) {
					return true;
				} else {// 判断是否绑卡
					PromtTools.showToast(mContext, "未绑定驾校账号");
					BindSchoolActivity.lanuch(mActivity, BindSchoolActivity.class);
					return false;
				}

			} else {
				// In case "2" with no user id, the login screen opens and control falls through to
				// the final return false.
				Intent intent = new Intent(mContext, LoginActivity.class);
				mActivity.startActivity(intent);
			}
		}
		return false;
	}

	/**
	 * 按应用的打开方式打开功能
	 */
	public void openFuntionvoid(AppInfo appInfo) {

		// Checks run in order: embedded first, then local app, then browser. A local app opens if
		// installed, otherwise the download dialog is offered.
		if (appInfo.isEmbeddedFun()) {// 内嵌原生程序
			openFunByType(appInfo);
		} else if (appInfo.isLocalApp()) {// 本地APP
			if (isInstalled(appInfo)) {
				openFunByType(appInfo);
			} else if (appInfo != null) {
				downApk(appInfo);
			}
		} else if (appInfo.isOpenByBrowser()) {// 跳转网页
			Logger.i(TAG, "打开方式2：用内嵌浏览器打开");
			String url = appInfo.getHtmlUrl();
			String title = appInfo.getName();
			ShowWebHtmlActivity.lanuch(mActivity, ShowWebHtmlActivity.class, title, url);
		} else {// 其它
			Logger.i(TAG, "打开方式：其它");
		}
	}

	/**
	 * 判断应用是否已安装
	 */
	private boolean isInstalled(AppInfo appInfo) {
		// Embedded functions count as installed without a package lookup.
		if (appInfo.isEmbeddedFun()) {
			return true;
		}
		PackageInfo pf = null;
		try {
			String packageName = appInfo.getPackname();
			// getPackageInfo throws when the package is absent, which is caught and gives false.
			// When found, it records the first declared activity in GlobalParameter and
			// AppInfoProvider, which openFunByType later uses for non-embedded apps, so this must
			// run first.
			pf = mActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			Logger.i(TAG, "isInstalled " + packageName);
			if (pf != null) {
				ActivityInfo[] ais = pf.activities;
				if (ais != null && ais.length > 0) {
					GlobalParameter.acitivityinfo = ais[0];
					AppInfoProvider.mOpenedAppPackName = packageName;
					AppInfoProvider.mOpenedAppFirstActivityClassName = ais[0].name;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "isInstalled Ex:" + e.toString());
			return false;
		}
		if (pf != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取APP列表
	 */
	private void getAppInfos() {
		AppInfoProvider appInfoProvider = new AppInfoProvider(mContext);
		// The provider reports through this handler when the list is ready; the grid is then told
		// to redraw from mAppInfoList.
		appInfoProvider.getAppInfoList(new Handler() {
			public void handleMessage(Message mesg) {
				funAdapter.notifyDataSetChanged();
			};
		});

	}

	//请求服务电话模块信息
	private void getData() {

		// Requests the "ywbd" module info. Only a reply with code 0 replaces bean, and parse
		// errors are printed and leave bean as it was.
		AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/Parameter/GetModuleInfo?moduleName=ywbd",
				null, new AsyRequestData.RequestCallback() {

					@Override
					public void processData(final String result) {
						try {
							Gson gson = new Gson();
							BiDaBean biDaBean = gson.fromJson(result, BiDaBean.class);

							if (biDaBean.getCode() == 0) {
								bean = biDaBean.getData();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String message) {
						PromtTools.showToast(mContext, message.toString());
					}
				});
	}

	/**
	 * 启动内嵌功能或已安装的应用
	 */
	private void openFunByType(AppInfo appInfo) {
		// Every launch carries an "ssurl" extra with the stored book URL. If reading it throws, an
		// empty string is sent.
		Intent intent = new Intent();
		String bookUrl="";
		try {
			bookUrl=PreferenceUtils.getBookUrl();
		} catch (Exception e) {

		}
		intent.putExtra("ssurl", bookUrl);
		
		if (appInfo.isEmbeddedFun()) {// 内嵌
			intent.setAction(appInfo.getAction());
		} else {
			// The package and class come from the values isInstalled last recorded.
			intent.setClassName(AppInfoProvider.mOpenedAppPackName, AppInfoProvider.mOpenedAppFirstActivityClassName);
		}
		
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			PromtTools.showToast(mContext, "找不到该应用");
			// When no activity matches, the user is told and the app list is loaded again so the
			// grid reflects what is now installed.
			getAppInfos();
		}

	}

	/**
	 * 删除当前应用
	 */
	public void deleteApp(String pkgname) {
		// Opens the system uninstall prompt for the package through a package: URI, with request
		// code 0 for the result.
		Uri packageUri = Uri.fromParts("package", pkgname, null);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		mActivity.startActivityForResult(intent, 0);
	}

	private int clickIndex;

	/**
	 * Shows the APK info dialog. Confirming marks the item as downloading, marks the list entry at
	 * clickIndex too, and starts the download; cancelling does nothing.
	 */
	private void downApk(final AppInfo mAppInfo) {

		DownSubApkUtils app = new DownSubApkUtils(mActivity);
		app.showApkInfoDialog(mAppInfo, new DownSubApkUtils.DownActionListener() {
			@Override
			public void confirDown() {
				mAppInfo.setDowning(true);
				AppInfoProvider.mAppInfoList.get(clickIndex).setDowning(true);
				startDownApk(mAppInfo);
			}

			@Override
			public void cancleDown() {

			}
		});
	}

	private void startAppSettings() {
		// Opens this app's system details page, where the user can grant the storage permission.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
		mActivity.startActivity(intent);
	}
	private long netLength;
	private long locaLength;
	/**
	 * The download progress scale; 100 makes each progress value a percentage.
	 */
	private int progressMax = 100;// 进度条最大值

	private void startDownApk(final AppInfo mAppInfo) {
		String downUrl = mAppInfo.getDownpath();
		Logger.i("HomeFunctionControl", "startDownApk :" + downUrl);
		// The saved file name joins the item name and version with ".apk", so different versions
		// of one app get different files.
		final String fileNm = mAppInfo.getName() + mAppInfo.getVersion()+".apk";
		downFileUtils.startDownload(downUrl, fileNm, new DownloadFileUtils.ProgressListener() {
			@Override
			public void updateProgress(long loaded, long total) {
				Logger.e("HomeFunctionControl", "下载进度:" + clickIndex + ":" + loaded + ":" + total);
				int nowCur = 0;
				// The product is taken in long before dividing, so large sizes cannot overflow
				// int. For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
				// 25. A total of 0 leaves progress at 0 instead of dividing by zero.
				if (total > 0)
					nowCur = (int) ((loaded * progressMax) / total);
				Logger.e("HomeFunctionControl", "progress:" + nowCur);
				mAppInfo.setDownProgress(nowCur);
				funAdapter.notifyDataSetChanged();
				locaLength = loaded;
				netLength = total;
			}

			@Override
			public void downFinish(long totle, long total) {
				// Installation is offered only if the last reported loaded count is above zero and
				// equals the total passed in here.
				if (locaLength > 0 && locaLength == total) {
					final String filePath = downFileUtils.getLocalFilePath(mAppInfo.getDownpath());
					Logger.i("HomeFunctionControl", "down 下载完:" + mAppInfo.getName());
					mAppInfo.setDowning(false);
					showIstallApk(mAppInfo, filePath);
				}
			}
		});
	}

	private void showIstallApk(final AppInfo mAppInfo, final String filePath2) {
		AppTipDialog tipDia = new AppTipDialog(mActivity, mAppInfo.getName() + "下载完成，要安装？", "");
		tipDia.hideContent();
		tipDia.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
			@Override
			public void onConfirm() {
				Logger.i("HomeFunctionControl", "showIstallApk :" + filePath2);
				File file = new File(filePath2);
				// The install intent is sent only for an existing, non-empty file and asks the
				// system package installer to open it.
				if (file.exists() && file.length() != 0) {
					Logger.i("HomeFunctionControl", "showIstallApk length:" + file.length());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(intent);
				}
			}

			@Override
			public void onCancle() {

			}
		});
		tipDia.show();
	}

	/**
	 * 设置控件显示的驾校名字
	 */
	public void setJxmc(String jxmc) {

		// Only the first item named "我的驾校" is renamed. After that its name no longer matches, so a
		// later call finds nothing unless the new name is the same text.
		for (AppInfo info : AppInfoProvider.mAppInfoList) {
			if(TextUtils.equals(info.getName(),"我的驾校")){
				info.setName(jxmc);
				break;
			}
		}
	}
	//获取存储空间的读取权限
	private boolean getPermissions(Activity activity) {
		// 申请权限
		if (!EasyPermissions.hasPermissions(activity.getApplicationContext(), Manifest
				.permission.READ_EXTERNAL_STORAGE  )) {
			// Asks with request code 10 when permission is missing. The answer comes back through
			// the activity later, so this call returns false.
			EasyPermissions.requestPermissions(activity, "请您为星河学车打开SD卡权限", 10, Manifest
					.permission.READ_EXTERNAL_STORAGE );
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns true for every item, so gated cases depend only on isNeedLogin.
	 */
	private boolean isJxOpenFuntion(AppInfo appInfo) {
		return true;
	}

	// 后台更新题库，完成后通知跳转
	public class MyRunnable implements Runnable {
		private static final String TAG = "My Runnable ===> ";

		@Override
		public void run() {
			// If the bundled question file is larger than the free internal storage, the worker
			// closes the dialog, shows a toast on the UI thread and stops without setting the
			// flag, so the next tap tries again. If the size check itself fails, the error is
			// printed and the update goes ahead.
			AssetManager assetManager = mActivity.getAssets();
			try {
				// 题库文件大于可用内部存储时不更新
				if (assetManager.open("questions_table9.db").available() > DeviceUtils.getAvailableInternalMemorySize()) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PromtTools.closeProgressDialog();
							Toast.makeText(mActivity.getApplicationContext(), "系统内存不足，请清理缓存后再试！",
									Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			QuestionUpDateUtils upDateUtils = new QuestionUpDateUtils(mActivity);
			// Updates the four vehicle question sets, then the chapter, record and score tables,
			// on this worker thread before the flag is set.
			upDateUtils.updateQuestion("xiaoche");
			upDateUtils.updateQuestion("motuoche");
			upDateUtils.updateQuestion("huoche");
			upDateUtils.updateQuestion("keche");
			upDateUtils.updatechapter("chapter");
			upDateUtils.updateRecord("record");
			upDateUtils.updateScore("score");
			// Setting the flag makes later case 7 taps skip the update and go straight to
			// startToActivityQuestion.
			PreferenceUtils.setBoolean("QuestionsUpdate9", true);
			// Message 1001 goes to mHandler, which runs on the looper of the thread that created
			// this control, closes the dialog and opens the question screen.
			mHandler.sendEmptyMessageAtTime(1001, 1000L);
		}
	}
}

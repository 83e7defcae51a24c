/*
 * Shows the student's sign-in records from the server in a list, with pull-to-refresh, a failure
 * panel and actions on each row. init sets up the swipe layout, the recycler view and
 * SignTodayAdapter, then asks for page "0". getDetailData checks the network and calls the
 * sign-info endpoint. On a good response it passes the parsed SignFatherBean to detailData;
 * otherwise it fills the failure view. signInfoList is the one list shared by refresh, reload and
 * the adapter, and each successful load replaces its contents rather than adding to them. Row
 * clicks are routed by a type code to evaluation screens, a phone call to the coach or a course
 * web page.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.MyEvaluateActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.clubgroup.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.signin.bean.SignFatherBean;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.wellano.chat.carfriend_hj.view.AutoLoadRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到历史记录
 */
public class SignHistoryFragment extends StatedFragment implements
		SwipeRefreshLayout.OnRefreshListener,SignViewItemClick {
	private View rootView;
	private RelativeLayout adParent;
	AppVertifyDialog verifyDialog;
	private SwipeRefreshLayout mSwipeRefresh;
	private LinearLayoutManager mLayoutManager;
	private AutoLoadRecyclerView mRecyclerView;
	/**
	 * The adapter's row data, handed over through setListDatas. Every load path clears it first,
	 * so results replace the old rows and never pile up.
	 */
	private List<SignInfo> signInfoList=new ArrayList<>();
	private SignTodayAdapter signTodayAdapter;
	private List<SignInfo> detail;
	private Activity mActivity;
	private SignFatherBean signFatherBean;
	private int pageIndex=0;
	private boolean isLoading=true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is inflated once and reused when the view is recreated. It is detached from any
		// old parent first, because a View can have only one parent and adding it again would
		// throw IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.signin_lesson_history_layout,
					null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every onCreateView, even with a cached rootView, so listeners, the adapter and
		// the first request are all set up again each time.
		init();
		return rootView;
	}
	protected void init() {
		mSwipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refresh_layout);
		mSwipeRefresh.setColorSchemeResources(R.color.green, R.color.yellow,
				R.color.red);
		mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
		mSwipeRefresh.setOnRefreshListener(this);
		// Posted rather than called directly, so the spinner is switched on after the layout has
		// been attached and measured.
		mSwipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefresh.setRefreshing(true);
			}
		});
		mLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
		// The detail field is never assigned in this class, so rows arrive only later through
		// setListDatas with signInfoList. The "history" string is passed to the adapter unchanged.
		signTodayAdapter=new SignTodayAdapter(getActivity(),detail,"history");
		signTodayAdapter.setViewItemClick(this);

		mRecyclerView.setAdapter(signTodayAdapter);
		// The footer stays hidden until detailData turns it on after a page with records.
		signTodayAdapter.setShowFooterStyle(3,false);
		signTodayAdapter.setShowFooter(false);
		getDetailData(pageIndex+"",false);

	}

	/**
	 * 加载详细数据
	 */
	private void getDetailData(String pageIndexValue, final boolean one) {
		// Offline path: stops the spinner and, when the field pageIndex (not the argument) is 0,
		// empties the list. It then shows fail view mode 2 with a network message, pushes the list
		// to the adapter and returns without sending a request.
		if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
			mSwipeRefresh.post(new Runnable() {
				@Override
				public void run() {
					mSwipeRefresh.setRefreshing(false);
				}
			});
			if(pageIndex==0) {
				if(signInfoList.size()>0){
					signInfoList.clear();
				}
			}
			initFailView(rootView, 2, "网络没有链接,请重新加载");
			relLoadFail.setVisibility(View.VISIBLE);

			signTodayAdapter.setShowFooter(false);

			signTodayAdapter.setListDatas(signInfoList);
			signTodayAdapter.notifyDataSetChanged();
			return;
		}else{

			if(relLoadFail!=null){
				relLoadFail.setVisibility(View.GONE);
			}
		}
		// one is true only when called from reLoad, which adds a blocking progress dialog; refresh
		// and event-bus loads rely on the swipe spinner instead.
		if(one) {
		PromtTools.showProgressDialog(getActivity(), "数据加载中...");
		}
		String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuSignInfo?";

		// Query parameters: student id from preferences, xlzt fixed at "1", a page size of 15 and
		// the requested page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("xybh",PreferenceUtils. getXybh());
		map.put("xlzt", "1");
		map.put("pagesize ", "15");
		map.put("pageindex", pageIndexValue);

		AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String jsonData) {
				// The dialog is closed here and again in finally, so both the success path and a
				// parse failure dismiss it.
				PromtTools.closeProgressDialog();
				isLoading=true;
				mSwipeRefresh.post(new Runnable() {
					@Override
					public void run() {
						mSwipeRefresh.setRefreshing(false);
						mRecyclerView.loadFinish(false);

					}
				});
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					String code = jsonObject.getString("code");
					String message = jsonObject.getString("message");
					// The value is unused. The call only makes a response without a "data" key
					// throw, landing in the catch block, which just prints the stack trace.
					jsonObject.getString("data");
					if (code.equals("0")) {
						mRecyclerView.setVisibility(View.VISIBLE);
						if (relLoadFail != null) {
							relLoadFail.setVisibility(View.GONE);
						}
						signFatherBean= GsonUtils.fromJson(jsonData, SignFatherBean.class);

						// Code "0" with a missing or empty XLINFO counts as "no records": the list
						// is cleared and fail view mode 1 shows the server message, or a fixed
						// hint when the message is empty.
						if (signFatherBean != null&&signFatherBean.XLINFO!=null&&signFatherBean.XLINFO.size()>0) {
							detailData(signFatherBean);
						} else {
							if (signInfoList.size() > 0) {
								signInfoList.clear();
							}
							signTodayAdapter.setListDatas(signInfoList);
							signTodayAdapter.notifyDataSetChanged();
							if(!TextUtils.isEmpty(message)){
								initFailView(rootView, 1, message);
							}else{
								initFailView(rootView, 1, "签到记录只显示您使用APP的签到记录，详细的训练记录，请在综合查询模块查看”");
							}

							relLoadFail.setVisibility(View.VISIBLE);


						}
					} else {
						// For any code other than "0", the server message goes into the fail view
						// and the list is hidden.
						initFailView(rootView, 1, message);
						mRecyclerView.setVisibility(View.GONE);
						if (relLoadFail != null) {
							relLoadFail.setVisibility(View.VISIBLE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					PromtTools.closeProgressDialog();
				}

			}

			@Override
			public void onFailure(String e) {
				isLoading=true;
					// The Toast below, like the spinner reset above, is shown only while the
					// fragment is attached to an activity.
					initFailView(rootView, 2, "加载失败，请重新加载！");
					relLoadFail.setVisibility(View.VISIBLE);

				if (getActivity() != null) {
					mSwipeRefresh.post(new Runnable() {
						@Override
						public void run() {
							mSwipeRefresh.setRefreshing(false);
							mRecyclerView.loadFinish(false);
						}
					});
				}
				PromtTools.closeProgressDialog();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), e, Toast.LENGTH_SHORT).show();
				}

			}
		});


	}


	/**
	 * Swaps the list contents for the response's XLINFO, shows the footer and redraws. For
	 * example, a refresh that returns 15 records leaves exactly 15 rows, whatever was on screen
	 * before.
	 */
	private void detailData(SignFatherBean signFatherBean) {
		if (relLoadFail != null) {
			relLoadFail.setVisibility(View.GONE);
		}
		if(signInfoList.size()>0){
			signInfoList.clear();
		}

		signInfoList.addAll(signFatherBean.XLINFO);
		signTodayAdapter.setShowFooter(true);
		signTodayAdapter.setListDatas(signInfoList);
		signTodayAdapter.notifyDataSetChanged();

	}
	/**
	 * Clears the list and fetches page "0" again, this time with the progress dialog (one = true).
	 */
	@Override
	protected void reLoad() {
		super.reLoad();
		if (relLoadFail != null) {
			relLoadFail.setVisibility(View.GONE);
		}
		if(signInfoList.size()>0){
			signInfoList.clear();
		}
		getDetailData("0", true);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	protected void showVerify(String string) {
		verifyDialog = new AppVertifyDialog(getActivity());
		verifyDialog.setTitle(string);
		verifyDialog.setDimiss(false);
		verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
			@Override
			public void onConfirm() {
				verifyDialog
						.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {

							@Override
							public void verifyFailed() {

							}

							@Override
							public void verifySuccess() {

							}
						});
			}

			@Override
			public void onCancle() {
				verifyDialog.dismiss();

			}
		});
		verifyDialog.show();
	}

	/**
	 * Pull-to-refresh resets pageIndex to 0 and clears the list before asking again. No dialog is
	 * shown, since the swipe spinner is already visible.
	 */
	@Override
	public void onRefresh() {
		if(signInfoList.size()>0){
			signInfoList.clear();
		}
		pageIndex=0;
		getDetailData(pageIndex+"",false);


	}

	/**
	 * Type codes from the adapter: 1200 opens an evaluation screen only when XLSTATE is "2" or "3"
	 * ("0" and "1" do nothing). 1201 calls the coach, 1202 opens the course page, and 1204 shows
	 * the user's own evaluation and logs a MobclickAgent event. Other codes are ignored.
	 */
	@Override
	public void onItemClick(SignInfo signInfo, int position, int type) {
		switch (type){
			case 1200:
				if(signInfo.XLSTATE.equals("0")||signInfo.XLSTATE.equals("1")){

				}else if(signInfo.XLSTATE.equals("2")||signInfo.XLSTATE.equals("3")){
					Intent intent;
					// A stored jgid of "124001" selects EvaluateActivityBus and any other value
					// selects EvaluateActivity. Both receive the SignInfo under the "xlstate"
					// extra.
					if( PreferenceUtils.getJgid().equals("124001")){
						intent= new Intent(getActivity(),
								EvaluateActivityBus.class);
					}else {
						intent = new Intent(getActivity(),
								EvaluateActivity.class);
					}
					intent.putExtra("xlstate",signInfo);
					startActivity(intent);
				}

				break;
			case 1201:
				getJLPhone(signInfo.EMPID, PreferenceUtils.getJgid());

				break;
			case 1202:
				gotoSeeKeCheng(signInfo);
				break;
			case 1204://自己的评价
				Intent intent1 = new Intent(getActivity(), MyEvaluateActivity.class);
				Logger.e("signInfo---",signInfo.toString());
				intent1.putExtra("xlstate",signInfo);
				startActivity(intent1);
				MobclickAgent.onEvent(getContext(), "view_evaluation");
				break;

		}
	}

	@Subscribe
	@Override
	public void onEventMainThread(Object message) {
		// Event bus refresh signal; it requests the first page "0" used elsewhere.
		if(message != null && message.equals("qiandaofresh")) {
			// Unlike onRefresh, this does not clear the list first; a successful load still
			// replaces it in detailData.
			getDetailData(0 + "", false);
		}

	}
	/**
	 * 获取教练手机号并拨打
	 */
	private void getJLPhone(String empid,String jgid) {

		// Looks up the coach's phone number by empid and jgid. On code "0" the returned data is
		// dialed with ACTION_CALL, but only when getCallPhonePermission returns true; otherwise
		// nothing happens. Any other code shows the server message as a toast.
		PromtTools.showProgressDialog(getActivity(), "获取手机号...");
		final String url = GlobalParameter.httpBaseUrl + "/emp/GetUserPhone?";
		Map<String, String> map = new HashMap<>();
		map.put("empid", empid);//教练empid
		map.put("jgid", jgid);
		AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String jsonData) {
				PromtTools.closeProgressDialog();

				String data = null;
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					String code = jsonObject.getString("code");
					String message = jsonObject.getString("message");
					data = jsonObject.getString("data");
					if (code.equals("0")) {

						Intent intent = null;
						if (getCallPhonePermission()) {
							intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
						}
						if (intent != null) {
							mActivity.startActivity(intent);
						}
					} else {
						PromtTools.showToast(mActivity, message);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}finally {
					PromtTools.closeProgressDialog();
				}
			}

			@Override
			public void onFailure(String e) {
				// On network failure the dialog is closed and no message is shown.
				if (getActivity() != null) {
					PromtTools.closeProgressDialog();
				}

			}
		});


	}

	/**
	 * 跳转到查看课程页面
	 */
	private  void gotoSeeKeCheng(SignInfo signInfo){
		// The jgid, stage (XLLX), date (XLRQ), student id and XNSD are joined into the query
		// string as they are. The resulting URL is opened in WebviewActivity.
		String url=GlobalParameter.htmlUrl+"/xuechebu/kecheng.html?";
		url+="jgid="+ PreferenceUtils.getJgid()+
				"&stage="+signInfo.XLLX
				+"&xlrq="+signInfo.XLRQ
				+"&xybh="+ PreferenceUtils.getXybh()
				+"&xnsd="+signInfo.XNSD;
		Intent intent=new Intent(getActivity(), WebviewActivity.class);
		intent.putExtra("url",url);
		getActivity().startActivity(intent);

	}
}

/*
 * Lists the student's training sessions for today in a pull-to-refresh list and drives sign-in for
 * them by location, QR scan or face verification. getDetailData requests the sessions and refills
 * signInfoList, which the adapter holds by reference. detailData then counts sessions awaiting
 * evaluation and may prompt WeChat binding. Taps arrive in onItemClick, which stores the tapped
 * item in signInfoCache; the GPS, QR-scanner and face-verify steps all read that field, so it must
 * be set first. The scanner result returns through onActivityResult and is sent with the stored
 * coordinates, while EventBus events trigger reloads or finish WeChat binding.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.MyEvaluateActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.clubgroup.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.facesign.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_hj.facesign.activity.FaceVerifyActivity;
import com.wellano.chat.carfriend_hj.facesign.activity.QRScannerActivity;
import com.wellano.chat.carfriend_hj.facesign.util.FileUtil;
import com.wellano.chat.carfriend_hj.signin.bean.SignFatherBean;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.LocationListener;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.NetUtil;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener and as the adapter's item-click receiver, so every list
 * gesture lands in onRefresh or onItemClick below.
 */
public class SignTodayFragment extends StatedFragment implements SwipeRefreshLayout.OnRefreshListener, SignViewItemClick {

    protected final String TAG = "SignTodayFragment";
    /**
     * onActivityResult switches on this value, and jumpToQRScanner passes the literal 1, which
     * must stay equal to it for scan results to be handled.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private RecyclerView mRecyclerView;
    private View rootView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefresh;
    private SignTodayAdapter signTodayAdapter;
    private RelativeLayout adParent;
    private Activity mActivity;
    /**
     * One instance for the fragment's life, handed to the adapter in initView; every reload clears
     * and refills it in place rather than replacing it.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();
    private SignFatherBean signFatherBean;
    /**
     * Written by onItemClick before any action runs; jumpToQRScanner, signFace and jumpToVerify
     * read it later, after permission checks, location fixes or network calls have completed.
     */
    private SignInfo signInfoCache;
    private LocationListener mLocationlistener;
    private AMapLocationClient aMapLocationClient;//定位发起端
    /**
     * Filled from the last successful location fix; the sign-in request itself reads the copies
     * saved in preferences as "userwd" and "userjd", not these fields.
     */
    private String latitude, longitude;
    /**
     * Replaced by ISQZPJ from a sign-in response that carries data; while true, a rise in pending
     * evaluations opens the evaluation dialog with pingjiaMsg, which MESSAGE from the same
     * response overwrites.
     */
    private boolean isqzpj = false;
    private String pingjiaMsg = "您需对本次训练进行评价才能计入有效课时";
    /**
     * Only ever raised, never lowered, so the evaluation dialog appears once for each new pending
     * session rather than on every reload.
     */
    private int LastPJNum = 0;//最后上次有几个需要评价的
    private int mNewsPJnum = 0;

    /**
     * Holds the persisted location-failure count as read before it was incremented; at 3 or more
     * the sign-in request adds qdState=1, and a successful fix sets it back to 0.
     */
    int faildTimes;
    AppVertifyDialog verifyDialog;
    /**
     * Created lazily in isWXAppInstalledAndSupported; the bind button calls that check before
     * sendReq, so the API exists by the time a request is sent.
     */
    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and reused, so the list and its state survive the fragment's
        // view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.signin_lesson_layout, null);
        }
        // A view can have only one parent, so the reused root is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so each call builds a new adapter and a new location client
        // and starts a fresh load of page "0".
        initView();
        initData();
        return rootView;
    }


    protected void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mSwipeRefresh.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);

        // Posted to the view's queue so the spinner is switched on once the layout is attached;
        // the load's callbacks turn it off the same way.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());


        mLocationlistener = new LocationListener();
        // The client is created here and released in onDestroy; initGpS attaches the listener and
        // starts it only when a sign-in needs a fix.
        aMapLocationClient = new AMapLocationClient(getContext());//初始化定位
        aMapLocationClient.setLocationOption(mLocationlistener.initLocationOptions());//选项

        // Receives the shared list instance and the "today" mode string, so later in-place changes
        // to signInfoList are the data the adapter shows.
        signTodayAdapter = new SignTodayAdapter(getActivity(), signInfoList, "today");
        signTodayAdapter.setViewItemClick(this);

        mRecyclerView.setAdapter(signTodayAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The footer stays hidden until detailData shows it for a non-empty result.
        signTodayAdapter.setShowFooter(false);
        signTodayAdapter.setShowFooterStyle(2, false);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // A null view or one with no children counts as top 0; otherwise the first visible
                // row's top edge decides.
                int topRowVerticalPosition = recyclerView == null ||
                        recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0)
                        .getTop();
                // Pull-to-refresh is allowed only while the list sits at its top. A first row at
                // top -40 disables it, while top 0 or an empty list keeps it enabled.
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


    }

    protected void initData() {
        // Page "0" without a progress dialog, since the swipe spinner already shows loading.
        getDetailData("0", false);
    }

    //获取数据
    private void getDetailData(final String pageIndex, final boolean isShowDialog) {
        // Offline, the list is emptied and the spinner stopped, and the type 2 failure view is
        // shown; no request is made.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            //没有网络时提示，点击重新加载
            if (signInfoList.size() > 0) {
                signInfoList.clear();
            }
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
            initFailView(rootView, 2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            signTodayAdapter.setShowFooter(false);
            signTodayAdapter.setListDatas(signInfoList);
            signTodayAdapter.notifyDataSetChanged();

            return;
        }
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        if (isShowDialog) {
            PromtTools.showProgressDialog(getActivity(), "数据加载中...");
        }
        // The query sends xybh from preferences, xlzt "0", a page size of 15 and the requested
        // page index.
        String contentUrl = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuSignInfo?";
        Map<String, String> map = new HashMap<>();
        map.put("xybh", PreferenceUtils.getXybh());
        map.put("xlzt", "0");
        map.put("pagesize ", "15");
        map.put("pageindex", pageIndex);
        Log.e(TAG, "getDetailData: ------" + PreferenceUtils.getXybh());
        AsyRequestData.get(contentUrl, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String responseInfo) {
                // The progress dialog is closed here and again in finally, so it also closes when
                // parsing throws.
                PromtTools.closeProgressDialog();
                mSwipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // org.json throws JSONException when "data" is absent, so such a response only
                    // prints the stack trace and leaves the current list shown.
                    jsonObject.getString("data");
                    // Code "0" with a non-empty XLINFO goes to detailData. Code "0" with no
                    // sessions shows the server message as a type 1 failure view, or a default
                    // type 2 text when the message is empty.
                    if (code.equals("0")) {
                        signFatherBean = GsonUtils.fromJson(responseInfo, SignFatherBean.class);
                        if (signFatherBean != null && signFatherBean.XLINFO != null && signFatherBean.XLINFO.size() > 0) {
                            detailData(signFatherBean);
                        } else {
                            if (signInfoList.size() > 0) {
                                signInfoList.clear();
                            }
                            signTodayAdapter.setListDatas(signInfoList);
                            signTodayAdapter.setShowFooter(false);
                            if (!TextUtils.isEmpty(message)) {
                                initFailView(rootView, 1, message);
                            } else {
                                initFailView(rootView, 2, "加载失败，请重新加载！”");
                            }
                            relLoadFail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other code empties the list and shows the server message in the
                        // failure view.
                        if (signInfoList.size() > 0) {
                            signInfoList.clear();
                        }
                        signTodayAdapter.setListDatas(signInfoList);
                        initFailView(rootView, 1, message);
                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                // Only the spinner reset depends on an attached activity; the list, failure view
                // and toast are updated either way.
                if (getActivity() != null) {
                    mSwipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }
                if (signInfoList.size() > 0) {
                    signInfoList.clear();
                }
                signTodayAdapter.setListDatas(signInfoList);
                initFailView(rootView, 2, "加载失败，请重新加载！”。");
                relLoadFail.setVisibility(View.VISIBLE);
                PromtTools.closeProgressDialog();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //解析数据

    private void detailData(SignFatherBean signFatherBean) {
        // Clearing and refilling in place keeps the adapter and this fragment on the same list
        // instance.
        if (signInfoList.size() > 0) {
            signInfoList.clear();
        }
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        signInfoList.addAll(signFatherBean.getXLINFO());
        signTodayAdapter.setShowFooter(true);
        signTodayAdapter.setListDatas(signInfoList);
        signTodayAdapter.notifyDataSetChanged();
        // Runs after the list is refilled, because the count it makes reads signInfoList.
        cheakShowPingjiaDioag();
        //检查是否绑定了微信公众号
        checkSignType(signInfoList.get(0));
    }

    //检查类型
    private void checkSignType(SignInfo signInfo) {

        // The tip appears only when the session carries a WXMSG text and the stored bind flag is
        // not "1"; bindAccount stores "1" on success, which stops later prompts. detailData passes
        // only the first session, and its caller has already made sure the list is not empty.
        if (!TextUtils.isEmpty(signInfo.WXMSG) && !TextUtils.equals("1", PreferenceUtils.getWXBind())) {
            //显示微信提示
            showBindTip(signInfo.WXMSG);
        }
    }

    //显示绑定提示dialog
    private void showBindTip(String msg) {
        new AlertDialog(mActivity).builder().setTitle("温馨提示")
                .setMsg(msg)
                .setNegativeButton("暂不绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositiveButton("去绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a suitable WeChat client the request is not sent and only a
                        // toast is shown.
                        if (!isWXAppInstalledAndSupported()) {
                            PromtTools.showToast(mActivity, "请安装最新版微信客户端");
                            return;
                        }

                        // The state "wxbindsign" travels with the auth request; onEventMainThread
                        // matches the returned SendAuth.Resp by this state before passing its code
                        // to bindAccount.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wxbindsign";
                        api.sendReq(req);
                    }
                })
                .show();
    }

    private boolean isWXAppInstalledAndSupported() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        }
        api.registerApp("YOUR_WX_APP_ID");
        // Both conditions must hold: the client's reported API level must be at least the constant
        // shown, and the app must be installed.
        boolean sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 0x22000001 && api.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    //绑定微信公众号
    private void bindAccount(String authCode) {
        PromtTools.showProgressDialog(mActivity);

        // Posts the user id together with the auth code from the WeChat response to the bind
        // endpoint.
        String baseUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", PreferenceUtils.getUserId());
        map.put("code", authCode);
        AsyRequestData.post(baseUrl, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String msg = obj.getString("message");
                    // Only code "0" stores the bind flag "1"; any other code shows the server
                    // message, and a parse error shows its own toast.
                    if (TextUtils.equals("0", code)) {
                        PreferenceUtils.setWXBind("1");
                        Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,"数据解析异常！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * mNewsPJnum is reset here before counting, so each reload counts only the XLSTATE "2"
     * sessions of the current list. The dialog shows only when the sign-in response set isqzpj and
     * the count has risen above LastPJNum.
     */
    private void cheakShowPingjiaDioag() {
        //统计需要评价的课时，比上一次多时提示评价
        mNewsPJnum = 0;
        // The count is taken from the freshly loaded list. With LastPJNum 1 and two sessions in
        // XLSTATE "2", the count is 2, the dialog shows and LastPJNum becomes 2; reloading the
        // same list gives 2, which is not above 2, so no dialog.
        for (int i = 0; i < signInfoList.size(); i++) {
            if (signInfoList.get(i).XLSTATE.equals("2")) {
                mNewsPJnum++;
            }
        }
        if (isqzpj) {
            if (mNewsPJnum > LastPJNum) {
                //出现评价对话框
                LastPJNum = mNewsPJnum;
                showPingJiaDialog(pingjiaMsg);
            }
        }

    }

    @Override
    public void onRefresh() {
        // A pull reloads page "0" without a progress dialog, since the pull spinner is already
        // visible.
        getDetailData("0", false);
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object o) {
        // The string event "qiandaofresh" reloads the list; a SendAuth.Resp is acted on only when
        // its state matches the one set in showBindTip.
        if (o != null && o.toString().equals("qiandaofresh")) {
            mNewsPJnum = 0;
            getDetailData("0", false);
        }else if(o instanceof SendAuth.Resp){
            SendAuth.Resp resp = (SendAuth.Resp) o;
            if(TextUtils.equals("wxbindsign", resp.state)){
                bindAccount(resp.code);
            }
        }
    }

    @Override
    protected void reLoad() {
        super.reLoad();
        // Unlike a pull refresh, this reload shows a progress dialog.
        getDetailData("0", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QR scanner's request code is handled, and only when the result is RESULT_OK.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");


                    // The scanned text is appended to the book URL as a path, so text without "/"
                    // is rejected with a toast before any request is made.
                    if (!result.contains("/")) {
                        PromtTools.showToast(mActivity, "参数错误请重新刷卡！");
                        return;
                    }
                    if (result != null) {
                        String url2 = PreferenceUtils.getBookUrl() + result;
                        PromtTools.showProgressDialog(mActivity, "信息加载中..");
                        Map<String, String> map = new HashMap<>();
                        // The coordinates come from the values saved by initGpS on the last
                        // successful fix.
                        map.put("wzjd", PreferenceUtils.getString("userjd"));
                        map.put("wzwd", PreferenceUtils.getString("userwd"));
                        // After three or more location failures the request carries qdState "1".
                        // initGpS can still open the scanner in that case, because the field keeps
                        // its value after the persisted counter is reset.
                        if (faildTimes >= 3) {
                            map.put("qdState", "1");
                        }
                        map.put("xxzh", PreferenceUtils.getXxzh());
                        // Without a network the progress dialog shown above is closed and a
                        // message is shown before returning.
                        if (!NetUtil.hasNetwork(mActivity)) {
                            PromtTools.closeProgressDialog();
                            PromtTools.showToast(mActivity, "网络没有链接,请重新加载");
                            return;
                        }
                        AsyRequestData.get(url2, map, new AsyRequestData.RequestCallback() {
                            @Override
                            public void processData(String response) {
                                PromtTools.closeProgressDialog();

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String code = jsonObject.getString("code");
                                    String data = jsonObject.getString("data");
                                    // The ISQZPJ and MESSAGE values are read only when data is
                                    // non-empty and not the text "null"; otherwise isqzpj and
                                    // pingjiaMsg keep their values from an earlier sign-in.
                                    if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                                        JSONObject jsonObjecta = new JSONObject(data);
                                        isqzpj = jsonObjecta.getBoolean("ISQZPJ");
                                        pingjiaMsg = jsonObjecta.getString("MESSAGE");
                                    }
                                    // On success with isqzpj set, the list reloads and detailData
                                    // may open the evaluation dialog; without it, the server
                                    // message appears in a tip whose confirm also reloads. Both
                                    // successful paths record the sign-in and log
                                    // "sign_in_success".
                                    if (code.equals("0")) {
                                        if (isqzpj) {
                                            getDetailData("0", true);
                                        } else {
                                            showAuthoFailure(message);
                                        }
                                        SignServeUtils.AddSignRecordSever();
                                        MobclickAgent.onEvent(getContext(), "sign_in_success");
                                    } else {
                                        showAuthoFailure(message);
                                        MobclickAgent.onEvent(getContext(), "sign_in_failed");
                                    }
                                } catch (JSONException e) {
                                    // A malformed response shows the parse error in the same tip
                                    // dialog, whose confirm reloads the list.
                                    showAuthoFailure(e.getMessage());
                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onFailure(String error) {
                                // A failed request logs "sign_in_failed", closes the dialog and
                                // shows the error through the application context.
                                MobclickAgent.onEvent(getContext(), "sign_in_failed");
                                PromtTools.closeProgressDialog();
                                PromtTools.showToast(mActivity.getApplicationContext(), error);
                            }
                        });
                    }
                }
                break;
        }
    }


    protected void showVerify(String message) {
        // The dialog is built with setDimiss(false). A successful code submission reloads the list
        // with a progress dialog, a failed one does nothing further, and cancel dismisses it.
        verifyDialog = new AppVertifyDialog(mActivity);
        verifyDialog.setTitle(message);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {
                    @Override
                    public void verifySuccess() {
                        getDetailData("0", true);
                    }

                    @Override
                    public void verifyFailed() {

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


    public void showAuthoFailure(String messageStr) {

        // Confirming reloads the list with a progress dialog, so the displayed sessions reflect
        // the sign-in attempt.
        AppTipDialog appTipDialog1 = new AppTipDialog(mActivity, messageStr);
        appTipDialog1.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //getdata
                getDetailData("0", true);
            }
        });
        appTipDialog1.show();
    }

    public void showPingJiaDialog(String messageStr) {

        // The confirm listener adds no action, so this dialog only informs the user.
        AppTipDialog appTipDialog1 = new AppTipDialog(mActivity, messageStr);
        appTipDialog1.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        appTipDialog1.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and location stopped before the client is destroyed.
        if (aMapLocationClient != null) {
            aMapLocationClient.unRegisterLocationListener(mLocationlistener);
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();

        }
    }

    /**
     * 打开本应用的系统设置详情页
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI names this app so the system opens its own details page, where the
        // user can grant permissions.
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(SignInfo signInfoCache, int position, int type) {
        // Stored before the switch, so even a type code not listed below still replaces the cached
        // item.
        this.signInfoCache = signInfoCache;
        switch (type) {
            case 1200:
                // XLSTATE "0" or "1" starts sign-in (permissions, then a location fix, then the QR
                // scanner); "2" or "3" opens evaluation; other states do nothing.
                if (signInfoCache.XLSTATE.equals("0") || signInfoCache.XLSTATE.equals("1")) {
                    SignCaozuo();
                } else if (signInfoCache.XLSTATE.equals("2") || signInfoCache.XLSTATE.equals("3")) {
                    jumpToAllPayComment(signInfoCache);
                }
                break;
            case 1201:
                // An empty EMPID stops the call with a toast; otherwise the coach's phone is
                // fetched and dialled.
                if (TextUtils.isEmpty(signInfoCache.EMPID)) {
                    PromtTools.showToast(mActivity, "没有获取到教练的信息哦！");

                } else {
                    getJLPhone(signInfoCache.EMPID, PreferenceUtils.getJgid());
                    MobclickAgent.onEvent(getContext(), "connect_coach");
                }
                break;
            case 1202:
                gotoSeeKeCheng(signInfoCache);
                break;
            case 1204:
                //已评价
                Intent intent1 = new Intent(mActivity, MyEvaluateActivity.class);
                Logger.e("signInfo---", signInfoCache.toString());
                intent1.putExtra("xlstate", signInfoCache);
                startActivity(intent1);
                MobclickAgent.onEvent(getContext(), "view_evaluation");
                Toast.makeText(mActivity, "查看评价", Toast.LENGTH_SHORT).show();
                break;
            case 1300:
                // Face sign-in is offered only when YZFS is "3"; any other mode gets a tip
                // pointing to the QR button.
                if (signInfoCache.YZFS.equals("3")) {
                    signFace();
                } else {
                    showTip("您的认证方式为二维码认证，请点击【二维码】进行认证吧~");
                }
                break;
            case 1301:
                // Each failed permission check ends the tap without scanning.
                if (!getCameraPermission()) {
                    return;
                }
                if (!getMediaProvider()) {
                    return;
                }
                if (!getGpsPermission()) {
                    return;
                }
                if (signInfoCache.YZFS.equals("3")) {
                    // When YZFS is "3", the QR scanner opens only after a face-verify failure is
                    // recorded for this session's XLSJD; otherwise a tip points to face
                    // recognition.
                    if (PreferenceUtils.getFaceVerifyFailed(signInfoCache.XLSJD)) {
                        jumpToQRScanner();
                    } else {
                        showTip("您的认证方式为人脸识别，请点击【人脸识别】进行认证吧~");
                    }
                } else {
                    jumpToQRScanner();
                }
                break;
            case 1302:
                //去评价
                if (TextUtils.equals("2", signInfoCache.SFPJ)) {
                    jumpToAllPayComment(signInfoCache);
                } else {
                    jumpToAllPayComment(signInfoCache);
                }


                break;

        }
    }

    private void jumpToAllPayComment(SignInfo signInfo) {
        // The whole SignInfo travels as the "xlstate" extra, the same key used for
        // MyEvaluateActivity.
        Intent intent = new Intent(mActivity, EvaluateActivity.class);
        intent.putExtra("xlstate", signInfo);
        startActivity(intent);
    }

    private void jumpToQRScanner() {
        Intent intent1 = new Intent(mActivity, QRScannerActivity.class);
        intent1.putExtra("coachName", signInfoCache.JLXM);
        intent1.putExtra("trainTime", signInfoCache.XLSJD);
        intent1.putExtra("empId", signInfoCache.EMPID);
        intent1.putExtra("stunum", signInfoCache.STUNUM);
        // Request code 1 equals SCANNIN_GREQUEST_CODE, so the scanner's result reaches the sign-in
        // branch of onActivityResult.
        startActivityForResult(intent1, 1);
    }

    private void hasStuCard() {
        // Sends xybh to the card endpoint; a non-zero data count continues to face sign-in, while
        // zero shows the server message or a default tip.
        String url = PreferenceUtils.getDrivingschoolapi() + "/qrcode/getnotusedxysk";
        Map<String, String> map = new HashMap<>();
        map.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Log.e("loge", "processData: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    int data = jsonObject.getInt("data");
                    String msg = jsonObject.getString("message");
                    if (code == 0) {
                        if (data != 0) {
                            signFace();
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                showTip("请在终端刷卡后再进行认证！");
                            } else {
                                showTip(msg);
                            }
                        }
                    } else {
                        showTip(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showTip("数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                showTip(error);
            }
        });
    }

    /**
     * Permission checks run first; a face-verify failure recorded for this session's XLSJD
     * switches the user to QR, otherwise the face flow starts from the app cache directory.
     */
    private void signFace() {
        if (!getCameraPermission()) {
            return;
        }
        if (!getMediaProvider()) {
            return;
        }
        if (!getGpsPermission()) {
            return;
        }
        if (PreferenceUtils.getFaceVerifyFailed(signInfoCache.XLSJD)) {
            showTip("两次人脸认证未通过，请使用【二维码】认证");
        } else {
            String localPath = mActivity.getCacheDir().getAbsolutePath() + "/HaidianPic";
            getCacheFacePic(localPath);
        }
    }

    private void getCacheFacePic(String localPath) {
        // The cached face is a file named after xybh with a .jpg suffix; the network is skipped
        // only when that file yields a non-empty encoding and a face URL is also stored.
        String bitmap = FileUtil.bitmapToBase64(localPath + "/" + PreferenceUtils.getXybh() + ".jpg");
        if (TextUtils.isEmpty(bitmap) || TextUtils.isEmpty(PreferenceUtils.getFaceUrl())) {
            getNetFace(localPath);
        } else {
            jumpToVerify();
        }
    }


    public void getNetFace(final String localPath) {
        String requestUrl = PreferenceUtils.getDrivingschoolapi() + "/face/getXyFace";
        Map<String, String> map = new HashMap<>();
        map.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.get(requestUrl, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Log.e("tag", "processData: 网络缓存  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String faceurl = data.getString("faceurl");
                        String resultcode = data.getString("resultcode");
                        // resultcode "0" stores the face URL, saves the picture into localPath and
                        // opens verification; any other resultcode sends the user to face
                        // collection.
                        if (TextUtils.equals("0", resultcode)) {
                            PreferenceUtils.setFaceUrl(faceurl);
                            FileUtil.saveNetPic(faceurl, localPath);
                            jumpToVerify();
                        } else {
                            Intent intent = new Intent(mActivity, FaceCollectActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("tag", "processData: " + e.toString());
                    Toast.makeText(mActivity, "出了点小错误，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mActivity, "出了点小错误，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void jumpToVerify() {

        // Camera and GPS permissions are checked again here; a missing one shows a dialog whose
        // button opens the app's settings page.
        if (!getCameraPermission()) {
            new AlertDialog(mActivity).builder()
                    .setMsg("当前应用缺少使用摄像头必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    })
                    .show();
            return;
        }
        if (!getGpsPermission()) {
            new AlertDialog(mActivity).builder()
                    .setMsg("当前应用缺少GPS必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    })
                    .show();
            return;
        }
        // Started without a request code, so the verification outcome does not return to
        // onActivityResult; the coach, car, student, terminal and time details all come from
        // signInfoCache.
        Intent intent = new Intent(mActivity, FaceVerifyActivity.class);
        intent.putExtra("coachName", signInfoCache.JLXM);
        intent.putExtra("carNum", signInfoCache.CARNUM);
        intent.putExtra("coachNum", signInfoCache.COACHNUM);
        intent.putExtra("stuNum", signInfoCache.STUNUM);
        intent.putExtra("simuNum", signInfoCache.JSZDBH);
        intent.putExtra("trainTime", signInfoCache.XLSJD);
        intent.putExtra("empId", signInfoCache.EMPID);
        startActivity(intent);
    }

    private void showTip(String tip) {
        // Builds a plain dialog from tip_layout; its single button cancels it.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.tip_layout, null);
        TextView tipText = (TextView) view.findViewById(R.id.tipText);
        TextView tipButton = (TextView) view.findViewById(R.id.tipButton);
        builder.setView(view);
        final android.app.AlertDialog show = builder.create();
        tipText.setText(tip);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.cancel();
            }
        });
        show.show();
    }

    private void SignCaozuo() {
        // Camera, then GPS permission; either one missing shows a dialog linking to app settings
        // and stops before locating.
        if (!getCameraPermission()) {
            new AlertDialog(mActivity).builder()
                    .setMsg("当前应用缺少使用摄像头必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    })
                    .show();
            return;
        }
        if (!getGpsPermission()) {
            new AlertDialog(mActivity).builder()
                    .setMsg("当前应用缺少GPS必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    })
                    .show();
            return;
        }
        initGpS();
    }

    private void initGpS() {
        PromtTools.showProgressDialog(mActivity, "定位中...");
        // Each call installs a new NotifyLocListener on the shared LocationListener, replacing the
        // previous one, before location is started.
        mLocationlistener.setLocationListener(new LocationListener.NotifyLocListener() {
            @Override
            public void updateLocation(AMapLocation aMapLocation) {
                PromtTools.closeProgressDialog();
                // Accuracy is truncated to an int; a value above 100 only warns, and the fix is
                // still used.
                int jingDu = (int) aMapLocation.getAccuracy();
                if ((jingDu) > 100) {
                    Toast.makeText(getContext(), "GPS信号弱", Toast.LENGTH_LONG).show();
                }
                latitude = String.valueOf(aMapLocation.getLatitude());
                longitude = String.valueOf(aMapLocation.getLongitude());
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(latitude)) {
                    Toast.makeText(getContext(), "GPS信号弱,重新定位中", Toast.LENGTH_LONG).show();
                    initGpS();
                } else {
                    // The fix is saved to preferences because onActivityResult reads it from there
                    // after the scanner returns; the failure count field is cleared for the next
                    // request.
                    PreferenceUtils.setString("userwd", latitude);
                    PreferenceUtils.setString("userjd", longitude);
                    faildTimes = 0;
                    jumpToQRScanner();
                }
            }

            @Override
            public void updateLocationFaild() {
                PromtTools.closeProgressDialog();
                // The persisted counter is read and then incremented. Stored values 0, 1 and 2
                // only show the retry dialog; the fourth failure reads 3, records the error,
                // resets the stored counter to 0 and opens the QR scanner.
                faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                PreferenceUtils.setInt("updateLocationFaild", faildTimes + 1);
                if (faildTimes >= 3) {
                    SignServeUtils.AddRecordWrongSever();
                    PreferenceUtils.setInt("updateLocationFaild", 0);
                    jumpToQRScanner();
                }
                // The retry dialog appears on every failure, even after the scanner was opened;
                // its button restarts location with the listener already set.
                new AlertDialog(mActivity).builder()
                        .setMsg("定位失败请重试！")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PromtTools.showProgressDialog(mActivity, "定位中...");
                                aMapLocationClient.startLocation();
                            }
                        })
                        .show();
            }
        });
        aMapLocationClient.setLocationListener(mLocationlistener);//定位设置监听
        aMapLocationClient.startLocation();

    }

    private void getJLPhone(String empid, String jgid) {

        // Requests the coach's phone by empid and jgid; code "0" returns the number in data.
        PromtTools.showProgressDialog(mActivity, "获取手机号...");
        String url = GlobalParameter.httpBaseUrl + "/emp/GetUserPhone?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("empid", empid);
        map.put("jgid", jgid);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {
                        // Dialling needs the call permission; without it a toast asks the user to
                        // grant it.
                        if (getCallPhonePermission()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + data));
                            startActivity(intent);
                        } else {
                            PromtTools.showToast(mActivity, "请您为示例应用打开拨打电话权限");
                        }
                    } else {
                        PromtTools.showToast(mActivity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }

            }

            @Override
            public void onFailure(String error) {
                // On failure only the progress dialog is closed, with no message shown.
                if (mActivity != null) {
                    PromtTools.closeProgressDialog();
                }
            }
        });
    }

    private void gotoSeeKeCheng(SignInfo signInfo) {
        String url = GlobalParameter.htmlUrl + "/xuechebu/kecheng.html?";
        // The course page URL is built by string concatenation from jgid, the session's XLLX as
        // stage, XLRQ, xybh and XNSD, then opened in WebviewActivity.
        String url2 = url + "jgid=" + PreferenceUtils.getJgid() + "&stage=" + signInfo.XLLX + "&xlrq=" + signInfo.XLRQ + "&xybh=" + PreferenceUtils.getXybh() + "&xnsd=" + signInfo.XNSD;
        Intent intent = new Intent(mActivity, WebviewActivity.class);
        intent.putExtra("url", url2);
        intent.putExtra("title", "课程介绍");
        mActivity.startActivity(intent);
    }
}

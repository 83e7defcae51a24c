/*
 * Builds the home screen: it inflates the layout, then fills a class list, an ad banner, a news
 * list and a scrolling marquee from separate HTTP requests, and each callback updates its own
 * view. A one-second Timer counts how long the banner is on screen. It starts when banner data
 * arrives and on later resumes or unhiding. Pausing or hiding stops it, reports the count for each
 * ad and resets it. EventBus messages toggle the unread-message badge, and a first-run tip popup
 * dims the window until its button is tapped.
 */
package com.wellano.chat.carfriend_hj.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.ClassDescribeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.adapter.ClassDescribeAdapter;
import com.wellano.chat.carfriend_hj.adapter.HomeNewsAdapter;
import com.wellano.chat.carfriend_hj.banner.ConvenientBanner;
import com.wellano.chat.carfriend_hj.banner.holder.CBViewHolderCreator;
import com.wellano.chat.carfriend_hj.banner.listener.OnItemClickListener;
import com.wellano.chat.carfriend_hj.bean.BannerAd;
import com.wellano.chat.carfriend_hj.bean.BannerAdItem;
import com.wellano.chat.carfriend_hj.bean.BannerImgHolderView;
import com.wellano.chat.carfriend_hj.bean.ClassDescribeBean;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.HomeInformation;
import com.wellano.chat.carfriend_hj.bean.MarqueeBean;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.push.JpushUtils;
import com.wellano.chat.carfriend_hj.push.PushMsgCenterActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.MarqueeUtil;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.http.okhttp.OkHttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;

public class HomeFragment extends Fragment {
    private View rootView;
    private ViewGroup home_top_rl;
    private ConvenientBanner convenientBanner;
    private ListView listViewHome;
    private HomeNewsAdapter homeNewsAdapter;
    private List<HomeInformation> datas;
    private ViewGroup function_rl;
    private TextView title_content;
    private ImageView title_img, title_back, imgRight;

    private MarqueeUtil marqueeUtil;

    private PopupWindow mPopupWindow;

    private static final String TAG = "HomeFragment";
    private Activity mActivity;
    /**
     * Ads from the latest banner response; the banner click handler and submitAdsTime both index
     * into it.
     */
    private List<BannerAdItem> bannerAdItems;
    private ListView describe_lv;
    private HorizontalScrollView scroll;
    private ClassDescribeAdapter mAdapter;
    /**
     * Backing list of the class adapter; downloadData appends to it, and the handler hands the
     * same list back.
     */
    private List<ClassDescribeBean.DataBean.ResultBean> data;
    private TextView tvMSg, tvClassMore;
    private String url;
    /**
     * Reused by downloadData, whose puts overwrite the same two keys on each call.
     */
    private Map<String, String> params;
    private LinearLayout marquee_bikan;
    /**
     * Marquee items, replaced as a whole by each successful marquee response.
     */
    private List<MarqueeBean.DataBean.ResultBean> list;

    private Timer mTimer;//定时器
    /**
     * Reset to zero only after cancleAndSubmit has sent it.
     */
    private int mTimeCount = 0;//记录广告展示的秒数
    private MyTimeCount myTimeCount;
    /**
     * The first onResume skips starting the timer, because the banner starts it when its data
     * arrives.
     */
    private boolean isFirst = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    private Subscription subscription;
    private boolean showType = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.home_layout, null);

        title_img = (ImageView) rootView.findViewById(R.id.title_img);
        title_back = (ImageView) rootView.findViewById(R.id.title_back);
        imgRight = (ImageView) rootView.findViewById(R.id.right_icon);
        imgRight.setImageResource(R.drawable.icon_home_msgn);
        imgRight.setVisibility(View.VISIBLE);
        tvMSg = (TextView) rootView.findViewById(R.id.tv_home_msg);

        title_content = (TextView) rootView.findViewById(R.id.title_content);
        tvClassMore = (TextView) rootView.findViewById(R.id.tv_class_seemore);
        scroll = (HorizontalScrollView) rootView.findViewById(R.id.scroll);

        marquee_bikan = (LinearLayout) rootView.findViewById(R.id.marquee_bikan);
        list = new ArrayList<>();
        marqueeUtil = new MarqueeUtil(mActivity, marquee_bikan);
        title_img.setImageResource(R.drawable.homec_img);
        title_back.setVisibility(View.GONE);
        title_content.setVisibility(View.GONE);
        title_img.setVisibility(View.VISIBLE);

        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.home_top_rl);


        listViewHome = (ListView) rootView.findViewById(R.id.list_home_news);
        function_rl = (ViewGroup) rootView.findViewById(R.id.function_rl);
        describe_lv = (ListView) rootView.findViewById(R.id.home_describe_lv);
        data = new ArrayList<>();
        // The adapter is bound to the empty list before downloadData fills it, so rows appear only
        // after the handler notifies it.
        mAdapter = new ClassDescribeAdapter(data, mActivity);
        describe_lv.setAdapter(mAdapter);
        downloadData();

        // The object is not stored; it is built only for the work its constructor does on
        // function_rl.
        new FunctionControl(function_rl, mActivity);

        initBanner();
        getHomeInformation();
        setlistner();
        // The tip shows one second after the view is built, only while the preference flag is
        // unset and the activity is not finishing. Only the popup's button sets that flag.
        if (!PreferenceUtils.getBoolean("HaijiaTiKuPopShow")) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing())
                        showPopWindow(rootView);
                }
            },1000);
        }
        return rootView;
    }

    /**
     * Three strings are handled: "HomemsgShow" and "msgShow" show the badge, and "msgHide" hides
     * it only when JpushUtils.getMsgHome() returns 0, so the badge stays visible while that count
     * is nonzero. Any other string is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        String msg1 = msg.getMsg();
        if (msg1.equals("HomemsgShow")) {
            tvMSg.setVisibility(View.VISIBLE);
        }
        if (msg1.equals("msgShow")) {
            tvMSg.setVisibility(View.VISIBLE);
        }
        if (msg1.equals("msgHide")) {
            if (JpushUtils.getMsgHome() == 0) {
                tvMSg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 监听
     */
    private void setlistner() {
        // Returning true consumes each touch at the scroll view's own handler, so dragging does
        // not scroll it.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the message centre clears the badge at once, without waiting for a
                // "msgHide" event.
                tvMSg.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(mActivity, PushMsgCenterActivity.class);
                mActivity.startActivity(intent);
            }
        });
        tvClassMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ClassDescribeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 班级描述 显示
     */
    private void downloadData() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("jgid", "115001");
        params.put("from", "app_index");
        url = GlobalParameter.httpxcbUrl +
                "/api/jxbm/GetBXJGList";
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new com.wellano.http.okhttp.callback.Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        Toast.makeText(mActivity, "网络异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // The code value is not used. Reading it makes a response without
                            // "code" fail with JSONException, as a missing "message" or "data"
                            // does.
                            object.getString("code");
                            String message = object.getString("message");
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject == null) {
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            } else {
                                // Each entry of "Result" becomes one bean. A missing key stops the
                                // loop with JSONException; beans added before that stay in data,
                                // but the handler is not told.
                                JSONArray jsonArray = jsonObject.getJSONArray("Result");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jobj = jsonArray.getJSONObject(j);
                                    ClassDescribeBean.DataBean.ResultBean bean = new ClassDescribeBean.DataBean.ResultBean();
                                    bean.setBXMC(jobj.getString("BXMC"));
                                    bean.setYHJG(jobj.getString("YHJG"));
                                    bean.setYHHD(jobj.getString("YHHD"));
                                    bean.setHDJSRQ(jobj.getString("HDJSRQ"));
                                    bean.setBXIMG(jobj.getString("BXIMG"));
                                    bean.setLCSJ(jobj.getString("LCSJ"));
                                    bean.setID(Integer.parseInt(jobj.getString("ID")));

                                    Log.e("TAG", "onResponse: ----" + jobj.getString("BXMC"));
                                    data.add(bean);
                                }

                                // The list goes through the handler, so the adapter is notified on
                                // the handler's thread.
                                Message message1 = new Message();
                                message1.obj = data;
                                handler.sendMessage(message1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Created with the looper of the thread that constructs the fragment. msg.obj is the same list
     * the adapter holds, so the reassignment keeps data pointing at it. notifyDataSetChanged
     * redraws the rows, and DeviceUtils then recomputes the ListView height from its children.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            data = (List<ClassDescribeBean.DataBean.ResultBean>) msg.obj;
            mAdapter.notifyDataSetChanged();
            DeviceUtils.setListViewHeightBasedOnChildren(describe_lv);
        }
    };


    /**
     * Fetches the ads for the "xcb_stu" slot. On success it stores them, starts the display timer
     * and builds the banner; on failure the banner stays empty and this path starts no timer.
     */
    private void initBanner() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("adtype", "xcb_stu");
        AsyRequestData.get(GlobalParameter.httpBaseUrl+"/ad/GetPageAdview_jucheyou", hashMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Gson gson = new Gson();

                BannerAd exam = gson.fromJson(response, BannerAd.class);
                bannerAdItems = exam.getData();
                // initTimer does nothing while a timer exists, so this never adds a second one to
                // a running timer.
                initTimer();

                convenientBanner.setPages(new CBViewHolderCreator<BannerImgHolderView>() {
                    @Override
                    public BannerImgHolderView createHolder() {
                        return new BannerImgHolderView();
                    }
                }, exam.getData())
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The position indexes bannerAdItems, which holds the list these
                                // pages were built from.
                                String url = bannerAdItems.get(position).getUrl();
                                // A click is counted for every ad, including "#" ones; only a URL
                                // other than "#" opens WebviewActivity, with the URL as the "url"
                                // extra.
                                adClick(bannerAdItems.get(position).getId());
                                Log.d(TAG, "--onItemClick: url" + url);
                                if (!url.equals("#")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", url);
                                    intent.setClass(mActivity, WebviewActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            }

                        })
                        .startTurning(3000);
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Does the same as initBanner's success path for a list delivered through onNext: clicks read
     * from that list, and pages turn every 2000 ms. Completion and errors are ignored.
     */
    Observer<List<BannerAdItem>> observer = new Observer<List<BannerAdItem>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(final List<BannerAdItem> response) {
            bannerAdItems = response;
            initTimer();
            convenientBanner.setPages(new CBViewHolderCreator<BannerImgHolderView>() {
                @Override
                public BannerImgHolderView createHolder() {
                    return new BannerImgHolderView();
                }
            }, response)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String url = response.get(position).getUrl();
                            adClick(response.get(position).getId());

                            if (!url.equals("#")) {
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.setClass(mActivity, WebviewActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }

                    })
                    .startTurning(2000);
        }
    };

    /**
     * Acts only when a subscription exists and is still active, so repeated calls do nothing.
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 模板首页资讯
     */
    private void getHomeInformation() {
        // Cached news from the last successful load is shown first, so the list has content before
        // the network answers.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("home_news_json"))) {
            detailJson(PreferenceUtils.getString("home_news_json"));
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl +
                "/api/Information/GetInformationList?pdCode=HDJX_JXZX&from=app_index", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String string) {
                try {
                    JSONObject object = new JSONObject(string.toString());
                    String code = object.getString("code");
                    // This local data string shadows the class-list field of the same name.
                    String data = object.getString("data");

                    // Only code "0" counts as success; any other code leaves the cached list on
                    // screen.
                    if (code.equals("0")) {
                        //做json解析
                        JSONObject jsonObject = new JSONObject(data);
                        detailJson(jsonObject.getString("Result"));
                        //缓存资讯json
                        PreferenceUtils.setString("home_news_json", jsonObject.getString("Result"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String e) {
            }
        });


        //跑马灯
        AsyRequestData.post(GlobalParameter.httpxcbUrl +
                "/api/Information/GetInformationList?pdCode=HDJX_XYBK&from=hjapp_indexgd", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String string) {
                try {

                    Gson gson = new Gson();
                    MarqueeBean bean = gson.fromJson(string, MarqueeBean.class);
                    if (bean.getCode() == 0) {
                        // The old list object is emptied, and the reference is replaced by the
                        // response's result list, which is what the marquee receives.
                        list.clear();
                        list = bean.getData().getResult();
                        Log.e("HomeFragment", "processData: -------"+list.size() );
                        marqueeUtil.setData(list);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String e) {
            }
        });
    }

    /**
     * 数据解析填充
     *
     * @param string 资讯列表json
     */
    private void detailJson(String string) {
        datas = GsonUtils.fromOnlyJsonList(string, HomeInformation.class);
        // An empty result changes nothing, so the previous rows stay. The adapter is created on
        // the first non-empty list and reused afterwards through setLists.
        if (datas.size() > 0) {
            if (homeNewsAdapter == null) {
                homeNewsAdapter = new HomeNewsAdapter(mActivity, datas);
                listViewHome.setAdapter(homeNewsAdapter);
            } else {
                homeNewsAdapter.setLists(datas);
                homeNewsAdapter.notifyDataSetChanged();

            }
            DeviceUtils.setListViewHeightBasedOnChildren(listViewHome);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume follows view creation, when the banner data is responsible for
        // starting the timer.
        if (isFirst) {
            isFirst = false;
        } else {
            initTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the count and reports it; the next onResume starts a new timer from zero.
        cancleAndSubmit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing mirror pause and resume, so time is counted only while the fragment
        // is visible.
        if (hidden)
            cancleAndSubmit();
        else
            initTimer();
    }

    private void initTimer() {
        Log.d(TAG, "初始化Timer");
        // A cancelled Timer or TimerTask cannot be scheduled again. After cancleAndSubmit nulls
        // both, a new one of each is made here. While mTimer exists, the call does nothing.
        if (mTimer == null) {
            mTimer = new Timer();
            if (myTimeCount == null) {
                myTimeCount = new MyTimeCount();
            }
            // The first tick runs at once, then one tick every 1000 ms at a fixed rate.
            mTimer.scheduleAtFixedRate(myTimeCount, 0, 1000);
        }
    }

    /**
     * Runs on the Timer's own background thread and adds one per tick.
     */
    class MyTimeCount extends TimerTask {

        @Override
        public void run() {
            mTimeCount++;
            Log.d(TAG, "run: " + mTimeCount);
        }
    }

    /**
     * 退出时取消计时器，并提交上传浏览时间
     */
    private void cancleAndSubmit() {
        // This acts only while a timer is running, so a pause followed by a hide submits once, not
        // twice.
        if (mTimer != null) {
            if (myTimeCount != null) {
                myTimeCount.cancel();
                myTimeCount = null;
            }
            mTimer.cancel();
            mTimer = null;
            // Submission reads mTimeCount while building its parameters, so it must come before
            // the reset to zero.
            submitAdsTime();
            mTimeCount = 0;
        }
    }

    /**
     * 提交广告浏览时长
     */

    private void submitAdsTime() {
        String ids = "";
        String times = "";
        String showNums = "";
        // Every ad gets the same total seconds. shownum is the total divided by the ad count,
        // using integer division. Example: ads "a", "b", "c" and 10 seconds give adids "a,b,c",
        // seconds "10,10,10" and shownum "3,3,3". With no ads the loop never runs, so nothing is
        // divided by zero and all three values are sent empty.
        if (bannerAdItems != null) {
            int size = bannerAdItems.size();
            for (int i = 0; i < size; i++) {
                // A comma goes before every item except the first.
                if (i != 0) {
                    ids += ",";
                    times += ",";
                    showNums += ",";
                }
                ids += bannerAdItems.get(i).getId();
                times += mTimeCount;
                showNums += (mTimeCount / size);

            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("adids", ids);
        params.put("seconds", times);
        params.put("shownum", showNums);
        params.put("client", "1");
        Log.d(TAG, "id" + ids);
        Log.d(TAG, "seconds"+times);
        Log.d(TAG, "shownum"+showNums);

        // The response and any failure are only logged; nothing is retried.
        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/ad/AddShowRate", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Log.d(TAG, "processData: " + response);
            }

            @Override
            public void onFailure(String e) {
                Log.d(TAG, "onFailure: " + e);
            }
        });
    }

    /**
     * 广告点击计数
     *
     * @param id 广告id
     */
    private void adClick(String id) {
        // Records one click for the given ad id; the result is only logged.
        Map<String, String> params = new HashMap<>();
        params.put("Adid", id);
        params.put("client", "1");
        Log.d(TAG, "id" + id);


        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/ad/AddClickRate", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                Log.d(TAG, "processData: " + response);
            }

            @Override
            public void onFailure(String e) {
                Log.d(TAG, "onFailure: " + e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Events stop with the view, since onEventMainThread changes the badge view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * PopupWindow 显示题库提示
     */
    private void showPopWindow(View v) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.home_tiku_popwindow, null);
        // The button closes the tip and also sets the preference flag, which keeps onCreateView
        // from showing it again.
        contentView.findViewById(R.id.iv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                PreferenceUtils.setBoolean("HaijiaTiKuPopShow", true);
            }
        });
        // The first call builds a popup the size of the display and shows it. Later calls toggle
        // it: they dismiss it if it is showing, and otherwise dim the window and show it again.
        if (null == mPopupWindow) {
            Display d = mActivity.getWindowManager().getDefaultDisplay();
            mPopupWindow = new PopupWindow(contentView, d.getWidth(), d.getHeight());
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // Alpha 0.4 dims the whole activity window behind the popup. The dismiss listener
            // restores 1, so every dismissal undoes the dimming.
            params.alpha = 0.4f;
            mActivity.getWindow().setAttributes(params);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {  //添加pop窗口关闭事件
                    WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                    params.alpha = 1f;
                    mActivity.getWindow().setAttributes(params);
                }
            });
            mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            if (mPopupWindow.isShowing()) {

                mPopupWindow.dismiss();
            } else {
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.alpha = 0.4f;
                mActivity.getWindow().setAttributes(params);
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    }
}

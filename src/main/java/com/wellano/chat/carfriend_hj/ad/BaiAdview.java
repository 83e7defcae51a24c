/*
 * A RelativeLayout that fetches ad settings from the server, waits a delay the server gives, then
 * builds its ad close icon. It also acts as an AdObserver that shows or hides itself when the ad
 * state changes. startShowAd sends the request. A successful reply stores app_id, app_sec and
 * sleeptime and schedules initAdview after the delay, while a failed request calls initAdview at
 * once. Static helpers fill a shared map of per-screen ad switches from the Umeng online config
 * and reset the observer registry.
 */
package com.wellano.chat.carfriend_hj.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.Constants;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.JsonHelper;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:百度广告代码
 */
public class BaiAdview extends RelativeLayout implements AdObserver {

    protected static final String TAG = "BaiAdview";
    private String mAdShowEventName = "adShowDefualt";
    private String mAdClickEventName = "adClickDefualt";

    private String app_id;
    private String app_sec;
    private long sleeptime;
    private Context mContext;
    private String mAdControlName;

    /**
     * Shared by every instance; filled lazily by getAdcontrolFromUmeng and holding eight keys once
     * loaded.
     */
    public static Map<String, Boolean> adControlMap = new HashMap<String, Boolean>();//广告在各个界面是否开启的map

    public BaiAdview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * This constructor calls init and keeps the given show and click event names and ad control
     * name.
     */
    public BaiAdview(Context context, String showEventName, String clickEventName, String adControlName) {
        super(context);
        init(context);
        mAdShowEventName = showEventName;
        mAdClickEventName = clickEventName;
        mAdControlName = adControlName;
    }

    public BaiAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaiAdview(Context context) {
        super(context);
        init(context);
    }

    /**
     * All constructors route here, so mContext is set before any request or view building uses it.
     */
    private void init(Context context) {
        mContext = context;
    }

    /**
     * 此方法代表广告的展示
     *
     * @param adType : 广告类型
     */
    public void startShowAd(String adType) {
        requesControlInfo(adType);
    }

    /**
     * 请求服务器上百度广告信息
     *
     * @param adType:广告类型
     */
    private void requesControlInfo(String adType) {
        // Example: adType "banner" gives the query ?osname=android&adtype=banner, appended to
        // Constants.adPath.
        String extraPath = "?osname=android&adtype=" + adType;
        AsyRequestData.get(Constants.adPath + extraPath, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // 响应中含有app_sec，不输出响应内容
                    Logger.i(TAG, "ad--: received");
                    // getJSONObject, getString and getLong throw JSONException on a missing key or
                    // wrong type; the catch below only prints the trace, so that reply gets no
                    // delay and no initAdview.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    app_id = dataObj.getString("app_id");
                    app_sec = dataObj.getString("app_sec");
                    sleeptime = dataObj.getLong("sleeptime");
                    // new Handler() binds to the looper of the thread running processData, so
                    // initAdview runs there after the sleep rather than on the sleeping thread.
                    delayShowAd(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            initAdview();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request skips the delay and builds the view immediately.
                initAdview();
            }
        });
    }

    /**
     * 延迟加载广告
     *
     * @param handler:延迟结束后通知加载广告的Handler
     */
    public void delayShowAd(final Handler handler) {
        // Sleeping happens on a new thread so the caller is not blocked; sleeptime is read when
        // the thread runs and is taken as milliseconds.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(sleeptime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An interrupt ends the wait early, but the message is still sent.
                handler.sendEmptyMessage(0);//通知Handler加载广告
            }
        }.start();

    }

    /**
     * 初始化广告view
     */
    private void initAdview() {

        //添加广告的关闭图标以及相关事件
        ImageView close_img = new ImageView(mContext);
        close_img.setImageResource(R.drawable.ad_close_icon);
        close_img.setVisibility(View.GONE);
        // The close icon only gets a click handler when the SystemConfig preference AdViewClosable
        // is true; when the key is absent it reads false and the icon has no handler.
        boolean asd_closable = mContext.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).getBoolean("AdViewClosable", false);
        if (asd_closable) {
            close_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the whole ad layout, not just the icon.
                    setVisibility(View.GONE);
                }
            });
        }
        // 25dp is converted to pixels for a square icon; setMargins takes pixels, so the right
        // margin of 10 is not scaled by screen density.
        int widthAndHeight = DeviceUtils.dip2px(mContext, 25);
        LayoutParams ad_close_params = new LayoutParams(widthAndHeight, widthAndHeight);
        ad_close_params.addRule(ALIGN_PARENT_RIGHT);
        ad_close_params.addRule(CENTER_VERTICAL);
        ad_close_params.setMargins(0, 0, 10, 0);
        close_img.setLayoutParams(ad_close_params);
    }

    @Override
    public void onChangeAdState(String type, boolean isOpen) {
        if (isOpen) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private static void getAdcontrolFromUmeng(Context context) {
        // Reads the online config parameter adcontrol, which is parsed below as a JSON object of
        // booleans.
        String adcontrolStr = MobclickAgent.getConfigParams(context, "adcontrol");
        if (!TextUtils.isEmpty(adcontrolStr)) {
            JSONObject adcontrolJson = JsonHelper.loadJSON(adcontrolStr);
            final boolean open_everytime = JsonHelper.getBoolean(adcontrolJson, "open_everytime");
            boolean bookcar = JsonHelper.getBoolean(adcontrolJson, "bookcar");
            boolean bookcar_promise = JsonHelper.getBoolean(adcontrolJson, "bookcar_promise");
            boolean bookcar_train = JsonHelper.getBoolean(adcontrolJson, "bookcar_train");
            boolean bookexam = JsonHelper.getBoolean(adcontrolJson, "bookexam");
            boolean bookexam_promise = JsonHelper.getBoolean(adcontrolJson, "bookexam_promise");
            boolean lesson_promise = JsonHelper.getBoolean(adcontrolJson, "lesson_promise");
            boolean book_lesson = JsonHelper.getBoolean(adcontrolJson, "book_lesson");

            adControlMap.put("open_everytime", open_everytime);
            adControlMap.put("bookcar", bookcar);
            adControlMap.put("bookcar_promise", bookcar_promise);
            adControlMap.put("bookcar_train", bookcar_train);
            adControlMap.put("bookexam", bookexam);
            adControlMap.put("bookexam_promise", bookexam_promise);
            adControlMap.put("lesson_promise", lesson_promise);
            adControlMap.put("book_lesson", book_lesson);
        } else {
            adControlMap.put("open_everytime", true);
            adControlMap.put("bookcar", true);
            adControlMap.put("bookcar_promise", true);
            adControlMap.put("bookcar_train", true);
            adControlMap.put("bookexam", true);
            adControlMap.put("bookexam_promise", true);
            adControlMap.put("lesson_promise", true);
            adControlMap.put("book_lesson", true);
        }
    }

    public static boolean isOpenAdEveryTime(Context context) {
        // Loads the map only while it is empty; either branch of getAdcontrolFromUmeng stores
        // open_everytime, so later calls reuse the cached value.
        if (adControlMap.size() == 0) {
            getAdcontrolFromUmeng(context);
        }
        if (adControlMap.size() == 0) {
            return true;
        } else {
            // Unboxes the stored Boolean; for example, an empty adcontrol config stores true here,
            // and this returns true.
            return adControlMap.get("open_everytime");
        }

    }

    /**
     * 初始化Umeng广告控制  且清除所有观察者
     */
    public static void initAdControl(Context context) {

        if (adControlMap.size() == 0) {
            getAdcontrolFromUmeng(context);
        }
        Logger.i(TAG, "initAdControl openEveryTime:" + adControlMap.get("open_everytime"));
        // Clearing the registry after loading the switches drops every view registered before this
        // call, so views must register again afterwards to get state changes.
        AdBeObserver.getInstance().removeAllObservers();
    }


}

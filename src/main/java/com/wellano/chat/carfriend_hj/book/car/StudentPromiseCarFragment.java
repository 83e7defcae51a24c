/*
 * Shows a student's booked driving-practice sessions in a pull-to-refresh list and lets each one
 * be cancelled. requestPromiseCars fetches the bookings, removes duplicates and sorts them with
 * getCollection, stores them in the shared carInfo field, and installs a fresh MyAdapter that
 * reads that field for every row. A row's cancel button asks for confirmation and then calls
 * cancleBook with a dotted key. When the server accepts, cancleBook reloads the list and notifies
 * the hosting activity through DataChanged. Other server codes on the list request open a
 * verification dialog, a debug toast or a tip dialog.
 */
package com.wellano.chat.carfriend_hj.book.car;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ad.BaiAdview;
import com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 学员取消约车Fragment
 */

public class StudentPromiseCarFragment extends Fragment {

    private static final String TAG = " StudentPromiseCarActivity";
    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd so the analytics start and end events
     * pair up under one name.
     */
    private String pageName = "StudentPromiseCarActivity";
    private MyAdapter adapter;
    private List<String> dataList;
    /**
     * Shared between requestPromiseCars, which replaces it after each successful load, and
     * MyAdapter, which reads it by position; it is null until the first successful load.
     */
    private List<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> carInfo;
    private MyListView lv_promise;
    /**
     * Lets the first onResume skip a reload, because init has already started a request when the
     * view was created.
     */
    private boolean isFirst=true;
    private ImageView lv_no_promise;
    /**
     * Set in onAttach and used only after a successful cancel, so the host screen can refresh its
     * own data.
     */
    private DataChanged dataChanged;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DataChanged; any other activity makes this cast throw
        // ClassCastException.
        dataChanged= (DataChanged) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookcar_promise_car_layout1, null);
        lv_promise = (MyListView) view.findViewById(R.id.lv_promise);
        lv_no_promise = (ImageView) view.findViewById(R.id.lv_no_promise);

        // init sets the adapter and starts the first load; setListener then wires refresh and
        // retry, which reuse the same request.
        init();
        setListener();
        return view;
    }

    //初始化布局
    protected void init() {
        // carInfo is still null here, so this adapter reports zero rows until a response replaces
        // it.
        adapter = new MyAdapter();
       lv_promise .setAdapter(adapter);
       lv_promise .setDividerHeight(0);
        //请求数据
        PromtTools.showProgressDialog(getActivity(), "信息加载中..");
        requestPromiseCars();

        // =============广告位实现============
        BaiAdview adview = new BaiAdview(getActivity(), "约车已约页面广告展示", "约车已约页面广告点击","bookcar_train");
       lv_promise .setAdView(adview);
        // =========广告位实现==============

    }

    //设置listener
    protected void setListener() {
       // Pull-to-refresh calls the same request; its callbacks end the refresh animation with
       // onRefreshComplete on every outcome.
       lv_promise .setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
               requestPromiseCars();
            }
        });
      // The empty-state image doubles as a retry button, so it shows a progress dialog first, as
      // in init.
      lv_no_promise .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              //没有数据的时候点击重试
              PromtTools.showProgressDialog(getActivity(), "信息加载中..");
              requestPromiseCars();
          }
      });
    }



    @Override
    public void onResume() {
        // On later resumes, such as returning from another screen, the list reloads to pick up
        // changes made elsewhere.
        if(!isFirst){
            requestPromiseCars();
        }
        isFirst=false;
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }



    //时间去重
    private List<String> getDate(List<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> carInfo) {
        // Collects each distinct YYRQ value and returns them sorted in String order; an empty
        // input gives an empty list.
        Set<String> set = new HashSet<String>();
        List<String> list = new ArrayList<String>();
        for (
                com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo info : carInfo) {
            set.add(info.getYYRQ());
        }
        for (String str : set) {

            list.add(str);

        }
        Collections.sort(list);
        return list;
    }
    //对象去重
    private List<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> getCollection(List<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> carInfo){
        List<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> list = new ArrayList<>();
        // Which entries count as duplicates depends on PromiseTrainInfo's equals and hashCode; the
        // HashSet drops the server order.
        Set<com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo> set = new HashSet<>();

        for (
                com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo info : carInfo) {

            set.add(info);
        }
        for (com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo info:set){
            list.add(info);
        }
        // Restores a stable order using PromiseTrainInfo's natural ordering, which this call needs
        // it to be Comparable for.
        Collections.sort(list);
        return list;
    }


    /**
     * 取消预约
     */
    private void cancleBook(String lsh) {
        // lsh is the dotted key built in the adapter's confirm handler; it is sent as the "params"
        // value together with the student account.
        String url = PreferenceUtils.getBookUrl()+"/KM2/ClyyDelete?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", lsh);
        params.put("xxzh", PreferenceUtils.getXxzh());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String responseInfo) {
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Code "0" means the booking was removed: the list reloads from the server and
                    // the host is told through refreshData(0). Any other code shows the server's
                    // message, and a response that cannot be parsed shows the network error text.
                    if ("0".equals(code)) {
                        PromtTools.showToast(getActivity(), "取消成功");
                        requestPromiseCars();
                        dataChanged.refreshData(0);
                    } else {
                        PromtTools.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    PromtTools.showToast(getActivity(), R.string.net_error);
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.showToast(getActivity(), error);
            }
        });
    }

    /**
     * 发送退车推送消息
     */
    private void sendTuiCheMsg(final String lsh) {
        // Builds a push notification for a fixed group tag from the qx_date, qx_time and qx_chehao
        // fields, which getView rewrites each time it builds a row. The reply is only logged.
        String url = GlobalParameter.httpBaseUrl + "/baidupushapi/pushmsg";
        Map<String, String> params = new HashMap<String, String>();

        // Stores the group tag in a global so that other code reading GlobalParameter sees the
        // same tag sent below.
        GlobalParameter.tuiCheTagId = "115001tui_che_tip";

        String msgTitle = PreferenceUtils.getJxmc() + "空车提醒";
        String msgContent = "日期" + qx_date + "时段" + qx_time + "车号" + qx_chehao;
        params.put("title", msgTitle);
        params.put("grouptag", "115001tui_che_tip");
        params.put("content", msgContent);

        params.put("chehao", qx_chehao);

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String responseInfo) {
                Logger.e(TAG, "退车msg ok" + responseInfo);
            }

            @Override
            public void onFailure(String error) {

                Logger.e(TAG, "退车msg failure:" + error);
            }
        });
    }

    //请求已约的车辆服务
    void requestPromiseCars() {
        // ISExercise "0" together with the student account asks the server for that student's
        // booked sessions.
        String url = PreferenceUtils.getBookUrl()+"/Exam/ListForISExerciseList?";
        String xxzh = PreferenceUtils.getXxzh();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ISExercise", "0");
        params.put("xxzh", xxzh);

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String responseInfo) {
                PromtTools.closeProgressDialog();
                try {
                    org.json.JSONObject jsonObject = new JSONObject(responseInfo);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if ("0".equals(code)) {
                        // Parsing happens only after the code check, so error responses never
                        // replace the current list.
                        carInfo = JsonService.getPromiseJsonData(responseInfo, getActivity());
                        //有了数据显示listview,隐藏没有数据图标
                        if (carInfo != null&&carInfo.size()>0) {
                            //对象去重
                            carInfo = getCollection(carInfo);
                            // A new adapter is installed instead of notifying the old one, which
                            // makes every visible row rebuild from the new carInfo.
                            adapter = new MyAdapter();
                            lv_promise .setAdapter(adapter);
                            lv_promise .setVisibility(View.VISIBLE);
                            lv_no_promise.setVisibility(View.GONE);
                        } else {//没有数据，显示提示图标
                            // A null or empty result shows the image, which is also the retry
                            // target set in setListener.
                            lv_no_promise.setVisibility(View.VISIBLE);
                            lv_promise.setVisibility(View.GONE);
                        }
                    } else if ("111".equals(code)) {//用户异地登录，需要显示验证码重新登陆
                        // Code 111 opens the verification dialog; codes other than 0, 110 and 111
                        // fall through to the tip dialog below.
                        showVerify(message);
                    }
                    else if ("110".equals(code)) {
                        PromtTools.showDebugToast(getActivity(), message);
                    } else {
                        //权限不足或是未绑定
                        showAuthoFailure(message);
                    }
                } catch (Exception e) {
                    // A parse or view failure is reported with the generic network error text
                    // instead of crashing the callback.
                    e.printStackTrace();
                    PromtTools.showToast(getActivity(), R.string.net_error);
                }
                //请求结束，关闭加载动画
                finally{
                    // Runs on every path through processData, so the progress dialog and the
                    // pull-to-refresh animation end even after a bad response.
                    PromtTools.closeProgressDialog();
                   lv_promise.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(String error) {
                // A request failure shows the error text and also ends the refresh animation, so
                // the list does not stay in its refreshing state.
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getActivity(), error);
                lv_promise.onRefreshComplete();
            }
        });
    }
    /**
     * Held in a field so the listener below can reach the same dialog to submit or dismiss it.
     */
    AppVertifyDialog verifyDialog;
    protected void showVerify(String message){
        verifyDialog =new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(message);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                // Both result callbacks are empty, so a finished verification neither reloads the
                // list nor closes the dialog from here.
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {
                    @Override
                    public void verifySuccess() {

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
    public void showAuthoFailure(String message){
        // The confirm listener is empty, so the dialog only shows the server's message.
        AppTipDialog tipDialog=new AppTipDialog(getActivity(),message);
        tipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        tipDialog.show();
    }

    /**
     * listView的适配器
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returning 0 while carInfo is null lets the list render before any data arrives.
            if (carInfo != null) {
                return carInfo.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return carInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //得到内容View
            View content = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bookcar_promise_car_item, null);
            //得到时间和星期的TextView
            final TextView tv = (TextView) content.findViewById(R.id.tv_promise_date);
            // Each call inflates a fresh row and ignores convertView, so every row is built from
            // scratch.
            TextView xin_qi = (TextView) content.findViewById(R.id.xin_qi);
            final LinearLayout ll = (LinearLayout) content.findViewById(R.id.ll_promise_show_data);
            final Button bt_bookCar = (Button) content.findViewById(R.id.bt_yuyue);
            bt_bookCar.setText("取消");

            //得到时间和星期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // Uses the Date(String) constructor, which parses YYRQ with Date.parse and throws
            // IllegalArgumentException for text it cannot read.
            Date d = new Date(carInfo.get(position).getYYRQ());
            final String time_select = sdf.format(d);
            String week = TimeRender.getWeekOfDate(d);
            //设置时间和星期
            tv.setText(time_select);
            xin_qi.setText(week);
            int start=0;
            // When the formatted date is longer than four characters, only its last five
            // characters are kept for the push message text.
            if(time_select.length()>4){
                start = time_select.length() - 5;
            }
            qx_date=time_select.substring(start,time_select.length());

            //循环添加车辆和时间信息布局
            View item_child = View.inflate(getActivity().getApplicationContext(), R.layout.bookcar_promise_car_item_sub, null);

            //得到时间和车辆标识的TextView
            TextView tv_date = (TextView) item_child.findViewById(R.id.tv_date);
            TextView tv_flag = (TextView) item_child.findViewById(R.id.tv_flag);

            //得到时间和车辆标识
            String stime = carInfo.get(position).getDTNAME();
            final String time = carInfo.get(position).getXNSDNAME();
            Logger.i(TAG, time);
            final String chehao = carInfo.get(position).getCNBH();
            final String jlc = carInfo.get(position).getJLCBH();
            final String timeSlot = carInfo.get(position).getXNSD();
            Logger.i(TAG, timeSlot);
            //设置时间和标识
            tv_date.setText(time);
            tv_flag.setText(chehao);

            // The formatted date, not the raw YYRQ, goes into the cancel key.
            final String _yyrq=time_select;
            // These fields hold the values of whichever row getView built most recently.
            qx_time=time;
            qx_chehao=chehao;
            bt_bookCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "你确定要取消" + time_select + " " + time + "的车吗?";
                    AppTipDialog queryDialog = new AppTipDialog(getActivity(), "取消预约", msg);
                    queryDialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
                        @Override
                        public void onConfirm() {

                            // The key joins the student account, the coach car number, the
                            // formatted date and the time slot with dots, ending in a trailing
                            // dot.
                            String params = PreferenceUtils.getXxzh() + "." +jlc+"."+
                                    _yyrq+"." +timeSlot+"."  ;
                            cancleBook(params);

                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    queryDialog.show();
                }
            });
            //指定item位置添加布局
            ll.addView(item_child);
            return content;
        }
    }
    /**
     * Written by getView and read by sendTuiCheMsg to fill in the notification's date, time and
     * car number.
     */
    private String qx_date;
    private String qx_time;
    private String qx_chehao;
}

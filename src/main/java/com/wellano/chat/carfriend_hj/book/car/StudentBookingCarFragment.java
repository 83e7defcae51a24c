/*
 * Shows a student's bookable training slots as a pull-to-refresh list grouped by date, with a
 * ticking clock of the booking server's time, and opens a car-selection screen when a free slot is
 * tapped. onCreateView starts a once-a-second timer, asks the server for its time, then runs init,
 * which loads the slot list through newRequestCarList. Pull-to-refresh, a passed verify code and
 * an EventBus event with value 1 all reload the list the same way. The parsed response is held in
 * carInfo, which the adapter reads for every row, and the last training type is held in type so
 * reloads and bookings reuse it. The timer and the EventBus registration last from onCreateView
 * until onDestroyView.
 */
package com.wellano.chat.carfriend_hj.book.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.book.bean.BookingCarInfo;
import com.wellano.chat.carfriend_hj.book.engine.BookingCarPathUtils;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.wellano.chat.carfriend_hj.view.NoticeView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StudentBookingCarFragment extends Fragment {
    protected static final String TAG = "StudentBookingCarActivity";
    public static final int REQUEST_CODE = 1;
    private MyListView lv_Booking;
    private BookingCarInfo carInfo;
    private MyAdapter adapter;
    /**
     * Reset to empty on refresh if null and passed unchanged to the car-selection screen; nothing
     * else in this class assigns it.
     */
    private String cnbh = "";
    private DataChanged dataChanged;
    private Timer timer;
    private NoticeView noticc_school_time;
    private String pageName = "StudentBookingCarFragment";
    private boolean isFirst = true;
    /**
     * Server time in epoch seconds: set by getServerTime and advanced by one on every timer tick,
     * so the clock keeps running without new server calls.
     */
    private long serviceTime = 0;
    /**
     * Attempts left for fetching server time; every response, success or failure, uses one, and
     * retries stop once it reaches zero.
     */
    private int getTimeCount = 5;
    /**
     * Training type of the last list request; newRequestCarList overwrites it first, so later
     * reloads reuse it. It starts empty, so the first load sends an empty trainType.
     */
    private String type = "";
    /**
     * Slot code for the last tapped slot, filled in the click handler by matching the shown slot
     * name; being a field, it keeps its previous value when no name matches.
     */
    String time1 = "";
    /**
     * True only after a server-time reply parses; while false the notice shows the failure text
     * instead of the clock.
     */
    private boolean getTimeOk = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DataChanged; any other host fails the cast, which
            // is rethrown as ClassCastException so attaching stops at once.
            dataChanged = (DataChanged) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        View contentView;

        contentView = inflater.inflate(R.layout.bookcar_booking_layout, null);
        noticc_school_time = (NoticeView) contentView.findViewById(R.id.book_notice);
        noticc_school_time.setVisibility(View.VISIBLE);
        noticc_school_time.setHeightWrapText();
        noticc_school_time.hideIcons();

        timer = new Timer();
        // Fires immediately and then every 1000 ms; each tick posts to TimeTask's handler, which
        // redraws the clock.
        timer.schedule(new TimeTask(), 0, 1000);
        // Runs alongside the list load; until it answers, ticks count up from a serviceTime of 0
        // and the notice shows the failure text because getTimeOk is still false.
        getServerTime();

        lv_Booking = (MyListView) contentView.findViewById(R.id.lv_Booking);
        lv_Booking.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReQuery();
            }
        });
        // Must come after lv_Booking is looked up, because init sets the adapter on it and starts
        // the first load.
        init();

        return contentView;
    }

    protected void init() {
        adapter = new MyAdapter();
        lv_Booking.setAdapter(adapter);
        lv_Booking.setDividerHeight(0);
        BookingCarPathUtils.getPath(PreferenceUtils.getXxzh(), "", BCGlobalParams.XLID);
        // The first load sends no extra params and the current type, which is empty on a fresh
        // fragment.
        newRequestCarList(null, type);
    }

    // 刷新
    private void ReQuery() {
        if (cnbh == null) {
            cnbh = "";
        }
        newRequestCarList(null, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    void newRequestCarList(Map<String, String> params, String trainType) {
        // Stored before any checks, so reloads and the booking bundle use this type even when this
        // request stops early.
        type = trainType;
        // Every exit below closes this dialog: both early returns and both request callbacks.
        PromtTools.showProgressDialog(getActivity(), "数据加载中...");
        if (!DeviceUtils.isNetWorkAvailable(getActivity())) {
            PromtTools.closeProgressDialog();
            PromtTools.showToast(getActivity(), "网络未连接");
            // Also ends the pull-to-refresh state, which would otherwise stay active after the
            // early return.
            lv_Booking.onRefreshComplete();
            return;
        }
        // Without a configured base URL nothing is sent; a tip dialog appears instead.
        if (TextUtils.isEmpty(PreferenceUtils.getBookUrl())) {
            PromtTools.closeProgressDialog();
            showBaseUrlNull();
            return;
        }
        String url = PreferenceUtils.getBookUrl() + "/KM2/ClYyTimeSectionUIQuery2?";
        // Callers may pass extra params, as the verify path does; trainType and xxzh are added on
        // top and overwrite any keys with the same names.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("trainType", trainType);
        params.put("xxzh", PreferenceUtils.getXxzh());
        Log.d("bookcar", PreferenceUtils.getXxzh());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    Log.d("bookcar", result);
                    // Code "0" carries the list, which replaces carInfo and redraws; "111" asks
                    // for a verify code and reloads after it passes; every other code, including
                    // "110" and "1", shows the server message in a tip dialog.
                    if ("0".equals(code)) {
                        carInfo = JsonService.getJsionData(result, getActivity().getApplicationContext());
                        // An empty date list still reaches notifyDataSetChanged after the toast,
                        // so the old rows are cleared.
                        if (carInfo.getYyrqlsit().size() == 0) {
                            Toast.makeText(getActivity(), "您所在驾校未放量！", Toast.LENGTH_LONG).show();
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("111".equals(code)) {
                        showVerify(message);
                    } else if ("110".equals(code)) {
                        showAuthoFailure(message);
                    } else if (code.equals("1")) {
                        showAuthoFailure(message);
                    } else {
                        showAuthoFailure(message);
                    }
                } catch (Exception e) {
                    // A missing code or message field or malformed JSON lands here with a toast,
                    // and carInfo and the list stay as they were.
                    if (TextUtils.isEmpty(e.toString())) {
                        PromtTools.showToast(getActivity(), R.string.net_error);
                    } else {
                        PromtTools.showToast(getActivity(), "数据解析异常！");
                    }
                    e.printStackTrace();
                } finally {
                    // Ends the refresh state whether parsing worked or threw.
                    lv_Booking.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
                PromtTools.closeProgressDialog();
                // A toast appears only when the failure message is empty; the refresh state ends
                // either way.
                if (TextUtils.isEmpty(msg)) {
                    PromtTools.showToast(getActivity(), "服务请求异常，请重新启动软件");
                }
                lv_Booking.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches the server's current time into serviceTime. Failures retry at once while attempts
     * remain: starting from 5, failures take the count to 4, 3, 2 and 1 with a retry each, and the
     * fifth failure leaves 0 and stops, so at most five requests go out. A reply that fails to
     * parse uses an attempt but does not retry.
     */
    private void getServerTime() {
        AsyRequestData.get(PreferenceUtils.getBookUrl() + "/api/GetServiceDate", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                getTimeCount--;
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    serviceTime = obj.getLong("data");
                    // Set only after the value parsed, so a bad reply leaves the notice in its
                    // failure state.
                    getTimeOk = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                getTimeOk = false;
                getTimeCount--;
                if (getTimeCount > 0) {
                    getServerTime();
                }
            }
        });
    }

    private void showBaseUrlNull() {
        AppTipDialog dialog = new AppTipDialog(getActivity(), "无没获取信息!\n 请退出重试或重新绑定学习号，再试");

        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
            }
        });

        dialog.show();
    }

    /**
     * Held in a field so the nested confirm and submit callbacks reach the same dialog instance.
     */
    AppVertifyDialog verifyDialog;

    /**
     * Shown for code "111" with the server message as title. On confirm the entered code is
     * submitted; success reloads the list with one extra query entry and the current type, failure
     * shows a toast.
     */
    protected void showVerify(String title) {
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(title);
        verifyDialog.setDimiss(false);
        verifyDialog.setConfirmBtnListener(new AppVertifyDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {

                    @Override
                    public void verifySuccess() {
                        Map<String, String> map = new HashMap<>();
                        map.put("bbbbb", "xcbphone_api_debug");
                        newRequestCarList(map, type);
                    }

                    @Override
                    public void verifyFailed() {
                        Toast.makeText(getActivity(), "验证码输入有误!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        verifyDialog.show();
    }

    /**
     * Shows the server message for every code other than "0" and "111"; confirming does nothing
     * further.
     */
    public void showAuthoFailure(String msg) {
        AppTipDialog dialog = new AppTipDialog(getActivity(), msg);

        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
            }
        });

        dialog.show();

    }

    /**
     * One row per booking date in carInfo's date list; each row gets one sub-row for every slot
     * entry carrying the same date string.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first successful load sets carInfo.
            if (carInfo != null) {
                return carInfo.getYyrqlsit().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            // Only reached for positions below getCount, so carInfo is set by then.
            return carInfo.getYyrqlsit().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View converview, ViewGroup arg2) {
            View view = null;
            final ViewHolder holder;
            if (converview == null || !(view instanceof LinearLayout)) {
                view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bookcar_booking_car_item, null);
                holder = new ViewHolder();
                holder.bookingDate = (TextView) view.findViewById(R.id.tv_booking_date);
                holder.xin_qi = (TextView) view.findViewById(R.id.xin_qi);
                holder.showData = (LinearLayout) view.findViewById(R.id.ll_booking_show_data);
                view.setTag(holder);
            } else {
                view = converview;
                holder = (ViewHolder) view.getTag();
            }
            // 设置预约日期
            // 获取List集合中的预约日期
            final String yyrq = carInfo.getYyrqlsit().get(position).getYyrq();

            // 将从Json获得预约日期转换成年月日的格式显示到布局上
            final String bookingDay_new = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(yyrq));

            // 获取List集合中的星期几的数据
            final String xin_qi = carInfo.getYyrqlsit().get(position).getDisplayWeek();

            // The date text comes from new Date(String), so yyrq must be in a form that legacy
            // parser accepts; any other form throws IllegalArgumentException out of getView.
            holder.bookingDate.setText(bookingDay_new);

            // 设置成几的数据显示到布局上
            holder.xin_qi.setText(xin_qi);

            // Dates are matched by exact string equality, so a date with no slot entries shows
            // only its header.
            for (int i = 0; i < carInfo.getUidatas().size(); i++) {
                // 将预约日期相同的数据添加到同一个布局显示

                if (carInfo.getUidatas().get(i).getYyrq().equals(yyrq)) {
                    // 将item2布局添加到booking_show_data.xml界面上
                    View item2 = View.inflate(getActivity().getApplicationContext(), R.layout.bookcar_booking_car_item_sub, null);
                    // 获取item2布局中的控件View

                    TextView tv_date = (TextView) item2.findViewById(R.id.tv_date);
                    // The remaining count SL is shown here in every button state.
                    TextView tv_number = (TextView) item2.findViewById(R.id.tv_flag);
                    Button bt_yuyue = (Button) item2.findViewById(R.id.bt_yuyue);

                    // 获取List集合中的预约时间段
                    String xnsd = carInfo.getUidatas().get(i).getXnsd();
                    // 获取List集合中的剩余数数据

                    final String SL = carInfo.getUidatas().get(i).getSL();
                    // 获取时间段和预约剩余数的方法，将时间段和预约剩余数两条同一个预约日期的item布局显示到同一个预约日期上显示
                    for (int j = 0; j < carInfo.getXnsdlist().size(); j++) {
                        // Maps the slot code to its display name; without a match the label keeps
                        // its layout default.
                        if (xnsd.equals(carInfo.getXnsdlist().get(j).getXnsd())) {
                            tv_date.setText(carInfo.getXnsdlist().get(j).getXnsdName());
                        }

                        // 根据是否生成、是否已约和剩余数设置预约按钮状态
                        if (!carInfo.getUidatas().get(i).isCreate()) {
                            // States are checked in order: not generated, then already booked,
                            // then a count of exactly "0", then bookable. Disabled states get
                            // black text, and only the bookable state gets a click listener.
                            bt_yuyue.setText("未生成");
                            tv_number.setText(SL);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);
                        } else if (carInfo.getUidatas().get(i).getIsBpked()) {
                            bt_yuyue.setText("已约");
                            tv_number.setText(SL);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);
                        } else if (SL.equals("0")) {
                            // SL is compared as text, so only the exact string "0" counts as full.
                            bt_yuyue.setText("无");
                            tv_number.setText(SL);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);
                        } else {
                            tv_number.setText(SL);
                            bt_yuyue.setText("预约");

                            bt_yuyue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // The button's parent must be the RelativeLayout holding
                                    // tv_date; the slot name is read back from that label at click
                                    // time.
                                    RelativeLayout hangcar = (RelativeLayout) arg0.getParent();
                                    String time = ((TextView) hangcar.findViewById(R.id.tv_date)).getText().toString().trim();
                                    String xinqi = holder.xin_qi.getText().toString();
                                    for (int j = 0; j < carInfo.getXnsdlist().size(); j++) {
                                        // Reverse lookup from display name to slot code; if names
                                        // repeat, the last match wins.
                                        if (time.equals(carInfo.getXnsdlist().get(j).getXnsdName())) {
                                            time1 = carInfo.getXnsdlist().get(j).getXnsd();
                                        }
                                    }
                                    Intent intent = new Intent(getActivity(), SelectedCarActivity.class);
                                    Logger.i(TAG, "打开选车界面");
                                    Bundle bundle = new Bundle();
                                    // date is the formatted yyyy年MM月dd日 text, not the raw yyrq
                                    // value.
                                    bundle.putString("date", bookingDay_new);
                                    bundle.putString("time", time);
                                    bundle.putString("time1", time1);
                                    bundle.putString("cnbh", cnbh);
                                    bundle.putString("xinqi", xinqi);
                                    bundle.putString("type", type);

                                    intent.putExtras(bundle);
                                    // Started for a result under REQUEST_CODE, with the bundle
                                    // keys above as the data the selection screen receives.
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                            });
                        }

                    }
                    // Each matching slot is appended to this date row's container.
                    holder.showData.addView(item2);

                }

            }
            return view;
        }

    }

    /**
     * Holds one date row's views and is stored in that row's tag.
     */
    public static class ViewHolder {
        TextView bookingDate;
        LinearLayout showData;
        TextView xin_qi;

    }

    /**
     * Only posts an empty message from run(); all drawing happens in the handler, because Timer
     * calls run() on its own background thread and views must be changed on the main thread.
     */
    private class TimeTask extends TimerTask {
        /**
         * A Handler built without a looper binds to the thread that creates TimeTask, here the
         * main thread in onCreateView, so handleMessage runs there.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    long localTime = System.currentTimeMillis() / 1000;
                    // Advances the held server time by one second per tick, matching the 1000 ms
                    // timer period.
                    serviceTime = serviceTime + 1;
                    // Positive means the server is behind the phone (慢); zero or negative means
                    // equal or ahead (快).
                    long sTime = localTime - serviceTime; // 本地时间-服务器时间

                    String showTime = TimeRender.fomateDate("yy-MM-dd HH:mm:ss", new Date(serviceTime * 1000));
                    // For sTime 3725: s = 5, m = 62 % 60 = 2, h = 1, giving (比手机时间慢1时2分5秒). For
                    // sTime -65, Java remainder and division keep the sign, so abs gives s = 5 and
                    // m = 1, giving (比手机时间快1分5秒). For sTime 0 every part is zero and no suffix is
                    // added.
                    int s = (int) Math.abs((sTime % 60));
                    int m = (int) Math.abs((sTime / 60) % 60);
                    int h = (int) Math.abs(((sTime / 60) / 60)) % 60;
                    String SJ = "";
                    if (sTime > 0) {
                        if (s != 0) {
                            SJ = "(比手机时间慢" + s + "秒)";
                            if (m != 0) {
                                SJ = "(比手机时间慢" + m + "分" + s + "秒)";
                                if (h != 0) {
                                    SJ = "(比手机时间慢" + h + "时" + m + "分" + s + "秒)";
                                }
                            }
                        } else if (m != 0) {
                            SJ = "(比手机时间慢" + m + "分" + s + "秒)";
                            if (h != 0) {
                                SJ = "(比手机时间慢" + h + "时" + m + "分)";
                            }
                        } else if (h != 0) {
                            SJ = "(比手机时间慢" + h + "时)";
                        }
                    } else {
                        if (s != 0) {
                            SJ = "(比手机时间快" + s + "秒)";
                            if (m != 0) {
                                SJ = "(比手机时间快" + m + "分" + s + "秒)";
                                if (h != 0) {
                                    SJ = "(比手机时间快" + h + "时" + m + "分" + s + "秒)";
                                }
                            }
                        } else if (m != 0) {
                            SJ = "(比手机时间快" + m + "分)";
                            if (h != 0) {
                                SJ = "(比手机时间快" + h + "时" + m + "分)";
                            }
                        } else if (h != 0) {
                            SJ = "(比手机时间快" + h + "时)";
                        }
                    }

                    // The clock is written first and then replaced while no server time has
                    // parsed, so the later call decides what shows.
                    noticc_school_time.setNoticeContent("驾校时间:" + showTime + SJ);
                    if (!getTimeOk) {
                        noticc_school_time.setNoticeContent("无法获取服务器时间");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events and timer ticks once the view is gone, so the handler no longer writes into
        // the old notice view.
        EventBus.getDefault().unregister(this);
        timer.cancel();
    }

    @Subscribe
    public void onEventMainThread(Integer index) {
        // Only the value 1 reloads the list with the current type. The Integer is unboxed for the
        // comparison, so a null event would throw.
        if (index == 1)
            newRequestCarList(null, type);
    }

}

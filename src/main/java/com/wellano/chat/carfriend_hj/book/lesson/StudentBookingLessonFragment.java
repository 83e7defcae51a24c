/*
 * Shows the student's bookable lessons from the booking server and a clock of the server's time
 * that ticks every second. onCreateView starts the clock and the server-time request, then init
 * wires the list and calls getKmInfo. getKmInfo stores yykm, kmmc and isbk in BCGlobalParams, and
 * getDataList then fills lessonInfo using those values. MyAdapter builds one row per lesson from
 * lessonInfo and BCGlobalParams.isbk, and each row's button opens a dialog whose confirm calls
 * confirmBook. After a successful booking the host activity is told through
 * DataChanged.refreshData(1) and the list is fetched again. The host activity must implement
 * DataChanged, which onAttach checks.
 */
package com.wellano.chat.carfriend_hj.book.lesson;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.book.bean.LessonBean;
import com.wellano.chat.carfriend_hj.book.bean.YYSKBean;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.custom.CustomDialog;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.JsonHelper;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.wellano.chat.carfriend_hj.view.NoticeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentBookingLessonFragment extends Fragment {

    /**
     * Log tag passed to Logger in this fragment's request callbacks.
     */
    protected static final String TAG = "StudentBookingLessonActivity";
    private MyListView lv_Booking;
    /**
     * Null until the first successful list response, and replaced as a whole on each later
     * success; getCount treats null as an empty list.
     */
    private List<YYSKBean> lessonInfo;

    private MyAdapter adapter;
    /**
     * Holds the day container of the most recently opened booking dialog; each dialog's confirm
     * button reads the children of whatever this field points to when it is pressed.
     */
    private LinearLayout bl_dialog_ll;
    private Context mContext;

    private NoticeView noticc_school_time;
    /**
     * Created in onCreateView and cancelled in onDestroy, so the clock ticks only between those
     * two callbacks.
     */
    private Timer timer;
    /**
     * Lets onResume skip the reload on the first resume, because onCreateView has already started
     * a load through getKmInfo.
     */
    private boolean isFirst = true;
    /**
     * Server time in seconds, since the tick compares it with System.currentTimeMillis() / 1000;
     * it stays 0 until getServerTime succeeds and is advanced by one on every tick.
     */
    private long serviceTime = 0;
    /**
     * Attempts left for getServerTime; every response decrements it, and only failures retry while
     * it stays above zero, so at most five requests are made.
     */
    private int getTimeCount = 5;
    /**
     * While false the notice shows the "no server time" text instead of the clock, so the text
     * keeps the initial 0 from being displayed as a real time.
     */
    private boolean getTimeOk = false;
    /**
     * The host activity, set in onAttach and used after a booking succeeds.
     */
    private DataChanged dataChanged;

    @Override
    public void onAttach(Activity activity) {
        // The activity is cast here so that a host which does not implement DataChanged fails at
        // attach time rather than at the first booking.
        super.onAttach(activity);
        try {
            dataChanged = (DataChanged) activity;
        } catch (Exception e) {
            // Any failure of the cast is rethrown as a ClassCastException with the activity's text
            // in the message.
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity doubles as the context for toasts, MobclickAgent calls and the TextViews
        // created in getView.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.bookcar_booking_layout, null);
        noticc_school_time = (NoticeView) view.findViewById(R.id.book_notice);
        noticc_school_time.setVisibility(View.VISIBLE);
        noticc_school_time.setHeightWrapText();
        noticc_school_time.hideIcons();
        // The first tick runs at once and then every 1000 ms; until the server time arrives,
        // getTimeOk is false and the notice shows the failure text.
        timer = new Timer();
        timer.schedule(new TimeTask(), 0, 1000);
        // Runs alongside the list loading and updates only the clock fields.
        getServerTime();
        lv_Booking = (MyListView) view.findViewById(R.id.lv_Booking);
        // Must run after lv_Booking is assigned, because init sets the adapter and the refresh
        // listener on it.
        init();

        return view;
    }

    /**
     * 初始化约课列表
     */
    protected void init() {
        // The adapter reads lessonInfo on each call, so later loads only need notifyDataSetChanged
        // instead of a new adapter.
        adapter = new MyAdapter();
        lv_Booking.setAdapter(adapter);
        lv_Booking.setDividerHeight(0);
        // A pull-to-refresh reloads the list with no extra query parameters; getDataList resets
        // the refresh header in every outcome.
        lv_Booking.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.e(TAG, "onRefresh");
                getDataList(null);
            }
        });
        // The list load is chained inside getKmInfo's success path so that BCGlobalParams.yykm is
        // set before the list is queried.
        getKmInfo();
    }

    /**
     * Loads the student's subject (yykm, kmmc) and the whole-period flag isbk into global params,
     * then the list of that subject. The list queries and the adapter read these values.
     */
    private void getKmInfo() {
        // The query string starts with "?", and AsyRequestData is given the base URL and the
        // parameter map separately.
        String url = PreferenceUtils.getBookUrl() + "/Student/GetXySkkm?";
        Map<String, String> params = new HashMap<>();
        params.put("zip", "true");
        params.put("os", "an");
        params.put("xxzh", PreferenceUtils.getXxzh());

        // On success the dialog stays open and is closed by getDataList's callback; the code
        // "111", code "110", exception and failure paths close it here.
        PromtTools.showProgressDialog(getActivity(), "信息加载中..");
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    String code = obj.getString("code");
                    String msg = obj.getString("message");
                    if ("0".equals(code)) { // 获取数据成功
                        JSONArray jArr = obj.getJSONArray("data");
                        // Each element overwrites the same three globals, so with several elements
                        // the last one wins, and an empty array leaves the previous values in
                        // place.
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jo = jArr.getJSONObject(i);
                            BCGlobalParams.yykm = jo.getString("yykm");
                            BCGlobalParams.kmmc = jo.getString("kmmc");
                            BCGlobalParams.isbk = jo.getString("isbk");
                        }
                        // Loads the list only after the globals are set; the null argument means
                        // no extra parameters.
                        getDataList(null);
                    } else if ("111".equals(code)) { // 学员身份异常
                        PromtTools.closeProgressDialog();
                        showVerify(msg);
                    } else if ("110".equals(code)) {
                        PromtTools.closeProgressDialog();
                        PromtTools.showDebugToast(getActivity(), msg);
                    } else {
                        showAuthoFailure(msg);
                    }

                } catch (Exception e) {
                    PromtTools.closeProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                PromtTools.closeProgressDialog();
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 查询预约课程
     *
     * @param params
     */
    void getDataList(Map<String, String> params) {
        // Read from the global set by getKmInfo, so calling this before getKmInfo succeeds sends
        // whatever value the global already holds.
        String classNo = BCGlobalParams.yykm;
        // Returns early only when both the base URL and the subject value are empty; it also
        // closes the progress dialog that getKmInfo may have left open.
        if (TextUtils.isEmpty(PreferenceUtils.getBookUrl()) && TextUtils.isEmpty(classNo)) {
            PromtTools.closeProgressDialog();
            return;
        }

        String url = PreferenceUtils.getBookUrl() + "/Student/YySkQuery?";
        // A null map is replaced by a new one; a map passed in by the caller is changed in place
        // by the two puts below.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("yykm", classNo);
        params.put("xxzh", PreferenceUtils.getXxzh());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String content) {
                Logger.i(TAG, "getDateList onsuccess:\n" + content);
                PromtTools.closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if ("0".equals(code)) {
                        // Replaces the list with the parsed lessons; an empty result keeps the
                        // empty list and adds a long toast asking the user to wait.
                        lessonInfo = JsonService.getBookLessonData(content, getActivity().getApplicationContext());
                        if (lessonInfo.size() == 0) {
                            Toast.makeText(getActivity(), "还没有新的课程，请耐心等候", Toast.LENGTH_LONG).show();
                        }
                        // Redraws the rows from the new lessonInfo; the server-code branches below
                        // leave the list unchanged.
                        adapter.notifyDataSetChanged();
                    } else if ("111".equals(code)) {
                        showVerify(message);
                    } else if ("110".equals(code)) {
                        PromtTools.showToast(mContext, message);
                    } else {
                        showAuthoFailure(message);
                    }

                } catch (Exception e) {
                    // Any parse error, including one thrown inside JsonService, ends here and
                    // shows the "school has not opened bookings" toast instead of the server
                    // message.
                    e.printStackTrace();
                    PromtTools.showToast(mContext, "你所在驾校没有放量，请联系驾校！");
                } finally {
                    // Runs on every outcome of a received response, so the pull-to-refresh header
                    // never stays in its loading state.
                    lv_Booking.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String content) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, content);
                // The old lessonInfo is kept on failure, so this redraws the previous rows and
                // resets the header.
                adapter.notifyDataSetChanged();
                lv_Booking.onRefreshComplete();
            }
        });

    }

    /**
     * 预约课程
     *
     * @param qsid
     * @param str
     */
    private void confirmBook(String qsid, String str) {

        // qsid identifies the lesson row and str lists its chosen days, for example "123" from the
        // whole-period dialog or "1,3" from the per-day dialog.
        String url = PreferenceUtils.getBookUrl() + "/Student/StuYySkAdd?";
        String xxzh = PreferenceUtils.getXxzh();
        String yykm = BCGlobalParams.yykm;
        Map<String, String> params = new HashMap<String, String>();
        params.put("yykm", yykm);
        params.put("yyrqxh", str);
        params.put("qsid", qsid);
        params.put("zip", "true");
        params.put("xxzh", xxzh);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String content) {
                try {
                    Logger.i(TAG, "confirmBook content:" + content);
                    // Uses JsonHelper rather than JSONObject directly; the branch below compares
                    // the code with "0" only.
                    JSONObject json = JsonHelper.loadJSON(content);
                    String cmd = JsonHelper.getString(json, "code");
                    String msg = JsonHelper.getString(json, "message");
                    if ("0".equals(cmd)) {
                        // Argument 1 asks the host activity to refresh its booked-lessons view, as
                        // the trailing note says.
                        dataChanged.refreshData(1);//刷新 已约课程
                        PromtTools.showToast(mContext, "预约成功");
                        MobclickAgent.onEvent(mContext, "约课成功");
                        // Reloads this fragment's list so the booked row's button shows its new
                        // state.
                        getDataList(null);
                        getDataList(null);
                    } else {
                        // Any non-zero code counts as a failed booking for MobclickAgent and shows
                        // the server's message.
                        MobclickAgent.onEvent(mContext, "约课失败");
                        PromtTools.showToast(mContext, msg);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String content) {
                // Network failure shows a fixed "booking failed" toast instead of the content
                // passed in.
                PromtTools.showToast(mContext, "预约失败");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the Handler no longer receives messages that would
        // touch the notice view.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume after the first, so bookings made elsewhere show up when the
        // user returns.
        if (!isFirst)
            getDataList(null);
        isFirst = false;
        // MobclickAgent's onResume here is paired with onPause below for session tracking.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    /**
     * Builds one row per YYSKBean; each LessonBean day of the row adds a date column and a count
     * column, and the button's handler and state come from BCGlobalParams.isbk.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (lessonInfo != null) {
                return lessonInfo.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Assumes lessonInfo is non-null, which holds whenever getCount has returned a
            // positive count.
            return lessonInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView != null && view instanceof LinearLayout) {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();

            } else {
                view = LayoutInflater.from(
                        getActivity().getApplicationContext()).inflate(
                        R.layout.booklesson_list_item, null);
                holder = new ViewHolder();
                holder.booklesson_ll = (LinearLayout) view
                        .findViewById(R.id.booklesson_ll_date);
                holder.booklesson_ll_sl = (LinearLayout) view
                        .findViewById(R.id.booklesson_ll_sl);
                holder.booklesson_tv_name = (TextView) view
                        .findViewById(R.id.booklesson_tv_name);
                holder.booklesson_bt_yuyue = (Button) view
                        .findViewById(R.id.booklesson_bt_yuyue);

                view.setTag(holder);
            }
            // The row title is getQsName followed directly by getXnsdName, with no separator.
            holder.booklesson_tv_name.setText(lessonInfo.get(position)
                    .getQsName() + lessonInfo.get(position).getXnsdName());
            // Highest SL among the row's days, filled only in the isbk branch, where a zero
            // maximum marks the row as having nothing left.
            int max = 0;
            // Any isbk other than "true", ignoring case, takes the first branch, whose dialog
            // books every day of the row; "true" takes the second branch, where days are chosen
            // one by one.
            if (!BCGlobalParams.isbk.equalsIgnoreCase("true")) {
                // Each day adds its date to booklesson_ll and its SL count to booklesson_ll_sl,
                // each with weight 1, so the two columns line up day by day.
                for (int j = 0; j < lessonInfo.get(position).getQsInfo().size(); j++) {
                    final LessonBean bean = lessonInfo.get(position).getQsInfo().get(j);
                    // qsid belongs to the row, not to the day, so every iteration captures the
                    // same value.
                    final String qsid = lessonInfo.get(position).getQsid();

                    TextView month = new TextView(mContext);
                    month.setTextSize(14);
                    month.setTextColor(getActivity().getResources().getColor(
                            android.R.color.black));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
                    month.setLayoutParams(params);
                    month.setText(bean.getDisplayYyrq());
                    holder.booklesson_ll.addView(month);

                    TextView count = new TextView(mContext);
                    count.setTextSize(14);
                    count.setTextColor(getActivity().getResources().getColor(
                            android.R.color.black));
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
                    count.setLayoutParams(params1);
                    count.setText(String.valueOf(bean.getSL()));
                    holder.booklesson_ll_sl.addView(count);

                    // The listener and the button text are set again on each day, so the last day
                    // decides them; for example with SL values 3 then 0 the row ends with "无" and
                    // a disabled button.
                    if (bean.getSL() > 0) {
                        holder.booklesson_bt_yuyue
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                                getActivity());
                                        View view = getActivity()
                                                .getLayoutInflater()
                                                .inflate(
                                                        R.layout.booklesson_dialog_layout,
                                                        null);
                                        bl_dialog_ll = (LinearLayout) view
                                                .findViewById(R.id.bl_dialog_ll);
                                        // position is captured by the click handler and read when
                                        // the button is pressed, so the row's current lessonInfo
                                        // entry is the one shown.
                                        for (int i = 0; i < lessonInfo.get(position)
                                                .getQsInfo().size(); i++) {
                                            View date_view = getActivity().getLayoutInflater().inflate(R.layout.booklesson_dialog_date, null);
                                            TextView booklessonText = (TextView) date_view.findViewById(R.id.booklesson_date);
                                            ToggleButton toggleButton = (ToggleButton) date_view.findViewById(R.id.booklesson_tb);
                                            toggleButton.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            LessonBean bean = lessonInfo.get(position).getQsInfo().get(i);
                                            // The tag holds the day's zero-based index; the
                                            // confirm handler uses its child position instead.
                                            toggleButton.setTag(i);
                                            booklessonText.setText("第" + (i + 1) + "天：");

                                            toggleButton.setText(bean.getDisplayYyrq());
                                            toggleButton.setTextOn(bean
                                                    .getDisplayYyrq());
                                            toggleButton.setTextOff(bean
                                                    .getDisplayYyrq());
                                            // Checked and not clickable, so every day is shown
                                            // selected and the user cannot change it.
                                            toggleButton.setChecked(true);
                                            toggleButton.setClickable(false);
                                            toggleButton.setTextColor(getResources().getColor(R.color.white));
                                            bl_dialog_ll.addView(date_view);
                                        }

                                        builder.setTitle("提示！")
                                                .setContentView(view)
                                                .setNegativeButton(
                                                        "取消",
                                                        new android.content.DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .setPositiveButton(
                                                        "确定",
                                                        new android.content.DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // 1234567
                                                                String TAG = "";
                                                                // Builds the day string by joining 1-based indexes
                                                                // with no separator, for example "123" for three
                                                                // days; at ten or more days the numbers run
                                                                // together, as in "12345678910".
                                                                for (int i = 0; i < bl_dialog_ll.getChildCount(); i++) {
                                                                    TAG = TAG + (i + 1);
                                                                }
                                                                confirmBook(
                                                                        qsid, TAG);
                                                                dialog.dismiss();
                                                            }
                                                        }).create().show();
                                    }
                                });
                        //选中颜色
                        if (bean.getIsBpked_SK() == 1) {
                            holder.booklesson_bt_yuyue.setText("已约");
                            int gray = getResources().getColor(R.color.bookcar_nocar_text);
                            holder.booklesson_bt_yuyue.setTextColor(gray);
                            holder.booklesson_bt_yuyue.setEnabled(false);
                        } else {
                            holder.booklesson_bt_yuyue.setText("预约");
                            holder.booklesson_bt_yuyue.setEnabled(true);
                        }
                    } else {
                        // A day with SL 0 or less shows "无" and disables the button.
                        holder.booklesson_bt_yuyue.setText("无");
                        int gray = getResources().getColor(R.color.bookcar_nocar_text);
                        holder.booklesson_bt_yuyue.setTextColor(gray);
                        holder.booklesson_bt_yuyue.setEnabled(false);
                    }
                }
            } else {
                // Per-day branch: each day is drawn in the same way, and the dialog lets the user
                // pick which of the row's days to book.
                for (int j = 0; j < lessonInfo.get(position).getQsInfo().size(); j++) {
                    final LessonBean bean = lessonInfo.get(position).getQsInfo().get(j);
                    final String qsid = lessonInfo.get(position).getQsid();

                    TextView month = new TextView(mContext);
                    month.setTextSize(14);
                    month.setTextColor(getActivity().getResources().getColor(
                            android.R.color.black));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
                    month.setLayoutParams(params);
                    month.setText(bean.getDisplayYyrq());
                    holder.booklesson_ll.addView(month);
                    // Tracks the largest SL so far; the button state below uses it to tell a row
                    // with nothing left from one with open places.
                    if (bean.getSL() > max) {
                        max = bean.getSL();
                    }
                    TextView count = new TextView(mContext);
                    count.setTextSize(14);
                    count.setTextColor(getActivity().getResources().getColor(
                            android.R.color.black));
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
                    count.setLayoutParams(params1);
                    count.setText(String.valueOf(bean.getSL()));
                    holder.booklesson_ll_sl.addView(count);

                    // As in the other branch, each day replaces the listener, and every copy
                    // captures the same position and qsid.
                    holder.booklesson_bt_yuyue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            View view = getActivity().getLayoutInflater().inflate(R.layout.booklesson_dialog_layout, null);
                            bl_dialog_ll = (LinearLayout) view.findViewById(R.id.bl_dialog_ll);
                            // Each day of the row becomes a toggle whose text shows the day's
                            // getDisplayYyrq in both states.
                            for (int i = 0; i < lessonInfo.get(position).getQsInfo().size(); i++) {
                                View date_view = getActivity().getLayoutInflater().inflate(R.layout.booklesson_dialog_date, null);
                                TextView booklessonText = (TextView) date_view.findViewById(R.id.booklesson_date);
                                ToggleButton toggleButton = (ToggleButton) date_view.findViewById(R.id.booklesson_tb);
                                LessonBean bean = lessonInfo.get(position).getQsInfo().get(i);
                                toggleButton.setTag(i);
                                booklessonText.setText("第" + (i + 1) + "天：");

                                toggleButton.setText(bean.getDisplayYyrq());
                                toggleButton.setTextOn(bean.getDisplayYyrq());
                                toggleButton.setTextOff(bean.getDisplayYyrq());
                                // A day with IsBkCheck 1 starts checked when SL is positive and
                                // unchecked when it is 0, and stays clickable; any other IsBkCheck
                                // makes the toggle unclickable, so it keeps its starting state.
                                if (bean.getIsBkCheck() == 1) {
                                    if (bean.getSL() > 0) {
                                        toggleButton.setChecked(true);
                                    }
                                } else {
                                    toggleButton.setClickable(false);
                                }
                                // Attached after setChecked, so the colour change runs only on the
                                // user's later toggles and not for the starting state.
                                toggleButton.setOnCheckedChangeListener(new toggleButtonListener(toggleButton));
                                bl_dialog_ll.addView(date_view);

                            }

                            builder.setTitle("提示！").setContentView(view)
                                    .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 1,2,3,4,5,6,7
                                    String TAG = "";
                                    // Collects the 1-based positions of the checked toggles joined
                                    // by commas, for example children 0 and 2 checked give "1,3";
                                    // with none checked the string stays empty and is still sent
                                    // to confirmBook.
                                    for (int i = 0; i < bl_dialog_ll.getChildCount(); i++) {
                                        View view = bl_dialog_ll.getChildAt(i);
                                        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.booklesson_tb);
                                        if (toggleButton.isChecked()) {
                                            if (i < bl_dialog_ll.getChildCount()) {
                                                if (!TAG.equals("")) {
                                                    TAG += ",";
                                                }
                                                TAG = TAG + (i + 1);
                                            }
                                        }
                                    }
                                    // Sends the comma list for this row's qsid; the reply handling
                                    // and list reload happen in confirmBook.
                                    confirmBook(qsid, TAG);
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    });
                    //选中颜色
                    if (bean.getIsBpked_SK() == 1) {
                        holder.booklesson_bt_yuyue.setText("已约");
                        int gray = getResources().getColor(R.color.bookcar_nocar_text);
                        holder.booklesson_bt_yuyue.setTextColor(gray);
                        holder.booklesson_bt_yuyue.setEnabled(false);
                    } else if (bean.getIsBpked_SK() == 0) {
                        // max already covers every day up to this one, so on the last iteration it
                        // is the maximum SL of the whole row.
                        if (max == 0) {
                            holder.booklesson_bt_yuyue.setText("无");
                            int gray = getResources().getColor(R.color.bookcar_nocar_text);
                            holder.booklesson_bt_yuyue.setTextColor(gray);
                            holder.booklesson_bt_yuyue.setEnabled(false);
                        } else {
                            holder.booklesson_bt_yuyue.setText("预约");
                        }
                    }
                }
            }
            return view;
        }

    }

    /**
     * Caches the row's two column containers, its title and its booking button.
     */
    class ViewHolder {
        LinearLayout booklesson_ll;
        LinearLayout booklesson_ll_sl;
        TextView booklesson_tv_name;
        Button booklesson_bt_yuyue;
    }

    /**
     * Expects the response's "data" field as a long in seconds; a success decrements the attempt
     * count without retrying, and a parse error leaves getTimeOk unchanged.
     */
    private void getServerTime() {
        AsyRequestData.get(PreferenceUtils.getBookUrl() + "/api/GetServiceDate", null,
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String content) {
                        getTimeCount--;
                        try {
                            JSONObject json = new JSONObject(content);
                            serviceTime = json.getLong("data");
                            getTimeOk = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        Logger.i(TAG, "getServerTime onFailure:" + content);
                        getTimeOk = false;
                        getTimeCount--;
                        // With five attempts, four failures in a row still retry and the fifth
                        // stops, so the request is sent at most five times.
                        if (getTimeCount > 0) {
                            getServerTime();
                        }
                    }
                });
    }

    /**
     * TimerTask runs on the Timer's thread; the Handler, built without a Looper while onCreateView
     * runs on the main thread, moves each tick onto that thread so the notice view can be updated.
     */
    private class TimeTask extends TimerTask {
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    StringBuilder diffStr = new StringBuilder();
                    // Phone time in whole seconds, the same unit as serviceTime.
                    long time = System.currentTimeMillis() / 1000;  //手机时间
                    // Advances the server clock one second per tick, so no request is needed after
                    // the first successful fetch.
                    serviceTime = serviceTime + 1;
                    // A positive diff means the server is behind the phone ("慢"), zero or negative
                    // that it is ahead or equal ("快"); for example phone 1000 and server 925 give
                    // diff 75.
                    long diff = time - serviceTime;
                    String timeStr = TimeRender.fomateDate("yy-MM-dd HH:mm:ss", new Date(serviceTime * 1000));
                    // With diff 75 this gives second 15, minute 1 and hour 0; Math.abs makes all
                    // three non-negative for either sign of diff.
                    int second = (int) Math.abs(diff % 60);
                    int minute = (int) Math.abs(diff / 60 % 60);
                    int hour = (int) Math.abs(diff / 60 / 60) % 60;
                    // The nested checks pick the largest non-zero unit and rebuild the text; diff
                    // 75 leads to "(比手机时间慢1分15秒)", and a diff of exactly 0 appends nothing.
                    if (diff > 0) {
                        if (second != 0) {
                            diffStr.append("(比手机时间慢").append(second).append("秒)");
                            if (minute != 0) {
                                diffStr = new StringBuilder();
                                diffStr.append("(比手机时间慢").append(minute).append("分").append(second).append("秒)");
                                if (hour != 0) {
                                    diffStr = new StringBuilder();
                                    diffStr.append("(比手机时间慢").append(hour).append("时").append(minute).append("分").append(second).append("秒)");
                                }
                            }
                        } else if (minute != 0) {
                            diffStr.append("(比手机时间慢").append(minute).append("分").append(second).append("秒)");
                            if (hour != 0) {
                                diffStr = new StringBuilder();
                                diffStr.append("(比手机时间慢").append(hour).append("时").append(minute).append("分)");
                            }
                        } else if (hour != 0) {
                            diffStr.append("(比手机时间慢").append(hour).append("时)");
                        }
                    } else {
                        if (second != 0) {
                            diffStr.append("(比手机时间快").append(second).append("秒)");
                            if (minute != 0) {
                                diffStr = new StringBuilder();
                                diffStr.append("(比手机时间快").append(minute).append("分").append(second).append("秒)");
                                if (hour != 0) {
                                    diffStr = new StringBuilder();
                                    diffStr.append("(比手机时间快").append(hour).append("时").append(minute).append("分").append(second).append("秒)");
                                }
                            }
                        } else if (minute != 0) {
                            diffStr.append("(比手机时间快").append(minute).append("分)");
                            if (hour != 0) {
                                diffStr = new StringBuilder();
                                diffStr.append("(比手机时间快").append(hour).append("时").append(minute).append("分)");
                            }
                        } else if (hour != 0) {
                            diffStr.append("(比手机时间快").append(hour).append("时)");
                        }
                    }
                    // The clock text is set first, and the check below replaces it whenever the
                    // server time has not been fetched.
                    noticc_school_time.setNoticeContent("驾校时间:" + timeStr + diffStr.toString());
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
            // Posts an empty message each second so the formatting above runs on the Handler's
            // thread.
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * ToggleButton 默认选中显示白色文字，未选中默认显示黑色文字
     */
    private class toggleButtonListener implements
            CompoundButton.OnCheckedChangeListener {

        /**
         * The toggle whose text colour this listener updates: white when checked, black when
         * unchecked.
         */
        private ToggleButton button;

        public toggleButtonListener(ToggleButton button) {
            this.button = button;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                button.setTextColor(Color.BLACK);
            }
        }

    }

    /**
     * 认证失效，需要重新认证
     */
    AppVertifyDialog verifyDialog;

    /**
     * Created on each call and stored in verifyDialog so the listeners below can reach it;
     * setDimiss(false) is passed before it is shown.
     */
    protected void showVerify(String msg) {
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(msg);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {

            @Override
            public void onConfirm() {
                // Submits the verification code; both result callbacks are empty, so neither
                // success nor failure triggers a reload here.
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
                // Cancelling only dismisses the dialog; the list is left as it was.
                verifyDialog.dismiss();
            }
        });
        verifyDialog.show();
    }

    /**
     * 验证失败
     */
    public void showAuthoFailure(String msg) {
        // Shows the server message; confirming finishes the host activity, which also closes this
        // fragment.
        AppTipDialog confirmDialog = new AppTipDialog(getActivity(), msg);
        confirmDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        confirmDialog.show();
    }
}

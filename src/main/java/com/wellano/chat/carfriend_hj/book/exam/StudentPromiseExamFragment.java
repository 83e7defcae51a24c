/*
 * Shows the student's booked exams for the current subject in a pull-to-refresh list and lets each
 * one be cancelled. requestPromiseCars queries the booking server, getPromiseJsonData turns the
 * reply into PromiseTrainInfo items, and MyAdapter renders them; an empty result shows a tappable
 * placeholder image instead. A row's cancel button asks for confirmation, then cancleBook calls
 * the delete endpoint, reloads the list and tells the host activity through DataChanged. Server
 * codes 111 and 1 route to the verification dialog and the failure dialog, shared by both
 * requests.
 */
package com.wellano.chat.carfriend_hj.book.exam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ad.BaiAdview;
import com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentPromiseExamFragment extends Fragment {
    private static final String TAG = " StudentPromiseExamActivity";
    private String pageName = "StudentPromiseExamFragment";

    /**
     * Lets onResume skip its reload on the first resume, because onCreateView has already started
     * one through init.
     */
    private boolean isFirst = true;

    private Context mContext;
    private MyListView lv_promise;
    private ImageView lv_no_promise;

    /**
     * Replaced as a whole by each successful query; the adapter reads it directly and is only
     * created once this holds a non-empty list.
     */
    private List<PromiseTrainInfo> carInfo;
    private MyAdapter adapter;
    private View view;
    /**
     * The host activity, bound in onAttach; it receives refreshData(0) after a successful
     * cancellation.
     */
    private DataChanged dataChanged;
    /**
     * Kept in a field so the dialog's own listeners can call submitVerifyCode and dismiss on the
     * same instance.
     */
    AppVertifyDialog verifyDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement DataChanged; any failed cast is rethrown as
            // ClassCastException so the problem shows up at attach time.
            dataChanged = (DataChanged) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnDataChangedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View fragview = inflater.inflate(R.layout.bookcar_promise_car_layout1, null);
        lv_promise = (MyListView) fragview.findViewById(R.id.lv_promise);
        lv_no_promise = (ImageView) fragview.findViewById(R.id.lv_no_promise);
        // Runs after both views are found, since init and setListener use lv_promise and
        // lv_no_promise immediately.
        init();
        setListener();
        return fragview;
    }

    protected void init() {
        lv_promise.setDividerHeight(0);
        // The progress dialog stays up until one of the request callbacks closes it.
        PromtTools.showProgressDialog(getActivity(), "信息加载中..");
        requestPromiseCars();
    }

    protected void setListener() {
        // Pull-to-refresh reloads through the same request; the callbacks call onRefreshComplete
        // to end the refresh indicator.
        lv_promise.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPromiseCars();
            }
        });

        // 点击图片，可以刷新页面
        lv_no_promise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示进度
                PromtTools.showProgressDialog(getActivity(), "信息加载中..");
                requestPromiseCars();
            }
        });

        // The ad view is handed to the list, which decides where to show it.
        BaiAdview baiAdview = new BaiAdview(getActivity(),
                "约考已约页面广告展示", "约考已约页面广告点击",
                "bookexam_promise");
        lv_promise.setAdView(baiAdview);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 首次进入时数据已在 init 中加载
        if (!isFirst) {
            // Later resumes reload so bookings changed elsewhere, for example on another tab, show
            // up here.
            requestPromiseCars();
        }
        isFirst = false;

        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(mContext);
    }

    /**
     * Inflates a fresh row for every position and reads fields straight from carInfo, so it must
     * not outlive a carInfo that has been replaced by null.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carInfo.size();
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

            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            view = inflater.inflate(R.layout.bookexam_promise_item, null);
            TextView promiseCars = (TextView) view.findViewById(R.id.tv_promise_examtype);
            TextView promiseTrain = (TextView) view.findViewById(R.id.xin_qi);
            Button promiseButton = (Button) view.findViewById(R.id.bt_yuyue);

            // YYRQ must be at least ten characters long, because only its first ten are used as
            // the date part below.
            final String bookingDay = carInfo.get(position).getYYRQ();

            final String time = carInfo.get(position).getXNSD();
            final String xnsdName = carInfo.get(position).getXNSDNAME();

            promiseCars.setText(carInfo.get(position).getKMNAME());
            // Keeps the date portion only, then parses it with the legacy Date(String)
            // constructor.
            String day = bookingDay.substring(0, 10);


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

            Date date = new Date(day);
            // This formatted day is reused three ways: on the row, in the confirmation message and
            // as the yyrq parameter of the cancel request.
            final String bookingDay_new = sdf.format(date);
            promiseTrain.setText(bookingDay_new + " " + TimeRender.getWeekOfDate(date) + " " + xnsdName);

            // Every row in this list is an existing booking, so the button is always a cancel
            // action.
            promiseButton.setText("取消");

            final int startIndex = bookingDay_new.length() > 4 ? 4 : bookingDay_new.length();

            promiseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    String msg = "你确定要取消" + bookingDay_new + " " + xnsdName + "的考试吗?";
                    AppTipDialog tipDialog = new AppTipDialog(getActivity(), "取消预约", msg);
                    tipDialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {

                        @Override
                        public void onConfirm() {


                            // The cancel request sends the reformatted day rather than the raw
                            // YYRQ, the row's XNSD code as xnsd, and the subject from the global
                            // KMID as examtype.
                            Map<String, String> parmas = new HashMap<String, String>();
                            parmas.put("yyrq", bookingDay_new);
                            parmas.put("examtype", String.valueOf(BCGlobalParams.KMID));
                            parmas.put("xnsd", time);

                            cancleBook(parmas);

                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    tipDialog.show();


                }
            });

            return view;
        }

    }

    /**
     * Sends a delete request for one booking; a null map is replaced by an empty one, and xxzh is
     * always put last, so it overrides any caller-supplied value.
     */
    private void cancleBook(Map<String, String> params) {

        // 取消预约
        String url = PreferenceUtils.getBookUrl() + "/Exam/KsYyDelete";
        

        String XXZH = PreferenceUtils.getXxzh();

        //传递参数
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("xxzh", XXZH);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String data) {
                Logger.i(TAG, "cancleBook:" + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Code 0 means success, 111 asks for verification, 1 shows the failure dialog,
                    // and anything else only produces a debug toast.
                    if ("0".equals(code)) {
                        PromtTools.showToast(mContext, "取消预约成功");
                        // Reloads this list and notifies the host so other pages showing the same
                        // bookings can refresh.
                        requestPromiseCars();
                        dataChanged.refreshData(0);
                    } else if ("111".equals(code)) {
                        showVerify(message);
                    } else if ("1".equals(code)) {
                        showAuthoFailure(message);
                    } else {
                        PromtTools.showDebugToast(getActivity(), message);
                    }

                } catch (Exception e) {
                    // 网络返回数据异常
                    PromtTools.showToast(mContext, R.string.net_error);
                }

            }

            @Override
            public void onFailure(String error) {
                PromtTools.showToast(mContext, error);
            }
        });
    }

    /**
     * Queries the bookings for the stored account and the current subject; every callback path
     * closes the progress dialog and ends the pull-to-refresh.
     */
    void requestPromiseCars() {
        String url = PreferenceUtils.getBookUrl() + "/Exam/KsYyQuery?";
        
        String XXZH = PreferenceUtils.getXxzh();
        String kslx = String.valueOf(BCGlobalParams.KMID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("xxzh", XXZH);
        params.put("examType", kslx);
        // The sfyk value is fixed for this page.
        params.put("sfyk", "2");

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String data) {
                // Cleared before parsing so a parse exception cannot leave the spinner or refresh
                // header stuck; the finally block repeats this harmlessly.
                PromtTools.closeProgressDialog();
                lv_promise.onRefreshComplete();

                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.getString("code");
                    String message = json.getString("message");

                    // Code 110 is deliberately ignored and leaves the current list unchanged,
                    // while any other nonzero code, not only 1, goes to the failure dialog.
                    if ("0".equals(code)) {

                        // A null result here means the parser hit an error, and it is shown the
                        // same way as an empty list.
                        carInfo = getPromiseJsonData(data, mContext);
                        if (carInfo == null || carInfo.size() <= 0) {
                            lv_no_promise.setVisibility(View.VISIBLE);
                            lv_promise.setVisibility(View.GONE);
                            return;
                        }
                        // A new adapter is set on each load instead of notifying the old one, so
                        // the list always reflects the newly assigned carInfo.
                        adapter = new MyAdapter();
                        lv_promise.setAdapter(adapter);
                        lv_promise.setVisibility(View.VISIBLE);
                        lv_no_promise.setVisibility(View.GONE);

                    } else if ("111".equals(code)) {
                        showVerify(message);
                    } else if ("110".equals(code)) {
                        // 不做处理
                    } else {
                        showAuthoFailure(message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // 网络返回数据异常
                    PromtTools.showToast(mContext, R.string.net_error);
                } finally {
                    PromtTools.closeProgressDialog();
                    lv_promise.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, error);
                lv_promise.onRefreshComplete();
            }
        });
    }

    /**
     * Expects a JSON object with data.Result as an array; if any element lacks one of the six read
     * keys, the whole list is discarded and null is returned. For example, three items where the
     * third has no KMNAME yields null, not two items.
     */
    public List<PromiseTrainInfo> getPromiseJsonData(String sid, Context context) {
        try {
            Logger.i(TAG, "getPromiseJsonData" + sid);
            JSONObject jsonObject = new JSONObject(sid);
            JSONArray jsonArray = jsonObject.getJSONObject("data")
                    .getJSONArray("Result");
            List<PromiseTrainInfo> promiseTrainInfoList = new ArrayList<PromiseTrainInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Logger.e(TAG, "getPromiseJsonData:" + i);
                PromiseTrainInfo bookingTrainInfo = new PromiseTrainInfo();
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                // 订单信息
                bookingTrainInfo.setYYRQ(jsonobject.getString("YYRQ"));

                // The XM value is stored through setNAME.
                String name = jsonobject.getString("XM");

                bookingTrainInfo.setNAME(name);
                bookingTrainInfo.setXXZH(jsonobject.getString("XXZH"));
                bookingTrainInfo.setXNSD(jsonobject.getString("XNSD"));
                bookingTrainInfo.setXNSDNAME(jsonobject.getString("XNSDNAME"));
                bookingTrainInfo.setKMNAME(jsonobject.getString("KMNAME"));

                promiseTrainInfoList.add(bookingTrainInfo);
            }
            return promiseTrainInfoList;
        } catch (Exception e) {
            Logger.e(TAG, "解释出错:" + e.toString());
            return null;
        }
    }

    /**
     * 展示验证码.
     */
    protected void showVerify(String message) {
        Logger.i(TAG, "showVerify===============");
        // Builds a new verification dialog on each call, replacing the field's earlier instance.
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(message);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {

            @Override
            public void onConfirm() {
                // Submits the entered code; neither outcome re-sends the request that triggered
                // the verification, so the user must repeat the action.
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

    /**
     * 展示失败信息.
     */
    public void showAuthoFailure(String message) {
        // Shows the server message with a single confirm button; confirming does nothing beyond
        // what the dialog itself does.
        AppTipDialog dialog = new AppTipDialog(getActivity(), message);
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }
}

/*
 * Shows the student's already-booked lessons in a pull-to-refresh list and lets a booking be
 * cancelled. requestPromiseCars sends xxzh from PreferenceUtils and yykm from BCGlobalParams to
 * GetYySkLists. It parses the reply through getPromiseLessonJsonData into bookInfo, then either
 * sets a new MyAdapter on the list or shows the empty-state image. A row's button leads through a
 * confirm dialog into cancleBook; on success that asks the host, through DataChanged, to reload
 * the booking tab and then reloads this list. Replies with other codes open the verify dialog or a
 * tip dialog.
 */
package com.wellano.chat.carfriend_hj.book.lesson;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ad.BaiAdview;
import com.wellano.chat.carfriend_hj.book.bean.DoneLessonBean;
import com.wellano.chat.carfriend_hj.book.bean.DoneSKBean;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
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

public class StudentPromiseLessonFragment extends Fragment {
    private static final String TAG =" StudentPromiseExamActivity";
    private Context mContext;
    private MyListView lv_promise;//已经约
    private ImageView lv_no_promise;
    /**
     * Shared by the request callback and MyAdapter. It is replaced whole on each successful load
     * and is null when parsing fails.
     */
    private List<DoneSKBean> bookInfo;
    private MyAdapter adapter;
    private String xh;//约订日期序号
    private DataChanged dataChanged;
    private String pageName="StudentPromiseCarActivity";
    /**
     * init already loads once, so the first onResume skips its reload.
     */
    private boolean isFirst=true;
    AppVertifyDialog verifyDialog;
    /**
     * The host must implement DataChanged; otherwise the cast fails and a ClassCastException stops
     * the attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            dataChanged=(DataChanged)activity;
        }catch (Exception e){
            throw new ClassCastException(activity.toString()+"must implement OnArticleSelectedListener");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        View mView=inflater.inflate(R.layout.bookcar_promise_car_layout1,null);
        lv_promise=(MyListView)mView.findViewById(R.id.lv_promise);  //已约
        lv_no_promise=(ImageView)mView.findViewById(R.id.lv_no_promise);
        init();
        return mView;
    }
    /**
     * The progress dialog opened here is closed by the request callback, on success and on failure.
     */
    protected void init(){
        // The progress dialog is shown before the request starts, so the callback always has a
        // dialog to close.
        lv_promise.setDividerHeight(0);
        PromtTools.showProgressDialog(getActivity(),"信息加载中..");
        requestPromiseCars();
        setListener();
    }
    /**
     * 设置监听
     */
    protected void setListener(){
        // Pulling the list reloads without a progress dialog, because the list shows its own
        // refresh state until onRefreshComplete.
        lv_promise.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPromiseCars();
            }
        });
        // Tapping the empty-state image retries the load with a progress dialog, as init does.
        lv_no_promise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromtTools.showProgressDialog(getActivity(),"信息加载中..");
                requestPromiseCars();
            }
        });

        BaiAdview baiAdview = new BaiAdview(mContext, "约课已约页面广告展示", "约课已约页面广告点击", "lesson_promise");
        lv_promise.setAdView(baiAdview);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, for example on returning from another screen, reload the list. The first
        // resume follows init's request and is skipped.
        if (!isFirst){
            requestPromiseCars();
        }
        isFirst=false;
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
     * params may be null, in which case a new map is used. A map passed in is reused and gets xxzh
     * added to it. No progress dialog is shown for this request.
     */
    private void cancleBook(Map<String,String> params) {
        final String url= PreferenceUtils.getBookUrl()+ "/Student/StuQxSk?";
        final String xxzh=PreferenceUtils.getXxzh();
        final Map<String,String> mparams;
        if (params==null){
            mparams=new HashMap<>();
        }else{
            mparams=params;
        }

        mparams.put("xxzh",xxzh);
        AsyRequestData.get(url, mparams ,new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Logger.i(TAG, "cancleBook:" + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getString throws if code or message is missing. That throw, or invalid JSON,
                    // ends in the catch with the net_error toast.
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    if ("0".equals(code)){
                        PromtTools.showToast(mContext,"取消预约成功");
                        MobclickAgent.onEvent(getActivity(),"cancel_lesson_success");//取消练习成功
                        // The booking tab is refreshed through the host before this list reloads,
                        // so both tabs reflect the freed slot.
                        dataChanged.refreshData(0);
                        requestPromiseCars();
                    }else if("111".equals(code)){
                        showVerify(message);
                    }else if("110".equals(code)){
                        // Code 110 shows the server message as a normal toast and also as a debug
                        // toast.
                        PromtTools.showToast(mContext,message);
                        PromtTools.showDebugToast(getActivity(),message);
                    }else {
                        showAuthoFailure(message);
                    }
                } catch (Exception e) {
                    PromtTools.showToast(mContext, R.string.net_error);
                }

            }

            @Override
            public void onFailure(String result) {
                MobclickAgent.onEvent(getActivity(),"cancel_lesson_failed");//取消练习失败
                PromtTools.showToast(mContext, result);
            }

        });
    }

    /**
     * 获取已约的课
     */
    void requestPromiseCars(){
        // Package-private so the host activity's refreshData(1) can call it.
        final String url=PreferenceUtils.getBookUrl()+"/Student/GetYySkLists?";
        final String xxzh=PreferenceUtils.getXxzh();
        String yykm= BCGlobalParams.yykm;
        final Map<String,String> params=new HashMap<>();
        params.put("xxzh",xxzh);
        params.put("yykm",yykm);
        AsyRequestData.get(url, params ,new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                // The dialog and refresh state are closed at the start of the callback and again
                // in finally. This ensures they close even when parsing throws partway.
                PromtTools.closeProgressDialog();
                lv_promise.onRefreshComplete();
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    if ("0".equals(code)){
                        bookInfo=getPromiseLessonJsonData(result,mContext);
                        // A null result, meaning any key in data failed to parse, is handled like
                        // an empty list: the image is shown and no error toast appears.
                        if (bookInfo!=null&&bookInfo.size()>0) {//已约有课
                            adapter = new MyAdapter();
                            lv_promise.setAdapter(adapter);
                            lv_promise.setVisibility(View.VISIBLE);//listView显示
                            lv_no_promise.setVisibility(View.GONE);//ImageView noPromise隐藏
                        }else{//没有约课
                            lv_no_promise.setVisibility(View.VISIBLE);
                            lv_promise.setVisibility(View.GONE);
                        }
                    }else if("111".equals(code)){
                        showVerify(message);
                    }else if("110".equals(code)){
                    }else {
                        showAuthoFailure(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PromtTools.showToast(mContext,R.string.net_error);
                }finally {
                    PromtTools.closeProgressDialog();
                    lv_promise.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(String result) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext,result);
                lv_promise.onRefreshComplete();
            }
        });
    }


    /**
     * Builds one DoneSKBean per element of the data array, each holding a DoneLessonBean list from
     * its nested YYRQ array. For example, a data array of two entries whose first has three YYRQ
     * items gives two beans, the first with three date beans. An empty data array gives an empty
     * list. Any missing key or wrong type anywhere makes the whole call return null, never a
     * partial list.
     */
    public List<DoneSKBean> getPromiseLessonJsonData(String result,Context context) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            List<DoneSKBean> doneCarInfos=new ArrayList<>();
            JSONObject object;
            for (int i=0;i<jsonArray.length();i++){
                DoneSKBean doneCarInfo=new DoneSKBean();;
                object=jsonArray.getJSONObject(i);
                doneCarInfo.setQSID(object.getString("QSID"));//全书ID
                doneCarInfo.setQSNAME(object.getString("QSNAME"));//全书名称
                doneCarInfo.setXNSD(object.getString("XNSD"));//星期时段
                doneCarInfo.setXNSDNAME(object.getString("XNSDNAME"));//星期时段名称：周六下午
                doneCarInfo.setSFKK(object.getString("SFKK"));//是否可取消
                JSONArray jsonArray1=object.getJSONArray("YYRQ");//预约日期
                List<DoneLessonBean> yyrqs=new ArrayList<>();
                JSONObject object1;
                for(int j=0;j<jsonArray1.length();j++){
                    object1=jsonArray1.getJSONObject(j);
                    DoneLessonBean yyrq=new DoneLessonBean();
                    yyrq.setYYRQ(object1.getString("YYRQ"));//约订日期
                    yyrq.setYYRQXH(object1.getString("YYRQXH"));//约订日期序号
                    yyrq.setJSNAME(object1.getString("JSNAME"));//教练名称
                    yyrq.setZWH(object1.getString("ZWH"));//坐位号
                    yyrq.setSFXL(object1.getString("SFXL"));//是否续练
                    yyrqs.add(yyrq);
                }
                doneCarInfo.setYYRQ(yyrqs);
                doneCarInfos.add(doneCarInfo);
            }
            return doneCarInfos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    //===============防短信轰炸输入验证码====================================================================
    protected void showVerify(String tip){
        Logger.i(TAG, "showVerify===============");
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(tip);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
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
     * Shows the server message in a tip dialog; its confirm listener does nothing further.
     */
    public void showAuthoFailure(String tit){
        AppTipDialog dialog = new AppTipDialog(getActivity(),tit);
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {}
        });
        dialog.show();
    }
    /**
     * 已约适配器
     *
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows while bookInfo is null.
            if (bookInfo!=null){
                return bookInfo.size();
            }else{
                return 0;
            }
        }
        @Override
        public Object getItem(int position) {
            return bookInfo.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated for every call, so the date text views added below
            // start from an empty container.
            View view=getActivity().getLayoutInflater().inflate(R.layout.booklesson_promise_list_item,null);
            LinearLayout ll=(LinearLayout) view.findViewById(R.id.booklesson_promise_ll_date);
            TextView tv_name=(TextView) view.findViewById(R.id.booklesson_promise_tv_name);
            Button bt_yuyue=(Button) view.findViewById(R.id.booklesson_promise_bt_yuyue);
            String date;//约订日期
            // The pattern prints year, month and day separated by Chinese unit characters.
            SimpleDateFormat s =new SimpleDateFormat("yyyy年MM月dd日");
            tv_name.setText(bookInfo.get(position).getQSNAME()+bookInfo.get(position).getXNSDNAME());
            int size=bookInfo.get(position).getYYRQ().size();
            for(int j=0;j<size;j++){
                DoneLessonBean yyrq=bookInfo.get(position).getYYRQ().get(j);
                // YYRQ goes through the Date(String) constructor. A string Date.parse cannot read
                // throws IllegalArgumentException from getView.
                date=s.format(new Date(yyrq.getYYRQ()));//约订日期
                TextView tv=new TextView(mContext);
                tv.setTextSize(14);
                tv.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                // Zero height with weight 1 makes the date views share the container's space along
                // its height equally.
                LinearLayout.LayoutParams tvParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,0,1);
                tv.setLayoutParams(tvParams);
                tv.setText(date);
                ll.addView(tv);
                // The listener is set inside the date loop, so a row with an empty YYRQ list gets
                // no click listener on its button.
                bt_yuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 取消预约
                        final AppTipDialog dialog = new AppTipDialog(getActivity(), "取消预约", "你确定要取消上课吗?");
                        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
                            @Override
                            public void onConfirm() {
                                // cancleBook adds xxzh to this map before sending it.
                                Map<String, String> param = new HashMap<>();
                                param.put("yyrqxh", xh);//约订日期序号
                                param.put("Qsid", bookInfo.get(position).getQSID());//全书ID
                                param.put("yykm", BCGlobalParams.yykm);
                                cancleBook(param);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                        dialog.show();
                    }
                });
            }
            // When SFKK is "0" the button is greyed, transparent and not clickable. Any other
            // value gets the normal selector. Both cases show the same label.
            if(!bookInfo.get(position).getSFKK().equals("0")){
                bt_yuyue.setText("取消预约");
                bt_yuyue.setBackgroundResource(R.drawable.bookcar_selector_btn);
            }else{
                bt_yuyue.setTextColor(getResources().getColor(R.color.bookcar_nocar_text));
                bt_yuyue.setText("取消预约");
                bt_yuyue.setClickable(false);
                bt_yuyue.setBackgroundResource(R.drawable.transparent_background);
            }
            return view;
        }
    }

}

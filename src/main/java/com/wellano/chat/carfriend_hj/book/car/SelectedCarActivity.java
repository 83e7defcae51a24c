/*
 * Shows the cars open for one booking slot and books the one the user taps. init reads the slot
 * from the intent extras, builds the header text and calls getCars, whose reply fills the grid
 * through SelectedCarAdapter. Tapping a cell stores that car's number and coach name in fields and
 * opens a confirm dialog whose confirm button calls submitBook. On success showBookOk opens a
 * dialog, shareMsg sends a text describing the booking to /tucao/tucaoWriteMsg, an Integer 1 is
 * posted on the EventBus, and confirming the dialog opens BKHomeActivity. The fields filled in
 * init and onItemClick must be set before showConfirmBook, waperInfo and submitBook read them.
 */
package com.wellano.chat.carfriend_hj.book.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseSchoolActivity;
import com.wellano.chat.carfriend_hj.bean.DynamicMsg;
import com.wellano.chat.carfriend_hj.book.bean.CarNumInfo;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.JsonHelper;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedCarActivity extends BaseSchoolActivity {

    protected static final String TAG = "SelectedCarActivity";
    public static final int RESULTCODE = 0;
    private ImageView titleBack;
    private TextView book_date;
    private GridView gv_selected_car;
    /**
     * Null until getCars gets a "0" reply and JsonService returns a list; the adapter and the item
     * click handler both index into it.
     */
    private List<CarNumInfo> carNumList;

    private String carDate;
    private String carTime;
    /**
     * car_number and jlyxm hold the car number and coach name of the most recently tapped cell;
     * they feed the confirm text, the submit parameters and the shared message.
     */
    private String car_number;
    private String xnsd;
    private String cnbh;
    private String jlyxm;
    private PopupWindow popu;
    /**
     * Page name reported to MobclickAgent in onResume and onPause; it is the string
     * "PersonTrainInfoActivity", not this class's name.
     */
    private String pageName = "PersonTrainInfoActivity";
    private String disBookTime = "";
    private String type = "";
    int statCode = 1;



    @Override
    protected void findViews() {
        titleBack = (ImageView)findViewById(R.id.title_back);
        book_date = (TextView)findViewById(R.id.book_date);
        gv_selected_car = (GridView)findViewById(R.id.gv_selected_car);
        //初始化popupwindow
        View view = getLayoutInflater().inflate(R.layout.bookcar_ok_popu, null);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, and true makes the
        // popup focusable.
        popu = new PopupWindow(view, -1, -2, true);
        popu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white));
        popu.setOutsideTouchable(false);

    }

    @Override
    protected void init() {
        setTitle("选择车号");

        Bundle bundle = this.getIntent().getExtras();
        // date, time1 and cnbh also become request filters in getCars, and type is sent as
        // trainType by both getCars and submitBook.
        carDate = bundle.getString("date");
        carTime = bundle.getString("time");
        xnsd = bundle.getString("time1");
        cnbh = bundle.getString("cnbh");
        type = bundle.getString("type");

        // Brackets in the weekday text become spaces, so "(Mon)" turns into " Mon " and the header
        // reads the date, " Mon ", a line break and then the time.
        String xingqi = bundle.getString("xinqi");
        xingqi = xingqi.replace("(", " ");
        xingqi = xingqi.replace(")"," ");
        disBookTime = carDate+xingqi+"\n"+carTime;
        book_date.setText(disBookTime);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedCarActivity.this.finish();
            }
        });
        // Called last because the request parameters read the fields filled above.
        getCars();
    }

    @Override
    protected void setListener() {
        gv_selected_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                TextView textView = (TextView) view.findViewById(R.id.bt_selected);
                // The position indexes the same list the adapter draws from, so the tapped cell
                // and the stored car match.
                car_number = carNumList.get(position).getCNBH();
                jlyxm = carNumList.get(position).getJLYXM();
                showConfirmBook();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookcar_selected_car;
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
        // Any popup still open when the screen comes back is dismissed.
        if (popu !=null){
            popu.dismiss();
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onStart() {
        Logger.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    private void getCars() {
        String url = PreferenceUtils.getBookUrl() + "/KM2/ClYyCars2?";
        String xxzh = PreferenceUtils.getXxzh();
        Map params = new HashMap();
        params.put("xxzh",PreferenceUtils.getXxzh());
        // Each filter comes from the intent extras read in init, and the school account is read
        // from preferences for both xxzh and filters[xxzh].
        params.put("filters[yyrq]", carDate);
        params.put("filters[xnsd]", xnsd);
        params.put("filters[xxzh]",xxzh);
        params.put("filters[jlcbh]",cnbh);
        params.put("filters[trainType]",type);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                JSONObject jsonObj = JsonHelper.loadJSON(result);
                String code = JsonHelper.getString(jsonObj, "code");
                String message = JsonHelper.getString(jsonObj, "message");
                // Only code "0" fills the grid, and the adapter is set only when parsing returns a
                // list, so the grid stays empty otherwise; "111" goes to showVerify, "110" shows
                // the server message as a toast, and any other value goes to showAuthoFailure.
                if ("0".equals(code)) {
                    carNumList = JsonService.getSelectedJsonData(result, SelectedCarActivity.this);
                    if (carNumList != null) {
                        gv_selected_car.setAdapter(new SelectedCarAdapter());
                    }
                } else if ("111".equals(code)) {
                    showVerify(message);
                }else if ("110".equals(code)) {
                    PromtTools.showToast(SelectedCarActivity.this,message);
                }else {
                    showAuthoFailure(message);
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                // Network failures only show the error text; the grid is left unset.
                PromtTools.showToast(mContext, error);
            }
        });
    }

    /**
     * Builds the booking message without images and sends it; the upload runs asynchronously.
     */
    public void shareMsg(){
        DynamicMsg msg = waperInfo(null);
        upLoadComment(msg);
        if (statCode == 1){

        }else if (statCode == 0) {

        }else {

        }
    }

    public DynamicMsg waperInfo(String imgs){
        String jxmc = PreferenceUtils.getJxmc();
        // With an empty school name, user "A" and car "12", the text is "学员A 在" followed by the
        // current date, "预约了", the booked date and time, then "编号为12的车辆".
        String comment = (TextUtils.isEmpty(jxmc) ? "" : jxmc)+"学员"+PreferenceUtils.getUserName() + " 在" +TimeRender.getDate()+"预约了"+carDate+" "+carTime+" "+"编号为"+car_number+"的车辆";


        // Image text is appended to the content as is; shareMsg passes null, so nothing is added
        // there.
        if (imgs != null){
            comment += imgs;
        }
        DynamicMsg msg = new DynamicMsg();
        msg.setNickname(PreferenceUtils.getUserName());
        msg.setUserName(PreferenceUtils.getUserName());
        msg.setCommentCount("0");
        msg.setIssueTime(TimeRender.getDate());
        msg.setFrom("android");
        msg.setContent(comment);
        return msg;
    }

    public void upLoadComment(DynamicMsg msg){
        String addr = GlobalParameter.httpBaseUrl+"/tucao/tucaoWriteMsg";
        Logger.i(TAG, "upLoadComment url:"+addr);
        String username = msg.getUserName();
        String content = msg.getContent();
        // A new random UUID is generated for every upload and sent as contentid.
        final String contentId = UUID.randomUUID().toString();

        Map params = new HashMap();
        //发动态将用户名传递到后台
        params.put("username", username);
        params.put("content", content);
        params.put("contentid", contentId);
        // The request always sends dynamictype "2", an empty imgs value and "android" as the
        // source.
        params.put("dynamictype", "2");
        params.put("imgs", "");
        params.put("from", "android");
        AsyRequestData.get(addr, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String paramObject) {
                try {
                    JSONObject jo = new JSONObject(paramObject);
                    String code = jo.getString("code");
                    if("0".equals(code)){
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        popu.dismiss();
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (popu.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed before the default back handling finishes the activity.
        popu.dismiss();
       super.onBackPressed();
    }

    // 预约确认对话框
    private void showConfirmBook() {
        final AppTipDialog dialog = new AppTipDialog(this,"你确定要预约该辆车？",
                disBookTime+"的"+car_number+jlyxm);
        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {

            @Override
            public void onConfirm() {
                // Car number, date and time slot are each followed by a dot, so car "12", date "D"
                // and slot "S" give "12.D.S.".
                String params = car_number+"."
                        +carDate+"."
                        +xnsd+".";
                submitBook(params);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /*
     * 把预约信息上传到服务器
     */
    private void submitBook(String params) {
        String url = PreferenceUtils.getBookUrl()+"/KM2/ClYyAddByMutil?"; // 向服务器发请求
        String xxzh = PreferenceUtils.getXxzh();
        Map param = new HashMap();
        // jlcbh is sent empty, while the chosen car travels inside params; isJcsdYyMode is always
        // "5".
        param.put("jlcbh", "");
        param.put("params",params);
        param.put("isJcsdYyMode", "5");
        param.put("trainType",type);
        param.put("xxzh",xxzh);
        AsyRequestData.get(url, param, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObj;
                    // org.json throws when the text is not JSON or lacks code or message, and the
                    // catch below turns any such exception into the generic network error toast.
                    jsonObj = new JSONObject(result);
                    String code = jsonObj.getString("code");
                    String message = jsonObj.getString("message");
                    if ("0".equals(code)) {
                        //约车成功
                        MobclickAgent.onEvent(mContext, "约车成功");
                        showBookOk();
                        // Posted after the success dialog is shown so that EventBus subscribers
                        // learn a booking was made.
                        EventBus.getDefault().post(new Integer(1));
                    } else {
                        MobclickAgent.onEvent(mContext, "约车失败");
                        // "111" goes to showVerify; every other failure code shows the server
                        // message as a toast.
                        if ("111".equals(code)) {
                            showVerify(message);
                        }else {
                            PromtTools.showToast(mContext, message);
                        }
                    }
                } catch (Exception e) {
                    PromtTools.showToast(mContext, R.string.net_error);
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, error);
            }
        });
    }

    // 提交预约成功对话框
    private void showBookOk() {
        final AppTipDialog dialog = new AppTipDialog(this, "恭喜，预约成功!",
                "注：若取消预约，必须在训练前24或48小时操作，具体与所在驾校为准！");
        // shareMsg runs while the dialog is being built, so the message is sent whether or not the
        // user presses the button.
        shareMsg();
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

                // Confirming opens BKHomeActivity and finishes this screen so it is not left in
                // the back stack.
                Intent intent = new Intent(mContext, BKHomeActivity.class);
                startActivity(intent);
                finish();

            }
        });

        dialog.show();
    }


    // 选车GridView的适配器
    private class SelectedCarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe from null only because getCars sets this adapter after checking that the list
            // is non-null.
            return carNumList.size();
        }

        @Override
        public Object getItem(int position) {
            return carNumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarNumInfo carNumInfo = carNumList.get(position);
            String carNum = carNumInfo.getCNBH();
            // A new cell is inflated on every call and convertView is not reused; each cell shows
            // the car number and coach name separated by a space.
            convertView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.bookcar_selected_car_item, null);
            TextView tv = (TextView) convertView
                    .findViewById(R.id.bt_selected);
            tv.setText(carNum + " " + carNumInfo.getJLYXM());
            return convertView;
        }

    }






}

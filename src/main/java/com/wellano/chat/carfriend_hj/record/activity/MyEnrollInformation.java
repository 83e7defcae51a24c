/*
 * Shows a student's list of enrollment-material rows, lets the user pick one of two business-type
 * options, and sends a tapped row to the screen that handles that material. findViews shows a
 * progress dialog and builds the presenter, which reports back through getDataList. getDataList
 * cuts a leading "业务类型" row into selectList, sets chooseFlag from that row's dazt, and fills
 * allList and mList with the remaining rows. The two option rows write the choice into that stored
 * row, send it through commitSelectFlag and rebuild mList from allList. An "enrollfresh" event
 * asks the presenter for the data again.
 */
package com.wellano.chat.carfriend_hj.record.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.record.adapter.MyEnrollAdapter;
import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.MyEnrollInformationContract;
import com.wellano.chat.carfriend_hj.record.presenter.MyEnrollInformationPresenter;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.MyListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的报名材料界面
 */
public class MyEnrollInformation extends BaseFragmentActivity implements View.OnClickListener, MyEnrollInformationContract.ViewInter {


    /**
     * Hidden on every failure path and shown again on success; it is the only view wired to this
     * activity's onClick, which leads to callPhone.
     */
    private TextView tv_phone;//电话

    private MyEnrollAdapter adapter;

    private MyListview listview;

    private List<DetailBean.DataBean> mList;//要显示的资料列表

    /**
     * Holds every row of the last successful response except the business-type row, so the
     * ll_zengjia option can bring back a row dropped from mList without a new request.
     */
    private List<DetailBean.DataBean> allList;//所有资料的列表；业务类型为初领时，
    // mList比allList少了一项"上传驾驶证照片"的信息

    private Intent intent;
    private LinearLayout ll_chuling;
    private LinearLayout ll_zengjia;
    private ImageView iv_chuling;
    private ImageView iv_zengjia;
    private RelativeLayout rl;
    private LinearLayout ll_message;

    private MyEnrollInformationPresenter presenter;

    /**
     * Starts at 3, meaning no business type chosen, and list taps are refused while it stays 3; 0
     * and 1 mirror a dazt of "0" or "1" on the business-type row.
     */
    private int chooseFlag = 3;

    /**
     * Holds at most one item, the business-type row cut from the response; both option click
     * handlers read index 0, so they need a response that carried that row to have arrived first.
     */
    private List<DetailBean.DataBean> selectList;//选择的业务类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_enroll_information;
    }

    @Override
    protected void findViews() {
        ll_message = ((LinearLayout) findViewById(R.id.ll_message));

        tv_phone = (TextView) findViewById(R.id.tv_phone);

        listview = (MyListview) findViewById(R.id.listview);

        ll_chuling = ((LinearLayout) findViewById(R.id.ll_chuling));
        ll_zengjia = ((LinearLayout) findViewById(R.id.ll_zengjia));

        iv_chuling = ((ImageView) findViewById(R.id.iv_chuling));
        iv_zengjia = ((ImageView) findViewById(R.id.iv_zengjia));

        rl = (RelativeLayout) findViewById(R.id.rl);

        tv_phone.setOnClickListener(this);

        // Closed at the start of getDataList, the callback the presenter reaches through this
        // activity as its view.
        PromtTools.showProgressDialog(this, "正在加载");
        presenter = new MyEnrollInformationPresenter(this, this);
    }

    @Override
    protected void init() {
        setTitle("我的报名材料");

        // The null checks keep existing lists if init runs again; the adapter is built on mList,
        // so mList is changed in place with clear, addAll and remove rather than being replaced.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        if (allList == null) {
            allList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MyEnrollAdapter(this, mList);
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until a business type is chosen or loaded, no row opens anything.
                if (chooseFlag == 3) {
                    Toast.makeText(MyEnrollInformation.this, "请先选择业务类型", Toast.LENGTH_SHORT).show();
                } else {
                    // Rows are dispatched by exact match on getDaname; a name matching none of the
                    // branches does nothing. The four rows that open CredentialsActivity pass code
                    // extras 0, 3, 2 and 1.
                    if (mList.get(position).getDaname().equals("合同摘要")) {
                        intent = new Intent();
                        intent.setClass(MyEnrollInformation.this, MuPDFActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (mList.get(position).getDaname().equals("上传身份证件照片")) {
                        intent = new Intent(MyEnrollInformation.this, CredentialsActivity.class);
                        intent.putExtra("code", 0);
                        intent.putExtra("name", mList.get(position).getDaname());
                        intent.putExtra("dazt", mList.get(position).getDazt());
                        startActivity(intent);
                    } else if (mList.get(position).getDaname().equals("上传军警证件照片")) {
                        intent = new Intent(MyEnrollInformation.this, CredentialsActivity.class);
                        intent.putExtra("code", 3);
                        intent.putExtra("name", mList.get(position).getDaname());
                        intent.putExtra("dazt", mList.get(position).getDazt());
                        startActivity(intent);
                    } else if (mList.get(position).getDaname().equals("上传一寸证件照")) {
                        intent = new Intent(MyEnrollInformation.this, PassPortActivity.class);
                        intent.putExtra("name", mList.get(position).getDaname());
                        intent.putExtra("dazt", mList.get(position).getDazt());
                        startActivity(intent);
                    } else if (mList.get(position).getDaname().equals("上传驾驶证照片")) {
                        intent = new Intent(MyEnrollInformation.this, CredentialsActivity.class);
                        intent.putExtra("code", 2);
                        intent.putExtra("name", mList.get(position).getDaname());
                        intent.putExtra("dazt", mList.get(position).getDazt());
                        startActivity(intent);
                    } else if (mList.get(position).getDaname().equals("上传居住证/居住登记卡照片")) {

                        // A cjfs of "0" leaves the tap without effect; a null, empty or other cjfs
                        // opens the credentials screen with code 1.
                        if (!TextUtils.isEmpty(mList.get(position).getCjfs()) && mList.get(position).getCjfs().equals("0")) {

                            //cjfs为"0"时不跳转
                        } else {
                            intent = new Intent(MyEnrollInformation.this, CredentialsActivity.class);
                            intent.putExtra("code", 1);
                            intent.putExtra("name", mList.get(position).getDaname());
                            intent.putExtra("dazt", mList.get(position).getDazt());
                            startActivity(intent);
                        }
                    } else if (mList.get(position).getDaname().equals("填写身体条件信息")) {

                        //状态为0或1且没有url时打开网页填写，其余情况打开身体条件信息界面
                        Intent intent = new Intent();
                        // dazt must be non-null here. For example, dazt "1" with an empty url
                        // opens the web form, dazt "1" with a url opens ChecklistActivity, and
                        // dazt "2" always opens ChecklistActivity.
                        if (mList.get(position).getDazt().equals("0") || mList.get(position).getDazt().equals("1")) {
                            if (TextUtils.isEmpty(mList.get(position).getUrl())) {
                                // The page address is GlobalParameter.htmlUrl plus
                                // "/haijia/dangan?xybh=" and the xybh kept in PreferenceUtils.
                                intent.setClass(MyEnrollInformation.this, HtlmActivity.class);
                                if (!GlobalParameter.isDebug) {
                                    intent.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh());
                                } else {
                                    intent.putExtra("url", GlobalParameter.htmlUrl + "/haijia/dangan?xybh=" + PreferenceUtils.getXybh());
                                }
                                intent.putExtra("isshareshow", false);
                                intent.putExtra("title", "填写身体条件信息");
                                intent.putExtra("dazt", mList.get(position).getDazt());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                intent.setClass(MyEnrollInformation.this, ChecklistActivity.class);
                                intent.putExtra("dazt", mList.get(position).getDazt());
                            }
                        } else {
                            intent.setClass(MyEnrollInformation.this, ChecklistActivity.class);
                            intent.putExtra("dazt", mList.get(position).getDazt());
                        }
                        startActivity(intent);
                    }
                }

            }
        });

        ll_chuling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_chuling.setImageResource(R.drawable.iv_ischosed);
                iv_zengjia.setImageResource(R.drawable.iv_nochose);
                chooseFlag = 0;
                // Writing dazt into the stored row keeps the local state in step with what
                // commitSelectFlag sends, the row's name and the new flag.
                selectList.get(0).setDazt("0");
                presenter.commitSelectFlag(selectList.get(0).getDaname(), chooseFlag);//提交接口

                //处理adapter 的资料显示，
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getDaname().equals("上传驾驶证照片")) {
                        mList.remove(i);
                        adapter.setData(mList);
                        break;
                    }
                }
            }
        });

        ll_zengjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_chuling.setImageResource(R.drawable.iv_nochose);
                iv_zengjia.setImageResource(R.drawable.iv_ischosed);
                chooseFlag = 1;
                selectList.get(0).setDazt("1");
                presenter.commitSelectFlag(selectList.get(0).getDaname(), chooseFlag);//提交接口
                // Refilling from allList restores the row the other option removed, using the data
                // of the last successful load.
                mList.clear();
                mList.addAll(allList);
                adapter.setData(mList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Camera permission is checked before any click is handled; without it the tap only asks
        // for it with request code 0, and the user must tap again after granting.
        if (!EasyPermissions.hasPermissions(this.getApplication(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "请您为示例学车打开照相机权限",
                    0, Manifest.permission.CAMERA);
        } else {
            switch (v.getId()) {
                case R.id.tv_phone:
                    callPhone();//拨打客服电话
                    break;
            }
        }
    }

    @Override
    public void getDataList(DetailBean bean, String code, String message) {
        PromtTools.closeProgressDialog();

        // The network check runs after the response arrives and takes precedence over the response
        // code; initLoadFail, relLoadFail and layout_error_tv_kefu are not declared here, so they
        // are inherited.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            initLoadFail(2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            return;
        }
        // Guards against relLoadFail being null on this path, where initLoadFail has not been
        // called yet.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }


        // A null code shows the message as a toast, then the failure view, and also hides rl,
        // which the network branch leaves untouched.
        if (code == null) {
            Toast.makeText(MyEnrollInformation.this, message, Toast.LENGTH_SHORT).show();
            initLoadFail(1, "请求失败");
            relLoadFail.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else {
            // Only code "0" counts as success; any other code falls to the error view below.
            if (code.equals("0")) {
                //拼接mList，并加载数据显示出来（包括初始化chooseFlag）
                ll_message.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);

                // The business-type row is read only when it comes first in the response;
                // otherwise selectList and chooseFlag keep their earlier values, initially 3.
                // Removing it from bean's own list keeps it out of both allList and mList. For
                // example, a dazt of "1" gives chooseFlag 1 and keeps every other row visible.
                if (bean.getData().size() > 0 && TextUtils.equals(bean.getData().get(0).getDaname(), "业务类型")) {
                    selectList.clear();
                    selectList.add(bean.getData().get(0));
                    bean.getData().remove(0);//将业务类型选择删除
                    if (TextUtils.equals(selectList.get(0).getDazt(), "0")) {
                        iv_chuling.setImageResource(R.drawable.iv_ischosed);
                        iv_zengjia.setImageResource(R.drawable.iv_nochose);
                        chooseFlag = 0;
                    } else if (TextUtils.equals(selectList.get(0).getDazt(), "1")) {
                        iv_chuling.setImageResource(R.drawable.iv_nochose);
                        iv_zengjia.setImageResource(R.drawable.iv_ischosed);
                        chooseFlag = 1;
                    } else {
                        iv_chuling.setImageResource(R.drawable.iv_nochose);
                        iv_zengjia.setImageResource(R.drawable.iv_nochose);
                        chooseFlag = 3;
                    }
                }
                // Both lists are cleared and refilled in place so the adapter's reference to mList
                // stays valid.
                allList.clear();
                mList.clear();
                allList.addAll(bean.getData());
                mList.addAll(bean.getData());

                // With chooseFlag 0 only the first row named "上传驾驶证照片" is dropped from mList;
                // allList still holds it. The adapter is refreshed after the loop whether or not
                // such a row exists.
                if (chooseFlag == 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getDaname().equals("上传驾驶证照片")) {
                            mList.remove(i);
                            adapter.setData(mList);
                            break;
                        }
                    }
                    adapter.setData(mList);//刷新列表
                } else {
                    adapter.setData(mList);//刷新列表
                }

                // Posts the status of the first "填写身体条件信息" row as a string; for example, dazt "2"
                // posts "h5Dazt=2". The return ends the method at that row, and nothing is posted
                // when no such row exists.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getDaname().equals("填写身体条件信息")) {
                        EventBus.getDefault().post("h5Dazt=" + mList.get(i).getDazt());//发送身体条件信息的资料状态
                        return;
                    }
                }

            } else {
                // Any non-null code other than "0" shows the failure view with the server message,
                // or a fallback text when the message is empty, and sets the contact text on the
                // error layout.
                initLoadFail(1, TextUtils.isEmpty(message)?"数据异常":message);
                relLoadFail.setVisibility(View.VISIBLE);
                ll_message.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                layout_error_tv_kefu.setText("您在使用过程中有疑问或者建议，请拨打客服电话：010-55501234！");
            }
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // Every event is logged. Only the trimmed text "enrollfresh" triggers a reload, and any
        // other event is ignored.
        String msg = event.toString().trim();
        Log.e("onEvemsg", "Run" + msg);
        switch (msg) {
            case "enrollfresh":
                //重新加载报名资料
                presenter.getDataList();
                break;
        }
    }

    //拨打客服电话
    private void callPhone() {
        // With CALL_PHONE granted, a confirmation dialog is shown, and its positive button starts
        // an ACTION_CALL intent to the tel: URI. Without the permission, no dialog appears: the
        // permission is requested with code 1, and the user must tap again.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            new AlertDialog(this).builder().setCancelable(true).setTitle("提示")
                    .setMsg("是否拨打免费客服电话010-55501234？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "01055501234"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            EasyPermissions.requestPermissions(this, "请您为示例学车打开呼叫通话权限",
                    1, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the three list references after the base class teardown.
        super.onDestroy();
        allList = null;
        mList = null;
        selectList = null;
    }
}

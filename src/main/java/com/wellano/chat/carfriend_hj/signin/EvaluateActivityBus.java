/*
 * Lets a trainee rate a coach for one training session, or view a rating already given. The screen
 * reads a SignInfo from the launching intent and loads the list of rating options. That list comes
 * from a SharedPreferences cache or, when nothing is cached, from the server, and is shown in a
 * grid where at most one cell is highlighted. Network callbacks pass their parsed lists through a
 * Handler, which refreshes the grid adapter; in view mode the stored rating then selects its
 * option and fills the comment box. Saving posts the chosen option's XMID with the typed comment,
 * and the activity posts an EventBus string when destroyed.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.signin.bean.CkpjBean;
import com.wellano.chat.carfriend_hj.signin.bean.JlPjXmInfoBean;
import com.wellano.chat.carfriend_hj.signin.bean.JlpjCommitBean;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.NoScrollGridView;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen built on BaseFragmentActivity, which supplies the title bar, the right-hand text button
 * and the findViews/init/setListener/getLayoutId hooks overridden here.
 */
public class EvaluateActivityBus extends BaseFragmentActivity {



    /**
     * commit_evaluate is hidden in view mode; name and cnbh show the coach taken from signInfo.
     */
    private TextView commit_evaluate,name,cnbh;
    private EditText edit_evaluate;
    private NoScrollGridView mGridView;
    private  String url = "";
    private MyGridViewAdapter mGridAdapter;
    /**
     * Rating options currently shown; replaced as a whole by the cache, the network or the
     * handler, and indexed by adapter position when saving.
     */
    private List<JlPjXmInfoBean.DataBean> dataBean;  //题目
    private List<JlPjXmInfoBean.DataBean> items; //题目
    /**
     * Ratings returned by the history request; only the first entry is read.
     */
    private List<CkpjBean.DataBean> ckpjBean; //查看评价bean

    /**
     * Sent unchanged as the empid parameter of the history request.
     */
    private String empid = "";
    private SharedPreferences mSharedPreferences = null;
    private TextView _textview;
    /**
     * Selects the mode: initData and the save listener branch on 2 for rating and 3 for viewing.
     */
    private int XLSTATE = 2;  // 2: 评价教练  3: 查看评价
    /**
     * Session record from the intent extra "xlstate"; supplies JLXM, CNBH, EMPID, XLRQ and XNSD
     * for display and for the requests.
     */
    private SignInfo signInfo ;
    //请求参数部分
    private String XYBH , XNSD,XLRQ  ;

    @Override
    protected void findViews() {
        commit_evaluate = (TextView) findViewById(R.id.commit_textview);
        name = (TextView) findViewById(R.id.name);
        cnbh = (TextView) findViewById(R.id.position);
        edit_evaluate = (EditText) findViewById(R.id.evaluat_comment2);
        mGridView = (NoScrollGridView) findViewById(R.id.search_lv_tips);
    }

    @Override
    protected void init() {
        if (getIntent() != null){
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
        }
        // Coach name and CNBH are filled from the session record before any rating data is loaded.
        name.setText(signInfo.JLXM);
        cnbh.setText(signInfo.CNBH);
        initData();
    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save acts only in rating mode and only once options have loaded, so commitData
                // can index dataBean by the selected grid position.
                if(XLSTATE == 2&& dataBean !=null&& dataBean.size()>0){
                    commitData();
                }

            }
        });


    }
    public void updateTitle(){
        setTitle("评价教练");
        setRightText("保存");
    }

    public void updateTitle2(){
        setTitle("查看评价");
        setRightText("");
    }

    /**
     * Starts with an empty list so the adapter can be created and attached before any data exists;
     * real data arrives later through setListDatas.
     */
    public void initData(){
        dataBean = new ArrayList<>();
        SharedPreferences sharedPreferences;
        // This cache holds the raw JSON of the last successful options response, written by
        // getEvaluateDate, so later openings skip the request.
        sharedPreferences = getSharedPreferences("JlPjResponse", Context.MODE_PRIVATE);
        String JlPjResponse = sharedPreferences .getString("JlPjResponse","");
        Gson gson = new Gson();
        if(XLSTATE == 2){
            updateTitle();
            mGridAdapter = new MyGridViewAdapter(dataBean,this);
            mGridView.setAdapter(mGridAdapter);
            // An empty string, the default when nothing is cached, triggers the network fetch
            // instead of parsing.
            if(JlPjResponse!=null&&!"".equals(JlPjResponse)){
                JlPjXmInfoBean jlPjXmInfoBean = gson.fromJson(JlPjResponse,JlPjXmInfoBean.class);
                dataBean = jlPjXmInfoBean.getData();
                mGridAdapter.setListDatas(dataBean);
            }else{
                getEvaluateDate();
            }
            // A tap toggles that cell; the adapter clears any other highlighted cell, so one
            // option at most stays chosen.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "onItemClick: ----触发了");
                    mGridAdapter.changeState(position);
                }
            });
        }else if (XLSTATE == 3){
            updateTitle2();
            // View mode is read-only: the commit view is hidden, input type 0 blocks typing, and
            // the box wraps multi-line text from the top to show the stored comment.
            commit_evaluate.setVisibility(View.GONE);
            edit_evaluate.setInputType(0);
            edit_evaluate.setGravity(Gravity.TOP);
            edit_evaluate.setSingleLine(false);
            edit_evaluate.setHorizontallyScrolling(false);
            mGridAdapter = new MyGridViewAdapter(dataBean,this);
            mGridView.setAdapter(mGridAdapter);
            if(JlPjResponse!=null&&!"".equals(JlPjResponse)){
                JlPjXmInfoBean jlPjXmInfoBean = gson.fromJson(JlPjResponse,JlPjXmInfoBean.class);
                dataBean = jlPjXmInfoBean.getData();
                mGridAdapter.setListDatas(dataBean);
            }else{
                getEvaluateDate();
            }
            // The stored rating is matched against dataBean when its response is handled, so it
            // depends on the options list being filled by then.
            getEvaluateDate2();

        }

    }
        /**
         * Delivers request results to the UI: what 0 carries the options list from
         * getEvaluateDate, what 1 carries the stored ratings from getEvaluateDate2.
         */
        Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                dataBean = (List<JlPjXmInfoBean.DataBean>) msg.obj;
                mGridAdapter.setListDatas(dataBean);
            }
            if(msg.what == 1){  //1是 查看详情触发的
                ckpjBean = (List<CkpjBean.DataBean>) msg.obj;
                Log.e("TAG", "dataBean======" + dataBean);
                // position stays -1 when no option's XMID equals the rating's PJXMID, and
                // changeState then shows a data-error toast instead of highlighting. Example:
                // option XMIDs 11, 12, 13 with PJXMID 12 give position 1.
                int position = -1;
                for (int i = 0; i < dataBean.size(); i++) {
                    if(dataBean.get(i).getXMID()== ckpjBean.get(0).getPJXMID()){
                        position = i;
                        break;
                    }
                }
                mGridAdapter.changeState(position);
                String content = ckpjBean.get(0).getCONTENT();
                // A stored comment is shown as text; without one, a hint says the coach left no
                // comment for this session.
                if(content != null){
                    String str = content.toString();
                    edit_evaluate.setText(str.toCharArray(),0,str.length());
                }else{
                    edit_evaluate.setHint("教练未对本次训练做出评语");
                }

            }
            }
    };

    /**
     * 判断是否有网
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise it
        // reports whether the active network is available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /*
    获取评价数据
     */
    public void getEvaluateDate(){

        if(!isNetworkConnected(this)){
            Toast.makeText(this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        }else{
            // Trainee number and JGID come from PreferenceUtils; missing session fields are sent
            // as empty strings, and os is fixed to "an".
            Map<String, String> params = new HashMap<String, String>();
            params.put("xybh", PreferenceUtils.getXybh());
            params.put("JGID", PreferenceUtils.getJgid());
            params.put("empid", TextUtils.isEmpty(signInfo.EMPID)?"":signInfo.EMPID);
            params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ)?"":signInfo.XLRQ);
            params.put("xnsd", TextUtils.isEmpty(signInfo.XNSD)?"":signInfo.XNSD);
            params.put("os","an");

            OkHttpUtils
                    .post()
                    .url(GlobalParameter.server + "/jptest1/JrQd/JrQd/GetStuPjInfo")
                    .params(params)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            JlPjXmInfoBean jlPjXmInfoBean = gson.fromJson(response, JlPjXmInfoBean.class);
                            // Code 0 means success: the raw response is cached for initData and
                            // the list is posted as what 0; any other code shows the server's
                            // message.
                            if (jlPjXmInfoBean != null  && jlPjXmInfoBean .getCode() == 0) {
                                dataBean = jlPjXmInfoBean.getData();
                                SharedPreferences.Editor editor = getSharedPreferences("JlPjResponse",
                                        Context.MODE_PRIVATE).edit();
                                editor.putString("JlPjResponse", response);
                                editor.commit();
                                Message msg = new Message();
                                msg.obj = dataBean;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } else {
                                Toast.makeText(EvaluateActivityBus.this, jlPjXmInfoBean .getMessage(), Toast.LENGTH_SHORT).show();
                            }



                        }
                    });
        }

    }

    /*
    获取历史评价
     */
    public void getEvaluateDate2(){

        if(!isNetworkConnected(this)){
            Toast.makeText(this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        }else{
            // Unlike getEvaluateDate, this request takes empid, XYBH, XLRQ and XNSD from the
            // activity's fields rather than from signInfo.
            Map<String, String> params = new HashMap<String, String>();
            params.put("empid",empid);
            params.put("xybh",XYBH);
            params.put("xlrq",XLRQ);
            params.put("xnsd",XNSD);
            params.put("JGID", PreferenceUtils.getJgid());
            params.put("os","an");

            Log.e("TAG", "url---------" + "http://jptest1.example:8009/JrQd/JrQd/GetStuPjInfo?empid=" + empid + "&xybh=" + XYBH + "&xlrq=" + XLRQ + "&xnsd=" + XNSD +"&os=an" );

            OkHttpUtils
                    .post()
                    .url(GlobalParameter.server + "/jptest1/JrQd/JrQd/GetStuPjInfo")
                    .params(params)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            CkpjBean ckpjBean = gson.fromJson(response, CkpjBean.class);
                            // On success the list is stored in the field and also posted as what
                            // 1, where the handler selects the matching option.
                            if (ckpjBean != null && ckpjBean.getCode() == 0) {
                                EvaluateActivityBus.this.ckpjBean = ckpjBean.getData();
                                Message msg = new Message();
                                msg.obj = EvaluateActivityBus.this.ckpjBean;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }else{
                                Toast.makeText(EvaluateActivityBus.this, ckpjBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }


    /*
    提交评价
     */
    public void commitData(){

        // getPosition returns -1 when no cell is highlighted, so the user is asked to choose an
        // option first.
        if(mGridAdapter.getPosition() == -1){
            Toast.makeText(this, "请选择评价选项", Toast.LENGTH_SHORT).show();
        }else{
            Log.e("TAG", "commitData: ----XYBH" + XYBH +"----" + XNSD + "------" + XLRQ);
            // The highlighted index maps straight into dataBean because the adapter shows that
            // same list; for example, the third cell highlighted gives getPosition 2 and
            // dataBean.get(2).
            JlPjXmInfoBean.DataBean data = dataBean.get(mGridAdapter.getPosition());
            int xxid = data.getXMID();  //获取id的参数

            // Comments are posted to the address from PreferenceUtils.getBookUrl, not to
            // GlobalParameter.server used for fetching.
            String url = PreferenceUtils.getBookUrl()+"/qd/createComment?";

            Map<String, String> params = new HashMap<String, String>();
            params.put("xxzh",PreferenceUtils.getXxzh());
            params.put("empid",TextUtils.isEmpty(signInfo.EMPID)?"":signInfo.EMPID);
            params.put("content", edit_evaluate.getText().toString());
            params.put("xxid", xxid+"");
            params.put("cnbh", TextUtils.isEmpty(signInfo.CNBH)?"":signInfo.CNBH);
            params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ)?"": signInfo.XLRQ);
            // Same empty-string fallback for a missing value as the other session fields above.
            params.put("xnsd", !TextUtils.isEmpty(signInfo.XNSD)? signInfo.XNSD :"");
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new com.wellano.http.okhttp.callback.Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            JlpjCommitBean commitBean = gson.fromJson(response, JlpjCommitBean.class);
                            // The server message is shown in every case, but the screen closes
                            // only when the code equals the string "0"; the fetch beans compare an
                            // int instead.
                            Toast.makeText(EvaluateActivityBus.this, commitBean.getMessage(), Toast.LENGTH_SHORT).show();
                            if ("0".equals(commitBean.getCode())) {
                                finish();

                            }

                        }
                    });

        }

    }
    /**
     * Grid adapter that keeps a Vector of Boolean flags parallel to savingData, marking which cell
     * is highlighted.
     */
    private static class MyGridViewAdapter extends BaseAdapter {

        List<JlPjXmInfoBean.DataBean> savingData ;
        Context mContext ;
        /**
         * Must stay the same length as savingData, since getView reads elementAt(position) for
         * every cell.
         */
        private Vector<Boolean> vector = new Vector<Boolean>();//存放与项目list的条目数相同的值
        /**
         * Index last passed to changeState, so a new choice can clear it; -1 before any choice.
         */
        private int lastPosition = -1;

        public MyGridViewAdapter(List<JlPjXmInfoBean.DataBean> savingData, Context mContext) {
            this.savingData = savingData;
            this.mContext = mContext;
            // Flags are sized to the initial list; initData passes an empty list, so the vector
            // starts empty until setListDatas.
            for (int i = 0; i < savingData.size(); i++) {
                vector.add(false);
            }
        }

        public int getCount() {
            Log.e("TAG", "getView: -----" + (savingData != null ? savingData.size() : 0));

            return savingData != null ? savingData.size() : 0;
        }

        public Object getItem(int position) {
            return savingData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh cell is inflated on every call; convertView is not reused.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout._textview, null);
            final TextView _textview = (TextView) linearLayout.findViewById(R.id._textview);


            // With no data the bare inflated cell is returned without text or styling.
            if(savingData ==null || savingData.size()<=0){
                return linearLayout;
            }else{
                Log.e("TAG", "getView: -----"+savingData.size()+"----"+savingData);
                if(vector != null) {
                    // Highlighted cells get the selector2 background with white text; the others
                    // get green text on the normal selector.
                    if (vector.elementAt(position)) {
                        Log.e("TAG", "savingData--1111---" + savingData.get(position).getXMNAME());
                        _textview.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector2));
                        _textview.setTextColor(0xFFFFFFFF);
                    } else {
                        Log.e("TAG", "savingData--2222---" + savingData.get(position).getXMNAME());
                        _textview.setTextColor(mContext.getResources().getColor(R.color.question_green));
                        _textview.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector));
                    }
                }
            }
            _textview.setText(savingData.get(position).getXMNAME());
            Log.e("TAG", "savingData-----" + savingData.get(position).getXMNAME());
            return linearLayout;
        }
        /**
         * Replacing the list resets every flag to false, so any earlier selection is dropped;
         * lastPosition is left unchanged.
         */
        public void setListDatas(List<JlPjXmInfoBean.DataBean> list) {
            savingData = list;
            vector.clear();
            for (int i = 0; i < savingData.size(); i++) {
                vector.add(false);
            }
            notifyDataSetChanged();
        }
        /**
         * Trace: with lastPosition 1, pos 3 clears cell 1, sets cell 3 true and makes lastPosition
         * 3. Calling again with 3 toggles it off, so a second tap deselects. A negative pos only
         * shows the error toast.
         */
        public void changeState(int pos) {
            if (pos >= 0 ) {
                if (lastPosition != -1 && lastPosition != pos) {
                    vector.setElementAt(false, lastPosition);
                }
                vector.setElementAt(!vector.elementAt(pos), pos);
                lastPosition = pos;
                notifyDataSetChanged();
            }else{
                Toast.makeText(mContext, "服务器返回数据错误！", Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Returns the first true flag, or -1 when none is set; since changeState keeps one flag at
         * most, this is the current choice.
         */
        public int getPosition(){

            for (int i = 0; i < vector.size(); i++) {
                if(vector.elementAt(i)){
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the string "signshuaxin2" to the default EventBus, so subscribers that accept
        // String events receive it once this screen is destroyed.
        EventBus.getDefault().post("signshuaxin2");

    }

    @Override
    protected int getLayoutId() {
        // Layout holding the name and position views, the option grid and the comment box looked
        // up in findViews.
        return R.layout.activity_evaluate_bus;
    }
}

/*
 * Shows, read-only, the coach's evaluation of one training session. The session comes from the
 * intent extra "xlstate", and two requests then run: one for the evaluation items shown in the
 * grid and one for the evaluations of this session. flagSelect holds a flag per item position, and
 * setData fills the comment text and sets the flag of the picked item. Either reply can arrive
 * first, so the item reply marks the pick again if the evaluation is already loaded.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.base.activitys.BaseSchoolActivity;
import com.wellano.chat.carfriend_hj.bean.JLpjxmBean;
import com.wellano.chat.carfriend_hj.bean.JlToMypj;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateActivity extends BaseSchoolActivity implements View.OnClickListener {

    private NoScrollGridView mGridView;
    private MyGridViewAdapter mGridAdapter;
    private EditText editTextContent;
    /**
     * getView reads this list by position to decide whether a row is drawn as selected.
     */
    public ArrayList<Boolean> flagSelect;
    private ArrayList<JLpjxmBean> jLpjxmBeanList;
    private ArrayList<JlToMypj> jlToMypjs;
    private SignInfo signInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate2;
    }

    @Override
    protected void findViews() {
        mGridView = (NoScrollGridView) findViewById(R.id.search_lv_tips);
        editTextContent = (EditText) findViewById(R.id.edit_jlpingjia);
        // The comment box is made non-focusable and non-clickable, so it only displays the coach's
        // text.
        editTextContent.setFocusableInTouchMode(false);
        editTextContent.setClickable(false);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
        }
        // finish does not return from init, so the code below still runs when signInfo is null.
        // The requests are sent only when signInfo is set.
        if (signInfo == null) {
            PromtTools.showToast(this, "为获取到评价信息");
            finish();
        } else {
            // 获取页面的基本要求（因为页面需要评价项目，这个是动态获取的）
            GetJlPjXmInfo();
            // 获取本次训练的评价信息
            getJLPingJia();
        }
        setTitle("评价");
        flagSelect = new ArrayList<>();
        // The adapter starts with jLpjxmBeanList, which is still null at this point unless a reply
        // has already arrived, so getCount returns 0 until detailData supplies the list.
        mGridAdapter = new MyGridViewAdapter(jLpjxmBeanList, this);
        mGridView.setAdapter(mGridAdapter);
        // A reply cached by an earlier visit is rendered at once, before the fresh request
        // returns. The fresh reply overwrites the cache and is rendered again.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("jlpjinfo"))) {
            detailData(PreferenceUtils.getString("jlpjinfo"));
        }
    }


    private void setfalseSelect() {
        for (int i = 0; i < flagSelect.size(); i++) {
            if (flagSelect.get(i)) {
                flagSelect.set(i, false);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void GetJlPjXmInfo() {
        String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetJlPjXmInfo?";
        // No query parameters are sent with this request.
        Map<String, String> parameters = null;
        AsyRequestData.get(url, parameters, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                // The raw reply is stored before parsing, so a reply with a non-zero code also
                // replaces the cache.
                PreferenceUtils.setString("jlpjinfo", data);
                detailData(data);
            }

            @Override
            public void onFailure(String errorString) {
                if (MyEvaluateActivity.this != null) {
                    PromtTools.closeProgressDialog();
                }
            }
        });
    }

    private void detailData(String data) {
        try {
            JSONObject root = new JSONObject(data);
            String code = root.getString("code");
            String message = root.getString("message");
            if (code.equals("0")) {
                // The item list is parsed from the whole reply string, while the evaluation list
                // is parsed from the data field only.
                jLpjxmBeanList = (ArrayList<JLpjxmBean>) GsonUtils.fromJsonList(data, JLpjxmBean.class);
                if (jLpjxmBeanList.size() > 0) {
                    mGridAdapter.setData(jLpjxmBeanList);
                    mGridAdapter.notifyDataSetChanged();
                    // Each item gets a false flag here; setData then flips the picked one.
                    for (int i = 0; i < jLpjxmBeanList.size(); i++) {
                        flagSelect.add(false);
                    }
                    // The coach's evaluation may have arrived first; its pick is marked now.
                    if (jlToMypjs != null && jlToMypjs.size() > 0) {
                        setData(jlToMypjs.get(0));
                    }
                }
            } else {
                PromtTools.showToast(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the progress dialog on every path, including parse
            // failures.
            PromtTools.closeProgressDialog();
        }
    }

    private void getJLPingJia() {
        PromtTools.showProgressDialog(this, "获取评价信息...");
        String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetJlPjByMyList?";
        Map<String, String> parameters = new HashMap<String, String>();
        // The session is identified by three fields of signInfo plus the stored xybh value.
        parameters.put("empid", signInfo.EMPID);
        parameters.put("xlrq", signInfo.XLRQ);
        parameters.put("xybh", PreferenceUtils.getXybh());
        parameters.put("xnsd", signInfo.XNSD);
        AsyRequestData.get(url, parameters, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject root = new JSONObject(data);
                    String code = root.getString("code");
                    String message = root.getString("message");
                    // The data field is read before the code check, so a reply without it goes to
                    // the catch even when code is not "0", and its message is not shown.
                    String dataObj = root.getString("data");
                    if (code.equals("0")) {
                        jlToMypjs = (ArrayList<JlToMypj>) GsonUtils.fromOnlyJsonList(dataObj, JlToMypj.class);
                        // Only the first evaluation in the list is displayed.
                        if (jlToMypjs.size() > 0) {
                            setData(jlToMypjs.get(0));
                        }
                    } else {
                        PromtTools.showToast(MyEvaluateActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String errorString) {
                if (MyEvaluateActivity.this != null) {
                    PromtTools.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Shows mypj's comment, or a fixed notice when it is empty. It then sets the flag of the first
     * item whose ID equals mypj.PJXMID and redraws the grid. If the item list has not arrived yet,
     * the loop throws on null and the empty catch drops the exception, leaving only the text set;
     * detailData marks the item later. When no ID matches, no flag changes.
     */
    private void setData(JlToMypj mypj){
        if(!TextUtils.isEmpty(mypj.CONTENT)){
            editTextContent.setText(mypj.CONTENT);
        }else {
            editTextContent.setText("教练未对本次训练做出评语!");
        }
        try {
        for (int i = 0; i < jLpjxmBeanList.size(); i++) {
            if(jLpjxmBeanList.get(i).ID.equals(mypj.PJXMID)) {
                flagSelect.set(i,true);
                break;
            }
        }
        mGridAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    private class MyGridViewAdapter extends BaseAdapter {
        ArrayList<JLpjxmBean> savingData;
        Context mContext;

        public MyGridViewAdapter(ArrayList<JLpjxmBean> savingData, Context context) {
            this.savingData = savingData;
            mContext = context;
        }

        public void setData(ArrayList<JLpjxmBean> savingData) {
            this.savingData = savingData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can be attached before the items arrive.
            return savingData != null ? savingData.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return savingData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when no old one is offered. Its
            // TextView is kept in the tag so reuse skips findViewById.
            if (convertView == null) {

                convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.textview, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id._textview);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Selected items get white text on the second selector background, and the others get
            // green text on the first. Both branches set both properties, so a recycled row never
            // keeps the other state.
            if (flagSelect != null && flagSelect.size() > 0 && flagSelect.get(position)) {
                viewHolder.textView.setBackground(getResources().getDrawable(R.drawable.search_btn_selector2));
                viewHolder.textView.setTextColor(Color.WHITE);
            } else {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.question_green));
                viewHolder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector));
            }
            // An empty name leaves the row's text as it was.
            if (!TextUtils.isEmpty(savingData.get(position).PJXMNAME)) {
                viewHolder.textView.setText(savingData.get(position).PJXMNAME);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView textView;
        }
    }
}

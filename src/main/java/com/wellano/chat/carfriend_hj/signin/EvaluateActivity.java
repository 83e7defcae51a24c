/*
 * Shows the rating screen for one training session and sends the user's star scores and written
 * comment to the server. The session arrives as a SignInfo extra, and init uses its fields to set
 * canComment ("1" view only, "2" editable) before building the StarAdapter with it.
 * getEstimateInfo then loads the rating items into the shared starData list and the adapter, and
 * submitEstimate later walks that same list to read each item's score by XMID. findViews must run
 * before init, because init uses every view it looks up. A "qiandaofresh" string is posted on
 * EventBus after a successful submit and again whenever the activity is destroyed.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.adapter.StarAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;
import com.wellano.chat.carfriend_hj.signin.bean.StarPJbean;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseFragmentActivity {


    private TextView commit_textview;
    private EditText evaluat_comment;
    private TextView name;
    private TextView position;
    private StarAdapter starAdapter;
    /**
     * Starts empty and is replaced by the list parsed in getEstimateInfo. submitEstimate indexes
     * it by position against the adapter's count, so the list and the adapter must hold the same
     * items.
     */
    private ArrayList<StarPJbean> starData;
    private SignInfo signInfo;
    /**
     * Passed to StarAdapter when it is built: "1" leaves the comment box unfocusable, "2" shows
     * the submit button.
     */
    private String canComment;
    private ListView listView;
    private ScrollView scroll_evaluate;
    private String tag = "evaleateActivity";
    private View mRootView;

    @Override
    protected void findViews() {
        // mRootView and scroll_evaluate are the same view. The load-failure paths hide or show
        // mRootView, while init sets scrolling on scroll_evaluate.
        mRootView = findViewById(R.id.scroll_evaluate);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
        name = (TextView) findViewById(R.id.name);
        position = (TextView) findViewById(R.id.position);
        evaluat_comment = (EditText) findViewById(R.id.evaluat_comment2);
        listView = (ListView) findViewById(R.id.listView_evaluate);
        scroll_evaluate = (ScrollView) findViewById(R.id.scroll_evaluate);

    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // Every branch below reads signInfo fields, starting with CNBH on the next statement,
            // so callers must supply the "xlstate" extra.
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
        }

        setTitle("训练评价");
        position.setText(signInfo.CNBH);

        // Example: STUTYPE "1", JLYTYPE "1", SSKM "3", SFMN "0" enters this branch. SFPJ "2" then
        // makes it view only; any other SFPJ makes it editable.
        if (TextUtils.equals("1", signInfo.STUTYPE) && TextUtils.equals("1", signInfo.JLYTYPE) &&
                (TextUtils.equals("2", signInfo.SSKM) || TextUtils.equals("3", signInfo.SSKM)) && !TextUtils.equals("1", signInfo.SFMN)) {
            //可补评
            if (TextUtils.equals("2", signInfo.SFPJ)) {
                canComment = "1";
                name.setText(signInfo.JLXM);
                // Not focusable, so the text loaded later into the box can be read but not edited.
                evaluat_comment.setFocusable(false);
            } else {
                //可评价
                canComment = "2";
                if (!TextUtils.isEmpty(signInfo.JLXM)) {
                    name.setText(signInfo.JLXM);
                }
                // The submit button is made visible only in the two editable branches.
                commit_textview.setVisibility(View.VISIBLE);
                // The IME search action hides the keyboard and consumes the event. Any other
                // action returns false, so normal handling goes on.
                evaluat_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            ((InputMethodManager) evaluat_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(EvaluateActivity.this.getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            return true;
                        }

                        return false;
                    }
                });
            }
        } else if (signInfo != null && signInfo.XLSTATE.equals("2")) {
            if (!TextUtils.isEmpty(signInfo.JLXM)) {
                name.setText(signInfo.JLXM);
            }


            canComment = "2";
            commit_textview.setVisibility(View.VISIBLE);
            evaluat_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ((InputMethodManager) evaluat_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(EvaluateActivity.this.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            //status=1 查看评论或者不可补评
            canComment = "1";
            name.setText(signInfo.JLXM);
            evaluat_comment.setFocusable(false);
        }

        // Warns when the untrimmed length is exactly 100. The trim check only skips text that is
        // empty or all whitespace.
        evaluat_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(evaluat_comment.getText().toString().trim())) {
                    if (evaluat_comment.getText().toString().length() == 100) {
                        PromtTools.showToast(EvaluateActivity.this, "字数已达上限~");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        starData = new ArrayList<>();
        listView.setVerticalScrollBarEnabled(true);
        // The adapter keeps the canComment value given here. Changing canComment later does not
        // reach it.
        starAdapter = new StarAdapter(EvaluateActivity.this, starData, canComment);
        listView.setAdapter(starAdapter);
        scroll_evaluate.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        // Sends the scroll view back to the top after the list setup.
        scroll_evaluate.smoothScrollTo(0, 0);
        listView.setFocusable(false);
        // Called only after the adapter exists, because the load callback calls
        // starAdapter.setData.
        getEstimateInfo();
        commit_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitEstimate();
            }
        });
    }

    /**
     * Joins each item's option id and its score into two comma-separated strings in the same
     * order. Example: XMIDs 5 and 7 with scores {5:4, 7:5} and ids {5:"11", 7:"12"} give xxid
     * "11,12" and pjxj "4,5". A missing or zero score for any item shows a toast and returns
     * without a request.
     */
    private void submitEstimate() {
        String url = PreferenceUtils.getBookUrl() + "/qd/createComment?";
        Map<String, String> params = new HashMap<>();

        int count = starAdapter.getCount();
        StringBuffer numbers = new StringBuffer();
        StringBuffer xings = new StringBuffer();
        for (int i = 0; i < count; i++) {
            // A comma is added before every entry except the first, so neither string has a
            // leading or trailing separator.
            if (i != 0) {
                numbers.append(",");
                xings.append(",");
            }

            Map<Integer, Integer> scores = starAdapter.getScores();

            Map<Integer, String> ids = starAdapter.getId();
            // A null scores map means no item has been rated, so submitting is refused.
            if (null != scores) {
                // every option must have a non-zero score before submitting
                if (scores.get(starData.get(i).XMID) != null && scores.get(starData.get(i).XMID) != 0) {
                    numbers.append(ids.get(starData.get(i).XMID));
                    Log.e("TAG", "submitEstimate: ^^^^^^^" + numbers.toString() + "," + starData.get(i).XMID);
                    xings.append(scores.get(starData.get(i).XMID));
                } else {
                    PromtTools.showToast(getApplicationContext(), "你还有未评分的选项，请评分后再提交！");
                    return;
                }
            } else {
                PromtTools.showToast(getApplicationContext(), "你还有未评分的选项，请评分后再提交！");
                return;
            }
        }

        params.put("xxzh", PreferenceUtils.getXxzh());
        // Missing session fields are sent as empty strings rather than left out of the request.
        params.put("empid", TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID);
        params.put("content", evaluat_comment.getText().toString());
        params.put("JGID", PreferenceUtils.getJgid());
        params.put("cnbh", TextUtils.isEmpty(signInfo.CNBH) ? "" : signInfo.CNBH);
        params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ);
        params.put("xnsd", TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD);
        params.put("pjxj", xings.toString());
        params.put("xxid", numbers.toString());
        Log.e("TAG", "submitEstimate: ----" + url + "xxzh=" + PreferenceUtils.getXxzh() + "&empid=" +
                (TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID) + "&content=" + evaluat_comment.getText().toString() + "&JGID=" + PreferenceUtils.getJgid() + "&cnbh=" + (TextUtils.isEmpty(signInfo.CNBH) ? "" : signInfo.CNBH) + "&xlrq=" + (TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ) + "&xnsd=" + (TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD) + "&pjxj=" + xings.toString() + "&xxid=" + numbers.toString());
        PromtTools.showProgressDialog(this, "评价发表中...");
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String info) {
                PromtTools.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Code "0" means the comment was saved. The user gets a toast, an analytics
                    // event is logged, the list screen is told to refresh, and the activity
                    // closes. Any other code shows the server message in a dialog whose button
                    // only dismisses it.
                    if (code.equals("0")) {
                        PromtTools.showToast(getApplicationContext(), "评价成功");
                        MobclickAgent.onEvent(getApplicationContext(), "evaluat_success");
                        // Because finish leads to onDestroy, which posts the same string, a
                        // successful submit delivers "qiandaofresh" twice.
                        EventBus.getDefault().post("qiandaofresh");
                        EvaluateActivity.this.finish();
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "evaluat_failed");
                        new AlertDialog(EvaluateActivity.this).builder().setCancelable(false).setTitle("提示").setMsg(message).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure logs the same analytics event as a rejected comment and shows
                // the error text in a dialog.
                MobclickAgent.onEvent(getApplicationContext(), "evaluat_failed");
                PromtTools.closeProgressDialog();
                new AlertDialog(EvaluateActivity.this).builder().setCancelable(false).setTitle("提示").setMsg(error).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts on every exit, including leaving with the back button without submitting.
        EventBus.getDefault().post("qiandaofresh");
    }

    /**
     * 获取评分
     */
    private void getEstimateInfo() {
        // With no network, the failure view is shown and no request or progress dialog is started.
        if (!DeviceUtils.isNetWorkAvailable(BaseCarAppliction.context)) {
            initLoadFail(2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            return;
        }
        PromtTools.showProgressDialog(this, "数据加载中...");
        String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuPjInfo?";
        Map<String, String> params = new HashMap<>();
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("JGID", PreferenceUtils.getJgid());
        params.put("xlrq", signInfo.XLRQ);
        params.put("xnsd", signInfo.XNSD);
        params.put("empid", signInfo.EMPID);

        // Without a coach name, the content and submit button are hidden and the request is
        // skipped. The progress dialog opened above is closed here.
        if (TextUtils.isEmpty(signInfo.JLXM)) {
            mRootView = findViewById(R.id.scroll_evaluate);
            mRootView.setVisibility(View.GONE);
            initLoadFail(2, "数据加载异常，不能进行评价操作！");
            relLoadFail.setVisibility(View.VISIBLE);
            commit_textview.setVisibility(View.GONE);
            PromtTools.closeProgressDialog();
            return;
        }

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String info) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        // The whole response string is parsed as a list of StarPJbean, and it
                        // replaces the list field that submitEstimate reads.
                        starData = GsonUtils.fromJsonList(info, StarPJbean.class);
                        if (starData.size() > 0) {
                            starAdapter.setData(starData);
                            starAdapter.notifyDataSetChanged();
                            // The list height is recomputed only after notifyDataSetChanged, so
                            // the new rows are counted.
                            DeviceUtils.setListViewHeightBasedOnChildren(listView);
                            // The comment box is filled from the first item's PJCONTENT, which
                            // shows any earlier comment in view-only mode.
                            evaluat_comment.setText(starData.get(0).PJCONTENT);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                initLoadFail(2, "评价选项获取异常！");
                            } else {
                                initLoadFail(2, message);
                            }


                        }

                        // On code "0", a non-empty server message is also shown as a toast,
                        // whether or not items came back.
                        if (!TextUtils.isEmpty(message)) {
                            PromtTools.showToast(getApplicationContext(), message);
                        }
                    } else {
                        initLoadFail(2, TextUtils.isEmpty(message) ? "评价选项获取异常！" : message);
                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                // A request failure only shows a toast. The failure view is not shown and the
                // content stays as it was.
                Toast.makeText(EvaluateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void reLoad() {
        // Restores the content and repeats the load. If JLXM is still empty, getEstimateInfo hides
        // the content again and the submit button stays hidden.
        relLoadFail.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        getEstimateInfo();
    }
}

/*
 * Loads the class-type list for one school from the server and shows it in a list. init binds the
 * adapter to the data list first, then posts the request under a progress dialog. The callback
 * refills that same list in place and tells the adapter, or it shows a toast when the reply has no
 * result, cannot be parsed or the request fails.
 */
package com.wellano.chat.carfriend_hj;

import android.widget.ListView;

import com.google.gson.Gson;
import com.wellano.chat.carfriend_hj.adapter.ClassDescribeAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.ClassDescribeBean;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole list of class types ("更多" on the home page and the 班型介绍 function). Rows are the
 * home page's rows (ClassDescribeAdapter); a row opens the class type's web page.
 */
public class ClassDescribeActivity extends BaseFragmentActivity {
    private ListView mListView;
    /**
     * The adapter holds this list by reference, so the list must be refilled in place rather than
     * replaced, or the rows would keep the old object.
     */
    private List<ClassDescribeBean.DataBean.ResultBean> data = new ArrayList<>();
    private ClassDescribeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_describe;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.class_describe_lv);
    }

    @Override
    protected void init() {
        setTitle("班型介绍");
        mAdapter = new ClassDescribeAdapter(data, this);
        mListView.setAdapter(mAdapter);
        // Each path through the callback closes this dialog: success, empty result, parse error
        // and failure.
        PromtTools.showProgressDialog(this, getString(R.string.msg_loading));
        Map<String, String> params = new HashMap<>();
        params.put("jgid", "115001");
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/jxbm/GetBXJGList", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String netJson) {
                PromtTools.closeProgressDialog();
                try {
                    ClassDescribeBean bean = new Gson().fromJson(netJson, ClassDescribeBean.class);
                    // A reply with no data or no result keeps the current rows and shows the
                    // server's message instead.
                    if (bean.getData() != null && bean.getData().getResult() != null) {
                        data.clear();
                        data.addAll(bean.getData().getResult());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        PromtTools.showToast(mContext, bean.getMessage());
                    }
                } catch (Exception e) {
                    // Any error while parsing or reading the reply ends in the same toast as a
                    // network failure.
                    PromtTools.showToast(mContext, "网络异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, "网络异常！");
            }
        });
    }
}

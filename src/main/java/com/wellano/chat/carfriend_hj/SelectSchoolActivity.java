/*
 * Shows the list of driving schools sorted by pinyin, lets the user narrow it by typing or jump to
 * a letter with the side bar, and returns the tapped school to the caller. init first tries the
 * raw server response cached in the "schoolInfo" preferences; if that is empty it downloads the
 * list through getSchoolData, which caches the response, sorts it and feeds it through filterData.
 * The schools list, filterDateList and adapter are shared by init, the download callback, the
 * filter and the click handler. A connectivity receiver is registered at the end of init and
 * unregistered in onDestroy, and it downloads again whenever a network is available.
 */
package com.wellano.chat.carfriend_hj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.book.bean.SchoolInfo;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.sortlistview.CharacterParser;
import com.wellano.chat.carfriend_hj.sortlistview.ClearEditText;
import com.wellano.chat.carfriend_hj.sortlistview.PinyinComparator;
import com.wellano.chat.carfriend_hj.sortlistview.SchoolSortAdapter;
import com.wellano.chat.carfriend_hj.sortlistview.SideBar;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择驾校，驾校根据拼音排序
 */
public class SelectSchoolActivity extends BaseFragmentActivity {

    // 列表里面需要显示数据源
    private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    private ListView sortListView;
    private SideBar sideBar;

    private TextView dialog;
    private SchoolSortAdapter adapter;
    private ClearEditText mClearEditText;

    private CharacterParser characterParser;// 汉字转换成拼音的类

    /**
     * Downloads the list again each time a connectivity broadcast reports an available network, so
     * a list that failed to load offline appears once the device reconnects.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for CONNECTIVITY_ACTION, so this check passes for
            // every broadcast it gets.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    getSchoolData();
                }
            }
        }
    };
    private SharedPreferences sharedPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.area_select_layout;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        setTitle("选择驾校");
        PromtTools.showProgressDialog(this, "正在加载驾校列表...");
        // 初始化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        try {
            sharedPreferences = getSharedPreferences("schoolInfo", Context.MODE_PRIVATE);
            String schoolInfoJson = sharedPreferences.getString("schoolInfo", "");
            // The default of "" marks a missing cache; any stored text is taken to be a full
            // earlier server response.
            if (!schoolInfoJson.equals("")) {
                schools = JsonService.getSchoolInfo(schoolInfoJson);
                // Sorting must happen before the adapter is built, because the side bar looks up
                // section positions in adapter order.
                Collections.sort(schools, pinyinComparator);
                adapter = new SchoolSortAdapter(SelectSchoolActivity.this, schools);
                PromtTools.closeProgressDialog();
            } else {
                // With no cache the list is filled later, asynchronously, by the download
                // callback.
                getSchoolData();
            }
            PromtTools.closeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "解析数据出错，请联系客服！", Toast.LENGTH_LONG).show();
        }
        // Reached with adapter null when there was no cache or parsing threw; an adapter over the
        // current, possibly empty, list keeps later calls to setAdapter, updateListView and
        // getPositionForSection off null.
        if (adapter == null) {
            adapter = new SchoolSortAdapter(SelectSchoolActivity.this, schools);
        }
        sortListView.setAdapter(adapter);
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void setListener() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolInfo site;
                // filterDateList stays empty until filterData first runs, as on the cached path
                // before any typing, and the adapter then shows schools directly. Example: a
                // cached list of 30 and an empty box, so a tap at position 4 reads schools.get(4).
                if (filterDateList.size() == 0) {
                    site = schools.get(position);
                } else {
                    site = filterDateList.get(position);
                }
                Intent intent = new Intent();
                intent.putExtra("schoolName", site.getTitle());
                intent.putExtra("schoolCode", site.getSchoolcode());
                // The caller gets result code 1 with the extras "schoolName" and "schoolCode".
                setResult(1, intent);
                finish();
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void getSchoolData() {
        // A GET with no parameters; the reply arrives through processData or onFailure.
        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/school/GetSchoolList", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "0" counts as success; any other code shows the server's message
                    // and leaves the current list unchanged.
                    if ("0".equals(code)) {
                        sharedPreferences = getSharedPreferences("schoolInfo", Context.MODE_PRIVATE);
                        // The whole raw response is stored so that init can parse it again next
                        // time with JsonService.getSchoolInfo.
                        sharedPreferences.edit().putString("schoolInfo", result).commit();
                        schools = JsonService.getSchoolInfo(result);
                        Collections.sort(schools, pinyinComparator);
                        // Running the current box text through filterData hands the new list to
                        // the adapter while keeping what the user has already typed; an empty box
                        // copies every school.
                        filterData(mClearEditText.getText().toString());
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                Toast.makeText(mContext, "您的网络不太好，请稍候再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the rows the adapter currently shows after filterData, so onItemClick can map a tapped
     * position back to its school.
     */
    List<SchoolInfo> filterDateList = new ArrayList<SchoolInfo>();

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Null or empty text restores the full sorted list rather than filtering.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.clear();

            filterDateList.addAll(schools);
        } else {
            filterDateList.clear();
            for (SchoolInfo school : schools) {
                String name =  school.getTitle();
                Log.d("School", name + "  " + school.getPinyin());
                // A school matches when its Chinese name contains the text or when the spelling of
                // the name from characterParser starts with it; both tests are case-sensitive, and
                // the sorted order of schools is kept.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(school);
                }
            }
        }
        // The adapter gets the same list instance every time, so it is cleared and refilled above
        // rather than replaced.
        adapter.updateListView(filterDateList);
    }
}

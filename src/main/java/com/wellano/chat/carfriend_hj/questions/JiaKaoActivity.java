/*
 * Drives a driving-test question bank home screen: it loads the questions for the chosen subject
 * (kemu) and vehicle class (chexing) from a local database through PersonDAO3, and shows a ranking
 * list fetched from a server. select reads the questions and merges each one's progress columns
 * from a per-vehicle table. selectNum then turns those columns into six counters and three
 * sub-lists, and the Handler runs that step and the ranking reload on the thread that created it.
 * init restores the saved kemu and chexing, shows the cached ranking, and then schedules a full
 * reload. Practice, mock-test and collection screens get their question lists through static
 * setDataQuestions calls and report progress back through EventBus messages. onDestroy saves kemu
 * and chexing so the next init restores them.
 */
package com.wellano.chat.carfriend_hj.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.adapter.TopAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;
import com.wellano.chat.carfriend_hj.questions.bean.TopBean;
import com.wellano.chat.carfriend_hj.questions.dbUtils.PersonDAO3;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles the menu entries in onClick by view id. It shares the question lists with the screens it
 * starts and refreshes its counters when those screens post EventBus messages.
 */
public class JiaKaoActivity extends BaseBookFragmentActivity implements View.OnClickListener {

    /**
     * 显示科目类型
     */
    private TextView tv_kemu_tiku;
    /**
     * 显示车型类型
     */
    private TextView tv_chexing_tiku;
    private ImageView iv_jiantou_tiku;
    private ImageView iv_jiantou2_tiku;

    /**
     * These counter views are filled by selectNum from the loaded progress and adjusted in place
     * by onEventMainThread.
     */
    private TextView tv_shunxu_nums;
    private TextView tv_suiji_nums;
    private TextView tv_zhuanxiang_nums;
    private TextView tv_weizuo_nums;
    private TextView tv_num_cuoti;
    private TextView tv_num_collection;

    private ScrollView mScrollView;
    private ListView mListView;
    private ImageView iv_no_topmessage;
    /**
     * One Bundle is reused by every launch in onClick and by the "重新考试" event, and is cleared
     * before each new set of extras.
     */
    private Bundle bundle;
    private Intent intent;
    /**
     * Holds the server's message when a ranking response carries no data.
     */
    private String message;

    /**
     * The "CarType" preferences store chexing, kemu and the raw JSON of the last ranking response
     * that had data ("responseTop").
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * This spinner marks both pull-to-refresh and the loads started by the subject title buttons.
     */
    private SwipeRefreshView srl_refresh;

    private LinearLayout ll_kaoti;
    private PopupWindow popupWindow;

    /**
     * Every question of the current kemu and vehicle class in STRTPPE, then id, order, rebuilt by
     * select. The same list object is handed to the practice and mock-test screens.
     */
    private ArrayList<Questions> dataQuestions = new ArrayList<>();
    /**
     * These three subsets (unanswered, wrong, favourite) are rebuilt by selectNum from
     * dataQuestions and share its Questions objects.
     */
    private List<Questions> dataWeiZuo;
    private List<Questions> dataCuoTi;
    private List<Questions> dataShouCang;

    private List<Questions> dataForChoose;

    /**
     * Ranking rows. Each successful response replaces this list, and the item click handler
     * indexes it by adapter position.
     */
    private List<TopBean.DataBean.ResultBean> dataTOP;
    /**
     * chexing split on "/", for example "C1/C2/C3" becomes C1, C2, C3. Only the first element is
     * used in the question query.
     */
    private List<String> dataChexing;

    private TopAdapter mTopAdapter;

    private PersonDAO3 dao;
    /**
     * 车型
     */
    private String chexing = "C1/C2/C3";
    /**
     * 科目几考试的题库
     */
    private String table = "xiaoche";
    /**
     * Arguments for the question query built in select: kemu first, then the licence match.
     */
    private String[] selectionArgs;

    /**
     * True while no load is in flight. A title click sets it to false, and only selectNum sets it
     * back to true.
     */
    private boolean isRefreshing = true;
    /**
     * Progress counters computed by selectNum. WEIZUO is also decremented by WEIZUO progress
     * events.
     */
    private int SHUNXU, SUIJI, ZHUANXIANG, WEIZUO, CUOTI, SHOUCANG;

    /**
     * Number of rows select read for the current kemu and vehicle class. It is passed to practice
     * screens as the total.
     */
    private int KeMuNums;


    /**
     * Created on the activity's thread, so these steps run where the views live. what 1 recounts
     * and reloads the ranking after select ran elsewhere. what 2 runs select, then the ranking.
     * what 3 (sent by init) runs select, recount and ranking in that order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // selectNum reads the progress fields that select fills in, so where both run, select
            // goes first.
            if (msg.what == 1) {
                selectNum();
                downloadTOP();
            } else if (msg.what == 2) {
                select();
                downloadTOP();
            } else if (msg.what == 3) {
                select();
                selectNum();
                downloadTOP();
            }
        }
    };
    /**
     * Records which entry was last opened in onClick, from 0 for the mock test to 7 for the
     * ranking.
     */
    private int type;
    /**
     * Vehicle code sent to the ranking API, derived from table in downloadTOP: 1 small car, 2
     * truck, 3 bus, 4 motorcycle.
     */
    private int practicetype=1;
    /**
     * Subject number, set to 1 or 4 by the title buttons. It is the KEMU value in the SQL query
     * and the km parameter of the ranking request.
     */
    private int kemu=1;
    /**
     * Comma-separated quoted question IDs from the last full select, such as "'3','8'", used in
     * the IN clause of the progress query.
     */
    private String IDs = "";
    /**
     * Set to "CUOTI" or "SHOUCANG" by collection events. While set, select keeps the current list
     * and only refreshes progress, and onEventMainThread schedules no recount. onResume and the
     * title buttons clear it.
     */
    private String cuoti = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jia_kao;
    }

    @Override
    protected void findViews() {
        srl_refresh = (SwipeRefreshView) findViewById(R.id.srl_refresh);

        mListView = (ListView) findViewById(R.id.lv_tiku);

        mScrollView = (ScrollView) findViewById(R.id.scrollView_top);

        iv_jiantou_tiku = (ImageView) findViewById(R.id.iv_jiantou_tiku);

        tv_kemu_tiku = (TextView) findViewById(R.id.tv_kemu_tiku);

        ll_kaoti = (LinearLayout) findViewById(R.id.ll_kaoti);

        tv_chexing_tiku = (TextView) findViewById(R.id.tv_chexing_tiku);

        iv_jiantou2_tiku = (ImageView) findViewById(R.id.iv_jiantou2_tiku);

        tv_shunxu_nums = (TextView) findViewById(R.id.tv_shunxu_nums);

        tv_suiji_nums = (TextView) findViewById(R.id.tv_suiji_nums);

        tv_zhuanxiang_nums = (TextView) findViewById(R.id.tv_zhuanxiang_nums);

        tv_weizuo_nums = (TextView) findViewById(R.id.tv_weizuo_nums);

        tv_num_cuoti = (TextView) findViewById(R.id.tv_num_cuoti);

        tv_num_collection = (TextView) findViewById(R.id.tv_num_collection);

        iv_no_topmessage = (ImageView) findViewById(R.id.iv_no_topmessage);

        // White spinner background cycling through three colours. Size 1 matches
        // SwipeRefreshLayout.DEFAULT, and the pull distance needed to trigger is 50 px.
        srl_refresh.setProgressBackgroundColorSchemeColor(0xffffffff);
        srl_refresh.setColorSchemeColors(0xffff0000, 0xff0000ff, 0xff000000);
        srl_refresh.setSize(1);
        srl_refresh.setDistanceToTriggerSync(50);

        // Pull-to-refresh reloads only the ranking, not the question counts. A worker waits 100
        // ms, then posts downloadTOP back to the UI thread.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(100);
                            JiaKaoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTOP();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The left title selects subject 1 and the right title selects subject 4. Each one is
        // ignored with a toast while a previous load is still running.
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRefreshing) {
                    Toast.makeText(JiaKaoActivity.this, "正在加载数据，请稍后...", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag drops before the work starts and comes back through selectNum at
                    // the end of message 1, so a second click in between only shows the toast.
                    isRefreshing = false;
                    srl_refresh.setRefreshing(true);
                    kemu = 1;
                    // Clearing cuoti makes select rebuild the full list for the new subject
                    // instead of only refreshing progress.
                    cuoti = "";
                    setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                    setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
                    // select runs on a worker. Message 1 then runs the recount and the ranking
                    // reload on the handler's thread, where the counter views are updated.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            select();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRefreshing) {
                    Toast.makeText(JiaKaoActivity.this, "正在加载数据，请稍后...", Toast.LENGTH_SHORT).show();
                } else {
                    isRefreshing = false;
                    srl_refresh.setRefreshing(true);
                    // Same flow as the left title, for subject 4. kemu reaches preferences only in
                    // onDestroy.
                    kemu = 4;
                    cuoti = "";
                    setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                    setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            select();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });

        // Opens the vehicle picker with the current class, or "C1/C2/C3" if chexing is empty. This
        // activity finishes, so its onDestroy saves kemu and chexing first.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiaKaoActivity.this, CarTypeActivity.class);
                if (chexing.equals("")) {
                    chexing = "C1/C2/C3";
                }
                intent.putExtra("chexing", chexing);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void init() {
        // Restores the subject and vehicle class saved by onDestroy. The defaults are subject 1
        // and the small-car class.
        sp = getSharedPreferences("CarType", Context.MODE_APPEND);
        chexing = sp.getString("chexing", "C1/C2/C3");
        kemu = sp.getInt("kemu", 1);

        setTitle("科目一", "科目四");

        // Maps the four known classes to their header labels, with an empty class shown as the
        // small car. Any other value leaves the right text unchanged.
        if (chexing.equals("C1/C2/C3") || chexing.equals("")) {
            setRightText("小车");
        } else if (chexing.equals("A2/B2")) {
            setRightText("货车");
        } else if (chexing.equals("A1/A3/B1")) {
            setRightText("客车");
        } else if (chexing.equals("D/E/F")) {
            setRightText("摩托车");
        }

        // Any saved kemu other than 1 highlights the right (科目四) title.
        if (kemu == 1) {
            setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
            setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
        } else {
            setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
            setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));
        }
        if (dataTOP == null) {
            dataTOP = new ArrayList<>();
        }
        if (dataChexing == null) {
            dataChexing = new ArrayList<>();
        }
        // dataChexing must match chexing before select builds its licence filter.
        dataChexing.clear();
        String[] mk = chexing.split("/");
        for (int i = 0; i < mk.length; i++) {
            dataChexing.add(mk[i]);
        }


        mScrollView.smoothScrollTo(0, 0);

        // Keeps the ranking list from taking focus inside the ScrollView that holds it.
        mListView.setFocusable(false);
        mTopAdapter = new TopAdapter(this, dataTOP);
        mListView.setAdapter(mTopAdapter);
        // position indexes dataTOP directly. The adapter shows dataTOP's first rows in the same
        // order, so a tap opens that user's personal page.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JiaKaoActivity.this, PersonalHomeActivity.class);
                intent.putExtra("personid", "" + dataTOP.get(position).getUSER_ID());
                Log.e("userid", "" + dataTOP.get(position).getUSER_ID());
                intent.putExtra("nickname", dataTOP.get(position).getNICKNAME());
                startActivity(intent);
            }
        });

        // One DAO is created per activity and reused by every select call.
        if (dao == null) {
            dao = new PersonDAO3(this);
        }
        // Shows the cached ranking right away, before any network reply.
        downloadTop();

        // After a 100 ms wait on a worker, message 3 makes the handler run select, selectNum and
        // downloadTOP. select therefore runs on the handler's thread for this first load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void downloadTOP() {
        String httpxcbUrl = GlobalParameter.httpxcbUrl;
        // table is set by select, so before the first select this uses the default "xiaoche" (1).
        // A table name not listed keeps the previous practicetype.
        if (table.equals("xiaoche")) {
            practicetype = 1;
        } else if (table.equals("huoche")) {
            practicetype = 2;
        } else if (table.equals("keche")) {
            practicetype = 3;
        } else if (table.equals("motuoche")) {
            practicetype = 4;
        }
        // Requests one page of 10 rows. For example, a motorcycle class on subject 4 sends
        // practicetype=4 and km=4.
        Map<String, String> params = new HashMap<>();
        params.put("querytype", "1");
        params.put("pageSize", "10");
        params.put("practicetype", "" + practicetype);
        params.put("km", "" + kemu);
        OkHttpUtils.get().url(httpxcbUrl + "/JiaKaoApi/Examination/GetRankingList").params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Hands the raw body string to onResponse.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the spinner is stopped, and the list keeps what it showed
                // before.
                Log.d("ErrorRequest", "onError: " + e.getMessage());
                if (srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Only responses with data overwrite the "responseTop" cache that downloadTop
                    // reads on the next start.
                    TopBean resEntity = new Gson().fromJson(response, TopBean.class);
                    if (resEntity != null && resEntity.getData() != null) {
                        editor = sp.edit();
                        editor.putString("responseTop", response);
                        editor.commit();
                        dataTOP = resEntity.getData().getResult();
                        // Shows at most ten rows. With 25 rows data10 gets the first ten, with 7
                        // rows all seven are shown, and with 0 rows the list empties and the
                        // no-ranking image appears.
                        if (dataTOP.size() > 0) {
                            iv_no_topmessage.setVisibility(View.GONE);
                            List<TopBean.DataBean.ResultBean> data10= new ArrayList<>();
                            if(dataTOP.size()>=10){
                                for(int i=0;i<10;i++){
                                    data10.add(dataTOP.get(i));
                                }
                                mTopAdapter.setData(data10);
                            }else{
                                mTopAdapter.setData(dataTOP);
                            }
                        } else {
                            mTopAdapter.setData(dataTOP);
                            iv_no_topmessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without data, the server's message is shown as a toast and neither the
                        // cache nor the list changes.
                        message = resEntity.getMessage();
                        Toast.makeText(JiaKaoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Any exception while parsing or showing the reply is caught and ignored.
                    if (srl_refresh.isRefreshing()) {
                        srl_refresh.setRefreshing(false);
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    public void downloadTop() {
        // An empty string means nothing was cached yet, and then the list is left as it is.
        String responseTop = sp.getString("responseTop", "");
        if (!responseTop.equals("")) {
            // This assumes the cached JSON has data, because downloadTOP only stores a
            // response after checking getData().
            TopBean resEntity = new Gson().fromJson(sp.getString("responseTop", ""), TopBean.class);
            dataTOP = resEntity.getData().getResult();
            // A cached reply with a null result becomes an empty list, which shows the no-ranking
            // image below.
            if (dataTOP == null) {
                dataTOP = new ArrayList<>();
            }
            if (dataTOP.size() > 0) {
                iv_no_topmessage.setVisibility(View.GONE);
                List<TopBean.DataBean.ResultBean> data10= new ArrayList<>();
                // Same ten-row cap as downloadTOP.
                if(dataTOP.size()>=10){
                    for(int i=0;i<10;i++){
                        data10.add(dataTOP.get(i));
                    }
                    mTopAdapter.setData(data10);
                }else{
                    mTopAdapter.setData(dataTOP);
                }
            } else {
                mTopAdapter.setData(dataTOP);
                iv_no_topmessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the reused Bundle keeps extras from an earlier launch out of the next Intent.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        switch (v.getId()) {
            case R.id.rl_monikaoshi_tiku:
                // The mock test opens even with an empty list. The list is passed after
                // startActivity, which only queues the launch, so it is set before the new screen
                // starts.
                MobclickAgent.onEvent(this,"jiakao_simulation_onclick");
                type = 0;
                intent = new Intent(this, MockTestActivity.class);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                intent.putExtras(bundle);
                startActivity(intent);
                MockTestActivity.setDataQuestions(dataQuestions);
                break;

            case R.id.ll_shunxu:
                MobclickAgent.onEvent(this,"jiakao_order_onclick");
                // dataQuestions is filled by select, so tapping before the first load finishes
                // would see an empty list.
                if (dataQuestions.size() > 0) {
                    type = 1;
                    intent = new Intent(this, PracticeAcitvity.class);
                    // The moshi strings equal the progress column names read in select ("SHUNXU",
                    // "SUIJI" and so on), and KeMuNums gives the total for this mode.
                    bundle.putInt("KeMuNums", KeMuNums);
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", "SHUNXU");
                    bundle.putString("typeName", "顺序");
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataQuestions);
                } else {
                    Toast.makeText(this, "暂无练习题！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_suiji:
                MobclickAgent.onEvent(this,"jiakao_random_onclick");
                // Random practice uses the same full list as sequential practice and differs only
                // in moshi and type.
                if (dataQuestions.size() > 0) {
                    type = 2;
                    intent = new Intent(this, PracticeAcitvity.class);
                    bundle.putInt("KeMuNums", KeMuNums);
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", "SUIJI");
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataQuestions);
                } else {
                    Toast.makeText(this, "暂无练习题！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_zhuangxiang:
                MobclickAgent.onEvent(this,"jiakao_special_onclick");
                // Special practice goes to ZhuanXiangActivity with its own title, again with the
                // whole question list.
                if (dataQuestions.size() > 0) {
                    type = 3;
                    intent = new Intent(this, ZhuanXiangActivity.class);
                    bundle.putInt("KeMuNums", KeMuNums);
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", "ZHUANXIANG");
                    bundle.putInt("type", 3);
                    bundle.putString("title", "专项练习");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ZhuanXiangActivity.setDataQuestions(dataQuestions);
                } else {
                    Toast.makeText(this, "暂无练习题！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_weizuo:
                // dataWeiZuo is filled by selectNum. The total passed here is the WEIZUO counter,
                // not the full question count.
                if (dataWeiZuo.size() > 0) {
                    type = 4;
                    intent = new Intent(this, PracticeAcitvity.class);
                    bundle.putInt("KeMuNums", WEIZUO);
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", "WEIZUO");
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataWeiZuo);
                } else {
                    Toast.makeText(this, "暂无未做题！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_error_jiakao:
                MobclickAgent.onEvent(this,"jiakao_myrong_onclick");
                // The wrong-answer screen opens without a size check and may receive an empty
                // dataCuoTi. CUOTI is passed as its total.
                type = 5;
                intent = new Intent(this, CollectionActivity.class);
                bundle.putInt("KeMuNums", CUOTI);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "CUOTI");
                bundle.putInt("type", 5);
                bundle.putString("title", "我的错题");
                intent.putExtras(bundle);
                startActivity(intent);
                CollectionActivity.setDataQuestions(dataCuoTi);
                break;
            case R.id.rl_collection_jiakao:
                MobclickAgent.onEvent(this,"jiakao_mystore_onclick");
                // Same as the wrong-answer screen, using the favourite subset and its counter.
                type = 6;
                intent = new Intent(this, CollectionActivity.class);
                bundle.putInt("KeMuNums", SHOUCANG);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "SHOUCANG");
                bundle.putInt("type", 6);
                bundle.putString("title", "我的收藏");
                intent.putExtras(bundle);
                startActivity(intent);
                CollectionActivity.setDataQuestions(dataShouCang);
                break;
            case R.id.rl_ranking_tiku:
                MobclickAgent.onEvent(this,"jiakao_seniority _onclick");
                type = 7;
                intent = new Intent(this, RankingActivity.class);
                // Uses the practicetype from the last downloadTOP and the current kemu, so the
                // ranking screen matches the list shown here.
                bundle.putInt("practicetype", practicetype);
                bundle.putInt("kemu", kemu);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*
    自己的做题记录
     */
    public void select() {
        // When cuoti marks a collection screen, this block is skipped: dataQuestions, IDs and
        // table stay as they were, and only the progress query below runs.
        if (!cuoti.equals("CUOTI") && !cuoti.equals("SHOUCANG")) {
            KeMuNums = 0;
            IDs = "";
            dataQuestions.clear();
            dataChexing.clear();
            String[] mk = chexing.split("/");
            for (int i = 0; i < mk.length; i++) {
                dataChexing.add(mk[i]);
            }
            // For kemu 1 and "C1/C2/C3" the query is "...KEMU = ? and LICENSETYPE like ?" with the
            // arguments "1" and "%C1%". The motorcycle class instead matches LICENSETYPE = "DEF"
            // exactly.
            String HALLORDER = "select * from user where KEMU = ? ";
            if (chexing.equals("D/E/F")) {
                String selection = HALLORDER + " and LICENSETYPE = ?";
                selectionArgs = new String[]{"" + kemu, "DEF"};
                HALLORDER = selection;
            } else {
                // split returns at least one element, even for an empty chexing, so " and " is
                // always added before the LICENSETYPE condition.
                if (dataChexing.size() > 0) {
                    HALLORDER += " and  ";
                }
                HALLORDER += "LICENSETYPE like ? ";
                selectionArgs = new String[]{"" + kemu, "%" + dataChexing.get(0) + "%"};
            }
            // Each row becomes a new Questions with choose set to "0". KeMuNums counts the rows.
            Cursor cs = dao.select(HALLORDER + " order by STRTPPE ,id ", selectionArgs);
            while (cs.moveToNext()) {
                KeMuNums++;
                Questions questions = new Questions();
                questions.set_id(cs.getInt(cs.getColumnIndex("_id")));
                questions.setID(cs.getInt(cs.getColumnIndex("ID")));
                questions.setTYPE(cs.getInt(cs.getColumnIndex("TYPE")));
                questions.setINTNUMBER(cs.getString(cs.getColumnIndex("INTNUMBER")));
                questions.setSTRTPPE(cs.getInt(cs.getColumnIndex("STRTPPE")));
                questions.setSTRTYPE_L(cs.getInt(cs.getColumnIndex("STRTYPE_L")));
                questions.setLICENSETYPE(cs.getString(cs.getColumnIndex("LICENSETYPE")));
                questions.setQUESTION(cs.getString(cs.getColumnIndex("QUESTION")));
                questions.setANSWER_A(cs.getString(cs.getColumnIndex("ANSWER_A")));
                questions.setANSWER_B(cs.getString(cs.getColumnIndex("ANSWER_B")));
                questions.setANSWER_C(cs.getString(cs.getColumnIndex("ANSWER_C")));
                questions.setANSWER_D(cs.getString(cs.getColumnIndex("ANSWER_D")));
                questions.setANSWER_E(cs.getString(cs.getColumnIndex("ANSWER_E")));
                questions.setANSWER_F(cs.getString(cs.getColumnIndex("ANSWER_F")));
                questions.setANSWER_G(cs.getString(cs.getColumnIndex("ANSWER_G")));
                questions.setANSWERTRUE(cs.getString(cs.getColumnIndex("ANSWERTRUE")));
                questions.setEXPLAIN(cs.getString(cs.getColumnIndex("EXPLAIN")));
                questions.setBESTANSWERID(cs.getString(cs.getColumnIndex("BESTANSWERID")));
                questions.setKEMU(cs.getInt(cs.getColumnIndex("KEMU")));
                questions.setJIESHI_FROM(cs.getString(cs.getColumnIndex("JIESHI_FROM")));
                questions.setERROR(cs.getInt(cs.getColumnIndex("ERROR")));
                questions.setMORETYPES(cs.getString(cs.getColumnIndex("MORETYPES")));
                questions.setCHAPTERID(cs.getInt(cs.getColumnIndex("CHAPTERID")));
                questions.setSINAIMG(cs.getString(cs.getColumnIndex("SINAIMG")));
                questions.setVIDEO_URL(cs.getString(cs.getColumnIndex("VIDEO_URL")));
                questions.setFAVERITE(cs.getInt(cs.getColumnIndex("FAVERITE")));
                questions.setDIFF_DEGREE(cs.getInt(cs.getColumnIndex("DIFF_DEGREE")));
                questions.setISSY(cs.getInt(cs.getColumnIndex("ISSY")));
                questions.setIMAGE(cs.getString(cs.getColumnIndex("IMAGE")));
                questions.setCOUNTS(cs.getInt(cs.getColumnIndex("COUNTS")));
                questions.setSTR(cs.getString(cs.getColumnIndex("STR")));
                questions.setChoose("0");
                dataQuestions.add(questions);
                // Each ID is quoted with a trailing comma. Two rows with IDs 3 and 8 give
                // "'3','8',", and the last comma is removed below.
                IDs += "'" + cs.getInt(cs.getColumnIndex("ID")) + "',";
            }
            cs.close();
            // One row already makes IDs at least four characters long. A length under 2 therefore
            // means no rows, and the method returns with an empty list and the previous table.
            if (IDs.length() < 2) {
                return;
            } else {
                IDs = IDs.substring(0, IDs.length() - 1);
            }

            // Picks the per-vehicle progress table. downloadTOP later derives practicetype from
            // it. An unknown class keeps the previous table.
            if (chexing.equals("C1/C2/C3")) {
                table = "xiaoche";
            } else if (chexing.equals("A2/B2")) {
                table = "huoche";
            } else if (chexing.equals("A1/A3/B1")) {
                table = "keche";
            } else if (chexing.equals("D/E/F")) {
                table = "motuoche";
            }
        }
        // Progress rows are matched to questions by ID, and only the first matching question is
        // updated. Questions without a progress row keep the values they started with.
        String idsOrder = "select * from " + table + " where ID in (" + IDs + ")";
        Cursor cursor = dao.select(idsOrder, null);
        while (cursor.moveToNext()) {
            for (int j = 0; j < dataQuestions.size(); j++) {
                if (dataQuestions.get(j).getID() == cursor.getInt(cursor.getColumnIndex("ID"))) {
                    dataQuestions.get(j).setSHUNXU(cursor.getString(cursor.getColumnIndex("SHUNXU")));
                    dataQuestions.get(j).setSUIJI(cursor.getString(cursor.getColumnIndex("SUIJI")));
                    dataQuestions.get(j).setZHUANXIANG(cursor.getString(cursor.getColumnIndex("ZHUANXIANG")));
                    dataQuestions.get(j).setWEIZUO(cursor.getString(cursor.getColumnIndex("WEIZUO")));
                    dataQuestions.get(j).setCUOTI(cursor.getInt(cursor.getColumnIndex("CUOTI")));
                    dataQuestions.get(j).setSHOUCANG(cursor.getInt(cursor.getColumnIndex("SHOUCANG")));
                    break;
                }
            }

        }
        cursor.close();

    }

    public void selectNum() {
        // The sub-lists are created on first use and are reused afterwards, so screens that
        // received them share the same objects.
        if (dataWeiZuo == null) {
            dataWeiZuo = new ArrayList<>();
        }
        dataWeiZuo.clear();
        if (dataCuoTi == null) {
            dataCuoTi = new ArrayList<>();
        }
        dataCuoTi.clear();
        if (dataShouCang == null) {
            dataShouCang = new ArrayList<>();
        }
        dataShouCang.clear();
        SHUNXU = 0;
        SUIJI = 0;
        ZHUANXIANG = 0;
        WEIZUO = 0;
        CUOTI = 0;
        SHOUCANG = 0;

        dataCuoTi.clear();
        dataShouCang.clear();
        dataWeiZuo.clear();

        // A question counts as done in a mode when that mode's column is non-null. It counts as
        // unanswered only when all four mode columns are null. For example, SHUNXU "A" with CUOTI
        // 1 counts toward SHUNXU and CUOTI, not WEIZUO.
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (dataQuestions.get(i).getSHUNXU() != null) {
                SHUNXU++;
            }
            if (dataQuestions.get(i).getSUIJI() != null) {
                SUIJI++;
            }
            if (dataQuestions.get(i).getZHUANXIANG() != null) {
                ZHUANXIANG++;
            }
            if (dataQuestions.get(i).getSHUNXU() == null
                    && dataQuestions.get(i).getSUIJI() == null
                    && dataQuestions.get(i).getZHUANXIANG() == null
                    && dataQuestions.get(i).getWEIZUO() == null
                    ) {
                WEIZUO++;
                dataWeiZuo.add(dataQuestions.get(i));
            }
            // Wrong and favourite are flags that count only when equal to 1.
            if (dataQuestions.get(i).getCUOTI() == 1) {
                CUOTI++;
                dataCuoTi.add(dataQuestions.get(i));
            }
            if (dataQuestions.get(i).getSHOUCANG() == 1) {
                SHOUCANG++;
                dataShouCang.add(dataQuestions.get(i));
            }
        }
        // When returning from a collection screen, the freshly built subset is handed back to
        // CollectionActivity.
        if (cuoti.equals("CUOTI")) {
            CollectionActivity.setDataQuestions(dataCuoTi);
        } else if (cuoti.equals("SHOUCANG")) {
            CollectionActivity.setDataQuestions(dataShouCang);
        }
        tv_shunxu_nums.setText(SHUNXU + "");
        tv_suiji_nums.setText(SUIJI + "");
        tv_zhuanxiang_nums.setText(ZHUANXIANG + "");
        tv_weizuo_nums.setText(WEIZUO + "");
        tv_num_cuoti.setText(CUOTI + "");
        tv_num_collection.setText(SHOUCANG + "");
        // Ends a load: stops the spinner and sets isRefreshing back to true, which enables the
        // title buttons again.
        if (srl_refresh.isRefreshing()) {
            srl_refresh.setRefreshing(false);
        }
        isRefreshing = true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg events) {
        // Comma messages have the form "a,b,MODE". Messages with "/" and no comma are a vehicle
        // class, and the rest are matched as whole strings.
        String msg = events.getMsg();
        if (msg.contains(",")) {
            String[] num = msg.split(",");
            int shunxu = Integer.parseInt(num[0]);
            int submitNums = Integer.parseInt(num[1]);
            if (num[2].equals("SHUNXU")) {
                // Shows the sum of the two numbers. For example, "5,3,SHUNXU" displays 8. The
                // stored SHUNXU is not changed.
                tv_shunxu_nums.setText((shunxu + submitNums) + "");
            } else if (num[2].equals("SUIJI")) {
                tv_suiji_nums.setText((shunxu + submitNums) + "");
            } else if (num[2].equals("ZHUANXIANG")) {
            } else if (num[2].equals("WEIZUO")) {
                // The unanswered count drops by both numbers. With WEIZUO 100, "2,3,WEIZUO" shows
                // 95 and stores 95.
                tv_weizuo_nums.setText((WEIZUO - (shunxu + submitNums)) + "");
                WEIZUO = WEIZUO - shunxu - submitNums;
            } else if (num[2].equals("CUOTI")) {
                // Records that a collection screen reported, which also stops the recount
                // scheduled at the end of this method.
                cuoti = num[2];
                tv_num_cuoti.setText(dataCuoTi.size() + "");
            } else if (num[2].equals("SHOUCANG")) {
                cuoti = num[2];
                tv_num_collection.setText(dataShouCang.size() + "");
            } else if (num[2].equals("MockTest")) {
            }
        } else if (msg.contains("/")) {
            // A new vehicle class such as "A2/B2" rebuilds dataChexing and reloads the questions
            // right away. select also updates table for the ranking reload.
            chexing = msg;
            dataChexing.clear();
            String[] strings = msg.split("/");
            for (int m = 0; m < strings.length; m++) {
                dataChexing.add(strings[m]);
            }
            select();
        } else if (msg.equals("查看错题")) {
            // Reloads the question list. While cuoti marks a collection, this only refreshes the
            // progress columns.
            select();
        } else if (msg.equals("排行榜")) {
        } else if (msg.equals("发帖")) {
        } else if (msg.equals("重新考试")) {
            // Restarts the mock test with the current subject, table and question list, reusing
            // the shared Bundle.
            intent = new Intent(this, MockTestActivity.class);
            bundle.putInt("KeMu", kemu);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);
            MockTestActivity.setDataQuestions(dataQuestions);
        }
        // Unless a collection screen is marked, every event ends by sending message 1, so the
        // counters and ranking are rebuilt on the handler's thread.
        if (!cuoti.equals("CUOTI") && !cuoti.equals("SHOUCANG")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current subject and vehicle class for init to restore. commit writes them
        // before onDestroy returns.
        editor = sp.edit();
        editor.putInt("kemu", kemu);
        editor.putString("chexing", chexing);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the collection mark each time the screen returns, so later loads rebuild the full
        // list again.
        cuoti = "";
    }
}

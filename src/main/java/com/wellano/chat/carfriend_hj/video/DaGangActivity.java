/*
 * Shows the subject one or subject four syllabus ("dagang") or guide ("gonglve") as an expandable
 * list, choosing the request by the intent's "type" and "km" extras. findViews wires the views and
 * the refresh listener, then starts initData; initData runs again on pull-to-refresh and when
 * onNetChange receives 1. Each response is parsed with Gson into DaGangdata or GongLveData, and
 * one inventory group is created per entry. The header and item binders later read those lists by
 * group ordinal. Expanding a group starts LoadDataTask, which hands the list view a single News
 * item, so each group shows one child row.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;
import com.wellano.chat.carfriend_hj.util.NetBroadcastReceiver;
import com.wellano.chat.carfriend_hj.video.bean.DaGangBean;
import com.wellano.chat.carfriend_hj.video.bean.GongLveBean;
import com.wellano.chat.carfriend_hj.video.bean.News;
import com.wellano.chat.carfriend_hj.video.interfaces.AsyncExpandableListViewCallbacks;
import com.wellano.chat.carfriend_hj.video.view.AsyncExpandableListView;
import com.wellano.chat.carfriend_hj.video.view.AsyncHeaderViewHolder;
import com.wellano.chat.carfriend_hj.video.view.CollectionView;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 驾校通  科目一、四大纲 和攻略
 */
public class DaGangActivity extends BaseFragmentActivity implements AsyncExpandableListViewCallbacks<String, News>,NetBroadcastReceiver.NetEvevt {
    /**
     * Subject number from the intent. It is sent as the km request parameter and parsed with
     * Integer.valueOf in init, so it must be numeric.
     */
    private String km;
    /**
     * Selects the mode. Only "dagang" and "gonglve" are acted on; any other value leaves the list
     * empty and the title unset.
     */
    private String type = "";
    private TextView tv_error;
    private AsyncExpandableListView<String, News> mAsyncExpandableListView;
    /**
     * One inventory is shared by both modes. Groups are added to it by index and pushed to the
     * list view after each successful response.
     */
    private CollectionView.Inventory<String, News> inventory;
    /**
     * Entries are indexed by group ordinal. Header and item binding read this list, so its order
     * must match the groups created in initData1.
     */
    private List<DaGangBean.DataBean> DaGangdata;
    private List<GongLveBean.DataBean> GongLveData;
    private boolean flag = true;
    /**
     * Chapter icons for the syllabus mode, chosen by an entry's imgType modulo 4.
     */
    private int[] img1 = {R.drawable.icon_dagang_zhangjie1,R.drawable.icon_dagang_zhangjie2,R.drawable.icon_dagang_zhangjie3,R.drawable.icon_dagang_zhangjie4};
    /**
     * Guide icons, chosen by group ordinal modulo 4, so the fifth group reuses the first icon.
     */
    private int[] img2 = {R.drawable.icon_gonglue_zhuyi4,R.drawable.icon_gonglue_zhuyi1,R.drawable.icon_gonglue_zhuyi2,R.drawable.icon_gonglue_zhuyi3};
    /**
     * Running counter used while assigning imgType in initData1. It is reset to 0 before each
     * syllabus load so that a refresh numbers the chapters from the start again.
     */
    private int imgType = 0;
    SwipeRefreshView swipeRefreshView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_da_gang;
    }

    @Override
    protected void findViews() {
        // The list view calls back into this activity for group loading and for header and item
        // views, so the callbacks are set before any data arrives.
        mAsyncExpandableListView = (AsyncExpandableListView<String, News>) findViewById(R.id.asyncExpandableCollectionView);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        mAsyncExpandableListView.setCallbacks(this);
        tv_error = (TextView) findViewById(R.id.tv_error);
        inventory = CollectionView.Inventory.newInstance();
        km = getIntent().getStringExtra("km");
        type = getIntent().getStringExtra("type");
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(1);
        swipeRefreshView.setDistanceToTriggerSync(50);
        // Posted so the spinner is switched on from the view's message queue, after the current
        // setup code has returned.
        swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(true);
            }
        });
        // Pulling down reloads whichever mode the intent selected.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 triggers a reload; every other value is ignored.
        if (netMobile == 1) {
            initData();
        }
    }

    /**
     * Creates the target list if needed, because the response callback calls clear() on it before
     * replacing it. It then dispatches to the request for the current mode.
     */
    public void initData(){
        if(type.equals("dagang")){
            if(DaGangdata == null){
                DaGangdata = new ArrayList<>();
            }
            imgType = 0;
            initData1();
        }else if(type.equals("gonglve")){
            if(GongLveData == null){
                GongLveData = new ArrayList<>();
            }
            initData2();
        }
    }

    public void initData1() {
        // Requests the syllabus for subject km. The UI updates happen in the callback's onResponse
        // or onError.
        Map<String, String> params = new HashMap<>();
        params.put("km", km);
        OkHttpUtils
                .post()
                .url(GlobalParameter.xuexiapi + "/videoApiNew/SpOutline/GetOutlineList")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: "+e.getMessage());
                        Toast.makeText(DaGangActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
                        // On failure the spinner is stopped, and the list keeps whatever it showed
                        // before.
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DaGangBean bean = gson.fromJson(response, DaGangBean.class);
                        if (bean != null && bean.getData() != null) {
                            tv_error.setVisibility(View.GONE);
                            DaGangdata.clear();
                            DaGangdata = bean.getData();
                            // Walks the entries in order and numbers runs of equal KSMC. For KSMC
                            // values A, A, B, C the imgType values become 0, 0, 1, 2. Each entry
                            // gets a group whose header reads "KSMC-ZJMC:"; its TITLE and CONTENT
                            // are bound later.
                            for (int i = 0; i < DaGangdata.size(); i++) {
                                if(i > 0 ){
                                    // Each entry is compared only with the one before it, so a
                                    // KSMC that reappears after a different one gets a new number.
                                    if(!DaGangdata.get(i).getKSMC().equals(DaGangdata.get(i-1).getKSMC())){
                                        imgType += 1;
                                    }
                                    DaGangdata.get(i).setImgType(imgType);
                                }else{
                                    DaGangdata.get(i).setImgType(0);
                                }
                                inventory.newGroup(i).setHeaderItem(DaGangdata.get(i).getKSMC() + "-" + DaGangdata.get(i).getZJMC() + ":");
                            }
                            // Pushes the filled inventory so the list rebuilds its groups.
                            mAsyncExpandableListView.updateInventory(inventory);
                        } else {
                            // A null bean or a missing data list shows the empty-state text and a
                            // toast. The inventory is not pushed, so the groups already shown stay
                            // in place.
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText("暂无数据！");
                            Toast.makeText(DaGangActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                        }
                        // Skips stopping the spinner when the activity is already finishing.
                        if(!DaGangActivity.this.isFinishing()){
                            swipeRefreshView.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshView.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
    }

    public void initData2() {
        // Follows the same flow as initData1 for the guide list, except that each group header is
        // the entry's TITLE and no imgType is assigned.
        Map<String, String> params = new HashMap<>();
        params.put("km", km);
        OkHttpUtils
                .post()
                .url(GlobalParameter.xuexiapi + "/videoApiNew/SpGuide/GetGuideList")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: "+e.getMessage());
                        Toast.makeText(DaGangActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        GongLveBean bean = gson.fromJson(response, GongLveBean.class);
                        if (bean != null && bean.getData() != null) {
                            tv_error.setVisibility(View.GONE);
                            GongLveData.clear();
                            GongLveData = bean.getData();
                            for (int i = 0; i < GongLveData.size(); i++) {
                                inventory.newGroup(i).setHeaderItem(GongLveData.get(i).getTITLE());
                            }
                            mAsyncExpandableListView.updateInventory(inventory);
                        } else {
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText("暂无数据！");
                            Toast.makeText(DaGangActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                        }
                        if(!DaGangActivity.this.isFinishing()){
                            swipeRefreshView.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshView.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
    }


    @Override
    protected void init() {
        // Reads type and km, which findViews fills from the intent. km 1 gives the subject-one
        // title; any other number gives the subject-four title.
        if(type.equals("dagang")){
            if(Integer.valueOf(km) == 1){
                setTitle("科目一大纲");
            }else{
                setTitle("科目四大纲");
            }
        }else if(type.equals("gonglve")){
            if(Integer.valueOf(km) == 1){
                setTitle("科目一攻略");
            }else{
                setTitle("科目四攻略");
            }
        }
    }

    @Override
    public void onStartLoadingGroup(int groupOrdinal) {
        // Called when a group starts expanding. The task goes to the thread pool executor, so
        // tasks for several groups are not queued behind one another.
        LoadDataTask loadDataTask = new LoadDataTask(groupOrdinal, mAsyncExpandableListView);
        loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public AsyncHeaderViewHolder newCollectionHeaderView(Context context, int groupOrdinal, ViewGroup parent) {
        // The group ordinal and the list view are passed through to AsyncHeaderViewHolder with the
        // header view.
        View v = LayoutInflater.from(context).inflate(R.layout.header_row_item_async, parent, false);
        return new MyHeaderViewHolder(v, groupOrdinal, mAsyncExpandableListView);
    }

    @Override
    public RecyclerView.ViewHolder newCollectionItemView(Context context, int groupOrdinal, ViewGroup parent) {

        View v = LayoutInflater.from(context).inflate(R.layout.text_row_item_async, parent, false);
        return new NewsItemHolder(v);
    }

    @Override
    public void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder holder, int groupOrdinal, String header) {
        MyHeaderViewHolder myHolder = (MyHeaderViewHolder) holder;
        // The header string is the one set with setHeaderItem in initData1 or initData2. The
        // second line and the icon come from the mode's data list at the same ordinal.
        myHolder.getTextView().setText(header);
        if(type.equals("dagang")){
            myHolder.getTextView2().setText(DaGangdata.get(groupOrdinal).getTITLE());
            // For example, an entry with imgType 5 shows img1[1].
            myHolder.getImageView().setImageResource(img1[DaGangdata.get(groupOrdinal).getImgType()%4]);
        }else if(type.equals("gonglve")){
            myHolder.getTextView2().setText("");
            myHolder.getImageView().setImageResource(img2[groupOrdinal%4]);
        }
        // While a refresh is running, the header is drawn collapsed: the spinner is hidden, the
        // down arrow is shown and the holder's group ordinal is set to -1.
        if (swipeRefreshView.isRefreshing()) {
            myHolder.mProgressBar.setVisibility(View.GONE);
            myHolder.ivExpansionIndicator.setVisibility(View.VISIBLE);
            myHolder.ivExpansionIndicator.setImageResource(R.drawable.back_icon_down);
            holder.setmGroupOrdinal(-1);
        }
    }

    @Override
    public void bindCollectionItemView(Context context, RecyclerView.ViewHolder holder, int groupOrdinal, News item) {
        // The News item passed in is not read. The row text is the group's CONTENT from the
        // current mode's list.
        NewsItemHolder newsitemHolder = (NewsItemHolder) holder;
        if(type.equals("dagang")){
            newsitemHolder.getTextViewTitle().setText(DaGangdata.get(groupOrdinal).getCONTENT());
        }else if(type.equals("gonglve")){
            newsitemHolder.getTextViewTitle().setText(GongLveData.get(groupOrdinal).getCONTENT());
        }
    }
    /**
     * 展开分组时的加载任务，数据在onPostExecute中生成
     */
    private static class LoadDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Group ordinal that is reported back through onFinishLoadingGroup.
         */
        private final int mGroupOrdinal;
        /**
         * Held weakly so a pending task does not keep the list view alive. If the reference has
         * been cleared, onPostExecute skips the callback.
         */
        private WeakReference<AsyncExpandableListView<String, News>> listviewRef = null;

        public LoadDataTask(int groupOrdinal, AsyncExpandableListView<String, News> listview) {
            mGroupOrdinal = groupOrdinal;
            listviewRef = new WeakReference<>(listview);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Nothing is loaded off the main thread; all the work happens in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void isLoadSuccessful) {
            /**
             * 模拟生成了与异步相关的数据模型
             */
            List<News> newsitems = new ArrayList<>();

            // Exactly one item is built, so each expanded group gets one child row, and
            // bindCollectionItemView supplies that row's text.
            News item1 = new News();
            item1.setNewsTitle("Lawyers meet voluntary pro bono target for first time since 2013");
            item1.setNewsBody("A voluntary target for the amount of pro bono work done by Australian lawyers has been met for the first time since 2013. Key points: The Australian Pro Bono Centre's asks lawyers to do 35 hours of free community work a year; Pro bono services can help ...\n");

            newsitems.add(item1);

            // notify data-loading complete
            if (listviewRef.get() != null) {
                listviewRef.get().onFinishLoadingGroup(mGroupOrdinal, newsitems);
            }

        }
    }

    /**
     * 停止刷新动画
     */
    @Override
    protected void onResume() {
        super.onResume();
        swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * 生成ViewHolder对象

     */
    public static class NewsItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public NewsItemHolder(View itemView) {
            super(itemView);
            // A click only logs the adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TAG", "Element " + getPosition() + " clicked.");
                }
            });
            tvTitle = (TextView) itemView.findViewById(R.id.title);
        }

        public TextView getTextViewTitle() {
            return tvTitle;
        }
    }

    /**
     * Header row with two title lines, a chapter icon, a progress bar and an expand arrow. The
     * group state callbacks switch between showing the bar and showing the arrow.
     */
    public static class MyHeaderViewHolder extends AsyncHeaderViewHolder implements AsyncExpandableListView.OnGroupStateChangeListener {
        private final TextView textView;
        private final TextView textView2;
        private final ProgressBar mProgressBar;
        private ImageView iv_dagang_zhangjie;
        private ImageView ivExpansionIndicator;

        public MyHeaderViewHolder(View itemView, int groupOrdinal, AsyncExpandableListView listview) {
            super(itemView, groupOrdinal, listview);

            textView = (TextView) itemView.findViewById(R.id.title);
            textView2 = (TextView) itemView.findViewById(R.id.title2);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            /**
             * 进度条颜色设置为白色
             */
            mProgressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);

            ivExpansionIndicator = (ImageView) itemView.findViewById(R.id.ivExpansionIndicator);

            iv_dagang_zhangjie = (ImageView) itemView.findViewById(R.id.iv_dagang_zhangjie);
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTextView2() {
            return textView2;
        }

        public ImageView getImageView() {
            return iv_dagang_zhangjie;
        }

        @Override
        public void onGroupStartExpending() {

            // While a group loads, the spinner replaces the arrow. INVISIBLE keeps the arrow's
            // space, so the row layout does not shift.
            mProgressBar.setVisibility(View.VISIBLE);
            ivExpansionIndicator.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onGroupExpanded() {

            // Loading is done: the spinner is hidden and the arrow points up.
            mProgressBar.setVisibility(View.GONE);
            ivExpansionIndicator.setVisibility(View.VISIBLE);
            ivExpansionIndicator.setImageResource(R.drawable.back_icon_up);

        }

        @Override
        public void onGroupCollapsed() {

            // Collapsed: the arrow points down, the same state the header is reset to while
            // refreshing.
            mProgressBar.setVisibility(View.GONE);
            ivExpansionIndicator.setVisibility(View.VISIBLE);
            ivExpansionIndicator.setImageResource(R.drawable.back_icon_down);

        }
    }

}

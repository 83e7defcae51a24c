/*
 * Shows a ranking list fetched page by page over HTTP, with the first three results of page 1 in a
 * top-three header and the rest in a ListView. onCreateView inflates the layout once, wires the
 * views (initView) and data (initData), then calls lazyLoad. lazyLoad shows the spinner and, after
 * 500 ms, runs downloadTOP on the UI thread. Pull-to-refresh sends message 2 to handler, which
 * resets paging and calls downloadTOP again; the load-more listener calls downloadTOP when the
 * list is full enough. All of these share the paging state in pageIndex, isLoading, dataTOP and
 * listTopThreen.
 */
package com.wellano.chat.carfriend_hj.questions.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.clubgroup.StatedFragment;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.adapter.PaiHangAdapter;
import com.wellano.chat.carfriend_hj.questions.bean.TopBean;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;
import com.wellano.chat.carfriend_hj.view.CircleImageView;
import com.wellano.http.okhttp.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 排行榜
 */

public class RankingItemFragment extends StatedFragment {
    /**
     * Captured in onCreate and used as the Context for the adapter, toasts, Glide and the activity
     * launches in the top-three click handlers.
     */
    private Activity mActivity;
    private ListView mListView;
    private ImageView iv_no_message;
    private SwipeRefreshView swipeRefreshView;
    /**
     * One-based page number sent as pageIndex. It goes up by one only after a response is fully
     * handled, and handler message 2 resets it to 1. Page 1 is special: it clears the list and
     * fills the top-three header.
     */
    private int pageIndex = 1;
    /**
     * Empty container added as the ListView's only header. heandView is put into it when there are
     * results and taken out when there are none, so the header row always exists. This is why list
     * position 0 is never a data row.
     */
    FrameLayout frameLayout;
    /**
     * Top-three layout. It never goes into the list directly, only inside frameLayout.
     */
    private View heandView;
    private LayoutInflater inflater;
    /*
    * 是否为第一次启动
    * */
    private boolean isLoading = true;
    private String message;
    private Map<String, String> params;
    private View rootView;
    private PaiHangAdapter paiHangAdapter;
    /**
     * The same list object is given to PaiHangAdapter and passed again through setData. After page
     * 1 it holds ranks four and below, and later pages are appended to it.
     */
    private List<TopBean.DataBean.ResultBean> dataTOP;
    private int minutes;
    private int seconds;
    private int practicetype;
    /**
     * Read from the "id" argument. It is sent as querytype after adding one, and is also passed to
     * swipeRefreshView.setData.
     */
    private int Id;
    private boolean isFirst;
    CircleImageView imageViewOne;
    CircleImageView imageViewTwo;
    CircleImageView imageViewThree;
    LinearLayout llTopOne;
    LinearLayout llTopTwo;
    LinearLayout llTopThree;
    TextView tvTimeOne;
    TextView tvTimeTwo;
    TextView tvTimeThree;
    TextView tvNameOne;
    TextView tvNameTwo;
    TextView tvNameThree;
    TextView tvSchoolOne;
    TextView tvSchoolTwo;
    TextView tvSchoolThree;
    TextView tvFenshuOne;
    TextView tvFenshuTwo;
    TextView tvFenshuThree;
    private Bundle bundle;
    private int kemu;
    /**
     * Set once the views exist. lazyLoad refuses to run before that.
     */
    private boolean isPrepared;
    /**
     * Set only in onResponse, so a failed or abandoned first load lets a later lazyLoad try again.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second onCreateView the cached root is reused. It must first be detached from its
        // old parent, because a View already having a parent cannot be added again. Initialization
        // runs only for the first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ranking_item_fragment, null);
            // initView must run before initData, because initData uses mListView and
            // swipeRefreshView, which are found in initView.
            initView();
            initData();
            // Set before lazyLoad so the isPrepared check in its guard can pass on this first
            // call.
            isPrepared = true;
            lazyLoad();
        }
        return rootView;
    }

    //划到这一页
    @Override
    protected void lazyLoad() {
        // Loads only when the views are ready, the inherited isVisible flag is set, and no
        // response has arrived yet. This keeps repeat visits from re-downloading.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Posted to the view's queue, so the spinner is switched on after the view is attached
        // rather than in the middle of creation.
        swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(true);

            }
        });
        // The TimerTask runs on a timer thread, so the request is handed to the UI thread. If the
        // fragment has been detached within the 500 ms, getActivity is null and nothing loads.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadTOP();
                    }
                });
            }
        }, 500);
    }

    /**
     * Needs non-null arguments. A missing key reads as 0, so the default querytype is "1".
     */
    private void initData() {
        isFirst = true;
        bundle = getArguments();
        Id = bundle.getInt("id");
        practicetype = bundle.getInt("practicetype");
        kemu = bundle.getInt("kemu");
        if (dataTOP == null) {
            dataTOP = new ArrayList<>();
        }
        if (paiHangAdapter == null) {
            paiHangAdapter = new PaiHangAdapter(mActivity, dataTOP);
        }
        mListView.setAdapter(paiHangAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the frameLayout header. Row i shows dataTOP element i-1, for
                // example position 1 opens the user at dataTOP index 0.
                if (position > 0) {
                    Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                    intent.putExtra("personid", dataTOP.get(position - 1).getUSER_ID());
                    intent.putExtra("nickname", dataTOP.get(position - 1).getNICKNAME());
                    startActivity(intent);
                }

            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 1500 ms, then stops both spinners and decides whether another page is
                // worth requesting.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        // A page holds at most 20 entries. After a refresh, page 1 loses three
                        // entries to the header, so a full first page leaves 17 in dataTOP (20 -
                        // 3). That is why 17 is the threshold once, and 20 after that. With fewer
                        // entries, the last page has already arrived and nothing is requested.
                        if (isLoading) {
                            if (dataTOP.size() >= 17) {
                                downloadTOP();
                            }
                            isLoading = false;
                        } else {
                            if (dataTOP.size() >= 20) {
                                downloadTOP();
                            }
                        }
                        // The loading state is cleared as soon as the decision is made, not when
                        // downloadTOP's asynchronous response comes back.
                        swipeRefreshView.setLoading(false);
                    }
                }, 1500);
            }
        });
    }

    private void initView() {
        inflater = LayoutInflater.from(getActivity());
        heandView = inflater.inflate(R.layout.ranking_top_three_layout, null);
        mListView = (ListView) rootView.findViewById(R.id.lv_score_fragment);
        frameLayout = new FrameLayout(mActivity);
        // The header is added here, before initData sets the adapter. Older ListView versions
        // reject addHeaderView after setAdapter.
        if (mListView.getHeaderViewsCount() <= 0) {
            mListView.addHeaderView(frameLayout);
        }
        iv_no_message = (ImageView) rootView.findViewById(R.id.iv_no_message);
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.srl_refresh);
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull distance in pixels needed to trigger onRefresh.
        swipeRefreshView.setDistanceToTriggerSync(50);
        // The thread only sends message 2. The work itself (resetting paging and calling
        // downloadTOP) happens in handler.handleMessage.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }.start();

            }
        });
        //第一到第三名
        initTopView(heandView);

    }

    /**
     * 第一到第三名
     */
    private void initTopView(View view) {
        // Finds the avatar, slot container and four text fields for each of the three header slots
        // in heandView. The setTop*Data methods fill them later.
        imageViewOne = (CircleImageView) view.findViewById(R.id.iv_head_paihang_one);
        imageViewTwo = (CircleImageView) view.findViewById(R.id.iv_head_paihang_two);
        imageViewThree = (CircleImageView) view.findViewById(R.id.iv_head_paihang_three);
        llTopOne = (LinearLayout) view.findViewById(R.id.ll_paihang_one);
        llTopTwo = (LinearLayout) view.findViewById(R.id.ll_paihang_two);
        llTopThree = (LinearLayout) view.findViewById(R.id.ll_paihang_three);

        tvTimeOne = (TextView) view.findViewById(R.id.tv_time_paihang_one);
        tvNameOne = (TextView) view.findViewById(R.id.tv_nick_paiming_one);
        tvSchoolOne = (TextView) view.findViewById(R.id.tv_school_paiming_one);
        tvFenshuOne = (TextView) view.findViewById(R.id.tv_score_paihang_one);


        tvTimeTwo = (TextView) view.findViewById(R.id.tv_time_paihang_two);
        tvNameTwo = (TextView) view.findViewById(R.id.tv_nick_paiming_two);
        tvSchoolTwo = (TextView) view.findViewById(R.id.tv_school_paiming_two);
        tvFenshuTwo = (TextView) view.findViewById(R.id.tv_score_paihang_two);

        tvTimeThree = (TextView) view.findViewById(R.id.tv_time_paihang_three);
        tvNameThree = (TextView) view.findViewById(R.id.tv_nick_paiming_three);
        tvSchoolThree = (TextView) view.findViewById(R.id.tv_school_paiming_three);
        tvFenshuThree = (TextView) view.findViewById(R.id.tv_score_paihang_three);
    }

    //列表数据
    private void downloadTOP() {

        String httpxcbUrl = GlobalParameter.httpxcbUrl;
        Log.e("TAGdownloadTOP", "aKaoApi/Examination/GetRankingList?querytype=practemu");
        params = new HashMap<String, String>();
        // The argument id is shifted by one. For example, an id of 0 is sent as querytype "1".
        params.put("querytype", (Id + 1) + "");
        params.put("practicetype", practicetype + "");
        params.put("km", kemu + "");
        // The page size of 20 is the basis of the 17 and 20 thresholds in the load-more listener.
        params.put("pageSize", "20");
        params.put("pageIndex", pageIndex + "");

        OkHttpUtils
                .get()
                .url(httpxcbUrl + "/JiaKaoApi/Examination/GetRankingList")
                .params(params)
                .build()
                .execute(new com.wellano.http.okhttp.callback.Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a string before onResponse receives it.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        // Stops the spinner and shows a toast. pageIndex stays the same, so the
                        // next attempt asks for the same page again.
                        swipeRefreshView.setRefreshing(false);
                        Toast.makeText(mActivity, "网络异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String string, int id) {
                        // Set as soon as any response arrives, before it is parsed, so even an
                        // unusable body counts as loaded for lazyLoad.
                        mHasLoadedOnce = true;
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        try {
                            Gson gson = new Gson();
                            TopBean bean = gson.fromJson(string, TopBean.class);
                            // With no data in the body, the server's message is shown and the
                            // method returns before pageIndex changes.
                            if (bean == null || bean.getData() == null) {
                                message = bean.getMessage();
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            List<TopBean.DataBean.ResultBean> listTop = bean.getData().getResult();
                            //第一次加载第一到三名跟listview
                            if (pageIndex == 1) {
                                if (dataTOP != null) {
                                    dataTOP.clear();
                                }
                                if (listTopThreen != null) {
                                    listTopThreen.clear();
                                }
                                listTopThreen = listTop;
                            }
                            dataTOP.addAll(listTop);
                            // Passed the count before any top-three entries are removed. On pages
                            // after the first, this is the running total.
                            swipeRefreshView.setData(Id, dataTOP.size());
                            int size = dataTOP.size();
                            //给第一到三名设置数据
                            if (pageIndex == 1) {
                                if (size == 1) {
                                    llTopOne.setVisibility(View.VISIBLE);
                                    setTopOneData(listTopThreen.get(0));
                                    dataTOP.clear();
                                } else if (size == 2) {
                                    llTopOne.setVisibility(View.VISIBLE);
                                    llTopTwo.setVisibility(View.VISIBLE);
                                    setTopOneData(listTopThreen.get(0));
                                    setTopTwoData(listTopThreen.get(1));
                                    dataTOP.clear();
                                } else if (size == 3) {
                                    dataTOP.clear();
                                    llTopOne.setVisibility(View.VISIBLE);
                                    llTopTwo.setVisibility(View.VISIBLE);
                                    llTopThree.setVisibility(View.VISIBLE);

                                    setTopOneData(listTopThreen.get(0));
                                    setTopTwoData(listTopThreen.get(1));
                                    setTopThreeData(listTopThreen.get(2));
                                } else if (size > 3) {
                                    llTopOne.setVisibility(View.VISIBLE);
                                    llTopTwo.setVisibility(View.VISIBLE);
                                    llTopThree.setVisibility(View.VISIBLE);
                                    if (pageIndex == 1) {
                                        dataTOP.remove(0);
                                        dataTOP.remove(0);
                                        dataTOP.remove(0);
                                    }
                                    setTopOneData(listTopThreen.get(0));
                                    setTopTwoData(listTopThreen.get(1));
                                    setTopThreeData(listTopThreen.get(2));
                                    Log.e("datasize", dataTOP.size() + "");
                                }
                            }
                            Log.e("datasize", size + "");
                            // size was taken before the top-three removal, so a page-1 result of
                            // one to three entries still shows the header. On later pages it
                            // includes earlier rows, so it stays above zero. Only an empty first
                            // page shows the no-message image.
                            if (size > 0) {
                                frameLayout.removeAllViews();
                                frameLayout.addView(heandView);
                                iv_no_message.setVisibility(View.GONE);
                                swipeRefreshView.setVisibility(View.VISIBLE);
                            } else {
                                swipeRefreshView.setVisibility(View.GONE);
                                frameLayout.removeAllViews();
                                iv_no_message.setVisibility(View.VISIBLE);
                            }
                            // The adapter is refreshed and the page advanced only at the end of
                            // this path. Any exception thrown earlier in this try ends the
                            // callback with pageIndex unchanged.
                            paiHangAdapter.setData(dataTOP);
                            pageIndex++;
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void setTopOneData(final TopBean.DataBean.ResultBean data) {
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String handimage = data.getHANDIMAGE();
        if (!handimage.contains("http://")) {
            handimage = "http://" + handimage;
        }
        Glide.with(mActivity).load(handimage)//头像
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty)
                .into(imageViewOne);

        tvTimeOne.setText(getTime(time));
        tvNameOne.setText(data.getNICKNAME());
        tvSchoolOne.setText(data.getJGMC());
        tvFenshuOne.setText(data.getSCORE() + "分");
        // Each page-1 load replaces this listener, so a click opens the profile of whoever is
        // currently first. The user id is sent as a string.
        llTopOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PersonalHomeActivity.class);
                intent.putExtra("personid", "" + data.getUSER_ID());
                intent.putExtra("nickname", data.getNICKNAME());
                // Starting with FLAG_ACTIVITY_NEW_TASK keeps the launch valid even from a
                // non-activity Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same steps as setTopOneData, for the second-place views.
     */
    private void setTopTwoData(final TopBean.DataBean.ResultBean data) {
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String handimage = data.getHANDIMAGE();
        if (!handimage.contains("http://")) {
            handimage = "http://" + handimage;
        }
        Glide.with(mActivity).load(handimage)//头像
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty)
                .into(imageViewTwo);
        tvTimeTwo.setText(getTime(time));
        tvNameTwo.setText(data.getNICKNAME());
        tvSchoolTwo.setText(data.getJGMC());
        tvFenshuTwo.setText(data.getSCORE() + "分");
        llTopTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PersonalHomeActivity.class);
                intent.putExtra("personid", "" + data.getUSER_ID());
                intent.putExtra("nickname", data.getNICKNAME());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same steps as setTopOneData, for the third-place views.
     */
    private void setTopThreeData(final TopBean.DataBean.ResultBean data) {
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String handimage = data.getHANDIMAGE();
        if (!handimage.contains("http://")) {
            handimage = "http://" + handimage;
        }
        Glide.with(mActivity).load(handimage)//头像
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty)
                .into(imageViewThree);

        tvTimeThree.setText(getTime(time));
        tvNameThree.setText(data.getNICKNAME());
        tvSchoolThree.setText(data.getJGMC());
        tvFenshuThree.setText(data.getSCORE() + "分");
        llTopThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PersonalHomeActivity.class);
                intent.putExtra("personid", "" + data.getUSER_ID());
                intent.putExtra("nickname", data.getNICKNAME());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }


    //时间转化为分秒的格式
    private String getTime(int time) {
        String minute = "";
        String second = "";
        // The results are also kept in the minutes and seconds fields, which every call
        // overwrites.
        minutes = time / 60;
        seconds = time % 60;
        if (minutes == 0) {
            minute = "00分";
        } else if (minutes > 0 && minutes < 10) {
            minute = "0" + minutes + "分";
        } else if (minutes >= 10) {
            minute = minutes + "分";
        }
        if (seconds == 0) {
            second = "00秒";
        } else if (seconds > 0 && seconds < 10) {
            second = "0" + seconds + "秒";
        } else if (seconds >= 10) {
            second = seconds + "秒";
        }

        return minute + second;
    }

    /**
     * Dispatches on msg.what: 0 does nothing, 1 stops the refresh spinner if it is spinning, and 2
     * starts a fresh reload. The refresh listener in initView sends message 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

            } else if (msg.what == 1) {
                if (swipeRefreshView.isRefreshing()) {
                    swipeRefreshView.setRefreshing(false);
                }
            } else if (msg.what == 2) {
                // Resetting isLoading makes the next load-more use the 17-entry threshold that
                // fits a freshly loaded first page.
                isLoading = true;
                pageIndex = 1;
                downloadTOP();
            }
        }
    };
    /**
     * The page-1 result list that the three header slots are read from. It is replaced on every
     * first-page response.
     */
    List<TopBean.DataBean.ResultBean> listTopThreen = new ArrayList<>();
}

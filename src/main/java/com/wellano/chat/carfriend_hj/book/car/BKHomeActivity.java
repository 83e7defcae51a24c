/*
 * Runs the car-booking home screen. Two fragments share the R.id.bk_content container, a booking
 * list and an order list, and the two title buttons switch between them by hiding one and showing
 * or adding the other. At init the screen fetches the training stages from the server into
 * stageInfos. The right title text opens a bottom popup built over that list, and tapping a stage
 * asks the booking fragment to reload its car list for that stage's TRAINTYPE. The network
 * callback refreshes the popup adapter only when the popup has been created. refreshData, from
 * DataChanged, reloads whichever fragment matches the given position.
 */
package com.wellano.chat.carfriend_hj.book.car;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.book.bean.StageInfo;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.http.okhttp.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约车的首页
 *       getSupportFragmentManager()获取来把fragment添加跟act中
 */
public class BKHomeActivity extends BaseBookFragmentActivity implements  DataChanged{
    public static final String TAG = "BKHomeActivity";
    /**
     * Obtained in init and used by every setTabSelection call, so init must run before any tab
     * switch.
     */
    private FragmentManager fragmentManager;
    private StudentBookingCarFragment bkFragment; //预约
    private StudentPromiseCarFragment pcFragment; //订单
    /**
     * Read by refreshData: while it is null, a position-0 refresh reloads the booking list with an
     * empty stage type.
     */
    private String type;
    /**
     * Created anew on each showPopupWindow call; stays null until the popup is first opened.
     */
    private PopupWindow popupWindow;
    /**
     * Filled by the stage request callbacks and read by PopAdapter, so the popup shows whatever
     * has arrived by the time it is drawn.
     */
    private List<StageInfo> stageInfos = new ArrayList<>();

    @Override
    protected void findViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookcar_home_layout;
    }

    @Override
    protected void init() {
        // Must be set before setTabSelection, which opens transactions on it.
        fragmentManager = getSupportFragmentManager();
        setTitle("预约", "取消");
        // Selecting tab 0 here creates bkFragment, which the popup row clicks and refreshData rely
        // on later.
        setTabSelection(0);
        // Starts the stage fetch early so stageInfos is usually filled before the user opens the
        // popup.
        newGetStageList();

    }

    /**
     * The left title button selects the booking tab (0), the right one the order tab (1), and the
     * right text opens the stage popup.
     */
    @Override
    protected void setListener() {
        //预约
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);

            }
        });
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();


            }
        });

    }

    /**
     * Inflates a fresh list and adapter each time, full width and content height, anchored to the
     * bottom of the window.
     */
    private void showPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.bookcar_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.bookcar_popupwindow);

        // popAdapter is assigned together with popupWindow, so a non-null popupWindow in the fetch
        // callbacks implies popAdapter is set.
        popAdapter = new PopAdapter(getApplicationContext());
        listView.setDividerHeight(0);

        listView.setAdapter(popAdapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        // Outside touches are allowed, and a background drawable is set, so that a tap outside the
        // popup can dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取所有阶段的信息
     */
    private void getStageList() {
        String url = PreferenceUtils.getBookUrl() + "/XLLX/GetModel?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("xxzh", PreferenceUtils.getXxzh());
        // Appends each TRAINTYPE/TRAINTNAME pair to stageInfos when code is "0". Other codes,
        // failures and JSON errors leave the list unchanged.
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String mess = object.getString("message");
                    if (code.equals("0")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        int len = dataArray.length();
                        for (int i = 0; i < len; i++) {
                            StageInfo info = new StageInfo();
                            JSONObject data = dataArray.getJSONObject(i);
                            info.setTRAINTYPE(data.getString("TRAINTYPE"));
                            info.setTRAINTNAME(data.getString("TRAINTNAME"));
                            stageInfos.add(info);
                        }
                        if (popupWindow != null) {
                            popAdapter.notifyDataSetChanged();
                        }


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
    /**
     * Same request as getStageList plus os=an, sent through OkHttpUtils. Each successful call
     * appends to stageInfos without clearing it, so a repeated call would list stages twice.
     */
    private void newGetStageList() {
        String url = PreferenceUtils.getBookUrl() + "/XLLX/GetModel?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("xxzh", PreferenceUtils.getXxzh());
        params.put("os","an");
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new com.wellano.http.okhttp.callback.Callback<String>() {


                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body text becomes the response argument of onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String mess = object.getString("message");
                            // Only code "0" is handled. Any other code, and any error in onError,
                            // leaves stageInfos as it was with no message to the user.
                            if (code.equals("0")) {
                                JSONArray dataArray = object.getJSONArray("data");
                                int len = dataArray.length();
                                for (int i = 0; i < len; i++) {
                                    StageInfo info = new StageInfo();
                                    JSONObject data = dataArray.getJSONObject(i);
                                    info.setTRAINTYPE(data.getString("TRAINTYPE"));
                                    info.setTRAINTNAME(data.getString("TRAINTNAME"));
                                    stageInfos.add(info);
                                }
                                // If the popup is already open, this redraws it with the newly
                                // arrived stages. Otherwise the next showPopupWindow picks them up
                                // through a new adapter.
                                if (popupWindow != null) {
                                    popAdapter.notifyDataSetChanged();
                                }
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                });
    }
    /**
     * Holds the last position passed to setTabSelection.
     */
    private int index;//  当前 哪个Fragment 显示的

    /**
     * Each fragment is created once, on its first selection, and hidden or shown after that. For
     * example, the first switch to 1 hides bkFragment and adds pcFragment, and a later switch to 0
     * hides pcFragment and shows bkFragment.
     */
    private void setTabSelection(int position) {
        index = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both first means only the selected fragment is visible after commit; without it
        // the two would overlap in bk_content.
        hideFragments(transaction);

        switch (position) {
            case 0:
                // Tab 0 styles the left title as pressed and the right as normal, with the text
                // colors swapped to match.
                setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
                if (bkFragment == null) {
                    bkFragment = new StudentBookingCarFragment();
                    transaction.add(R.id.bk_content, bkFragment);
                } else {
                    transaction.show(bkFragment);
                }
                break;
            case 1:
                //订单
                setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));

                if (pcFragment == null) {
                    pcFragment = new StudentPromiseCarFragment();
                    transaction.add(R.id.bk_content, pcFragment);
                } else {
                    transaction.show(pcFragment);
                }

                break;
            // Any other position only hides both fragments, so nothing is shown.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏所有 Fragment 碎片
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks cover fragments not yet created because their tab was never selected.
        if (bkFragment != null) {
            transaction.hide(bkFragment);
        }
        if (pcFragment != null) {
            transaction.hide(pcFragment);
        }


    }

    /**
     * Position 1 reloads the order list and position 0 the booking list. Each reload happens only
     * if that fragment exists.
     */
    @Override
    public void refreshData(int position) {
        if (pcFragment != null & position == 1) {
            pcFragment.requestPromiseCars();
        }
        if (bkFragment != null & position == 0) {
            if (type == null) {
                bkFragment.newRequestCarList(null, "");
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lists stage names in the popup, one row per entry in stageInfos.
     */
    class PopAdapter extends BaseAdapter {

        Context context;

        public PopAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // Evaluates to stageInfos.size() in both branches.
            return (stageInfos.size()==0)?0:stageInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return stageInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new TextView for each row and does not reuse convertView.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured per row. A click reloads the booking list for this row's TRAINTYPE (all
            // stages when it is null), and it always dismisses the popup.
            final String type=stageInfos.get(position).getTRAINTYPE();
            // Shows TRAINTNAME; the captured TRAINTYPE is what gets sent on click.
            TextView textView = new TextView(context);
            textView.setText(stageInfos.get(position).getTRAINTNAME());
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bkFragment is present here because init selects tab 0 before the popup can
                    // be opened.
                    if(type==null){
                        bkFragment.newRequestCarList(null, "");
                    } else {
                        bkFragment.newRequestCarList(null, type);
                    }
                    // popupWindow is set, since rows exist only inside a shown popup.
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            });

            return textView;
        }
    }
    PopAdapter popAdapter;
    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page tracking for this screen, and onPause ends it under the same name.
        MobclickAgent.onPageStart("BKHomeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BKHomeActivity");
    }

}

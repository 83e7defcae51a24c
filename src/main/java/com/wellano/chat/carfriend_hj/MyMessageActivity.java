/*
 * Shows the user's messages in a paged list with pull-to-refresh, and lets the user clear them
 * all. init sets up the title bar and adapter and asks for page 1. Pull-to-refresh resets to page
 * 1, and the recycler's load-more callback asks for the next page; both go through
 * getMYmessagePost. That method parses the reply, replaces or extends the shared
 * myMessageInfoList, and turns the footer and load-more on or off from the reported page total. A
 * "not logged in" reply gets one re-login and retry. Clearing asks for confirmation and then calls
 * the server.
 */
package com.wellano.chat.carfriend_hj;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_hj.adapter.MyMessageAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.MyMessageInfo;
import com.wellano.chat.carfriend_hj.bean.MyMsgDataBean;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginUtil;
import com.wellano.chat.carfriend_hj.push.JpushUtils;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_hj.view.dialog.DoubleButtonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyMessageActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyMessageAdapter.RecyclerViewItemClick {

    private String TAG="MyMessageActivity";


    /**
     * True when a load-more may start. loadMoredata sets it false after issuing a request. It
     * becomes true again only when a page with messages arrives or the request fails, so an empty
     * page leaves it false.
     */
    private boolean isLoading = true;

    private MyMessageAdapter myMessageAdapter;

    private SwipeRefreshLayout mSwipeRefrssh;

    private LinearLayoutManager mLayoutManager;

    private AutoLoadRecyclerView mRecyclerViewMsg;//RecyclerView对象

    /**
     * One-based page last requested. onRefresh resets it to 1 and loadMoredata increments it
     * before requesting.
     */
    private int pageIndex = 1;

    /**
     * Total page count taken from the reply's Total field. It stays 0 until such a reply arrives,
     * so loadMoredata requests nothing before then.
     */
    private int pageCount;

    /**
     * Stays null until the first page with messages arrives. Page 1 replaces it with the reply's
     * list and later pages append to it.
     */
    private List<MyMessageInfo> myMessageInfoList;
    private DoubleButtonDialog doubleButtonDialog;

    /**
     * Limits the re-login-and-retry to one attempt for a run of "not logged in" replies. Any other
     * reply that parses resets it.
     */
    private boolean reloginTried = false;


    @Override
    protected int getLayoutId() {
        return R.layout.my_massage_layout;
    }


    @Override
    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        //设置下拉刷新监听
        mSwipeRefrssh.setOnRefreshListener(this);
        //设置刷新控件的大小
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新动画颜色
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green, R.color.red);
        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);

        // 实例化布局管理器（LayoutManager）
        mLayoutManager = new LinearLayoutManager(this);
        // 设置（LayoutManager）
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(),true,true);
        //条目动画效果
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());

        //加载更多
        mRecyclerViewMsg.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });
    }
    @Override
    protected void init() {
        //标题的初始化
        setTitle("驾考圈消息");
        setRightText("清空");
        setmRightIconShow(false);
        setRightTextListener(this);
        myMessageAdapter = new MyMessageAdapter(MyMessageActivity.this,myMessageInfoList);
        myMessageAdapter.setViewItemClick(this);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);
        // The request is made after the adapter is attached because the reply handler writes into
        // that adapter.
        getMYmessagePost(pageIndex+"");


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.title_other:
                // Before any page has loaded, the list is still null, so the user gets the "no
                // messages" toast instead of the dialog.
                if(null!=myMessageInfoList&&myMessageInfoList.size()>0){
                    showClearDialog("小不提示","确定清空所有消息吗？");
                }else {
                    PromtTools.showToast(MyMessageActivity.this,"您暂无消息哦！");
                }

                break;
        }
    }
    private void showClearDialog(String titles,String msgs){
        //提醒是否清空
        if(doubleButtonDialog == null){
            doubleButtonDialog = DoubleButtonDialog.getInstance(this);
        }
        doubleButtonDialog.setTitle(titles)
                .setMessage(msgs);
        doubleButtonDialog.setOkLeft("取消").setOkRight( "确定");
        doubleButtonDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                doubleButtonDialog.dismiss();
            }
        });
        doubleButtonDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {

                doubleButtonDialog.dismiss();
                //清空所有消息
               clearuserMessage();
            }
        });
        doubleButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                doubleButtonDialog.dismiss();
                // Dropping the reference makes the next showClearDialog obtain a new dialog from
                // getInstance instead of reusing this dismissed one.
                doubleButtonDialog = null;
                }
        });
        doubleButtonDialog.show();

    }

    private void clearuserMessage() {
        String urlClear = GlobalParameter.httpxcbUrl+"/bbsapi/UserMessage/EmptyMessage";
        //开始数据请求
        AsyRequestData.post(urlClear,null,new AsyRequestData.RequestCallback(){
            @Override
            public void processData(String str){
                try{
                    JSONObject jsonObject = new JSONObject(str.toString());
                    // The value is ignored, but getBoolean throws if "data" is missing or not a
                    // boolean. In that case neither the toast nor the clearing runs.
                    jsonObject.getBoolean("data");
                    String code = jsonObject.getString("code");
                    String msg  = jsonObject.getString("message");
                    PromtTools.showToast(MyMessageActivity.this,msg);
                    // This only runs after the confirm dialog, which needs a non-empty list, so
                    // myMessageInfoList is non-null here. The local list is emptied and paging is
                    // switched off, while pageIndex and pageCount keep their values.
                    if(code.equals("0")){
                        //清空成功
                        myMessageInfoList.clear();
                        myMessageAdapter.setListDatas(myMessageInfoList);
                        myMessageAdapter.setShowFooter(false,0);
                        mRecyclerViewMsg.setLoadMoreEnble(false);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onRefresh() {
        //下拉刷新加载数据
        pageIndex = 1;
        // isLoading is not touched here, so a refresh does not re-enable a load-more that an empty
        // page blocked.
        getMYmessagePost(pageIndex+"");
    }

    private void getMYmessagePost(String pagendex){
        String url = GlobalParameter.httpxcbUrl+"/bbsapi/UserMessage/GetUserMessageList";
        Map<String,String> param = new HashMap<>();
        param.put("pageIndex",pagendex);
        // The page size is fixed at 10 and is sent as a string, like the page index.
        param.put("pageSize","10");
        //开始数据请求
        AsyRequestData.post(url,param,new AsyRequestData.RequestCallback(){

            @Override
            public void processData(String str){
                // The spinner and the load-more indicator are stopped on every reply, including
                // ones that lead to a re-login.
                mSwipeRefrssh.setRefreshing(false);
                mRecyclerViewMsg.loadFinish(false);
                try{
                    JSONObject jsonObject = new JSONObject(str.toString());
                    String code =jsonObject.getString("code");
                    String message ="";
                    message =jsonObject.getString("message");
                    // A "not logged in" reply triggers a re-login (only when a user id is stored)
                    // and re-requests the same page once, after the login has succeeded; a second
                    // "not logged in" reply is not re-requested.
                    if(code.equals("1")&&message.equals("您未登录")&&!reloginTried){
                        reloginTried = true;
                        if(!TextUtils.isEmpty(PreferenceUtils.getUserId())){
                            LoginUtil.newLogin(PreferenceUtils.getUserName(), PreferenceUtils.getUserPassWord(), MyMessageActivity.this, new LoginUtil.GetInfoListener() {
                                @Override
                                public void success(String msg) {
                                    // The retry asks for the same page string that produced the
                                    // "not logged in" reply.
                                    getMYmessagePost(pagendex+"");
                                }

                                @Override
                                public void failure(String error) {
                                }
                            });
                        } else {
                            // With no stored user id, the request is repeated at once without
                            // logging in. reloginTried is already true, so a second "not logged
                            // in" reply is not retried again.
                            getMYmessagePost(pagendex+"");
                        }
                        return;
                    }
                    reloginTried = false;

                }catch (Exception e){

                }
                MyMsgDataBean myMessageInfo = GsonUtils.fromJson(str.toString(), MyMsgDataBean.class);
                if(null!=myMessageInfo&&myMessageInfo.Result.size()>0){
                    //解析数据
                    if (pageIndex == 1) {
                        if (null != myMessageInfoList) {
                            myMessageInfoList.clear();
                        }
                        myMessageInfoList = myMessageInfo.Result;
                    } else {
                        myMessageInfoList.addAll(myMessageInfo.Result);
                    }
                    // 总页数
                    if (null != myMessageInfo.Total) {
                        pageCount = Integer.parseInt(myMessageInfo.Total);
                        // For example, Total "3" with pageIndex 1 shows the footer and enables
                        // load-more, while pageIndex 3 disables both. Total "1" or "0" always
                        // disables them.
                        if (pageCount != 0 && pageIndex != pageCount && pageCount >1) {
                            myMessageAdapter.setShowFooter(true, 1);
                            mRecyclerViewMsg.setLoadMoreEnble(true);
                        }else{
                            myMessageAdapter.setShowFooter(false, 1);
                            mRecyclerViewMsg.setLoadMoreEnble(false);
                        }
                    }



                    // The adapter receives the same list object that later pages append to.
                    myMessageAdapter.setListDatas(myMessageInfoList);
                    isLoading = true;
                }else{
                    // A null or empty reply keeps the current list and only hides the footer.
                    myMessageAdapter.setShowFooter(false, 0);
                    myMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, pageIndex keeps its incremented value. The next load-more therefore
                // asks for the page after the one that failed.
                isLoading = true;
                mSwipeRefrssh.setRefreshing(false);
                mRecyclerViewMsg.loadFinish(false);
                PromtTools.showToast(MyMessageActivity.this,error.toString());
            }
        });
    }
    private void loadMoredata() {
        // 加载更多
        if (isLoading && pageIndex < pageCount) {
            pageIndex += 1;
            getMYmessagePost(pageIndex+"");
            isLoading = false;
            PromtTools.showToast(MyMessageActivity.this,"开始加载更多！");
        } else {
            PromtTools.showToast(MyMessageActivity.this,"哎呀,正在加载更多，请稍等！");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onDestroy. The session pause is reported
        // in onStop.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);

        // Each time the screen stops, subscribers get an EventBus message with text "msgHide", and
        // pending push messages are cleared.
        EventBusMsg msg = new EventBusMsg();
        msg.setMsg("msgHide");
        EventBus.getDefault().post(msg);
        JpushUtils.clearMsg();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onItemClick(MyMessageInfo myMessageInfo, int position, int viewType) {

        // Only items of view type 200 open the post detail screen, which receives the item's
        // POSTSID under "post_id_intent". Taps on other view types do nothing.
        if(viewType==200) {
            Intent intent = new Intent(MyMessageActivity.this, PostDetailActivity.class);
            intent.putExtra("post_id_intent",myMessageInfo.POSTSID);
            startActivity(intent);
        }
    }
}

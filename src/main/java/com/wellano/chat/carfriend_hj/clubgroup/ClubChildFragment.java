/*
 * Shows the posts of one forum category, picked by the "classifyId" argument, in a
 * swipe-to-refresh list that fetches ten posts per page and asks for the next page as the user
 * scrolls. The first page is fetched lazily, once the view exists and the fragment is visible.
 * Pull-to-refresh goes to a separate refresh endpoint. Scrolling goes through loadMoredata, which
 * calls sendPostList with the next page index and fristId. Every request callback shares the
 * paging fields (pageIndex, pageCount, isLoading, fristId) and postLists, and each successful
 * reply hands postLists to the adapter. Item taps open a post or its author, like taps go through
 * optPraise and changeNumAndEnable, and an event bus message replaces or removes the item at the
 * last tapped position.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.PersonalHomeActivity;
import com.wellano.chat.carfriend_hj.PostDetailActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;
import com.wellano.chat.carfriend_hj.bean.PostDataBean;
import com.wellano.chat.carfriend_hj.bean.PostZanInfo;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.ParserUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_hj.view.dialog.DialogShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The adapter reports item and like taps through RecyclerViewItemClick, and the swipe layout
 * reports pulls through OnRefreshListener.
 */
public class ClubChildFragment extends StatedFragment implements RecyclerViewItemClick, SwipeRefreshLayout.OnRefreshListener {
    private AutoLoadRecyclerView mRecyclerView;
    private RecyclerPostAdapter myRecyclerViewAdapter;
    private View rootView;
    private Activity mActivity;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefrssh;

    /**
     * Defaults to the empty string so the classifyId.equals check in onEventMainThread has a
     * non-null receiver when the fragment has no arguments.
     */
    private String classifyId = "";
    private List<PostConmentInfo> postLists;
    private List<PostZanInfo> postZanInfoList;
    /**
     * The item that was last tapped or last updated by an event. changeNumAndEnable reads and
     * edits this object, so it must be the post whose like button was tapped.
     */
    private PostConmentInfo mCurItemConmentInfo;
    /**
     * Adapter position set only by onItemClick; onEventMainThread removes or replaces the list
     * entry at this index.
     */
    private int mPostition;
    /**
     * The 1-based page last requested. onRefresh resets it to 1, loadMoredata raises it, and a
     * failed load-more request lowers it again.
     */
    private int pageIndex  = 1;
    /**
     * Parsed from the reply's Total field. Until a reply sets it, it stays 0, so loadMoredata
     * cannot page.
     */
    private int pageCount ;
    /**
     * True when a load-more request may start. loadMoredata clears it after sending, and it is set
     * back when a reply with posts arrives or a request fails.
     */
    private boolean isLoading = true;
    /**
     * ID of the first post in the latest page-1 result. It is sent with each load-more request.
     */
    private String fristId;

    /**
     * lazyLoad fetches only after onCreateView has built the views (isPrepared) and stops once a
     * reply with posts has arrived (mHasLoadedOnce).
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce =false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. If it is still attached to an old
        // parent, it is detached first, so returning it does not fail with the child already
        // having a parent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.club_child_layout,null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        if (getArguments() != null){
            classifyId = getArguments().getString("classifyId");
        }
        Log.e("classifyId", "====" + classifyId);
        // initView must run before isPrepared is set, because lazyLoad posts to mSwipeRefrssh,
        // which initView assigns.
        initView();
        isPrepared = true ;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // An empty or failed first reply leaves mHasLoadedOnce false, so the next lazyLoad call
        // tries again.
        if (!isPrepared || !isVisible || mHasLoadedOnce){
            return ;
        }
        // Starts the spinner by posting to the view's queue; the callbacks of sendPostList stop
        // it.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        // The first page request is sent 500 ms later on the UI thread. If the fragment has been
        // detached by then, the request is skipped.
        Timer timer = new Timer();
        TimerTask canclePost = new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is read when the task runs, not when it was scheduled. The
                        // empty second argument means no fristId parameter is sent.
                        sendPostList(""+pageIndex,"");
                    }
                });
            }
        };
        timer.schedule(canclePost,500);
    }

    @Override
    protected void onInvisible() {
        super.onVisible();
        // Stops the spinner when the fragment is hidden. The null check covers calls made before
        // initView has assigned the layout.
        if (mSwipeRefrssh != null){
            mSwipeRefrssh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefrssh.setRefreshing(false);
                }
            });
        }
    }

    private void initView(){
        mSwipeRefrssh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        // postLists outlives view recreation, so the new adapter is built over posts that were
        // already loaded.
        if (postLists == null){
            postLists = new ArrayList<>();
        }
        myRecyclerViewAdapter = new RecyclerPostAdapter(getActivity(),postLists);
        myRecyclerViewAdapter.setViewItemClick(this);
        // The footer stays hidden until a reply reports more than one page.
        myRecyclerViewAdapter.setShowFooter(false);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });
    }

    /**
     * Requests page pageIndexIntent of the category, ten posts at a time. fristIditent is sent as
     * fristId only when it is non-empty, which is the case for load-more calls but not for the
     * lazy first load.
     */
    private void sendPostList(final String pageIndexIntent, final String fristIditent) {
        //获取帖子列表
        Map<String, String> pathParams = new HashMap<String, String>();
        pathParams.put("classifyId",classifyId);
        pathParams.put("pageIndex", pageIndexIntent);
        pathParams.put("pageSize","10");
        if (!TextUtils.isEmpty(fristIditent)){
            pathParams.put("fristId",fristIditent);
            Log.e("fristId", fristId);
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostsList",
                pathParams, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String resultData) {
                        mSwipeRefrssh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefrssh.setRefreshing(false);
                                mRecyclerView.loadFinish(false);

                            }
                        });
                        PostDataBean postDataBean = GsonUtils.fromJson(resultData.toString(), PostDataBean.class);
                        // A null bean or an empty Result goes to the else branch, which leaves the
                        // paging fields as they were and hides the footer.
                        if (postDataBean != null && postDataBean.Result.size() > 0){
                            // The branch is chosen by the field pageIndex at reply time. Page 1
                            // does not fill the old list: it clears it and points postLists at the
                            // parsed list, which setListDatas then hands to the adapter.
                            if (pageIndex == 1){
                                if (postLists != null){
                                    postLists.clear();

                                }
                                postLists = postDataBean.Result;
                                fristId = postLists.get(0).ID;
                            }else {
                                postLists.addAll(postDataBean.Result);
                            }
                            if (postDataBean.Total != null) {
                                pageCount = Integer.parseInt(postDataBean.Total);
                                // For example, Total "3" with pageIndex 3 turns the footer style
                                // and load-more off, while pageIndex 2 keeps both on. Total "0" or
                                // "1" always turns them off.
                                if (pageCount == 0 || pageIndex == pageCount || pageCount <= 1){
                                    myRecyclerViewAdapter.setFooterStyle(false);
                                    mRecyclerView.setLoadMoreEnble(false);
                                }else if (pageCount > 1){
                                    myRecyclerViewAdapter.setFooterStyle(true);
                                    mRecyclerView.setLoadMoreEnble(true);
                                    myRecyclerViewAdapter.setShowFooter(true);
                                }
                            }
                            myRecyclerViewAdapter.setListDatas(postLists);
                            // mHasLoadedOnce stops lazyLoad from fetching again, and isLoading
                            // lets loadMoredata page once more.
                            mHasLoadedOnce = true;
                            isLoading = true;
                        }else {
                            mRecyclerView.loadFinish(false);
                            myRecyclerViewAdapter.setShowFooter(false);
                            myRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(String errorMsg) {
                        // Undoes the increment made by loadMoredata only if pageIndex still equals
                        // the page this request asked for. For example, a failed request for "3"
                        // moves pageIndex from 3 back to 2. After a reset by onRefresh, pageIndex
                        // is 1 and is left alone.
                        if (pageIndex > 1 && pageIndexIntent.equals("" + pageIndex)){
                            pageIndex -= 1;
                        }
                        isLoading = true;
                        mSwipeRefrssh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefrssh.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    //上啦加载
    private void loadMoredata() {
        // isLoading blocks a second load-more while one is pending. With pageIndex 1 and pageCount
        // 3, this requests "2" and then "3", and stops there.
        if (isLoading) {
            if (pageIndex < pageCount) {
                pageIndex += 1;
                sendPostList(""+pageIndex,fristId);
                isLoading = false;
            }
        }
    }

    @Override
    public void onItemClick(PostConmentInfo conmentInfo, int position, int type) {
        mCurItemConmentInfo = conmentInfo;
        // Saved here only, for onEventMainThread to locate the item that comes back changed.
        mPostition = position;
        switch (type) {
            // Types 100 and 103 both open the post detail with the same extras.
            case 100://整个帖子详情界面
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.putExtra("post_id_intent",conmentInfo.ID);
                intent.putExtra("post_classfyid",classifyId);
                mActivity.startActivity(intent);
                break;
            case 103:
                Intent intenttrend = new Intent(mActivity, PostDetailActivity.class);
                intenttrend.putExtra("post_id_intent",conmentInfo.ID);
                intenttrend.putExtra("post_classfyid",classifyId);
                mActivity.startActivity(intenttrend);
                break;
            // Type 101 opens the author's home page.
            case 101://头像点击事件
                Intent intent1 = new Intent(mActivity, PersonalHomeActivity.class);
                intent1.putExtra("personid",conmentInfo.USERID);
                intent1.putExtra("nickname", conmentInfo.NICKNAME);
                mActivity.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewClick(PostConmentInfo conmentInfo, int position, int type, View ItemView) {
        mCurItemConmentInfo = conmentInfo;
        switch (type) {
            case 102:
                // An empty stored user name counts as logged out and shows the login dialog
                // instead of sending a like.
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    DialogShowUtils.getInstance(mActivity);
                    DialogShowUtils.showLoginDialog("提示","小不也觉得特别赞，可惜点赞需要先登录录录...");
                    return;
                }
                // Taps are dropped while a like request or a refresh request is pending.
                if (isRequesting){
                    return;
                }
                // ISPRAISE "1" means the post is already liked, so iscancel "1" removes the like.
                // An empty value or "0" sends "0" to add one. Any other value sends nothing.
                if (!TextUtils.isEmpty(conmentInfo.ISPRAISE) && conmentInfo.ISPRAISE.equals("1")) {
                    optPraise(conmentInfo.ID,"1",ItemView);
                }
                if (TextUtils.isEmpty(conmentInfo.ISPRAISE) || conmentInfo.ISPRAISE.equals("0")) {
                    optPraise(conmentInfo.ID,"0",ItemView);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg eventBusMsg){
        if (eventBusMsg.getConmentInfo() != null && classifyId.equals(eventBusMsg.getMsg())){
            mCurItemConmentInfo = eventBusMsg.getConmentInfo();
            if (mCurItemConmentInfo.ID.equals("0")){
                postLists.remove(mPostition);
                myRecyclerViewAdapter.notifyItemRemoved(mPostition);
            }else {
                postLists.remove(mPostition);
                postLists.add(mPostition,mCurItemConmentInfo);
                myRecyclerViewAdapter.notifyItemChanged(mPostition);
            }
        }

    }

    /**
     * Sends the like toggle for postId. isRequesting is set before the call and cleared in both
     * callbacks. A code of "0" updates the count and icon on the tapped view, which must be a
     * TextView. Whenever both keys parse, the server message is shown as a toast. If it equals the
     * not-logged-in text, LoginActivity is opened as well.
     */
    private void optPraise(String postId, String isCancel, final View view) {
        isRequesting = true;
        Map<String, String> pathParams = new HashMap<String, String>();
        pathParams.put("postsid",postId);
        pathParams.put("iscancel",isCancel);//判断是点赞还是取消赞
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/bbsapi/Praise/OptPraise",
                pathParams, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String resultData) {
                        // Cleared before parsing, so the tap guard is released even if the reply
                        // is not valid JSON or lacks a key.
                        isRequesting = false;
                        try {
                            JSONObject jsonObject = new JSONObject(resultData.toString());
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("0")){
                                changeNumAndEnable((TextView) view);
                            }
                            if (message.equals("您未登录")){
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),LoginActivity.class);
                                getActivity().startActivity(intent);
                            }
                            PromtTools.showToast(mActivity, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String errorMsg) {
                        isRequesting = false;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept rootView so the next onCreateView can return it again.
        if(rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onRefresh() {
        // Skipped while a like request or a refresh request is pending.
        if (isRequesting){
            return;
        }
        // The reset to 1 makes the refresh reply take the replace branch and restarts paging from
        // the first page.
        pageIndex = 1;
        sendonRefreshPostlist(""+pageIndex);
    }

    /**
     * Refresh request: only classifyId is sent, and the reply is handled like page 1 of
     * sendPostList. The differences are that setListDatas runs before the paging checks and there
     * is no append branch.
     */
    private void sendonRefreshPostlist(final String pageIndexRefresh) {
        isRequesting = true;
        Map<String, String> pathParams = new HashMap<String, String>();
        pathParams.put("classifyId",classifyId);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostListRefresh  ",
                pathParams, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String resultData) {
                        isRequesting = false;
                        mSwipeRefrssh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefrssh.setRefreshing(false);
                                mRecyclerView.loadFinish(false);

                            }
                        });
                        PostDataBean postDataBean = GsonUtils.fromJson(resultData.toString(), PostDataBean.class);
                        if (postDataBean != null && postDataBean.Result.size() > 0){
                            // pageIndex is 1 here unless a load-more request raised it in the
                            // meantime. In that case the current list is kept and shown again.
                            if (pageIndex == 1){
                                if (postLists != null){
                                    postLists.clear();

                                }
                                postLists = postDataBean.Result;
                                fristId = postLists.get(0).ID;
                            }
                            myRecyclerViewAdapter.setListDatas(postLists);
                            mHasLoadedOnce = true;
                            isLoading = true;

                            if (postDataBean.Total != null){
                                pageCount = Integer.parseInt(postDataBean.Total);
                                if (pageCount == 0 || pageIndex == pageCount || pageCount <= 1){
                                    myRecyclerViewAdapter.setFooterStyle(false);
                                    mRecyclerView.setLoadMoreEnble(false);
                                }else if (pageCount > 1){
                                    myRecyclerViewAdapter.setShowFooter(true);
                                    myRecyclerViewAdapter.setFooterStyle(true);
                                    mRecyclerView.setLoadMoreEnble(true);
                                }
                            }
                        }else {
                            mRecyclerView.loadFinish(false);
                            myRecyclerViewAdapter.setShowFooter(false);
                            myRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onFailure(String errorMsg) {
                        isRequesting = false;
                        isLoading = true;
                        mSwipeRefrssh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefrssh.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    /**
     * Flips the like state of mCurItemConmentInfo and moves its count by one. For example,
     * ISPRAISE "1" with GOODNUM "5" becomes "0" and "4", and "0" with "5" becomes "1" and "6". The
     * second if tests the saved flag, not the new value, so at most one branch runs. ISPRAISE must
     * not be null.
     */
    public void changeNumAndEnable(TextView view){
        String flag = mCurItemConmentInfo.ISPRAISE;
        String goodTxt = mCurItemConmentInfo.GOODNUM;
        if(flag.equals("1")){
            mCurItemConmentInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodTxt)-1);
            mCurItemConmentInfo.ISPRAISE = "0";
        }
        if(flag.equals("0")){
            mCurItemConmentInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodTxt)+1);
            mCurItemConmentInfo.ISPRAISE = "1";
        }
        if (!TextUtils.isEmpty(mCurItemConmentInfo.ISPRAISE) && "1".equals(mCurItemConmentInfo.ISPRAISE)) {//点赞
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            Drawable drawable= getResources().getDrawable(R.drawable.ic_agree_b);
            drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable,null,null,null);
        }else { //取消点赞
            Drawable drawable= getResources().getDrawable(R.drawable.ic_agree_a);
            drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable,null,null,null);
        }
        // Shows the updated count on the tapped view.
        view.setText(mCurItemConmentInfo.GOODNUM);

    }

}

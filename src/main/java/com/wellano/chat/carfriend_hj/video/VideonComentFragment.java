/*
 * Shows a paged list of comments for the host video activity's SPID, with pull-down refresh,
 * pull-up loading, likes and a dialog for posting a new comment. onCreateView binds the views and
 * loads the stored head image. It then calls initData, which wires the refresh and load callbacks,
 * starts the first request and installs the adapter. getData fetches 20 comments per page, and its
 * callback replaces or extends listdatas depending on the shared pageIndex and stops both progress
 * indicators. Likes update the bean locally and are reported through postZan, and updateList
 * reloads page one.
 */
package com.wellano.chat.carfriend_hj.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.listener.ShareListener;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.video.adapter.CompositeAdapter;
import com.wellano.chat.carfriend_hj.video.bean.VCommentBean;
import com.wellano.chat.carfriend_hj.video.interfaces.OnUpdateListListener;
import com.wellano.chat.carfriend_hj.video.view.StarDialog;
import com.wellano.chat.carfriend_hj.view.StarListView;
import com.wellano.chat.carfriend_hj.view.pullableview.RefreshScrollviewLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的Fragment类
 */
public class VideonComentFragment extends Fragment implements   OnUpdateListListener {
    private String spid;
    private String TAG=getClass().getSimpleName();
    /**
     * 1-based page number shared by refresh, load-more and the response handler; the handler reads
     * this field, not the requested index, to decide between replacing and appending.
     */
    private int pageIndex=1;
    private VCommentBean vCommentBean;
    /**
     * Comments gathered across pages; page 1's list replaces it and later pages are appended
     * before it is handed to the adapter.
     */
    private List<VCommentBean.DataBean> listdatas;

    @Bind(R.id.circular_img_head)
    ImageView circularImgHead;
    @Bind(R.id.tv_vidio_post)
    TextView tvVidioPost;
    @Bind(R.id.pingfen_listview)
    StarListView pingfenListview;

    @Bind(R.id.fb_coment_refresh)
    RefreshScrollviewLayout pullToRefreshLayout;
    private VideoActivity mVideoActivity;
    private StarDialog dialog;
    private CompositeAdapter compositeAdapter;
    /**
     * Placeholder header shown when page 1 returns a non-zero code; kept in a field so it is added
     * only once and removed on the next successful load.
     */
    TextView mSofer;
    private int width;
    private int height;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VideoActivity, otherwise this cast throws; its SPID selects which
        // video's comments are loaded and posted.
        mVideoActivity = (VideoActivity) activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_coment, null);
        ButterKnife.bind(this,view);
        pullToRefreshLayout.setLoadingLayout((LinearLayout) view.findViewById(R.id.fb_coment_content));
        // Share results go to the handler below, which turns them into toasts; the listener must
        // exist before initData builds the adapter that receives it.
        mShareListener = new ShareListener(mVideoActivity,handler);

        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
         height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        String userHeadImg = PreferenceUtils.getUserHeadImg();
        if(!userHeadImg.contains("http://")){
            userHeadImg="http://"+userHeadImg;
        }
        ImageLoader.getInstance().displayImage(userHeadImg,circularImgHead, ImageUtils.getDisplayCacheHeadptions1());
        // initData starts the first request, so the ButterKnife binding above must run first or
        // pullToRefreshLayout would still be null.
        initData();
        setListener();
       return view;
    }

    private void setListener() {
        pingfenListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        tvVidioPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current SPID and the width measured in onCreateView, and
                // this fragment is registered as its update listener.
                StarDialog dialog = new StarDialog(getActivity(), mVideoActivity.SPID,width);
                dialog.setUpdateListListener(VideonComentFragment.this);
                dialog.show();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // Attributes are changed after show() so the window exists; setting lp.width to
                // the display width stretches the dialog across the screen.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth(); //设置宽度
                dialog.getWindow().setAttributes(lp);

                // The window asks for a visible soft keyboard, and toggleSoftInput raises it so
                // the user can type at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    private void initData() {
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(1);
        pullToRefreshLayout.setLoadMoreEnble(true);

        //设置下拉刷新事件
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the cached list and restarts at page 1, so the response replaces
                // the list rather than appending to it.
                if (listdatas!=null)listdatas.clear();
                pageIndex=1;
                getData(1,(mVideoActivity.SPID));
            }
        });
        // 上拉加载事件
        pullToRefreshLayout.setOnLoadListener(new RefreshScrollviewLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // pageIndex is bumped before the request, for example from 1 to 2, so the response
                // handler sees a page other than 1 and appends.
                getData(++pageIndex,mVideoActivity.SPID);
            }
        });
        // Queued on the layout rather than called directly, so the spinner is switched on after
        // the current setup finishes.
        pullToRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        //开始请求数据
        getData(pageIndex, mVideoActivity.SPID);
        compositeAdapter= new CompositeAdapter(getActivity(),null,1,mShareListener);
        compositeAdapter.setOnZanListenerr(new CompositeAdapter.OnZanListener() {
            @Override
            public void onZanClick(VCommentBean.DataBean dataBean, int position, int flag) {
                //请求网络告诉服务器点赞成功了
                postZan(dataBean.getID()+"",dataBean.getISPRAISE());
                // 界面更新
                if (dataBean.getISPRAISE().equals("0")) {
                    // Counts containing "w" are not plain integers and are left untouched;
                    // otherwise GOODNUM "12" with ISPRAISE "0" becomes "13" with ISPRAISE "1", and
                    // the other branch turns it back to "12".
                    if (!dataBean.getGOODNUM().contains("w")) {
                        dataBean.setGOODNUM(((Integer.valueOf(dataBean.getGOODNUM())) + 1 )+"");
                    }
                    dataBean.setISPRAISE( "1");
                }else {
                    if (!dataBean.getGOODNUM().contains("w")) {
                        dataBean.setGOODNUM(((Integer.valueOf(dataBean.getGOODNUM()))-1 )+"");
                    }
                    dataBean.setISPRAISE( "0");
                }
                // The bean was changed in place, so notifying the adapter redraws the row without
                // a reload.
                compositeAdapter.notifyDataSetChanged();

            }
        });

        pingfenListview.setAdapter(compositeAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why onFailure checks pullToRefreshLayout
        // before using it.
        ButterKnife.unbind(this);
    }

    private void getData(int index, String spid) {
        // Requests one page of 20 comments with a 1-based index; the SPID is read from the host
        // activity.
        Map map = new HashMap<>();
        String videoapiNew = "/videoApiNew/SpReply/GetCommentList";
        String url = GlobalParameter.xuexiapi + videoapiNew;

        map.put("SPID", mVideoActivity.SPID);
        map.put("PageSize","20");
        map.put("PageIndex",(index) +"");

        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String json) {
                Log.d(TAG, "得到评论内容"+json);
                // A response arriving after the fragment has detached is dropped before any view
                // is touched.
                if (getActivity()==null){
                    return;
                }
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // 加载数据结束，让进度条停止显示
                        pullToRefreshLayout.setRefreshing(false);
                        pullToRefreshLayout.setLoading(false);
                    }
                });
                Gson gson = new Gson();
                vCommentBean = gson.fromJson(json, VCommentBean.class);
                // Code 0: the placeholder header goes away, page 1 replaces listdatas and later
                // pages append; the adapter is only given a non-empty list.
                if (vCommentBean.getCode() == 0) {
                    if (mSofer!=null)pingfenListview.removeHeaderView(mSofer);
                    if (pageIndex==1){
                        listdatas=vCommentBean.getData();
                    }else {
                        if (listdatas!=null)listdatas.addAll(vCommentBean.getData());
                    }
                    if (listdatas!=null&&listdatas.size()!=0){
                        compositeAdapter.setData(listdatas);
                    }

                    pullToRefreshLayout.setLoadMoreEnble(true);
                }else {
                    // Any other code on page 1 adds the centred placeholder header once; on later
                    // pages it only shows an end-of-list toast.
                    if (mSofer==null&&pageIndex==1){
                        mSofer=new TextView(getContext());
                        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                        mSofer.setLayoutParams(layoutParams);
                        mSofer.setGravity(Gravity.CENTER);
                        mSofer.setText("赶紧抢个沙发吧");
                        pingfenListview.addHeaderView(mSofer);
                    }
                    if (pageIndex!=1)PromtTools.showToast(getContext(),"——别扯啦，到底了——");
                }

            }

            @Override
            public void onFailure(String error) {
                // The view may already be unbound when a failure arrives, so the layout is checked
                // for null before the spinners are stopped.
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // 加载数据结束，让进度条停止显示
                            pullToRefreshLayout.setLoading(false);
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });
                }


            }
        });
    }


    /**
     * Reports a like or unlike for one reply; the caller has already updated the row, and only a
     * failure toast reaches the user.
     */
    private void postZan(String id,String isPraise) {

        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/OptPraise";
        HashMap<String, String> params = new HashMap<>();
        params.put("Replyid", id);
        params.put("isCancel", isPraise);
        AsyRequestData.get(url ,params, new AsyRequestData.RequestCallback() {

                    @Override
                    public void processData(String json) {
                         // A body that is not JSON or lacks a boolean data field only prints the
                         // stack trace.
                         JSONObject jsonObject = null;
                         try {
                           jsonObject  = new JSONObject(json);
                            jsonObject.getBoolean("data");
                         } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        PromtTools.showToast(getContext(),error);
                    }
        });

    }

    /**
     * Resets to page 1 so the response handler replaces the list with a fresh first page.
     */
    @Override
    public void updateList() {
        //开始请求数据
        pageIndex=1;
        getData(1, mVideoActivity.SPID);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    private ShareListener mShareListener;
    protected ShareAction mShareAction;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each of the three share result codes shows a long toast with its own text; any other
            // code is ignored.
            switch (msg.what) {
                case 111:
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 112:
                    Toast.makeText(getContext(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case 113:
                    Toast.makeText(getContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

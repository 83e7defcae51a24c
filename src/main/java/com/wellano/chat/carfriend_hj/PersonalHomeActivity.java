/*
 * Shows one user's profile page: a header with avatar, background, nickname and school name, and a
 * paged list of that user's posts, both loaded by POST requests sent with the user id taken from
 * the launching Intent. init reads the id, decides whether the page belongs to the signed-in user,
 * builds the adapter and sends the profile request and the first page request. Pull-to-refresh
 * resets pageIndex to 1, and load-more advances it while it is below pageCount, with isLoading
 * blocking a second load-more until a reply arrives. On the user's own page, postLists keeps an
 * empty placeholder entry at index 0, and tapping the background starts a photo pick and crop for
 * a new cover. Adapter callbacks open post details, the image viewer or a multi-photo pick, and
 * bus messages reload the header or the list or remove the last clicked entry.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.adapter.PersonDynamicAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;
import com.wellano.chat.carfriend_hj.bean.PostDataBean;
import com.wellano.chat.carfriend_hj.bean.UserCenterInfo;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.dialog.PopStyleAlertDialog;
import com.wellano.chat.carfriend_hj.view.pullableview.RefreshScrollviewLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：
 * <p>个人中心页面</p>
 */
public class PersonalHomeActivity extends BaseFragmentActivity implements View.OnClickListener ,PersonDynamicAdapter.OnDynamicListener{
    protected final String TAG = PersonalHomeActivity.class.getSimpleName();
    private ImageView imgBg,imgHead;
    private TextView tvNicakName;
    private TextView tvSchool;
    private ListView listDynamic;
    private PopStyleAlertDialog popDialog;
    /**
     * Request code handed to the crop screen when a cover photo is chosen.
     */
    private final int CROP_RESULT_CODE = 3;
    /**
     * Profile owner's id as a string; init fills it from the Intent, and both requests send this
     * field.
     */
    private String userid="";
    private String userNickName = "";
    private PersonDynamicAdapter personDynamicAdapter;
    private List<PostConmentInfo> postLists = new ArrayList<PostConmentInfo>();
    private LinearLayout llRefreshnLayout;
    private RefreshScrollviewLayout pullToRefreshLayout;
    /**
     * True when userid equals the stored signed-in id; it decides the placeholder row, the right
     * icon, the avatar source, the background defaults and whether the cover can be changed.
     */
    private boolean isUsetSelf;
    /**
     * One-based page number; pageCount is filled from the reply's Total and is compared against
     * it.
     */
    private int pageIndex = 1;
    private int pageCount;
    /**
     * Cleared when load-more sends a request, and set again when a non-empty page arrives or a
     * request fails; onLoad only fetches while it is true.
     */
    private boolean isLoading = true;
    PostConmentInfo mCurItemConmentInfo;
    /**
     * List position from the latest adapter click; onEventMainThread removes the entry at this
     * index from postLists.
     */
    int mPostition;

    @Override
    protected int getLayoutId() {
        return R.layout.post_personal_center_layout;
    }

    @Override
    protected void findViews() {
        imgBg = (ImageView) findViewById(R.id.img_person_center_bg);
        imgBg.setOnClickListener(this);
        imgHead = (ImageView) findViewById(R.id.img_person_center_head);
        imgHead.setOnClickListener(this);
        tvNicakName = (TextView) findViewById(R.id.tv_person_center_nickname);
        tvSchool = (TextView) findViewById(R.id.tv_person_center_school);
        listDynamic = (ListView) findViewById(R.id.list_person_center);
        pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
        llRefreshnLayout = (LinearLayout) findViewById(R.id.ll_view_parent);
        pullToRefreshLayout.setLoadingLayout(llRefreshnLayout);
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Posted to the view's queue so the spinner is turned on after the layout is attached, and
        // it stays on while the first page loads.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void init() {
        if(getIntent() != null){
            userid = getIntent().getStringExtra("personid");
            userNickName = getIntent().getStringExtra("nickname");
            if(TextUtils.isEmpty(userid)){
                // Falls back to an int extra under the same key; its default of 0 gives "0", which
                // is not empty and so passes the check below.
                userid = String.valueOf(getIntent().getIntExtra("personid",0));
            }
        }
        setTitle(userNickName);
        setTitleRightIcon(R.drawable.img_person_message);
        // The id can only still be empty here when there was no Intent, because the int fallback
        // always produces at least "0".
        if(TextUtils.isEmpty(userid)){
            PromtTools.showToast(PersonalHomeActivity.this,"未获取到用户信息");
            finish();
            return;
        }
        setthisListener();
        personDynamicAdapter = new PersonDynamicAdapter(PersonalHomeActivity.this,postLists);
        // An empty stored id means nobody is signed in, so the page is then treated as another
        // user's.
        if(!TextUtils.isEmpty(PreferenceUtils.getUserId()) && userid.equals(PreferenceUtils.getUserId())){
            setmRightIconShow(true);
            isUsetSelf = true;
            postLists.add(new PostConmentInfo()); //第一条数据是发帖
            personDynamicAdapter.setUserSelf(isUsetSelf);
        }else{
            isUsetSelf = false;
            setmRightIconShow(false);
            personDynamicAdapter.setUserSelf(isUsetSelf);
        }
        personDynamicAdapter.setReplayListner(this);
        listDynamic.setAdapter(personDynamicAdapter);
        // The profile request and the first page request are sent back to back; each callback
        // updates only its own part of the screen.
        sendGetPersionInfo(userid);
        sendPostList(pageIndex + "");
    }

    private void setthisListener() {
        setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PersonalHomeActivity.this,MyMessageActivity.class);
                startActivity(intent);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, and a non-empty page-1 reply replaces the
                // list instead of appending to it.
                pageIndex = 1;
                sendPostList(pageIndex + "");
                pullToRefreshLayout.setLoading(false);
            }
        });
        pullToRefreshLayout.setOnLoadListener(new RefreshScrollviewLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pullToRefreshLayout.setRefreshing(false);
                // Example: with pageCount 3 and pageIndex 2 this fetches page 3; at pageIndex 3,
                // or while a load is pending, it shows the wait toast instead.
                if (isLoading && pageIndex < pageCount) {
                    pageIndex++;
                    sendPostList(pageIndex + "");
                    // Cleared after sending, so a second pull before the reply arrives gets the
                    // toast rather than skipping a page.
                    isLoading = false;
                } else {
                    PromtTools.showToast(mContext, "哎呀,正在加载更多，请稍等！");
                }
            }
        });
    }

    private void setUserInfo(UserCenterInfo info) {
        // The user's own page shows the stored avatar, which gets an http prefix when it has no
        // scheme; another user's page shows that user's avatar.
        String userHeadImg = isUsetSelf ? PreferenceUtils.getUserHeadImg() : GlobalParameter.userHeadUrl + userid;
        if(!userHeadImg.contains("http://")){
            userHeadImg = "http://" + userHeadImg;
        }
        ImageLoader.getInstance().displayImage(userHeadImg,imgHead, ImageUtils.getDisplay64ptions());
        // The user's own page and other users' pages use different placeholder drawables while the
        // image loads, when the URI is empty and when loading fails.
        if(isUsetSelf){
            ImageLoader.getInstance().displayImage(info.BACKGROUNDIMAGE,imgBg,getUserBgoptions());
        }else{
            ImageLoader.getInstance().displayImage(info.BACKGROUNDIMAGE,imgBg,getOtherBgoptions());
        }

        if(info.NICKNAME != null && !TextUtils.isEmpty(info.NICKNAME)){
            tvNicakName.setText(info.NICKNAME);
        }else{
            tvNicakName.setText("匿名用户");
        }
        // The title is set from the raw NICKNAME, even when the label above fell back to its fixed
        // text.
        setTitle(info.NICKNAME);

        if(info.JXMC != null && !TextUtils.isEmpty(info.JXMC)){
            tvSchool.setText(info.JXMC);
        }else{
            tvSchool.setText("未绑定驾校");
        }

    }
    /**
     * Uses the own-page placeholder for the loading, empty and failed states, caches on disk,
     * decodes in RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and clears the view before
     * each load.
     */
    private DisplayImageOptions getUserBgoptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_person_bg) // resource or drawable
                .showImageForEmptyUri(R.drawable.img_person_bg) // resource or drawable
                .showImageOnFail(R.drawable.img_person_bg) // resource or drawable
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()) // default
                .build();
        return options;
    }
    private DisplayImageOptions getOtherBgoptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_other_person_bg) // resource or drawable
                .showImageForEmptyUri(R.drawable.img_other_person_bg) // resource or drawable
                .showImageOnFail(R.drawable.img_other_person_bg) // resource or drawable
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()) // default
                .build();
        return options;
    }

    /**
     * 获取个人信息接口
     */
    private void sendGetPersionInfo(final String uid) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("userid", userid);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/user/GetUserInfo", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // A null parse result leaves the header as it was.
                UserCenterInfo ucInfo = GsonUtils.fromJson(data.toString(), UserCenterInfo.class);
                if (ucInfo != null) {
                    setUserInfo(ucInfo);
                }
            }
            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * 获取帖子
     */
    private void sendPostList(String pageIndexStr) {
        Map<String, String> map = new HashMap<String, String>();
        // Pages are fixed at 10 posts; the page number travels as a string.
        map.put("pageSize", "10");
        map.put("pageIndex", pageIndexStr);
        map.put("userid", userid);
        Log.e("userid" , userid);
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostListHome", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // The spinners are stopped on every successful reply, whether or not the page
                // holds any posts.
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.setRefreshing(false);
                        pullToRefreshLayout.setLoading(false);
                    }
                });
                PostDataBean pInfo = GsonUtils.fromJson(data.toString(),PostDataBean.class);
                if(pInfo != null && pInfo.Result.size() > 0){
                    // Page 1 rebuilds the list, and the placeholder is re-added first on the
                    // user's own page so it stays at index 0.
                    if(pageIndex == 1){
                        if(databaseList() != null){
                            postLists.clear();
                            if(isUsetSelf){
                                postLists.add(new PostConmentInfo()); //第一条数据是发帖
                            }
                        }
                        postLists.addAll(pInfo.Result);
                    }else {
                        postLists.addAll(pInfo.Result);
                    }
                    if(pInfo.Total != null){
                        // Total is parsed as an int and used as the number of pages for the
                        // load-more checks.
                        pageCount = Integer.parseInt(pInfo.Total);
                    }
                    personDynamicAdapter.setLists(postLists);
                    DeviceUtils.setListViewHeightBasedOnChildren(listDynamic);
                    // Example: pageCount 3 with pageIndex 1 enables load-more; pageIndex 3, or
                    // pageCount 1, disables it.
                    if (pageCount != 0 && pageIndex != pageCount && pageCount> 1) {
                        pullToRefreshLayout.setLoadMoreEnble(true);
                    }else{
                        pullToRefreshLayout.setLoadMoreEnble(false);
                    }
                    isLoading = true;
                    listDynamic.setVisibility(View.VISIBLE);
                }else{
                    listDynamic.setVisibility(View.VISIBLE);
                    pullToRefreshLayout.setLoading(false);
                    pullToRefreshLayout.setLoadMoreEnble(false);
                    personDynamicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Re-arms load-more so another pull can send a new request after a failure.
                isLoading = true;
                pullToRefreshLayout.setRefreshing(false);
                pullToRefreshLayout.setLoading(false);
                PromtTools.showToast(mContext,errMsg.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_person_center_bg:
                // Only the owner can change the cover; tapping the background on another user's
                // page does nothing.
                if(isUsetSelf){
                    showPopdialog();
                }
                break;
            default:
                break;
        }
    }

    private void showPopdialog() {
        popDialog = new PopStyleAlertDialog(this).builder();
        popDialog.setTopMenu("更换个人封面").setItemCount(1);
        popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
            @Override
            public void onTopClick() {
                // getMediaProvider and getCameraTask must both return true before the picker
                // opens.
                if(!getMediaProvider()) return;
                if(!getCameraTask())return;
                // "0" marks this pick as a cover change; onActivityResult reads the flag back to
                // send the photo to the cropper.
                BCGlobalParams.WHERETOTAKEPHOTO = "0";
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(PersonalHomeActivity.this);
                // The menu is closed after the picker has been started.
                popDialog.cancle();

            }
        });
        popDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts and ends the analytics session together with onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "requestCode+>" + requestCode + "<resultCode+>" + resultCode);
        // Any result other than RESULT_OK is dropped before the request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 233:
                if(data != null){
                    // Reads the chosen paths from the "SELECTED_PHOTOS" extra; only a non-empty
                    // list is acted on.
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if(photos.size() > 0){
                        // The shared flag picks the target: "0" sends the first photo to the
                        // cropper, and "1" passes the whole list to PublishPostActivity.
                        if(BCGlobalParams.WHERETOTAKEPHOTO.equals("0")){
                            startCropImageActivity(photos.get(0));
                        }else if(BCGlobalParams.WHERETOTAKEPHOTO.equals("1")){
                            Intent mintent = new Intent(PersonalHomeActivity.this, PublishPostActivity.class);
                            mintent.putExtra("photo_select_list", (ArrayList<String>)photos);
                            startActivity(mintent);
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg mBusMsg) {
        String msg = mBusMsg.getMsg();
        // "UpDataBg" reloads the header, and "RefrshList" reloads the list from page 1.
        if(msg != null && !TextUtils.isEmpty(msg) && msg.equals("UpDataBg")){
           sendGetPersionInfo(PreferenceUtils.getUserId());
        }
        if(msg != null && !TextUtils.isEmpty(msg) && msg.equals("RefrshList")){
            pageIndex = 1;
            sendPostList(pageIndex + "");
        }
        // Every message is also checked for an entry; one whose ID is "0" removes the row at
        // mPostition, the position of the last adapter click.
        mCurItemConmentInfo = mBusMsg.getConmentInfo();
        if(mCurItemConmentInfo != null && mCurItemConmentInfo.ID.equals("0")){
            postLists.remove(mPostition);
            personDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转到裁剪
     */
    private void startCropImageActivity(String path) {
        // Opens the cropper for the chosen path with CROP_RESULT_CODE as its request code.
        ClipImageActivity.startActivity(PersonalHomeActivity.this, path, CROP_RESULT_CODE);
    }

    @Override
    public void onDynamicClick(PostConmentInfo mPostConmentInfo,int postition, int id) {
        // The position is stored before the switch so that a later bus message can remove this
        // row.
        mPostition = postition;
        switch(id){
            // 1100 opens the post's detail page with its ID.
            case 1100:
                Intent mPostIntent = new Intent(this,PostDetailActivity.class);
                mPostIntent.putExtra("post_id_intent", mPostConmentInfo.ID);
                startActivity(mPostIntent);
                break;
            // 1101 checks the camera first and then media access, sets the flag to "1" and lets
            // the user pick up to nine photos for a new post.
            case 1101:
                if (!getCameraTask()) return;
                if(!getMediaProvider()) return;
                BCGlobalParams.WHERETOTAKEPHOTO = "1";
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .start(PersonalHomeActivity.this);
                break;
            // 1102 opens the post's image list in the viewer at the first image, started with the
            // new-task flag.
            case 1102:
                Intent mShowIntent = new Intent();
                mShowIntent.setClass(this,PostImagsShowActivity.class);
                mShowIntent.putExtra("imagesinfolist", (ArrayList)mPostConmentInfo.IMGARRAY);
                mShowIntent.putExtra("PagerPosition",0);
                mShowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mShowIntent);
                break;
        }
    }
}

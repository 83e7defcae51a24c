/*
 * Collects post text, optional local photos and a category tag, then submits them as a form POST
 * to the forum's AddPosts endpoint. init reads prefilled text, a category code and photo paths
 * from the launching intent. It then builds the photo grid and, from cached JSON, the tag grid,
 * and prepares a CancelableThread that converts each selected photo into a string and comma-joins
 * the results into stringPhotos. Tapping the right title text validates the input, then either
 * starts that thread, whose message 100 on imgHander calls AddPostcoments, or posts at once.
 * Picker and preview results replace the photo list, and leaving asks for confirmation whenever
 * text or photos are present.
 */
package com.wellano.chat.carfriend_hj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.wellano.chat.carfriend_hj.adapter.TagRecylerAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.ClassifyBean;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginUtil;
import com.wellano.chat.carfriend_hj.photopicker.PhotoAdapter;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPreview;
import com.wellano.chat.carfriend_hj.photopicker.RecyclerItemClickListener;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.BitmapUtils;
import com.wellano.chat.carfriend_hj.util.CancelableThread;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.dialog.DoubleButtonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * State is shared through fields: selectedPhotos and stringPhotos are filled on the UI thread and
 * the encoding thread, and the request callback reads and clears them.
 */
public class PublishPostActivity extends BaseFragmentActivity {

    private final String pageName = "PublishPostActivity";
    private final String TAG = "PublishPostActivity";
    private RecyclerView mRecyclerView;
    private GridView tagGridview;
    private EditText edPublish;
    private PhotoAdapter photoAdapter;
    private TagRecylerAdapter tagRecylerAdapter;
    /**
     * Holds only the most recently converted photo; the full joined list lives in stringPhotos.
     */
    private String base64String;
    /**
     * Local file paths shown by photoAdapter; every change is followed by notifyDataSetChanged so
     * the grid stays in step.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * init overwrites this with an intent extra that may be null, so each use checks isEmpty
     * before equals; the value "qiandao" sets ORIGIN to "1" and prompts for a picture.
     */
    private String pushType = "jiakaoquan";
    /**
     * classfy is the category code preselected in the tag grid when the intent supplies one.
     */
    private String editContent, classfy = "";
    private CancelableThread McancelableThread;
    /**
     * Entries end in a comma while being built, e.g. "a,b,"; imgHander strips the last one before
     * posting.
     */
    private StringBuilder stringPhotos = new StringBuilder();
    /**
     * Last bitmap loaded by the encoding thread; it is recycled after a successful post or when
     * the user discards the edit.
     */
    private Bitmap bitmap;
    private int selectSize;
    private Uri uri;
    private List<ClassifyBean> classifyList;
    private DoubleButtonDialog exitDialog;

    @Override
    protected void findViews() {
        edPublish = ((EditText) findViewById(R.id.edit_publish_conment));

        edPublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the untrimmed length is exactly 500 and the text is
                // not blank, so the 500th character triggers it but 499 or 501 do not.
                String trim = edPublish.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    if (edPublish.getText().toString().length() == 500) {
                        PromtTools.showToast(PublishPostActivity.this, "字数已达上限~");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_publish_view);
        tagGridview = ((GridView) findViewById(R.id.grid_tag_view));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap at position 9 is ignored. A tap at an index equal to selectedPhotos.size()
                // opens the picker with a limit of 9 and the current selection, e.g. index 3 with
                // 3 photos. Any other index opens the preview at that photo.
                if (position != 9) {
                    if (position == selectedPhotos.size()) {
                        // When getMediaProvider() returns false, the picker is not opened.
                        if (!getMediaProvider()) {
                            return;
                        }
                        PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setSelected(selectedPhotos).start(PublishPostActivity.this);

                    } else {
                        PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(PublishPostActivity.this);
                    }
                }

            }
        }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_post_layout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onActivityResult, this appends to the current list instead of replacing it, and
        // duplicate paths are not filtered.
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("photo_select_list");
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            selectedPhotos.addAll(stringArrayListExtra);
        }

        String cameraPhoto = intent.getStringExtra("camera_select_photo");//获取拍照地址
        if (cameraPhoto != null && !TextUtils.isEmpty(cameraPhoto)) {
            selectedPhotos.add(cameraPhoto);
        }
        // photoAdapter is created in init, so this relies on init having already run.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        setTitle("心情");
        setRightText("发布");
        final Intent intent = getIntent();

        // Any of these extras may be absent and give null; later uses guard with isEmpty.
        pushType = intent.getStringExtra("push_onclick_jump");
        editContent = intent.getStringExtra("push_onclick_content");
        classfy = intent.getStringExtra("push_onclick_xlcode");

        if (! TextUtils.isEmpty(editContent)) {
            edPublish.setText(editContent);
            edPublish.setSelection(editContent.length());
        }
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("photo_select_list");
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            selectedPhotos.addAll(stringArrayListExtra);
        }

        String cameraPhoto = intent.getStringExtra("camera_select_photo");//获取拍照地址
        if (cameraPhoto != null && !TextUtils.isEmpty(cameraPhoto)) {
            selectedPhotos.add(cameraPhoto);
        }
        // The adapter must exist before the RecyclerView is bound and before onNewIntent or
        // onActivityResult call notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);

        // This only builds the thread; it is started from the publish click when photos are
        // selected.
        imgToBase64();
        int mSpanCount = 4;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(photoAdapter);

        // Tags come only from this cached JSON; if it is empty, tagRecylerAdapter stays null and
        // publishing reports that no tag is selected.
        String classfyJson = PreferenceUtils.getString("CLASSIFY_JSON");

        if (!TextUtils.isEmpty(classfyJson)) {
            detailJson(classfyJson);
        }

        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPostRunning is set in AddPostcoments and cleared in both request callbacks, so
                // repeated taps during a request are ignored.
                if (isPostRunning)
                    return;
                editContent = edPublish.getText().toString().trim();

                // Trimming first means text made only of whitespace is rejected.
                if (editContent.length() < 1) {
                    PromtTools.showToast(PublishPostActivity.this, "请填写帖子内容");
                    return;
                } else if (tagRecylerAdapter == null || tagRecylerAdapter.getSelect() == null) {
                    PromtTools.showToast(PublishPostActivity.this, "请选择帖子标签");
                } else {

                    // With photos, posting is deferred until the encoding thread sends message
                    // 100. Without photos, stringPhotos is emptied so "imgs" goes out empty.
                    if (selectedPhotos.size() > 0) {
                        PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                        McancelableThread.start();
                    } else {
                        stringPhotos.setLength(0);
                        // For "qiandao", a dialog of type "2" lets the left button post without a
                        // picture and the right button open the picker.
                        if (! TextUtils.isEmpty(pushType) && pushType.equals("qiandao")) {
                            showExitDialog("是否添加一张符合心情的图！", "发帖", "添加", "2");
                        } else {
                            PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                            AddPostcoments(editContent, tagRecylerAdapter.getSelect());
                        }
                    }
                }

            }
        });

        setBackBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any photo or any typed character, even a space, triggers the confirmation
                // instead of closing at once.
                if (selectedPhotos.size() > 0 || edPublish.getText().toString().length() > 0) {
                    showExitDialog("是否退出此次编辑 ？", "取消", "确定", "1");
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * detailType "1" is the discard confirmation and "2" is the add-a-picture prompt. Either
     * button nulls exitDialog, so the next call fetches an instance and binds fresh listeners that
     * capture the new detailType.
     */
    private void showExitDialog(String message, String left, String right, final String detailType) {

        if (exitDialog == null) {
            exitDialog = DoubleButtonDialog.getInstance(mBaseActivity);
        }
        exitDialog.setTitle("提示").setMessage(message).setOkRight(right).setOkLeft(left);
        exitDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {

                // For type "1" the left button only dismisses, leaving the edit in place.
                if (detailType.equals("2")) {

                    PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                    AddPostcoments(editContent, tagRecylerAdapter.getSelect());
                }

                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;

                }

            }
        });
        exitDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {

                // The dialog is dismissed before opening the picker or finishing, for both types.
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;

                }

                if (detailType.equals("2")) {
                    if (!getMediaProvider()) {
                        return;
                    }

                    PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setSelected(selectedPhotos).start(PublishPostActivity.this);

                } else {
                    // 图片回收
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // The discard path stops the encoding thread and clears imgHander's queue, so
                    // a pending message 100 cannot post after the screen closes.
                    selectedPhotos.clear();
                    edPublish.setText("");
                    McancelableThread.stop();
                    stringPhotos.setLength(0);
                    photoAdapter.notifyDataSetChanged();
                    photoAdapter = null;
                    selectedPhotos = null;
                    tagRecylerAdapter = null;
                    base64String = null;
                    McancelableThread = null;
                    imgHander.removeCallbacksAndMessages(null);

                    finish();
                }

            }
        });

        exitDialog.show();
    }

    /**
     * Builds the tag grid only when parsing yields at least one entry, then preselects classfy if
     * one was passed in.
     */
    private void detailJson(String classifyJson) {

        classifyList = GsonUtils.fromJsonList(classifyJson, ClassifyBean.class);

        if (classifyList != null && classifyList.size() > 0) {
            tagRecylerAdapter = new TagRecylerAdapter(this, classifyList);
            tagGridview.setAdapter(tagRecylerAdapter);
            if (!TextUtils.isEmpty(classfy)) {
                tagRecylerAdapter.setSelect(classfy);
                tagRecylerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs there and
     * AddPostcoments can update views directly.
     */
    Handler imgHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                McancelableThread.stop();

                // Removes the trailing comma, e.g. "a,b," becomes "a,b"; a lone "," is left as is
                // because of the length check.
                if (!TextUtils.isEmpty(stringPhotos) && stringPhotos.length() > 1)
                    stringPhotos.deleteCharAt(stringPhotos.length() - 1);
                AddPostcoments(editContent, tagRecylerAdapter.getSelect());
            }

            super.handleMessage(msg);
        }
    };

    private void imgToBase64() {

        // Each run clears stringPhotos first, so starting it again rebuilds the list rather than
        // adding to it.
        McancelableThread = new CancelableThread(this, "", imgHander) {

            @Override
            protected void doWork(Context context, Object object, Handler handler) {
                stringPhotos.setLength(0);

                selectSize = selectedPhotos.size();

                if (selectSize > 0) {

                    for (int i = 0; i < selectedPhotos.size(); i++) {

                        // Null paths are skipped, but the loop still reaches the last index, so
                        // message 100 is still sent.
                        if (selectedPhotos.get(i) != null) {

                            uri = Uri.fromFile(new File(selectedPhotos.get(i)));

                            String imageUri = Uri.decode(uri.toString());

                            bitmap = ImageLoader.getInstance().loadImageSync(imageUri);

                            base64String = BitmapUtils.getBitmapByte1(bitmap);
                            stringPhotos.append(base64String).append(",");

                        }
                        // Message 100 is sent once, after the final index is handled.
                        if (i == selectedPhotos.size() - 1) {

                            handler.sendEmptyMessage(100);

                            break;
                        }
                    }

                } else {

                    // An empty list still sends message 100, so the post goes out with empty
                    // "imgs".
                    handler.sendEmptyMessage(100);

                    return;
                }
            }
        };

    }

    /**
     * Kept as a field so the success check after the try block can read it; the initial "" keeps
     * an unparsed first response from counting as success.
     */
    String code = "";

    /**
     * Sends "imgs" from stringPhotos, so callers must finish building it first. The content is
     * URL-encoded as UTF-8, a charset every Java runtime supports.
     */
    private void AddPostcoments(String detailContent, String classid) {
        isPostRunning = true;
        String encode = null;
        try {
            encode = URLEncoder.encode(detailContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("imgs", stringPhotos.toString());
        map.put("CLASSIFYID", classid);
        map.put("CONTENT", encode);

        // ORIGIN is "1" only for the "qiandao" launch type and "0" otherwise, including when no
        // type was passed.
        if (! TextUtils.isEmpty(pushType) && pushType.equals("qiandao")) {
            map.put("ORIGIN", "1");
        } else {
            map.put("ORIGIN", "0");
        }

        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/AddPosts", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                // The progress dialog is closed before parsing, so a malformed response does not
                // leave it showing.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonobj = new JSONObject(result.toString());
                    code = jsonobj.getString("code");
                    String message = jsonobj.getString("message");

                    // On code "0" the editor and photo list are cleared and the last bitmap is
                    // released.
                    if (code.equals("0")) {
                        edPublish.setText("");
                        selectedPhotos.clear();
                        photoAdapter.notifyDataSetChanged();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }
                    // The server's message is shown whatever the code.
                    PromtTools.showToast(PublishPostActivity.this, message);

                    // A not-logged-in reply triggers a background re-login; the post itself is not
                    // retried.
                    if (message.equals("您未登录"))
                        loginAutho();

                } catch (Exception e) {

                }

                // On success, subscribers get a "RefrshList" EventBus message before the screen
                // closes.
                if (code.equals("0")) {
                    EventBusMsg eventBusMsg = new EventBusMsg();
                    eventBusMsg.setMsg("RefrshList");
                    EventBus.getDefault().post(eventBusMsg);
                    finish();
                }
                isPostRunning = false;
            }

            @Override
            public void onFailure(String result) {
                PromtTools.showToast(PublishPostActivity.this, "网络有问题,请稍候");
                PromtTools.closeProgressDialog();
                isPostRunning = false;
            }
        });
    }

    /**
     * Re-logs in with stored credentials when either the name or the password is non-empty, then
     * calls BingUtils.getAuthority.
     */
    private void loginAutho() {

        String userPwd = PreferenceUtils.getUserPassWord();
        String userName = PreferenceUtils.getUserName();

        if (!userName.equals("") || !userPwd.equals("")) {

            LoginUtil.newLogin(userName, userPwd, PublishPostActivity.this, null);

            BingUtils.getAuthority();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, pairing each visit with one analytics page
        // record.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 233 and 666 are handled the same way: the list is replaced by the returned
        // SELECTED_PHOTOS, and missing data leaves it empty.
        if (resultCode == Activity.RESULT_OK) {

            ArrayList<String> photos = null;
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();

                    if (photos != null) {
                        selectedPhotos.addAll(photos);

                    }
                    Log.e("REQUEST_CODE", "" + selectedPhotos.size());
                    photoAdapter.notifyDataSetChanged();
                    break;

                case 666:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();

                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoPicker.releasebuilder();
        // Drops any queued message 100 so no post starts after the activity is destroyed.
        imgHander.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press while the confirmation dialog decides whether
            // to finish.
            if (selectedPhotos.size() > 0 || edPublish.getText().toString().length() > 0) {
                showExitDialog("是否退出此次编辑 ？", "取消", "确定", "1");
                return true;
            }
            // Keys other than back are reported as not handled.
            return super.onKeyDown(keyCode, event);
        } else {
            // Non-back keys return false without passing through super.onKeyDown.
            return false;
        }
    }

}

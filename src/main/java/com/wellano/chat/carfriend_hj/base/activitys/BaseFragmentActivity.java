/*
 * Abstract base activity that builds each screen in a fixed order and supplies shared helpers for
 * the title bar, keyboard, permissions, network state, error pages and sharing. onCreate sets the
 * content view from getLayoutId or setLayoutView, then binds views and registers with EventBus. It
 * then calls findViews, the private initTitle, init, initView and setListener in that order, so
 * each step can rely on views bound before it. Title views are looked up by fixed ids, and most
 * title setters skip silently when a view is absent. Sharing needs setShareInfo before
 * showShareDialog. Share results go to a ShareListener built around mFatherHandler, which shows
 * toasts for codes 111 to 113.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.interfaces.IShareInfo;
import com.wellano.chat.carfriend_hj.listener.ShareListener;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.NetBroadcastReceiver;
import com.wellano.chat.carfriend_hj.util.NetUtil;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.ShareUtils;
import com.wellano.chat.carfriend_hj.view.ActionSheetDialog;
import com.wellano.chat.carfriend_hj.view.dialog.DialogShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, NetBroadcastReceiver.NetEvevt {
    private static final String TAG = "BaseActivity";
    protected ShareAction mShareAction;
    private ImageView title_img;
    private RelativeLayout title_layout;
    /**
     * Intent extra key under which the three-argument lanuch passes a title; the started activity
     * must read the same key.
     */
    public static final String titleKey = "title";
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 当前activity
     */
    protected Activity mBaseActivity;
    /**
     * 页面标题
     */
    protected TextView title_content;
    /**
     * 返回
     */
    protected View title_back;
    /**
     * 右侧文字按钮
     */
    private TextView title_other;
    private ImageView mRightIcon;
    /**
     * 加载失败页面
     */
    public RelativeLayout relLoadFail;
    /**
     * 分享URL地址
     */
    public String shareUrl;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享描述
     */
    public String description;
    /**
     * 启动activity
     *
     * @param activity
     * @param toActivity
     */
    public static void lanuch(Activity activity, Class<?> toActivity) {
        // The Intent is built on the application context but started from the given activity. When
        // that activity extends this class, the launch goes through the overridden startActivity
        // below and can be dropped there.
        activity.startActivity(new Intent(activity.getApplicationContext(), toActivity));
    }

    public static void lanuch(Activity activity, Class<?> toActivity, String title) {
        Intent intent = new Intent(activity.getApplicationContext(), toActivity);
        intent.putExtra(titleKey, title);
        activity.startActivity(intent);
    }

    /**
     * Public flag cleared in onDestroy; nothing else in this class reads or sets it.
     */
    public boolean isPostRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mBaseActivity = this;
        // A non-zero layout id wins. setLayoutView is used only when getLayoutId returns 0, and
        // its default returns null, so a subclass returning 0 must override it.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(setLayoutView());
        }
        // Built before any hook runs, using mFatherHandler, which as a field initialiser already
        // exists at this point.
        mShareListener = new ShareListener(this, mFatherHandler);
        // Binding must follow setContentView, because ButterKnife resolves views from the content
        // just set.
        ButterKnife.bind(this);
        // EventBus refuses to register a class with no @Subscribe methods; the two empty
        // onEventMainThread handlers meet that for every subclass. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        findViews();
        // initTitle runs after findViews and before init, so code in init can already use the
        // title setters.
        initTitle();
        init();
        initView();
        setListener();
        // Static, so it points at the most recently created activity and is not cleared when that
        // activity is destroyed.
        evevt = this;
        // Caches the current network state; the boolean result is not used here.
        inspectNet();
        SmartCropper.buildImageDetector(this);
    }

    /**
     * Refreshes netMobile from NetUtil and classifies it with isNetConnect.
     */
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        boolean netState = isNetConnect();
        return netState;
    }

    @Override
    public void onNetChange(int netMobile) {
        // Stores the new state code. isNetConnect is called but its result is discarded, so
        // callers must query isNetConnect themselves.
        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * 判断有无网络
     *
     * @return boolean
     */
    public boolean isNetConnect() {
        // Codes 1 and 0 both count as connected; -1 and any other value count as disconnected,
        // e.g. 2 returns false.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Every title view is optional: findViewById returns null when the layout lacks the id,
        // and most setters below check for that.
        title_back = findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        title_other = (TextView) findViewById(R.id.title_other);
        // findViewById returns null when the layout has no title_other view; like the other title
        // views, it is null-checked before use.
        if (title_other != null) {
            title_other.setVisibility(View.GONE);
        }
        title_img = (ImageView) findViewById(R.id.title_img);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // Default back action: clicking the back view finishes the activity.
        setTitleBackBtn(title_back);
    }

    public static NetBroadcastReceiver.NetEvevt evevt;
    /**
     * Last network state code seen, from inspectNet or onNetChange. It starts at 0, which
     * isNetConnect treats as connected.
     */
    private int netMobile;

    /**
     * 设置标题是否显示
     *
     * @param isShow
     */
    public void setTitleShow(boolean isShow) {
        // Looks the layout up again instead of using the cached field and has no null check, so
        // the layout must contain title_layout. Hiding uses INVISIBLE, which keeps the bar's
        // space.
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        if (isShow) {
            title_layout.setVisibility(View.VISIBLE);
        } else {
            title_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右侧可点击ICON
     *
     * @param res
     */
    public void setTitleRightIcon(int res) {
        if (mRightIcon != null) {
            mRightIcon.setImageResource(res);
        }
    }

    /**
     * 设置RightIcon是否显示
     *
     * @param hide
     */
    public void setmRightIconShow(boolean hide) {
        // true shows the icon; false sets it GONE.
        if (mRightIcon != null) {
            if (hide) {
                mRightIcon.setVisibility(View.VISIBLE);
            } else {
                mRightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置返回键是否显示
     *
     * @param hide
     */
    public void setBackShow(boolean hide) {
        // true shows the back view; false sets it GONE.
        if (title_back != null) {
            if (hide) {
                title_back.setVisibility(View.VISIBLE);
            } else {
                title_back.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        if (!title_content.equals("")) {
            title_content.setText(title);
        }
    }

    /**
     * 设置标题右侧文字并显示
     *
     * @param str
     */
    protected void setRightText(String str) {
        // Setting text also reveals the view, which initTitle hid.
        if (title_other != null) {
            title_other.setText(str);
            title_other.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightTextHide(boolean isShow) {
        if (title_other != null) {
            // true shows the text button; false sets it GONE.
            if (isShow) {
                title_other.setVisibility(View.VISIBLE);
            } else {
                title_other.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右侧文字按钮的可见性
     *
     * @param visibility
     */
    protected void setRightTextVisibility(int visibility) {
        title_other.setVisibility(visibility);
    }

    /**
     * 返回键监听
     */
    private void setTitleBackBtn() {
        if (title_back != null) {
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 返回键监听
     *
     * @param view
     */
    protected void setTitleBackBtn(View view) {
        // Null-safe, so an optional view can be passed; clicking finishes the activity.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置返回键点击事件
     *
     * @param listener
     */
    protected void setBackBtnListener(View.OnClickListener listener) {
        // Replaces, rather than adds to, the finish-on-click listener installed by initTitle,
        // since a view holds only one click listener.
        if (title_back != null) {
            title_back.setOnClickListener(listener);
        }
    }

    /**
     * 添加右侧文字点击事件
     *
     * @param listener
     */
    protected void setRightTextListener(View.OnClickListener listener) {
        // When the view is missing, the listener is dropped and only an error is logged.
        if (title_other != null) {
            title_other.setOnClickListener(listener);
        } else {
            Log.e("罚款或罚款的和看风景的撒", "的和萨科夫的声卡或罚款家");
        }
    }

    /**
     * 显示右侧ICON并添加点击事件
     *
     * @param listener
     */
    protected void setRightIconListener(View.OnClickListener listener) {
        // Also makes the icon visible, so no separate show call is needed.
        if (mRightIcon != null) {
            mRightIcon.setVisibility(View.VISIBLE);
            mRightIcon.setOnClickListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 得到XML文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 得到布局View
     *
     * @return
     */
    protected View setLayoutView() {
        // Used only when getLayoutId returns 0.
        return null;
    }

    /**
     * 初始化页面
     */
    protected abstract void findViews();

    /**
     * 初始化数据
     */
    protected abstract void init();

    /**
     * 初始化view的显示内容
     */
    protected void initView() {

    }

    /**
     * 设置监听器
     */
    protected void setListener() {

    }

    @Override
    public void startActivity(Intent intent) {
        // The html extra decides whether a launch survives while GlobalParameter.isOpenAdview is
        // set.
        String html = intent.getStringExtra("html");
        Logger.i(TAG, "intent html:" + html);
        // With the flag set and no html extra, this one launch is dropped and the flag is cleared,
        // so the next launch goes through. For example, startAppSettings called in that state does
        // nothing. With an html extra, or with the flag unset, the launch proceeds.
        if ((GlobalParameter.isOpenAdview)) {
            if (TextUtils.isEmpty(html)) {
                GlobalParameter.isOpenAdview = false;
                return;
            }
        }
        super.startActivity(intent);
    }

    public void showShareDialog() {
        // Two sheet items, each calling share with its platform. setShareInfo must have been
        // called first, because share reads info.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("分享给微信好友", ActionSheetDialog.SheetItemColor.Blue, 0, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                share(SHARE_MEDIA.WEIXIN);
            }
        }).addSheetItem("分享到微信朋友圈", ActionSheetDialog.SheetItemColor.Blue, 0,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }).show();
    }

    /**
     * 显示软键盘
     *
     * @param context  上下文
     * @param editText 编辑框
     */
    protected void showSoftInput(Context context, EditText editText) {
        // Focus is made possible and requested before asking the input method, which shows the
        // keyboard for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);

    }

    /**
     * 隐藏软键盘
     *
     * @param context  上下文
     * @param editText 编辑框
     */
    protected void hideSoftInput(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.xuechebu_empty_layout);
        ButterKnife.unbind(this);
        this.isPostRunning = false;
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // ImageLoader is a singleton, so this drops cached bitmaps for every screen, not only this
        // one.
        ImageLoader.getInstance().clearMemoryCache();
        mBaseActivity = null;
        DialogShowUtils.getInstance(mBaseActivity);
        DialogShowUtils.closeLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every resume, next to the analytics session call that must be paired with
        // onPause.
        mBaseActivity = this;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe
    public void onEventMainThread(Object object) {
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
    }

    @Override
    public void finish() {
        super.finish();
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied on
        // this activity. Both are empty here, so subclasses override them to react.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }



    /**
     * Returns true only when camera and storage read are both already granted. Otherwise it starts
     * a request with code 0 and returns false, so the caller must wait for the permission
     * callbacks.
     */
    public boolean getCameraTask() {
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您为本应用打开照相机和存储权限", 0, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        }
    }
    /**
     * 拨打电话
     *
     */
    public boolean getCallPermisson() {
        // Same pattern with request code 1, so the callbacks can tell this request from the camera
        // and storage ones.
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            Log.e("执行请求", "获取true");
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您为本应用打开拨打电话权限,否则无法正常拨打客服电话。", 1, Manifest.permission.CALL_PHONE);
            Log.e("执行请求", "获取false");
            return false;
        }
    }

    public boolean getMediaProvider() {
        // Shares request code 0 with getCameraTask, so the callbacks can tell the two apart only
        // by the perms list.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您为本应用打开读取文件权限", 0, Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        }
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's details page in system settings; the launch goes
        // through the overridden startActivity.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 重新加载
     */
    protected void reLoad() {

    }

    /**
     * 显示加载失败
     *
     * @param type 1 显示警告状态  2 显示失败状态（可重新加载） 3 显示成功状态
     */

    public TextView layout_error_tv_kefu;

    /**
     * Inflates layout_error on the first call and lays it over the content at full size; later
     * calls only re-show it. Children are found with the activity's findViewById, which searches
     * the whole view tree.
     */
    public void initLoadFail(int type, String message) {
        if (relLoadFail == null) {
            relLoadFail = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.layout_error, null);
            addContentView(relLoadFail, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            if (relLoadFail.getVisibility() == View.GONE) {
                relLoadFail.setVisibility(View.VISIBLE);
            }
        }
        TextView tvLoad = (TextView) findViewById(R.id.layout_error_tv_reload);
        TextView tvMsg = (TextView) findViewById(R.id.layout_error_tv);
        ImageView img = (ImageView) findViewById(R.id.layout_error_iv);
        // Kept in a public field so subclasses can set up this label after initLoadFail.
        layout_error_tv_kefu = ((TextView) findViewById(R.id.layout_error_tv_kefu)) ;
        // Type 1 shows the warning image and message. Type 2 shows the error image, the message
        // and a reload label that calls reLoad. Type 3 shows the success image, and the message is
        // then overwritten by fixed success text. Any other type shows the layer with its previous
        // content.
        switch (type) {
            case 2:
                tvMsg.setText(message);
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvMsg.setText(message);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
            case 1:
                tvMsg.setText(message);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;

            default:
                break;
        }
    }


    /**
     * 重写getResource方法，防止系统字体影响
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // A fresh Configuration reset to defaults is applied on every call, forcing the default
        // font scale so the system font-size setting does not resize app text.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so hiding the keyboard
        // never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the focused EditText's rectangle in window coordinates,
        // strictly on all edges. Example: an EditText at (20,100) sized 300x50 spans x 20–320 and
        // y 100–150. A touch at (50,120) returns false, one at (50,200) returns true, and one at
        // exactly x=20 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means no window is attached, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Image view of the last layout passed to initFailView.
     */
    ImageView img;

    public void initFailView(View layout, int type, String string) {
        // Unlike initLoadFail, this uses a rel_error_layout already inside the given layout. It
        // replaces relLoadFail with it and hides the kefu label.
        relLoadFail = (RelativeLayout) layout.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        TextView tv = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        tv.setVisibility(View.GONE);


        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        // Type 2 shows a fixed network-error message and ignores string; type 1 shows string; type
        // 3 shows fixed success text. Other types change nothing.
        switch (type) {
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
            case 1:
                tvMsg.setText(string);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;

            default:
                break;
        }
    }

    /**
     * Set by initFailView; initLoadFail uses local variables instead.
     */
    TextView tvLoad;
    TextView tvMsg;
    /**
     * Created by the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper. Codes 111, 112 and 113 show success, failure and cancel toasts; other codes
     * are ignored.
     */
    protected Handler mFatherHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 112:
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case 113:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private UMShareListener mShareListener;

    private void share(@NonNull SHARE_MEDIA media) {
        // Both platforms need the client app installed. Without it, a toast asks for installation
        // and nothing is shared.
        if (((media == SHARE_MEDIA.WEIXIN) || (media == SHARE_MEDIA.WEIXIN_CIRCLE)) && (!ShareUtils.isWeixinAvilible(this))) {
            PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
            return;
        }
        // info must be non-null, as set through setShareInfo. A null or empty share URL falls back
        // to GlobalParameter.htmlUrl plus a fixed page path.
        UMWeb web = new UMWeb((TextUtils.isEmpty(info.getShareUrl()) ?
                GlobalParameter.htmlUrl + "/haijia/apptuijian.html" : info.getShareUrl()));
        web.setTitle(info.getShareTitle());
        web.setDescription(info.getShareContent());
        // The launcher icon is always used as the thumbnail.
        web.setThumb(new UMImage(BaseFragmentActivity.this, R.drawable.ic_launcher));
        new ShareAction(BaseFragmentActivity.this).withMedia(web).setPlatform(media).setCallback(mShareListener).share();
    }

    private IShareInfo info;

    public void setShareInfo(IShareInfo info) {
        this.info = info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives its results through the activity; forwarding them lets it finish
        // and call mShareListener.
        UMShareAPI.get(BaseFragmentActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}

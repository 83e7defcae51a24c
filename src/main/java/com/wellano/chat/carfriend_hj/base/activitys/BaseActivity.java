/*
 * Plain Activity base that adds sharing through the UMeng social SDK and a shared load-failure
 * panel. A subclass supplies the share content with setShareInfo. showShareDialog then offers two
 * WeChat targets, and share builds a web link card from that info and sends it with the listener
 * created in onCreate. onActivityResult forwards results to UMShareAPI, so the SDK sees replies
 * that come back from the client app. initFailView fills an error panel in the subclass layout and
 * routes its reload button to the overridable reLoad hook.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.interfaces.IShareInfo;
import com.wellano.chat.carfriend_hj.listener.ShareListener;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.ShareUtils;
import com.wellano.chat.carfriend_hj.view.ActionSheetDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 *放置通用控件的baseActivity，例如分享
 */
public class BaseActivity extends Activity {

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on the main thread's looper. The what codes 111, 112 and 113 show success, failure
     * and cancel toasts, and any other code is ignored. It is handed to ShareListener in onCreate.
     */
    protected Handler mFatherHandler = new Handler() {
        @Override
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
    /**
     * Created in onCreate and passed as the share callback, so share must not run before onCreate.
     */
    private UMShareListener mShareListener;
    protected ShareAction mShareAction;
    /**
     * Set only by setShareInfo and read by share without a null check, so setShareInfo must be
     * called before a share target is chosen.
     */
    private IShareInfo info;
    public String title;
    public String description;
    public String shareUrl;
    /**
     * Assigned, together with the three views below, by initFailView, and null until that method
     * runs.
     */
    public RelativeLayout relLoadFail;//加载失败布局
    TextView tvMsg, tvLoad;//错误信息，重新加载按钮
    ImageView img;//小图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareListener = new ShareListener(this, mFatherHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Both branches build the same link card, but the WeChat branch first checks that the client
     * is installed and shows a toast instead of sharing when it is not.
     */
    private void share(@NonNull SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信分享
            if (ShareUtils.isWeixinAvilible(this)) {//检查手机是否有微信
                String target_url = "";
                // An empty or null share URL falls back to the app recommendation page under
                // GlobalParameter.htmlUrl, so the card always has a target.
                if (TextUtils.isEmpty(info.getShareUrl())) {
                    target_url = GlobalParameter.htmlUrl + "/haijia/apptuijian.html";
                } else {
                    target_url = info.getShareUrl();
                }
                UMWeb web = new UMWeb(target_url);
                web.setTitle(info.getShareTitle());//标题
                web.setDescription(info.getShareContent());//描述
                // The thumbnail is always the launcher icon, whatever info provides.
                web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
                new ShareAction(this)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            } else {
                PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
            }
        } else {//其他平台分享
            String target_url = "";
            if (TextUtils.isEmpty(info.getShareUrl())) {
                target_url = GlobalParameter.htmlUrl + "/haijia/apptuijian.html";
            } else {
                target_url = info.getShareUrl();
            }
            UMWeb web = new UMWeb(target_url);
            web.setTitle(info.getShareTitle());//标题
            web.setDescription(info.getShareContent());//描述
            web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(mShareListener)
                    .share();
        }
    }

    /**
     * Only the two WeChat targets are offered, so a share started from this dialog always takes
     * the WeChat branch of share. Each item's listener fixes its own platform.
     */
    public void showShareDialog() {
        new ActionSheetDialog(BaseActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("分享给微信好友", ActionSheetDialog.SheetItemColor.Blue,
                        0, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                share(SHARE_MEDIA.WEIXIN);
                            }
                        })
                .addSheetItem("分享到微信朋友圈", ActionSheetDialog.SheetItemColor.Blue,
                        0, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the SDK after super lets it handle results that come back from the client
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //为前台界面提供分享所需的信息
    public void setShareInfo(IShareInfo info) {
        this.info = info;
    }

    /**
     * Empty hook run by the reload button that initFailView shows in state 2. Subclasses override
     * it to retry their request.
     */
    public void reLoad() {
    }

    /**
     * @param layoutRoot     外层布局
     * @param state          要显示的状态1，错误信息，2，网络问题。3，加载成功。
     * @param titlt          错误信息的时候显示的提示。
     */
    public void initFailView(View layoutRoot, int state, String titlt) {
        // layoutRoot must contain rel_error_layout with the reload text, message text and icon
        // inside it, or the lookups below throw. The panel's own visibility is not changed here.
        relLoadFail = (RelativeLayout) layoutRoot.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        // Any state other than 1, 2 or 3 leaves the views as they were after the lookups.
        switch (state) {
            case 1:// show promt info
                // Only state 1 shows the caller's titlt, while states 2 and 3 show fixed messages.
                tvMsg.setText(titlt);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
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
            case 3:// 加载成功
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
        }
    }
}

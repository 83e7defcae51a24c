/*
 * Minimal base activity that offers only the share feature, with no layout or screen hooks of its
 * own. onCreate wraps mFatherHandler in a ShareListener. showShareDialog offers two sheet items
 * that call share, which reads the IShareInfo passed to setShareInfo, so that must be set first.
 * Results from the share screen come back through onActivityResult and are forwarded to
 * UMShareAPI.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

public class BaseFragmentActivity1 extends FragmentActivity {

    /**
     * Field-initialised, so it exists when onCreate builds the listener. Codes 111 to 113 become
     * success, failure and cancel toasts; other codes are ignored.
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
    protected ShareAction mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareListener = new ShareListener(this, mFatherHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 重写getResource方法，防止系统字体影响
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Applying a default Configuration on every call forces the default font scale regardless
        // of the system font-size setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    private UMShareListener mShareListener;

    private void share(@NonNull SHARE_MEDIA media) {
        // WEIXIN and WEIXIN_CIRCLE need the client app installed; otherwise a toast is shown and
        // nothing is shared.
        if (((media == SHARE_MEDIA.WEIXIN) || (media == SHARE_MEDIA.WEIXIN_CIRCLE)) && (!ShareUtils.isWeixinAvilible(this))) {
            PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
            return;
        }
        // info must already be set. A null or empty URL falls back to GlobalParameter.htmlUrl plus
        // a fixed page path.
        UMWeb web = new UMWeb((TextUtils.isEmpty(info.getShareUrl()) ?
                GlobalParameter.htmlUrl + "/haijia/apptuijian.html" : info.getShareUrl()));
        web.setTitle(info.getShareTitle());
        web.setDescription(info.getShareContent());
        web.setThumb(new UMImage(BaseFragmentActivity1.this, R.drawable.ic_launcher));
        new ShareAction(BaseFragmentActivity1.this).withMedia(web).setPlatform(media).setCallback(mShareListener).share();
    }

    public void showShareDialog() {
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

    private IShareInfo info;

    public void setShareInfo(IShareInfo info) {
        this.info = info;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish and report to mShareListener.
        UMShareAPI.get(BaseFragmentActivity1.this).onActivityResult(requestCode, resultCode, data);
    }
}

package com.wellano.chat.carfriend_hj.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_hj.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What WeChat does after an authorization: it sends the SendAuth.Resp to the app's
 * wxapi.WXEntryActivity through the SDK's own channel, and the activity is built from that intent.
 */
class WeChatReply {

    /**
     * The state and code are what WeChatReply hands the app as WeChat's authorization answer.
     */
    static void deliver(String state, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the app's own package so the SDK's intent reaches it.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // Under Robolectric this only records a started activity; nothing runs until that intent
        // is taken from the shadow and built as WXEntryActivity.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}

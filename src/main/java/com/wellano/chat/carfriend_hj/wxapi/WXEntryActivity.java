package com.wellano.chat.carfriend_hj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity WeChat calls back after an authorization (SendAuth). A granted authorization is
 * posted on EventBus as the SendAuth.Resp, which each waiting screen tells apart by its state;
 * the profile screen's binding ("wxbindperform") waits for an EventBusMsg "wxcode" with the code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        // Nothing is shown: the callback is handled at once and the activity closes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback before handling it.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled authorizations and other response types post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Every subscriber gets the response first. The binding screen also gets the code
            // separately below.
            EventBus.getDefault().post(authResp);
            if (TextUtils.equals("wxbindperform", authResp.state)) {
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("wxcode");
                eventBusMsg.setCode(authResp.code);
                EventBus.getDefault().post(eventBusMsg);
            }
        }
    }
}

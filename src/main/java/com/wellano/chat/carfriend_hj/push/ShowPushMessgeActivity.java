/*
 * Shows one push notice, taken either from the local database by id or straight from a JPush
 * notification intent, and reports it as read to the push server. An "id" extra, as sent by
 * PushMsgListActivity, makes init load the notice through PushDao on an IO thread and fill the
 * views on the main thread. Without it, the title, text and a JSON extra carrying msgId come from
 * the JPush extras. mSubscription holds the database load so onDestroy can cancel it.
 */
package com.wellano.chat.carfriend_hj.push;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.PushNotice;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.dao.PushDao;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShowPushMessgeActivity extends BaseFragmentActivity {
    private TextView from_where;
    private TextView msg_content;

    /**
     * Built during construction with this activity as context; used both for the lookup and by
     * updateMsgStatus.
     */
    PushDao pushDao = new PushDao(this);
    protected Subscription mSubscription;

    static final String TAG = "showpush";

    @Override
    protected void findViews() {

        from_where = (TextView) findViewById(R.id.from_where);
        msg_content = (TextView) findViewById(R.id.msg_content);


    }

    @Override
    protected void init() {
        setTitle("推送消息");
        Intent intent = getIntent();
        String id =  intent.getStringExtra("id");
        Log.e(TAG, "init: "+id );
        // No id means the intent is read as a JPush notification; getExtras must then be non-null
        // or this throws NullPointerException.
        if (TextUtils.isEmpty(id)) {
            String message = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            String exxtra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            String content = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);
            String title = intent.getExtras().getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            try {
                // If the extra is not JSON or lacks msgId, the JSONException is logged and the
                // read report is skipped; title and text are still shown.
                JSONObject msgId = new JSONObject(exxtra);
                updateMsgStatus(msgId.getString("msgId"),pushDao);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            from_where.setText(title);
            msg_content.setText(content);
        } else {
            // The lookup runs on Schedulers.io and the Subscriber runs on the main thread, so the
            // TextViews are set on the UI thread.
            mSubscription =  Observable
                    .just(id).map(new Func1<String, PushNotice>() {
                        @Override
                        public PushNotice call(String s) {
                            return pushDao.getNoticeById(s);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PushNotice>() {
                        @Override
                        public void onCompleted() {
                            Log.d("push", "complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(PushNotice pushNotice) {
                            // The flag comes from the database, which is set only after a server
                            // success, so a notice tapped in the list may be reported again here.
                            if (!pushNotice.isReaded()) {
                                updateMsgStatus(pushNotice.getId(),pushDao);
                            }
                            String pubtime = pushNotice.getTime();
                            // Needs a time string of at least 10 characters or substring throws.
                            String pubday = pubtime.substring(5, 10);
                            from_where.setText(pushNotice.getTitle());
                            msg_content.setText(pushNotice.getContent());
                                                    }
                    });


        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_msg_layout;
    }

    /**
     * Same request as the list screen's updateMsgStatus, but silent: on code 0 it flags the notice
     * read in the given dao, and failures are ignored.
     */
    private void updateMsgStatus(final String msgid, final PushDao dao) {
        String url = GlobalParameter.isDebug ?
                GlobalParameter.pushTestUrl + "/API/UpdatePushSmsZT" :
                GlobalParameter.pushUrl + "/API/UpdatePushSmsZT";
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgid);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0")) {
                        dao.setNoticeReaded(msgid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a lookup still in flight so onNext does not set views of a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }
}

/*
 * A notice banner that shows cached text or a default string at once, then fetches fresh text over
 * the network and replaces and caches it when the reply succeeds. Text is kept in a
 * SharedPreferences file named after TAG. When the text contains "http", the address part is
 * extracted, and tapping the banner opens it in ShowWebHtmlActivity. The close icon only hides the
 * banner. The init steps depend on order: views must be inflated before listeners are attached and
 * before any content is set.
 */
package com.wellano.chat.carfriend_hj.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_hj.constant.Constants;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;

import org.json.JSONObject;

/**
 * 公告控件
 */
public class NoticeView extends RelativeLayout {
    /**
     * Also used as the name of the SharedPreferences file that holds the cached notice.
     */
    private static final String TAG = "NoticeView";
    //公告地址
    private String noticeUrl;
    private Context mContext;
    private SharedPreferences mSp;
    /**
     * Same value as Context.MODE_PRIVATE, so the preferences file is private to the app.
     */
    public static final int MODE_PRIVATE = 0;
    private ImageView close_icon;
    private TextView tip_content;
    private RelativeLayout tip_rl;
    private ImageView notice_icon;
    private String updateUrl;
    /**
     * Stays null when the view is built from a non-Activity context; banner taps then open
     * nothing.
     */
    private Activity act;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context.getApplicationContext();
        mSp = mContext.getSharedPreferences(TAG, MODE_PRIVATE);
        try {
            // A failed cast is caught and only logged, so the view still builds under an
            // application or service context.
            act = (Activity) context;
        } catch (ClassCastException classCastException) {
            classCastException.printStackTrace();
        }

        //初始化控件
        findViews();
        setListener();
        String cache = getNoticeContent();
        setNoticeContent(TextUtils.isEmpty(cache) ? mContext.getString(R.string.notice_default_content) : cache);
        updateUrl = Constants.mNoticePath;
        // The request result arrives later and overwrites the cached text shown just above.
        updateNotice(updateUrl);
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this view.
        inflater.inflate(R.layout.notice_layout, this);
        tip_rl = (RelativeLayout) findViewById(R.id.tip_rl);
        notice_icon = (ImageView) findViewById(R.id.notice_icon);
        close_icon = (ImageView) findViewById(R.id.close_icon);
        tip_content = (TextView) findViewById(R.id.tip_content);
    }

    /**
     * Drops the layout's fixed height and padding so the banner is only as tall as its text.
     */
    public void setHeightWrapText() {
        tip_rl.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tip_rl.setPadding(0, 0, 0, 0);
    }

    public void hideIcons() {
        if (notice_icon != null) {
            notice_icon.setVisibility(View.GONE);
        }
        if (close_icon != null) {
            close_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Empty content is ignored, so the current text stays; if new text has no address, the
     * previous noticeUrl is kept.
     */
    public void setNoticeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (tip_content == null) {
            return;
        }
        tip_content.setText(content);
        if (hasUrl(content)) {
            /**
             * 公告字符串包含网址，截取网址设置成公告地址
             */
            noticeUrl = getUrl(content);
        }

    }
    /**
     * 获取网址
     */
    private String getUrl(String content) {
        int start = content.indexOf("http");
        int end = start;
        // 网址在空白或非ASCII字符处结束
        while (end < content.length() && content.charAt(end) > ' ' && content.charAt(end) <= '~') {
            end++;
        }
        String url = content.substring(start, end);
        /**
         * 得到网址
         */
        Logger.i(TAG, "getUrl url:" + url);
        return url;
    }

    //判断有没有网址
    private boolean hasUrl(String content) {
        // Only a true result leads to getUrl, so indexOf there never returns -1.
        if (content.contains("http")) {
            return true;
        } else {
            return false;
        }
    }

    private void setListener() {
        if (close_icon != null) {
            /**
             * 点击叉号时公告直接消失
             */
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tip_rl != null) {
                        tip_rl.setVisibility(View.GONE);
                    }
                }
            });
        }
        tip_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on tap until some content has contained an address.
                if (TextUtils.isEmpty(noticeUrl)) {
                    return;
                }
                Logger.i(TAG, "open notice Url:" + noticeUrl);
                if (act != null) {
                    ShowWebHtmlActivity.lanuch(act, ShowWebHtmlActivity.class, "", noticeUrl);
                }
            }
        });
    }


    public void updateNotice(String url) {
        this.updateUrl = url;

        // A null or empty address skips the request and leaves the shown text unchanged.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        /**
         * 更新公告
         */
        AsyRequestData.get(updateUrl, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // Expects JSON with an int "code" and a string "data"; only code 0 updates the
                    // notice, and parse errors are swallowed so the cached text remains.
                    int code = object.getInt("code");
                    if (code == 0) {
                        String content = object.getString("data");
                        setNoticeContent(content);
                        // Cached so the next banner shows this text before its own request
                        // returns.
                        saveNoticeContent(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }
    /**
     * 保存公告内容
     */
    private void saveNoticeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mSp.getString("noticeContent", content);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("noticeContent", content);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    /**
     * 获取公告内容
     */
    private String getNoticeContent() {
        // Returns "" when nothing was saved, which triggers the default string in init.
        return mSp.getString("noticeContent", "");
    }

}

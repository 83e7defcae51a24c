/*
 * Posts a star rating and a text comment for a video. init sets the title and submit button and
 * records the rating bar value in starNum. commit checks both inputs, URL-encodes the comment,
 * posts it with StarNum, and shows a progress dialog until the callback closes it. On server code
 * 0 it sends the "update.vcomment" broadcast and finishes; otherwise it shows the server's
 * message.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.NoDoubleClickListener;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价（发表）
 */
public class EvaluateVideoActivity extends BaseFragmentActivity {

    @Bind(R.id.star_evaluate_video)
    RatingBar star_evaluate_video;
    @Bind(R.id.evaluat_comment_video)
    EditText evaluat_comment_video;
    private boolean flag = true;
    /**
     * Whole stars from the rating bar. The cast truncates, so 3.5 becomes 3 and 0.5 becomes 0,
     * which commit treats as unrated.
     */
    private int starNum;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_video;
    }

    @Override
    protected void init() {
        setTitle("发表");
        setRightText("提交");
        // Submit is wired to the title bar's right text through NoDoubleClickListener.
        setRightTextListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        star_evaluate_video.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                starNum = (int) rating;
            }
        });
    }

    private void commit() {
        // Both checks run before the dialog is shown, so a rejected submit leaves no dialog open.
        if(starNum == 0){
            PromtTools.showToast(EvaluateVideoActivity.this,"您还未进行评分哦 ！");
            return;
        }
        if(evaluat_comment_video.getText().toString().equals("") || evaluat_comment_video.getText().toString()==null){
            PromtTools.showToast(EvaluateVideoActivity.this,"请输入评价信息！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // The comment is trimmed and then percent-encoded as UTF-8; for example, "好 " is sent
            // as "%E5%A5%BD".
            params.put("Content", URLEncoder.encode(evaluat_comment_video.getText().toString().trim(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // for this encoding name.
            e.printStackTrace();
        }
        params.put("StarNum", starNum + "");
        PromtTools.showProgressDialog(EvaluateVideoActivity.this,"正在发表中...");
        OkHttpUtils
                .post()
                .url(GlobalParameter.xuexiapi + "/videoApiNew/SpReply/AddComment")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed first on both callback paths, before any parsing or
                        // toasts.
                        PromtTools.closeProgressDialog();
                        Log.d("ErrorRequest", "onError: "+e.getMessage());
                        Toast.makeText(EvaluateVideoActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PromtTools.closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code 0 means success. The "update.vcomment" broadcast lets any
                            // registered receiver refresh its comments before this screen closes.
                            if(object.getInt("code") == 0){
                                PromtTools.showToast(EvaluateVideoActivity.this,"评价成功！");
                                Intent intent = new Intent("update.vcomment");
                                sendBroadcast(intent);
                                finish();
                            }else{
                                // Any other code shows the reply's message field.
                                PromtTools.showToast(EvaluateVideoActivity.this,object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks these keys, is only logged,
                            // and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void findViews() {

    }

}

/*
 * Bottom-anchored dialog in which the user picks a star rating, writes a comment and posts both to
 * a remote endpoint. A draft is kept in preferences under "faild_comment" and "faild_star": init
 * restores it, dismiss writes the current text and star count, and a successful post empties the
 * text before the dialog closes. The publish button turns full green only while the star count is
 * nonzero and the text is nonempty, and the click handler checks the same two conditions before
 * commiteComment builds and sends the request. An optional OnUpdateListListener is told to refresh
 * after a successful post.
 */
package com.wellano.chat.carfriend_hj.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.video.interfaces.OnUpdateListListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarDialog extends Dialog {

    private TextView mTextView;
    private EditText mEditText;
    private RatingBar mRatingBar;
    private TextView mCommite;
    private boolean flag = true;
    private Context context;

    public StarDialog(Context context, String faildSid, int width) {
        super(context, R.style.StarDialog);
        this.spid = faildSid;
        // spid and width are assigned before init because init copies width into the window's
        // layout width.
        this.width = width;
        init(context);
        // Only this constructor sets the field; commiteComment casts it to Activity for the
        // progress dialog, so the context passed must be an Activity.
        this.context = context;
    }

    protected StarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on first show, after init, so this MATCH_PARENT width replaces the width
        // init applied.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard stays closed when the dialog opens, and when it appears the window is
        // resized rather than covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Integer copy of the rating where 0 means no stars chosen; it is also what dismiss saves as
     * the draft star count.
     */
    private int starNum = 0;
    private String spid;
    private int width;

    public void setStarName(String name){
        mTextView.setText(name);
    }

    private void init(Context context) {
        String faildComment = PreferenceUtils.getString("faild_comment");
        int faildStar = PreferenceUtils.getInt("faild_star");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star, null);
        mTextView = view.findViewById(R.id.v_dialog_textView);
        mCommite = view.findViewById(R.id.iv_publish);
        mEditText = view.findViewById(R.id.et_publish_content);
        mRatingBar = view.findViewById(R.id.v_dialog_ratingBar);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 0xFF44B46A is the opaque green and 0x5544B46A is the same green at alpha 0x55,
                // marking the button as not ready; the rating listener repeats this check.
                if (starNum != 0 && !mEditText.getText().toString().equals("")) {
                    mCommite.setBackgroundColor(0xFF44B46A);
                } else {
                    mCommite.setBackgroundColor(0x5544B46A);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A draft is restored only when its text is nonempty, so a saved star count on its own is
        // ignored. setText fires the watcher while starNum is still 0, so the button is first
        // painted faint, then repainted opaque below when a saved star count exists.
        if (!TextUtils.isEmpty(faildComment)){
            mEditText.setText(faildComment);
            mRatingBar.setRating(faildStar);
            if (faildStar != 0){
                starNum = faildStar;
                mCommite.setBackgroundColor(0xFF44B46A);
            }
        }
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                    @Override
                                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                        // The cast truncates a fractional rating, for
                                                        // example 2.5 becomes 2.
                                                        starNum = (int) rating;
                                                        if (starNum != 0 && !mEditText.getText().toString().equals("")) {
                                                            mCommite.setBackgroundColor(0xFF44B46A);
                                                        } else {
                                                            mCommite.setBackgroundColor(0x5544B46A);
                                                        }
                                                    }
                                                }
        );
        mCommite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars are checked before text, and the text is not trimmed here, so a comment of
                // only spaces passes this check and is rejected in commiteComment.
                if (starNum == 0) {
                    PromtTools.showToast(context, "请选择星级！");
                } else {
                    if (mEditText.getText().toString().equals("") || mEditText.getText().toString() == null) {
                        PromtTools.showToast(context, "请输入评价信息！");
                    } else {
                        commiteComment();
                    }
                }

            }
        });
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }

    private OnUpdateListListener updateListListener;

    private void commiteComment() {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/AddComment";
        HashMap<String, String> map = new HashMap<>();
        // The rating bar and the trimmed text are checked again, so "   " with 3 stars stops here
        // with a toast and sends nothing.
        if ((int) mRatingBar.getRating() == 0) {
            PromtTools.showToast(getContext(), "您还未进行评分哦 ！");
            return;
        }
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            PromtTools.showToast(getContext(), "请输入评价信息！");
            return;
        }
        map.put("SPID", spid);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, Content would be left out of the map.
            map.put("Content", URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The star count is sent as a whole-number string, for example "4".
        map.put("StarNum", (int) mRatingBar.getRating() + "");
        PromtTools.showProgressDialog((Activity) context, "正在发表中...");
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    // A code of 0 counts as success. Any other code saves the current text and
                    // stars as the draft. The dialog closes in both cases. A body that is not
                    // valid JSON, or has no integer "code", ends in the catch, which leaves the
                    // dialog open.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0){
                        mEditText.setText("");
                        if (!TextUtils.isEmpty(PreferenceUtils.getString("faild_comment"))){
                            PreferenceUtils.setString("faild_comment","");
                            PreferenceUtils.setInt("faild_star",0);
                        }
                        // The server message is shown and the list refreshed only when a listener
                        // has been set.
                        if (updateListListener != null) {
                            Toast.makeText(StarDialog.this.getContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                            updateListListener.updateList();
                        }
                    }
                    else {
                        PreferenceUtils.setString("faild_comment",mEditText.getText().toString());
                        PreferenceUtils.setInt("faild_star",starNum);

                    }
                    StarDialog.this.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                StarDialog.this.dismiss();
            }
        });
    }

    public void setUpdateListListener(OnUpdateListListener updateListListener) {
        this.updateListListener = updateListListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PreferenceUtils.setString("faild_comment",mEditText.getText().toString());
        PreferenceUtils.setInt("faild_star",starNum);
    }
}

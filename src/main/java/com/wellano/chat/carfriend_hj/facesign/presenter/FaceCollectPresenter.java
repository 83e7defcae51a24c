/*
 * Presenter for face collection: submitFacePic passes the URL to FaceCollectModel and turns the
 * asynchronous reply into a single receiveFaceResult call on the attached FaceCollectActivity.
 * Parsed replies, parse errors and request failures all end in that same view method. The last two
 * use -1 as the code with an empty result.
 */
package com.wellano.chat.carfriend_hj.facesign.presenter;

import android.util.Log;

import com.wellano.chat.carfriend_hj.facesign.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_hj.facesign.model.FaceCollectModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PromtTools;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCollectPresenter extends BasePresenter<FaceCollectActivity> {
    private final FaceCollectModel model;

    public FaceCollectPresenter(){
        model = new FaceCollectModel();
    }

    /**
     * 提交入脸图片
     */
    public void submitFacePic(String faceurl) {
        model.submitPic(faceurl, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonResponse) {
                // The progress dialog is closed before parsing starts, so it also goes away when
                // the reply is malformed.
                PromtTools.closeProgressDialog();
                Log.e("tag", "processData: "+jsonResponse );
                try {
                    // getInt and getString throw JSONException when code, data or message is
                    // missing, which sends control to the catch below.
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    int code = jsonObject.getInt("code");
                    String result = jsonObject.getString("data");
                    String msg = jsonObject.getString("message");
                    // Runs after the request returns, so the view may have been detached by then;
                    // isViewAttached() is checked here.
                    if (isViewAttached()) {
                        getView().receiveFaceResult(result, code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        // A reply that is not valid JSON, or lacks a field, reaches the view as an
                        // empty result with code -1 and the exception text.
                        getView().receiveFaceResult("", -1, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                // The dialog is closed before the view is called, so it goes away even if the
                // view has been detached.
                PromtTools.closeProgressDialog();

                if (isViewAttached()) {
                    getView().receiveFaceResult("", -1, errorCode);
                }
            }
        });
    }
}

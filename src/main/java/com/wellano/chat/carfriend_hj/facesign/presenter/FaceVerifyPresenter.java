/*
 * Presenter for face verification: submitVerifyResult and signUp each call FaceVerifyModel with
 * their own callback. Verification-log replies only go to the log and never reach the view.
 * Sign-in replies are parsed and forwarded to receiveSignResult on the attached
 * FaceVerifyActivity. No progress dialog is closed in this presenter.
 */
package com.wellano.chat.carfriend_hj.facesign.presenter;

import android.util.Log;

import com.wellano.chat.carfriend_hj.facesign.activity.FaceVerifyActivity;
import com.wellano.chat.carfriend_hj.facesign.model.FaceVerifyModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸校验
 */
public class FaceVerifyPresenter extends BasePresenter<FaceVerifyActivity> {

    private final FaceVerifyModel model;

    public FaceVerifyPresenter() {
        model = new FaceVerifyModel();
    }

    /**
     * 提交人脸校验结果
     *
     * @param sfcg 是否成功
     * @param name 照片所在目录
     */
    public void submitVerifyResult(boolean sfcg, String name) {
        // The caller gets no result back for this request; both a reply and a failure are only
        // written to the log.
        model.submitVerifyResult(sfcg, name, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonResponse) {
                Log.e("tag", "processData: " + jsonResponse);
            }

            @Override
            public void onFailure(String error) {
                Log.e("tag", "onFailure: " + error);

            }
        });
    }

    /**
     * 签到
     */
    public void signUp(String studentId, String carNum, String coachNum, String stuNum, String simuNum,
                       int count) {
        // count is passed through unchanged; the model adds qdstate only once it reaches 3 or
        // more.
        model.signUp(studentId, carNum, coachNum, stuNum, simuNum, count, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonResponse) {
                try {
                    Log.e("qiandao", "processData:  " + jsonResponse);
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // A reply missing code or message throws JSONException and is reported to the
                    // view as code -1 with the exception text.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    // A reply arriving after the activity is gone is dropped here.
                    if (isViewAttached()) {
                        getView().receiveSignResult(code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        getView().receiveSignResult(-1, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.e("qiandao", "onFailure:  " + errorCode);
                if (isViewAttached()) {
                    // Request failures also map to code -1, so the view cannot tell them apart
                    // from parse errors by the code alone.
                    getView().receiveSignResult(-1, errorCode);
                }
            }
        });
    }
}

/*
 * Builds and posts two requests to the driving-school API: one logs a face verification outcome,
 * and one signs in with vehicle, coach and student numbers. Both read stored values from
 * PreferenceUtils at call time. Both pass the caller's callback straight to AsyRequestData.post,
 * so handling the reply is left to the caller.
 */
package com.wellano.chat.carfriend_hj.facesign.model;

import com.wellano.chat.carfriend_hj.facesign.util.FileUtil;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyModel {

    /**
     * 提交校验结果
     *
     * @param sfcg  校验是否成功
     * @param name  照片所在目录
     */
    public void submitVerifyResult(boolean sfcg, String name, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/face/insertFaceinfolog";
        Map<String, String> parmas = new HashMap<>();

        parmas.put("xybh", PreferenceUtils.getXybh());
        parmas.put("username", PreferenceUtils.getUserName());
        // A successful check is sent as sfcg "0", with the stored face URL and the file verify.jpg
        // from the name directory encoded as Base64. A failed check is sent as "1" with no image
        // or face URL.
        if (sfcg) {
            parmas.put("sfcg", "0");
            parmas.put("faceurl", PreferenceUtils.getFaceUrl());
            parmas.put("failImgConment", FileUtil.bitmapToBase64(name + "/verify.jpg"));
        } else {
            parmas.put("sfcg", "1");
        }
        AsyRequestData.post(url, parmas, callback);
    }

    /**
     * 签到
     *
     * @param count 达到3次及以上时附带 qdstate
     */
    public void signUp(String studentId, String carNum, String coachNum, String stuNum, String simuNum,
                       int count, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/qrcode/getqrcodeinfo";
        Map<String, String> parmas = new HashMap<>();
        parmas.put("carnum", carNum);
        parmas.put("coachnum", coachNum);
        parmas.put("stunum", stuNum);
        parmas.put("simunum", simuNum);
        parmas.put("xybh", PreferenceUtils.getXybh());
        parmas.put("type", "rlqd");
        parmas.put("empid", studentId);
        parmas.put("executetype", "");
        parmas.put("skfs", "1");
        // With count 2 the qdstate key is left out of the request entirely; with count 3, 4 or
        // more it is sent as "1".
        if (count >= 3){
            parmas.put("qdstate", "1");
        }
        parmas.put("gpsjd", PreferenceUtils.getString("userjd"));
        parmas.put("gpswd", PreferenceUtils.getString("userwd"));
        AsyRequestData.post(url, parmas, callback);
    }
}

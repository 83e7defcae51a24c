/*
 * Sends a first-collection face image URL to the driving-school API, together with the stored user
 * name and xybh from PreferenceUtils. It then hands the reply to the caller's callback through
 * AsyRequestData.post.
 */
package com.wellano.chat.carfriend_hj.facesign.model;

import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceCollectModel {
    /**
     * 提交入脸图片
     */
    public void submitPic(String faceUrl, AsyRequestData.RequestCallback callback) {
        String url = PreferenceUtils.getDrivingschoolapi() + "/face/firstcollection";
        Map<String, String> parmas = new HashMap<>();
        parmas.put("faceurl", faceUrl);
        parmas.put("username", PreferenceUtils.getUserName());
        parmas.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.post(url, parmas, callback);
    }
}

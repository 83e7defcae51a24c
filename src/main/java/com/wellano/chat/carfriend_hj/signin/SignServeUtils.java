/*
 * Reports user activity to the statistics server with fire-and-forget GET requests. Both methods
 * send the stored phone number and user id to their own endpoint on httpxcbUrl, and the error
 * report also adds a fixed type. Nothing is returned, so callers cannot learn whether a report
 * arrived.
 */
package com.wellano.chat.carfriend_hj.signin;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习主动统计
 */

public class SignServeUtils {

    /**
     * 学习主动统计接口
     */
    public static void AddSignRecordSever() {
        String urls = GlobalParameter.httpxcbUrl + "/api/RecordSign/AddRecordSign?";

        Map<String, String> localMap = new HashMap<String, String>();
        localMap.put("phonenum", PreferenceUtils.getUserPhone());
        localMap.put("userid", PreferenceUtils.getUserId());
        // The request is asynchronous, so the method returns before either callback runs. Success
        // and failure are both only logged.
        AsyRequestData.get(urls, localMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonData) {
                Logger.d("统计成功",jsonData);
            }

            @Override
            public void onFailure(String message) {
                Logger.d("统计失败",message);
            }
        });
    }
    /**
     * 错误记录统计接口
     */
    public static void AddRecordWrongSever() {
        String urls = GlobalParameter.httpxcbUrl + "/api/RecordWrong/AddRecordWrong?";

        Map<String, String> localMap = new HashMap<String, String>();
        localMap.put("phonenum", PreferenceUtils.getUserPhone());
        localMap.put("userid", PreferenceUtils.getUserId());
        // Every error report is sent with type "1"; no other value is ever passed.
        localMap.put("type", "1");
        AsyRequestData.get(urls, localMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonData) {
                Logger.d("统计成功",jsonData);
            }

            @Override
            public void onFailure(String message) {
                Logger.d("统计失败",message);
            }
        });
    }
}

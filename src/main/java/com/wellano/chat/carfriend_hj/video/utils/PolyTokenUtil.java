/*
 * Requests the player settings without blocking and reports the outcome through the
 * InterfaceGetToken the caller passes in. A reply whose code is 0 turns its data array into
 * strings for onSuccess. Any other code, a reply that cannot be parsed, or a failed request goes
 * to onFaild with a message.
 */
package com.wellano.chat.carfriend_hj.video.utils;

import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the player settings (the three strings PolyvSDKClient.setConfig takes) from the video
 * server: GET xuexiapi/videoApiNew/SpPlay/GetPolyvToken answers {code, message, data:[s0, s1, s2]}.
 */
public class PolyTokenUtil {

    public static void regetToken(final InterfaceGetToken callback) {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetPolyvToken";
        AsyRequestData.get(url, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A nonzero code means the server refused, so its message goes to onFaild and
                    // data is never read; a missing message arrives as an empty string.
                    if (json.getInt("code") != 0) {
                        callback.onFaild(json.optString("message"));
                        return;
                    }
                    JSONArray config = json.getJSONArray("data");
                    String[] strings = new String[config.length()];
                    // Entries are copied in order, so a data array of [s0, s1, s2] reaches
                    // onSuccess as three strings.
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = config.getString(i);
                    }
                    callback.onSuccess(strings);
                } catch (Exception e) {
                    callback.onFaild("数据解析异常！");
                }
            }

            @Override
            public void onFailure(String reason) {
                callback.onFaild(reason);
            }
        });
    }

    public interface InterfaceGetToken {
        void onSuccess(String... strings);

        void onFaild(String s);
    }
}

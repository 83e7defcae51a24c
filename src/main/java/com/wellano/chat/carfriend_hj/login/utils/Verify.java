/*
 * Returns the phone-number regex from preferences, else from the MobclickAgent online parameter
 * phoneRegular, else a built-in pattern, storing a newly found value in preferences so later calls
 * get it from the cache.
 */
package com.wellano.chat.carfriend_hj.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify {
    private static String regular = "";
	/*
	 @Described：验证手机号
	 */

    private static SharedPreferences sharedPreferences;

    public static String getRegular(Context context) {
        //从sp文件读取手机号验证正则
        regular = PreferenceUtils.getString("phoneRegular");
        if (!regular.equals("")) {
            return regular;
        }

        //从友盟云端读取正则
        String phoneReg = MobclickAgent.getConfigParams(context, "phoneRegular");
        try {
            if (TextUtils.isEmpty(phoneReg)) {
                // Built-in pattern: an optional leading 0, one of the listed two-digit prefixes,
                // then nine more digits, so 11 digits without the 0.
                regular = "^0?(13|15|18|14|17)[0-9]{9}$";//正常的采用手机号并校验的查询
                PreferenceUtils.setString("phoneRegular", regular);
                return regular;
            }
            // The online value must be a JSON object with a phoneRegular member; on a parse or
            // lookup error the value read from preferences is returned and nothing is stored.
            JSONObject phoneRegu = new JSONObject(phoneReg);
            regular = phoneRegu.getString("phoneRegular");
            PreferenceUtils.setString("phoneRegular", regular);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regular;
    }
}

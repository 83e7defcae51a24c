/*
 * Fills GlobalParameter.schools from the school list. It uses the copy cached in the "schoolInfo"
 * preferences file when present, and otherwise fetches the list asynchronously through
 * AsyRequestData and caches the raw response.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

public class School {

	/**
	 * 获取学校信息，优先使用本地缓存
	 */
	public static void getSchoolsInfo(Context context){
		final String url = GlobalParameter.httpBaseUrl+"/school/GetSchoolList";
		final SharedPreferences sharedPreferences = context.getSharedPreferences("schoolInfo", 0);
		String resultStr = sharedPreferences.getString("schoolInfo", "");
		// An empty cache starts a request, and schools stays unset until processData runs. A
		// failure stores nothing, so the next call tries again.
		if (resultStr.equals("")) {
			AsyRequestData.get(url  , null, new AsyRequestData.RequestCallback() {
				
				@Override
				public void processData(String data) {
					GlobalParameter.schools = JsonService.getSchoolInfo(data);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("schoolInfo", data);
					editor.commit();
				}
				
				@Override
				public void onFailure(String error) {
					
				}
			});
		}else {
			// Once a response is cached, every later call parses it without a request.
			GlobalParameter.schools = JsonService.getSchoolInfo(resultStr);
		}
		
	}
}

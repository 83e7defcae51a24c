/*
 * Turns passport calls into HTTP requests against the base URL from
 * PreferenceUtils.getDrivingschoolapi(): initData issues a GET to /Studentda/studentDaInfo and
 * commit a POST to /Studentda/archivesUpload with one Base64 string, both adding the xybh read
 * from preferences and passing the reply to the caller's callback.
 */
package com.wellano.chat.carfriend_hj.record.model;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.contract.PassPortContract;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class PassPortModel implements PassPortContract.ModelInter {

    @Override
    public void initData(Context context,String daname, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/studentDaInfo";
        Map<String,String> map=new HashMap<>();
        map.put("daname",daname);
        // xybh is read at call time, so it follows the latest value saved in preferences.
        map.put("xybh",PreferenceUtils.getXybh());
        AsyRequestData.get(url,map,result);
    }

    @Override
    public void commit(Context context,String daname,String da1Base64, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/archivesUpload";
        Map<String,String> map=new HashMap<>();
        map.put("da1Base64",da1Base64);
        map.put("daname",daname);
        map.put("xybh",PreferenceUtils.getXybh());
        AsyRequestData.post(url,map,result);
    }

}

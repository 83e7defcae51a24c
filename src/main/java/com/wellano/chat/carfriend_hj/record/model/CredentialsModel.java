/*
 * Turns credentials calls into HTTP requests against the base URL from
 * PreferenceUtils.getDrivingschoolapi(): initData issues a GET to /Studentda/studentDaInfo, and
 * commit a POST to /Studentda/archivesUpload with both Base64 strings in one form. Each adds the
 * xybh read from preferences and hands the reply to the caller's callback.
 */
package com.wellano.chat.carfriend_hj.record.model;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.contract.CredentialsContract;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CredentialsModel implements CredentialsContract.ModelInter {


    @Override
    public void initData(Context context,String daname, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/studentDaInfo";
        Map<String,String> map=new HashMap<>();
        map.put("daname",daname);
        map.put("xybh",PreferenceUtils.getXybh());
        AsyRequestData.get(url,map,result);
    }

    @Override
    public void commit(Context context,String daname,String da1Base64,String da2Base64, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/archivesUpload";
        Map<String,String> map=new HashMap<>();
        map.put("daname",daname);
        map.put("xybh",PreferenceUtils.getXybh());
        map.put("da1Base64",da1Base64);
        // da2Base64 is the only key this upload adds beyond the single-string uploads.
        map.put("da2Base64",da2Base64);
        AsyRequestData.post(url,map,result);
    }
}

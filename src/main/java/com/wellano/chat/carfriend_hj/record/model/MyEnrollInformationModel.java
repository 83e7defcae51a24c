/*
 * Sends the enrollment requests to the base URL from PreferenceUtils.getDrivingschoolapi():
 * getDataList is a GET to /Studentda/studentDaList with only the stored xybh, and commitSelectFlag
 * a POST to the same /Studentda/archivesUpload path the file uploads use.
 */
package com.wellano.chat.carfriend_hj.record.model;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.contract.MyEnrollInformationContract;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class MyEnrollInformationModel implements MyEnrollInformationContract.ModelInter {


    @Override
    public void getDataList(Context context, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/studentDaList";
        Map<String,String> map=new HashMap<>();
        map.put("xybh",PreferenceUtils.getXybh());
        AsyRequestData.get(url,map,result);
    }

    @Override
    public void commitSelectFlag(Context context, String daname, int flag, AsyRequestData.RequestCallback result) {
        String url= PreferenceUtils.getDrivingschoolapi()+"/Studentda/archivesUpload";
        Map map=new HashMap<>();
        // The int is sent as its decimal text under the da1Base64 key; for example, flag 2 becomes
        // "2".
        map.put("da1Base64",""+flag);
        map.put("daname",daname);
        map.put("xybh",PreferenceUtils.getXybh());
        AsyRequestData.post(url,map,result);
    }
}

/*
 * Loads the entry list into the enrollment view as soon as it is constructed, and sends integer
 * flags per daname. The list reply is read with org.json for code and message before Gson maps it
 * to DetailBean; the view gets code "0" with the bean, the server's code with null, or null when
 * the request or parsing failed.
 */
package com.wellano.chat.carfriend_hj.record.presenter;

import android.content.Context;
import android.util.Log;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.MyEnrollInformationContract;
import com.wellano.chat.carfriend_hj.record.model.MyEnrollInformationModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 功能描述：信息人信息
 */
public class MyEnrollInformationPresenter {

    private MyEnrollInformationContract.ViewInter viewInter;
    private MyEnrollInformationContract.ModelInter model;
    private Context context;
    private Gson gson;
    public MyEnrollInformationPresenter(Context context, MyEnrollInformationContract.ViewInter viewInter ) {
        this.viewInter = viewInter;
        model = new MyEnrollInformationModel();
        this.context= context;
        // context and viewInter are assigned first because the request is sent from the
        // constructor.
        getDataList();
    }


    public void getDataList() {
        model.getDataList(context,new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: "+result );
                try{
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // The value is discarded; getString throws on a missing data key, so such a
                    // reply ends in the catch.
                    object.getString("data");
                    if(code.equals("0")){
                        // The whole reply is parsed, so DetailBean must declare code,
                        // message and data.
                        DetailBean internetPlaceInfoBean=new Gson().fromJson(result,DetailBean.class);
                        viewInter.getDataList(internetPlaceInfoBean,"0",message);
                    }else{
                        viewInter.getDataList(null,code,message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    viewInter.getDataList(null,null,e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                // Request failures use a null bean and a null code, like parse errors.
                viewInter.getDataList(null,null,message);
            }
        });
    }

    public void commitSelectFlag(String daname,int flag){
        // Both handlers are empty, so neither the reply nor a failure reaches the view.
        model.commitSelectFlag(context,daname,flag,new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
            }
            @Override
            public void onFailure(String message) {
            }
        });

    }
}

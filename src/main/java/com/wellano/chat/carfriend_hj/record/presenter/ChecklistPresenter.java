/*
 * Connects a checklist view to ChecklistModel: constructing it requests the entry for daname at
 * once, and commit uploads one Base64 string. Each reply is read with org.json for code and
 * message; on success the load reply is mapped to DetailBean by Gson. The view hears back through
 * its contract callbacks with code "0" on success, the server's code otherwise, and null when the
 * request or parsing failed.
 */
package com.wellano.chat.carfriend_hj.record.presenter;

import android.content.Context;
import android.util.Log;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.ChecklistContract;
import com.wellano.chat.carfriend_hj.record.model.ChecklistModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChecklistPresenter  {

    private ChecklistContract.ViewInter viewInter;
    private ChecklistContract.ModelInter model;
    private Context context;
    private Gson gson;
    /**
     * context is set before initData runs because the request is sent from inside the constructor
     * with it.
     */
    public ChecklistPresenter(Context context, String daname , ChecklistContract.ViewInter viewInter ) {
        this.viewInter = viewInter;
        model = new ChecklistModel();
        this.context= context;
        initData(daname);
    }


    public void initData(String daname) {
        model.initData(context,daname, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: "+result );
                try{
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // The value is discarded, but getString throws when data is missing, sending
                    // such a reply to the catch with a null code.
                    object.getString("data");
                    if(code.equals("0")){
                        gson = new Gson();
                        DetailBean internetPlaceInfoBean=gson.fromJson(result,DetailBean.class);
                        viewInter.initData(internetPlaceInfoBean,"0",message);
                    }else{
                        viewInter.initData(null,code,message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A null code here means a parse or mapping error, with the exception text as
                    // message.
                    viewInter.initData(null,null,e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                viewInter.initData(null,null,message);
            }
        });
    }

    public void commit(String daname,String da1Base64){
        model.commit(context,daname,da1Base64, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: "+result );
                try{
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // Checked only so that a reply without data counts as an error; commit passes
                    // no data to the view.
                    object.getString("data");
                    if(code.equals("0")){
                        viewInter.commit("0",message);
                    }else{
                        viewInter.commit(code,message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    viewInter.commit(null,e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                viewInter.commit(null,message);
            }
        });
    }
}

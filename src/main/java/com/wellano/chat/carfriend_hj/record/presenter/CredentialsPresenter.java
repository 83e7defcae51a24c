/*
 * Connects a credentials view to CredentialsModel: the constructor loads the entry for daname only
 * for certain flags, and commit uploads two Base64 strings in one request. Replies are read with
 * org.json for code and message, and a successful load reply is mapped to DetailBean by Gson. The
 * view gets code "0" on success, the server's code otherwise, and null with a message when the
 * request or parsing failed.
 */
package com.wellano.chat.carfriend_hj.record.presenter;

import android.content.Context;
import android.util.Log;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.CredentialsContract;
import com.wellano.chat.carfriend_hj.record.model.CredentialsModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CredentialsPresenter {

    private CredentialsContract.ViewInter viewInter;
    private CredentialsContract.ModelInter model;
    private Context context;
    private Gson gson;

    /**
     * flag must be non-null: "0", "1" or "2" triggers the load, while any other value such as "3"
     * leaves the view without initData until init is called.
     */
    public CredentialsPresenter(Context context, String daname, CredentialsContract.ViewInter viewInter, String flag ) {
        this.viewInter = viewInter;
        model = new CredentialsModel();
        this.context= context;
        if(flag.equals("0")||flag.equals("1")||flag.equals("2") ){
            init(daname);
        }
    }


    public void init(String daname) {
        model.initData(context,daname, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: "+result );
                try{
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // The value is discarded; getString throws if data is missing, so that reply
                    // is reported with a null code.
                    object.getString("data");
                    if(code.equals("0")){
                        gson = new Gson();
                        // Gson parses the whole reply, so code and message are in the bean too.
                        DetailBean internetPlaceInfoBean=gson.fromJson(result,DetailBean.class);
                        viewInter.initData(internetPlaceInfoBean,"0",message);
                    }else{
                        viewInter.initData(null,code,message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    viewInter.initData(null,null,e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed request gives a null bean and a null code, the same shape as a parse
                // error.
                viewInter.initData(null,null,message);
            }
        });
    }

    public void commit(String daname, String da1Base64, String da2Base64){
        model.commit(context,daname,da1Base64, da2Base64, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: "+result );
                try{
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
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

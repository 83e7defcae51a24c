/*
 * Connects a passport view to PassPortModel: the constructor loads the entry for daname only for
 * certain flags, and commit uploads one Base64 string. Replies are read with org.json for code and
 * message, and a successful load reply is mapped to DetailBean by Gson. The view gets code "0" on
 * success, the server's code otherwise, and null when the request or parsing failed.
 */
package com.wellano.chat.carfriend_hj.record.presenter;

import android.content.Context;
import android.util.Log;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.record.contract.PassPortContract;
import com.wellano.chat.carfriend_hj.record.model.PassPortModel;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PassPortPresenter {

    private PassPortContract.ViewInter viewInter;
    private PassPortContract.ModelInter model;
    private Context context;
    private Gson gson;

    /**
     * flag must be non-null; only "0", "1" and "2" start the load, so for example "5" leaves the
     * view waiting until init is called.
     */
    public PassPortPresenter(Context context, String daname, PassPortContract.ViewInter viewInter, String flag ) {
        this.viewInter = viewInter;
        model = new PassPortModel();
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
                    // The value is discarded, but getString throws when data is missing, which
                    // routes the reply to the catch with a null code.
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
                    viewInter.initData(null,null,e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                viewInter.initData(null,null,message);
            }
        });
    }

    /**
     * Takes da1Base64 before daname, the reverse of ChecklistPresenter.commit, and swaps them back
     * for the model call.
     */
    public void commit(String da1Base64,String daname){
        model.commit(context,daname,da1Base64, new AsyRequestData.RequestCallback() {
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
                    // A null code marks a parse error; the exception text is passed as message.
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

/*
 * Declares the view callbacks and model requests for loading one entry by daname and uploading two
 * Base64 strings for it together; PresenterInter declares nothing.
 */
package com.wellano.chat.carfriend_hj.record.contract;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

public interface CredentialsContract {

    interface ViewInter{

        void initData(DetailBean initData,String errocode,String errostring);
        void commit(String errocode,String errostring);
    }

    interface ModelInter {
        void initData(Context context,String daname, AsyRequestData.RequestCallback result);
        /**
         * Both strings go into one request, so they succeed or fail together.
         */
        void commit(Context context,String daname,String da1Base64,String da2Base64, AsyRequestData.RequestCallback result);
    }

    interface PresenterInter {
    }
}

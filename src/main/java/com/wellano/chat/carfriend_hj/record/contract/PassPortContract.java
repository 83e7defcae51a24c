/*
 * Declares the view callbacks and model requests for loading one entry by daname and uploading a
 * single Base64 string; the method signatures match ChecklistContract and PresenterInter declares
 * nothing.
 */
package com.wellano.chat.carfriend_hj.record.contract;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

public interface PassPortContract {

    interface ViewInter{

        void initData(DetailBean initData,String errocode,String errostring);
        void commit(String errocode,String errostring);
    }

    interface ModelInter {
        void initData(Context context,String daname, AsyRequestData.RequestCallback result);
        void commit(Context context,String daname,String da1Base64, AsyRequestData.RequestCallback result);
    }

    interface PresenterInter {
    }
}

/*
 * Declares how the entry list for the stored xybh is fetched and returned to the view, and how a
 * per-daname integer flag is sent; no view callback reports the result of sending the flag.
 */
package com.wellano.chat.carfriend_hj.record.contract;

import android.content.Context;

import com.wellano.chat.carfriend_hj.record.bean.DetailBean;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;

/**
 * 功能描述：我的信息业务逻辑
 */

public interface MyEnrollInformationContract {

    interface ViewInter{

        void getDataList(DetailBean internetPlaceInfoBeanList, String errocode, String errostring);
    }

    interface ModelInter {
        void getDataList(Context context, AsyRequestData.RequestCallback result);
        void commitSelectFlag(Context context,String daname,int flag, AsyRequestData.RequestCallback result);
    }

    interface PresenterInter {
    }
}

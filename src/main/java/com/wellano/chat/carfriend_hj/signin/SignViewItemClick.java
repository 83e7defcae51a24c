/*
 * Callback through which SignTodayAdapter reports which part of a row was tapped, by code.
 */
package com.wellano.chat.carfriend_hj.signin;

import com.wellano.chat.carfriend_hj.signin.bean.SignInfo;

public interface SignViewItemClick {
    void onItemClick(SignInfo item, int position,int code);
}

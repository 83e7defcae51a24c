/*
 * Splits the login's API list into a map from each name to its address.
 */
package com.wellano.chat.carfriend_hj.book.util;

import java.util.HashMap;

/**
 * 拆分登录返回的 APIURL：各接口以“名称=地址”表示，彼此以逗号或分号隔开，
 * 如 bookingcarapi=http://a/b;drivingschoolapi=http://c/d
 */
public class SpitApiUrlTool {

    public static HashMap<String, String> spitUrl2Map(String APIURL) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String item : APIURL.split("[,;]")) {
            int index = item.indexOf('=');
            // Items with no '=' or starting with '=' are skipped. Only the first '=' splits the
            // item, so an address may contain more; a repeated name keeps the last address.
            if (index > 0) {
                map.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
            }
        }
        return map;
    }
}

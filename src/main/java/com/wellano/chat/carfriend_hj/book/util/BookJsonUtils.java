/*
 * Turns a JSON reply whose "data" array holds objects with string fields TRAINTYPE and TRAINTNAME
 * into a list of BookcarTypeList beans.
 */
package com.wellano.chat.carfriend_hj.book.util;

import com.wellano.chat.carfriend_hj.book.bean.BookcarTypeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookJsonUtils {

	public static List<BookcarTypeList> json2BookCarTypeList(String str) {
		List<BookcarTypeList> objList = new ArrayList<BookcarTypeList>();
		try {
			JSONObject mainObj = new JSONObject(str);
			JSONArray objArray = mainObj.getJSONArray("data");
			for(int i = 0; i< objArray.length();i++){
				BookcarTypeList bookcarData = new BookcarTypeList();
				JSONObject obj = objArray.getJSONObject(i);
				
				bookcarData.setTRAINTYPE(obj.getString("TRAINTYPE"));
				bookcarData.setTRAINTNAME(obj.getString("TRAINTNAME"));
				
				objList.add(bookcarData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objList;
	}
}

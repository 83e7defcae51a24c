/*
 * Reports whether a URL contains any entry of the adBlockUrl string array resource; an empty entry
 * would match every URL.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.Context;

import com.wellano.chat.carfriend_hj.R;

public class ADFilterTool {

	public static boolean hasAd(Context context, String adUrl) {
		String[] adLsit = context.getResources().getStringArray(R.array.adBlockUrl);
		for (String ad : adLsit) {
			if (adUrl.contains(ad)){
				return true;
			}
		}
		return false;
	}

}

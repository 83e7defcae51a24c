/*
 * Splits URL strings into the parts the file-caching code uses: the path via java.net.URL, or the
 * text after the last slash.
 */
package com.wellano.chat.carfriend_hj.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

	private String getVideoName(String longName) {
		return longName.substring(longName.indexOf('_'), longName.length());
	}
	
	/**
	 * @param url
	 * @return path from url
	 */
	public static String getPathFromURL(String url){
		URL u;
		String path = "";
		try {
			u = new URL(url);
			path = u.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			path = null;
		}
		return path;
	}
	
	/**
	 * @param urlString
	 * @return imageName from url
	 */
	public static String getImgNameFromUrl(String urlString){
		// With no slash, lastIndexOf gives -1, so the whole string is returned; any query string
		// stays attached.
		return urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length());
	}

}

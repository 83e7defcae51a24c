/*
 * Builds a copy of the string with every occurrence of one character dropped, keeping the order of
 * the rest; a null string throws.
 */
package com.wellano.chat.carfriend_hj.util;

public class StringUtils {
	/**
	* 去掉字符串中所有指定字符. 例如 remove("bcdbebb", 'b')="cde"
	*/
	public static String remove(String str, char matchChar) {
	    StringBuffer sb = new StringBuffer();
	    for(int i=0;i<str.length();i++){
	        char ch = str.charAt(i);
	        if(ch != matchChar){
	            sb.append(ch);
	        }
	    }
	
	    return sb.toString();
	}
}

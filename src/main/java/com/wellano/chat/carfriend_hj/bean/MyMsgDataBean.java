/*
 * Wraps a page of MyMessageInfo entries, keeping Count and Total as strings. toString prints the
 * list by calling each element's own toString.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;
import java.util.List;

public class MyMsgDataBean implements Serializable {
	public String Count;
	public String Total;
	public List<MyMessageInfo> Result;
	@Override
	public String toString() {
		return "PostDataBean [Count=" + Count + ", Total=" + Total
				+ ", Result=" + Result + "]";
	}

}

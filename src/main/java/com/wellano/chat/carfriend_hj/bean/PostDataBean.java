/*
 * Wraps a page of PostConmentInfo posts, keeping Count and Total as strings, and is Serializable
 * with a fixed id.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;
import java.util.List;

public class PostDataBean implements Serializable {
	private static final long serialVersionUID = 3048791827242302580L;
	public String Count;
	public String Total;
	public List<PostConmentInfo> Result;
	@Override
	public String toString() {
		return "PostDataBean [Count=" + Count + ", Total=" + Total
				+ ", Result=" + Result + "]";
	}

}

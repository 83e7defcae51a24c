/*
 * Groups what a post's detail view holds: the PostsInfo post, a list of PostZanInfo praise
 * entries, and a list of PostReplyInfo replies. Each stays null until it is assigned.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean implements Serializable{

	private static final long serialVersionUID = 5674264894813513280L;
	public List<PostZanInfo> PraiseList;
	public PostConmentInfo PostsInfo;
	public List<PostReplyInfo> RelpyList;
	@Override
	public String toString() {
		return "PostDataBean [PraiseList=" + PraiseList
				+ ", PostsInfo=" + PostsInfo + ", RelpyList="
				+ RelpyList + "]";
	}

}

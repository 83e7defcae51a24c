/*
 * Keeps one information item as String fields, with getters and setters for each. It implements
 * Serializable, so a whole instance can pass through Java serialization. The fields are public and
 * the accessors read and write the same storage, so both ways of access stay in step.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.io.Serializable;

public class HomeInformation implements Serializable{
	/**
	 * This is the fixed serialization id. If it changes, data serialized under the old id fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3048791827242302580L;
	 /**
	  * Every value, Click and the Is_ fields included, stays an unparsed string, and any field
	  * that is never set is null.
	  */
	 public  String Id;//资讯编号
     public  String Title;//标题
     public  String Categoryname ;//分类名称
     public  String Content ;//内容
     public  String Click ;//点赞量
     public  String Is_hot ;//是否热点
     public  String Is_top ;//是否置顶
     public  String Idate ;//置顶日期
     public  String Is_red ;
     public  String cdate ;//发布时间
     public  String IMGURL ;
     public  String URL ;
     public  String CREATEDATESTR ;
     /**
      * getDATA and setDATA read and write CREATEDATESTR. No getCREATEDATESTR exists, so under
      * JavaBeans naming this value shows up as the property DATA.
      */
     public String getDATA() {
		return CREATEDATESTR;
	}
	public void setDATA(String dATA) {
		CREATEDATESTR = dATA;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCategoryname() {
		return Categoryname;
	}
	public void setCategoryname(String categoryname) {
		Categoryname = categoryname;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getClick() {
		return Click;
	}
	public void setClick(String click) {
		Click = click;
	}
	public String getIs_hot() {
		return Is_hot;
	}
	public void setIs_hot(String is_hot) {
		Is_hot = is_hot;
	}
	public String getIs_top() {
		return Is_top;
	}
	public void setIs_top(String is_top) {
		Is_top = is_top;
	}
	public String getIdate() {
		return Idate;
	}
	public void setIdate(String idate) {
		Idate = idate;
	}
	public String getIs_red() {
		return Is_red;
	}
	public void setIs_red(String is_red) {
		Is_red = is_red;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getIMGURL() {
		return IMGURL;
	}
	public void setIMGURL(String iMGURL) {
		IMGURL = iMGURL;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}

}

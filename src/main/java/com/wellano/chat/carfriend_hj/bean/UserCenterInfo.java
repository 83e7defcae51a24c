/*
 * Holds five public String profile fields. toString prints all of them under the label
 * PostConmentInfo.
 */
package com.wellano.chat.carfriend_hj.bean;

public class UserCenterInfo {
	
	public String JXMC;
	public String XM;
	public String NICKNAME;
	public String HEADURL;
	public String BACKGROUNDIMAGE;
	@Override
	public String toString() {
		return "PostConmentInfo [JXMC=" + JXMC + ", XM=" + XM + ", NICKNAME=" + NICKNAME
				+ ", BACKGROUNDIMAGE=" + BACKGROUNDIMAGE+ ",HEADURL" +HEADURL+ "]";
	}

}

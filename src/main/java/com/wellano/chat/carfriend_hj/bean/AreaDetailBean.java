/*
 * Holds a chosen province, city and school with their codes and list positions. Besides plain
 * accessors, getCityExten and getCityCodeSub treat city codes that begin with "11", "12", "50" or
 * "31" specially: the first returns the province name in place of the city, the second cuts the
 * code to four characters instead of six.
 */
package com.wellano.chat.carfriend_hj.bean;

import com.wellano.chat.carfriend_hj.util.Logger;

public class AreaDetailBean {
	private String province;
	private String provinceCode;
	private String city;
	private String cityCode;
	
	private String school;
	private String schoolCode;
	
	private int provinItem;
	private int cityItem;
	private int schoolItem;
	
	public int getProvinItem() {
		return provinItem;
	}
	public void setProvinItem(int provinItem) {
		this.provinItem = provinItem;
	}
	public int getCityItem() {
		return cityItem;
	}
	public void setCityItem(int cityItem) {
		this.cityItem = cityItem;
	}
	public int getSchoolItem() {
		return schoolItem;
	}
	public void setSchoolItem(int schoolItem) {
		this.schoolItem = schoolItem;
	}
	
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * Prefix list shared by getCityExten and getCityCodeSub; a code matches when it starts with
	 * any entry.
	 */
	private String[] cityStrings={"11","12","50","31"};
	/**
	 * Example: cityCode "310100" starts with "31" and returns province, while "440100" returns
	 * city; a null cityCode throws NullPointerException.
	 */
	public String getCityExten(){
		for (String string : cityStrings) {
			if(cityCode.startsWith(string)){
				return province;
			}
		}
		return city;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getSchoolCode() {
		return schoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
	
	@Override
	public String toString() {
		return province + " " + city + " " + school ;
	}
	
	/**
	 * Like toString but without the province.
	 */
	public String toStringShort(){
		return city+" "+school;
	}
	
	/**
	 * Example: "110105" matches "11" and returns "1101"; "440106" returns "440106". A null code or
	 * one shorter than six characters throws inside the try and returns "", since shoolcode is
	 * still empty then.
	 */
	public String getCityCodeSub(){
		String shoolcode="";
		try {
			String cityCode2 = cityCode.substring(0, 6);
			String[] cityStrings=this.cityStrings;
			shoolcode=cityCode2;
			for (String string : cityStrings) {
				if(cityCode2.startsWith(string)){
					shoolcode=cityCode2.substring(0,4);
					Logger.i("shoolcode:", "直辖市:"+shoolcode);
					return shoolcode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoolcode;
	}
}

/*
 * Holds a module title and an int module id; the id setter takes a String and parses it.
 */
package com.wellano.chat.carfriend_hj.bean;

public class Function {

	private String module_title;
	private int moduleid;

	public String getModule_title(){
		return module_title;
	}

	public void setModule_title(String module_title){
		this.module_title = module_title;
	}

	public int getModuleid(){
		return moduleid;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or non-numeric input such as
	 * "12a", leaving moduleid unchanged; "007" stores 7.
	 */
	public void setModuleid(String moduleid){
		this.moduleid = Integer.parseInt(moduleid);
	}

}

/*
 * Groups a string BDZDMC with two lists of LineOutLine, WBDXL and BDXL, through plain accessors.
 * Getters return the stored list references, so changes to a returned list show up in the bean.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.ArrayList;

public class BusServiceBean
{
	private ArrayList<LineOutLine> WBDXL;
	private String BDZDMC;
	private ArrayList<LineOutLine> BDXL;


	public ArrayList<LineOutLine> getWBDXL()
	{
		return WBDXL;
	}

	public void setWBDXL(ArrayList<LineOutLine> WBDXL)
	{
		this.WBDXL = WBDXL;
	}

	public String getBDZDMC()
	{
		return BDZDMC;
	}

	public void setBDZDMC(String BDZDMC)
	{
		this.BDZDMC = BDZDMC;
	}

	public ArrayList<LineOutLine> getBDXL()
	{
		return BDXL;
	}

	public void setBDXL(ArrayList<LineOutLine> BDXL)
	{
		this.BDXL = BDXL;
	}
}

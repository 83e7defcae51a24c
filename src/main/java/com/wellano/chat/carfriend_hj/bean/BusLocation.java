/*
 * Holds four string fields, TYPE, BCCH, LNG and LAT, each with a plain getter and setter, no
 * conversion or checks; values stay null until set.
 */
package com.wellano.chat.carfriend_hj.bean;

public class BusLocation
{
	private String TYPE;
	private String BCCH;
	private String LNG;
	private String LAT;

	public String getTYPE()
	{
		return TYPE;
	}

	public void setTYPE(String TYPE)
	{
		this.TYPE = TYPE;
	}

	public String getBCCH()
	{
		return BCCH;
	}

	public void setBCCH(String BCCH)
	{
		this.BCCH = BCCH;
	}

	public String getLNG()
	{
		return LNG;
	}

	public void setLNG(String LNG)
	{
		this.LNG = LNG;
	}

	public String getLAT()
	{
		return LAT;
	}

	public void setLAT(String LAT)
	{
		this.LAT = LAT;
	}
}

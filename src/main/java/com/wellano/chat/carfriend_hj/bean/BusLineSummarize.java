/*
 * Plain holder of five string fields with getters and setters, plus a toString that prints each
 * field in order, such as BusLineSummarize{XLID='a', XLMC='b', XLSX='c', ZDSX='d', ZDSJ='e'}.
 */
package com.wellano.chat.carfriend_hj.bean;

public class BusLineSummarize
{
	private String XLID;
	private String XLMC;
	private String XLSX;
	private String ZDSX; //站点顺序
	private String ZDSJ;

	public String getXLID()
	{
		return XLID;
	}
	public void setXLID(String xLID)
	{
		XLID = xLID;
	}
	public String getXLMC()
	{
		return XLMC;
	}
	public void setXLMC(String xLMC)
	{
		XLMC = xLMC;
	}
	public String getXLSX()
	{
		return XLSX;
	}
	public void setXLSX(String xLSX)
	{
		XLSX = xLSX;
	}
	public String getZDSX()
	{
		return ZDSX;
	}
	public void setZDSX(String zDSX)
	{
		ZDSX = zDSX;
	}
	public String getZDSJ()
	{
		return ZDSJ;
	}
	public void setZDSJ(String zDSJ)
	{
		ZDSJ = zDSJ;
	}
	@Override
	public String toString()
	{
		// Fields that were never set print as 'null' inside the quotes.
		return "BusLineSummarize{" +
				"XLID='" + XLID + '\'' +
				", XLMC='" + XLMC + '\'' +
				", XLSX='" + XLSX + '\'' +
				", ZDSX='" + ZDSX + '\'' +
				", ZDSJ='" + ZDSJ + '\'' +
				'}';
	}
}

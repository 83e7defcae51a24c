/*
 * Holds eight public String fields and has no methods. Each value stays an unparsed string, and
 * any field left unset is null.
 */
package com.wellano.chat.carfriend_hj.bean;

/**
 * 给教练评价的实体
 */
public class JlToMypj {
    public String EMPID;
    public String PJXMID;
    public String XYBH;
    public String XLRQ;
    public String XNSD;
    public String XNSDNAME;
    public String CONTENT;
    public String CDATE;

}

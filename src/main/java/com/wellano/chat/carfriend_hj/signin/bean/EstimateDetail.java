/*
 * Forms the middle level of the Column tree: one item with an id, a name and its list of
 * EstimateResult entries.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.util.ArrayList;

public class EstimateDetail {
    private String Xmid;

    public String getXmid() {
        return Xmid;
    }

    public void setXmid(String xmid) {
        Xmid = xmid;
    }

    public String getXmname() {
        return Xmname;
    }

    public void setXmname(String xmname) {
        Xmname = xmname;
    }

    /**
     * The list type is ArrayList rather than List, so callers must pass that concrete class to the
     * setter.
     */
    public ArrayList<EstimateResult> getPjxxlList() {
        return PjxxlList;
    }

    public void setPjxxlList(ArrayList<EstimateResult> pjxxlList) {
        PjxxlList = pjxxlList;
    }

    private String Xmname;

    private ArrayList<EstimateResult> PjxxlList;

    /**
     * Prints the nested result list first, then Xmid and Xmname.
     */
    @Override
    public String toString() {
        return "EstimateDetail{" +
                "PjxxlList=" + PjxxlList +
                ", Xmid='" + Xmid + '\'' +
                ", Xmname='" + Xmname + '\'' +
                '}';
    }
}

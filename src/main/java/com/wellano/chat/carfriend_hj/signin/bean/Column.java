/*
 * Forms the top level of a three-level tree: a Column names a group by Lxid and Lxname and holds a
 * list of EstimateDetail items, each of which holds EstimateResult items.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.util.List;

public class Column {
    private String Lxname;

    public String getLxname() {
        return Lxname;
    }

    public void setLxname(String lxname) {
        Lxname = lxname;
    }

    private String Lxid;

    public String getLxid() {
        return Lxid;
    }

    public void setLxid(String lxid) {
        Lxid = lxid;
    }

    public List<EstimateDetail> getPjxmlList() {
        return PjxmlList;
    }

    public void setPjxmlList(List<EstimateDetail> pjxmlList) {
        PjxmlList = pjxmlList;
    }

    private List<EstimateDetail> PjxmlList;

    /**
     * The list prints through List.toString, which calls EstimateDetail.toString and in turn
     * EstimateResult.toString, so one call dumps the whole tree.
     */
    @Override
    public String toString() {
        return "Column{" +
                "Lxid='" + Lxid + '\'' +
                ", Lxname='" + Lxname + '\'' +
                ", PjxmlList=" + PjxmlList +
                '}';
    }
}

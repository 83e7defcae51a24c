/*
 * Pairs a Total count with a list of SchoolRegSiteBean results. The two are stored separately, so
 * Total may differ from the list size, and it reads 0 when unset.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.List;

public class SchoolRegSiteCollection {

    private int Total;
    private List<SchoolRegSiteBean> Result;

    public List<SchoolRegSiteBean> getResult() {
        return Result;
    }

    public void setResult(List<SchoolRegSiteBean> Result) {
        this.Result = Result;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }
}

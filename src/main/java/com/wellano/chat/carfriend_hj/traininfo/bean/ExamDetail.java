/*
 * Holds one exam record as six strings, each reached through a getter and setter pair with no
 * validation, so any field may be null; ExamStatus collects these records into its four lists.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

public class ExamDetail {

    private String yyrq;
    private String period;
    //考试类型
    private String exameType;
    //考试状态
    private String state;
    /**
     * The same xxzh field name also appears in PersonBaseInfo.
     */
    private String xxzh;
    //考试合格标志
    private String jgf;

    public String getYyrq() {
        return yyrq;
    }

    public void setYyrq(String yyrq) {
        this.yyrq = yyrq;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getExameType() {
        return exameType;
    }

    public void setExameType(String exameType) {
        this.exameType = exameType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getXxzh() {
        return xxzh;
    }

    public void setXxzh(String xxzh) {
        this.xxzh = xxzh;
    }

    public String getJgf() {
        return jgf;
    }

    public void setJgf(String jgf) {
        this.jgf = jgf;
    }

    /**
     * The output labels yyrq as examDate and jgf as result, so log lines use those labels rather
     * than the field names.
     */
    @Override
    public String toString() {
        return "ExamStatus [examDate=" + yyrq + ", period=" + period + ", exameType=" + exameType + ", state=" + state
                + ", xxzh=" + xxzh + ", result=" + jgf + "]";
    }

}

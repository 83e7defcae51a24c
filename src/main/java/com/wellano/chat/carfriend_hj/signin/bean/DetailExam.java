/*
 * Carries seven String values with plain getters and setters; dates and times are kept as text,
 * alongside separate display forms of the date and week, with no parsing or checks.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

public class DetailExam {
    /**
     * These fields have no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    String Yykm;
    String Jsid;
    String Yyrq;
    String DisplayWeek;
    String DisplayYyrq;
    String BeginTime;
    String EndTime;

    public String getYykm() {
        return Yykm;
    }

    public void setYykm(String yykm) {
        Yykm = yykm;
    }

    public String getJsid() {
        return Jsid;
    }

    public void setJsid(String jsid) {
        Jsid = jsid;
    }

    public String getYyrq() {
        return Yyrq;
    }

    public void setYyrq(String yyrq) {
        Yyrq = yyrq;
    }

    public String getDisplayWeek() {
        return DisplayWeek;
    }

    public void setDisplayWeek(String displayWeek) {
        DisplayWeek = displayWeek;
    }

    public String getDisplayYyrq() {
        return DisplayYyrq;
    }

    public void setDisplayYyrq(String displayYyrq) {
        DisplayYyrq = displayYyrq;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}

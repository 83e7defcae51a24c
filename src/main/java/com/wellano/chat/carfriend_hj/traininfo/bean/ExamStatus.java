/*
 * Sorts exam records into four lists, km1 to km4. Each list starts as an empty ArrayList, so a
 * getter returns a usable list until a setter replaces it, possibly with null.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试状态
 */
public class ExamStatus {

    /**
     * The setters store the caller's list reference itself, so later changes made through either
     * reference show up through the other.
     */
    private List<ExamDetail> km1 = new ArrayList<ExamDetail>();
    private List<ExamDetail> km2 = new ArrayList<ExamDetail>();
    private List<ExamDetail> km3 = new ArrayList<ExamDetail>();
    private List<ExamDetail> km4 = new ArrayList<ExamDetail>();

    public List<ExamDetail> getKm1() {
        return km1;
    }

    public void setKm1(List<ExamDetail> km1) {
        this.km1 = km1;
    }

    public List<ExamDetail> getKm2() {
        return km2;
    }

    public void setKm2(List<ExamDetail> km2) {
        this.km2 = km2;
    }

    public List<ExamDetail> getKm3() {
        return km3;
    }

    public void setKm3(List<ExamDetail> km3) {
        this.km3 = km3;
    }

    public List<ExamDetail> getKm4() {
        return km4;
    }

    public void setKm4(List<ExamDetail> km4) {
        this.km4 = km4;
    }

    @Override
    public String toString() {
        return "ExamStatus [km1=" + km1 + ", km2=" + km2 + ", km3=" + km3 + ", km4=" + km4 + "]";
    }

}

/*
 * Groups training entries into four lists: KM1 and KM4 hold TrainInfoKm14 items, and KM2 and KM3
 * hold TrainInfoKm23 items. Unlike ExamStatus, these lists start as null, so callers must check a
 * getter's result before iterating it.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

import java.util.List;

public class TrainInfoDetail {

    private List<TrainInfoKm14> KM1;
    private List<TrainInfoKm23> KM2;
    private List<TrainInfoKm23> KM3;
    private List<TrainInfoKm14> KM4;

    public List<TrainInfoKm14> getKM1() {
        return KM1;
    }

    public void setKM1(List<TrainInfoKm14> KM1) {
        this.KM1 = KM1;
    }

    public List<TrainInfoKm23> getKM2() {
        return KM2;
    }

    public void setKM2(List<TrainInfoKm23> KM2) {
        this.KM2 = KM2;
    }

    public List<TrainInfoKm23> getKM3() {
        return KM3;
    }

    public void setKM3(List<TrainInfoKm23> KM3) {
        this.KM3 = KM3;
    }

    public List<TrainInfoKm14> getKM4() {
        return KM4;
    }

    public void setKM4(List<TrainInfoKm14> KM4) {
        this.KM4 = KM4;
    }

    @Override
    public String toString() {
        // Each list prints through its elements' own toString, and a list that was never set
        // prints as null.
        return "TrainInfoDetail{" +
                "KM1=" + KM1 +
                ", KM2=" + KM2 +
                ", KM3=" + KM3 +
                ", KM4=" + KM4 +
                '}';
    }
}

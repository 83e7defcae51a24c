/*
 * Pairs one date string with a list of Km14Bean entries; TrainInfoDetail keeps lists of these
 * under KM1 and KM4.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

import java.util.List;

public class TrainInfoKm14 {

    private String date;
    private List<Km14Bean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Km14Bean> getList() {
        return list;
    }

    public void setList(List<Km14Bean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TrainInfoKm14{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}

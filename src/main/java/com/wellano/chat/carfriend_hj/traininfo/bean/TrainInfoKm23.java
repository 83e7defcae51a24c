package com.wellano.chat.carfriend_hj.traininfo.bean;

import java.util.List;

/**
 * One date group of subject 2 or 3 training entries, the counterpart of TrainInfoKm14.
 */
public class TrainInfoKm23 {

    /**
     * The date labels the group; every entry in list belongs to it.
     */
    private String date;
    private List<Km23Bean> list;

    public String getDate() {
        return date;
    }

    public List<Km23Bean> getList() {
        return list;
    }
}

/*
 * Groups an ArrayList of StationDetail stops, kept in list order, with a COLOR string and an LJDS
 * list of VirtualDot entries.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.ArrayList;

public class StationListData {
    /**
     * The lists are stored by reference, and the getters return the same ArrayList, so changes a
     * caller makes to it also change this object.
     */
    private ArrayList<StationDetail> ZDS;
    private String COLOR;
    private ArrayList<VirtualDot> LJDS;

    public String getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(String COLOR) {
        this.COLOR = COLOR;
    }

    public ArrayList<StationDetail> getZDS() {
        return ZDS;
    }

    public void setZDS(ArrayList<StationDetail> ZDS) {
        this.ZDS = ZDS;
    }

    public ArrayList<VirtualDot> getLJDS() {
        return LJDS;
    }

    public void setLJDS(ArrayList<VirtualDot> LJDS) {
        this.LJDS = LJDS;
    }

    @Override
    public String toString() {
        return "StationListData{" +
                "ZDS=" + ZDS +
                "COLOR=" + COLOR +
                ", LJDS=" + LJDS +
                '}';
    }
}

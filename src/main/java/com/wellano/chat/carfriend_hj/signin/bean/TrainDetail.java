/*
 * Adds two String values with accessors to SignFatherBean, inheriting its public fields, its
 * XLINFO list and Serializable.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

public class TrainDetail extends SignFatherBean {
    private String Jlxm;
    private String Cnbh;

    public String getJlxm() {
        return Jlxm;
    }

    public void setJlxm(String jlxm) {
        Jlxm = jlxm;
    }

    public String getCnbh() {
        return Cnbh;
    }

    public void setCnbh(String cnbh) {
        Cnbh = cnbh;
    }
}

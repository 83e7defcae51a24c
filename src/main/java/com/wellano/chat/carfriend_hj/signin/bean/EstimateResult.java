/*
 * Forms the leaf of the Column tree: one entry with four String values and plain accessors.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

public class EstimateResult {



    private String Pjxxbj;
    private String Xxid;
    private String Xxname;
    private String Xxtiptext;

    public String getPjxxbj() {
        return Pjxxbj;
    }

    public void setPjxxbj(String pjxxbj) {
        Pjxxbj = pjxxbj;
    }

    public String getXxid() {
        return Xxid;
    }

    public void setXxid(String xxid) {
        Xxid = xxid;
    }

    public String getXxname() {
        return Xxname;
    }

    public void setXxname(String xxname) {
        Xxname = xxname;
    }

    public String getXxtiptext() {
        return Xxtiptext;
    }

    public void setXxtiptext(String xxtiptext) {
        Xxtiptext = xxtiptext;
    }

    /**
     * Each value is wrapped in single quotes; a field that was never set prints as 'null', since
     * string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "EstimateResult{" +
                "Pjxxbj='" + Pjxxbj + '\'' +
                ", Xxid='" + Xxid + '\'' +
                ", Xxname='" + Xxname + '\'' +
                ", Xxtiptext='" + Xxtiptext + '\'' +
                '}';
    }
}

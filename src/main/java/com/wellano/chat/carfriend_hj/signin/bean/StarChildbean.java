/*
 * Exposes four String values both as public fields and through plain getters and setters, so
 * either path reads and writes the same storage.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

public class StarChildbean {

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPJXJDESCRIBE() {
        return PJXJDESCRIBE;
    }

    public void setPJXJDESCRIBE(String PJXJDESCRIBE) {
        this.PJXJDESCRIBE = PJXJDESCRIBE;
    }

    public String getPJXJTYPE() {
        return PJXJTYPE;
    }

    public void setPJXJTYPE(String PJXJTYPE) {
        this.PJXJTYPE = PJXJTYPE;
    }

    public String getPJXJTYPEEND() {
        return PJXJTYPEEND;
    }

    public void setPJXJTYPEEND(String PJXJTYPEEND) {
        this.PJXJTYPEEND = PJXJTYPEEND;
    }

    /**
     * The fields are declared after the accessors and start as null until set.
     */
    public String ID;
    public String PJXJDESCRIBE;
    public String PJXJTYPE;
    public String PJXJTYPEEND;
}

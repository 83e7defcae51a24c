/*
 * Holds six stage names, one field each, named by the stage number spelled out, so stage 3 is in
 * three. Each is written only through its own setter, which stores the argument unchanged.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

/**
 * The six stage names of the learning course (getBaseInfo, "LCBM"), stage 0 to 5.
 */
public class LCBMBean {

    private String zero;
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;

    public void setZero(String zero) {
        this.zero = zero;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public void setFive(String five) {
        this.five = five;
    }
}

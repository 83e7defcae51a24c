package com.wellano.chat.carfriend_hj.questions.bean;

/**
 * One special topic (a name from the questions' MORETYPES) and the number of questions under it.
 */
public class ZhuangXiangBean {

    private String name;
    /**
     * ZhuanXiangAdapter shows this with "题" appended, e.g. 12 as "12题".
     */
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}

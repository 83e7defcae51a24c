/*
 * Carries one exam result as plain fields, read and written through getters and setters with no
 * checks or conversions; the counts, the score, the time and the flags are ints, while the
 * question list, the choice list and the date are Strings.
 */
package com.wellano.chat.carfriend_hj.questions.bean;

/**
 * One mock-exam result, a row of the score table. ID and CHOOSE hold the paper's question IDs and
 * the choices as comma-separated lists; UPLOAD is 0 until the server has stored the result.
 */
public class ScoreBean {

    private int _id;
    /**
     * A String here, unlike the int ID of Questions, because it holds a whole paper; splitting
     * "12,7,40" on commas gives three question IDs, and CHOOSE is split the same way to pair each
     * choice with its question.
     */
    private String ID;
    private String CHOOSE;
    /**
     * A plain int whose default is 0, so a result built without setUPLOAD reads the same as one
     * the server has not stored yet.
     */
    private int UPLOAD;
    private int QUESTION_COUNT;
    private int SCORE;
    private int USE_TIME;
    private int KEMU_TYPE;
    private int PRACTICETYPE;
    private int RIGHT_COUNT;
    /**
     * The only field not named in upper case, and kept as text; nothing here parses or checks its
     * format.
     */
    private String DoTopicDate;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCHOOSE() {
        return CHOOSE;
    }

    public void setCHOOSE(String CHOOSE) {
        this.CHOOSE = CHOOSE;
    }

    public int getUPLOAD() {
        return UPLOAD;
    }

    public void setUPLOAD(int UPLOAD) {
        this.UPLOAD = UPLOAD;
    }

    public int getQUESTION_COUNT() {
        return QUESTION_COUNT;
    }

    public void setQUESTION_COUNT(int QUESTION_COUNT) {
        this.QUESTION_COUNT = QUESTION_COUNT;
    }

    public int getSCORE() {
        return SCORE;
    }

    public void setSCORE(int SCORE) {
        this.SCORE = SCORE;
    }

    public int getUSE_TIME() {
        return USE_TIME;
    }

    public void setUSE_TIME(int USE_TIME) {
        this.USE_TIME = USE_TIME;
    }

    public int getKEMU_TYPE() {
        return KEMU_TYPE;
    }

    public void setKEMU_TYPE(int KEMU_TYPE) {
        this.KEMU_TYPE = KEMU_TYPE;
    }

    public int getPRACTICETYPE() {
        return PRACTICETYPE;
    }

    public void setPRACTICETYPE(int PRACTICETYPE) {
        this.PRACTICETYPE = PRACTICETYPE;
    }

    public int getRIGHT_COUNT() {
        return RIGHT_COUNT;
    }

    public void setRIGHT_COUNT(int RIGHT_COUNT) {
        this.RIGHT_COUNT = RIGHT_COUNT;
    }

    public String getDoTopicDate() {
        return DoTopicDate;
    }

    public void setDoTopicDate(String DoTopicDate) {
        this.DoTopicDate = DoTopicDate;
    }

}

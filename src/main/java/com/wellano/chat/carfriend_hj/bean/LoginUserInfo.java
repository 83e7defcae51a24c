/*
 * Keeps one user's login details as seven private String fields with getters and setters. toString
 * joins every field into a single line.
 */
package com.wellano.chat.carfriend_hj.bean;

/**
 * 用户登录信息
 */
public class LoginUserInfo {

    private String Jgid; // 机构号

    private String Xxzh; // 学员帐号

    /**
     * The setter stores the value as given, with no change or check.
     */
    private String PassWord;

    private String Xybh; // 学员编号

    private String Sfzh; // 身份证

    private String xm; // 姓名

    private String jxmc; // 驾校名称

    public String getJgid() {
        return Jgid;
    }

    public void setJgid(String jgid) {
        Jgid = jgid;
    }

    public String getXxzh() {
        return Xxzh;
    }

    public void setXxzh(String xxzh) {
        Xxzh = xxzh;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, and an unset field prints as null.
        return "LoginUserInfo [Jgid=" + Jgid + ", Xxzh=" + Xxzh + ", PassWord=" + PassWord + ", Xybh=" + Xybh
                + ", Sfzh=" + Sfzh + ", xm=" + xm + ", jxmc=" + jxmc + "]";
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getXybh() {
        return Xybh;
    }

    public void setXybh(String xybh) {
        Xybh = xybh;
    }

    public String getSfzh() {
        return Sfzh;
    }

    public void setSfzh(String sfzh) {
        Sfzh = sfzh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getJxmc() {
        return jxmc;
    }

    public void setJxmc(String jxmc) {
        this.jxmc = jxmc;
    }

}

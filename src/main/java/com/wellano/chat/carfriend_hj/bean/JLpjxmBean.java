/*
 * Holds four public String fields and has no methods or checks.
 */
package com.wellano.chat.carfriend_hj.bean;

/**
 * 评价项目实体
 */
public class JLpjxmBean {
    public String ID;
    public String PJXMNAME;
    public String PJDEFALETPJ;
    public String PJXMTYPE;
}

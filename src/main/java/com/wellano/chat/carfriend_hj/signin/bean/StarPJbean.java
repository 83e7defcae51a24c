/*
 * Groups five public fields, including a list of StarChildbean entries, with no accessors.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.util.List;

public class StarPJbean {
    public String PJCONTENT;
    public String XMNAME;
    public String XMID;
    public String PJXJ;
    public List<StarChildbean> XJLIST;
}

/*
 * Supplies the title, text and link that sharing a web page needs.
 */
package com.wellano.chat.carfriend_hj.interfaces;

/**
 * 用于网页Html页面的分享，如果需要使用share接口，那么实现此接口（获得分享所需要的参数）
 */
public interface IShareInfo {
    String getShareTitle();

    String getShareContent();

    String getShareUrl();
}

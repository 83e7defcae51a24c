/*
 * Leaf of the tree under VideoList and VideoChapter: a chapter name, an ID and an SFJS value, all
 * Strings that stay null until set.
 */
package com.wellano.chat.carfriend_hj.video.bean;

public class VideoSection {
    private String ChapterName;
    private String ID;
    private String SFJS;

    public String getSFJS() {
        return SFJS;
    }

    public void setSFJS(String sfjs) {
        SFJS = sfjs;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}

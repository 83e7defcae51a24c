/*
 * Top of a three-level tree: a list of VideoChapter objects, each holding VideoSection entries,
 * plus three String fields. All fields start as null, and setClassList keeps the passed list
 * itself rather than a copy.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class VideoList {

    private String SFZH;
    private String KM;
    private String KMName;
    private List<VideoChapter> ClassList;

    public String getSFZH() {
        return SFZH;
    }

    public void setSFZH(String SFZH) {
        this.SFZH = SFZH;
    }

    public String getKMName() {
        return KMName;
    }

    public void setKMName(String KMName) {
        this.KMName = KMName;
    }

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }

    public List<VideoChapter> getClassList() {
        return ClassList;
    }

    public void setClassList(List<VideoChapter> ClassList) {
        this.ClassList = ClassList;
    }

}

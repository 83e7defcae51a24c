/*
 * Groups a name string with a list of VideoSection entries. VideoList holds these in its
 * ClassList, making this the middle level of a three-level tree.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class VideoChapter {

    private String ClassName;
    private List<VideoSection> ChapterList;

    public List<VideoSection> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(List<VideoSection> chapterList) {
        ChapterList = chapterList;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }
}

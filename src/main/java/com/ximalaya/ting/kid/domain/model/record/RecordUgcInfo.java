/*
 * Serializable summary of one reading record: author, cover, title, text, grade and read type, ids
 * for the record and its set, and a list of per-sample details held as RecordUgcSampleInfo. Only
 * coverUrl and data have setters; every other field is read through a getter.
 */
package com.ximalaya.ting.kid.domain.model.record;

import java.io.Serializable;
import java.util.List;

public class RecordUgcInfo implements Serializable {

    private String author;
    private String coverUrl;
    private int gradeType;
    private long readSetId;
    private String readText;
    private int readType;
    private String readTitle;
    private long readRecordId;
    private List<RecordUgcSampleInfo> data;

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<RecordUgcSampleInfo> getData() {
        return data;
    }

    public int getGradeType() {
        return gradeType;
    }

    public long getReadRecordId() {
        return readRecordId;
    }

    public long getReadSetId() {
        return readSetId;
    }

    public String getReadText() {
        return readText;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public int getReadType() {
        return readType;
    }

    /**
     * readType 1 counts as read; every other value, including the default 0, does not.
     */
    public boolean isRead() {
        return readType == 1;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setData(List<RecordUgcSampleInfo> data) {
        this.data = data;
    }
}

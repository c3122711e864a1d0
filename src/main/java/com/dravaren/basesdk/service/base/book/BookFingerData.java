/*
 * Holds a book's per-page frame data. Each PagesBean pairs a pageId with a list of FramesBean
 * entries, and the book carries its id and a long timestamp.
 */
package com.dravaren.basesdk.service.base.book;

import java.util.List;

public class BookFingerData {

    private int bookId;

    private List<PagesBean> pages;

    private long timestamp;

    public int getBookId() {
        return bookId;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public static class PagesBean {

        private List<FramesBean> frames;
        private int pageId;

        public List<FramesBean> getFrames() {
            return frames;
        }

        public int getPageId() {
            return pageId;
        }

    }
}

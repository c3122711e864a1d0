/*
 * Models finger-point data for a book: for each page id, a list of FramesBean regions with their
 * time spans, as shown in the sample in the field comment. FramesBean is the same type that
 * BaseRecognizePresenter.playFingerAudio accepts as an array.
 */
package com.dravaren.vtbrsdk.model.audio;

import com.dravaren.basesdk.service.base.book.FramesBean;

import java.util.List;

public class FingerAudioBean {

    /**
     * bookId : 0
     * timestamp : 16000000000000
     * pages : [{"frames":[{"startTime":"00:05.643","endTime":"00:07.799","frameId":"0a733cca-3f79-4ff6-9e44-a19b7ad5f066","point":{"x":300,"y":100,"width":200,"height":100}}],"pageId":1}]
     */

    private int bookId;
    private long timestamp;
    private List<PagesBean> pages;

    public int getBookId() {
        return bookId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    /**
     * Has getters only, so its fields can be filled only by reflection-based parsing.
     */
    public class PagesBean {
        /**
         * frames : [{"startTime":"00:05.643","endTime":"00:07.799","frameId":"0a733cca-3f79-4ff6-9e44-a19b7ad5f066","point":{"x":300,"y":100,"width":200,"height":100}}]
         * pageId : 1
         */

        private int pageId;
        private List<FramesBean> frames;


        public List<FramesBean> getFrames() {
            return frames;
        }

        public int getPageId() {
            return pageId;
        }
    }
}

/*
 * Holds a book's per-page audio configuration as Gson reads it from a JSON file: a book id, a list
 * of pages and a timestamp. Each page carries lists of background music, effect and voice entries
 * plus its page id and type. BookAudioWrapper indexes these pages by page id, and compares the
 * timestamp with a server value to decide whether the resources are stale.
 */
package com.dravaren.vtbrsdk.model.audio;

import com.dravaren.basesdk.service.base.book.VTAudioBean;

import java.util.List;

public class BookAudioBean {

    /**
     * book : {"bookId":0}
     * pages : [{"bgMusic":[{"fileName":"sys_br_zhushenpeiyingliebian_bgm_01.mp3"}],"effectSound":[{"fileName":"sys_br_zhushenpeiyingliebian_bgm_01.mp3"}],"pageId":1,"type":1,"voice":[{"fileName":"sys_br_def_testVoice.mp3"}]}]
     * timestame: XXXX
     */
    private BookBean book;
    /**
     * When the pages are indexed into a SparseArray, a later entry with the same pageId replaces
     * an earlier one.
     */
    private List<PagesBean> pages;
    /**
     * Gson fills this field by name, so the config key must match this spelling as written; a
     * missing key leaves it 0.
     */
    private long timestame;

    public BookBean getBook() {
        return book;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public long getTimestame() {
        return timestame;
    }

    public class BookBean{
        private int bookId;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }
    }

    public class PagesBean {
        /**
         * bgMusic : [{"fileName":"sys_br_zhushenpeiyingliebian_bgm_01.mp3"}]
         * effectSound : [{"fileName":"sys_br_zhushenpeiyingliebian_bgm_01.mp3"}]
         * pageId : 1
         * type : 1
         * voice : [{"fileName":"sys_br_def_testVoice.mp3"}]
         */

        private List<VTAudioBean> bgMusic;
        private List<VTAudioBean> effectSound;
        private int pageId;
        private int type;
        private List<VTAudioBean> voice;

        public List<VTAudioBean> getBgMusic() {
            return bgMusic;
        }

        public List<VTAudioBean> getEffectSound() {
            return effectSound;
        }

        public int getPageId() {
            return pageId;
        }

        public int getType() {
            return type;
        }

        public List<VTAudioBean> getVoice() {
            return voice;
        }
    }

}

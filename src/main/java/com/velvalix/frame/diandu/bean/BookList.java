/*
 * Mirrors the textbook-list JSON that Gson fills by matching field names. booklist holds grades,
 * each grade holds terms, and each term holds textbooks. No field has logic or a constructor, and
 * any field the JSON lacks keeps its Java default of null, false or zero.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

public class BookList {

    /**
     * Top level: one entry per grade.
     */
    public List<GradeBean> booklist;

    public static class GradeBean {
        public String gradename;
        /**
         * Despite the name, this is the grade's list of terms, not a grade value.
         */
        public List<TermBean> grade;
    }

    public static class TermBean {
        /**
         * The books of one term; each carries its own grade and term strings too.
         */
        public List<TextbooksBean> textbooks;
    }

    public static class TextbooksBean {
        public boolean isHeader;
        public String subject_id;
        public String version;
        public String book_id;
        public String book_name;
        public String grade;
        public String icon_url;
        public String book_url;
        public String catalog_url;
        public String preview_url;
        public String modify_time;
        public String term;
        public String type;
        public String powertime;
        public int total_words;
        public int track_count;
        public int heard_num;
        public float heard_time;
        public boolean hasTest;
        public int time_consume_sum;
        public double size;
        public int ex_pages;
        public String download_url;
        public boolean is_practise;
        public boolean evaluation_support;
        public boolean test_flag;
        public int titlePages;
        public int titleOffset;
        public String titlePrefix;
        public int download_state;
        public int subState;

        /**
         * The only accessor; every other field is read directly.
         */
        public String getTerm() {
            return term;
        }
    }
}

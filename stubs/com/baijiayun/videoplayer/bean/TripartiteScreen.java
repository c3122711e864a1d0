// Stands in for the playback SDK's three-pane data of a recorded class (its SDK is not served by any
// registry): the courseware document (where its page images lie) and the text outline of its pages,
// each entry with the playing time at which it begins. Only the fields that the tree reads.
package com.baijiayun.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class TripartiteScreen {

    private Ppt ppt = new Ppt();
    private Txt txt = new Txt();

    public Ppt getPpt() {
        return ppt;
    }

    public Txt getTxt() {
        return txt;
    }

    public static class Ppt {
        private Url url = new Url();
        private String fid;
        private String sn;

        public Url getUrl() {
            return url;
        }

        public String getFid() {
            return fid;
        }

        public String getSn() {
            return sn;
        }
    }

    public static class Url {
        private String baseUrl;

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public static class Txt {
        private List<Content> content = new ArrayList<>();

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        /** Second of playback at which this entry begins. */
        private int time;
        private int page;
        private String outline;
        private boolean isChecked;

        public int getTime() {
            return time;
        }

        public int getPage() {
            return page;
        }

        public String getOutline() {
            return outline;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}

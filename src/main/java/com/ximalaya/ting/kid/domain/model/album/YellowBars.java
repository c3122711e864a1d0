/*
 * Plain bean for a notice bar: its note text, a link, and an optional nested button with its own
 * label and show flag.
 */
package com.ximalaya.ting.kid.domain.model.album;

public class YellowBars {
    private String link;
    private String note;
    private YellowBarsButton yellowBarsButton;

    public String getLink() {
        return link;
    }

    public String getNote() {
        return note;
    }

    public YellowBarsButton getYellowBarsButton() {
        return yellowBarsButton;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setYellowBarsButton(YellowBarsButton yellowBarsButton) {
        this.yellowBarsButton = yellowBarsButton;
    }

    public static class YellowBarsButton{
        private String buttonNote;
        /**
         * Defaults to false, so a button built without a call to setShow reports false from
         * isShow.
         */
        private boolean isShow;

        public String getButtonNote() {
            return buttonNote;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setButtonNote(String buttonNote) {
            this.buttonNote = buttonNote;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }
}

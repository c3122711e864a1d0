package com.ximalaya.ting.android.firework.dialog;

/**
 * A dialog that the firework frequency control can track: it takes the page it shows on, a
 * title for reports, and whether it is ignored or already checked.
 */
public interface TrackableDialog {

    void setPageId(String pageId);

    void setDlgTitle(String title);

    void setIgnore(boolean ignore);

    void setChecked(boolean checked);

    String getRealTitle();
}

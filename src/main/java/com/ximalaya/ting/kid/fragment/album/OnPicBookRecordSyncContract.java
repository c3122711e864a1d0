package com.ximalaya.ting.kid.fragment.album;

import bq.l_2;

import mp.y_2;

public interface OnPicBookRecordSyncContract extends OnPicBookRecordSelectedListener {

    /**
     * Adds a play-record sync for a theme to record selection.
     */
    void syncPlayRecord(long themeId, l_2<? super Integer, y_2> callback);
}

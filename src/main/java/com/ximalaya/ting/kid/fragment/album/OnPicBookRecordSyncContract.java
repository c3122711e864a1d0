/*
 * Adds to the record-selected callback a call that syncs a theme's play record and reports an
 * Integer.
 */
package com.ximalaya.ting.kid.fragment.album;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface OnPicBookRecordSyncContract extends OnPicBookRecordSelectedListener {

    void syncPlayRecord(long themeId, Function1<? super Integer, Unit> callback);
}

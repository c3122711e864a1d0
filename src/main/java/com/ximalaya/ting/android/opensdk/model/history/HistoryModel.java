package com.ximalaya.ting.android.opensdk.model.history;

/**
 * One entry of the play history: a track or a radio that was played.
 */
public class HistoryModel {
}

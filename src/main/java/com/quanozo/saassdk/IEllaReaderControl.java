package com.quanozo.saassdk;

import android.app.Activity;

import java.util.Map;

/**
 * 阅读器控制接口，阅读器就绪后通过 IEllaReaderUse.onControllerReady 交给接入方
 */
public interface IEllaReaderControl {

    boolean pause();

    boolean resume();

    boolean setReadMode(int readMode);

    int getReadMode();

    void setVolume(int volume);

    int getCurrentPage();

    void gotoPage(int pageIndex);

    boolean nextPage();

    boolean lastPage();

    void exit();

    boolean isRenderFinish();

    int getTotalPage();

    Map<Integer, Boolean> getExercisePages();

    Map<Integer, Integer> getQuestionQuantity();

    void restartCurrentPage();

    int[] getSupportedReadMode();

    Map<Integer, String> getPageTypes();

    boolean isInLastPage();

    Activity getReaderActivity();
}

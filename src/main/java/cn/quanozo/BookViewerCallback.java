package cn.quanozo;

import android.view.View;
import android.view.ViewGroup;

/**
 * What the book viewer engine tells the app about the book it shows.
 */
public interface BookViewerCallback {
    void bookPageButtonVisible(boolean visible);

    View getHudView(ViewGroup mainView);

    void isViewerReady(boolean imagesInit);

    void onAutoPageDown(int pageIndex);

    void onBookDownloadFinish();

    void onBookDownloadProgress(float downloadProgress);

    void onBookEnd();

    void onClassModeEnd();

    void onClassModeResult(String[] results);

    void onControllDeaconPlay();

    void onMemoryOverflow();

    void onPageEnd(int pageIndex);

    void onPageStateNotice(int pageIndex, int playState);

    void onPlaySubtitle(String text, int index);

    void onStateCodeNotice(int stateCode);

    void onSubtitleDeacon(String text);

    void onSubtitleSegment(Object[] segments, String wordId);

    void onSubtitleSelect(Object[] words);

    void onSubtitleSplit(int segmentId, int sentenceId, Object[] words, String soundFile);

    void onTipsEnable(boolean enable);

    void onTipsShow(boolean tipOn);

    void onViewerNotice(int mode);

    void onViewerReadPermissionNotice(int type, String message);
}

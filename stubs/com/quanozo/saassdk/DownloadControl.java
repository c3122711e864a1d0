// Stands in for the picture-book reader SDK's download controller (its SDK is not served by any
// registry): the viewer callback of a download run, passing progress and the end of the download
// to the app's listener and clearing the SDK's busy flags when the run ends.
package com.quanozo.saassdk;

import android.view.View;
import android.view.ViewGroup;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

class DownloadControl implements BookViewerCallback {
    private static final DownloadControl INSTANCE = new DownloadControl();

    private String bookCode;
    private IDownloadListener listener;

    static DownloadControl getInstance() {
        return INSTANCE;
    }

    void setListener(String bookCode, IDownloadListener listener) {
        this.bookCode = bookCode;
        this.listener = listener;
        if (listener != null) {
            AppExecutors.runOnMainThread(() -> listener.onStart(bookCode));
        }
    }

    void stop() {
        if (listener != null) {
            QuanoZoViewer.endBookViewer();
            finish();
        }
    }

    private void finish() {
        listener = null;
        bookCode = null;
        EllaReaderApi.getInstance().setDownloading(false);
        EllaReaderApi.getInstance().setRequesting(false);
    }

    @Override
    public void onBookDownloadProgress(float downloadProgress) {
        IDownloadListener l = listener;
        String code = bookCode;
        if (l != null) {
            AppExecutors.runOnMainThread(() -> l.onProgress(code, downloadProgress));
        }
    }

    @Override
    public void onBookDownloadFinish() {
        IDownloadListener l = listener;
        String code = bookCode;
        finish();
        if (l != null) {
            AppExecutors.runOnMainThread(() -> l.onFinish(code));
        }
    }

    @Override
    public void onViewerReadPermissionNotice(int type, String message) {
        IDownloadListener l = listener;
        String code = bookCode;
        finish();
        if (l != null) {
            AppExecutors.runOnMainThread(() -> l.onError(code, type, message));
        }
    }

    @Override
    public void bookPageButtonVisible(boolean visible) {
    }

    @Override
    public View getHudView(ViewGroup mainView) {
        return null;
    }

    @Override
    public void isViewerReady(boolean imagesInit) {
    }

    @Override
    public void onAutoPageDown(int pageIndex) {
    }

    @Override
    public void onBookEnd() {
    }

    @Override
    public void onClassModeEnd() {
    }

    @Override
    public void onClassModeResult(String[] results) {
    }

    @Override
    public void onControllDeaconPlay() {
    }

    @Override
    public void onMemoryOverflow() {
    }

    @Override
    public void onPageEnd(int pageIndex) {
    }

    @Override
    public void onPageStateNotice(int pageIndex, int playState) {
    }

    @Override
    public void onPlaySubtitle(String text, int index) {
    }

    @Override
    public void onStateCodeNotice(int stateCode) {
    }

    @Override
    public void onSubtitleDeacon(String text) {
    }

    @Override
    public void onSubtitleSegment(Object[] segments, String wordId) {
    }

    @Override
    public void onSubtitleSelect(Object[] words) {
    }

    @Override
    public void onSubtitleSplit(int segmentId, int sentenceId, Object[] words, String soundFile) {
    }

    @Override
    public void onTipsEnable(boolean enable) {
    }

    @Override
    public void onTipsShow(boolean tipOn) {
    }

    @Override
    public void onViewerNotice(int mode) {
    }
}

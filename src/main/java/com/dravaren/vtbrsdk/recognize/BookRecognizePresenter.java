/*
 * Drives book recognition: picks an online or offline recognize action from the play mode,
 * resolves a resource id, requests book info from VTBaseSDKManager and reacts to the reply. getID
 * records the page id and type from a recognition result, and onGetBookSuccess later uses them. On
 * success it loads finger data for that page, lets the listener intercept, then either plays the
 * page audio from local files or passes the download URL to iCheckDownloadInfo when resources need
 * updating.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.utils.LogUtils;

/**
 * 识别通用presenter
 */
public class BookRecognizePresenter extends BaseRecognizePresenter implements BookInfoCallback {
    private static final String TAG = "BookRecognizePresenter";
    private BookReadingAudioWrapper mReadingAudioHelper;
    private IRecognizeTypeAction iRecognizeTypeAction;

    public BookRecognizePresenter(Context context) {
        super(context);
        mReadingAudioHelper = new BookReadingAudioWrapper();
        // Play mode 2 selects online recognition; any other value falls back to offline.
        if (PlayMode.getPlayMode() == 2) {
            iRecognizeTypeAction = new OnlineRecognizeAction();
        } else {// default offline mode
            iRecognizeTypeAction = new OfflineRecognizeAction();
        }
        // The action gets the same reading wrapper the presenter uses for local playback.
        iRecognizeTypeAction.initAudioHelper(mReadingAudioHelper);
        initProtocol(iRecognizeTypeAction);
    }

    @Override
    public void getEntityInfo(RecognizeEntity.BrsBean.DataBean.BookBean bookBean, RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        String resourceId = getResourceId(bookBean, pageBean);
        VTBaseSDKManager.getInstance().getBookInfo(resourceId, this);
    }

    @Override
    public void getEntityInfo(String resourceId) {
        VTBaseSDKManager.getInstance().getBookInfo(resourceId, this);
    }

    @Override
    public String getEntityType() {
        return "BOOK";
    }

    @Override
    public String getResourceId(RecognizeEntity.BrsBean.DataBean.BookBean bookBean, RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        String bookId = "";
        // A non-empty security id is preferred; otherwise the page's numeric book id is used, for
        // example 12 becomes "12", which needs a non-null pageBean.
        if (bookBean != null && bookBean.getSecurityId() != null && bookBean.getSecurityId().length() > 0) {
            bookId = bookBean.getSecurityId();
        } else {
            bookId = String.valueOf(pageBean.getBookId());
        }
        return bookId;
    }

    @Override
    public int getID(RecognizeEntity.BrsBean.DataBean dataBean) {
        // Sets pageId and pageType as a side effect; onGetBookSuccess reads them, so they must
        // hold the current page before the book info reply arrives.
        pageId = dataBean.getPage().getPageId();
        pageType = dataBean.getPage().getType();
        return dataBean.getPage().getBookId();
    }

    @Override
    public void onGetBookFail(final int code, final String message) {
        if (mRecognizeListener != null) {
            mRecognizeListener.onGetBookInfoFail(code, message);
        }
    }

    @Override
    public void onGetBookSuccess(BookInfoEntity bookInfoEntity) {
        int bookId = bookInfoEntity.getBookId();
        long timestamp = bookInfoEntity.getTimestamp();
        // True means the local audio resources are stale against the server timestamp and must be
        // downloaded before local playback.
        boolean shouldDownload = LocalBookDataHelper.checkBookAudioResUpdatable(mContext, bookId, timestamp);
        String resourceDownloadURL = bookInfoEntity.getResourceDownloadURL();
        // Finger data is loaded before the listener is asked, so it is loaded even when the
        // listener intercepts.
        loadFingerData(bookId, pageId);
        // A listener returning true skips both local playback and the download check.
        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetBookInfoSuccess(bookInfoEntity, shouldDownload);
        LogUtils.d(TAG, "isIntercepted=" + isIntercepted);
        if (isIntercepted) {
            return;
        }
        if (!shouldDownload) {
            LogUtils.d(TAG, "book[" + bookId + "] don't need download");
            mReadingAudioHelper.playPageReadingAudioLocal(mContext, bookId, pageId, pageType);
        } else {
            // 资源需要更新，检查下载
            if (iCheckDownloadInfo != null) {
                // With no iCheckDownloadInfo set, an update is neither downloaded nor played.
                iCheckDownloadInfo.checkDownLoad(bookId, resourceDownloadURL);
            }
        }

    }

    @Override
    public void loadFingerData(int bookId, int pageId) {
        mFingerDataHelper.loadLocalFingerData(mContext, bookId, pageId);
    }

    @Override
    public void setmRecognizeListener(IRecognizeListener mRecognizeListener) {
        super.setmRecognizeListener(mRecognizeListener);
        // The reading wrapper gets the same listener so it can intercept page audio too.
        mReadingAudioHelper.setRecognizeListener(mRecognizeListener);
    }

}

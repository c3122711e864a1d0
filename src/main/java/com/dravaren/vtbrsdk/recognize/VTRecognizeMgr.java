/*
 * Connects camera preview frames, page recognition results and finger-pointing detection to audio
 * playback and resource downloads. Preview frames go to the base SDK manager. Its recognition
 * callback updates the current entity id, page id and page type, and either stops early when the
 * listener intercepts the result or hands a new book or new page to a presenter. That presenter is
 * created lazily in card or book form. Finger detections look up hit frames in the current page's
 * finger data, notify the finger listener, optionally feed a reflectively built OCR service, and
 * then play finger audio. canRecognize, set by startRecognize, gates the recognition, preview and
 * download callbacks.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.api.BrsRecognizeCallback;
import com.dravaren.basesdk.api.FingerDetectCallback;
import com.dravaren.basesdk.api.IOCRCallback;
import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.api.mode.VTOcrResult;
import com.dravaren.basesdk.service.base.book.EvalTextsBean;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl;
import com.dravaren.vtbrsdk.base.AbstractVTDownload;
import com.dravaren.vtbrsdk.base.RealVTDownload;
import com.dravaren.vtbrsdk.base.VTDownloadMgr;
import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IFingerDetectListener;
import com.dravaren.vtbrsdk.listener.IOCRListener;
import com.dravaren.vtbrsdk.listener.IOnlineFingerDataListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.BookExtraData;
import com.dravaren.vtbrsdk.model.OcrResult;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.DelayUtils;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;
import com.dravaren.vtbrsdk.utils.StorageUtils;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.utils.FileUtils;
import com.dravaren.vtloginsdk.utils.HookHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements three callback interfaces, so one instance can be registered with the base SDK
 * manager for recognition and finger detection and can also receive camera preview frames.
 */
public class VTRecognizeMgr implements
    AbstractVTCameraCtrl.ICameraPreviewCallback,
    BrsRecognizeCallback,
    FingerDetectCallback {

    private static final String TAG = "VTRecognizeMgr";

    /**
     * Page type codes as carried by PageBean.getType(); handleNewPage tests only the cover value,
     * to decide whether finger data must be reloaded before audio plays.
     */
    public static final int PAGE_TYPE_FENGMIAN  = 1;    // 封面
    public static final int PAGE_TYPE_ZHENGWEN  = 5;    // 正文
    public static final int PAGE_TYPE_FENGDI    = 8;    // 封底

    private Context                 mContext;
    private VTBaseSDKManager        mVTBaseSDKMgr;
    private VTDownloadMgr           mVTDownloadMgr;
    private FingerDataHelper        mFingerDataHelper;
    /**
     * Recognition gate: false after construction, set by startRecognize, cleared by stopRecognize
     * and exit; guarded callbacks return immediately while it is false.
     */
    private boolean                 canRecognize;
    /**
     * True from the file-size report of a download until its error, unzip completion or unzip
     * error; while true, finger hits notify listeners but play no audio.
     */
    private boolean                 mIsDownloading;
    /**
     * -1 means no page yet; resetting it to -1 makes the next result of the same book count as a
     * new page.
     */
    private int                     mCurPageId;
    /**
     * Relative coordinates of the last finger detection, reused by onOCRSuccess when the OCR
     * result carries no frame.
     */
    private float                   fingerX, fingerY;
    /**
     * Current entity id as returned by the presenter's getID; -1 means none, so the first result
     * is always a new book.
     */
    private int                     mCurId;
    /**
     * Last recognized data, kept so playPageAudio can reuse the full page bean when asked for the
     * same book and page.
     */
    private RecognizeEntity.BrsBean.DataBean  mDataBean;
    private BookReadingAudioWrapper mReadingAudioHelper;
    private CardReadingAudioWrapper mCardAudioHelper;
    private BaseRecognizePresenter  baseRecognizePresenter;
    private ThirdPartyAudioHelper   mThirdPartyAudioHelper;
    /**
     * Indexed as width then height when the preview frame is passed to OCR.
     */
    protected int[] size;
    /**
     * Held only while onBrsRecognizeSuccess decides new book or new page and updates the current
     * ids.
     */
    private final Object lock = new Object();
    private IRecognizeListener mRecognizeListener;
    private IDownloadListener mDownloadListener;
    private IFingerDetectListener mFingerDetectListener;
    private IOCRListener mIOCRListener;
    private HookHelper  mOcrHook;
    byte[]              previewFrame;
    private int         mCurPageType;
    /**
     * True only after the reflected OCR object is built; while true, finger audio is played from
     * the OCR success callback instead of directly.
     */
    private boolean     isSupportOcr = false;
    @Nullable
    private BookExtraData mCurBookExtraData;
    /**
     * Its timestamp is refreshed on every new book or new page.
     */
    private DelayUtils delayUtils = new DelayUtils();

    public VTRecognizeMgr(Context context) {
        mContext = context;
        mVTBaseSDKMgr = VTBaseSDKManager.getInstance();

        // Java runs field initializers before the constructor body, so mDownloadCallback, although
        // declared further down, is already non-null here.
        RealVTDownload downloader = new RealVTDownload(
            mContext, mDownloadCallback);
        mVTDownloadMgr = new VTDownloadMgr(downloader);
        mFingerDataHelper = new FingerDataHelper();
        mThirdPartyAudioHelper = new ThirdPartyAudioHelper();
        canRecognize = false;
        mIsDownloading = false;
        mCurPageId = -1;
        mCurId = -1;
    }

    /**
     * Tracks the hit, then lets the third-party audio helper claim the book first. Only when the
     * helper does not claim it, the method either loads online finger data and plays page audio
     * (play mode 2) or asks the presenter for entity info with the book and page.
     */
    private void handleNewBook(final RecognizeEntity.BrsBean.DataBean dataBean) {
        if(!canRecognize){
            return;
        }

        int ID = dataBean.getPage().getBookId();
        // In card mode the tracked id comes from the presenter instead of the page's book id.
        if(VTBRConfigure.isCardRecognize()) {
            ID = getBaseRecognizePresenter().getID(dataBean);
        }
        int pageId = dataBean.getPage().getPageId();
        int pageType = dataBean.getPage().getType();
        BehaviorTracker.getInstance().track(ID, pageId, pageType, 0);

        // 第三方音频新书优先
        if(mThirdPartyAudioHelper.resolveThirdPartyAudio(
            dataBean.getBook(), dataBean.getPage())) {
            return;
        }

        if(PlayMode.getPlayMode() == 2) {
            if(VTBRConfigure.isCardRecognize()) {
                mFingerDataHelper.loadOnlineCardFingerData(getBaseRecognizePresenter().getID(dataBean),
                    dataBean.getPage().getPageId());
            } else {
                // Without a book bean, online finger data is loaded by numeric id; with one, by
                // the bean itself.
                if(dataBean.getBook() == null) {
                    mFingerDataHelper.loadOnlineFingerData(getBaseRecognizePresenter().getID(dataBean),
                        dataBean.getPage().getPageId());
                } else {
                    mFingerDataHelper.loadOnlineFingerData(dataBean.getBook(),
                        dataBean.getPage().getPageId());
                }
            }

            getBaseRecognizePresenter().playReadingAudio(getBaseRecognizePresenter().getID(dataBean),
                dataBean.getPage());
        } else {
            getBaseRecognizePresenter().getEntityInfo(dataBean.getBook(), dataBean.getPage());
        }
    }

    /**
     * Called only when the id already equals mCurId, so in card mode mCurId is the current entity.
     * A cover page with a book bean first refreshes finger data. In book mode outside play mode 2
     * it fetches entity info by security id and returns without playing audio; every other path
     * plays the page audio and preloads that page's hit frames.
     */
    private void handleNewPage(final RecognizeEntity.BrsBean.DataBean.BookBean book,
                               final RecognizeEntity.BrsBean.DataBean.PageBean page) {
        if(!canRecognize){
            return;
        }
        int ID = page.getBookId();
        if(VTBRConfigure.isCardRecognize()) {
            ID = mCurId;
        }
        int pageType = page.getType();
        BehaviorTracker.getInstance().track(ID, page.getPageId(), pageType, 0);
        // 第三方音频，新的一页
        if(mThirdPartyAudioHelper.resolveThirdPartyAudio(book, page)) {
            return;
        }

        // 是封面，需要更新指读数据
        if (page.getType() == PAGE_TYPE_FENGMIAN && book != null) {
            if(PlayMode.getPlayMode() == 2) {
                if(!VTBaseConfigure.isCardRecognize()) {
                    mFingerDataHelper.loadOnlineFingerData(book, page.getPageId());
                } else {
                    mFingerDataHelper.loadOnlineCardFingerData(mCurId, page.getPageId());
                }
            } else {
                if(!VTBaseConfigure.isCardRecognize()) {
                    getBaseRecognizePresenter().getEntityInfo(book.getSecurityId());
                    return;
                }
            }
        }

        getBaseRecognizePresenter().playReadingAudio(mCurId, page);
        mFingerDataHelper.getHitFrames(page.getPageId());
    }

    /**
     * Compares against mCurId, so after exit or construction (-1) any real id counts as new.
     */
    private boolean isNewBook(int bookId) {
        return mCurId != bookId;
    }

    private boolean isNewPage(int pageId) {
        return mCurPageId != pageId;
    }

    /**
     * True when a download id equals the entity currently recognized, letting download listeners
     * tell the on-camera book from background tasks.
     */
    private boolean isForeground(int id) {
        return !isNewBook(id);
    }

    private boolean isCanRecognize() {
        return canRecognize;
    }

    /**
     * Returns false without playing while recognition is off. If the last recognized data has the
     * same entity id and page id, its stored page bean is replayed; otherwise a bean built from
     * the arguments is used. Example: last result entity 12 page 3; playPageAudio(12, 3, 5)
     * replays the stored bean, playPageAudio(12, 4, 5) plays a new bean with type 5.
     */
    public boolean playPageAudio(int bookId, int pageId, int pageType) {
        if(!canRecognize) {
            return false;
        }
        RecognizeEntity.BrsBean.DataBean.PageBean pageBean =
            new RecognizeEntity.BrsBean.DataBean.PageBean();
        pageBean.setBookId(bookId);
        pageBean.setPageId(pageId);
        pageBean.setType(pageType);
        if(mDataBean != null && mDataBean.getPage() != null) {
            RecognizeEntity.BrsBean.DataBean.PageBean page = mDataBean.getPage();
            int curBookId = getBaseRecognizePresenter().getID(mDataBean);
            if(curBookId == bookId && page.getPageId() == pageId) {
                getBaseRecognizePresenter().playReadingAudio(bookId, page);
            } else {
                getBaseRecognizePresenter().playReadingAudio(bookId, pageBean);
            }
        } else {
            RecognizeEntity.BrsBean.DataBean.PageBean page =
                new RecognizeEntity.BrsBean.DataBean.PageBean();
            page.setBookId(bookId);
            page.setPageId(pageId);
            page.setType(pageType);
            getBaseRecognizePresenter().playReadingAudio(bookId, page);
        }
        return true;
    }

    public void init() {
    }

    /**
     * Resets ids so the first result after a restart is a new book, and clears isSupportOcr so
     * initOcrParams can build the OCR object again; unlike stopRecognize it leaves callbacks
     * registered and downloads running.
     */
    public void exit() {
        canRecognize = false;
        mCurPageId = -1;
        mCurId = -1;
        isSupportOcr = false;
    }

    /**
     * The card or book presenter is chosen by the mode at the first call and kept afterwards. The
     * finger helper, recognize listener and download check are handed over only at creation, while
     * init() runs on every call.
     */
    public BaseRecognizePresenter getBaseRecognizePresenter() {
        if(baseRecognizePresenter == null) {
            if(VTBaseConfigure.isCardRecognize()) {
                baseRecognizePresenter = new CardRecognizePresenter(mContext);
            } else {
                baseRecognizePresenter = new BookRecognizePresenter(mContext);
            }

            baseRecognizePresenter.registerFingerDataHelp(mFingerDataHelper);
            baseRecognizePresenter.setmRecognizeListener(mRecognizeListener);
            baseRecognizePresenter.setiCheckDownloadInfo(iCheckDownloadInfo);
        }
        baseRecognizePresenter.init();
        return baseRecognizePresenter;
    }

    /**
     * Skips an id that already has a task. When StorageUtils.getMaxCacheSize reports true for the
     * app files folder, the oldest half of its entries is deleted, rounded down: 7 entries delete
     * the 3 oldest, 1 entry deletes none. It then starts the download into the download folder
     * under the same id.
     */
    BaseRecognizePresenter.ICheckDownloadInfo iCheckDownloadInfo =
        new BaseRecognizePresenter.ICheckDownloadInfo() {
            @Override
            public void checkDownLoad(int id, String netUrlString) {
                if(mVTDownloadMgr.hasCurrentTask(id)) {
                    LogUtils.w(TAG, "download task[" + id + "] has exist.");
                    return;
                }

                // 清理缓存
                String folderPath = PathUtils.getAppFilesDirPath(mContext);
                if(StorageUtils.getMaxCacheSize(folderPath)) {
                    LogUtils.w(TAG, "No enough storage");
                    List<File> fileList = FileUtils.sortByTimeAscend(folderPath);
                    if(fileList != null && !fileList.isEmpty()) {
                        for(int i = 0; i < fileList.size()/2; ++i) {
                            File file = fileList.get(i);
                            LogUtils.w(TAG, "deleteDir: " + file.getAbsolutePath());
                            FileUtils.deleteDir(file);
                        }
                    }
                }

                LogUtils.d(TAG, "url=" + netUrlString);
                String dirPath = PathUtils.getDownloadDirPath(mContext);
                mVTDownloadMgr.startDownload(netUrlString,
                    2, dirPath, id);
            }
        };

    /**
     * Setting mCurId ahead means a later result with this id is handled as the same book, not a
     * new one.
     */
    public void setupBookId(int bookId) {
        mCurId = bookId;
        mVTBaseSDKMgr.setupBookId(bookId);
    }

    /**
     * Forcing the page to -1 makes the next result of the current book replay its page audio
     * through handleNewPage.
     */
    public void reRecognize() {
        if(mCurPageId != -1) {
            mCurPageId = -1;
        }

        mVTBaseSDKMgr.reRecognize();
    }

    public void reRecognizeLastImage() {
        if(mCurPageId != -1) {
            mCurPageId = -1;
        }

        mVTBaseSDKMgr.reRecognizeLastImage();
    }

    /**
     * Registers both callbacks and opens the gate before re-recognizing, so the first result is
     * delivered; pending downloads are stopped first.
     */
    public void startRecognize() {
        mVTBaseSDKMgr.setBrsRecognizeCallback(this);
        mVTBaseSDKMgr.setFingerDetectCallback(this);
        canRecognize = true;
        mIsDownloading = false;
        mVTDownloadMgr.stopDownloadAll(true);
        reRecognize();
    }

    /**
     * Unregisters callbacks and stops all downloads but keeps the current ids, so resuming on the
     * same page plays nothing until reRecognize.
     */
    public void stopRecognize() {
        mVTBaseSDKMgr.setBrsRecognizeCallback(null);
        mVTBaseSDKMgr.setFingerDetectCallback(null);
        canRecognize = false;
        mIsDownloading = false;
        mVTDownloadMgr.stopDownloadAll(true);
    }

    /**
     *  指读准备超时时间设置
     * @param time
     */
    public void setFingerBreakAudioDelayMS(long time) {
        // Recreated on demand so the delay can be set even if the field was cleared.
        if (delayUtils == null) {
            delayUtils = new DelayUtils();
        }
        delayUtils.setCustomBreakAudioTime(time);
    }

    /**
     * 设置指读检测阈值
     * @param thre
     */
    public void setFingerDetectThre(float thre){
        if(mFingerDataHelper == null){
            mFingerDataHelper = new FingerDataHelper();
        }
        mFingerDataHelper.setThre(thre);
    }

    /**
     * 设置指读模式
     * @param mode
     */
    public void setFingerDetectMode(int mode){
        if(mFingerDataHelper == null){
            mFingerDataHelper = new FingerDataHelper();
        }
        mFingerDataHelper.setDetectMode(mode);
    }

    /**
     * Like the other finger setters, creates the helper if it is missing before storing the flag.
     */
    public void updateMultiFramesFlag(boolean multiFramesEnable){
        if(mFingerDataHelper == null){
            mFingerDataHelper = new FingerDataHelper();
        }
        mFingerDataHelper.setMultiFramesFlag(multiFramesEnable);
    }
    /**
     * 根据id下载书本资源
     */
    public void downloadBookRes(String id) {
        getBaseRecognizePresenter().getEntityInfo(id);
    }

    /**
     * In play mode 2 it reports true without touching storage; otherwise true only when the local
     * audio JSON for the id loads as non-null.
     */
    public boolean checkBookResExists(int id) {
        if(PlayMode.getPlayMode() == 2) {
            return true;
        }
        return LocalBookDataHelper.loadBookAudioJson(mContext, id) != null;
    }

    public void isSupportFa(boolean isFa, int type) {
        mFingerDataHelper.isSupportFa(isFa, type);
    }

    /*************************** Callback ******************************/

    @Override
    public void onBrsRecognizeSuccess(RecognizeEntity.BrsBean brsBean, long recognizeElapsedTime, long elapsedTime) {
        if(!canRecognize) {
            return;
        }

        VTBRBookDataModel model = new VTBRBookDataModel();
        model.recognizeElapsedTime = recognizeElapsedTime;
        model.elapsedTime = elapsedTime;

        // Data without a page still reaches the listener, carrying only the timings, and leaves
        // all current state unchanged.
        if(brsBean.getData() != null && brsBean.getData().getPage() == null) {
            if (mRecognizeListener != null) {
                mRecognizeListener.onRecognizeSuccess(model);
            }
            return;
        }

        // No data at all: nothing is reported and no state changes.
        if(brsBean.getData() == null) {
            return;
        }

        model.bookId = brsBean.getData().getPage().getBookId();
        model.pageId = brsBean.getData().getPage().getPageId();
        model.pageType = brsBean.getData().getPage().getType();
        model.pagination = brsBean.getData().getPage().getPagination();
        model.physicalIndex = brsBean.getData().getPage().getPhysicalIndex();
        model.videoText = brsBean.getData().getPage().getVideoText();
        model.extraData = brsBean.getData().getPage().getExtraData();
        model.similarBooks = brsBean.getData().getSimilarBooks();
        model.bookInfo = brsBean.getData().getBook();
        model.groupId = brsBean.getData().getBaseBookId();

        boolean isIntercepted = false;
        // A true return from the listener means it consumes the result: no page audio plays and
        // only finger data is kept current.
        if (mRecognizeListener != null) {
            isIntercepted = mRecognizeListener.onRecognizeSuccess(model);
        }

        LogUtils.d(TAG, "isIntercepted=" + isIntercepted);
        int id = getBaseRecognizePresenter().getID(brsBean.getData());
        LogUtils.d(TAG, "entityId = " + id);
        // Stored before branching, so playPageAudio sees this result even when it is intercepted.
        mDataBean = brsBean.getData();
        if(isIntercepted) {
            if(mFingerDataHelper != null) {
                // When intercepted, a new entity in play mode 2 loads online finger data; in every
                // other case a page change only preloads hit frames, so finger detection keeps
                // matching the visible page.
                if(isNewBook(id) && PlayMode.getPlayMode() == 2) {
                    if (VTBRConfigure.isCardRecognize()) {
                        mFingerDataHelper.loadOnlineCardFingerData(id,
                                brsBean.getData().getPage().getPageId());
                    } else if (brsBean.getData().getBook() == null) {
                        mFingerDataHelper.loadOnlineFingerData(
                                brsBean.getData().getPage().getBookId(),
                                brsBean.getData().getPage().getPageId());
                    } else {
                        mFingerDataHelper.loadOnlineFingerData(
                                brsBean.getData().getBook(),
                                brsBean.getData().getPage().getPageId());
                    }
                } else {
                    if (isNewPage(model.pageId)) {
                        mFingerDataHelper.getHitFrames(model.pageId);
                    }
                }
            }
            mCurId = id;
            mCurPageId = model.pageId;
            mCurPageType = model.pageType;
            return;
        }

        // Example with mCurId 12 and mCurPageId 3: a result for 15 runs handleNewBook whatever the
        // page, 12 on page 4 runs handleNewPage, and 12 on page 3 only logs. The ids are updated
        // after the handlers run.
        synchronized (lock) {
            if(isNewBook(id)) {
                delayUtils.refreshTimeStamp();
                handleNewBook(brsBean.getData());
            } else if(isNewPage(model.pageId)) {
                delayUtils.refreshTimeStamp();
                handleNewPage(brsBean.getData().getBook(),
                    brsBean.getData().getPage());
            } else {
                LogUtils.i(TAG, "same page");
            }
            mCurId = id;
            mCurPageId = model.pageId;
            mCurPageType = model.pageType;
        }
    }

    @Override
    public void onBrsRecognizeFail(int code, String errorMessage, int elapsedTime) {
        // Every code except 10007 is logged, but all codes reach the listener while recognition is
        // on.
        if(code != 10007) {
            LogUtils.d(TAG, "code=" + code + ", msg=" + errorMessage);
        }
        if(!canRecognize){
            return;
        }
        if(mRecognizeListener != null) {
            mRecognizeListener.onRecognizeFail(code, elapsedTime, errorMessage);
        }
    }

    @Override
    public void onPreview(byte[] frame, int bytesLen, int channels) {
        if(!canRecognize){
            return;
        }
        // Null or empty frames are dropped before reaching the SDK.
        if(frame != null && frame.length > 0) {
            mVTBaseSDKMgr.recognizeFrame(frame);
        }
    }

    public void setRecognizeListener(IRecognizeListener mRecognizeListener) {
        // Also given to the third-party audio helper; a presenter that already exists keeps the
        // listener it received at creation.
        this.mRecognizeListener = mRecognizeListener;
        mThirdPartyAudioHelper.setIRecognizeListener(mRecognizeListener);
    }

    public void setDownloadListener(IDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setFingerDetectListener(IFingerDetectListener listener) {
        mFingerDetectListener = listener;
    }

    /**
     * Every callback returns first when recognition is off, so download events arriving after
     * stopRecognize are dropped. Each report tags the id as foreground when it equals the current
     * entity.
     */
    private AbstractVTDownload.IVTDownloadCallback mDownloadCallback =
        new AbstractVTDownload.IVTDownloadCallback() {

        @Override
        public void onStart(int id, int waitingCnt) {
            if(!isCanRecognize()) {
                return;
            }
            if(mDownloadListener != null) {
                mDownloadListener.onDownloadPrepare(id, isForeground(id));
            }
        }

        @Override
        public void onFileSize(int id, long size, int maxDownloadingThreads) {
            if(!isCanRecognize()) {
                return;
            }
            mIsDownloading = true;
            if(mDownloadListener != null) {
                mDownloadListener.onDownloadStart(id, isForeground(id));
            }
        }

        @Override
        public void onProgress(int id, int progress, int maxNum) {
            if(!isCanRecognize()) {
                return;
            }
            if(mDownloadListener != null) {
                mDownloadListener.onDownloading(progress, id, isForeground(id));
            }
        }

        @Override
        public void onComplete(int id, DownloaderInfo downloaderInfo, int queueSize) {
            if(!isCanRecognize()) {
                return;
            }
            if(mDownloadListener != null) {
                mDownloadListener.onDownloadEnd(id, isForeground(id));
            }
        }

        @Override
        public void onError(int id, int errorCode, DownloaderInfo downloaderInfo, int queueSize) {
            if(!isCanRecognize()) {
                return;
            }
            // 下载错误
            mIsDownloading = false;

            if(mDownloadListener != null) {
                mDownloadListener.onDownloadFail(id, isForeground(id));
            }

            reRecognize();
        }

        @Override
        public void onUnzipStart(int id, DownloaderInfo downloaderInfo, int queueSize) {
            if(!isCanRecognize()) {
                return;
            }
            if(mDownloadListener != null) {
                mDownloadListener.onUnzipStart(id, isForeground(id));
            }
        }

        @Override
        public void onUnzipComplete(int id, DownloaderInfo downloaderInfo, int queueSize) {
            if(!isCanRecognize()) {
                return;
            }
            mIsDownloading = false;
            getBaseRecognizePresenter().
                loadFingerData(mCurId, mCurPageId);
            if(mDownloadListener != null) {
                mDownloadListener.onUnzipComplete(id, isForeground(id));
            }
        }

        @Override
        public void onUnzipError(int id, String errorMessage, DownloaderInfo downloaderInfo, int queueSize) {
            if(!isCanRecognize()) {
                return;
            }
            // 解压错误
            mIsDownloading = false;

            if(mDownloadListener != null) {
                mDownloadListener.onUnzipError(id, errorMessage, isForeground(id));
            }
        }
    };

    @Override
    public void onFingerDetectSuccess(Point2f[] absolutePoint, Point2f[] relativePoint) {
        if(relativePoint == null || relativePoint.length == 0){
            return;
        }
        LogUtils.i(TAG, "absolutePoints[0]=" + absolutePoint[0]);
        LogUtils.i(TAG, "relativePoints[0]=" + relativePoint[0]);
        fingerX = relativePoint[0].x;
        fingerY = relativePoint[0].y;
        FramesBean[]  hitFrames = mFingerDataHelper.
            getHitFrames(fingerX, fingerY, mCurPageId);

        boolean isIntercepted = false;
        List<EvalTextsBean> evalTextsBeanList = null;
        int frameId = -1;
        if(mFingerDetectListener != null) {
            if (null == hitFrames) {
                //指读区域不在范围内的情况下，需要通知指读框消失
                mFingerDetectListener.onFingerSuccess(-1, null, null);
                isIntercepted = mFingerDetectListener.onFingerDetectSuccess(absolutePoint,
                    relativePoint, null, null);
            } else {
                int[] frameIndexes = new int[hitFrames.length];
                String[] extraData = new String[hitFrames.length];
                String[] videoTexts = new String[hitFrames.length];

                for(int i = 0; i < hitFrames.length; i++) {
                    if(hitFrames[i] != null) {
                        frameIndexes[i] = hitFrames[i].getIndex();
                        extraData[i] = hitFrames[i].getExtraData();
                        videoTexts[i] = hitFrames[i].getVideoText();
                    }
                }
                if (hitFrames[0] != null) {
                    evalTextsBeanList = hitFrames[0].getEvalTexts();
                    frameId = hitFrames[0].getFrameId();
                }
                mFingerDetectListener.onFingerSuccess(frameId, videoTexts,evalTextsBeanList);
                isIntercepted = mFingerDetectListener.onFingerDetectSuccess(absolutePoint, relativePoint, frameIndexes, extraData);
            }

        }

        // The OCR service is called by method name and parameter types through reflection: first
        // it gets the page's frames, then the preview frame, its width and height, the absolute
        // points, the page and the hits.
        if(mOcrHook != null && mOcrHook.getObject() != null && isSupportOcr) {
            // 设置上下文信息 即设置indexes[] texts[]
            mFingerDataHelper.getFrames(mCurPageId);
            Method setFramesBeans = mOcrHook.getMethod("setFramesBeans",
                    List.class);
            mOcrHook.invoke(setFramesBeans, mFingerDataHelper.getFrames(mCurPageId));
            Method method = mOcrHook.getMethod("ocrRecognize",
                    byte[].class, int.class, int.class,
                    Point2f[].class, int.class, FramesBean[].class);
            mOcrHook.invoke(method, previewFrame, size[0], size[1],
                            absolutePoint, mCurPageId, hitFrames);
        }
        // Checked in order: listener consumed, download running, finger reading disabled, OCR
        // active (audio then comes from onOCRSuccess), user-played video; only when all pass is
        // finger audio played here.
        if(isIntercepted) {
            // 第三方主动消耗
            return;
        }

        if(mIsDownloading) {
            return;
        }
        if (!VTBRConfigure.isFingerDdEnable()) {
            return;
        }

        if (isSupportOcr) {
            // OCR优先
            return;
        }
        // 自定义指读音频
        if (!VTBRConfigure.isUserPlayVideo()) {
            getBaseRecognizePresenter().playFingerAudio(mCurId, hitFrames);
        }

    }

    @Override
    public void onFingerDetectFail(int errorCode, String errorMessage) {
        LogUtils.d(TAG, "code: " + errorCode + "\t" + "msg:" + errorMessage);
        if(mFingerDetectListener != null) {
            mFingerDetectListener.onFingerDetectFail(errorCode, errorMessage);
        }
    }

    /**
     * Runs at most once until exit after the reflected object is built, because isSupportOcr is
     * set only then.
     */
    public void initOcrParams() {
        // An empty OCR type from the login store skips everything. If construction yields no
        // object, isSupportOcr stays false and the next call builds a new helper.
        String ocrTyp = LoginInfoStore.getOcrType(0);
        if(!TextUtils.isEmpty(ocrTyp) &&
            !isSupportOcr) {
            mOcrHook = new HookHelper("com.solvevex.OcrService");
            mOcrHook.customConstruct(mContext);
            if(mOcrHook.getObject() != null) {
                Method getMethod = mOcrHook.getMethod("initOcrParam");
                mOcrHook.invoke(getMethod);
                isSupportOcr = true;
            }
            setOcrType(ocrTyp);
        }
    }

    /**
     * ocrTyp.getClass() is String.class, so the lookup is setOcrType(String); a null type throws
     * when the OCR object exists.
     */
    public void setOcrType(String ocrTyp) {
        if(mOcrHook != null && mOcrHook.getObject() != null) {
            Method method = mOcrHook.getMethod("setOcrType", ocrTyp.getClass());
            mOcrHook.invoke(method, ocrTyp);
        }
    }

    /**
     * The listener is stored only when the OCR object exists, so call this after initOcrParams, or
     * it is ignored.
     */
    public void setIOCRListener(IOCRListener mIOCRListener) {
        if(mOcrHook != null && mOcrHook.getObject() != null) {
            this.mIOCRListener = mIOCRListener;
            Method setIocrCallback = mOcrHook.getMethod("setIocrCallback", IOCRCallback.class);
            mOcrHook.invoke(setIocrCallback, mIOCRCallback);
        }
    }

    /**
     * Forwards the listener only when the finger helper exists.
     */
    public void setIOnlineFingerDataListener(IOnlineFingerDataListener listener) {
        if(mFingerDataHelper != null) {
            mFingerDataHelper.setIOnlineFingerDataListener(listener);
        }
    }

    /**
     * Relays OCR results and errors from the reflected service to IOCRListener and turns
     * successful results into finger audio.
     */
    private IOCRCallback mIOCRCallback = new IOCRCallback() {

        @Override
        public void onOCRError(String s) {
            if(mIOCRListener != null) {
                mIOCRListener.onOCRError(s);
            }
        }

        /***
         * 返回OCR识别的结果
         *
         * @param vtOcrResult
         * @param bytes
         * @param w
         * @param h
         */
        @Override
        public void onOCRSuccess(VTOcrResult vtOcrResult, byte[] bytes, int w, int h) {
            // The listener gets a new OcrResult with frame, rects, text and text id copied from
            // the service result.
            if(mIOCRListener != null) {
                OcrResult ocrResult = new OcrResult();
                ocrResult.setFramesBean(vtOcrResult.getFramesBean());
                ocrResult.setRects(vtOcrResult.getRects());
                ocrResult.setText(vtOcrResult.getText());
                ocrResult.setTextId(vtOcrResult.getTextId());
                mIOCRListener.onOCRSuccess(ocrResult, bytes, w, h);
            }

            if (!isSupportOcr) {
                return;
            }

            // 卡片识别时不播放
            if (VTBaseConfigure.isCardRecognize()) {
                return;
            }

            // With no frame in the result, audio falls back to the hit frames at the last finger
            // position; otherwise the single OCR frame is played.
            if (vtOcrResult.getFramesBean() == null) {
                FramesBean[] frameBeans = mFingerDataHelper.getHitFrames(fingerX, fingerY, mCurPageId);
                getBaseRecognizePresenter().playFingerAudio(mCurId, frameBeans);
            } else {
                LogUtils.d(TAG, "FrameId:" + vtOcrResult.getFramesBean().getFrameId()
                        + " text : " + vtOcrResult.getText());
                FramesBean[] frameBeans = new FramesBean[1];
                frameBeans[0] = vtOcrResult.getFramesBean();
                getBaseRecognizePresenter().playFingerAudio(mCurId, frameBeans);
            }
        }

        @Override
        public void onBookRecognize(VTBRBookDataModel vtbrBookDataModel) {

        }

        @Override
        public void onBookRecognizeFail(int errorCode, String message) {

        }

        @Override
        public void onFingerError(int errorCode, String message) {

        }

        @Override
        public boolean onFingerSuccess(Point2f[] point2fs, Point2f[] point2fs1) {
            return false;
        }

    };
}

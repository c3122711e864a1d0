/*
 * Coordinates per-frame recognition. detectFrame hands each preview frame to the state-detect
 * service under a non-blocking lock; when that service asks for an upload, uploadFrame builds a
 * parameter map and recognizeImage2 sends the frame through the cloud service. Each asynchronous
 * result has a page part (brs) and a finger part (fds). handleBrsResult updates book and
 * repository ids, location data and the finger flag, while handleFdsResult locates the predicted
 * fingertip and adds the offset, and both feed state back to the state-detect service and the
 * callbacks. initServices must run first, because both native services stay null until then and
 * their users skip work.
 */
package com.dravaren.basesdk;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravaren.basesdk.api.BrsRecognizeCallback;
import com.dravaren.basesdk.api.FingerDebugCallback;
import com.dravaren.basesdk.api.FingerDetectCallback;
import com.dravaren.basesdk.api.IStateDetectListener;
import com.dravaren.basesdk.recognize.alg.AlgContext;
import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.CardInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.RecognizeCallback;
import com.dravaren.basesdk.service.basecloud.entity.BookResourceLibraryInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.basesdk.service.loc.IAlgLocNativeService;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;
import com.dravaren.basesdk.service.statedetect.IAlgStateDetectService;
import com.dravaren.basesdk.service.statedetect.UploadInfo;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.utils.DeviceConfig;
import com.dravaren.vtloginsdk.utils.DeviceUtils;
import com.dravaren.vtloginsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 *recognize service controller,connect detect service and cloud service
 */
public class RecognizeController implements RecognizeService {


    private static final String TAG = "b";
    /**
     * detectFrame uses tryLock, so a frame that arrives while another is still being processed is
     * dropped instead of queued.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private IAlgLocNativeService locService;
    private IAlgStateDetectService stateDetectService;
    /**
     * This is the last frame whose page result was accepted, together with its parameter map;
     * retryUpload resends exactly this pair.
     */
    private byte[] lastImage;
    private HashMap<String, String> lastParams;
    private BrsRecognizeCallback brsCallback;
    private FingerDetectCallback fingerCallback;
    private FingerDebugCallback fingerDebugCallback;
    private IStateDetectListener stateListener;

    /**
     * This is set when a page upload (index 1 or 3) is sent. handleBrsResult ignores any response
     * whose reported time is earlier, so an old page result cannot overwrite a newer one.
     */
    private long lastRecognizeTime = 0;
    /**
     * This holds the last fingertip prediction; every upload sends it, and only a successful
     * finger result changes it.
     */
    private float lastPreX;
    private float lastPreY;

    /**
     * This offset is added to every located point before it reaches the finger callback.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    //是否使能指读
    private boolean fingerReadEnabled = true;
    /**
     * isFingerEnabled recomputes the first two flags on each call; fingerDetectEnabled is cleared
     * by updateFingerFlag and forced back to true by initServices or by the explain modes checked
     * in isFingerEnabled.
     */
    private boolean fingerSupported = false;
    private boolean fingerDetectEnabled = true;
    private boolean pendingReinit = false;


    // book选择列表
    private List<BookResourceLibraryInfoEntity> repoList;
    /**
     * -1 means unset. bookId follows recognition results and setBookId. selectedBookId is set only
     * by selectBook or card mode, and when it is set it replaces bookId in the upload parameters.
     */
    private int bookId = -1;
    private int selectedBookId = -1;
    private int repoId = -1;
    private int lastRepoId = -1;
    /**
     * This value is sent as bookIdFrom. selectBook sets it to 1; after that first upload it
     * becomes 1 or 0 from sourceFlag.
     */
    private int bookIdSource = 0;
    private Gson gson = new Gson();
    private boolean sourceFlag = false;


    public static final String debugDirPath =
            Environment.getExternalStorageDirectory().getPath() + "/ocr-debug";



    @Override
    public void retryUpload() {// upload the last successfully recognized frame again
        // Nothing is resent until a page result has been accepted. The original map, including its
        // index, is reused, so a page retry also refreshes lastRecognizeTime.
        if (lastImage != null && lastParams != null) {
            recognizeImage2(lastImage, lastParams);
        }
    }

    @Override
    public void setBookId(final int bookId) {
        this.bookId = bookId;
        // If repoList is null or has no entry for this book, findRepoId returns the current
        // repoId, so repoId stays unchanged.
        repoId = findRepoId(bookId);
    }

    private void applyBookId(final int bookId) {
        selectedBookId = bookId;
        repoId = findRepoId(bookId);
        // Unlike setBookId, choosing a book also re-initializes state detection, so frames
        // analysed for the previous book are not uploaded with the new id.
        reset();
    }

    @Override
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void setSourceFlag(boolean seen) {
        sourceFlag = seen;
    }

    @Override
    public void setBrsCallback(BrsRecognizeCallback callback) {
        brsCallback = callback;
    }

    @Override
    public void setFingerCallback(FingerDetectCallback callback) {
        fingerCallback = callback;
    }

    @Override
    public void setStateListener(final IStateDetectListener stateDetectListener) {
        stateListener = stateDetectListener;
    }

    @Override
    public void detectFrame(final byte[] rotatedPreview) {
        if (!lock.tryLock()) {
            //lock failed,skip this frame
            return;
        }
        if (stateDetectService != null) {
            // The finger flag depends on LoginInfoStore and on earlier results, so it is pushed
            // again before every frame.
            stateDetectService.updateFingerSupportFlag(isFingerEnabled());
            UploadInfo info = stateDetectService.detectFrame(rotatedPreview);
            if(stateListener != null) {
                // uploadDst 1 or 3 includes page recognition and is reported as 1; 2 (finger only)
                // and 0 (no upload) are reported as 0.
                if(info.uploadDst == 1 || info.uploadDst ==3) {
                    stateListener.onStateDetectResult(1);
                } else {
                    stateListener.onStateDetectResult(0);
                }
            }
            if (info.uploadDst != 0) {
                uploadFrame(info);
            }
        }
        lock.unlock();
    }

    @Override
    public void initParams() {
        if (stateDetectService != null){
            stateDetectService.updateFingerSupportFlag(isFingerEnabled());
        }

        // Both services receive the same preview size, so state detection and location work in one
        // coordinate space.
        final int width = DeviceConfig.get().getPreviewWidth();
        final int height = DeviceConfig.get().getPreviewHeight();
        if (stateDetectService != null) {
            stateDetectService.initParams(width, height,
                    DeviceConfig.get().getRoiX(), DeviceConfig.get().getRoiY(),
                    DeviceConfig.get().getRoiWidth(), DeviceConfig.get().getRoiHeight(),
                    isFingerEnabled() ? 1 : 0,
                    DeviceConfig.get().isHandleEdge() ? 1 : 0,
                    DeviceConfig.get().isProposeHand() ? 1 : 0,
                    DeviceConfig.get().getFingerDelay(),
                    DeviceConfig.get().getFrontGap(), DeviceConfig.get().getCoverGap(), DeviceConfig.get().getUploadGap());
        }

        if (locService != null) {
            locService.initParams(DeviceConfig.get().getCloudParams(),
                    DeviceConfig.get().getNormalImageParams(),
                    DeviceConfig.get().getHighImageParams(),
                    width, height);
        }
    }

    private void uploadFrame(final UploadInfo info) {
        // Card mode runs first because it can overwrite bookId and selectedBookId, and those ids
        // go into the parameters below.
        applyCardMode();
        int uploadDst = info.uploadDst;

        HashMap<String, String> params = new HashMap<>();
        params.put("algContext", info.algContextJson);
        params.put("dstate", "" + info.dState);
        params.put("doLocation", String.valueOf(isFingerEnabled()));
        params.put("device", DeviceUtils.getDeviceBrand());
        // recognizeImage2 parses index back from this map, both to timestamp page uploads and to
        // choose which callbacks fail.
        params.put("index", "" + uploadDst);
        params.put("imageRows", "" + info.height);
        params.put("imageCols", "" + info.width);
        // For example, with sourceFlag false, selectBook(42) makes the next upload send bookId=42
        // and bookIdFrom=1; later uploads send bookIdFrom=0.
        if (selectedBookId != -1) {
            params.put("bookId", "" + selectedBookId);
            params.put("bookIdFrom", "" + bookIdSource);
            bookIdSource = (sourceFlag) ? 1 : 0;
        }else {
            params.put("bookId", "" + (bookId));
        }
        if (LoginInfoStore.isMixImage()){
            // repoId is sent only in mix-image mode, and it may still be -1 if no repository is
            // known.
            params.put("repoId","" + repoId);
        }
        recognizeImage2(info.imgData, params);
    }

    private void applyCardMode(){
        if (stateDetectService != null) {
            if (LoginInfoStore.isCardRecognize()) {
                // In card mode the card group id replaces both book ids, so each upload reports it
                // as the selected book.
                bookId = LoginInfoStore.getCardGroupId();
                selectedBookId = LoginInfoStore.getCardGroupId();
                stateDetectService.setCardMode(1);
            } else {
                stateDetectService.setCardMode(0);
            }
        }
    }

    @Override
    public int[] getAvailableFDFrameIndexes(float[][] locPoints, int[] locRecs, float preX, float preY) {
        // These calls return null when the location service has not been initialized or has been
        // released.
        return locService != null ? locService.getAvailableFDFrameIndexes(locPoints, locRecs, preX, preY) : null;
    }

    @Override
    public HitResult getAvailableFDHitResult(float preX, float preY, final int frameIndex,float offsetX, boolean isLight) {
        return locService != null ? locService.getAvailableFDHitResult(preX,preY, frameIndex,offsetX,isLight) : null;
    }

    @Override
    public void getBookInfo(String barcode, BookInfoCallback callback) {
        IBaseCloudService cloudService =
                (IBaseCloudService) VTServiceManager.getService(IBaseCloudService.class);
        cloudService.getBookInfo(barcode, callback);
    }

    @Override
    public void getCardInfo(String id, int module,CardInfoCallback callback) {
        IBaseCloudService cloudService =
                (IBaseCloudService) VTServiceManager.getService(IBaseCloudService.class);
        cloudService.getCardInfo(id, module,callback);
    }



    @Override
    public void setRepoId(int repoId){
        this.repoId = repoId;
    }

    private void recognizeImage2(final byte[] image, final HashMap<String, String> params) {
        // The index must be present and numeric: a missing key throws NullPointerException, and a
        // non-number throws NumberFormatException.
        final int index = Integer.parseInt(Objects.requireNonNull(params.get("index")));
        if (index == 1 || index == 3) {
            // The timestamp is taken before the request is sent, so responses to earlier page
            // uploads that arrive later fail the time check in handleBrsResult.
            lastRecognizeTime = System.currentTimeMillis();
        }
        IBaseCloudService cloudService =
                (IBaseCloudService) VTServiceManager.getService(IBaseCloudService.class);
        cloudService.recognizeImage(image, params, lastPreX, lastPreY, new RecognizeCallback() {
            @Override
            public void onRecognizeSuccess(RecognizeEntity recognizeEntity, long time, long serverTime) {
                // The frame is kept for retryUpload only when the page part was accepted.
                if (handleBrsResult(recognizeEntity.getBrs(), time, serverTime)) {
                    lastImage = image;
                    lastParams = params;
                }
                // The finger part is processed whatever the outcome of the page part.
                handleFdsResult(recognizeEntity.getFds(), serverTime, image, index);
            }

            @Override
            public void onRecognizeFail(int code, String msg) {
                // The index decides which consumers hear of a failure. Page failures push (-1, -1)
                // to clear the page state, finger failures clear the finger state, and index 3
                // does both. Any other index is ignored.
                switch (index) {
                    case 1:
                        if (brsCallback != null) {
                            brsCallback.onBrsRecognizeFail(code, msg, -1);
                        }
                        pushBrsState(-1, -1);
                        break;
                    case 2:
                        if (fingerCallback != null) {
                            fingerCallback.onFingerDetectFail(code, msg);
                        }
                        pushFdsState(-1, -1);
                        break;
                    case 3:
                        if (brsCallback != null) {
                            brsCallback.onBrsRecognizeFail(code, msg, -1);
                        }
                        if (fingerCallback != null) {
                            fingerCallback.onFingerDetectFail(code, msg);
                        }
                        pushFdsState(-1, -1);
                        pushBrsState(-1, -1);
                        break;
                }
            }
        });
    }

    private void pushBrsState(int bookId, int pageId) {
        if (stateDetectService == null) {
            return;
        }
        // The native service takes ids as strings, and "-1", "-1" stands for no recognized page.
        stateDetectService.updateBrsState(bookId + "", pageId + "");
    }

    private void pushBrsState(int bookId, int pageId, int state) {
        if (stateDetectService == null) {
            return;
        }
        LogUtils.d(TAG, "" + state);
        // This overload also passes the state parsed from the result's algContext.
        stateDetectService.updateBrsState(bookId + "", pageId + "", state);
    }

    private void pushFdsState(float x, float y) {
        if (stateDetectService == null) {
            return;
        }
        // The cast drops the fractional part, so 12.7 is sent as 12; -1 stays -1, meaning no
        // finger.
        stateDetectService.updateFdsState((int) x, (int) y);
    }

    private boolean handleBrsResult(RecognizeEntity.BrsBean brsBean, long time, long recognizeTime) {
        if (time < lastRecognizeTime) {
            return false;
        }
        if (brsBean == null) {
            return false;
        }
        if (brsBean.getCode() != 0) {
            int brsId = -1;
            if(brsBean.getData() != null) {
                // A failed result still reports baseBookId when it is positive; otherwise it
                // reports -1.
                brsId = brsBean.getData().getBaseBookId() > 0 ? brsBean.getData().getBaseBookId() : brsId ;
            }
            if (brsCallback != null) {
                brsCallback.onBrsRecognizeFail(brsBean.getCode(), brsBean.getMsg(), brsId);
            }
            pushBrsState(-1, -1);
            return false;
        }

        // Location data is unpacked before the callbacks run, so the next locPoint uses this
        // page's layout.
        unpackLocation(brsBean);
        updateFingerFlag(brsBean);
        if (brsBean.getData() != null && brsBean.getData().getPage() != null) {
            bookId = brsBean.getData().getPage().getBookId();
            if (brsBean.getData().getBook() != null) {
                // The repository list is replaced even with null, while repoId changes only when a
                // current repository is present.
                repoList = brsBean.getData().getBook().getRepos();
                if(brsBean.getData().getBook().getCurrentRepo() != null) {
                    repoId = brsBean.getData().getBook().getCurrentRepo().getId();
                }
            }
        }
        // This block calls getData and getPage without null checks, and parsing algContext can
        // fail, so any exception falls back to pushing ids without a state.
        try{
            if (TextUtils.isEmpty(brsBean.getData().getAlgContext())) {
                pushBrsState(brsBean.getData().getPage().getBookId(), brsBean.getData().getPage().getPageId());
            }else {
                String ctxJson = brsBean.getData().getAlgContext();
                AlgContext ctx = gson.fromJson(ctxJson,AlgContext.class);
                if (ctx != null) {
                    pushBrsState(brsBean.getData().getPage().getBookId(), brsBean.getData().getPage().getPageId(), ctx.getState());
                } else {
                    pushBrsState(brsBean.getData().getPage().getBookId(), brsBean.getData().getPage().getPageId());
                }
            }
        }catch (Exception e){
            if (brsBean.getData() != null && brsBean.getData().getPage() != null) {
                pushBrsState(brsBean.getData().getPage().getBookId(), brsBean.getData().getPage().getPageId());
            }
            LogUtils.e(TAG, e.getLocalizedMessage());
        }

        if (brsCallback != null) {
            // The callback receives the server's total recognition time from the performance block
            // and the call's serverTime.
            long total = brsBean.getData().getPerformance().getRecognitionTotal();
            brsCallback.onBrsRecognizeSuccess(brsBean, total, recognizeTime);
        }
        return true;
    }

    private void handleFdsResult(RecognizeEntity.FdsBean fdsBean, long recognizeTime, byte[] image,int index) {
        if (fdsBean == null) {
            return;
        }
        // Finger success is code 200, while page success above is code 0.
        if (fdsBean.getCode() != 200) {
            pushFdsState(-1, -1);
            if (fingerCallback != null) {
                fingerCallback.onFingerDetectFail(fdsBean.getCode(), fdsBean.getMsg());
            }
            return;
        }
        int state = fdsBean.getState();
        // Only state 1 goes on to location: state 2 is reported as multiple fingers, and every
        // other state as a detect error.
        if(fdsBean.getState() == 2){
            pushFdsState(-1, -1);
            if (fingerCallback != null) {
                fingerCallback.onFingerDetectFail(2,"multiple fingers");
            }
            return;
        } else if (fdsBean.getState() != 1) {
            pushFdsState(-1, -1);
            if (fingerCallback != null) {
                fingerCallback.onFingerDetectFail(-1,"detect error");
            }
            return;
        }
        RecognizeEntity.FdsBean.PredictionBean predictionBean = fdsBean.getPrediction();
        if (predictionBean == null) {
            return;
        }
        // The prediction is stored before location, so the next upload carries it even when
        // locService is null.
        lastPreX = predictionBean.getX();
        lastPreY = predictionBean.getY();
        pushFdsState(lastPreX, lastPreY);
        Point2f[] points = {
                new Point2f(predictionBean.getX(), predictionBean.getY())
        };
        if (locService == null) {
            return;
        }
         // Each located point is shifted by the offset; for example (100, 50) with offset (10, -5)
         // becomes (110, 45). If locPoint returns null, the callback receives null locations.
         Point2f[] locs = locService.locPoint(points);
        if (locs != null) {
            for (Point2f loc : locs) {
                LogUtils.v("fdoffset", "offset=" + offsetX + ", " + offsetY);
                loc.x = loc.x + offsetX;
                loc.y = loc.y + offsetY;
            }
        }
        if (fingerCallback != null) {
            fingerCallback.onFingerDetectSuccess(points, locs);
        }
    }

    private void unpackLocation(RecognizeEntity.BrsBean brsBean) {
        if (brsBean.getData() == null) {
            return;
        }
        String locationData = brsBean.getData().getLocationData();
        if (locService != null) {
            // The location data is passed on even when it is null.
            locService.locUnpack(locationData);
        }
    }

    @Override
    public void setLocHotSpot(float[][] locPoints, int[] locRecs) {
        // Reading the field into a local variable means that a release() between the check and the
        // call cannot turn it into a null dereference.
        IAlgLocNativeService locService = this.locService;
        if(locService != null) {
            locService.setLocHotSpot(locPoints,locRecs);
        }
    }

    private void updateFingerFlag(final RecognizeEntity.BrsBean brsBean) {
        if (brsBean.getData() == null) {
            return;
        }
        if (brsBean.getData().getBook() == null) {
            return;
        }
        int type = brsBean.getData().getBook().getResourceType();
        if (!LoginInfoStore.isCardRecognize()) {
            // Resource type 1 turns finger detection off and any other type turns it on; card mode
            // leaves the flag untouched.
            fingerDetectEnabled = type != 1;
        }
        if (stateDetectService != null){
            stateDetectService.updateFingerSupportFlag(isFingerEnabled());
        }
    }

    @Override
    public boolean isFingerEnabled() {

        // The explain modes and the global switch force the detect flag back to true, overriding
        // updateFingerFlag. The method also rewrites the fields it reads, and it returns true only
        // when reading is enabled, the device supports fingers, detection is on and fingerDdEnable
        // is set.
        if (LoginInfoStore.isVTExplain() || LoginInfoStore.isGLExplain() || LoginInfoStore.isNoExplain() || VTBaseConfigure.fingerFaEnable){
            fingerDetectEnabled = true;
        }
        fingerReadEnabled = LoginInfoStore.isFingerReadEnable() || LoginInfoStore.isHighFingerEnable();

        fingerSupported = DeviceConfig.get().isSupportFinger();
        return fingerReadEnabled && fingerSupported && fingerDetectEnabled && VTBaseConfigure.fingerDdEnable;
    }
    @Override
    public void reset() {
        pendingReinit = true;
        if (stateDetectService != null) {
            // Callers are not notified; the state-detect service simply starts over on later
            // frames.
            stateDetectService.reInit();
        }
    }
    private int findRepoId(int bookId) {
        if (repoList == null) {
            return repoId;
        }
        // The first matching entry wins. For example, with [{bookId 7, id 3}], findRepoId(7)
        // returns 3 and findRepoId(8) returns the current repoId.
        for (BookResourceLibraryInfoEntity book : repoList) {
            if (book.getBookId() == bookId) {
                return book.getId();
            }
        }
        return repoId;
    }
    @Override
    public void selectBook(int bookId) {
        // This is set before applyBookId, so the next upload reports the book as chosen by the
        // user.
        bookIdSource = 1;
        applyBookId(bookId);
    }

    @Override
    public void release() {
        // Only the references are dropped; the callbacks stay registered, and detectFrame does
        // nothing until initServices runs again.
        stateDetectService = null;
        locService = null;
    }

    @Override
    public void initServices() {
        // The detect flag is restored here, so a book of resource type 1 from a previous session
        // does not keep finger detection off.
        fingerDetectEnabled = true;
        stateDetectService = (IAlgStateDetectService) VTServiceManager.getService(IAlgStateDetectService.class);
        locService = (IAlgLocNativeService) VTServiceManager.getService(IAlgLocNativeService.class);
    }
}

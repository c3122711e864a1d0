/*
 * Loads finger-reading frame data for book pages or card images, from local storage or the cloud
 * service, and keeps it keyed by page or image id. It then registers the current page's frame
 * shapes with the base SDK as hot spots. Each load rebuilds the per-instance frame map; book loads
 * also refresh the static FA map from the stored FA data. The load then calls
 * getHitFrames(pageId), which sends the page's FA shapes when isSupportFa is on and that page has
 * FA frames, and the regular shapes otherwise. getHitFrames(x, y, pageId) asks the SDK for hit ids
 * at a point, using detectMode, thre and multiFramesFlag, and maps them back to the page's frames.
 * Online loads finish in callbacks and report start, failure and success to the optional listener.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.VTServiceManager;
import com.dravaren.basesdk.service.base.book.BookFingerData;
import com.dravaren.basesdk.service.base.book.CardFingerData;
import com.dravaren.basesdk.service.base.book.FaFingerData;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.callback.CardFingerFrameCallback;
import com.dravaren.basesdk.service.basecloud.callback.GetBookFingerDataCallback;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;
import com.dravaren.vtbrsdk.listener.IOnlineFingerDataListener;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/*
*   4：垂直方向偏上
*   3：任意方向
*   1：垂直方向
*   0：不返回近邻
* */
public class FingerDataHelper {
    private static final String TAG = FingerDataHelper.class.getSimpleName();
    /**
     * Frames per page id for book loads, or per image id for card loads. It is null until the
     * first load; later loads clear and refill the same map rather than replacing it.
     */
    private @Nullable  SparseArray<List<FramesBean>> mFingerFrames;
    private IOnlineFingerDataListener mIOnlineFingerDataListener;
    /**
     * Static, so the FA data and its per-page map are shared by every instance. Each constructor
     * drops the data and empties the map, which discards whatever another instance loaded.
     */
    private static FaFingerData faFingerData;
    /**
     * Filled from faFingerData by loadFaFrames and read through getmFaFingerFrames.
     */
    private static SparseArray<List<FramesBean>> mFaFingerFrames;
    /**
     * Code from FingerDetectMode passed to the SDK hit query. Any value other than Hit's code
     * makes getAvailableFDFrameIDs sort the neighbour results.
     */
    private int detectMode;
    /**
     * Threshold passed to the hit query together with detectMode; the no-argument constructor sets
     * 0.04.
     */
    private float thre;
    private boolean multiFramesFlag = false;
    /**
     * Makes both getHitFrames methods read FA frames instead of regular ones; set through
     * isSupportFa.
     */
    private boolean isSupportFa = false;
    /**
     * Taken only by loadFingerFrames; card loads run without it.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Resets the shared static FA state, as the no-argument constructor also does.
     */
    public FingerDataHelper(int detectMode,float thre) {
        this.detectMode = detectMode;
        this.thre = thre;
        if (faFingerData != null)
            faFingerData = null;
        if (mFaFingerFrames != null)
            mFaFingerFrames.clear();


    }

    /**
     * Defaults to the NearByAbove mode and a 0.04 threshold.
     */
    public FingerDataHelper() {
        this.detectMode = FingerDetectMode.NearByAbove.getCode();
        this.thre = 0.04f;
        if (faFingerData != null)
            faFingerData = null;
        if (mFaFingerFrames != null)
            mFaFingerFrames.clear();
    }

    /**
     * Returns an empty array for a null PointFrame or one without shapes. Otherwise it passes the
     * shapes, their types and the point to the SDK and returns the frame indexes it gives back.
     */
    private int[] getAvailableFDFrameIDs(PointFrame shape, float x, float y) {
        int[] frameIDs = new int[0];
        if (shape == null)
            return frameIDs;
        float[][] shapes = shape.getShapes();
        if (shapes == null || shapes.length == 0) {
            LogUtils.e(TAG, "shapes is invalid");
            return frameIDs;
        }
        return VTBaseSDKManager.getInstance().getAvailableFDFrameIndexes(shapes, shape.getTypes(), x, y);
    }

    private int[] getAvailableFDFrameIDs(float x, float y) {
        HitResult hitResult = VTBaseSDKManager.getInstance().getAvailableFDHitResult(x, y, detectMode, this.thre,multiFramesFlag);
        // A non-negative HitId is a direct hit, returned alone before any neighbour handling.
        if (hitResult.HitId >= 0)
            return new int[]{hitResult.HitId};

        // In neighbour modes, a bubble sort orders the three parallel arrays together by ascending
        // distance, so HitIdseq ends nearest-first. A swap in HitIdseq or HitInnb is skipped where
        // that array is shorter than the distance array. Example: distances [0.3, 0.1] with ids
        // [5, 2] become [0.1, 0.3] with ids [2, 5].
        if (detectMode != FingerDetectMode.Hit.getCode()){
            int[] HitIdseq = hitResult.HitIdseq;
            int[] HitInnb = hitResult.HitInnb;
            float[] HitNbdist = hitResult.HitNbdist;

            // Any missing array gives null, which getHitFrames treats as no hit.
            if (HitIdseq == null || HitInnb == null || HitNbdist == null){
                return null;
            }
            int len = HitNbdist.length;
            for (int i = 0; i < len - 1; i++){
                for (int j = 0; j < len - i - 1; j++){
                    if (HitNbdist[j] > HitNbdist[j+1]){
                        float tmp = HitNbdist[j];
                        HitNbdist[j] = HitNbdist[j+1];
                        HitNbdist[j+1] = tmp;

                        if (j+1 < HitIdseq.length){
                            int tmp2 = HitIdseq[j];
                            HitIdseq[j] = HitIdseq[j+1];
                            HitIdseq[j+1] = tmp2;
                        }

                        if (j+1 < HitInnb.length){
                            int tmp2 = HitInnb[j];
                            HitInnb[j] = HitInnb[j+1];
                            HitInnb[j+1] =tmp2;
                        }
                    }
                }
            }

            // Logs each sorted entry with its HitInnb and distance values.
            for (int k = 0; k < HitIdseq.length; k++){
                StringBuilder str = new StringBuilder();
                str.append("i：").append(k)
                        .append(" hitIdseq = ").append(HitIdseq[k])
                        .append("  hitInnb = ").append(HitInnb[k])
                        .append("  hitNbdist = ").append(HitNbdist[k])
                        .append("\n");
                LogUtils.d(TAG,str.toString());
            }
        }

        // The sort ran in place, so in neighbour modes this is the nearest-first order. In Hit
        // mode with no direct hit, it is the SDK's array as given, possibly null.
        int[] frameIDs = hitResult.HitIdseq;
        return frameIDs;
    }

    /**
     * Maps a touch point on pageId to frame beans, reading the FA map when isSupportFa is set and
     * the regular map otherwise. Returns null when that map or page has no frames, or when the
     * query finds no ids.
     */
    @Nullable
    public FramesBean[] getHitFrames(float x, float y, int pageId) {
        LogUtils.d(TAG,"x=" + x + ", y=" + y + ", pageId=" + pageId);
        if (isSupportFa){
            if (mFaFingerFrames == null || mFaFingerFrames.size() == 0){
                return null;
            }
        }else {
            if (mFingerFrames == null || mFingerFrames.size() == 0) {
                return null;
            }
        }

        List<FramesBean> frames;
        if (isSupportFa) {
            frames = mFaFingerFrames.get(pageId);
        }else {
            frames = mFingerFrames.get(pageId);
        }
        if (frames == null || frames.size() == 0)
            return null;

        getPointFrame(frames);

        int[] index = getAvailableFDFrameIDs(x, y);
        if (index == null || index.length == 0) {
            return null;
        }
        LogUtils.d(TAG,"index.length=" + index.length);
        // The result has one slot per returned id, in the same order. A slot whose id is past the
        // end of the page's frame list stays null. Each found bean gets its id stored through
        // setIndex, which changes the bean held in the map itself.
        FramesBean[] fBeans = new FramesBean[index.length];
        for (int i = 0; i < index.length; i++) {
            if (frames.size() > index[i]) {
                fBeans[i] = frames.get(index[i]);
                fBeans[i].setIndex(index[i]);
                if (fBeans[i] == null){
                    LogUtils.d(TAG,"frameIDs["+i+"] = " +index[i] + " , frames[" + i + "] == null");
                }
            }else {
                LogUtils.d(TAG,"frameIDs["+i+"] = " +index[i]);
            }
        }
        return fBeans;
    }

    /**
     * Reads only the regular map, never the FA one; returns null before any load or for an unknown
     * page.
     */
    public List<FramesBean> getFrames(int pageId) {
        if (mFingerFrames == null)
            return null;
        return mFingerFrames.get(pageId);
    }

    /**
     * Only stored here, so it takes effect from the next point query; hot spots already installed
     * are not resent.
     */
    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public void setThre(float thre) {
        this.thre = thre;
    }

    public void setMultiFramesFlag(boolean multiFramesFlag) {
        this.multiFramesFlag = multiFramesFlag;
    }

    /**
     * Installs hot spots for pageId. The listener first receives both the FA and the regular frame
     * list for the page. FA shapes are then sent if getFaHitFrames succeeds; otherwise the regular
     * page's shapes are sent, provided every frame has a position and at least one shape point.
     */
    public void getHitFrames(int pageId) {
        if(mIOnlineFingerDataListener != null) {
            SparseArray<List<FramesBean>> mFaFingerFrames = FingerDataHelper.getmFaFingerFrames();
            List<FramesBean> faFramesBeans = null;
            if(mFaFingerFrames != null)
                faFramesBeans = mFaFingerFrames.get(pageId);
            List<FramesBean> fingerFramesBeans = null;
            if(mFingerFrames != null)
                fingerFramesBeans = mFingerFrames.get(pageId);
            mIOnlineFingerDataListener.onHandleFingerFrameDataToFaFrameData(pageId, faFramesBeans, fingerFramesBeans);
        }
        // After an FA success, the regular frames are neither reported through onFrameData nor
        // sent.
        if (getFaHitFrames(pageId))
            return;
        if (mFingerFrames == null) {
            return;
        }

        List<FramesBean> frames = mFingerFrames.get(pageId);
        // Called even when the page has no frames, with null.
        if(mIOnlineFingerDataListener != null)
            mIOnlineFingerDataListener.onFrameData(pageId, frames);
        if (frames == null) {
            return;
        }

        PointFrame pointFrame = getPointFrame(frames);
        if (pointFrame == null){
            return;
        }

        float[][] shapes = pointFrame.getShapes();
        if(shapes == null || shapes.length == 0){
            LogUtils.e(TAG,"shapes is invalid");
            return;
        }
        LogUtils.e(TAG,"setLocHotSpot shapesize = " + shapes.length + " , typesize = " + pointFrame.getTypes().length);
        // Shapes and types go over as parallel arrays, one entry per frame in list order.
        VTBaseSDKManager.getInstance().setLocHotSpot(shapes, pointFrame.getTypes());
        LogUtils.e(TAG,"setLocHotSpotEnd");
    }

    /**
     * Returns true only after sending FA shapes for the page; any false return lets the caller
     * fall back to regular frames.
     */
    private boolean getFaHitFrames(int pageId) {
        if (!isSupportFa) {
         return false;
        }
        if (mFaFingerFrames == null) {
            return false;
        }

        List<FramesBean> frames = mFaFingerFrames.get(pageId);

        if (frames == null) {
            return false;
        }

        PointFrame pointFrame = getFaPointFrame(frames);
        if (pointFrame == null){
            return false;
        }

        float[][] shapes = pointFrame.getShapes();
        if(shapes == null || shapes.length == 0){
            LogUtils.e(TAG,"shapes is invalid");
            return false;
        }
        LogUtils.e(TAG,"setLocHotSpot shapesize = " + shapes.length + " , typesize = " + pointFrame.getTypes().length);
        VTBaseSDKManager.getInstance().setLocHotSpot(shapes, pointFrame.getTypes());
        LogUtils.e(TAG,"setLocHotSpotEnd");
        return true;
    }

    /**
     * Flattens each frame's outline into x,y pairs, so the points (1,2), (3,4), (5,6) become
     * [1,2,3,4,5,6]; types[i] is that frame's shape type. Any frame without a position or shape
     * points makes the whole result null.
     */
    private @Nullable
    PointFrame getFaPointFrame(List<FramesBean> frames) {
        if (frames == null || frames.size() == 0)
            return null;
        PointFrame pointFrame = new PointFrame();
        //设置shapes数组大小
        float[][] shapes = new float[frames.size()][];
        int[] types = new int[frames.size()];
        //循环添加point
        for (int i = 0; i < frames.size(); i++) {
            FramesBean.PositionBean position = frames.get(i).getPosition();
            if (position == null)
                return null;
            List<FramesBean.Shape> shapeList = position.getShape();
            if (shapeList == null || shapeList.size() == 0)
                return null;
            shapes[i] = new float[shapeList.size() * 2];
            //循环地区的点
            for (int j = 0; j < shapeList.size(); j++) {
                shapes[i][j * 2] = shapeList.get(j).getX();
                shapes[i][j * 2 + 1] = shapeList.get(j).getY();
            }
            types[i] = position.getShapeType();
        }
        pointFrame.setShapes(shapes);
        pointFrame.setTypes(types);
        return pointFrame;
    }

    /**
     * Same flattening as getFaPointFrame, applied to regular frames.
     */
    @Nullable
    private PointFrame getPointFrame(List<FramesBean> frames) {
        if (frames == null || frames.size() == 0)
            return null;
        PointFrame pointFrame = new PointFrame();
        //设置shapes数组大小
        float[][] shapes = new float[frames.size()][];
        int[] types = new int[frames.size()];
        //循环添加point
        for (int i = 0; i < frames.size(); i++) {
            FramesBean.PositionBean position = frames.get(i).getPosition();
            if (position == null)
                return null;
            List<FramesBean.Shape> shapeList = position.getShape();
            if (shapeList == null || shapeList.size() == 0)
                return null;
            shapes[i] = new float[shapeList.size() * 2];
            //循环地区的点
            for (int j = 0; j < shapeList.size(); j++) {
                shapes[i][j * 2] = shapeList.get(j).getX();
                shapes[i][j * 2 + 1] = shapeList.get(j).getY();
            }
            types[i] = position.getShapeType();
        }
        pointFrame.setShapes(shapes);
        pointFrame.setTypes(types);
        return pointFrame;
    }

    public void setIOnlineFingerDataListener(IOnlineFingerDataListener listener) {
        mIOnlineFingerDataListener = listener;
    }

    /**
     * Stores this book's FA data in the shared static field before loading frames, so
     * loadFingerFrames can rebuild the FA map from it. Returns false when the book JSON is missing
     * or the lock is already held.
     */
    public boolean loadLocalFingerData(Context context, int bookId, int pageId) {
        faFingerData = LocalBookDataHelper.updateFaData(context, bookId);
        return loadFingerFrames(LocalBookDataHelper.loadBookFingerJson(context, bookId), pageId);
    }

    /**
     * Keys frames by image id and leaves FA data untouched.
     */
    public boolean loadLocalCardFingerData(Context context, int bookId, int pageId) {
        return loadCardFingerFrames(LocalCardDataHelper.loadCardFingerJson(context, bookId), pageId);
    }

    /**
     * Returns false without changing state when there is no data or the lock is held, including by
     * this thread. Otherwise, under the lock, it rebuilds the map, refreshes the FA map and
     * installs hot spots for pageId. For duplicate page ids the last page's frames win, because
     * SparseArray.put replaces the entry.
     */
    private boolean loadFingerFrames(BookFingerData bookFingerData, int pageId) {
        if (bookFingerData == null)
            return false;

        if(lock.isLocked())
            return false;

        lock.lock();
        try {
        if (mFingerFrames != null) {
            mFingerFrames.clear();
        } else {
            mFingerFrames = new SparseArray<>();
        }
        for (BookFingerData.PagesBean pagesBean: bookFingerData.getPages()) {
            mFingerFrames.put(pagesBean.getPageId(), pagesBean.getFrames());
        }
        // FA frames are reloaded before getHitFrames so that the FA-or-regular choice sees this
        // book's FA pages; when no FA data is loaded, the previous FA map stays.
        loadFaFrames(pageId);
        getHitFrames(pageId);
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Unlike loadFingerFrames, this runs without the lock and does not reload FA frames; pageId is
     * looked up among image ids.
     */
    private boolean loadCardFingerFrames(CardFingerData cardFingerData, int pageId) {
        if (cardFingerData == null)
            return false;
        if (mFingerFrames != null) {
            mFingerFrames.clear();
        } else {
            mFingerFrames = new SparseArray<>();
        }
        for (CardFingerData.ImagesBean imagesBean: cardFingerData.getImages()) {
            mFingerFrames.put(imagesBean.getImageId(),imagesBean.getFrames());
        }
        getHitFrames(pageId);
        return true;
    }

    static public FaFingerData getFaFingerData() {
        return faFingerData;
    }

    /**
     * Switches between FA and regular frames. Hot spots are reinstalled only for a positive
     * pageNum, so 0 changes the flag alone.
     */
    public void isSupportFa(boolean flag, int pageNum) {
        this.isSupportFa = flag;
        if (pageNum > 0)
            getHitFrames(pageNum);
    }

    /**
     * Returns false and keeps the current map when no FA data is loaded.
     */
    private boolean loadFaFrames(int pageId) {
        if (faFingerData == null)
            return false;
        if (mFaFingerFrames != null) {
            mFaFingerFrames.clear();
        } else {
            mFaFingerFrames = new SparseArray<>();
        }
        for (FaFingerData.PagesBean pagesBean:faFingerData.getPages()) {
            mFaFingerFrames.put(pagesBean.getPageId(),pagesBean.getFrames());
        }
        return true;
    }

    /**
     * 加载线上点读数据
     */
    public boolean loadOnlineCardFingerData(int cardId, int pageId) {
        // Returns true as soon as the request is sent. The callback wraps the single returned
        // image in a CardFingerData and loads it before reporting success.
        LogUtils.d(TAG, "loadOnlineFinger start");
        if (mIOnlineFingerDataListener != null)
            mIOnlineFingerDataListener.onLoadOnlineFingerStart();
        VTServiceManager.getService(IBaseCloudService.class)
                .getCardFingerFrame(cardId, pageId,new CardFingerFrameCallback() {

                    @Override
                    public void onGetCardFingerFrameFailure(int code, String message) {
                        LogUtils.d(TAG, "loadOnlineFinger Fail");
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerFail(code, message);
                        LogUtils.w(TAG, "code=" + code + ", msg=" + message);
                    }

                    @Override
                    public void onGetCardFingerFrameSuccess(CardFingerData.ImagesBean images) {
                        LogUtils.d(TAG, "loadOnlineFinger Success");
                        CardFingerData cardFingerData = new CardFingerData();
                        List<CardFingerData.ImagesBean> imagesList = new ArrayList<>();
                        imagesList.add(images);
                        cardFingerData.setImages(imagesList);
                        loadCardFingerFrames(cardFingerData,pageId);
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerSuccess();
                    }
                });
        return true;
    }

    /**
     * Returns false only for a null book; otherwise it returns true before the fetch completes. On
     * success, frames load for pageId, and success is reported whatever loadFingerFrames returns.
     */
    public boolean loadOnlineFingerData(@Nullable RecognizeEntity.BrsBean.DataBean.BookBean book, int pageId) {
        if (book == null)
            return false;
        LogUtils.d(TAG, "loadOnlineFinger start");
        if (mIOnlineFingerDataListener != null)
            mIOnlineFingerDataListener.onLoadOnlineFingerStart();
        VTServiceManager.getService(IBaseCloudService.class)
                .getBookFingerData(book.getBookId(), book.getSecurityId(), new GetBookFingerDataCallback() {

                    @Override
                    public void onGetBookFingerDataFail(int code, String message) {
                        LogUtils.d(TAG, "loadOnlineFinger Fail");
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerFail(code, message);
                        LogUtils.w(TAG, "code=" + code + ", msg=" + message);
                    }

                    @Override
                    public void onGetBookFingerDataSuccess(BookFingerData bookFingerData) {
                        LogUtils.d(TAG, "loadOnlineFinger Success");
                        loadFingerFrames(bookFingerData, pageId);
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerSuccess();
                    }
                });
        return true;
    }

    /**
     * 加载线上点读数据
     * @param bookId
     */
    public void loadOnlineFingerData(int bookId, int pageId){
        // Same flow as the book overload, but it takes only an id, has no null check and returns
        // nothing.
        LogUtils.d(TAG, "loadOnlineFinger start");
        if (mIOnlineFingerDataListener != null)
            mIOnlineFingerDataListener.onLoadOnlineFingerStart();
        VTServiceManager.getService(IBaseCloudService.class)
                .getBookFingerData(bookId,"1", new GetBookFingerDataCallback(){

                    @Override
                    public void onGetBookFingerDataFail(int code, String message) {
                        LogUtils.d(TAG, "loadOnlineFinger Fail");
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerFail(code, message);
                        LogUtils.w(TAG, "code=" + code + ", msg=" + message);
                    }

                    @Override
                    public void onGetBookFingerDataSuccess(BookFingerData bookFingerData) {
                        LogUtils.d(TAG, "loadOnlineFinger Success");
                        loadFingerFrames(bookFingerData, pageId);
                        if (mIOnlineFingerDataListener != null)
                            mIOnlineFingerDataListener.onLoadOnlineFingerSuccess();
                    }
                });
    }

    /**
     * Static accessor for the FA map shared by all instances; null until some book load finds FA
     * data.
     */
    public static SparseArray<List<FramesBean>> getmFaFingerFrames() {
        return mFaFingerFrames;
    }

    /**
     * Holds one outline per frame: shapes[i] is the flattened x,y list and types[i] its shape
     * type. The private constructor means only FingerDataHelper creates instances.
     */
    public static class PointFrame{
        private float[][] shapes;
        private int[] types;

        private PointFrame() {
        }

        public float[][] getShapes() {
            return shapes;
        }

        public void setShapes(float[][] shapes) {
            this.shapes = shapes;
        }

        public int[] getTypes() {
            return types;
        }

        public void setTypes(int[] types) {
            this.types = types;
        }

    }

}

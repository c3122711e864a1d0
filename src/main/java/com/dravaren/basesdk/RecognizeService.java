/*
 * Contract for the recognition controller. Callers configure ids, offset and callbacks, call
 * initServices and then initParams, feed rotated preview frames to detectFrame, and receive
 * results through the registered callbacks. The location queries and setLocHotSpot depend on the
 * services that initServices obtains. release drops those services, and initServices must run
 * again before frames are processed.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.api.BrsRecognizeCallback;
import com.dravaren.basesdk.api.FingerDetectCallback;
import com.dravaren.basesdk.api.IStateDetectListener;
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback;
import com.dravaren.basesdk.service.basecloud.callback.CardInfoCallback;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;

public interface RecognizeService {
    void setRepoId(int repoId);

    void setBookId(int bookId);

    void setOffset(int offsetX, int offsetY);

    void setSourceFlag(boolean seen);

    void setBrsCallback(BrsRecognizeCallback callback);

    void setFingerCallback(FingerDetectCallback callback);

    void setStateListener(IStateDetectListener stateDetectListener);

    void detectFrame(byte[] rotatedPreview);

    void initParams();

    void initServices();

    /**
     * The shown implementation re-initializes state detection here; selectBook does the same after
     * recording the chosen book.
     */
    void reset();

    void selectBook(int bookId);

    void release();

    void retryUpload();

    boolean isFingerEnabled();

    int[] getAvailableFDFrameIndexes(float[][] locPoints, int[] locRecs, float preX, float preY);

    HitResult getAvailableFDHitResult(float preX, float preY, final int frameIndex,float offsetX, boolean isLight);

    void getBookInfo(String bookId, BookInfoCallback callback);

    /**
     * isN is passed unchanged to the cloud service's card lookup.
     */
    void getCardInfo(String id, int isN, CardInfoCallback callback);

    void setLocHotSpot(float[][] locPoints, int[] locRecs);
}

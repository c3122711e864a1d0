/*
 * Handles card recognition: the constructor picks an online or offline recognize action from the
 * play mode and gives it the card audio wrapper. On a recognition result, getID records the page
 * id and type, and getEntityInfo asks the base SDK for card info with this presenter as the
 * callback. When the info arrives, onGetCardInfoSuccess loads finger data and lets the listener
 * intercept. Otherwise it plays local reading audio or starts a download check. The pageId and
 * pageType set in getID are the values that the success callback later uses.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.service.basecloud.callback.CardInfoCallback;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.utils.LogUtils;

public class CardRecognizePresenter extends BaseRecognizePresenter
        implements CardInfoCallback
{
    private static final String TAG = "CardRecognizePresenter";
    
    /**
     * A single wrapper instance is given to the recognize action and to the listener, so both play
     * card audio through the same helper.
     */
    private CardReadingAudioWrapper mCardAudioHelper = new CardReadingAudioWrapper();

    private IRecognizeTypeAction iRecognizeTypeAction;
    
    public CardRecognizePresenter(Context context)
    {
        super(context);
        // play mode 2 selects online recognition
        if (PlayMode.getPlayMode() == 2) {
            iRecognizeTypeAction = new OnlineRecognizeAction();
        } else {
            iRecognizeTypeAction = new OfflineRecognizeAction();
        }

        iRecognizeTypeAction.initAudioHelper(mCardAudioHelper);
        initProtocol(iRecognizeTypeAction);
    }
    
    @Override 
    public int getID(RecognizeEntity.BrsBean.DataBean data) {

        // Stores the page id and type in inherited fields that onGetCardInfoSuccess reads later,
        // and returns the base book id as the recognized id.
        pageId = data.getPage().getPageId();
        pageType = data.getPage().getType();
        return data.getBaseBookId();
    }
    
    @Override 
    public void getEntityInfo(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page) {
        String cardId = getResourceId(book,page);
        // Passing this as the callback routes the result to onGetCardInfoSuccess or
        // onGetCardInfoFailure.
        VTBaseSDKManager.getInstance().getCardInfo(cardId, -1, this);
    }

    @Override
    public void getEntityInfo(String pageId) {
        VTBaseSDKManager.getInstance().getCardInfo(pageId, -1, this);
    }

    @Override
    public void loadFingerData(int bid, int pageId) {
        mFingerDataHelper.loadLocalCardFingerData(mContext, bid, pageId);
    }

    @Override
    public String getEntityType() {
        return "CARD";
    }

    @Override
    public String getResourceId(RecognizeEntity.BrsBean.DataBean.BookBean book, RecognizeEntity.BrsBean.DataBean.PageBean page) {
        // A non-empty security id takes precedence; an empty or null one falls back to the
        // configured current card id as a string, for example 42 becomes "42".
        if (book != null && book.getSecurityId() != null && book.getSecurityId().length() > 0) {
            return book.getSecurityId();
        }
        return String.valueOf(VTBaseConfigure.getCurCardId());
    }

    @Override
    public void onGetCardInfoFailure(int state_code, String error_message) {
        // Card failures are reported through the book-info failure callback, and only when a
        // listener is set.
        if (null != mRecognizeListener) {
            mRecognizeListener.onGetBookInfoFail(state_code, error_message);
        }
    }
    
    @Override
    public void onGetCardInfoSuccess(CardInfoEntity cardInfo) {
        int cardId = cardInfo.getGroupId();
        long timestamp = cardInfo.getTimestamp();
        // True means the local card audio is missing or older than the server timestamp, so it
        // must be downloaded.
        boolean cardFileUpdate = LocalCardDataHelper.checkCardAudioResUpdatable(
                mContext, cardId, timestamp);
        String downUrl = cardInfo.getResourceDownloadURL();

        // Finger data loads with the card's group id before the listener is consulted, so it loads
        // even when the listener intercepts.
        mFingerDataHelper.loadLocalCardFingerData(mContext, cardId, pageId);

        boolean isIntercepted = false;
        if (null != mRecognizeListener)
        {
            isIntercepted = mRecognizeListener.onGetCardInfoSuccess(cardInfo, cardFileUpdate);
        }
        LogUtils.d(TAG, "isIntercepted=" + isIntercepted);

        // A listener returning true takes over, so neither local playback nor the download check
        // runs.
        if (isIntercepted)
        {
            return;
        }
        
        if (!cardFileUpdate)
        {
            LogUtils.d(TAG, "book[" + cardId + "] don't need download");
            mCardAudioHelper.playPageReadingAudioLocal(mContext, cardId, pageId, pageType);
        }
        else
        {
            // Without an iCheckDownloadInfo, an updatable card neither downloads nor plays.
            if (null != iCheckDownloadInfo)
            {
                iCheckDownloadInfo.checkDownLoad(cardId, downUrl);
            }
        }
    }

    @Override
    public void setmRecognizeListener(IRecognizeListener recognizeListener) {
        super.setmRecognizeListener(recognizeListener);

        // Also forwards the listener to the card audio wrapper so its playback events reach the
        // same listener.
        mCardAudioHelper.setRecognizeListener(recognizeListener);
    }
}

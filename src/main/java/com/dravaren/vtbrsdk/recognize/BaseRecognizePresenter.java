/*
 * Shared base for presenters that react to recognition results. Subclasses resolve the entity
 * type, resource ids and finger data. This class routes page reading audio to a pluggable
 * IRecognizeTypeAction, and finger audio to its own BookFingerAudioWrapper. The wrapper is created
 * in the constructor, must be set up with init() before use and is freed with exit(); the listener
 * set here is forwarded to it.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;

public abstract class BaseRecognizePresenter {


    protected int pageId;
    protected int pageType=0;

    protected Context mContext;
    /**
     * Stays null until initProtocol is called, and playReadingAudio dereferences it, so that call
     * must come first.
     */
    private IRecognizeTypeAction action;

    protected FingerDataHelper mFingerDataHelper;
    private BookFingerAudioWrapper mFingerAudioHelper;
    protected IRecognizeListener mRecognizeListener;

    protected ICheckDownloadInfo iCheckDownloadInfo;


    public BaseRecognizePresenter(Context mContext) {
        this.mContext = mContext;
        mFingerAudioHelper = new BookFingerAudioWrapper();
    }

    public void init() {
        mFingerAudioHelper.init();
    }

    public abstract String getEntityType();

    public abstract String getResourceId(RecognizeEntity.BrsBean.DataBean.BookBean mBook, RecognizeEntity.BrsBean.DataBean.PageBean mPage);

    public abstract int getID(RecognizeEntity.BrsBean.DataBean dataBean);

    public abstract void loadFingerData(int entityId,int fingerDataId);

    public abstract void getEntityInfo(String entityId);



    public void initProtocol(IRecognizeTypeAction action) {
        this.action = action;
    }

    public void registerFingerDataHelp(FingerDataHelper fingerDataHelper){
        this.mFingerDataHelper = fingerDataHelper;
    }


    public void playReadingAudio(int srcType, RecognizeEntity.BrsBean.DataBean.PageBean mNewPage) {
        action.playReadingAudio(mContext,srcType,mNewPage);
    }

    public void playFingerAudio(int pageId, FramesBean[] frames) {
        // Only the first frame is played even if several are given; an empty array plays finger
        // effect 2 instead, and a null array does nothing.
        if(frames!=null&&frames.length>0){
            mFingerAudioHelper.playBookFingerAudio(mContext, pageId, frames[0]);
        } else if(frames!=null){
            mFingerAudioHelper.playFingerEffect(2);
        }
    }

    public void setmRecognizeListener(IRecognizeListener mRecognizeListener) {
        this.mRecognizeListener = mRecognizeListener;
        // Also handed to the finger audio wrapper, so its playback events reach the same listener.
        mFingerAudioHelper.setRecognizeListener(mRecognizeListener);
    }

    public abstract void getEntityInfo(RecognizeEntity.BrsBean.DataBean.BookBean mBook, RecognizeEntity.BrsBean.DataBean.PageBean mPage);

    public void setiCheckDownloadInfo(ICheckDownloadInfo iCheckDownloadInfo) {
        this.iCheckDownloadInfo = iCheckDownloadInfo;
    }

    public void exit() {
        mFingerAudioHelper.release();
    }

    /**
     * Callback through which subclasses report a download check, with an id and a file path.
     */
    public interface ICheckDownloadInfo {

        void checkDownLoad(int id, String path);
    }
}

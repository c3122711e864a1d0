/*
 * Callbacks for loading online finger data: start, success, and failure with a code and message.
 * The two frame callbacks pass frame lists keyed by a millisecond timestamp, one of them with both
 * FA and finger frames.
 */
package com.dravaren.vtbrsdk.listener;

import com.dravaren.basesdk.service.base.book.FramesBean;

import java.util.List;

public interface IOnlineFingerDataListener {
    void onLoadOnlineFingerStart();
    void onLoadOnlineFingerSuccess();
    void onLoadOnlineFingerFail(int code,String message);
    void onHandleFingerFrameDataToFaFrameData(int faTsMs, List<FramesBean> faFramesBeanList, List<FramesBean> fingerFramesBeanList);
    void onFrameData(int faTsMs,List<FramesBean> fingerFramesBeanList);
}

package com.dravaren.vtbrsdk.listener;

import com.dravaren.basesdk.api.mode.VTBRBookDataModel;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.vtbrsdk.audio.base.PageAudio;

/**
 * 识别回调接口
 */
public interface IRecognizeListener {

    /**
     * 获取卡数据成功
     * @param cardInfoEntity
     */
    boolean onGetCardInfoSuccess(CardInfoEntity cardInfoEntity, boolean isSwitchCard);

    /**
     * 获取Book数据成功
     * @param bookInfoEntity
     */
    boolean onGetBookInfoSuccess(BookInfoEntity bookInfoEntity, boolean isSwitchCard);


    /**
     * 获取Book数据失败
     * @param errCode
     * @param errInfo
     */
    void onGetBookInfoFail(int errCode, String errInfo);

    /**
     * 点读数据检索成功
     */
    boolean onGetPageAudio(PageAudio pageAudio);

    /**
     * 识别成功
     * @param pageInfo  词条信息
     */
    boolean onRecognizeSuccess(VTBRBookDataModel pageInfo);

    /**
     * 检测失败错误回调
     * @param errCode
     * @param pagetype
     * @param errInfo
     */
    void onRecognizeFail(int errCode, int pagetype, String errInfo);
}

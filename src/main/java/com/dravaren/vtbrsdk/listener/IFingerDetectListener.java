package com.dravaren.vtbrsdk.listener;

import androidx.annotation.Nullable;

import com.dravaren.basesdk.service.base.book.EvalTextsBean;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;

import java.util.List;

/**
 * 识别回调接口
 */
public interface IFingerDetectListener {

    /**
     * 检测成功
     * @param textRect 文字区域列表
     * @param fingerTips 指尖坐标
     * @param wordIds 命中的Word Id
     * @param lineIds 命中的行 id
     * @return 是否响应后续页面点读
     */
    boolean onFingerDetectSuccess(Point2f[] textRect, Point2f[] fingerTips, @Nullable int[] wordIds, @Nullable String[] lineIds);

    /**
     * 检测失败错误回调
     * @param errCode
     * @param errInfo
     */
    void onFingerDetectFail(int errCode, String errInfo);

    /**
     * 图片对比上报结果
     * @param code
     * @param info
     * @param list
     */
    void onFingerSuccess(int code, @Nullable String[] info, @Nullable List<EvalTextsBean> list);

}

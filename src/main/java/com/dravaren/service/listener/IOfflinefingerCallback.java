package com.dravaren.service.listener;

import cn.dravaren.fdslite.Point;

/**
 * Description :手指点读透传信息
 */
public interface IOfflinefingerCallback {
      /**
       * 实时检测手指点读信息
       * @param point 点读信息
       */
      void onDetectFingerInRealTime(Point point);
      /**
       * 手指点读成功
       * @param data 图片数据
       * @param point 点读信息
       */
      void onDetectFingerSuccess(byte[] data,Point point);
      /**
       * 手指点读失败
       * @param errorCode 错误码
       * @param errorMessage 错误信息
       */
      void onDetectFingerFail(long errorCode,String errorMessage);
}

package com.quanozo.saassdk;

/**
 * 由接入方实现：为绘本请求签名
 */
public interface IEllaSign {

    /**
     * 获取签名
     * @param bookCode 绘本编码
     * @param callBack 签名回调
     */
    void getSign(String bookCode, SignCallBack callBack);

    interface SignCallBack {
        /**
         * @param signValue 签名
         */
        void onGetSign(String signValue);

        void onErr(String errMsg);
    }
}

package com.ximalaya.ting.android.apmbase.statistic;

import app.sampling.LoadResult;

/**
 * 传输反序列化接口
 */
public interface IAntiSerializer {

    /**
     * 是否可处理
     * @param type AntiSerializer的类别
     * @param value 数据
     * @return true表示可处理
     */
    boolean canHandleType(String type, String value);

    /**
     * 反序列化
     * @param type AntiSerializer的类别
     * @param data 原始数据
     * @param at 其他携带的数据
     * @return 反序列化后的数据
     */
    LoadResult antiSerialize(String type, String data, String at);
}

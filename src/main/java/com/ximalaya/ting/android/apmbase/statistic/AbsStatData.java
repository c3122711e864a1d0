package com.ximalaya.ting.android.apmbase.statistic;

import app.sampling.LoadResult;

/**
 * 可统计的 APM 数据：子类给出序列化与是否参与统计，可按需实现累加、缩放与取大/取小。
 */
public abstract class AbsStatData extends LoadResult {

    public abstract boolean needStatistic();

    public AbsStatData add(AbsStatData data) {
        return this;
    }

    public AbsStatData multiply(double factor) {
        return this;
    }

    public AbsStatData bigger(AbsStatData data) {
        return this;
    }

    public AbsStatData less(AbsStatData data) {
        return this;
    }
}

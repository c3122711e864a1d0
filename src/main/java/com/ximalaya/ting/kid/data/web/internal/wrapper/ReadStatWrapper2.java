/*
 * Unwraps a nested ReadStatWrapper and returns its converted ReadStat, so data must be non-null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.ReadStat;

public final class ReadStatWrapper2 extends BaseWrapper<ReadStatWrapper> implements Convertible<ReadStat> {

    @Override
    public ReadStat convert() {
        return data.convert();
    }

}

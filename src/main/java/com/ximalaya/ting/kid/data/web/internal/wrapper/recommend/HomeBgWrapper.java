/*
 * Copies the background type and invoke string into a new HomeBg. Each call to convert returns a
 * fresh object, and no value is checked or given a default.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;

public class HomeBgWrapper implements Convertible<HomeBg> {
    private int bgType;
    private String bgInvoke;

    public HomeBgWrapper() {
    }

    @Override
    public HomeBg convert() {
        HomeBg homeBg = new HomeBg();
        homeBg.setBgType(bgType);
        homeBg.setBgInvoke(bgInvoke);
        return homeBg;
    }
}

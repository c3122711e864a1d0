package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;

/**
 * Background of a home-page block. bgType 1 means bgInvoke holds a colour such as "#FFF6E0".
 */
public class HomeBg implements Serializable {

    private int bgType;
    private String bgInvoke;

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public String getBgInvoke() {
        return bgInvoke;
    }

    public void setBgInvoke(String bgInvoke) {
        this.bgInvoke = bgInvoke;
    }
}

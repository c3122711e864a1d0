package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

import com.ximalaya.ting.kid.domain.service.CopyrightService;

import app.error.ApiException2;

@Keep
public class CopyrightRequiredException extends ApiException2 {

    /**
     * Stores 0 for IP and 1 for any other level; getCheckLevel maps it back.
     */
    private int checkLevel;

    private CopyrightRequiredException(CopyrightService.CheckLevel checkLevel) {
        // Non-IP levels, including null, are stored as 1 and so read back as LOCATION.
        this.checkLevel = checkLevel == CopyrightService.CheckLevel.IP ? 0 : 1;
    }

    public CopyrightService.CheckLevel getCheckLevel() {
        if (checkLevel == 0) {
            return CopyrightService.CheckLevel.IP;
        }
        return CopyrightService.CheckLevel.LOCATION;
    }

    public static CopyrightRequiredException from(CopyrightService.CheckLevel level) {
        return new CopyrightRequiredException(level);
    }

}

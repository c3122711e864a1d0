package com.ximalaya.ting.android.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the FlvType marker for ints that carry an FLV type (CustomLoadControl.configure treats
 * types 1 and 3 apart from the others).
 */
public class XMediaplayerImpl {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlvType {
    }
}

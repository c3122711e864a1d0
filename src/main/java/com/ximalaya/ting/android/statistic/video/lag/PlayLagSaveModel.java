/*
 * Keep-annotated working state gathered while stalls are tracked for one playback.
 */
package com.ximalaya.ting.android.statistic.video.lag;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PlayLagSaveModel {

    /**
     * Starts as an empty list, so stall times can be added without a null check.
     */
    public  List<Long> jankTime = new ArrayList<>();

    public String playUrl;

    public long startTime;

    public int playType;

    public  long lagStartTime;

    public long playTime;

    public boolean isSeeking;
}

/*
 * Contract for a seekable playback bar. Callers push position, duration, buffering percent, stop
 * points and a play-point list, and an OnSeekListener hears when a drag starts, moves and ends.
 */
package com.ximalaya.ting.kid.widget.play;

import java.util.List;

public interface PlayProgressBar {

    void setPosition(int position);

    void setDuration(int duration);

    void setOnSeekListener(OnSeekListener listener);

    void addStopPoint(int position);

    void clearStopPoints();

    void setBufferingPercent(int bufferingPercent);

    void removeStopPoint(int position);

    void setPlayPointQueue(List<Integer> pointQueue);

    Integer getCorrectPositionByStopPoint(int position);

    interface OnSeekListener {
        void onPreSeek(int position, int secondaryProgress);

        void onSeekStart();

        void onSeek(int position, int secondaryProgress);
    }
}

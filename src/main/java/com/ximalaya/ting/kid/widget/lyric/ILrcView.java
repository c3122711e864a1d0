/*
 * Contract for a view that shows lyric rows, optionally within start and end times, or a text
 * message.
 */
package com.ximalaya.ting.kid.widget.lyric;

import java.util.List;

import lrc.LrcRow;

public interface ILrcView {

    void setLrcViewMessage(String message);


    void setLrcData(List<LrcRow> lrcRows);

    void setLrcData(List<LrcRow> lrcRows, String startTime, String endTime);
}

/*
 * Turns raw lyric text into a list of LrcRow entries.
 */
package com.ximalaya.ting.kid.widget.lyric;

import java.util.List;

import lrc.LrcRow;

public interface IRowsParser {

    List<LrcRow> parse(String lrcText);
}

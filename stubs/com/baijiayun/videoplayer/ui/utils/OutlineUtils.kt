// Stands in for the playback UI SDK's outline helper (its SDK is not served by any registry): finds
// the outline entry that is playing at a given time.
package com.baijiayun.videoplayer.ui.utils

import com.baijiayun.videoplayer.bean.TripartiteScreen

/**
 * Index of the last entry (the list runs by ascending time) that begins at or before [time]; 0 when
 * the time lies before the first entry.
 */
fun List<TripartiteScreen.Content>.findIndexWithTimes(time: Int): Int {
    var index = 0
    for (i in indices) {
        if (this[i].time <= time) index = i else break
    }
    return index
}

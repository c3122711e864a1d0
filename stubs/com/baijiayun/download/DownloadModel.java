// Stands in for the playback SDK's record of a downloaded video (its SDK is not served by any
// registry): what the player needs to open the video offline.
package com.baijiayun.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {

    /** The video's title, as it was when downloaded. */
    public String videoName;
    /** The video's length in seconds. */
    public int videoDuration;
}

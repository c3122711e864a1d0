// Stands in for the playback SDK's model of the quizzes inside a video (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.videoplayer.bean;

public class VideoQuizListModel {

    /** The second of the video at which the quiz shows. */
    public int time;
}

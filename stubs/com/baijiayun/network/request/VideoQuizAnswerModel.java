// Stands in for the playback SDK's answer to a quiz inside a video (its SDK is not served by any
// registry): who answers, sent with the user's token.
package com.baijiayun.network.request;

public class VideoQuizAnswerModel {

    public String userNumber;
    public String userName;
    public String token;
}

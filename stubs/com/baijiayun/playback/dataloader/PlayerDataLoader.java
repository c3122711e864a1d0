// Stands in for the playback SDK's data loader (its SDK is not served by any registry): the client of
// the playback backend for a video's comments. That backend is not part of this build, so each
// request ends with an error that says so, which the screens show as their message.
package com.baijiayun.playback.dataloader;

import com.baijiayun.playback.bean.models.LPCommentDataModel;

import io.reactivex.Observable;

public class PlayerDataLoader {

    public PlayerDataLoader(String userAgent) {
    }

    public Observable<LPCommentDataModel> getVideoCommentList(String authorization, String videoId, int page, int pageSize) {
        return unavailable();
    }

    public Observable<Boolean> postComment(String authorization, String videoId, String comment, String avatar) {
        return unavailable();
    }

    public Observable<Boolean> likeComment(String authorization, String videoId, String commentId, boolean isLike) {
        return unavailable();
    }

    public Observable<Boolean> deleteComment(String authorization, String videoId, String commentId) {
        return unavailable();
    }

    private <T> Observable<T> unavailable() {
        return Observable.error(new IllegalStateException("playback backend not available"));
    }
}

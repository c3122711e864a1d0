/*
 * Callback that receives a list of FollowTrack records as a query result.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;

import java.util.List;

public interface DbFollowListener {

    void queryFollows(List<FollowTrack> list);
}

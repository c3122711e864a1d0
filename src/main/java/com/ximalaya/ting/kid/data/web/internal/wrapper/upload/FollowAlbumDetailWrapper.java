package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * Effect : 待关注的专辑详情
 */
public final class FollowAlbumDetailWrapper extends BaseWrapper<FollowAlbumPageWrapper.FollowAlbumWrapper> {


}

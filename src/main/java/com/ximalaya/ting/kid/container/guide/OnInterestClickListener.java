/*
 * Callbacks reporting an edit-toggle flag and a click on an AlbumRecommendBean.
 */
package com.ximalaya.ting.kid.container.guide;

import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean;

public interface OnInterestClickListener {
    void onEditInterestClick(boolean isEdit);

    void onAlbumClick(AlbumRecommendBean bean);
}

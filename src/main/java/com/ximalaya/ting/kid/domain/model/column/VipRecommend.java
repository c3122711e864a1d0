/*
 * Mutable holder for one cover image URL, with a getter and a setter.
 */
package com.ximalaya.ting.kid.domain.model.column;

public class VipRecommend {

    private String mViewCoverUrl;

    public String getViewCoverUrl() {
        return mViewCoverUrl;
    }

    public void setViewCoverUrl(String viewCoverUrl) {
        mViewCoverUrl = viewCoverUrl;
    }
}

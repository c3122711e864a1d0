/*
 * Callback for a successful page load, reporting special-space presence and page number.
 */
package com.ximalaya.ting.kid.container.recommend;

public interface RecommendPageLoadProxy {
    void onLoadFinishSuccess(boolean hasSpecialSpaceBlock, String recommendPgNum);
}

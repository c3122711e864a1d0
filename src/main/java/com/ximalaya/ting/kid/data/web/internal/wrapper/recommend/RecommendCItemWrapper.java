/*
 * Binds BaseWrapper's data type to RecommendCWrapper.Mix with no added members.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

public class RecommendCItemWrapper extends BaseWrapper<RecommendCWrapper.Mix> {
}

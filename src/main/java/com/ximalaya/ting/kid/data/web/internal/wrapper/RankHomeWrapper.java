/*
 * Wraps a RankHome as BaseWrapper data, adding nothing of its own.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.rank.RankHome;

public class RankHomeWrapper extends BaseWrapper<RankHome> {
}

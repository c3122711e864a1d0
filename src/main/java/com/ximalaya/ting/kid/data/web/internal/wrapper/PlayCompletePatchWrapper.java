/*
 * Wraps a PlayCompletePatchInfo as BaseWrapper data, adding nothing of its own.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.track.PlayCompletePatchInfo;

public final class PlayCompletePatchWrapper extends BaseWrapper<PlayCompletePatchInfo> {

}

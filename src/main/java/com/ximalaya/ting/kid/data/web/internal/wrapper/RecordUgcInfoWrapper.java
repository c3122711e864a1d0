/*
 * Wraps a RecordUgcInfo as BaseWrapper data, adding nothing of its own.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.record.RecordUgcInfo;

public class RecordUgcInfoWrapper extends BaseWrapper<RecordUgcInfo> {
}

/*
 * Contract for an entry that reports a ResId and when it occurred.
 */
package com.ximalaya.ting.kid.domain.model.record;

import com.ximalaya.ting.kid.domain.model.ResId;

public interface Record {

    ResId getResId();

    long getOccurTime();
}

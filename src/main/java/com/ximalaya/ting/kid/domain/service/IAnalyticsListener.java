package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.model.anaytics.Event;

/**
 * Receives analytics Event objects through its single sendEvent method.
 */
public interface IAnalyticsListener {
    void sendEvent(Event event);
}

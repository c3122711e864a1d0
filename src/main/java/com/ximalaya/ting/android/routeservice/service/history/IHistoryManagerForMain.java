package com.ximalaya.ting.android.routeservice.service.history;

/**
 * The play history as the screens use it.
 */
public interface IHistoryManagerForMain {
}

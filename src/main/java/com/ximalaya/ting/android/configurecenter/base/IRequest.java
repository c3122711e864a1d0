package com.ximalaya.ting.android.configurecenter.base;

/**
 * A part of the configure center that loads its data from the server.
 */
public interface IRequest {

    /**
     * When the last answer from the server arrived, in milliseconds.
     */
    long getLastUpdateTime();
}

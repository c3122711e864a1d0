/*
 * Base for records carrying a creation timestamp and a server sync state. syncState starts at 0,
 * which is neither flag.
 */
package com.ximalaya.ting.kid.domain.model.userdata;

/**
 * 同步状态
 */
public abstract class Synchrony {

    public static final int STATE_SYNC        = 1;//已同步
    public static final int STATE_OUT_OF_SYNC = 1 << 1;//未同步

    public final  long    occurTime; //对象创建的时间
    public        int     syncState; //服务器同步状态
    public Synchrony() {
        occurTime = System.currentTimeMillis();
    }
}

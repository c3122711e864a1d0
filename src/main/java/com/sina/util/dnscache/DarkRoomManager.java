/*
 * Keeps a time-stamped blocklist of strings. addToDarkRoom records when an entry failed.
 * isInDarkRoom reports the entry as blocked until retryInterval milliseconds have passed, then
 * removes it so it can be tried again.
 */
package com.sina.util.dnscache;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 黑屋管理类 ,记录无法访问的域名路径
 */
public class DarkRoomManager {
    private ConcurrentHashMap<String, Long> badHostMap = new ConcurrentHashMap<>();
    private long retryInterval = 5 * 60 * 1000;//每隔5分钟重新验证

    public synchronized void addToDarkRoom(String urlStr, Long time) {
        badHostMap.put(urlStr, time);
    }

    public synchronized boolean isInDarkRoom(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }

        if (badHostMap.containsKey(urlStr)) {
            long addTime = badHostMap.get(urlStr);
            long cur = System.currentTimeMillis();
            // With the default 300000 ms, an entry added at t=0 is blocked through t=299999. The
            // check at t=300000 removes it and returns false.
            if ((cur - addTime) < retryInterval) {
                return true;
            }
            badHostMap.remove(urlStr);
        }

        return false;
    }

    public void setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
    }

}

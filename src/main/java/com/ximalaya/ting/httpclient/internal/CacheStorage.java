/*
 * Holds what the disk cache needs: a content resolver, the path of the http_client_cache database,
 * and a size cap. It also holds one read/write lock whose read and write views are created once,
 * so every caller shares them.
 */
package com.ximalaya.ting.httpclient.internal;

import android.content.ContentResolver;
import android.content.Context;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheStorage {
    public File databaseFile;
    public ContentResolver resolver;
    public int maxSize;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    public CacheStorage(Context context, int maxSize) {
        this.resolver = context.getContentResolver();
        // Same name that Provider's SQLiteOpenHelper opens, so this path points at that database
        // file.
        this.databaseFile = context.getDatabasePath("http_client_cache");
        this.maxSize = maxSize;
    }
}

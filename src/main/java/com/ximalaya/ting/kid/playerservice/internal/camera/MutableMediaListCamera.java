/*
 * Adds change tracking to a media-list camera. When the list is a MutableMediaList, the camera
 * registers listObserver, so every list change runs refresh: under the camera lock it evicts the
 * media cache, re-checks the focused media, and tells every registered MediaCameraObserver the
 * data is outdated. The observer set is guarded by a read/write lock so registration and clearing
 * never overlap a notification pass. release unregisters from the list and clears observers before
 * the base release.
 */
package com.ximalaya.ting.kid.playerservice.internal.camera;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MutableMediaList;

import app.playback.BaseMediaCamera;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.util5.Logger2;

import app.error3.AppException;

public abstract class MutableMediaListCamera extends BaseMediaCamera {

    public static final String TAG = "MutableMediaListCamera";

    /**
     * Held in a field so the same instance registered in the constructor can be removed in
     * release.
     */
    public MutableMediaList.MediaListObserver listObserver = ()-> onListChanged();

    /**
     * A HashSet, so adding the same observer twice keeps one entry and it is notified once.
     */
    public Set<MediaCameraObserver> observers = new HashSet<>();
    public ReadWriteLock observerLock = new ReentrantReadWriteLock();

    public MutableMediaListCamera(@NonNull MediaList mediaList) {
        super(mediaList);
        if (mediaList instanceof MutableMediaList) {
            ((MutableMediaList) mediaList).addMediaListObserver(listObserver);
        }
    }

    public void addObserver(@NonNull MediaCameraObserver observer) {
        observerLock.writeLock().lock();
        try {
            observers.add(observer);
        } finally {
            observerLock.writeLock().unlock();
        }
    }

    public final void clearObservers() {
        observerLock.writeLock().lock();
        try {
            observers.clear();
        } finally {
            observerLock.writeLock().unlock();
        }
    }

    /**
     * Runs under the read lock, so addObserver and clearObservers block until every observer has
     * been called; an observer that adds or clears observers from inside the callback would wait
     * on itself.
     */
    public final void notifyDataOutdated() {
        observerLock.readLock().lock();
        try {
            for (MediaCameraObserver observer : observers) {
                observer.onDataOutdatedUnexpected();
            }
        } finally {
            observerLock.readLock().unlock();
        }
    }

    /**
     * The notification happens while the camera lock is still held, so observers see the cache
     * already evicted and the focus already updated.
     */
    public final void refresh() {
        lock.lock();
        try {
            mediaCache.evictAll();
            updateFocus();
            notifyDataOutdated();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Moves the focus to the media at the index's current position; any failure leaves focusMedia
     * unchanged and returns false.
     */
    public final boolean syncCurrent() {
        try {
            long position = getIndex().getCurrent();
            focusMedia = mediaList.get(position);
            return true;
        } catch (Throwable th) {
        }
        return false;
    }

    // if the focused media left the list, move the focus to the current position
    public final boolean updateFocus() {
        // Returns true only when the focus was lost and then re-synced; a still-present focus, a
        // null focus or any other error gives false.
        boolean ret = false;
        try {
            if (focusMedia != null){
                mediaList.indexOf(focusMedia);
            }
            ret = false;
        } catch (AppException e) {
            // An AppException from indexOf is treated as the focus having left the list.
            Logger2.error(TAG, e);
            ret = syncCurrent();
        } catch (Throwable th){
            ret = false;
        }
        // Cleared on every path, including when the focus is unchanged, so the index is rebuilt
        // after any list change.
        index = null;
        return ret;
    }

    @Override
    public void release() {

        // Observers are cleared and the list observer removed first, so no refresh or notification
        // reaches observers once base resources are released.
        clearObservers();

        if (mediaList instanceof MutableMediaList) {
            ((MutableMediaList) mediaList).removeMediaListObserver(listObserver);
        }

        super.release();
    }

    private void onListChanged() {
        refresh();
    }

    @Override
    public void init() throws Throwable {
        // Only the list is initialised here; any further camera setup happens in subclasses.
        mediaList.init();
    }

    public interface MediaCameraObserver {

        void onDataOutdatedUnexpected();

    }
}

/*
 * Tracks a focus position in a MediaList through a lazily built Index and steps it forward,
 * backward or to the next entry. Media found at each position go into an LRU cache of 200 entries.
 * Subclasses supply the Index through createIndex, which getIndex calls on first use or after
 * reset or withMedia has cleared it. A one-shot focusTaken flag makes the first focus call after
 * withMedia return the set media without moving. Each move works on a fork of the index and then
 * publishes the new index and media together under the lock.
 */
package app.playback;

import android.util.LruCache;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.util2.Logger2;
import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.internal.camera.index.Index;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseMediaCamera implements MediaCamera {

    public static final String TAG = "b";

    public enum FocusDirection {
        FORWARD,
        BACKWARD,
        NEXT
    }

    /**
     * Called by getIndex while the lock is held. Focus is null when no media was set or after
     * reset.
     */
    @NonNull
    public abstract Index createIndex(MediaList list, Media focus) throws Throwable;

    public boolean focusTaken = false;

    public MediaList mediaList;
    public Media focusMedia;
    public Index index;
    /**
     * The key is the list position. The cache is filled by focusBy and getFocus, read only by
     * getFocus when focusMedia is null, and kept across reset and withMedia.
     */
    public LruCache<Long, Media> mediaCache = new LruCache<>(200);
    public Lock lock;

    public BaseMediaCamera(@NonNull MediaList list) {
        mediaList = list;
        lock = new ReentrantLock();
    }

    @Override
    @NonNull
    public Media focusNext() throws Throwable {
        return focusBy(FocusDirection.NEXT);
    }

    @Override
    @NonNull
    public Media focusForward() throws Throwable {
        return focusBy(FocusDirection.FORWARD);
    }

    @Override
    @NonNull
    public Media focusBackward() throws Throwable {
        return focusBy(FocusDirection.BACKWARD);
    }

    /**
     * After withMedia(m), the first call returns m from claimFocus; only the second call actually
     * moves the index.
     */
    public final Media focusBy(FocusDirection direction) throws Throwable {
        Media media = claimFocus();
        if (null != media) {
            return media;
        }

        // The move is made on a copy, so if the move or the list lookup throws, the shared index
        // and focus stay as they were.
        Index index = getIndex().fork();

        // BACKWARD and FORWARD pick their own moves, and every other direction, NEXT included,
        // uses moveNext. The return value is the new position.
        long p = direction == FocusDirection.BACKWARD ? index.moveBackward()
                : (direction == FocusDirection.FORWARD ? index.moveForward() : index.moveNext());

        media = mediaList.get(p);

        lock.lock();

        try {
            this.index = index;
            this.focusMedia = media;
            this.mediaCache.put(index.getCurrent(), focusMedia);
        } finally {
            lock.unlock();
        }

        return focusMedia;
    }

    // Hands out the current focus only once after the media was set.
    public final Media claimFocus() throws Throwable {
        // getFocus locks again while this lock is held, which works only because the lock is
        // reentrant.
        lock.lock();
        try {
            if (focusTaken) {
                return null;
            }
            focusTaken = true;
            return getFocus();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Walks the given index with moveNext, so callers pass a fork. It stops at the first null
     * media, and a throw ends the walk but keeps the nodes gathered so far. The count is tested
     * after adding, so capacity 3 gives at most 3 nodes, while capacity 0 still tries one.
     */
    public final MediaPreview collectNodes(Index index, int capacity) {
        MediaPreview.PreviewBuilder builder = MediaPreview.builder();

        try {
            long i;
            Media media;

            do {
                i = index.moveNext();
                media = mediaList.get(i);
                if (null == media) {
                    break;
                }
                builder.addNode(i, media);
            } while (--capacity > 0);
        } catch (Throwable e) {
            Logger2.exception(TAG, e);
        }

        return builder.build();
    }

    @Override
    public boolean canFocusForward() {
        try {
            return getIndex().canMoveForward();
        } catch (Throwable e) {
            Logger2.exception(TAG, e);
            return false;
        }
    }

    @Override
    public boolean canFocusBackward() {
        try {
            return getIndex().canMoveBackward();
        } catch (Throwable e) {
            Logger2.exception(TAG, e);
            return false;
        }
    }

    @Override
    public boolean canFocusNext() {
        // While focusTaken is false, this answers true without asking the index, because the next
        // focusNext returns the pending focus instead of moving.
        lock.lock();

        if (!focusTaken) {
            lock.unlock();
            return true;
        }

        lock.unlock();

        try {
            return getIndex().canMoveNext();
        } catch (Throwable e) {
            Logger2.exception(TAG, e);
            return false;
        }
    }

    @Override
    public Media getFocus() throws Throwable {
        long focus;

        lock.lock();

        try {
            if (focusMedia != null) {
                return focusMedia;
            }

            // This may build the index through createIndex with focusMedia null, so the subclass
            // starts from its default position.
            focus = getIndex().getCurrent();

            Media media = mediaCache.get(focus);
            if (media != null) {
                focusMedia = media;
                return focusMedia;
            }
        } finally {
            lock.unlock();
        }

        // Loaded outside the lock, then cached.
        Media media = mediaList.get(focus);

        lock.lock();

        try {
            this.focusMedia = media;
            this.mediaCache.put(focus, focusMedia);
        } finally {
            lock.unlock();
        }

        return focusMedia;
    }

    @Override
    public MediaPreview getPreview(@IntRange(from = 1) int capacity) throws Throwable {
        // The shared position stays untouched. The first node is the position moveNext returns,
        // not the current focus.
        return collectNodes(getIndex().fork(), capacity);
    }

    @Override
    public void reset() {
        // focusTaken and the cache are kept, so the next getIndex rebuilds from a null focus.
        lock.lock();

        try {
            this.focusMedia = null;
            this.index = null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void release() {

    }

    public final Index getIndex() throws Throwable {
        // Building is deferred to first use, so a withMedia call made before then decides the
        // starting position.
        lock.lock();

        try {
            if (index == null) {
                index = createIndex(mediaList, focusMedia);
            }
            return index;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Re-arms the one-shot focus and drops the index, so the next focus call returns media as
     * given. Returns this for chaining.
     */
    public BaseMediaCamera withMedia(Media media) {
        lock.lock();

        try {
            this.focusTaken = false;
            this.focusMedia = media;
            this.index = null;
        } finally {
            lock.unlock();
        }

        return this;
    }
}

/*
 * Loads one page of an album's tracks and lets concurrent callers asking for the same album and
 * paging request share a single task run. loadPage registers a PendingRequest in pendingRequests
 * under the instance lock, subscribing to the task only for the first caller of a key, and every
 * caller then waits on the request's latch. onPageLoaded and onPageFailed, also under the lock,
 * record the outcome, remove the key and open the latch. Waiters then return the shared PagingData
 * or rethrow the shared Throwable.
 */
package app.paging;

import app.content.task.TracksTask;
import app.preload.TrackCacheKey;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.track.Track;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TrackPagingLoader {

    public TracksTask service;
    /**
     * Keys are TrackCacheKey built from the album id and paging request; an entry exists only
     * while its load is running.
     */
    public Map<TrackCacheKey, PendingRequest> pendingRequests;

    public TrackPagingLoader() {
        service = new TracksTask();
        pendingRequests = new HashMap<>();
    }

    public static TrackPagingLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Blocks the calling thread until the page arrives, so it must not be called on a thread the
     * task needs to deliver its callback.
     */
    public PagingData<Track> loadPage(ResId albumId, PagingRequest request) throws Throwable {
        TrackCacheKey key = new TrackCacheKey(albumId, request);
        PendingRequest pendingRequest = null;
        // Holding the monitor across get, put and subscribe makes check-and-start atomic; if
        // subscribe delivers a callback on this same thread, the reentrant monitor lets it run.
        synchronized (this) {
            pendingRequest = pendingRequests.get(key);
            if (pendingRequest == null) {
                pendingRequest = new PendingRequest();
                pendingRequests.put(key, pendingRequest);
                PendingRequest finalPendingRequest = pendingRequest;
                service.copy()
                        .setResId(albumId)
                        .setPagingRequest(request)
                        .subscribe(
                                pagingData -> onPageLoaded(finalPendingRequest, key, pagingData),
                                error -> onPageFailed(finalPendingRequest, key, error));
            }
        }
        // Awaited outside the synchronized block because both callbacks take the same monitor
        // before counting down.
        pendingRequest.latch.await();
        // An error takes precedence: result stays null on failure, so callers never see a null
        // page in place of the exception.
        if (pendingRequest.error != null) {
            throw pendingRequest.error;
        }
        return pendingRequest.result;
    }

    private void onPageLoaded(PendingRequest pendingRequest, TrackCacheKey key, PagingData<Track> pagingData) throws Exception {
        synchronized (this) {
            pendingRequest.result = pagingData;
            // Removing the key first means the next loadPage for this album and request starts a
            // new task rather than reading this outcome.
            pendingRequests.remove(key);
            pendingRequest.latch.countDown();
        }
    }

    private void onPageFailed(PendingRequest pendingRequest, TrackCacheKey key, Throwable error) throws Exception {
        synchronized (this) {
            pendingRequest.error = error;
            pendingRequests.remove(key);
            pendingRequest.latch.countDown();
        }
    }

    public static class InstanceHolder {
        public static final TrackPagingLoader INSTANCE = new TrackPagingLoader();
    }


    /**
     * Written once by a callback and read by every waiter after the latch opens at count one.
     */
    public static class PendingRequest {

        public PagingData<Track> result;
        public Throwable error;
        public CountDownLatch latch;

        public PendingRequest() {
            this.latch = new CountDownLatch(1);
        }

    }

}

/*
 * Loads one page of course units and merges concurrent requests for the same course and paging
 * request into a single task run. loadPage looks up a PendingRequest by CourseUnitsCacheKey under
 * the instance lock and starts the task only when none is in flight. Every caller then blocks on
 * that request's latch. The task's success or failure callback stores the outcome, drops the map
 * entry and opens the latch, so all waiters get the same PagingData or have the same Throwable
 * rethrown.
 */
package app.paging;

import app.course.task.CourseUnitsTask;
import app.preload.CourseUnitsCacheKey;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CourseUnitPagingLoader {

    public final CourseUnitsTask service;
    /**
     * Holds only loads still in flight: an entry lives from the first loadPage for a key until a
     * callback removes it, so finished pages are not kept and a later call with an equal key
     * starts a new load.
     */
    public final Map<CourseUnitsCacheKey, PendingRequest> pendingRequests;

    public CourseUnitPagingLoader() {
        service = new CourseUnitsTask();
        pendingRequests = new HashMap<>();
    }

    /**
     * Returns the one instance created when InstanceHolder is first initialized, which happens on
     * the first call here.
     */
    public static CourseUnitPagingLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PagingData<CourseUnit> loadPage(ResId courseId, PagingRequest request) throws Throwable {
        CourseUnitsCacheKey key = new CourseUnitsCacheKey(courseId, request);
        PendingRequest pendingRequest = null;
        // Lookup, insert and task start run under one lock, so two threads with equal keys cannot
        // both start a load; the second finds the first one's entry and only waits.
        synchronized (this) {
            pendingRequest = pendingRequests.get(key);
            if (pendingRequest == null) {
                pendingRequest = new PendingRequest();
                pendingRequests.put(key, pendingRequest);
                PendingRequest finalPendingRequest = pendingRequest;
                // The course id and paging request are set on the object returned by copy(), not
                // on the service field itself, and both callbacks capture the same PendingRequest
                // and key.
                service.copy()
                        .setResId(courseId)
                        .setPagingRequest(request)
                        .subscribe(
                                pagingData -> onPageLoaded(finalPendingRequest, key, pagingData),
                                error -> onPageFailed(finalPendingRequest, key, error));
            }
        }
        // Waits outside the lock on purpose: onPageLoaded and onPageFailed need this monitor to
        // open the latch, so waiting while holding it would hang every caller.
        pendingRequest.latch.await();
        // The outcome fields are written before countDown, and a returning await sees those
        // writes, so no extra locking is needed to read them.
        if (pendingRequest.error != null) {
            throw pendingRequest.error;
        }
        return pendingRequest.result;
    }

    private void onPageLoaded(PendingRequest pendingRequest, CourseUnitsCacheKey key, PagingData<CourseUnit> pagingData) throws Exception {
        synchronized (this) {
            pendingRequest.result = pagingData;
            // The entry is removed before the latch opens, so a caller arriving after completion
            // never joins a finished request and starts a fresh load instead.
            pendingRequests.remove(key);
            pendingRequest.latch.countDown();
        }
    }

    private void onPageFailed(PendingRequest pendingRequest, CourseUnitsCacheKey key, Throwable error) throws Exception {
        synchronized (this) {
            pendingRequest.error = error;
            pendingRequests.remove(key);
            pendingRequest.latch.countDown();
        }
    }

    public static class InstanceHolder {
        public static final CourseUnitPagingLoader INSTANCE = new CourseUnitPagingLoader();
    }

    /**
     * Outcome holder for one in-flight load; its latch starts at one and either callback opens it
     * for all waiters at once.
     */
    public static class PendingRequest {

        public PagingData<CourseUnit> result;
        public Throwable error;
        public CountDownLatch latch;

        public PendingRequest() {
            this.latch = new CountDownLatch(1);
        }

    }

}

/*
 * Acts as a single Glide request made of a primary and a thumbnail request, and as their
 * coordinator. Every state field and decision is read and written under the shared requestLock,
 * and each permission check also asks the parent coordinator, if any, passing this object.
 * setRequests must be called before begin, clear, pause or isAnyResourceSet, which dereference
 * both requests. begin starts the thumbnail before the primary; when the primary succeeds the
 * parent is told and an unfinished thumbnail is cleared, while thumbnail results only change
 * thumbState.
 */
package app.request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;
import com.bumptech.glide.request.RequestCoordinator.RequestState;

/**
 * Coordinates a primary {@link Request} and a thumbnail {@link Request},
 * including propagating clear commands and clearing the thumbnail once the
 * primary {@link Request} has succeeded.
 */
public class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
    @Nullable
    public final RequestCoordinator parentCoordinator;
    /**
     * Volatile because setRequests writes these without the lock and isEquivalentTo reads them
     * without it.
     */
    public volatile Request primaryRequest;
    public volatile Request thumbRequest;
    public final Object requestLock;

    /**
     * Both states start as CLEARED, so a fresh coordinator reports isCleared true.
     */
    @GuardedBy("requestLock")
    public RequestState primaryState = RequestState.CLEARED;
    @GuardedBy("requestLock")
    public RequestState thumbState = RequestState.CLEARED;
    /**
     * True only during the body of begin; clear also resets it.
     */
    @GuardedBy("requestLock")
    public boolean inUpdate;

    public ThumbnailRequestCoordinator(Object requestLock, @Nullable RequestCoordinator parentCoordinator) {
        this.requestLock = requestLock;
        this.parentCoordinator = parentCoordinator;
    }

    public void setRequests(Request primary, Request thumb) {
        this.primaryRequest = primary;
        this.thumbRequest = thumb;
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (requestLock) {
            // The thumbnail may set an image only until the primary succeeds. The primary may
            // always set one, subject to the parent.
            return parentCanSetImage() && (request.equals(primaryRequest) || primaryState != RequestState.SUCCESS);
        }
    }

    @GuardedBy("requestLock")
    public final boolean parentCanSetImage() {
        // A null parent places no outside restriction.
        return parentCoordinator == null || parentCoordinator.canSetImage(this);
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (requestLock) {
            // Only the primary may report status, and only while neither request holds a resource
            // yet. The thumbnail is never allowed here.
            return parentCanNotifyStatusChanged() && request.equals(primaryRequest) && !isAnyResourceSet();
        }
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyStatusChanged() {
        return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (requestLock) {
            // Clearing is reported only for the primary, and not while it is paused.
            return parentCanNotifyCleared() && request.equals(primaryRequest) && primaryState != RequestState.PAUSED;
        }
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyCleared() {
        return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (requestLock) {
            // Needs both requests set, or it throws NullPointerException.
            return thumbRequest.isAnyResourceSet() || primaryRequest.isAnyResourceSet();
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (requestLock) {
            // Any request that is not the thumbnail is treated as the primary here, while
            // onRequestFailed treats anything not the primary as the thumbnail.
            if (request.equals(thumbRequest)) {
                thumbState = RequestState.SUCCESS;
                return;
            }
            primaryState = RequestState.SUCCESS;
            // The parent is told before the thumbnail is cleared.
            if (parentCoordinator != null) {
                parentCoordinator.onRequestSuccess(this);
            }
            // A thumbnail that already succeeded or failed is left alone; a running or paused one
            // is cleared.
            if (!isComplete(thumbState)) {
                thumbRequest.clear();
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (requestLock) {
            if (!request.equals(primaryRequest)) {
                thumbState = RequestState.FAILED;
                return;
            }

            primaryState = RequestState.FAILED;
            if (parentCoordinator != null) {
                parentCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (requestLock) {
            // Walks up the parent chain to the topmost coordinator.
            return parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
    }

    @Override
    public boolean isEquivalentTo(Request o) {
        // Runs without the lock; a null request matches only a null one, and any other type is
        // never equivalent.
        if (o instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator) o;
            boolean primaryRequestsEquivalent = primaryRequest == null ? other.primaryRequest == null
                    : primaryRequest.isEquivalentTo(other.primaryRequest);

            boolean thumbnailRequestsEquivalent = thumbRequest == null ? other.thumbRequest == null
                    : thumbRequest.isEquivalentTo(other.thumbRequest);

            return primaryRequestsEquivalent && thumbnailRequestsEquivalent;
        }
        return false;
    }

    @Override
    public void begin() {
        synchronized (requestLock) {
            inUpdate = true;

            try {
                // Example: after pause and begin again, a PAUSED thumbnail restarts; once the
                // primary is SUCCESS the thumbnail is not started again.
                if (primaryState != RequestState.SUCCESS && thumbState != RequestState.RUNNING) {
                    thumbState = RequestState.RUNNING;
                    thumbRequest.begin();
                }

                // If thumbRequest.begin calls back into clear on this thread, the reentrant lock
                // lets clear reset inUpdate and the primary is then not started.
                if (inUpdate && primaryState != RequestState.RUNNING) {
                    primaryState = RequestState.RUNNING;
                    primaryRequest.begin();
                }
            } finally {
                // Runs even if a begin call throws, so inUpdate never stays set.
                inUpdate = false;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            inUpdate = false;
            // Both states are reset before the requests are cleared, so any callback made from
            // within those clears sees CLEARED.
            thumbState = primaryState = RequestState.CLEARED;
            thumbRequest.clear();

            primaryRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            // Finished requests keep their SUCCESS or FAILED state and are not paused.
            if (!isComplete(thumbState)) {
                thumbState = RequestState.PAUSED;
                thumbRequest.pause();
            }
            if (!isComplete(primaryState)) {
                primaryState = RequestState.PAUSED;
                primaryRequest.pause();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            // Running, complete and cleared all reflect only the primary's state.
            return primaryState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            return primaryState == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (requestLock) {
            return primaryState == RequestState.CLEARED;
        }
    }

    /** A finished state (success or failure); Glide's own check is not visible outside its package. */
    private static boolean isComplete(RequestState state) {
        return state == RequestState.SUCCESS || state == RequestState.FAILED;
    }
}

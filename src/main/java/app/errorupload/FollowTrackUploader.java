/*
 * Queues track uploads and moves each through two stages. The upload dispatcher sends the track
 * first. When it reports success, every item of type ETLDYPFreeAudio goes to the content service
 * as a UGC record. One shared instance registers itself with the dispatcher, keeps a pending list
 * mirrored in a FollowTrackStore, and forwards progress, errors and final success to its own
 * listeners. setFollowDb must run before a dispatcher upload succeeds, since that callback writes
 * through the store.
 */
package app.errorupload;

import com.ximalaya.ting.android.upload.UploadDispatcher;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.DbFollowListener;

import app.bridge.FlutterBridgeHelper;
import app.download.FollowTrackStore;
import app.upload.listener.UploadListener;
import app.util4.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FollowTrackUploader implements UploadListener {
    public static FollowTrackUploader INSTANCE;
    public FollowTrackStore followDb;
    /**
     * Replaced wholesale when the store reports its saved tracks, grown by addTrack, and shrunk by
     * removeTrack, which also runs once the content service accepts a track.
     */
    public List<FollowTrack> pendingTracks = new ArrayList<>();
    public UploadDispatcher uploader;
    public CopyOnWriteArrayList<UploadListener> listeners;
    public final ContentService contentService;
    /**
     * Attached in setFollowDb and detached at the end of its first callback, so each attached
     * store reports its saved tracks once.
     */
    public DbFollowListener dbListener = new DbFollowListener() {
        @Override
        public void queryFollows(List<FollowTrack> list) {
            if (list != null && list.size() != 0) {
                for (FollowTrack followTrack : list) {
                    // Restored tracks get state 2, the same value onUploadError sets; a null or
                    // empty result just clears the pending list.
                    followTrack.setUploadState(2);
                }
                FollowTrackUploader.this.pendingTracks.clear();
                FollowTrackUploader.this.pendingTracks.addAll(list);
                // loadFollows detaches this listener from the store, so later reports from that
                // store are not applied.
                FollowTrackUploader.this.loadFollows(FollowTrackUploader.this.dbListener);
                return;
            }
            FollowTrackUploader.this.pendingTracks.clear();
            FollowTrackUploader.this.loadFollows(FollowTrackUploader.this.dbListener);
        }
    };

    public FollowTrackUploader(UploadDispatcher uploadDispatcher, ContentService contentService) {
        this.uploader = uploadDispatcher;
        this.contentService = contentService;
        uploadDispatcher.addUploadListener(this);
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked locking: the first caller's dispatcher and content service are used, and the
     * arguments of later calls are ignored.
     */
    public static FollowTrackUploader initInstance(UploadDispatcher uploadDispatcher, ContentService contentService) {
        if (INSTANCE == null) {
            synchronized (FollowTrackUploader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowTrackUploader(uploadDispatcher, contentService);
                }
            }
        }
        return INSTANCE;
    }

    public static FollowTrackUploader getInstance() {
        return INSTANCE;
    }

    @Override
    public void onUploadSuccess(IToUploadObject uploadObject) {
        if (!(uploadObject instanceof FollowTrack)) {
            return;
        }
        FollowTrack followTrack = (FollowTrack) uploadObject;
        // The dispatcher's id for the first item becomes the track's upload id and is saved, so
        // retryUpload can later skip the dispatcher stage.
        List<UploadItem> uploadItems = followTrack.getUploadItems();
        if (uploadItems != null && uploadItems.size() > 0) {
            followTrack.setUploadId(uploadItems.get(0).getUploadId());
            this.followDb.updateUploadId(followTrack);
        }
        uploadAllItems(followTrack);
    }

    @Override
    public void onUploadProgress(IToUploadObject uploadObject, int progress) {
        CopyOnWriteArrayList<UploadListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            if (copyOnWriteArrayList.size() == 0) {
                return;
            }
            if (!(uploadObject instanceof FollowTrack)) {
                return;
            }
            ((FollowTrack) uploadObject).setUploadState(1);
            Iterator<UploadListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onUploadProgress(uploadObject, progress);
            }
        }
    }

    @Override
    public void onUploadError(IToUploadObject uploadObject, int code, String message) {
        LogUtil.instance.logDebug("Upload", "onUploadError: " + message);
        new Throwable().printStackTrace();
        if (!(uploadObject instanceof FollowTrack)) {
            return;
        }
        ((FollowTrack) uploadObject).setUploadState(2);
        Iterator<UploadListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onUploadError(uploadObject, code, message);
        }
    }

    public void addListener(UploadListener uploadListener) {
        // Duplicate registrations are ignored, so each listener gets each event once.
        if (!this.listeners.contains(uploadListener)) {
            this.listeners.add(uploadListener);
        }
    }

    public void setFollowDb(FollowTrackStore followTrackStore) {
        FollowTrackStore previousStore = this.followDb;
        if (previousStore != null) {
            // The old store is released before the new one is attached, so only one store feeds
            // this uploader.
            previousStore.release();
        }
        this.followDb = followTrackStore;
        followTrackStore.addListener(this.dbListener);
        // loadTracks answers through dbListener, which replaces pendingTracks with the stored
        // tracks.
        this.followDb.loadTracks();
    }

    public void removeTrack(FollowTrack followTrack) {
        this.pendingTracks.remove(followTrack);
        FollowTrackStore followTrackStore = this.followDb;
        if (followTrackStore != null) {
            followTrackStore.deleteTrack(followTrack);
        }
    }

    public List<FollowTrack> getPendingTracks() {
        return this.pendingTracks;
    }

    public void retryUpload(FollowTrack followTrack) {
        // With upload id 0 the whole track goes back to the dispatcher; any other id skips that
        // stage.
        if (followTrack.getUploadId() == 0) {
            this.uploader.upload(followTrack);
            return;
        }
        Iterator<UploadItem> it = followTrack.getUploadItems().iterator();
        while (it.hasNext()) {
            // Every item gets the track's saved id, since uploadItem passes each item's own id to
            // the content service.
            it.next().setUploadId(followTrack.getUploadId());
        }
        // If any listeners exist, they get 100 and the track is marked state 1 before the second
        // stage starts.
        onUploadProgress(followTrack, 100);
        uploadAllItems(followTrack);
    }

    public void removeListener(UploadListener uploadListener) {
        this.listeners.remove(uploadListener);
    }

    public final void uploadAllItems(FollowTrack followTrack) {
        if (this.contentService == null) {
            return;
        }
        Iterator<UploadItem> it = followTrack.getUploadItems().iterator();
        while (it.hasNext()) {
            uploadItem(followTrack, it.next());
        }
    }

    public void loadFollows(DbFollowListener dbFollowListener) {
        FollowTrackStore followTrackStore = this.followDb;
        if (followTrackStore != null) {
            // Only removes the given listener from the store; it loads nothing.
            followTrackStore.removeListener(dbFollowListener);
        }
    }

    public void addTrack(FollowTrack followTrack) {
        // A track that is already pending keeps its state and isn't added twice, but it is still
        // saved and handed to the dispatcher again.
        if (!this.pendingTracks.contains(followTrack)) {
            followTrack.setUploadState(0);
            this.pendingTracks.add(followTrack);
        }
        FollowTrackStore followTrackStore = this.followDb;
        if (followTrackStore != null) {
            followTrackStore.saveTrack(followTrack);
        }
        this.uploader.upload(followTrack);
    }

    public final void uploadItem(final FollowTrack followTrack, UploadItem uploadItem) {
        // Items of any other type are skipped, so a track with none of this type never leaves the
        // pending list by this path.
        if (!uploadItem.getUploadType().equals("ETLDYPFreeAudio")) {
            return;
        }
        this.contentService.uploadUgc(followTrack, uploadItem.getUploadId(), new TingService.ServiceCallback<Long>() {
            @Override
            public void doOnSuccess(final Long recordId) {
                // On success the record id is stored on the track, the track leaves the pending
                // list and the store, Flutter is told on the current activity's UI thread, and
                // listeners get onUploadSuccess last.
                followTrack.setRecordId(recordId);
                FollowTrackUploader.this.removeTrack(followTrack);
                TingApplication.getInstance().getCurrentActivity().runOnUiThread(() ->
                        FlutterBridgeHelper.INSTANCE.notifyReadRecordUploadSuccess(followTrack.getSetId(), recordId, followTrack.trackId));
                if (FollowTrackUploader.this.listeners != null && FollowTrackUploader.this.listeners.size() != 0) {
                    Iterator it = FollowTrackUploader.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((UploadListener) it.next()).onUploadSuccess(followTrack);
                    }
                }
            }

            @Override
            public void doOnError(Throwable throwable) {
                // Service errors use code -1 and go through onUploadError, so they set state 2 and
                // reach listeners just as dispatcher errors do.
                FollowTrackUploader.this.onUploadError(followTrack, -1, throwable.getMessage());
            }
        });
    }
}

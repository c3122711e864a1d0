/*
 * Posts course playback records as a single shared instance. After attach() stores the player
 * handle and service manager and registers playerStateListener, every pause, stop, idle or
 * completion of a ConcreteTrack whose source is 7 reads the player snapshot. It then sends a
 * CourseMediaRecord with the current user, a ResId built from the track, the snapshot offset and a
 * completed flag to the content service.
 */
package app.playback2;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.course.CourseMediaRecord;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import listener.PlayerStateListener;

public class CourseRecordReporter {

    public CourseRecordReporter() {
    }

    public ServiceManager serviceProvider;
    public XPlayerHandle playerHandle;

    /**
     * The nested holder creates INSTANCE only when the holder class is first initialised, which
     * happens on the first getInstance() call.
     */
    public static class Holder {
        public static final CourseRecordReporter INSTANCE = new CourseRecordReporter();
    }

    public static CourseRecordReporter getInstance() {
        return CourseRecordReporter.Holder.INSTANCE;
    }

    /**
     * Must run before any state change reaches the listener, because the listener reads both
     * playerHandle and serviceProvider. Each call replaces both fields and registers the same
     * listener object on the given handle.
     */
    public void attach(XPlayerHandle playerHandle, ServiceManager servcieProvider) {

        serviceProvider = servcieProvider;

        this.playerHandle = playerHandle;
        playerHandle.addPlayerStateListener(playerStateListener);
    }

    /**
     * Needs a prior attach(), because playerHandle is otherwise null.
     */
    public void release() {
        playerHandle.release();
    }

    public PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState newState) {

            // Only non-playing states produce a record, so a pause followed by a stop posts two
            // records.
            if (newState.isPaused() || newState.isStopped() || newState.isIdle() || newState.isCompleted()) {

                Snapshot snapshot = playerHandle.getSnapshot();

                Media media = snapshot.media;

                // A null media also fails instanceof, so it yields no record.
                if(!(media instanceof ConcreteTrack)) {
                    return;
                }

                ConcreteTrack track = (ConcreteTrack) media;

                if(track != null && track.getSource() == 7) {

                    UserId userId = serviceProvider.getAccountService().getCurrentUserId();
                    // The ResId is built before the user check, so it is discarded when no user is
                    // signed in.
                    ResId resId = new ResId(100000,track.getTrackId(),track.getValidUntil(),track.getUnitId(),track.getAlbumId());

                    if(userId == null) {
                        return ;
                    }

                    // The completed flag is true only for the completed state. The offset is
                    // whatever the snapshot held when the state changed.
                    CourseMediaRecord courseMediaRecord = new CourseMediaRecord(userId,resId,snapshot.offset,newState.isCompleted() ? true : false);

                    serviceProvider.getContentService().postCourseMediaRecord(courseMediaRecord);
                }


            }

        }
    };
}

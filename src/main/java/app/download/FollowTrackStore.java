package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.kid.data.database.greendao.FollowTrackMDao;
import com.ximalaya.ting.kid.data.database.greendao.ScoreInfoMDao;
import com.ximalaya.ting.kid.data.database.model.FollowTrackM;
import com.ximalaya.ting.kid.data.database.model.ScoreInfoM;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.service.listener.DbFollowListener;

import app.database.DaoSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All database work runs on one single-thread executor, so tasks run in submission order. Load
 * results are delivered on the main thread.
 */
public class FollowTrackStore {

    private FollowTrackMDao trackDao;
    private final ScoreInfoMDao scoreDao;
    private ExecutorService executor;
    private List<DbFollowListener> listeners;

    /**
     * Runs on the main looper. what == 0 carries the list built by loadTracks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                List<FollowTrack> list = (List<FollowTrack>) msg.obj;
                // A copy, since a listener may remove itself while it is told.
                for (DbFollowListener listener : new ArrayList<>(listeners)) {
                    listener.queryFollows(list);
                }
            }
        }
    };

    public FollowTrackStore(Context context, Account account, Child child) {
        DaoSessionManager manager = DaoSessionManager.create(context, account, child);
        trackDao = manager.getSession().getFollowTrackMDao();
        scoreDao = manager.getSession().getScoreInfoMDao();
        executor = Executors.newSingleThreadExecutor();
        listeners = new ArrayList<>();
    }

    public void addListener(DbFollowListener listener) {
        // Duplicate listeners are ignored, so each listener is notified once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void saveTrack(final FollowTrack track) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // insert returns the new row id, which becomes the key of the score row.
                long trackId = trackDao.insert(FollowTrackM.from(track));
                if (track.getScoreInfo() != null) {
                    scoreDao.insert(ScoreInfoM.from(trackId, track.getScoreInfo()));
                }
            }
        });
    }

    public void updateUploadId(final FollowTrack track) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                long recordId = track.getSetRecordId();
                long createTime = track.getCreateTime();
                // A track is matched by record id plus create time. greenDAO's unique() expects at
                // most one match and returns null when there is none.
                FollowTrackM follow = trackDao.queryBuilder()
                        .where(FollowTrackMDao.Properties.RecordId.eq(recordId),
                                FollowTrackMDao.Properties.CreateTime.eq(createTime))
                        .unique();
                if (follow != null) {
                    follow.setUploadId(track.getUploadId());
                    trackDao.update(follow);
                }
            }
        });
    }

    public void deleteTrack(final FollowTrack track) {
        executor.submit((new Runnable() {
            @Override
            public void run() {
                long recordId = track.getSetRecordId();
                long createTime = track.getCreateTime();
                FollowTrackM follow = trackDao.queryBuilder()
                        .where(FollowTrackMDao.Properties.RecordId.eq(recordId),
                                FollowTrackMDao.Properties.CreateTime.eq(createTime))
                        .unique();
                if (follow != null) {
                    trackDao.delete(follow);
                    // The score row is keyed by the track's row id, matching the id used in
                    // saveTrack.
                    scoreDao.deleteByKey(follow.getId());
                }
            }
        }));
    }

    public void loadTracks() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<FollowTrackM> list = trackDao.loadAll();
                List<FollowTrack> trackList = new ArrayList<>();
                for (FollowTrackM m : list) {
                    trackList.add(m.convert());
                }
                // Conversion happens on the executor thread, and only the finished list is posted
                // to the main thread.
                Message msg = Message.obtain();
                msg.obj = trackList;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    public void removeListener(DbFollowListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        // Drops pending results and clears listeners. shutdown lets queued tasks finish, but later
        // submits are rejected with RejectedExecutionException.
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        executor.shutdown();
    }
}

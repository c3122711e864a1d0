/*
 * Holds the current PlayingInfo snapshot (track, player state, index and album detail) and sends
 * each replacement snapshot to listeners. Album details come from ContentService, subscription
 * changes come from the selected child's UserDataService, and player callbacks arrive through
 * onPlayerStateChanged. start() registers these sources and must run before collection callbacks
 * or rebinding on account change can happen. Most updates build a new PlayingInfo under the
 * manager's lock instead of changing the old one.
 */
package com.ximalaya.ting.kid.service.play;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.AlbumDetailMonitor;
import com.ximalaya.ting.kid.domain.service.listener.CollectionStateListener;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import lanlalia.PlayingInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayingInfoManager {

    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop is running,
     * and it ignores duplicates.
     */
    public Set<PlayingInfoListener> playingInfoListeners;
    public ContentService contentService;
    public AccountService accountService;
    public UserDataService userDataService;
    public PlayingInfo playingInfo;
    /**
     * The last album detail received, kept even when it did not match the playing track, so
     * onPlayerStateChanged can apply it later.
     */
    public AlbumDetail albumDetail;

    /**
     * The detail is stored before updatePlayingInfo runs, even if the update then rejects it for
     * another album.
     */
    public AlbumDetailMonitor albumDetailMonitor = new AlbumDetailMonitor() {
        @Override
        public void onAlbumDetailReceived(AlbumDetail detail) {
            albumDetail = detail;
            updatePlayingInfo(detail);
        }
    };

    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            rebindCollectionListener();
        }

        @Override
        public void onAccountStateChanged() {

        }
    };

    public CollectionStateListener collectionStateListener = new CollectionStateListener() {
        @Override
        public void onCollectionStateChanged(boolean collected, ResId resId) {

            // Locks the manager itself, the same monitor its synchronized methods use.
            synchronized (PlayingInfoManager.this) {
                AlbumDetail albumDetail = playingInfo.getAlbumDetail();
                if (null == albumDetail) {
                    return;
                }
                // Proceeds only for resource type 4 with the current album's id; any other change
                // is ignored.
                if (albumDetail.id != resId.getId()
                    || resId.getResType() != 4) {
                    return;
                }
                // AlbumDetail is rebuilt through its builder instead of changed in place, copying
                // the listed fields and taking the new subscription flag from collected.
                albumDetail = (AlbumDetail) AlbumDetail.createBuilder()
                    .setExtra(albumDetail.extra)
                    .setAuthorized(albumDetail.isAuthorized)
                    .setRichIntro(albumDetail.richIntro)
                    .setRichIntroUrl(albumDetail.richIntroUrl)
                    .setSubscribed(collected)
                    .setStatus(albumDetail.status)
                    .setPunchEnabled(albumDetail.isPunchEnabled)
                    .setTrackCount(albumDetail.trackCount)
                    .setBriefIntro(albumDetail.briefIntro)
                    .setCoverImageUrl(albumDetail.coverImageUrl)
                    .setCreateTime(albumDetail.createTime)
                    .setId(albumDetail.id)
                    .setIsFinished(albumDetail.isFinished)
                    .setName(albumDetail.name)
                    .setPlayTimes(albumDetail.playTimes)
                    .setTags(albumDetail.tags)
                    .setType(albumDetail.type)
                    .setUid(albumDetail.uid)
                    .build();
                PlayingInfoManager.this.albumDetail = albumDetail;
                updatePlayingInfo(albumDetail);
            }
        }
    };

    /**
     * userDataService stays unset until start() calls rebindCollectionListener.
     */
    public PlayingInfoManager(TingApplication application) {
        accountService = application.getServiceManager().getAccountService();
        contentService = application.getServiceManager().getContentService();
        playingInfoListeners = new CopyOnWriteArraySet<>();
        playingInfo = new PlayingInfo();
    }

    /**
     * The new listener gets the current snapshot first, so it starts with the present state
     * instead of waiting for the next change.
     */
    public void addPlayingInfoListener(PlayingInfoListener playingInfoListener) {
        if (null == playingInfoListener) {
            return;
        }
        playingInfoListener.onPlayingInfoChanged(playingInfo);
        playingInfoListeners.add(playingInfoListener);
    }

    public synchronized PlayingInfo getPlayingInfo() {
        return playingInfo;
    }

    /**
     * The listener is removed from the previous service first, so after a child switch, callbacks
     * come only from the newly selected child's data service.
     */
    public final synchronized void rebindCollectionListener() {
        if (null != userDataService) {
            userDataService.removeCollectionStateListener(collectionStateListener);
        }
        userDataService =
            accountService.getUserDataService(accountService.getSelectedChild());
        userDataService.addCollectionStateListener(collectionStateListener);
    }

    /**
     * Not synchronized itself; its callers in this class hold the manager lock, so listeners run
     * under that lock.
     */
    public void notifyPlayingInfoListeners(PlayingInfo newPlayingInfo) {
        playingInfo = newPlayingInfo;
        for (PlayingInfoListener listener : playingInfoListeners) {
            listener.onPlayingInfoChanged(playingInfo);
        }
    }

    public void removePlayingInfoListener(PlayingInfoListener playingInfoListener) {
        if (null == playingInfoListener) {
            return;
        }
        playingInfoListeners.remove(playingInfoListener);
    }

    /**
     * Changes the current snapshot in place and notifies no one; listeners see the new index with
     * the next snapshot.
     */
    public void setPlaybackMode(int playbackMode) {
        playingInfo.setIndex(playbackMode);
    }

    public void start() {
        contentService.addAlbumDetailMonitor(albumDetailMonitor);
        accountService.registerAccountListener(accountListener);
        rebindCollectionListener();
    }

    /**
     * A detail for another album is dropped while a track is set. With no track yet, any detail is
     * accepted, and track, state and index are carried over.
     */
    public final synchronized void updatePlayingInfo(AlbumDetail albumDetail) {
        if (null == albumDetail) {
            return;
        }
        ConcreteTrack track = this.playingInfo.getTrack();
        if (null != track && track.getAlbumId() != albumDetail.id) {
            return;
        }
        PlayingInfo newPlayingInfo = new PlayingInfo();
        newPlayingInfo.setTrack(playingInfo.getTrack())
            .setPlayerState(playingInfo.getPlayerState())
            .setIndex(playingInfo.getIndex())
            .setAlbumDetail(albumDetail);
        notifyPlayingInfoListeners(newPlayingInfo);
    }

    /**
     * Tracks with source 7 never become the current track. If one arrives while the old track has
     * another source, listeners get the old track again with FIRST_STATE.
     */
    public synchronized void onPlayerStateChanged(ConcreteTrack track,
                                                  PlayerState state) {

        if (null == track) {
            return;
        }
        if (track.getSource() == 7) {
            PlayingInfo playingInfo = this.playingInfo;
            ConcreteTrack oldTrack = null;
            if (playingInfo != null) {
                oldTrack = playingInfo.getTrack();
            }
            if (oldTrack != null
                && oldTrack.getSource() != 7) {
                PlayingInfo newPlayingInfo = new PlayingInfo();
                newPlayingInfo.setTrack(oldTrack).setPlayerState(PlayerState.FIRST_STATE);
                newPlayingInfo.setAlbumDetail(this.playingInfo.getAlbumDetail());
                newPlayingInfo.setIndex(this.playingInfo.getIndex());
                notifyPlayingInfoListeners(newPlayingInfo);
            }
            return;
        }
        // The previous album detail is kept only when it belongs to the new track's album.
        AlbumDetail tempAlbumDetail = this.playingInfo.getAlbumDetail();
        PlayingInfo playingInfo = new PlayingInfo();
        playingInfo.setIndex(this.playingInfo.getIndex());
        playingInfo.setTrack(track).setPlayerState(state);
        if (null != tempAlbumDetail && tempAlbumDetail.id == track.getAlbumId()) {
            playingInfo.setAlbumDetail(tempAlbumDetail);
        }
        notifyPlayingInfoListeners(playingInfo);
        // Reapplies the last received detail, which can send a second notification. Example: a
        // detail for album 5 arrives while album 3 plays and is stored but rejected. When a track
        // from album 5 starts, the first snapshot has no detail, and this call then attaches album
        // 5's detail.
        updatePlayingInfo(albumDetail);
    }

    public interface PlayingInfoListener {
        void onPlayingInfoChanged(PlayingInfo playingInfo);
    }
}

/*
 * Remembers, per IP radio, the last played track id, playback position and radio title in MMKV.
 * attachPlayer must run first, because it sets the handle and the store and registers the
 * listeners. After that, scheduling decides whether the new media is a PlayerIpRadioMedia to
 * track, progress ticks update the position, and state changes or selected ticks persist it. The
 * static getters read straight from PreferenceStore, so they work without an attached player.
 */
package app.playback2;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;

import app.util2.PreferenceStore;

public class IpRadioProgressStore {

    /**
     * Null until attachPlayer runs; saveProgress depends on the listeners being registered only
     * after this is set.
     */
    public com.tencent.mmkv.MMKV store;
    public PlayerIpRadioMedia currentMedia;
    public int currentPosition = 0;
    public XPlayerHandle playerHandle;

    public listener.PlayerStateListener playerStateListener = new listener.PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState state) {
            if (currentMedia != null) {
                saveProgress();
            }
        }

        @Override
        public void onScheduled(Media media) {
            // Any PlayerIpRadioMedia is tracked with no further filter, and any other media clears
            // currentMedia so nothing is saved for it.
            if (media instanceof PlayerIpRadioMedia) {
                currentMedia = (PlayerIpRadioMedia) media;
            } else {
                currentMedia = null;
            }
            // Starting from 0 keeps the previous media's position from being written under the new
            // radio.
            currentPosition = 0;
        }
    };

    public listener.ProgressListener progressListener = new listener.ProgressListener() {
        @Override
        public void onProgress(int position, int duration) {
            if (currentMedia != null) {
                currentPosition = position;
                // Persist only on every tenth progress tick
                if (position % 10 == 1) {
                    saveProgress();
                }
            }
        }
    };

    public final void saveProgress() {
        if (currentMedia == null) {
            return;
        }
        PlayerIpRadioMedia.Id mediaId = currentMedia.getMediaId();
        // Entries are keyed by radio id, so radio 7 writes "play.ip_radio_current_media.7" and
        // "play.ip_radio_media_position.7", and each radio keeps only its latest track.
        store.putLong(currentMediaKey(mediaId.getRadioId()), mediaId.getTrackId());
        store.putInt(positionKey(mediaId.getRadioId()), currentPosition);
        // The title is written only when radio metadata is attached, so a stored title can come
        // from an earlier save of the same radio.
        if (currentMedia.getRadioMedia() != null) {
            store.putString(titleKey(mediaId.getRadioId()), currentMedia.getRadioMedia().getTitle());
        }
    }

    /**
     * Leaves store and playerHandle null; attachPlayer supplies both.
     */
    public IpRadioProgressStore() {
    }

    public static String currentMediaKey(long radioId) {
        return "play.ip_radio_current_media." + radioId;
    }

    public static String positionKey(long radioId) {
        return "play.ip_radio_media_position." + radioId;
    }

    public static String titleKey(long radioId) {
        return "play.ip_radio_current_media_title." + radioId;
    }

    public void attachPlayer(XPlayerHandle playerHandle, ServiceManager serviceManager) {
        this.playerHandle = playerHandle;
        this.store = PreferenceStore.getMmkv();
        playerHandle.addPlayerStateListener(playerStateListener);
        playerHandle.addProgressListener(progressListener);
    }

    /**
     * Needs attachPlayer to have run first, since playerHandle is unset before then.
     */
    public void release() {
        playerHandle.release();
    }

    public static class InstanceHolder {

        public static final IpRadioProgressStore INSTANCE = new IpRadioProgressStore();
    }

    public static IpRadioProgressStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns 0 when no track was saved for this radio.
     */
    public static long getSavedMediaIdById(AccountService accountService, long radioId) {
        return PreferenceStore.getMmkv().getLong(currentMediaKey(radioId), 0);
    }

    public static long getSavedMediaId(AccountService accountService, PlayerIpRadioMedia media) {
        return getSavedMediaIdById(accountService, media.getMediaId().getRadioId());
    }

    public static String getSavedTitle(long radioId) {
        // Falls back to the empty default when no title was stored for this radio.
        return PreferenceStore.getMmkv().getString(titleKey(radioId), "");
    }

    public static int getSavedPosition(AccountService accountService, PlayerIpRadioMedia media) {
        return PreferenceStore.getMmkv().getInt(positionKey(media.getMediaId().getRadioId()), 0);
    }
}

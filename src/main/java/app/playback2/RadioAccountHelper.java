package app.playback2;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import app.util2.PreferenceStore;

/**
 * Keeps, per radio, the track last played and its position, as IpRadioProgressStore does for the
 * IP radios, so a radio opened again starts where it was left.
 */
public class RadioAccountHelper {

    public com.tencent.mmkv.MMKV store;
    public PlayerRadioMedia currentMedia;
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
            currentMedia = media instanceof PlayerRadioMedia ? (PlayerRadioMedia) media : null;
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
        PlayerRadioMedia.Id mediaId = currentMedia.getMediaId();
        store.putLong(currentMediaKey(mediaId.getRadioId()), mediaId.getTrackId());
        store.putInt(positionKey(mediaId.getRadioId()), currentPosition);
    }

    public static String currentMediaKey(long radioId) {
        return "play.radio_current_media." + radioId;
    }

    public static String positionKey(long radioId) {
        return "play.radio_media_position." + radioId;
    }

    public void init(XPlayerHandle playerHandle, ServiceManager serviceManager) {
        this.playerHandle = playerHandle;
        this.store = PreferenceStore.getMmkv();
        playerHandle.addPlayerStateListener(playerStateListener);
        playerHandle.addProgressListener(progressListener);
    }

    public void release() {
        playerHandle.release();
    }

    public static class InstanceHolder {

        public static final RadioAccountHelper INSTANCE = new RadioAccountHelper();
    }

    public static RadioAccountHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static long getSavedMediaId(AccountService accountService, PlayerRadioMedia media) {
        return PreferenceStore.getMmkv().getLong(currentMediaKey(media.getMediaId().getRadioId()), 0);
    }

    public static int getSavedPosition(AccountService accountService, PlayerRadioMedia media) {
        return PreferenceStore.getMmkv().getInt(positionKey(media.getMediaId().getRadioId()), 0);
    }
}

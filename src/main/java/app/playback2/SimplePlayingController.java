package app.playback2;

import player.base.PlayerListenerBase;

import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

/**
 * The playing controller of the main process: it only drives the player from one step to the
 * next, as PlaybackController does, without its network, payment and statistics handling.
 */
public class SimplePlayingController extends PlayerListenerBase {

    public final PolicyCenter policyCenter;

    public SimplePlayingController(PolicyCenter policyCenter) {
        this.policyCenter = policyCenter;
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    /**
     * A new source starts with its first media.
     */
    @Override
    public void onMediaFailed(Media media) {
        playerHandle.schedule(SchedulingType.NEXT);
    }

    @Override
    public void onMediaComplete(Media media) {
        playerHandle.loadDataSources();
    }

    @Override
    public void onDataSourcesLoaded(Media media, DataSources dataSources) {
        playerHandle.loadChannel(policyCenter.resolve(dataSources));
    }

    @Override
    public void onChannelSelected(Media media, Channel channel) {
        playerHandle.play();
    }

    /**
     * A finished media moves on to the next one.
     */
    @Override
    public void onMediaReady(Media media) {
        if (media != null) {
            playerHandle.schedule(SchedulingType.NEXT);
        }
    }
}

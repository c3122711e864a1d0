package listener;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;

/**
 * In-process form of IPlayerChannelListener. Every callback does nothing until overridden.
 */
public abstract class PlayerChannelListener {

    public void onChanged(Media media, Channel oldChannel, Channel newChannel) {
    }

    public void onPreparing(Media media, Channel channel) {
    }

    public void onPrepared(Media media, Channel channel) {
    }

    public void onCancel(Media media, Channel channel) {
    }

    public void onError(Media media, Channel channel, PlayerError error) {
    }
}

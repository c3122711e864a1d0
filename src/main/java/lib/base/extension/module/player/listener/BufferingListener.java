package lib.base.extension.module.player.listener;

/**
 * How much of the playing media is buffered, in percent.
 */
public interface BufferingListener {
    void onBufferingUpdate(int percent);
}

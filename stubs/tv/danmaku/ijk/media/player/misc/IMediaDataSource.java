/*
 * Stand-in for ijkplayer's IMediaDataSource (tv.danmaku.ijk.media:ijkplayer-java), which no
 * registry serves: the type that IMediaPlayer.setDataSource takes for media read from the app's
 * own source. Its callers call none of its members.
 */
package tv.danmaku.ijk.media.player.misc;

public interface IMediaDataSource {
}

/*
 * Wraps one Android MediaPlayer for simple playback. play resets and reloads the source each time,
 * stop halts only a player that is playing, and release stops the player and then frees it.
 */
package app.rennodor;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class SimpleAudioPlayer2 {
	public MediaPlayer player;

	public SimpleAudioPlayer2() {
		player = new MediaPlayer();
	}

	/**
	 * 播放音频
	 *
	 * @param uri 路径
	 */
	public void play(final Context context,  final Uri uri) {
		try {
			player.reset();
			player.setDataSource(context, uri);
			if (!player.isPlaying()) {
				// prepare() blocks the calling thread until the source is ready to start.
				player.prepare();
				player.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放播放器资源
	 */
	public void release() {
		if (player != null) {
			stop();
			player.release();
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}
}

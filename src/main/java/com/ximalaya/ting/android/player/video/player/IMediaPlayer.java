package com.ximalaya.ting.android.player.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Player abstraction behind the video views. Times are milliseconds, as in getDuration and seekTo.
 * Info codes come through OnInfoListener and error codes through OnErrorListener; the two sets
 * share values, so a code only has meaning together with the listener that delivered it.
 */
public interface IMediaPlayer {
	/**
	 * Returns long, while IXmVideoCallback.getCurrentPosition returns int; narrowing keeps the
	 * value only below 2^31 ms, about 24.8 days.
	 */
	long getCurrentPosition();

	String getDataSource();

	long getDuration();

	boolean isPlaying();

	/**
	 * Same 0-100 scale as OnBufferingUpdateListener's percent: content buffered or played so far,
	 * not only what is buffered ahead of the playhead.
	 */
	int getBufferPercentage();

	@Deprecated
	boolean isPlayable();

	long getTotalBufferedDuration();

	double getNetSpeed();//网络速度

	void setVideoStartPosition(long position);//设置视频播放起始位置

	void setContentId(long id);//视频id

	float getSpeed();//播放速度

	void setSpeed(float speed);//播放速度


	/**
	 * <p/>
	 * Interface definition for a callback to be invoked when playback of
	 * a media source has completed.
	 */
	interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during playback.
		 *
		 * @param mp the MediaPlayer that reached the end of the file
		 */
		void onCompletion(IMediaPlayer mp);

		/**
		 * Declared next to onCompletion with no default body, so every implementer must supply
		 * both.
		 */
		void onLoopCompletion(IMediaPlayer mp);
	}


	/**
	 * Interface definition of a callback to be invoked indicating buffering
	 * status of a media resource being streamed over the network.
	 */
	interface OnBufferingUpdateListener {
		/**
		 * Called to update status in buffering a media stream received through
		 * progressive HTTP download. The received buffering percentage
		 * indicates how much of the content has been buffered or played.
		 * For example a buffering update of 80 percent when half the content
		 * has already been played indicates that the next 30 percent of the
		 * content to play has been buffered.
		 *
		 * @param mp      the MediaPlayer the update pertains to
		 * @param percent the percentage (0-100) of the content
		 *                that has been buffered or played thus far
		 */
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	/**
	 * Interface definition of a callback to be invoked indicating
	 * the completion of a seek operation.
	 */
	interface OnSeekCompleteListener {
		/**
		 * Called to indicate the completion of a seek operation.
		 *
		 * @param mp the MediaPlayer that issued the seek operation
		 */
		void onSeekComplete(IMediaPlayer mp);
	}

	/**
	 * Interface definition of a callback to be invoked when the
	 * video size is first known or updated
	 */
	interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size
		 * The video size (width and height) could be 0 if there was no video,
		 * no display surface was set, or the value was not determined yet.
		 *
		 * @param mp     the MediaPlayer associated with this callback
		 * @param width  the width of the video
		 * @param height the height of the video
		 */
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
	}

	/**
	 * Interface definition of a callback to be invoked when the
	 * media source is ready for playback.
	 */
	interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 *
		 * @param mp the MediaPlayer that is ready for playback
		 */
		void onPrepared(IMediaPlayer mp);
	}

	/**
	 * Interface definition of a callback to be invoked when the loading view
	 * visibility changes.
	 */
	interface OnLoadingViewVisibilityChangeListener {
		/**
		 * @param show
		 * true when videoView show loading view, false when the loading view gone.
		 */
		void onLoadingViewVisibilityChanged(boolean show);
	}

	/**
	 * Interface definition of a callback to be invoked when there
	 * has been an error during an asynchronous operation (other errors
	 * will throw exceptions at method call time).
	 */
	interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 *
		 * @param mp    the MediaPlayer the error pertains to
		 * @param what  the type of error that has occurred:
		 *              <ul>
		 *              <li>{@link #MEDIA_ERROR_UNKNOWN}
		 *              <li>{@link #MEDIA_ERROR_SERVER_DIED}
		 *              </ul>
		 * @param extra an extra code, specific to the error. Typically
		 *              implementation dependent.
		 * @return True if the method handled the error, false if it didn't.
		 * Returning false, or not having an OnErrorListener at all, will
		 * cause the OnCompletionListener to be called.
		 */
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some
	 * info and/or warning about the media or its playback.
	 */
	interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 *
		 * @param mp    the MediaPlayer the info pertains to.
		 * @param what  the type of info or warning.
		 *              <ul>
		 *              <li>{@link #MEDIA_INFO_UNKNOWN}
		 *              <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
		 *              <li>{@link #MEDIA_INFO_BUFFERING_START}
		 *              <li>{@link #MEDIA_INFO_BUFFERING_END}
		 *              <li>{@link #MEDIA_INFO_NETWORK_BANDWIDTH}
		 *              <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
		 *              <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
		 *              <li>{@link #MEDIA_INFO_METADATA_UPDATE}
		 *              <li>{@link #MEDIA_INFO_UNSUPPORTED_SUBTITLE}
		 *              <li>{@link #MEDIA_INFO_SUBTITLE_TIMED_OUT}
		 *              </ul>
		 * @param extra an extra code, specific to the info. Typically
		 *              implementation dependant.
		 * @return True if the method handled the info, false if it didn't.
		 * Returning false, or not having an OnErrorListener at all, will
		 * cause the info to be discarded.
		 */
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	/**
	 * retry is the hook for switching the network source; onError is the separate failure signal.
	 */
	interface OnDataSourceListener {
		void onError();

		//网络源切换
		void retry();
	}

	/**
	 * Interface definition for a listener to receive notification of a change
	 * in render size in decoding.
	 */
	interface OnResolutionChangeListener {

		void onResolutionChanged(int oldRes, int newRes);

	}

	void setPlayErrorCallback(PlayErrorCallback callback);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setAudioStreamType(int streamtype);

	void setScreenOnWhilePlaying(boolean screenOn);

	void setDisplay(SurfaceHolder sh);

	void setSurface(Surface surface);

	void setDataSource(Context context, Uri uri)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	/**
	 * Sets the data source (file path or URL) to use.
	 *
	 * @param path the path of the file, or the URL of the stream you want to play
	 * @throws IllegalStateException          if it is called in an invalid state
	 * @throws IllegalArgumentException       if path is null
	 * @throws IOException                    if the source can not be read
	 * @throws SecurityException              if access has been denied
	 */
	void setDataSource(String path)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	void setDataSource(FileDescriptor fd)
			throws IOException, IllegalArgumentException, IllegalStateException;


	/**
	 * Takes ijkplayer's IMediaDataSource type, so every implementation of this interface depends
	 * on that library.
	 */
	void setDataSource(IMediaDataSource mediaDataSource);


	void prepareAsync()
			throws IllegalStateException;

	void start()
			throws IllegalStateException;

	void stop()
			throws IllegalStateException;

	void pause()
			throws IllegalStateException;

	@Deprecated
	void setWakeMode(Context context, int mode);

	void setLooping(boolean looping);

	boolean isLooping();

	/**
	 * Releases resources associated with this MediaPlayer object.
	 * It is considered good practice to call this method when you're
	 * done using the MediaPlayer. In particular, whenever an Activity
	 * of an application is paused (its onPause() method is called),
	 * or stopped (its onStop() method is called), this method should be
	 * invoked to release the MediaPlayer object, unless the application
	 * has a special need to keep the object around. In addition to
	 * unnecessary resources (such as memory and instances of codecs)
	 * being held, failure to call this method immediately if a
	 * MediaPlayer object is no longer needed may also lead to
	 * continuous battery consumption for mobile devices, and playback
	 * failure for other applications if no multiple instances of the
	 * same codec are supported on a device. Even if multiple instances
	 * of the same codec are supported, some performance degradation
	 * may be expected when unnecessary multiple instances are used
	 * at the same time.
	 */
	void release();

	/**
	 * Resets the MediaPlayer to its uninitialized state. After calling
	 * this method, you will have to initialize it again by setting the
	 * data source and calling prepare().
	 */
	void reset();

	void seekTo(long msec) throws IllegalStateException;

	void seekTo2(long msec) throws IllegalStateException;

	void setVolume(float leftVolume, float rightVolume);

	int getAudioSessionId();

	int getResolution();

	void changeResolution(int type);

	MediaInfo getMediaInfo();

	ITrackInfo[] getTrackInfo();

	/**
	 * deprecated
	 */
	@Deprecated
	void setLogEnabled(boolean enable);

	/**
	 * deprecated
	 */
	@Deprecated
	void setKeepInBackground(boolean keepInBackground);

	int getVideoWidth();

	int getVideoHeight();

	int getVideoSarNum();

	int getVideoSarDen();

	/** Unspecified media player error.
	 * @see IMediaPlayer.OnErrorListener
	 */
	int MEDIA_ERROR_UNKNOWN = 1;

	/** Media server died. In this case, the application must release the
	 * MediaPlayer object and instantiate a new one.
	 * @see IMediaPlayer.OnErrorListener
	 */
	int MEDIA_ERROR_SERVER_DIED = 100;

	/** The video is streamed and its container is not valid for progressive
	 * playback i.e the video's index (e.g moov atom) is not at the start of the
	 * file.
	 * @see IMediaPlayer.OnErrorListener
	 */
	int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;


	/**
	 * Bad interleaving means that a media has been improperly interleaved or
	 * not interleaved at all, e.g has all the video samples first then all the
	 * audio ones. Video is playing but a lot of disk seek may be happening.
	 */
	int MEDIA_INFO_BAD_INTERLEAVING = 800;

	/**
	 * The media is not seekable (e.g live stream).
	 */
	int MEDIA_INFO_NOT_SEEKABLE = 801;

	/**
	 * New media metadata is available.
	 */
	int MEDIA_INFO_METADATA_UPDATE = 802;

	int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

	/**
	 * Evaluates to 3, MEDIA_INFO_UNKNOWN (1) plus 2. The qualified name is what lets it use a
	 * constant declared further down; the bare name would be an illegal forward reference.
	 */
	int MEDIA_INFO_VIDEO_RENDERING_START = IMediaPlayer.MEDIA_INFO_UNKNOWN + 2;

	int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

	int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

	/**
	 * These codes are negative, while the MEDIA_ERROR_* codes above are positive, so the two
	 * ranges cannot be mistaken for each other.
	 */
	int MEDIA_ERROR_IO = -1004;
	int MEDIA_ERROR_MALFORMED = -1007;
	int MEDIA_ERROR_UNSUPPORTED = -1010;
	int MEDIA_ERROR_TIMED_OUT = -110;
	int MEDIA_ERROR_NO_SPACE = -1013;

	/**
	 * The video is too complex for the decoder: it can't decode frames fast
	 * enough. Possibly only the audio plays fine at this stage.
	 */
	int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

	/**
	 * MediaPlayer is temporarily pausing playback internally in order to
	 * buffer more data.
	 */
	int MEDIA_INFO_BUFFERING_START = 701;

	/**
	 * MediaPlayer is resuming playback after filling buffers.
	 */
	int MEDIA_INFO_BUFFERING_END = 702;
	/**
	 * Shares the value 1 with MEDIA_ERROR_UNKNOWN. MEDIA_INFO_VIDEO_RENDERING_START is derived
	 * from it, so changing it moves that code as well.
	 */
	int MEDIA_INFO_UNKNOWN = 1;
	/**
	 * Download speed (rough guess)
	 */
	int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
	/**
	 * subtitle track was not supported by the media
	 */
	int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

	/**
	 * reading the subtitle track takes too long
	 */
	int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

	/**
	 * mux to mp4 success
	 */
	int MEDIA_INFO_MUX_SUCCESS = 803;

	/**
	 * mux to mp4 progress
	 */
	int MEDIA_INFO_MUX_PROGRESS = 804;

	/**
	 * clip success
	 */
	int MEDIA_INFO_CLIP_SUCCESS = 805;

	/**
	 * clip progress
	 */
	int MEDIA_INFO_CLIP_PROGRESS = 806;

	/**
	 * Failed to handle timed text track properly
	 */
	int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

	/**
	 * Value 2 falls between MEDIA_INFO_UNKNOWN (1) and MEDIA_INFO_VIDEO_RENDERING_START (3); keep
	 * the three distinct when renumbering.
	 */
	int MEDIA_INFO_STARTED_AS_NEXT = 2;
}

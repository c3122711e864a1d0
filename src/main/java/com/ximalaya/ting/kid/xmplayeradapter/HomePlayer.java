/*
 * Plays banner videos through one shared, muted player. playBanner first looks up the banner's
 * record id in an in-memory cache. On a miss it fetches the data source on an IO thread, caches it
 * and delivers it on the main thread. Either way it creates the player if needed, marks the
 * caller's identity active and passes the player and source to the callback. Callers then bind a
 * surface and set the source, stopIdentity stops playback once no identity is left, and release
 * drops the player.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;

import cache.lru.ExpiringLruCache;
import app.container.DomainContext;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import mediaplayer.ExoMediaPlayer;
import player2.PlayerContextHolder;

import java.util.HashSet;
import java.util.Set;

public class HomePlayer {

	/**
	 * Read only when the player is first created, so set this and userAgent before the first
	 * playBanner.
	 */
	public static OkHttpClient httpClient;

	public static String userAgent;

	/**
	 * -1 means no identity owns the current source; setDataSource sets it and stopIdentity clears
	 * it.
	 */
	public static int currentIdentity = -1;

	/**
	 * The second argument, 60*60*1000 = 3,600,000, is one hour in milliseconds.
	 */
	public static ExpiringLruCache<Long, String> cache = new ExpiringLruCache<>(10, 60 * 60 * 1000L);

	public interface OnMediaPlayerCallback {

		void onSuccess(@NonNull MediaPlayer mediaPlayer, @NonNull String dataSource);

		void onError(@NonNull Throwable e);
	}

	public static void setUserAgent(String userAgent) {
		HomePlayer.userAgent = userAgent;
	}

	public static void setHttpClient(OkHttpClient httpClient) {
		HomePlayer.httpClient = httpClient;
	}

	public static HomePlayer getInstance() {
		return InstanceHolder.Instance();
	}

	/**
	 * Static and shared by every HomePlayer; it is null until ensurePlayer runs and again after
	 * release.
	 */
	public static MediaPlayer mediaPlayer;

	public void playBanner(Context context, Banner banner, int identity, OnMediaPlayerCallback callback) {
		// With no callback there is nowhere to report, so the call does nothing.
		if (callback == null) {
			return;
		}

		if (banner == null || banner.videoObject == null) {
			callback.onError(new Throwable("params is null"));
			return;
		}

		String cachedDataSource = cache.get(banner.videoObject.recordId);
		// A hit calls back on the caller's thread. An exception from creating the player, or from
		// onSuccess itself, goes to onError.
		if (cachedDataSource != null) {
			try {
				log(identity + ": get from cache (" + cachedDataSource + ")");
				ensurePlayer(context);
				activeIdentities.add(identity);
				callback.onSuccess(mediaPlayer, cachedDataSource);
			} catch (Exception e) {
				callback.onError(e);
			}

			return;
		}

		// RxJava 2 turns a null from emitter.onSuccess into an error, so null never reaches the
		// cache. doOnSuccess runs on the IO thread before observeOn, so the cache is filled before
		// the main-thread callback.
		Single.<String>create(emitter -> {
			try {
				String dataSource = DomainContext.Companion.getInstance()
						.getServiceManager()
						.getContentService()
						.getPlayInfo(new ResId(100000, banner.videoObject.recordId, 0L),
								true,
								true,
								true)
						.dataSource;
				emitter.onSuccess(dataSource);

			} catch (Throwable throwable) {
				emitter.onError(throwable);
			}
		})
				.subscribeOn(Schedulers.io())
				.doOnSuccess(dataSource -> cache.putDefault(banner.videoObject.recordId, dataSource))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<String>() {

					@Override
					public void onSuccess(String dataSource) {
						log(identity + ": get from server (" + dataSource + ")");
						ensurePlayer(context);
						activeIdentities.add(identity);
						callback.onSuccess(mediaPlayer, dataSource);
					}

					@Override
					public void onError(Throwable throwable) {
						callback.onError(throwable);
					}

					@Override
					public void onSubscribe(Disposable disposable) {
					}
				});
	}

	public static int getCurrentIdentity() {
		return currentIdentity;
	}

	public void bindSurface(Surface surface, int identity) {
		log("bindSurface identity=" + identity);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	public void setDataSource(String path, int identity) {
		log("setSource identity=" + identity);
		if (mediaPlayer != null) {
			mediaPlayer.setDataSource(path);
			currentIdentity = identity;
		}
	}

	public final void ensurePlayer(Context context) {
		if (mediaPlayer == null) {
			// Volume 0 keeps banner videos silent.
			mediaPlayer = new ExoMediaPlayer(context, PlayerContextHolder.getLooper(), "home_player_cache", httpClient, userAgent);
			mediaPlayer.setVolume(0f);
		}
	}

	/**
	 * Kept per instance, unlike the static player; an identity is added only after a successful
	 * playBanner.
	 */
	public Set<Integer> activeIdentities = new HashSet<>();

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stopIdentity(int identity) {
		if (mediaPlayer == null) {
			return;
		}

		// Example: with identities 1 and 2 active, stopping 1 leaves the player running, and
		// stopping 2 then stops it. With no player, the method returns before removing anything.
		activeIdentities.remove(identity);
		log("stop mediaPlayer >>> size = " + activeIdentities.size());
		if (identity == currentIdentity) {
			currentIdentity = -1;
		}

		if (activeIdentities.isEmpty()) {
			log("stop mediaPlayer >>> ");
			mediaPlayer.stop();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			log("release mediaPlayer >>> ");
			mediaPlayer.release();
			mediaPlayer = null;
			activeIdentities.clear();
		}
	}

	public void clearCache() {
		cache.clear();
	}

	public final void log(String msg) {
	}

	public static class InstanceHolder {
		/**
		 * Created when InstanceHolder is first used; JVM class initialization makes this creation
		 * thread-safe.
		 */
		public static final HomePlayer Instance = new HomePlayer();

		public static HomePlayer Instance() {
			return Instance;
		}
	}

	public HomePlayer() {
	}
}

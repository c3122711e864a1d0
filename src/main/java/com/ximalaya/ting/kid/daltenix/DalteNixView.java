/*
 * Contract for the screen that plays an interactive picture book. An HTTP client, a controller and
 * a stage provider are handed in first. A book is then prepared from the player, from a position
 * or from an index. The view shows loading, error, data-usage, not-on-shelf and playing-complete
 * states, along with page, language, subtitle, collection and simple-mode controls. Two nested
 * listener interfaces report media changes and simple-mode button actions back to the caller.
 */
package com.ximalaya.ting.kid.daltenix;

import stage.player.StageProvider;

import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import okhttp3.OkHttpClient;

@SuppressWarnings("NullableProblems")
public interface DalteNixView {
	void setController(DalteNixController controller);

	void init(OkHttpClient httpClient);

	void setInteractivePlayer(StageProvider provider);

	void setOnDalteNixChangedListener(OnDalteNixChangedListener listener);

	void start();

	void prepareByPlayer();

	/**
	 * Prepares the book resId at a position. Through DalteNixViewDefaultImpls, fromBeginning
	 * defaults to false.
	 */
	void prepareByPosition(
			ResId resId,
			int position,
			boolean fromBeginning
	);

	void prepareByIndex(
			ResId resId,
			int index
	);

	void showBookLoadingView();

	void showScreenLoadingView(Screen screen);

	void hideBookLoadingView();

	void showBookLoadingErrorView();

	void showDataUsageView();

	void showPlayingCompleteView(DalteNixMedia media);

	void showMediaNotOnShelfView();

	void showScreenErrorView(Screen screen, String errorText);

	void showScreenContent(int index);

	void setCurrentItem(int index);

	void setPageIndicator(int index, int total);

	void setLanguageSwitchEnabled(boolean enabled);

	void setCollectionEnabled(boolean enabled);

	void setCollectionState(boolean collected);

	void setSimpleModeEnabled(boolean enabled);

	void setSimpleModeActionListener(SimpleModeActionListener listener);

	void setPageLimit(int limit);

	void setScreenOn(boolean on);

	boolean getLanguage();

	void setLanguage(boolean english);

	void setSubtitleEnabled(boolean enabled);

	void setPlayPauseButtonSelected(boolean selected);

	void reset();

	void initTargetPosition(int position);

	void initViewPagerPosition(int position);

	void showSubtitles(int lessonIndex, String text);

	void hidePlayingCompleteView();

	boolean isPlayingCompleteViewShowing();

	void hideDataUsageView();

	void onDalteNixSchedule(DalteNixMedia media);

	/**
	 * Receives the new media each time the implementation reports a change; it is registered
	 * through setOnDalteNixChangedListener.
	 */
	interface OnDalteNixChangedListener {
		void onDalteNixChanged(DalteNixMedia media);
	}

	void hideDalteNixDetail();

	/**
	 * 简单模式 操作回调接口
	 */
	interface SimpleModeActionListener {
		/**
		 * Every callback passes the resource the action targets, and each toggle callback also
		 * gets the boolean state being switched to; for example, onToggleMute(true, id) reports a
		 * request to mute.
		 */
		void onFullscreenClicked(ResId targetRes);

		void onTogglePlaying(boolean toPlaying, ResId targetRes);

		void onToggleMute(boolean toMute, ResId targetRes);

		void onToggleCollection(boolean toCollect, ResId targetRes);

		void onShareClicked(ResId targetRes);
	}

	final class DalteNixViewDefaultImpls {
		/**
		 * Gives prepareByPosition a default argument. Bit 4 of mask marks fromBeginning as omitted
		 * and forces it to false; other bits are ignored. A non-null handler throws
		 * UnsupportedOperationException. Example: mask 4 with fromBeginning true calls
		 * prepareByPosition(resId, position, false), while mask 0 passes true through unchanged.
		 */
		public static void prepareByPositionDefaults(DalteNixView view, ResId resId, int position, boolean fromBeginning, int mask, Object handler) {
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prepareByPosition");
			} else {
				if ((mask & 4) != 0) {
					fromBeginning = false;
				}

				view.prepareByPosition(resId, position, fromBeginning);
			}
		}
	}
}

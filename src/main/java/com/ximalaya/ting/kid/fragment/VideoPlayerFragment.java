/*
 * Hosts a landscape video playing view in which only the full-screen and close actions react, and
 * both finish the fragment. onViewCreated sets up the view's top control bar, allows position
 * setting and attaches the listener, which onDestroyView detaches again. Swipe-back is turned off
 * through a posted task, and the fragment's own loading UI is disabled.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;

public class VideoPlayerFragment extends LandscapeImmersiveFragment {

    public VideoPlayingView playingView;

    /**
     * Adapter-based listener; the seek, pause, play, lock, unlock and audio/video switch callbacks
     * have empty bodies.
     */
    public VideoPlayingView.ActionListener actionListener = new VideoPlayingView.VideoPlayingActionAdapter() {

        @Override
        public void onActionSwitchToAudio() {

        }

        @Override
        public void onActionSeek(final int seekTimeInMs) {

        }

        @Override
        public void onActionSwitchToVideo() {

        }

        @Override
        public void onActionFullScreen() {
            // Leaving full screen closes this page, the same as close.
            finish();
        }

        @Override
        public void onActionPause() {

        }

        @Override
        public void onActionPlay() {

        }

        @Override
        public void onActionClose() {
            finish();
        }

        @Override
        public void onActionLock() {

        }

        @Override
        public void onActionUnlock() {

        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.main_fragment_play_video;
    }

    @Override
    public void onDestroyView() {
        // Clears the listener so the view no longer calls into this fragment once its view is
        // gone.
        playingView.setActionListener(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playingView = view.findViewById(R.id.video_playing_view);
        playingView.initViews(mBaseActivity, R.layout.main_include_video_control_top);

        playingView.setCanSettingPosition(true);
        playingView.setActionListener(actionListener);

        // Queued through postToUi rather than called inline, so it runs after the current view
        // setup returns.
        postToUi(new Runnable() {
            @Override
            public void run() {
                setSwipeBackEnable(false);
            }
        });
    }


    @Override
    public boolean isLoadingEnabled() {
        return false;
    }



}

// Stands in for the playback UI SDK's player container view (its SDK is not served by any registry):
// the frame that holds the playback's video or document view, under the player's overlay
// components. The stand-in has no overlay components (controller bar, back button...), so the
// custom events that set them up reach none, and none sends component events.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class BJYPlaybackContainer extends FrameLayout {

    /** Hears the events of the overlay components (-80007: the user asks to leave). */
    public interface OnComponentEventListener {
        void onComponentEvent(int eventCode, Bundle bundle);
    }

    private IBJYVideoPlayer player;
    private OnComponentEventListener componentEventListener;

    public BJYPlaybackContainer(Context context) {
        super(context);
    }

    public BJYPlaybackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player whose video the container shows and that its seeks go to. */
    public void attachVideoPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    /** Has the overlay components follow the player's changes; the stand-in has no components. */
    public void addCubChangeListener() {
    }

    public void setComponentEventListener(OnComponentEventListener listener) {
        componentEventListener = listener;
    }

    /** Puts the video or document view under the overlay. */
    public void addPPTView(View view, LayoutParams params) {
        addView(view, 0, params);
    }

    /** Hands a custom event to the overlay components; the stand-in has none. */
    public void sendCustomEvent(int eventCode, Bundle bundle) {
    }

    /** Moves playback to the given second. */
    public void seek(int position) {
        if (player != null) {
            player.seek(position);
        }
    }

    public void onDestroy() {
        removeAllViews();
        player = null;
        componentEventListener = null;
    }
}

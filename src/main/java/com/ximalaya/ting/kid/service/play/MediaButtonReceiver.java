/*
 * Turns hardware media-button broadcasts into player commands. Each broadcast asks the
 * application's player helper for the PlayerHandler, whose callback stores it in a field. Key
 * events are acted on only once that handler is present and the application has media buttons
 * enabled, which PlayingController switches off while audio focus is lost.
 */
package com.ximalaya.ting.kid.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.xmplayerservice.PlayerHandler;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerHelper;

public class MediaButtonReceiver extends BroadcastReceiver {

    private PlayerHandler playerHandler;

    /**
     * Keeps the handler delivered by the player helper; while it is null, onReceive returns
     * without acting.
     */
    private XmPlayerHelper.OnPlayerHandlerCreatedListener playerHandlerListener = new XmPlayerHelper.OnPlayerHandlerCreatedListener() {

        @Override
        public void onPlayerHandlerCreated(PlayerHandler handler) {
            playerHandler = handler;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        TingApplication application = (TingApplication) context.getApplicationContext();
        // Requested before the null check, so a handler delivered during this call can already
        // serve the current event; if it is still null, the event is dropped.
        application.getPlayerHelper().requestPlayerHandler(playerHandlerListener);

        if (playerHandler == null || !application.isMediaButtonEnabled()) {
            return;
        }

        String action = intent.getAction();
        String mediaAction = Intent.ACTION_MEDIA_BUTTON;
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }

        if (mediaAction.equals(action)) {
            // Only key-up is handled, so a press, which sends both a down and an up event,
            // triggers one action.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayback();
                    break;
                // Play is sent even when already playing; unlike the toggle keys it never pauses.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    try {
                        playerHandler.play();
                    } catch (RemoteException e) {
                    }
                    break;
                // Pause and stop use the same toggle as play/pause, so pressing either while
                // paused starts playback.
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    togglePlayback();
                    break;
                // Skipping is guarded by hasPrevious and hasNext, so at either end of the list the
                // key does nothing; RemoteExceptions from the player are swallowed here as in
                // every branch.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    try {
                        if (playerHandler.hasPrevious()) {
                            playerHandler.skipToPrevious();
                        }
                    } catch (RemoteException e) {
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    try {
                        if (playerHandler.hasNext()) {
                            playerHandler.skipToNext();
                        }
                    } catch (RemoteException e) {
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    togglePlayback();
                    break;
                default:
                }
            }
        }
    }

    /**
     * Pauses when the player reports started and calls play in every other state.
     */
    private void togglePlayback() {
        try {
            if (playerHandler.getState().isStarted()) {
                playerHandler.pause();
            } else {
                playerHandler.play();
            }
        } catch (RemoteException e) {
        }
    }
}

/*
 * Builds and wires the remote-control components around one player: a media session, an optional
 * notification controller, optional audio focus and phone call components, and a headset
 * component. attach connects them in order, sharing the media session with the notification
 * controller and feeding focus and screen events into the session controller. detach undoes the
 * same steps and releases the handle, and start and stop act only on the notification controller.
 */
package com.ximalaya.ting.kid.playerservice.internal.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;

import app.playback3.HeadsetEventComponent;
import app.playback3.MediaNotificationController;
import app.playback3.PhoneCallComponent;

import player2.ExtendedPlayerHandle;
import player2.PlayerContextHolder;

import app.player.wrapper.PlayerManagerAdapter;

public class RemoteManager {

    public Context context;
    public XPlayerHandle playerHandle;
    public PlayerManagerAdapter playerContext;

    public RemoteControllerAdapter remoteController;
    public MediaNotificationController mediaButtonController;
    public PhoneCallComponent secondaryController;
    public MediaSessionController mediaSessionController;
    public AudioFocusController audioFocusController;
    public HeadsetEventComponent tertiaryController;

    public BroadcastReceiver actionReceiver;

    public RemoteManager(
            PlayerManager player, boolean findForceStrategy, boolean automaticAction) {
        context = PlayerContextHolder.getContext();
        remoteController = PlayerContextHolder.getRemoteControllerAdapter();
        playerContext = new PlayerManagerAdapter(player);
        mediaSessionController = new MediaSessionController(playerContext);
        // findForceStrategy alone decides whether the notification controller and its action
        // receiver exist.
        if (findForceStrategy) {
            mediaButtonController = new MediaNotificationController(playerContext);
        }
        // automaticAction enables both audio focus and phone call handling; without it, focus is
        // never requested here.
        if (automaticAction) {
            audioFocusController = new AudioFocusController(playerContext);
            secondaryController = new PhoneCallComponent(playerContext);
        }
        tertiaryController = new HeadsetEventComponent(playerContext);
    }

    public void start() {
        if (null != mediaButtonController) {
            mediaButtonController.cancelNotification();
        }
    }

    public void stop() {
        if (null != mediaButtonController) {
            mediaButtonController.refresh();
        }
    }

    public void attach() {
        // The handle is made here, before registerActionReceiver needs it. detach releases it, so
        // detach must not run before attach.
        playerHandle = new ExtendedPlayerHandle(playerContext);

        // The session controller attaches first, since its session is created then, and
        // getMediaSession below would otherwise return null.
        mediaSessionController.attach();
        if (null != mediaButtonController) {
            registerActionReceiver();
            mediaButtonController.attach();
            mediaButtonController.setMediaSession(mediaSessionController.getMediaSession());
        }
        if (null != secondaryController) {
            secondaryController.attach();
        }
        tertiaryController.attach();
        if (null != audioFocusController) {
            audioFocusController.attach();
            // Adding the listener calls the session controller at once with the current focus, so
            // the session's active flag follows focus from the start.
            audioFocusController.addAudioFocusListener(mediaSessionController);
        }
        // Registering also notifies at once, though the session controller ignores screen changes.
        SystemStateMonitor.getInstance().addSystemStateListener(mediaSessionController);
    }

    public void detach() {
        if (null != audioFocusController) {
            audioFocusController.removeAudioFocusListener(mediaSessionController);
            audioFocusController.detach();
        }
        mediaSessionController.detach();
        if (null != mediaButtonController) {
            mediaButtonController.detach();
            // Unregistering mirrors the registration made in attach under the same condition.
            context.unregisterReceiver(actionReceiver);
        }
        if (null != secondaryController) {
            secondaryController.detach();
        }
        tertiaryController.detach();
        SystemStateMonitor.getInstance().removeSystemStateListener(mediaSessionController);
        playerHandle.release();
    }

    public final void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        for (String action : remoteController.getOperationActions()) {
            filter.addAction(action);
        }
        // The receiver comes from the remote controller adapter and is built around the player
        // handle; it listens for every action the adapter lists.
        actionReceiver = remoteController.getActionReceiver(playerHandle);
        context.registerReceiver(actionReceiver, filter);
    }

}

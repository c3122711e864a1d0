/*
 * Keeps playback in step with the device: streamed tracks are paused on mobile data until allowed,
 * playback pauses for phone calls and resumes after them, and headset unplugging, audio focus
 * changes and an account losing VIP also pause it. Player status callbacks, network and config
 * changes, phone, headset, focus and account events each land in a listener that updates shared
 * flags under the controller's lock and then calls pauseIfPlaying, syncPlayerState or
 * canPlayTrack. The PlayerHandler arrives asynchronously from the player helper requested in the
 * constructor, and start() registers every other event source.
 */
package com.ximalaya.ting.kid.service.play;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.network.NetworkMonitor;
import com.ximalaya.ting.kid.network.NetworkState;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.util.Logger;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayerservice.PlayerHandler;
import com.ximalaya.ting.kid.xmplayerservice.XmPlayerHelper;
import com.ximalaya.ting.kid.xmplayerservice.listener.PlayStatusAdapter;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmPlayStatusListener;
import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerState;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

public class PlayingController {

    private static final String logTag = PlayingController.class.getSimpleName();

    private TingApplication application;
    private ConfigService configService;
    private NetworkMonitor networkMonitor;
    private PlayingInfoManager playingInfoManager;
    private AccountService accountService;

    private AudioManager audioManager;
    private TelephonyManager phoneManager;
    private TelephonyManager phoneManager1;
    private TelephonyManager phoneManager2;

    /**
     * Optional receiver of toasts and the mobile-data dialog; each use checks it for null.
     */
    private Interactor interactor;
    /**
     * Set only when a call actually paused playback or caught it buffering, so the end of the call
     * restarts just what the call interrupted.
     */
    private boolean resumeOnCallEnd = false;
    /**
     * True from ringing or off-hook until idle; onResume and onStart re-apply the call pause while
     * it is set, so playback started mid-call is paused again.
     */
    private boolean callPauseRequested = false;
    /**
     * One-shot pause for the next onStart, set by a headset unplug that found something playing or
     * buffering, and by any audio focus loss.
     */
    private boolean pendingPause = false;
    // True while pendingPause comes from a focus loss that focus has not yet returned from.
    private boolean focusLossPause = false;
    /**
     * Music-stream volume saved before ducking; -1 means there is nothing to restore.
     */
    private int savedVolume = -1;

    private PlayerHandler playerHandler;
    /**
     * Copied from ConfigService on every config change, so the in-memory override from
     * allowMobileDataPlayback lasts only until the next change.
     */
    private boolean mobileDataAllowed = false;
    /**
     * Stays NONE until the network monitor delivers a state, so until then only mobile-data
     * permission, a missing track or a downloaded track lets canPlayTrack pass.
     */
    private NetworkState networkState = new NetworkState(NetworkState.NetworkType.NONE);

    public PlayingController(TingApplication application, PlayingInfoManager playingInfoManager) {
        this.application = application;
        configService = application.getConfigService();
        networkMonitor = NetworkMonitor.getInstance(application);
        // playerHandler stays null until this callback fires; pauseIfPlaying returns false while
        // it is null.
        this.application.getPlayerHelper().requestPlayerHandler(playerCreatedListener);
        this.playingInfoManager = playingInfoManager;
        accountService = application.getServiceManager().getAccountService();
    }

    private void registerMediaButton() {
        audioManager.registerMediaButtonEventReceiver(new ComponentName(application.getPackageName(),
                MediaButtonReceiver.class.getName()));
    }

    private XmPlayerHelper.OnPlayerHandlerCreatedListener playerCreatedListener = new XmPlayerHelper.OnPlayerHandlerCreatedListener() {

        @Override
        public void onPlayerHandlerCreated(PlayerHandler handler) {
            playerHandler = handler;
            try {
                // The status callbacks below run only after this registration succeeds; a
                // RemoteException is logged and the controller then gets no player events.
                playerHandler.addPlayStatusListener(playStatusListener);
            } catch (RemoteException e) {
                Logger.error(logTag, e);
            }
        }
    };

    private XmPlayStatusListener playStatusListener = new PlayStatusAdapter() {

        @Override
        public void onDataSourceReady(XmTrack track) throws RemoteException {
            // Refreshes the playing info first, then starts or resumes the player only when the
            // network policy allows this track; otherwise canPlayTrack has already paused and
            // asked the user.
            synchronized (PlayingController.this) {
                ConcreteTrack concreteTrack = (ConcreteTrack) track;
                playingInfoManager.update(concreteTrack, playerHandler.getState());
                if (canPlayTrack(concreteTrack)) {
                    syncPlayerState();
                }
            }
        }

        @Override
        public void onScheduled(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onPrepared(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
                // Starts playback as soon as the player is prepared, without a canPlayTrack check
                // at this point.
                playerHandler.startPlayback();
            }
        }

        @Override
        public void onResume(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                // Pending headset and focus-loss pauses are dropped rather than applied on resume,
                // while a call in progress still pauses.
                pendingPause = false;
                focusLossPause = false;
                if (callPauseRequested) {
                    pauseForCall();
                }
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                // The result is ignored; the call is made for its side effect of pausing and
                // showing the dialog when the track may not stream on mobile data.
                canPlayTrack((ConcreteTrack) track);
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onStart(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                // A pause requested by the headset or a focus loss applies once, to the next
                // start, and is then cleared. onResume clears it without pausing, and a focus
                // loss pause is also dropped once focus is granted again.
                if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && focusLossPause) {
                    pendingPause = false;
                    focusLossPause = false;
                }
                if (pendingPause) {
                    pauseIfPlaying();
                    pendingPause = false;
                    focusLossPause = false;
                }

                if (callPauseRequested) {
                    pauseForCall();
                }
                canPlayTrack((ConcreteTrack) track);
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onPause(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onStop(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onError(XmTrack track, XmPlayerException e) throws RemoteException {
            synchronized (PlayingController.this) {
                pendingPause = false;
                focusLossPause = false;
                // Retryable errors always show the network toast; among the rest only error code 5
                // gets a toast, and any other code is silent.
                if (e.isRetryable()) {
                    if (interactor != null) {
                        interactor.showToast(R.string.t_network_abnormally);
                    }
                } else {
                    if (e.getErrorCode() == 5) {
                        if (interactor != null) {
                            interactor.showToast(R.string.t_error_data_source);
                        }
                    }
                }
                playingInfoManager.update((ConcreteTrack) track, playerHandler.getState());
            }
        }

        @Override
        public void onComplete(XmTrack track) throws RemoteException {
            synchronized (PlayingController.this) {
                ConcreteTrack concreteTrack = (ConcreteTrack) track;
                playingInfoManager.update(concreteTrack, playerHandler.getState());
                Account account = accountService.getCurrentAccount();
                // Moves on unless the finished track is a try-out heard by a signed-in non-VIP
                // account; a track of type 3 always advances. For example, a try-out of another
                // type stops here for a non-VIP account, while the same track with no account
                // signed in advances.
                if (concreteTrack.getType() == 3 || !concreteTrack.isTryOut() || account == null || account.isVip()) {
                    playerHandler.playNext();
                }
            }
        }

        @Override
        public void onAllComplete() throws RemoteException {
            synchronized (PlayingController.this) {
                // Uses the track kept by playingInfoManager because this callback carries none.
                ConcreteTrack track = playingInfoManager.getPlayingInfo().getTrack();
                playingInfoManager.update(track, playerHandler.getState());
            }
        }
    };

    private ConfigService.OnConfigChangedListener configListener = new ConfigService.OnConfigChangedListener() {

        @Override
        public void onConfigChanged() {
            synchronized (PlayingController.this) {
                // Re-reads the permission, then checks the currently playing track against it.
                mobileDataAllowed = configService.isMobileDataAllowed();
                canPlayTrack(null);
            }
        }
    };

    private NetworkMonitor.NetworkListener networkListener = new NetworkMonitor.NetworkListener() {

        @Override
        public void onNetworkChanged(NetworkState currentState) {
            updateNetworkState(currentState);
        }
    };

    // network state
    private void updateNetworkState(NetworkState currentState) {
        // Runs on the network monitor's handler thread for changes, and on the thread calling
        // addListener for the initial state; passing null makes canPlayTrack check the current
        // track.
        networkState = currentState;
        canPlayTrack(null);
    }

    /**
     * Returns true on Wi-Fi, with mobile data allowed, with no track, or for a downloaded track.
     * Otherwise it returns false, and pauses and shows the dialog only if something was playing or
     * buffering. Example: on MOBILE with permission off and a streamed track playing, the player
     * is paused, the dialog appears and false is returned.
     */
    private boolean canPlayTrack(ConcreteTrack track) {
        if (networkState.networkType == NetworkState.NetworkType.WIFI || mobileDataAllowed) {
            Logger.debug(logTag, "data check pass...");
            return true;
        }
        if (track == null) {
            Logger.debug(logTag, "track:" + track);
            track = playingInfoManager.getPlayingInfo().getTrack();
        }
        if (track == null || track.isDownloaded()) {
            Logger.debug(logTag, "track2:" + track);
            return true;
        }
        if (pauseIfPlaying()) {
            Logger.debug(logTag, "pausePlayingIfNeeded pass...");
            if (interactor != null) {
                interactor.showMobileDataAuthDialog();
            }
        }
        return false;
    }

    // phone state
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing and off-hook both pause. After RINGING then OFFHOOK, the second pause finds
            // nothing playing, but resumeOnCallEnd stays true from the first, so IDLE still
            // resumes.
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                resumeAfterCall();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                pauseForCall();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                pauseForCall();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Always clears the call flag; play is called only if the call paused something and the player
     * now reports stopped. resumeOnCallEnd is cleared first, so a second IDLE does nothing.
     */
    private synchronized void resumeAfterCall() {
        callPauseRequested = false;
        if (!resumeOnCallEnd) {
            return;
        }
        resumeOnCallEnd = false;
        try {
            if (playerHandler.getState().isStopped()) {
                playerHandler.play();
            }
        } catch (RemoteException e) {
            Logger.error(logTag, e);
        }
    }

    private synchronized void pauseForCall() {
        callPauseRequested = true;

        if (pauseIfPlaying()) {
            resumeOnCallEnd = true;
        }
    }

    /**
     * Pauses a started player and returns true. A buffering player also returns true without being
     * paused, which is why the headset, focus and call paths record flags that re-apply the pause
     * when playback starts. Returns false with no handler, in any other state, or on a
     * RemoteException.
     */
    private synchronized boolean pauseIfPlaying() {
        if (playerHandler == null) {
            Logger.debug(logTag, "mPlayerHandler is null!");
            return false;
        }
        try {
            if (playerHandler.getState().isStarted()) {
                Logger.debug(logTag, "pause!");
                playerHandler.pause();
                return true;
            } else if (playerHandler.getState().isBuffering()) {
                Logger.debug(logTag, "isDataSourceReady!");
                return true;
            }
        } catch (RemoteException e) {
            Logger.error(logTag, e);
        }
        return false;
    }

    // headset receiver
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG) || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // An unplug has state 0 and a plug 1; ACTION_AUDIO_BECOMING_NOISY carries no
                // "state" extra, so the default 0 always counts as an unplug.
                if (intent.getIntExtra("state", 0) != 1) {
                    if (pauseIfPlaying()) {
                        pendingPause = true;
                    }
                }
            }
        }
    };

    // audio focus
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            synchronized (PlayingController.this) {
                // Both kinds of loss disable media buttons and mark the pending pause as coming
                // from focus loss, so regaining focus can cancel it; the flags are set even when
                // nothing is playing.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    application.setMediaButtonEnabled(false);
                    pendingPause = true;
                    focusLossPause = true;
                    pauseIfPlaying();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    application.setMediaButtonEnabled(false);
                    // Ducks to 30 % of the current volume, truncated: 10 becomes 3 and 3 becomes
                    // 0. A volume of 0 is saved but left as it is.
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (savedVolume > 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (savedVolume * 0.3),
                                AudioManager.FLAG_PLAY_SOUND);
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    application.setMediaButtonEnabled(true);
                    registerMediaButton();
                    // Only a focus-loss pause is cancelled; a headset pendingPause survives
                    // regaining focus.
                    if (focusLossPause) {
                        pendingPause = false;
                        focusLossPause = false;
                    }
                    // Restores the ducked volume once, then resets the marker so a later gain does
                    // not overwrite the user's volume.
                    if (savedVolume != -1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                    savedVolume = -1;
                }
            }
        }
    };

    // public methods
    public synchronized void setInteractor(Interactor interactor) {
        this.interactor = interactor;
    }

    public void start() {
        // Order matters: playing info is initialised before any canPlayTrack falls back to it,
        // config is read before the network listener's first callback so that check sees the
        // current permission, the monitor starts before the listener is added, and audioManager is
        // assigned before registerMediaButton and the focus request use it.
        playingInfoManager.init();
        configListener.onConfigChanged(); // allow mobile data check
        networkMonitor.start();
        networkMonitor.addListener(networkListener);

        configService.addListener(configListener);

        accountService.registerAccountListener(accountListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        application.registerReceiver(headsetReceiver, intentFilter);

        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        registerMediaButton();

        listenPhoneState();
    }

    @SuppressLint("WrongConstant")
    private void listenPhoneState() {
        // A failure with the plain telephony service propagates. The two suffixed names are each
        // tried on their own; where the system returns no such service, the resulting exception is
        // swallowed and that listener is not added. The SuppressLint covers these non-constant
        // service names.
        phoneManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        try {
            phoneManager1 = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE + "1");
            phoneManager1.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }

        try {
            phoneManager2 = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE + "2");
            phoneManager2.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    public synchronized void resumePlayback() {
        // Saves the permission in ConfigService, then starts or resumes the player.
        configService.setMobileDataAllowed(true);
        syncPlayerState();
    }

    public synchronized void allowMobileDataPlayback() {
        // Allows mobile data in memory only, without saving it in ConfigService.
        mobileDataAllowed = true;
        syncPlayerState();
    }

    private void syncPlayerState() {
        try {
            // Calls play when stopped and resume when buffering; any other state is left alone,
            // and any exception is logged rather than thrown.
            XmPlayerState state = playerHandler.getState();
            if (state.isStopped()) {
                playerHandler.play();
            } else if (state.isBuffering()) {
                playerHandler.resume();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountStateChanged() {

        }

        @Override
        public void onAccountChanged() {
            synchronized (PlayingController.this) {
                PlayingInfo playingInfo = application.getPlayingInfo();
                ConcreteTrack track = playingInfo.getTrack();
                // Pauses a playing track with payment type 1 that is not a try-out when the new
                // account is missing or not VIP; everything else keeps playing.
                if (track != null && track.getPaymentType() == 1 && !track.isTryOut() && playingInfo.isPlaying()) {
                    Account account = accountService.getCurrentAccount();
                    if (account == null || !account.isVip()) {
                        try {
                            playerHandler.pause();
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Receiver of user-facing feedback, set through setInteractor; it may be null.
     */
    public interface Interactor {
        void showMobileDataAuthDialog();

        void showToast(int resId);
    }
}

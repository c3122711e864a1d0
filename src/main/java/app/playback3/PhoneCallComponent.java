/*
 * Keeps a non-breakable BARRIER_PHONE_CALL barrier on the player while a call rings or is
 * off-hook, and removes it when the call state returns to idle. On attach it collects every
 * telephony manager that the listed service names return. Listening for call state starts at the
 * first play start that finds the player in progress and stops on detach. The inCall flag ensures
 * the listener is registered only once.
 */
package app.playback3;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.kid.playerservice.model.Barrier;

import java.util.ArrayList;
import java.util.List;

import app.player.wrapper.PlayerManagerAdapter;
import app.util2.Logger2;
import listener.PlayerStateListener;
import player2.PlayerContextHolder;

public class PhoneCallComponent extends PlaybackComponent {

    // 多卡设备上可能存在的电话服务名
    public static final String[] TELEPHONY_SERVICES = {"phone", "phone1", "phone2"};

    /**
     * Rebuilt on every attach and emptied on detach. It holds only the non-null managers that were
     * found.
     */
    public List<TelephonyManager> telephonyManagers;

    /**
     * True while the call-state listener is registered on the managers. It does not mean a call is
     * active.
     */
    public boolean inCall = false;

    public PhoneCallComponent(PlayerManagerAdapter playerContext) {
        super(playerContext);
    }

    public PhoneStateListener phoneListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    playerHandle.removeBarrier("BARRIER_PHONE_CALL");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Ringing and off-hook both put the same barrier, built as non-breakable.
                    playerHandle.putBarrier(
                            Barrier.newBuilder()
                                    .setType("BARRIER_PHONE_CALL")
                                    .setBreakable(false)
                                    .build()
                    );
                    break;
                default:
                    break;
            }
        }
    };

    public final void registerTelephonyService(String service) {
        // A lookup that throws is logged, and that service name is skipped.
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) PlayerContextHolder.getContext()
                    .getSystemService(service);
            if (telephonyManager != null) {
                telephonyManagers.add(telephonyManager);
            }
        } catch (Exception e) {
            Logger2.error(tag, e);
        }
    }

    public final void listenEvents(int event) {
        for (TelephonyManager telephonyManager : telephonyManagers) {
            try {
                // Failures on one manager are ignored so that the remaining managers are still
                // updated.
                telephonyManager.listen(phoneListener, event);
            } catch (Exception e) {
                // suppress
            }
        }
    }

    public PlayerStateListener stateListener = new PlayerStateListener() {

        @Override
        public void onPlayStart() {
            handleStart(PhoneCallComponent.this);
        }
    };

    public final void initManagers() {
        telephonyManagers = new ArrayList<>();
        for (String service : TELEPHONY_SERVICES) {
            registerTelephonyService(service);
        }
    }

    @Override
    public void onAttach() {
        initManagers();
        playerHandle.addPlayerStateListener(stateListener);
    }

    @Override
    public void onDetach() {
        // Stops listening before the list is cleared, because listenEvents needs the managers to
        // unregister.
        stopCallBarrier();
        telephonyManagers.clear();
    }

    public final void startCallBarrier() {
        if (!inCall) {
            // Starts listening only if playback is in progress when onPlayStart arrives; otherwise
            // the next play start tries again.
            if (playerHandle.getPlayerState().isInProgress()) {
                inCall = true;
                listenEvents(PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public final void stopCallBarrier() {
        if (!inCall) {
            return;
        }
        inCall = false;
        // LISTEN_NONE unregisters the listener from every manager.
        listenEvents(PhoneStateListener.LISTEN_NONE);
    }

    public static void handleStart(PhoneCallComponent phoneCallComponent) {
        phoneCallComponent.startCallBarrier();
    }
}

/*
 * Puts a BARRIER_HEADSET_EVENT barrier on the player handle when audio output leaves a headset. A
 * receiver registered in onAttach and unregistered in onDetach handles the audio-becoming-noisy
 * broadcast and Bluetooth headset connection changes.
 */
package app.playback3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ximalaya.ting.kid.playerservice.model.Barrier;

import app.player.wrapper.PlayerManagerAdapter;
import player2.PlayerContextHolder;

public class HeadsetEventComponent extends PlaybackComponent {

    public HeadsetEventComponent(PlayerManagerAdapter playerContext) {
        super(playerContext);
    }

    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                playerHandle.putBarrier(
                        Barrier.newBuilder().setType("BARRIER_HEADSET_EVENT").build()
                );
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // This broadcast also fires on connects, so the current headset profile state is
                // read. Only a fully disconnected headset adds the barrier; connected and
                // transitional states are ignored.
                int state = BluetoothAdapter.getDefaultAdapter()
                        .getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    playerHandle.putBarrier(
                            Barrier.newBuilder().setType("BARRIER_HEADSET_EVENT").build()
                    );
                }
            }
        }
    };

    @Override
    public void onAttach() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Paired with the unregister in onDetach. The attach and detach guards in
        // PlaybackComponent keep either call from running twice in a row.
        PlayerContextHolder.getContext().registerReceiver(noisyReceiver, filter);
    }

    @Override
    public void onDetach() {
        PlayerContextHolder.getContext().unregisterReceiver(noisyReceiver);
    }
}

/*
 * Listener that forwards the primary and secondary ids of each update to the OstarTransmitter's
 * callback and ignores messages and progress. It relies on that callback being set before updates
 * arrive.
 */
package com.ixtatix.star.transmit;

import com.ixtatix.star.core.LoadControl2;
import com.ixtatix.star.core.OstarIds;

public class TransmitterListener implements LoadControl2 {

    public final OstarTransmitter transmitter;

    public TransmitterListener(OstarTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onProgress(OstarIds data) {

    }

    @Override
    public void onUpdate(OstarIds data) {
        transmitter.callback.update(data.getPrimaryId(), data.getSecondaryId());
    }
}

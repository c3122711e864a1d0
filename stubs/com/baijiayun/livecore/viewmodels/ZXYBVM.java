// Stand-in for the live SDK's writing-board view model (part of the room engine, which no registry
// serves): the handwriting board connected over Bluetooth, USB or a serial port, with only the
// members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPBleDevice;
import com.writingboard.sdk.ble.model.BleDevice;

import java.util.List;

import io.reactivex.Observable;

public interface ZXYBVM {

    /** How the room's board connects. */
    LPConstants.ZXYBConnectType getConnectType();

    LPConstants.ZXYBConnectStatus getConnectStatus();

    /** Starts the board SDK (and a Bluetooth scan). */
    void initZXYB(Context context);

    /** Connects the USB or serial-port board. */
    void connectZXYB();

    /** Connects the given Bluetooth board. */
    void connectZXYB(LPBleDevice device);

    void closeZXYB();

    /** Wakes (true) or puts to sleep (false) a serial-port board. */
    void setWorkState(boolean working);

    /** The boards found by the last scans, newest first. */
    List<LPBleDevice> getRecentBleDevices();

    /** The Bluetooth board connected now, or null. */
    LPBleDevice getConnectedDevice();

    /** Gives true when a scan starts and false when it stops. */
    Observable<Boolean> getObservableOfScanStatus();

    /** Gives each board a scan finds. */
    Observable<BleDevice> getObservableOfScanDevice();

    Observable<LPConstants.ZXYBConnectStatus> getObservableOfConnectStatus();
}

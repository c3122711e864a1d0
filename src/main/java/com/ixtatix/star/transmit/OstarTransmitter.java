/*
 * Process-wide handler that holds the caller's IOstarInterface callback and a flag that
 * OstarSdkImpl.init uses so its setup runs once. InstanceHolder creates the single instance on
 * first access.
 */
package com.ixtatix.star.transmit;

import com.ixtatix.star.outer.OuterTransmitter;
import com.ixtatix.star.sdk.IOstarInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public class OstarTransmitter implements OuterTransmitter.Handler {

    public IOstarInterface callback;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public static final class InstanceHolder {
        public static final OstarTransmitter INSTANCE = new OstarTransmitter();
    }
}

/*
 * Implements IDebugger by switching the process-wide DebugFlag.
 */
package com.ixtatix.star.transmit;

import com.ixtatix.star.debug.ConfigStartup;
import com.ixtatix.star.debug.DebugConfigImpl;
import com.ixtatix.star.env.DebugFlag;
import com.ixtatix.star.sdk.debug.IDebugger;

/**
 * DebuggerImpl is a proxy for {@link IDebugger}.
 */
public final class DebuggerImpl implements IDebugger {
    public final ConfigStartup config;

    public DebuggerImpl(ConfigStartup config) {
        this.config = config;
    }

    /**
     * If config is not a DebugConfigImpl, the cast throws before the flag changes; if config is
     * null, getClass throws likewise.
     */
    @Override
    public void setDebug(boolean debug) {
        ((DebugConfigImpl) config).getClass();
        DebugFlag.enabled = debug;
    }
}

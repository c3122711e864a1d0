package com.dravaren.basesdk.api;

/**
 * Listener for finger-detection debug output; nothing is reported through it yet.
 */
public interface FingerDebugCallback {
}

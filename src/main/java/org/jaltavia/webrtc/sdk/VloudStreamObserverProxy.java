/*
 * Forwards every stream callback to one replaceable VloudStreamObserver, guarded by a single lock.
 * Each callback takes observerLock, checks for a set observer and forwards the arguments
 * unchanged; with no observer set the event is dropped. setObserver swaps the target under the
 * same lock, so a swap never lands in the middle of a forwarded call. onStreamFailed alone
 * filters: it drops null streams and forwards only one error code.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;

public class VloudStreamObserverProxy extends VloudStreamObserver {
    private static final String TAG = "StreamObserverProxy";
    /**
     * Target of all forwarded callbacks; null means events are discarded.
     */
    private VloudStreamObserver observer;
    /**
     * Dedicated lock object shared by setObserver and all callbacks; the target runs while it is
     * held, so a slow callback delays setObserver and other callbacks.
     */
    private final Object observerLock = new Object();

    @Override
    public void onVideoTrackAdded(VloudStream stream) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onVideoTrackAdded(stream);
            }
        }
    }

    @Override
    public void onVideoTrackRemoved(VloudStream stream) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onVideoTrackRemoved(stream);
            }
        }
    }

    @Override
    public void onAudioTrackAdded(VloudStream stream) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onAudioTrackAdded(stream);
            }
        }
    }

    @Override
    public void onAudioTrackRemoved(VloudStream stream) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onAudioTrackRemoved(stream);
            }
        }
    }

    @Override
    public void onFirstAudioFrame(VloudStream stream, long elapsed) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onFirstAudioFrame(stream, elapsed);
            }
        }
    }

    @Override
    public void onFirstVideoFrame(VloudStream stream, long elapsed, int width, int height) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onFirstVideoFrame(stream, elapsed, width, height);
            }
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onSendFirstLocalAudioFrame();
            }
        }
    }

    /**
     * The int argument is passed straight to the int overload of the target, whatever it stands
     * for.
     */
    @Override
    public void onSendFirstLocalVideoFrame(int roomId) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onSendFirstLocalVideoFrame(roomId);
            }
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame() {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onSendFirstLocalVideoFrame();
            }
        }
    }

    @Override
    public void onStreamStateChange(VloudStream stream, VloudStreamImp.StreamState state) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamStateChange(stream, state);
            }
        }
    }

    @Override
    public void onStreamBridgeStateChange(VloudStream stream, boolean isBridgeStart) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamBridgeStateChange(stream, isBridgeStart);
            }
        }
    }

    @Override
    public void onStreamAVStateChange(VloudStream stream, boolean hasAudio, boolean hasVideo) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamAVStateChange(stream, hasAudio, hasVideo);
            }
        }
    }

    @Override
    public void onStreamFailed(VloudStream stream, int code, String msg) {
        // Returns early so the warning log below can call stream.getUserId() without a null check.
        if (stream == null) {
            return;
        }
        // Only code 2817 is forwarded; code 64769 is logged as a warning, others are ignored.
        if (code == 2817) {
            synchronized (observerLock) {
                if (observer != null) {
                    observer.onStreamFailed(stream, code, msg);
                }
            }
        } else if (code == 64769) {
            // Logged only, never forwarded, so the observer does not see this code.
            LogUtil.w(TAG, "VldStream(" + stream.getUserId() + ") warning! code: " + code + ", message: " + msg);
        }
    }

    @Override
    public void onStreamConnectionChange(VloudStream stream, VloudStreamImp.ConnectionState state) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamConnectionChange(stream, state);
            }
        }
    }

    @Override
    public void onStreamReport(VloudStream stream, VloudStatsReport report) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamReport(stream, report);
            }
        }
    }

    @Override
    public void onStreamAudioReport(VloudStream vldStream, VloudStatsReport report) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onStreamAudioReport(vldStream, report);
            }
        }
    }

    @Override
    public void onVideoSwitch(VloudStream stream, boolean on) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onVideoSwitch(stream, on);
            }
        }
    }

    /**
     * The same byte array is handed on, so the target sees any later change to its contents.
     */
    @Override
    public void onRecvSEIMsg(VloudStream vldStream, byte[] SEIBuffer) {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onRecvSEIMsg(vldStream, SEIBuffer);
            }
        }
    }

    /**
     * Passing null detaches the current observer; later events are then dropped until a new one is
     * set.
     */
    public void setObserver(final VloudStreamObserver observer) {
        synchronized (observerLock) {
            this.observer = observer;
        }
    }
}

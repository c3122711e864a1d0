/*
 * Implements all four stream observer interfaces with empty bodies, so a subclass overrides only
 * the callbacks it needs. Every method here returns without any side effect.
 */
package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;

/**
 * the default implementation will do nothing, 
 * you can override the methods of interest in this class.
 */
public class VloudStreamObserver
        implements VloudStreamImp.StreamAudioTrackObserver,
        VloudStreamImp.StreamVideoTrackObserver,
        VloudStreamImp.StreamInfoObserver,
        VloudStreamImp.FirstFrameObserver {

    /**
     * Failure, connection and stats callbacks come first; track, first-frame, state and SEI
     * callbacks follow.
     */
    @Override
    public void onStreamFailed(VloudStream stream, int code, String msg) {

    }

    @Override
    public void onStreamConnectionChange(VloudStream stream, VloudStreamImp.ConnectionState state) {

    }

    @Override
    public void onStreamReport(VloudStream stream, VloudStatsReport report) {

    }

    @Override
    public void onStreamAudioReport(VloudStream vldStream, VloudStatsReport report) {

    }

    @Override
    public void onVideoTrackAdded(VloudStream stream) {

    }

    @Override
    public void onVideoTrackRemoved(VloudStream stream) {

    }

    @Override
    public void onAudioTrackAdded(VloudStream stream) {

    }

    @Override
    public void onAudioTrackRemoved(VloudStream stream) {

    }

    @Override
    public void onFirstAudioFrame(VloudStream stream, long elapsed) {

    }

    @Override
    public void onFirstVideoFrame(VloudStream stream, long elapsed, int width, int height) {

    }

    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    @Override
    public void onSendFirstLocalVideoFrame() {

    }

    /**
     * Overload of the no-argument variant that also carries an int stream type; subclasses may
     * need to override both.
     */
    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {

    }

    @Override
    public void onStreamStateChange(VloudStream stream, VloudStreamImp.StreamState state) {

    }

    @Override
    public void onStreamBridgeStateChange(VloudStream vloudStream, boolean isBridgeStart) {

    }

    @Override
    public void onStreamAVStateChange(VloudStream stream, boolean hasAudio, boolean hasVideo) {

    }

    @Override
    public void onVideoSwitch(VloudStream stream, boolean on) {

    }

    /**
     * Receives the raw SEI payload bytes as delivered, with no parsing done here.
     */
    @Override
    public void onRecvSEIMsg(VloudStream vldStream, byte[] SEIBuffer) {

    }
}

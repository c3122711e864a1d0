/*
 * Implements every BRTCListener callback while ignoring all arguments, so events delivered to it
 * have no effect beyond logging. Most callbacks write String.valueOf(this) at error level under
 * one tag. Six stay silent: camera ready, mic ready, audio route change, control-stream failure,
 * user query and record-silenced notice.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Has no fields besides the log tag, so it keeps nothing between calls.
 */
public class NullBRTCListener implements BRTCListener {
    private static final String TAG = "NullBRTCListener";

    /**
     * Leaves no log entry, unlike most callbacks here.
     */
    @Override
    public void onCameraDidReady() {
    }

    @Override
    public void onMicDidReady() {
    }

    /**
     * The error code, message and extras are dropped, and the log shows only this listener's
     * identity text.
     */
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        // Every logging callback writes this same message under the same tag, so log lines from
        // different callbacks look identical.
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onEnterRoom(long elapsed) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onExitRoom(int reason) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onSwitchRole(int errCode, String errorMessage) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.e(TAG, String.valueOf(this));
    }

    /**
     * Width, height and stream type are discarded along with the user id.
     */
    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) {
    }

    /**
     * Logs once per call; the volume list and total are never read.
     */
    @Override
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        Log.e(TAG, String.valueOf(this));
    }

    /**
     * The statistics object is discarded without being read.
     */
    @Override
    public void onStatistics(BRTCStatistics statistics) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onConnectionLost() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onTryToReconnect() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onConnectionRecovery() {
        Log.e(TAG, String.valueOf(this));
    }

    /**
     * The SEI payload bytes are neither read nor kept.
     */
    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onScreenCaptureStarted() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onScreenCapturePaused() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onScreenCaptureResumed() {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        Log.e(TAG, String.valueOf(this));
    }

    /**
     * Command id, sequence number and message bytes are all dropped.
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onLocalVideoFallback(boolean isFallback) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onRemoteVideoFallback(String userId, boolean isFallback) {
        Log.e(TAG, String.valueOf(this));
    }

    @Override
    public void onUserListPageNotify(boolean hasNext) {
        Log.e(TAG, String.valueOf(this));
    }

    /**
     * Empty, like the camera, mic, route, query and silenced callbacks, so control-stream failures
     * leave no log entry.
     */
    @Override
    public void onControlStreamFailed(String streamId, int uiCurrentRtcId, int uiTargetRtcId, boolean boolneedFilter) {
    }

    @Override
    public void onQueryUser(String index, String[] userlists, String[] nextlists) {
    }

    @Override
    public void onAudioRecordSilencedNotify(boolean isSilenced) {
    }
}

// Stand-in for the live SDK's local media recorder (part of the room engine, which no registry
// serves): camera and microphone of this device, with only the members that the tree's live code
// calls.
package com.baijiayun.livecore.wrapper;

import android.view.ViewGroup;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.models.LPUpLinkLossRateModel;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface LPRecorder {

    boolean isVideoAttached();

    boolean isAudioAttached();

    /** Starts publishing the local stream to the room. */
    void publish();

    void detachAudio();

    /** Gives whether the microphone is on each time it turns on or off. */
    Observable<Boolean> getObservableOfMicOn();

    /** Up-link loss reports of the local stream while it is published. */
    Flowable<LPUpLinkLossRateModel> getObservableOfUpPacketLossRate();

    /** Gives whether the camera is on each time it turns on or off. */
    Observable<Boolean> getObservableOfCameraOn();

    /** True while the rear camera is in use. */
    boolean getCameraOrientation();

    /** Changes between the front and the rear camera. */
    void switchCamera();

    /** The capture resolutions that the room allows, from the lowest. */
    List<LPConstants.LPResolutionType> getResolutionList();

    LPConstants.LPResolutionType getVideoDefinition();

    /** Captures at the given resolution from now on; the error says why it can't, else null. */
    LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition);

    /** Shows the local camera in the given container before the stream is published. */
    void startLocalPreview(ViewGroup container);

    /** Whether the microphone captures for music (no noise suppression or echo cancelling). */
    boolean isMusicModeOn();

    void changeMusicMode(boolean on);
}

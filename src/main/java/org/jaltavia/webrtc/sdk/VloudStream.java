/*
 * Public face of a media stream. Callers obtain one through create and then drive capture, local
 * preview, muting, video processing and video sinks through the abstract methods. The
 * package-private native handle stays out of reach of code outside this package.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;

import java.util.List;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.VideoProcessor;

public abstract class VloudStream {

    /**
     * Each call builds a new VloudStreamImp around the given config. This factory adds no checks
     * and hands the config to that constructor unchanged.
     */
    public static VloudStream create(VloudStreamConfig config) {
        return new VloudStreamImp(config);
    }

    public abstract VloudStreamConfig getConfig();

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract void setObserver(VloudStreamObserver observer);

    /**
     * Package-private, so only classes in org.jaltavia.webrtc.sdk can reach the native handle.
     */
    abstract long getNativePointer();

    public abstract void setVideoCapturer(VideoCapturer videoCapturer);

    public abstract void setAudioSink(AudioSink audioSink);

    public abstract void setVideoProcessor(VideoProcessor videoProcessor);

    public abstract void setPreviewSizes(List<Size> previewSizes);

    public abstract void setEncMirrorMode(VideoSource.EncMirrorMode encMirrorMode);

    public abstract void setVideoProfile(int videoProfile);

    public abstract void addVideoSink(VideoSink videoSink);

    public abstract void removeVideoSink(VideoSink videoSink);

    public abstract void switchCamera();

    public abstract void setAudioMuted(boolean muted);

    public abstract void setVideoMuted(boolean muted);

    public abstract void enableLocalPreview();

    public abstract void disableLocalPreview();
}

/*
 * Produces silence instead of capturing audio. startRecording stores the requested rate and
 * channels and allocates a zero-filled buffer, and read hands that buffer out at a fixed pace of
 * delayMs per call. Routing and device methods do nothing, and the device getters return null.
 */
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VloudFakeAudioRecord implements WebRtcAudioRecord.IAudioRecordWrap{
    private int delayMs;
    /**
     * Ideal timestamp of the previous read in milliseconds; 0 means no read since the last start.
     */
    private long preIdealTimestamp;
    private byte[] emptyBytes;
    private int sampleRate;
    private int channels;
    private int audioFormat;
    public VloudFakeAudioRecord(int delayMs,int tAudioFormat) {
        this.delayMs = delayMs;
        this.audioFormat=tAudioFormat;
        preIdealTimestamp = 0;
    }

    @Override
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {

    }

    @Override
    public int getAudioFormat() {
        return audioFormat;
    }

    @Override
    public Boolean getAudioSourceMatchingRecordingSession() {
        return null;
    }

    @Override
    public int getChannelCount() {
        return channels;
    }

    @Override
    public AudioDeviceInfo getPreferredDevice() {
        return null;
    }

    @Override
    public AudioDeviceInfo getRoutedDevice() {
        return null;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getSessionId() {
        return -1;
    }

    /**
     * Paces reads against a fixed timeline rather than the last wake-up. With delayMs = 10, the
     * first read sees preIdealTimestamp = 0, so diff is hugely negative: it does not sleep and
     * anchors the timeline at now. A read 3 ms later sleeps 10 - 3 = 7 ms, and the anchor advances
     * by 10. A late read gets a negative diff and returns at once to catch up.
     */
    @Override
    public int read(ByteBuffer audioBuffer, int bufferLength) {
        long timeMs=System.currentTimeMillis();
        long diff=delayMs-(timeMs-preIdealTimestamp);
        if(preIdealTimestamp==0){
            preIdealTimestamp=timeMs;
        }else{
            preIdealTimestamp+=delayMs;
        }
        if(diff>0){
            try {
                Thread.sleep(diff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ((Buffer) audioBuffer).clear();
        // Writes from position 0 after clear and returns the buffer size chosen at start, whatever
        // bufferLength is.
        audioBuffer.put(emptyBytes);
        return emptyBytes.length;
    }

    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {

    }

    @Override
    public boolean setPreferredDevice(AudioDeviceInfo preferredDevice) {
        return true;
    }

    @Override
    public boolean startRecording(int tSampleRate, int tChannels, int bufferSizeInBytes, AudioDeviceInfo preferredDevice) {
        sampleRate=tSampleRate;
        channels=tChannels;
        // The requested size sets how many zero bytes each read delivers, and the pacing restarts
        // on each start.
        emptyBytes=new byte[bufferSizeInBytes];
        preIdealTimestamp=0;
        return true;
    }

    @Override
    public void stop() {

    }

    @Override
    public void stopRecording() {

    }
}

/*
 * Wraps an Android AudioRecord behind the IAudioRecordWrap interface. startRecording creates the
 * recorder on demand: the builder on API 23+ and the constructor below that. It enables effects on
 * the recorder's session, logs and reports the setup, warns about other apps already capturing
 * from the mic, then starts capture and schedules a delayed task on the shared executor. That task
 * logs the active recording configurations and stores whether one of them matches this recorder.
 * The result is read through getAudioSourceMatchingRecordingSession and is reset to null whenever
 * the recorder is created or released. stopRecording cancels the pending task and releases the
 * effects and the recorder.
 */
package com.baijiayun.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.AudioRouting;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.BRTCUtils;

public class VloudAudioRecord implements WebRtcAudioRecord.IAudioRecordWrap {

    private static final String TAG = "VloudAudioRecord";

    /**
     * Delay between a successful start and the scheduled configuration check that runs on the
     * executor.
     */
    private static final int CHECK_REC_STATUS_DELAY_MS = 100;
    private final ScheduledExecutorService executor;
    private final Context context;
    private final AudioManager audioManager;
    private final int audioSource;
    private final int audioFormat;
    @Nullable private final JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback;
    @Nullable private final JavaAudioDeviceModule.AudioRecordStateCallback stateCallback;
    /**
     * Tri-state result: null means not verified yet, or the recorder was recreated or released;
     * true or false is the last verifyAudioConfig result. It is written on the executor thread and
     * read by callers of getAudioSourceMatchingRecordingSession, hence the atomic holder.
     */
    private final AtomicReference<Boolean> audioSourceMatchesRecordingSessionRef =
            new AtomicReference<>();
    /**
     * The pending delayed check. Each start replaces it, and stopRecording cancels it and clears
     * it.
     */
    @Nullable private ScheduledFuture<String> future;
    /**
     * Null until initRecording succeeds and again after releaseAudioResources, which is why most
     * public methods check it first.
     */
    @Nullable private AudioRecord audioRecord;
    private WebRtcAudioEffects effects;
    /**
     * Multiplier applied to AudioRecord.getMinBufferSize before comparing with the caller's
     * requested size.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;

    public VloudAudioRecord(Context context, ScheduledExecutorService scheduler, AudioManager audioManager, int audioSource, int audioFormat, @Nullable JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback, @Nullable JavaAudioDeviceModule.AudioRecordStateCallback stateCallback, WebRtcAudioEffects effects) {
        this.context = context;
        this.executor = scheduler;
        this.audioManager = audioManager;
        this.audioSource = audioSource;
        this.audioFormat = audioFormat;
        this.errorCallback = errorCallback;
        this.stateCallback = stateCallback;
        this.effects = effects;
    }

    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * Logs a warning for each active configuration whose source is MIC or VOICE_COMMUNICATION and
     * whose session id differs from ours. Below API 29 it also fires onAudioRecordConflict once
     * per such entry, so several competing apps give several callbacks. It does nothing without a
     * recorder, below API 24, or when no sessions are active.
     */
    private void checkActiveRecordingSessions() {
        if (audioRecord == null) {
            return;
        }
        // Can only be called if the device is using Android API level 24 or higher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        List<AudioRecordingConfiguration> configurations = this.audioManager
                .getActiveRecordingConfigurations();
        if (configurations.isEmpty()) {
            return;
        }
        int sessionId = this.audioRecord.getAudioSessionId();
        Iterator<AudioRecordingConfiguration> iterator = configurations.iterator();

        while (iterator.hasNext()) {
            AudioRecordingConfiguration config = iterator.next();
            int clientSource = config.getClientAudioSource();
            // Only these two capture sources count as competing; entries with any other source are
            // ignored.
            boolean theSame = clientSource == MediaRecorder.AudioSource.MIC || clientSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            if (config.getClientAudioSessionId() != sessionId && theSame) {
                BRTCUtils.reportAndLogout(Logging.Severity.LS_WARNING,TAG, new StringBuilder("App (ClientAudioSessionId=")
                        .append(config.getClientAudioSessionId())
                        .append(") is using audio source(type=")
                        .append(clientSource)
                        .append(") before us, current Android version is ")
                        .append(Build.VERSION.SDK_INT)
                        .append(", total configs: ")
                        .append(configurations.size())
                        .toString());

                if (stateCallback != null) {
                    // On API 29 and later only the warning is logged and the callback is not
                    // fired.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        stateCallback.onAudioRecordConflict(clientSource);
                    }
                }
            }
        }

    }

    /**
     * Two devices count as the same only when both their id and their type are equal.
     */
    @TargetApi(24)
    private static boolean checkDeviceMatch(AudioDeviceInfo currentDevice, AudioDeviceInfo prefDevice) {
        return currentDevice.getId() == prefDevice.getId()
                && currentDevice.getType() == prefDevice.getType();
    }

    /**
     * Used below API 23. A bad configuration shows up either as UnsupportedOperationException or
     * as an uninitialized recorder, and initRecording checks for both.
     */
    private static AudioRecord createAudioRecordOnLowerThanM(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes){
        LogUtil.d(TAG,"createAudioRecordOnLowerThanM");
        return new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    /**
     * channelConfig is passed as the channel mask, so it must be a CHANNEL_IN_* value such as the
     * ones channelCountToConfiguration returns.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static AudioRecord createAudioRecordOnMOrHigher(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes){
        LogUtil.d(TAG,"createAudioRecordOnMOrHigher");
        return new AudioRecord.Builder()
                .setAudioSource(audioSource)
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRateInHz)
                        .setChannelMask(channelConfig)
                        .build())
                .setBufferSizeInBytes(bufferSizeInBytes)
                .build();
    }

    /**
     * Returns true at once if a recorder already exists, so the sample rate, channels and device
     * of a repeated call are ignored. Otherwise it sizes the buffer, builds the recorder and
     * checks it is initialized. It then enables effects, logs, reports creation to stateCallback
     * and checks for competing sessions. Every failure path reports the error and returns false
     * with audioRecord left null.
     */
    private boolean initRecording(final int sampleRate,final int channels, int bufferSizeInBytes, AudioDeviceInfo preferredDevice) {
        if(audioRecord != null){
            LogUtil.w(TAG,"Try to initRecording but audioRecord is not null, may be already init!");
            return true;
        }
        final int channelConfig=channelCountToConfiguration(channels);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        // getMinBufferSize signals an unsupported rate, channel or format combination with these
        // error codes instead of throwing.
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            reportVloudAudioRecordInitError("AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return false;
        }
        LogUtil.d(TAG, "AudioRecord.getMinBufferSize: " + minBufferSize);

        // Use a larger buffer size than the minimum required when creating the
        // AudioRecord instance to ensure smooth recording under load.
        bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, bufferSizeInBytes);

        LogUtil.d(TAG, "bufferSizeInBytes: " + bufferSizeInBytes);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Use the AudioRecord.Builder class on Android M (23) and above.
                // Throws IllegalArgumentException.
                audioRecord = createAudioRecordOnMOrHigher(
                        audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
                // A new recorder invalidates any earlier verification result.
                this.audioSourceMatchesRecordingSessionRef.set(null);
                // The preferred device is applied only on this API 23+ branch; below API 23 it is
                // ignored.
                if (preferredDevice != null) {
                    setPreferredDevice(preferredDevice);
                }
            } else {
                // Use the old AudioRecord constructor for API levels below 23.
                // Throws UnsupportedOperationException.
                audioRecord = createAudioRecordOnLowerThanM(
                        audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
                this.audioSourceMatchesRecordingSessionRef.set(null);
            }
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            // Report of exception message is sufficient.
            reportVloudAudioRecordInitError(
                    new StringBuilder("AudioRecord ctor error: ").append(e.getMessage()).toString());
            // Clearing the half-built recorder matters because initRecording returns early while
            // audioRecord is non-null, so a later start could not retry.
            this.releaseAudioResources();
            return false;
        }
        // Creation can return an object whose state is STATE_UNINITIALIZED without throwing, for
        // example when the device is busy.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            reportVloudAudioRecordInitError("Failed to create a new AudioRecord instance");
            this.releaseAudioResources();
            return false;
        }
        // Effects attach to the recorder's audio session id, so this must follow successful
        // creation.
        if (effects != null) {
            effects.enable(audioRecord.getAudioSessionId());
        }
        this.logMainParameters();
        this.logMainParametersExtended();
        // Report the recording state and the audio devices, then check for conflicting sessions.
        WebRtcAudioUtils.reportRecordingAudioState("VloudAudioRecord",this.audioManager);
        WebRtcAudioUtils.reportAudioDeviceInfo("VloudAudioRecord",this.audioManager);
        WebRtcAudioUtils.reportSelectedDeviceInfo("VloudAudioRecord",this.audioRecord);
        if (this.stateCallback != null) {
            this.stateCallback.onAudioRecordDeviceCreated();
        }
        // Runs after creation so that our own session id is known and excluded from the conflict
        // check.
        this.checkActiveRecordingSessions();
        return true;
    }


    /**
     * Builds one JSON object holding our session id and an entry per active configuration, with
     * source, device and both formats, and logs it. It returns false only for an empty list; with
     * at least one configuration the array is never empty, so the log line is always written.
     */
    @TargetApi(24)
    private static boolean logActiveRecordingConfigs(int session, List<AudioRecordingConfiguration> configs,String callerName) {
        if(configs.isEmpty()){
            return false;
        }
        JsonObject root = new JsonObject();
        root.addProperty("mySessionId",session);

        JsonArray arr=new JsonArray();
        Iterator<AudioRecordingConfiguration> iterator = configs.iterator();
        while (iterator.hasNext()) {
            AudioRecordingConfiguration config = iterator.next();
            JsonObject item=new JsonObject();
            item.addProperty("sessionId",config.getClientAudioSessionId());
            item.addProperty("source", WebRtcAudioUtils.audioSourceToString(config.getClientAudioSource()));
            // The silenced flag is only available from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Check if the client has been silenced.
                item.addProperty("isSilenced", config.isClientSilenced());
            }
            AudioDeviceInfo device = config.getAudioDevice();
            // Device fields are added only for a non-null input device, so an entry may lack them.
            if (device != null && device.isSource()) {
                item.addProperty("deviceName",device.getProductName().toString());
                item.addProperty("deviceType",WebRtcAudioUtils.deviceTypeToString(device.getType()));
                item.addProperty("deviceId",device.getId());
            }

            // clientFormat is the format the app asked for, while format (below) is what the
            // device actually records; both are logged because they can differ.
            AudioFormat clientFormat=config.getClientFormat();
            if(clientFormat!=null){
                JsonObject clientFormatObj=new JsonObject();
                clientFormatObj.addProperty("ChannelCount",clientFormat.getChannelCount());
                clientFormatObj.addProperty("Encoding",WebRtcAudioUtils.audioEncodingToString(clientFormat.getEncoding()));
                clientFormatObj.addProperty("SampleRate",clientFormat.getSampleRate());
                item.add("clientFormat",clientFormatObj);
            }

            AudioFormat format=config.getFormat();
            if(format!=null){
                JsonObject formatObj=new JsonObject();
                formatObj.addProperty("ChannelCount",format.getChannelCount());
                formatObj.addProperty("Encoding",WebRtcAudioUtils.audioEncodingToString(format.getEncoding()));
                formatObj.addProperty("SampleRate",format.getSampleRate());
                item.add("format",formatObj);
            }

            arr.add(item);
        }
        root.add("activeConfigs",arr);
        if(arr.size()>0){
            String json=new Gson().toJson(root);
            BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO,TAG,"logActiveRecordingConfigs(" + callerName + "): " + json);
        }

        return true;
    }

    /**
     * Dereferences audioRecord without a check, so it is only called once initRecording has
     * confirmed the recorder is initialized.
     */
    private void logMainParameters() {
        LogUtil.i(TAG,
                new StringBuilder(
                        "AudioRecord: " + "source: ")
                        .append(this.audioRecord.getAudioSource())
                        .append(", format: "+this.audioRecord.getAudioFormat())
                        .append(", session ID: ")
                        .append(this.audioRecord.getAudioSessionId())
                        .append(", channels: ")
                        .append(this.audioRecord.getChannelCount())
                        .append(", sample rate: ")
                        .append(this.audioRecord.getSampleRate())
                .toString());
    }

    @TargetApi(23)
    private void logMainParametersExtended() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The this.audioRecord.getBufferSizeInFrames() method returns the audio
            // buffer size in frames.
            LogUtil.d(
                    TAG,

                           new StringBuilder("AudioRecord: ")
                            .append("buffer size in frames: ")
                            .append(this.audioRecord.getBufferSizeInFrames())
                            .toString());
        }

    }

    /**
     * Returns the number of active recording sessions, or 0 when the recorder is null or the API
     * is below 24. With verifyAudioConfig true it also stores the match result for this recorder.
     * The error reporters call it with false, which makes it a pure logging step, and there
     * audioRecord may be null.
     */
    @TargetApi(24)
    private int logRecordingConfigurations(AudioRecord audioRecord, boolean verifyAudioConfig, String caller) {
        if (audioRecord == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        final String logTag = TAG;
        List<AudioRecordingConfiguration> configs = audioManager.getActiveRecordingConfigurations();
        final int numActiveRecordingSessions = configs.size();
        LogUtil.d(logTag, "Number of active recording sessions: " + numActiveRecordingSessions);

        if (!configs.isEmpty()) {
            logActiveRecordingConfigs(audioRecord.getAudioSessionId(), configs,caller);
            if (verifyAudioConfig) {
                // Verify the current recording configuration and log some information.
                AudioDeviceInfo device = audioRecord.getRoutedDevice();
                boolean verify= verifyAudioConfig(audioRecord.getAudioSource(), audioRecord.getAudioSessionId(), audioRecord.getFormat(), device, configs);
                audioSourceMatchesRecordingSessionRef.set(verify);
            }

        }

        return numActiveRecordingSessions;
    }

    /**
     * Sets audioRecord to null so the next initRecording builds a fresh recorder, and clears the
     * verification result with it.
     */
    private void releaseAudioResources() {
        LogUtil.d(TAG, "releaseAudioResources");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        audioSourceMatchesRecordingSessionRef.set(null);
    }

    /**
     * Logs the error, dumps the audio state and active configurations without verifying, then
     * notifies errorCallback last.
     */
    private void reportVloudAudioRecordInitError(String errorMessage) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR,TAG,"Init recording error: " + errorMessage);
        WebRtcAudioUtils.logAudioState("VloudAudioRecord", this.context, this.audioManager);
        this.logRecordingConfigurations(audioRecord, false,"reportVloudAudioRecordInitError");
        if (errorCallback != null) {
            errorCallback.onWebRtcAudioRecordInitError(errorMessage);
        }
    }

    private void reportVloudAudioRecordStartError(
            JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR,TAG,"Start recording error: " + errorCode + ". " + errorMessage);
        WebRtcAudioUtils.logAudioState("VloudAudioRecord", this.context, this.audioManager);
        this.logRecordingConfigurations(audioRecord, false,"reportVloudAudioRecordStartError");
        if (errorCallback != null) {
            errorCallback.onWebRtcAudioRecordStartError(errorCode, errorMessage);
        }

    }

    /**
     * The lambda captures the given recorder so the task can later tell whether it is still
     * current. Any unfinished earlier check is cancelled, so only the latest start is verified.
     * Below API 24 nothing is scheduled.
     */
    private void scheduleLogRecordingConfigurationsTask(AudioRecord audioRecord) {
        LogUtil.d(TAG, "scheduleLogRecordingConfigurationsTask");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Callable<String> callable =
                () -> logRecordingConfigurationsIfCurrent(audioRecord);

        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        // Schedule call to logRecordingConfigurations() from executor thread after fixed delay.
        future =
                executor.schedule(callable, CHECK_REC_STATUS_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Passes on the first configuration that has a device and whose client source, session,
     * encoding, sample rate, channel mask and channel index mask equal ours. That configuration's
     * device-side format must also be valid: a nonzero encoding, a positive rate and some channel
     * mask. Its device must match our routed device by id and type. If no configuration qualifies
     * the result is false.
     */
    @TargetApi(24)
    private static boolean verifyAudioConfig(int source, int session, AudioFormat format, AudioDeviceInfo device, List<AudioRecordingConfiguration> configs) {
        // Precondition: logRecordingConfigurations only calls this with a non-empty list.
        assertTrue(!configs.isEmpty());
        Iterator<AudioRecordingConfiguration> iterator = configs.iterator();

        while (iterator.hasNext()) {
            AudioRecordingConfiguration conf = iterator.next();
            AudioDeviceInfo configDevice = conf.getAudioDevice();
            if (configDevice != null) {
                if (conf.getClientAudioSource() == source && conf.getClientAudioSessionId() == session && conf.getClientFormat().getEncoding() == format.getEncoding() && conf.getClientFormat().getSampleRate() == format.getSampleRate() && conf.getClientFormat().getChannelMask() == format.getChannelMask() && conf.getClientFormat().getChannelIndexMask() == format.getChannelIndexMask()) {
                    AudioFormat formatC = conf.getFormat();
                    if (formatC.getEncoding() != 0 && formatC.getSampleRate() > 0 && (formatC.getChannelMask() != 0 || formatC.getChannelIndexMask() != 0) && checkDeviceMatch(configDevice, device)) {
                        LogUtil.i(TAG, "Verify AudioRecord Config: PASS");
                        return true;
                    }
                }
            }
        }

        LogUtil.e(TAG, "Verify AudioRecord Config: FAILED");
        return false;
    }

    /**
     * Runs on the executor. The identity comparison skips the check when the recorder was released
     * or replaced between scheduling and running, for example after stop and restart. The returned
     * string only satisfies the Callable.
     */
    public String logRecordingConfigurationsIfCurrent(AudioRecord audioRecord) {
        if(this.audioRecord==audioRecord){
            this.logRecordingConfigurations(audioRecord,true,"scheduleLogRecordingConfigurationsTask");
        }else{
            LogUtil.d(TAG,"audio record has changed");
        }
        return "Scheduled task is done";
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        if (audioRecord == null) {
            LogUtil.e(TAG, "addOnRoutingChangedListener failed: audioRecord is null!");
            return;
        }
        audioRecord.addOnRoutingChangedListener(listener, handler);
    }

    @Override
    public int getAudioFormat() {
        // Returns 0 as a sentinel when there is no recorder; the getters below follow the same
        // pattern.
        if (audioRecord == null) {
            LogUtil.e(TAG, "getAudioFormat failed: audioRecord is null!");
            return 0;
        }
        return audioRecord.getAudioFormat();
    }

    @Override
    public Boolean getAudioSourceMatchingRecordingSession() {
        // Stays null until the delayed check after a start has run, and returns to null after
        // release.
        return audioSourceMatchesRecordingSessionRef.get();
    }

    @Override
    public int getChannelCount() {
        if (audioRecord == null) {
            LogUtil.e(TAG, "getChannelCount failed: audioRecord is null!");
            return 0;
        }
        return audioRecord.getChannelCount();
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public AudioDeviceInfo getPreferredDevice() {
        if (audioRecord == null) {
            LogUtil.e(TAG, "getPreferredDevice failed: audioRecord is null!");
            return null;
        }
        return audioRecord.getPreferredDevice();
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public AudioDeviceInfo getRoutedDevice() {
        if (audioRecord == null) {
            LogUtil.e(TAG, "getRoutedDevice failed: audioRecord is null!");
            return null;
        }
        return audioRecord.getRoutedDevice();
    }

    @Override
    public int getSampleRate() {
        if (audioRecord == null) {
            LogUtil.e(TAG, "getSampleRate failed: audioRecord is null!");
            return 0;
        }
        return audioRecord.getSampleRate();
    }


    @Override
    public int getSessionId() {
        // -1 means no recorder; a created recorder reports its own session id.
        if (audioRecord != null) {
            return audioRecord.getAudioSessionId();
        } else {
            return -1;
        }
    }

    @Override
    public int read(ByteBuffer audioBuffer, int bufferLength) {
        // Unlike the getters this has no null check, so it relies on startRecording having
        // succeeded and stopRecording not having run.
        return audioRecord.read(audioBuffer, bufferLength);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        if (audioRecord == null) {
            LogUtil.e(TAG, "removeOnRoutingChangedListener failed: audioRecord is null!");
            return;
        }
        audioRecord.removeOnRoutingChangedListener(listener);
    }

    @TargetApi(23)
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public boolean setPreferredDevice(AudioDeviceInfo preferredDevice) {
        LogUtil.d(TAG,
                new StringBuilder("setPreferredDevice ").append(preferredDevice!=null?preferredDevice.getId():null)
                        .toString());
        // Returns false when no recorder exists. initRecording calls this right after creation,
        // when one does exist.
        if (audioRecord != null) {
            return audioRecord.setPreferredDevice(preferredDevice);
        }
        return false;
    }


    /**
     * Creates the recorder if needed, starts it unless it is already recording, confirms the state
     * and then schedules the configuration check. On a start failure the recorder is reported but
     * kept, not released.
     */
    @Override
    public boolean startRecording(final int sampleRate, final int channels,final int bufferSizeInBytes, AudioDeviceInfo preferredDevice) {

        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO,TAG,"VloudAudioRecord.startRecording");
        if(!initRecording(sampleRate,channels,bufferSizeInBytes,preferredDevice)){
            return false;
        }

        // Skips starting on a repeated call while already recording, but still reschedules the
        // check below.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            try {
                audioRecord.startRecording();
                // startRecording can return without throwing while the recorder is not recording,
                // so the state is read again.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    this.reportVloudAudioRecordStartError(
                            JavaAudioDeviceModule.AudioRecordStartErrorCode.AUDIO_RECORD_START_STATE_MISMATCH,
                            "AudioRecord.startRecording failed - incorrect state: "
                                    + audioRecord.getRecordingState());
                    return false;
                }
            } catch (IllegalStateException e) {
                this.reportVloudAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode.AUDIO_RECORD_START_EXCEPTION,
                        new StringBuilder("AudioRecord.startRecording failed: ").append(e.getMessage()).toString());
                return false;
            }
        }
        this.scheduleLogRecordingConfigurationsTask(audioRecord);

        return true;
    }

    @Override
    public void stop() {
        if (audioRecord == null) {
            LogUtil.e(TAG, "stop failed: audioRecord is null!");
            return;
        }
        audioRecord.stop();
    }

    @Override
    public void stopRecording() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO,TAG,"VloudAudioRecord.stopRecording");
        // Cancels and drops the pending check before release; a task that still runs would find
        // audioRecord changed and only log that.
        if (future != null) {
            if (!future.isDone()) {
                future.cancel(true /* mayInterruptIfRunning */);
            }
            future = null;
        }
        // Effects are released before the recorder whose session they were attached to.
        if (effects != null) {
            effects.release();
        }
        releaseAudioResources();
    }

    /**
     * Only 1 maps to mono; any other count, including 0 or 6, maps to stereo.
     */
    private int channelCountToConfiguration(int channels) {
        return (channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
    }
}

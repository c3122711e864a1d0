/*
 * Implements part of an RTC adapter over a VloudClient, a local stream wrapper and a screen
 * capture helper. It covers preview reset, music playback control, audio route and volume,
 * messaging, and runtime tuning through JSON extra parameters. Resuming music, sending SEI data,
 * setting capture volume and storing the audio encoder config are posted to the inherited handler,
 * and are silently dropped when its thread is not alive. Other calls go straight to the client, or
 * to static VloudClient and Android AudioManager settings that apply whether or not a client
 * exists. setExtraParameters fills instance fields such as audioConfig, the encoder mirror mode,
 * the codec choice and camera options, and also grows static device lists shared by every
 * instance.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.HandlerThread;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Logging;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.utils.LogUtil;
import java.util.Iterator;
import java.util.List;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.InternalConstant;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sdk.core.adapter.rtc.tasks.SetAudioCaptureVolumeTask;
import sdk.core.adapter.rtc.tasks.SendSeiTask;
import sdk.core.adapter.rtc.tasks.ResumeMusicTask;

public class VloudRTC extends ABRTC {
    /**
     * Device models added from the android_audio_agc2_blacklist extra parameter. The list is
     * static, so entries added through one instance are seen by every instance, and a model
     * already present is not added again.
     */
    private static List<String> AUDIO_AGC2_EXCEPTION_MODELS;
    public VloudClient client;
    /**
     * Becomes true once the default speaker volume has been applied; while it is true, later
     * sdk_default_speaker_volume values are not applied.
     */
    private boolean isVolumeSeted;
    /**
     * Wrapper over the local streams; resetPreview and the enc_mirror parameter read its main or
     * big stream and do nothing when it is null.
     */
    public LocalStreamWrapper localStreams;
    public BRTCScreenCapture screenCapture;

    private boolean useLegacyAudioTrack;
    /**
     * Taken from the auto_set_smallstream_ratio key of the brtc.video.params group.
     */
    private boolean audioSetSmallStreamRatio;
    /**
     * Codec picked through codec_name: 0 gives H264 and 1 gives VP8, and any other value leaves
     * the previous choice unchanged.
     */
    private BRTCSendVideoConfig.VideoCodec chooseCodec;
    /**
     * Encoder mirror mode chosen by enc_mirror, which is also pushed to the big local stream when
     * one exists.
     */
    private VloudStream.EncMirrorMode videoEncodeMirrorMode;
    /**
     * Written by setAudioEncoderConfiguration on the handler thread and by setExtraParameters on
     * the caller's thread; setExtraParameters creates it when it is null and updates single flags
     * in place.
     */
    private BRTCSendAudioConfig audioConfig;
    /**
     * Camera enumeration type and texture flag from camera_enum_type; a parse error there falls
     * back to camera2 with texture output turned on.
     */
    private String cameraEnumType;
    private boolean cameraToTexture;
    /**
     * Text from the brtc.app.config group, forwarded to the client when one exists.
     */
    private String comments;
    private boolean enableNativeLog;
    /**
     * Native log switch and level, read from the native_log block of brtc.global.config.
     */
    public BRTCDef.BRTCLogLevel nativeLogLevel;
    /**
     * Set by debug_view_back_color in brtc.global.config.
     */
    private boolean enableVideoColored;
    /**
     * Final wrapper holding the app's audio frame listener; setAudioFrameListener swaps only the
     * inner listener, so the wrapper object itself never changes.
     */
    private final BRTCAudioFrameListener audioFrameListener;

    /**
     * Restarts the camera preview of the main local stream by stopping it and starting it again.
     * It returns without action when there are no local streams, no main stream or no underlying
     * VloudStream, and logs only in the first case.
     */
    public void resetPreview() {
        LocalStreamWrapper localStreamWrapper = this.localStreams;
        if (localStreamWrapper == null) {
            LogUtil.e("BRTC-Impl", "LocalStreams is null, give up reset local preview");
            return;
        }
        BRTCVloudStream mainBRTCVloudStream = localStreamWrapper.getMainBRTCVloudStream();
        if (mainBRTCVloudStream != null) {
            VloudStream vloudStream = mainBRTCVloudStream.getVloudStream();
            if (vloudStream == null) {
                return;
            }
            LogUtil.w("BRTC-Impl", "Reset camera preview since camera occurred exception");
            // The preview is stopped first, so the following preview call starts it afresh instead
            // of acting on a running preview.
            vloudStream.unPreview();
            vloudStream.preview();
        }
    }

    /**
     * Posts a ResumeMusicTask for the given music id to the handler thread; nothing happens when
     * there is no client or handler, or when the thread is not alive.
     */
    public void resumePlayMusic(int musicId) {
        if (this.client == null || this.handler == null) {
            return;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(new ResumeMusicTask(this,musicId));
        }
    }

    /**
     * Resumes screen capture only when a capture helper exists and is enabled. The event handler
     * hears onScreenCaptureResumed only when resume returns true, and a failure is only logged.
     */
    @Override
    public void resumeScreenCapture() {
        BRTCScreenCapture bRTCScreenCapture = this.screenCapture;
        if (bRTCScreenCapture != null && bRTCScreenCapture.isEnabled()) {
            if (this.screenCapture.resume()) {
                getEventHandler().onScreenCaptureResumed();
            } else {
                LogUtil.e("BRTC-Impl", "Failed to resume screen capture");
            }
        }
    }

    /**
     * Forwards the seek straight to the client on the caller's thread, unlike resumePlayMusic,
     * which posts to the handler; without a client it does nothing.
     */
    public void seekMusicToPosInMS(int musicId,int pts) {
        VloudClient vloudClient = this.client;
        if (vloudClient != null) {
            vloudClient.SeekMusicToPosInMS(musicId,pts);
        }
    }

    /**
     * Sends the payload through the client's message call with the command id, turning the bytes
     * into a String with the platform's default charset. It returns true once that call returns.
     */
    @Override
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        this.client.sendMessage(cmdID, null, new String(data));
        return true;
    }

    /**
     * Queues a SendSeiTask carrying the payload and repeat count. True means only that the task
     * was posted, not that the message went out; false means there is no handler or its thread is
     * not alive.
     */
    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        if (this.handler == null) {
            return false;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(new SendSeiTask(this,data,repeatCount));
            return true;
        }
        return false;
    }

    /**
     * Passes one volume for all music tracks to the client; the call is ignored when there is no
     * client.
     */
    public void setAllMusicVolume(int volume) {
        VloudClient vloudClient = this.client;
        if (vloudClient != null) {
            vloudClient.SetAllMusicVolume(volume);
        }
    }

    /**
     * Posts a SetAudioCaptureVolumeTask, so the capture volume changes on the handler thread; the
     * call is dropped when there is no handler or live thread.
     */
    @Override
    public void setAudioCaptureVolume(int volume) {
        if (this.handler == null) {
            return;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(new SetAudioCaptureVolumeTask(this,volume));
        }
    }

    /**
     * Stores the config inside a posted task, so the field changes only when that task runs on the
     * handler thread. A null config is stored as well, and only a non-null one is logged.
     */
    @Override
    public void setAudioEncoderConfiguration(BRTCSendAudioConfig config) {
        if (this.handler == null) {
            return;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            this.handler.post(() -> {
                this.audioConfig = config;
                if (config != null) {
                    LogUtil.i("BRTC-Impl", "Set audio encoder config: " + this.audioConfig);
                }
            });
        }
    }

    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener) {
        this.audioFrameListener.setListener(listener);
    }

    /**
     * Reports the value and sets the speaker volume through a static VloudClient call, so it
     * applies whether or not a client exists.
     */
    @Override
    public void setAudioPlayoutVolume(int volume) {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "Set audio playout volume: " + volume);
        VloudClient.setSpeakerVolume(volume);
    }

    /**
     * Switches the audio output route, and returns at once when the route equals the current one.
     * The AudioManager is moved from normal mode (0) to in-communication mode (3) before the route
     * is applied; any other mode is left as it is.
     */
    @Override
    public void setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        if (route == getCurrentAudioRoute()) {
            return;
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getMode() == 0) {
            LogUtil.w("BRTC-Impl", "current audio mode is media, need to change to call\uff01");
            audioManager.setMode(3);
        }
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "setAudioRoute: " + route.name());
        // Ordinals 1..3 map to earpiece, bluetooth headset and wired headset; anything else uses the speaker
        AudioRoutingController.AudioRoute targetAudioRoute = AudioRoutingController.AudioRoute.Speakerphone;
        int i = route.ordinal();
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    targetAudioRoute = AudioRoutingController.AudioRoute.Headset;
                }
            } else {
                targetAudioRoute = AudioRoutingController.AudioRoute.HeadsetBluetooth;
            }
        } else {
            targetAudioRoute = AudioRoutingController.AudioRoute.Earpiece;
        }

        VloudClient.setAudioRoute(targetAudioRoute);
    }

    /**
     * Applies a JSON object of tuning groups keyed by brtc.audio.config, brtc.video.params,
     * brtc.field.trials, brtc.global.config and brtc.app.config, matched without regard to case. A
     * null or empty string, or one that processDebugParams accepts, ends the call before parsing.
     * A JSONException not caught inside a group ends the loop: groups after it are skipped, and
     * those before it stay applied.
     */
    @Override
    public void setExtraParameters(String extraParamStr) {
        if (extraParamStr == null || extraParamStr.isEmpty() || processDebugParams(extraParamStr)) {
            return;
        }
        try {
            JSONObject paramsMap = new JSONObject(extraParamStr);
            Iterator<String> keys = paramsMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getJSONObject throws when a group's value is not an object, so jsonValue is
                // always a JSONObject here and the instanceof checks below always pass.
                Object jsonValue = paramsMap.getJSONObject(key);
                LogUtil.i("BRTC-Impl", "extParams, (" + key + ")=(" + jsonValue + ")");
                if (key.compareToIgnoreCase("brtc.audio.config") == 0) {
                    // A missing config is created here, so single flags can be set in place before
                    // any full encoder config was supplied.
                    if (this.audioConfig == null) {
                        this.audioConfig = new BRTCSendAudioConfig();
                    }
                    if (jsonValue instanceof JSONObject) {
                        if (((JSONObject) jsonValue).has("aec")) {
                            this.audioConfig.enableAec = ((JSONObject) jsonValue).getBoolean("aec");
                        }
                        if (((JSONObject) jsonValue).has("ns")) {
                            this.audioConfig.enableNs = ((JSONObject) jsonValue).getBoolean("ns");
                        }
                        if (((JSONObject) jsonValue).has("agc")) {
                            this.audioConfig.enableAgc = ((JSONObject) jsonValue).getBoolean("agc");
                        }
                        if (((JSONObject) jsonValue).has("highpass_filter")) {
                            this.audioConfig.enableHighpassFilter = ((JSONObject) jsonValue).getBoolean("highpass_filter");
                        }
                        if (((JSONObject) jsonValue).has("daaec")) {
                            this.audioConfig.enableDaAec = ((JSONObject) jsonValue).getBoolean("daaec");
                        }
                        // The builtIn keys switch the platform audio effects through static
                        // VloudClient calls instead of changing audioConfig.
                        if (((JSONObject) jsonValue).has("builtInaec")) {
                            VloudClient.setAcousticEchoCanceler(((JSONObject) jsonValue).getBoolean("builtInaec"));
                        }
                        if (((JSONObject) jsonValue).has("builtInns")) {
                            VloudClient.setNoiseSuppressor(((JSONObject) jsonValue).getBoolean("builtInns"));
                        }
                        if (((JSONObject) jsonValue).has("builtInagc")) {
                            VloudClient.setAutomaticGainControl(((JSONObject) jsonValue).getBoolean("builtInagc"));
                        }
                        if (((JSONObject) jsonValue).has("aec_dump_enable")) {
                            this.audioConfig.enableAecDumpFile = ((JSONObject) jsonValue).getBoolean("aec_dump_enable");
                        }
                        if (((JSONObject) jsonValue).has("aec_dump_file_path")) {
                            this.audioConfig.aecDumpFilePath = ((JSONObject) jsonValue).getString("aec_dump_file_path");
                        }
                        if (((JSONObject) jsonValue).has("agc2")) {
                            this.audioConfig.enableAgc2 = ((JSONObject) jsonValue).getBoolean("agc2");
                        }
                        if (((JSONObject) jsonValue).has("agc2_gain_db")) {
                            this.audioConfig.valueAgc2GainDb = ((JSONObject) jsonValue).getInt("agc2_gain_db");
                        }
                        // Checked after builtInaec, so a match here turns the built-in echo
                        // canceller on even when builtInaec was false. Entries are compared with
                        // the manufacturer and model joined with no separator; for example,
                        // manufacturer M and model X1 give MX1.
                        if (((JSONObject) jsonValue).has("android_builtinaec_whitelist")) {
                            Object builtinaecWhitelist = ((JSONObject) jsonValue).getJSONArray("android_builtinaec_whitelist");
                            if (builtinaecWhitelist instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) builtinaecWhitelist).length(); i++) {
                                    String device = ((JSONArray) builtinaecWhitelist).getString(i);
                                    if (device != null && device.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        VloudClient.setAcousticEchoCanceler(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs after daaec, so a listed device ends with enableDaAec false
                        // whatever daaec said. It uses the same manufacturer-plus-model matching
                        // as the whitelist above.
                        if (((JSONObject) jsonValue).has("android_daaec_blacklist")) {
                            Object daaecBlacklist = ((JSONObject) jsonValue).getJSONArray("android_daaec_blacklist");
                            if (daaecBlacklist instanceof JSONArray) {
                                for (int i2 = 0; i2 < ((JSONArray) daaecBlacklist).length(); i2++) {
                                    String device2 = ((JSONArray) daaecBlacklist).getString(i2);
                                    if (device2 != null && device2.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        this.audioConfig.enableDaAec = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // Unlike the other lists, this value is a string that holds a JSON array,
                        // and it is matched against the model alone. An empty string is skipped,
                        // and one that does not parse throws out to the outer catch.
                        if (((JSONObject) jsonValue).has("android_audio_source_whitelist")) {
                            String whiteListString = ((JSONObject) jsonValue).getString("android_audio_source_whitelist");
                            if (!whiteListString.isEmpty()) {
                                JSONArray deviceWhitelist = new JSONArray(whiteListString);
                                for (int i3 = 0; i3 < deviceWhitelist.length(); i3++) {
                                    String device3 = deviceWhitelist.getString(i3);
                                    if (device3 != null && device3.equals(Build.MODEL)) {
                                        VloudClient.setToggleAudioSource(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // Adds every listed model to the static exception list and skips models
                        // already present; this step does not compare the list with the current
                        // device.
                        if (((JSONObject) jsonValue).has("android_audio_agc2_blacklist")) {
                            Object agc2NoSupport = ((JSONObject) jsonValue).getJSONArray("android_audio_agc2_blacklist");
                            if (agc2NoSupport instanceof JSONArray) {
                                for (int i4 = 0; i4 < ((JSONArray) agc2NoSupport).length(); i4++) {
                                    String model = ((JSONArray) agc2NoSupport).getString(i4);
                                    if (!AUDIO_AGC2_EXCEPTION_MODELS.contains(model)) {
                                        AUDIO_AGC2_EXCEPTION_MODELS.add(model);
                                    }
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("sdk_default_microphone_volume")) {
                            VloudClient.setMicrophoneVolume(((JSONObject) jsonValue).getInt("sdk_default_microphone_volume"));
                        }
                        // The speaker volume is applied once per instance: when isVolumeSeted is
                        // already true, the method returns here.
                        if (((JSONObject) jsonValue).has("sdk_default_speaker_volume")) {
                            if (this.isVolumeSeted) {
                                return;
                            }
                            // Raise music and call stream volumes up to the given percentage, never lower them
                            int volume = Math.max(Math.min(((JSONObject) jsonValue).getInt("sdk_default_speaker_volume"), 100), 0);
                            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                            // Streams 3 and 0 are the music and voice-call streams. A zero maximum
                            // ends the method here, so the percentage divisions below never divide
                            // by zero.
                            int systemVolumeMax = audioManager.getStreamMaxVolume(3);
                            int callVolumeMax = audioManager.getStreamMaxVolume(0);
                            if (systemVolumeMax == 0 || callVolumeMax == 0) {
                                return;
                            }
                            // Example: with volume 60, a music maximum of 15 and a current index
                            // of 5, the current level is 5 * 100/15 ≈ 33.3%, which is below 60, so
                            // the index becomes round(60 * 15 / 100) = 9. Flag 4 asks the system
                            // to play a sound.
                            float curSystemVolumePercent = audioManager.getStreamVolume(3) * (100.0f / systemVolumeMax);
                            float curCallVolumePercent = audioManager.getStreamVolume(0) * (100.0f / callVolumeMax);
                            if (curSystemVolumePercent < volume) {
                                audioManager.setStreamVolume(3, (int) Math.round((volume * systemVolumeMax) / 100.0d), 4);
                            }
                            if (curCallVolumePercent < volume) {
                                audioManager.setStreamVolume(0, (int) Math.round((volume * callVolumeMax) / 100.0d), 4);
                            }
                            this.isVolumeSeted = true;
                        }
                        if (((JSONObject) jsonValue).has("use_legacy_audio_track")) {
                            this.useLegacyAudioTrack = ((JSONObject) jsonValue).getBoolean("use_legacy_audio_track");
                        }
                    }
                    LogUtil.i("BRTC-Impl", "Set extra audio params, current config: " + this.audioConfig.toString());
                }
                if (key.compareToIgnoreCase("brtc.video.params") == 0) {
                    if (jsonValue instanceof JSONObject) {
                        if (((JSONObject) jsonValue).has("local_mirror")) {
                            // The value is clamped to the ordinal range from NONE to
                            // HORIZONTAL_VERTICAL before values() is indexed, so -1 picks NONE and
                            // 9 picks HORIZONTAL_VERTICAL instead of throwing.
                            setLocalViewMirror(InternalConstant.BRTC_VIDEO_MIRROR_MODE.values()[Math.min(Math.max(((JSONObject) jsonValue).getInt("local_mirror"), InternalConstant.BRTC_VIDEO_MIRROR_MODE.NONE.ordinal()), InternalConstant.BRTC_VIDEO_MIRROR_MODE.HORIZONTAL_VERTICAL.ordinal())]);
                        }
                        if (((JSONObject) jsonValue).has("enc_mirror")) {
                            // Values 0 to 3 pick a mode. Any other value keeps the previous mode,
                            // which is still pushed to the big local stream below.
                            int mirror = ((JSONObject) jsonValue).getInt("enc_mirror");
                            if (mirror == 0) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.NO_MIRROR;
                            } else if (mirror == 1) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.HORIZON_MIRROR;
                            } else if (mirror == 2) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.VERTICAL_MIRROR;
                            } else if (mirror == 3) {
                                this.videoEncodeMirrorMode = VloudStream.EncMirrorMode.HORIZON_VERTICAL_MIRROR;
                            }
                            LocalStreamWrapper localStreamWrapper = this.localStreams;
                            if (localStreamWrapper != null) {
                                VloudStream videoStream = localStreamWrapper.getVloudStream(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                                if (videoStream != null) {
                                    videoStream.setVideoEncoderMirror(this.videoEncodeMirrorMode);
                                }
                            }
                        }
                        if (((JSONObject) jsonValue).has("codec_name")) {
                            int codecIndex = ((JSONObject) jsonValue).getInt("codec_name");
                            if (codecIndex == 0) {
                                this.chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
                            } else if (codecIndex == 1) {
                                this.chooseCodec = BRTCSendVideoConfig.VideoCodec.VP8;
                            }
                        }
                        if (((JSONObject) jsonValue).has("auto_set_smallstream_ratio")) {
                            this.audioSetSmallStreamRatio = ((JSONObject) jsonValue).getBoolean("auto_set_smallstream_ratio");
                        }
                        // getJSONArray throws when the key is missing, so a video group without
                        // android_hardware_encode_blacklist reaches the catch and logs a warning.
                        // Listed models are added to the encoder factory's shared H264 exception
                        // list, and a model already present is not added again.
                        try {
                            Object hardwareEncodeBlacklist = ((JSONObject) jsonValue).getJSONArray("android_hardware_encode_blacklist");
                            if (hardwareEncodeBlacklist != null) {
                                for (int i5 = 0; i5 < ((JSONArray) hardwareEncodeBlacklist).length(); i5++) {
                                    String device4 = ((JSONArray) hardwareEncodeBlacklist).getString(i5);
                                    List<String> exceptionModels = HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS;
                                    if (!exceptionModels.contains(device4)) {
                                        exceptionModels.add(device4);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurswhen parsing json array: android_hardware_encode_blacklist");
                        }
                    }
                    // The camera_enum_type object needs both type and to_texture. If either is
                    // missing or has the wrong type, both fields take the camera2 and texture-on
                    // fallback.
                    if (((JSONObject) jsonValue).has("camera_enum_type")) {
                        try {
                            JSONObject cameraEnumType = ((JSONObject) jsonValue).getJSONObject("camera_enum_type");
                            this.cameraEnumType = cameraEnumType.getString("type");
                            this.cameraToTexture = cameraEnumType.getBoolean("to_texture");
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurs when parsing json value: camera_enum_type");
                            this.cameraEnumType = "camera2";
                            this.cameraToTexture = true;
                        }
                    }
                    // Sets the decoder width and height limit through a static call; a missing or
                    // non-numeric width or height only logs a warning.
                    if (((JSONObject) jsonValue).has("video_hw_decoder_limit")) {
                        try {
                            JSONObject videoLimit = ((JSONObject) jsonValue).getJSONObject("video_hw_decoder_limit");
                            VloudClient.setVideoDecoderWHLimit(videoLimit.getInt("width"), videoLimit.getInt("height"));
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            LogUtil.w("BRTC-Impl", "Error occurs when parsing json value: video_hw_decoder_limit");
                        }
                    }
                }
                if (key.compareToIgnoreCase("brtc.field.trials") == 0) {
                    if (jsonValue instanceof JSONObject) {
                        // Each trial is passed as its key immediately followed by its value, with
                        // no separator added; getString turns a non-string value into its string
                        // form.
                        Iterator<String> trialKeys = ((JSONObject) jsonValue).keys();
                        while (trialKeys.hasNext()) {
                            String filedKey = trialKeys.next();
                            if (((JSONObject) jsonValue).has(filedKey)) {
                                String filedValue = ((JSONObject) jsonValue).getString(filedKey);
                                LogUtil.i("BRTC-Impl", "Add field trial: " + filedKey + ", value:" + filedValue);
                                VloudClient.addFieldTrails(filedKey + filedValue);
                            }
                        }
                    }
                }
                if (key.compareToIgnoreCase("brtc.global.config") == 0) {
                    // Inside native_log, only the keys enable and level are read, matched without
                    // regard to case, and the level is converted by LogConverter.
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("native_log")) {
                        JSONObject nativeLogConfig = ((JSONObject) jsonValue).getJSONObject("native_log");
                        if (nativeLogConfig instanceof JSONObject) {
                            Iterator<String> nativeLogKeys = nativeLogConfig.keys();
                            while (nativeLogKeys.hasNext()) {
                                String nativeLogKey = nativeLogKeys.next();
                                if (nativeLogKey.compareToIgnoreCase("enable") == 0) {
                                    this.enableNativeLog = nativeLogConfig.getBoolean(nativeLogKey);
                                } else if (nativeLogKey.compareToIgnoreCase("level") == 0) {
                                    this.nativeLogLevel = LogConverter.convertIntToBRTCLogLevel(nativeLogConfig.getInt(nativeLogKey));
                                }
                            }
                        }
                    }
                    // hw_dec_limit is an array of objects that each need Codec and MaxCount. Each
                    // entry registers a per-codec maximum hardware decoder instance count with
                    // VloudClient, and a missing field throws out to the outer catch.
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("hw_dec_limit")) {
                        JSONArray decInfo = ((JSONObject) jsonValue).getJSONArray("hw_dec_limit");
                        if (decInfo instanceof JSONArray) {
                            for (int i6 = 0; i6 < decInfo.length(); i6++) {
                                JSONObject decCodecLimit = decInfo.getJSONObject(i6);
                                if (decCodecLimit instanceof JSONObject) {
                                    String codec = decCodecLimit.getString("Codec");
                                    int decCount = decCodecLimit.getInt("MaxCount");
                                    LogUtil.i("BRTC-Impl", "Set video hardware decoder max instance count: " + codec + "," + decCount);
                                    VloudClient.addVideoDecoderLimitInfo(codec, decCount);
                                }
                            }
                        }
                    }
                    if ((jsonValue instanceof JSONObject) && ((JSONObject) jsonValue).has("debug_view_back_color")) {
                        this.enableVideoColored = ((JSONObject) jsonValue).getBoolean("debug_view_back_color");
                    }
                }
                // The comments text is kept in the field and is sent to the client only when one
                // exists; without a client it is only stored.
                if (key.compareToIgnoreCase("brtc.app.config") == 0 && ((JSONObject) jsonValue).has("comments")) {
                    this.comments = ((JSONObject) jsonValue).getString("comments");
                    VloudClient vloudClient = this.client;
                    if (vloudClient != null) {
                        vloudClient.setComments(this.comments);
                    }
                }
            }
        } catch (JSONException e4) {
            // Parse errors are printed and swallowed, so callers get no signal that part of the
            // parameters was not applied.
            e4.printStackTrace();
        }
    }

}

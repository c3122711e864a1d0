/*
 * Holds one stream's audio and video encoding settings, which native code reads through the
 * getters and enum converters marked CalledByNative. Callers fill a Builder from create(), then
 * call getConfig(). getConfig adds the legacy width and height as an extra layer, sorts the video
 * layers by pixel area and sums their bitrates into the video bandwidth when every layer has one.
 * It then fills in a null profile or stream type and passes everything to the private constructor.
 * Afterwards the instance setters can still change single fields, and the codec setters map input
 * onto a fixed set of names.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 音视频的编码类型、带宽等设置信息
 *
 * <p>该类的实例用于设置音视频的具体参数
 */
public class VloudStreamConfig {

  /**
   * Log tag used when getConfig writes the builder's settings to the log.
   */
  private static final String TAG = "VloudStreamConfig";

  /**
   * Starts empty; setAudioCodec always replaces it with one of four names, while the constructor
   * stores the builder's string unmapped.
   */
  private String audioCodec = "";

  private boolean audioNack;
  private boolean audioProcessing;
  private boolean audioRedundancy;
  private boolean subjectAudioEnable;
  private boolean subjectHasAudio;
  private boolean subjectHasVideo;
  private boolean subjectVideoEnable;

  private int audioBandWidth;
  private int fps;

  private int videoBandWidth;
  private String videoCodec = "";

  private final String streamId;

  private final int videoStreamCount;
  private String analysis = "";
  private VideoProfile videoProfile;
  private VideoStreamType videoStreamType;

  private VloudDegradationPreference degradationPreference;
  /**
   * Holds -1 until set, the same default as the Builder, whose setter documents -1 as the SDK's
   * default SVC policy.
   */
  private int userVideoSvcEnable = -1;

  /*
   * Each config may have several sub resolutions, all the
   * resolutions are stored in videoInfos with ascending order.
   */
  private ArrayList<VideoInfo> videoInfos;

  /**
   * Values are strings because the builder's map setters turn Boolean and Integer values into
   * text, for example true becomes "true" and 3 becomes "3". The constructor stores the builder's
   * own map instance, so later builder additions also appear here.
   */
  private Map<String, String> audioProcessConfig;

  /**
   * Returns the raw Map type; native code reads the string pairs from it.
   */
  @CalledByNative
  private Map getAudioProcessConfig() {
    return audioProcessConfig;
  }

  /**
   * Appends at the end without re-sorting, so the list stays ascending only if the caller adds a
   * layer at least as large as the last one. videoStreamCount keeps its constructor value.
   */
  public void addVideoResolution(VideoInfo resolution) {
    videoInfos.add(resolution);
  }

  @CalledByNative
  public String getAnalysis() {
    return analysis;
  }

  @CalledByNative
  public int getAudioBandWidth() {
    return audioBandWidth;
  }

  @CalledByNative
  public String getAudioCodec() {
    return audioCodec;
  }

  @CalledByNative
  public boolean getAudioNack() {
    return audioNack;
  }

  @CalledByNative
  public boolean getAudioProcessing() {
    return audioProcessing;
  }

  @CalledByNative
  public boolean getAudioRedundancy() {
    return audioRedundancy;
  }

  @CalledByNative
  public VloudDegradationPreference getDegradationPreference() {
    return degradationPreference;
  }

  @CalledByNative
  public int getFps() {
    return fps;
  }

  @CalledByNative
  public String getStreamId() {
    return streamId;
  }

  @CalledByNative
  public boolean getSubjectAudioEnable() {
    return subjectAudioEnable;
  }

  @CalledByNative
  public boolean getSubjectHasAudio() {
    return subjectHasAudio;
  }

  @CalledByNative
  public boolean getSubjectHasVideo() {
    return subjectHasVideo;
  }

  @CalledByNative
  public boolean getSubjectVideoEnable() {
    return subjectVideoEnable;
  }

  @CalledByNative
  public int getUserVideoSvcEnable() {
    return userVideoSvcEnable;
  }

  @CalledByNative
  public int getVideoBandWidth() {
    return videoBandWidth;
  }

  @CalledByNative
  public String getVideoCodec() {
    return videoCodec;
  }

  @CalledByNative
  public ArrayList<VideoInfo> getVideoInfos() {
    return videoInfos;
  }

  @CalledByNative
  public VideoProfile getVideoProfile() {
    return videoProfile;
  }

  @CalledByNative
  public int getVideoStreamCount() {
    return videoStreamCount;
  }

  @CalledByNative
  public VideoStreamType getVideoStreamType() {
    return videoStreamType;
  }

  public enum VloudDegradationPreference {
    DISABLED,
    MAINTAIN_FRAMERATE,
    MAINTAIN_RESOLUTION,
    BALANCED;

    @CalledByNative("VloudDegradationPreference")
    public static VloudDegradationPreference fromNativeIndex(int nativeIndex) {
      // Indexes 0 to 3 map directly, so 2 gives MAINTAIN_RESOLUTION, while any other value, such
      // as -1 or 7, falls back to BALANCED.
      if (nativeIndex >= 0 && nativeIndex <= 3) {
        return values()[nativeIndex];
      }
      return values()[3];
    }
  }

  public enum VideoProfile {
    SUB,
    BIG;

    @CalledByNative("VideoProfile")
    public static VideoProfile fromNativeIndex(int nativeIndex) {
      // Only 0 (SUB) and 1 (BIG) map directly; any other index falls back to BIG, the same default
      // the Builder uses.
      if (nativeIndex == SUB.ordinal() || nativeIndex == BIG.ordinal()) {
        return values()[nativeIndex];
      }
      return values()[1];
    }
  }

  public enum VideoStreamType {
    CAMERA,
    SCREEN,
    FILE;

    @CalledByNative("VideoStreamType")
    public static VideoStreamType fromNativeIndex(int nativeIndex) {
      // Indexes 0 to 2 map to CAMERA, SCREEN and FILE, and anything else gives CAMERA, matching
      // the Builder default.
      if (nativeIndex == CAMERA.ordinal()
          || nativeIndex == SCREEN.ordinal()
          || nativeIndex == FILE.ordinal()) {
        return values()[nativeIndex];
      }
      return values()[0];
    }
  }

  public void setAnalysis(String analysis) {
    this.analysis = analysis;
  }

  public void setAudioBandWidth(int audioBandWidth) {
    this.audioBandWidth = audioBandWidth;
  }

  /**
   * Matching ignores case, so "aac" and "mpeg4-generic" both store "MPEG4-GENERIC", and an unknown
   * name such as "G722" also falls back to it. A null argument throws a NullPointerException at
   * toUpperCase.
   */
  public void setAudioCodec(String audioCodec) {
      switch (audioCodec.toUpperCase()) {
          case "AAC":
          case "MPEG4-GENERIC":
              this.audioCodec = "MPEG4-GENERIC";
              break;
          case "OPUS":
              this.audioCodec = "OPUS";
              break;
          case "ISAC":
              this.audioCodec = "ISAC";
              break;
          case "PCMU":
              this.audioCodec = "PCMU";
              break;
          default:
              this.audioCodec = "MPEG4-GENERIC";
      }
  }

  public void setAudioNack(boolean audioNack) {
    this.audioNack = audioNack;
  }

  public void setAudioProcessing(boolean audioProcessing) {
    this.audioProcessing = audioProcessing;
  }

  public void setAudioRedundancy(boolean audioRedundancy) {
    this.audioRedundancy = audioRedundancy;
  }

  public void setDegradationPreference(VloudDegradationPreference degradationPreference) {
    this.degradationPreference = degradationPreference;
  }

  public void setFps(int fps) {
    this.fps = fps;
  }

  public void setSubjectAudioEnable(boolean subjectAudioEnable) {
    this.subjectAudioEnable = subjectAudioEnable;
  }

  public void setSubjectHasAudio(boolean subjectHasAudio) {
    this.subjectHasAudio = subjectHasAudio;
  }

  public void setSubjectHasVideo(boolean subjectHasVideo) {
    this.subjectHasVideo = subjectHasVideo;
  }

  public void setSubjectVideoEnable(boolean subjectVideoEnable) {
    this.subjectVideoEnable = subjectVideoEnable;
  }

  public void setUserVideoSvcEnable(int userVideoSvcEnable) {
    this.userVideoSvcEnable = userVideoSvcEnable;
  }

  public void setVideoBandWidth(int videoBandWidth) {
    this.videoBandWidth = videoBandWidth;
  }

  /**
   * Matching ignores case, so "vp9" stores "VP9", while any unknown name falls back to "H264". A
   * null argument throws a NullPointerException.
   */
  public void setVideoCodec(String videoCodec) {
      switch (videoCodec.toUpperCase()) {
          case "H264":
              this.videoCodec = "H264";
              break;
          case "VP8":
              this.videoCodec = "VP8";
              break;
          case "VP9":
              this.videoCodec = "VP9";
              break;
          default:
              this.videoCodec = "H264";
      }
  }

  public void setVideoProfile(VloudStreamConfig.VideoProfile videoProfile) {
    this.videoProfile = videoProfile;
  }

  public void setVideoStreamType(VloudStreamConfig.VideoStreamType videoStreamType) {
    this.videoStreamType = videoStreamType;
  }

  /**
   * 生成默认的设置
   */
  public static class Builder {

    private String streamId;

    /**
     * The four subject flags all start true, so a config built without touching them says the
     * stream has and enables both audio and video.
     */
    private boolean subjectHasAudio = true;
    private boolean subjectHasVideo = true;
    private boolean subjectVideoEnable = true;
    private boolean subjectAudioEnable = true;

    private String audioCodec = "";
    private String videoCodec = "";

    private int fps;
    private int audioBandWidth;
    private int videoBandWidth;

    private VideoProfile videoProfile = VideoProfile.BIG;
    private VideoStreamType videoStreamType = VideoStreamType.CAMERA;

    /**
     * Set only through the deprecated setVideoWidth and setVideoHeight; getConfig uses them only
     * when both are non-zero.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Stays sorted ascending after getConfig, but getConfig removes the legacy width and height
     * layer again before returning.
     */
    private ArrayList<VideoInfo> videoInfos = new ArrayList<>();

    private boolean audioProcessing = true;
    private boolean audioNack = false;
    private boolean audioRedundancy = false;

    /**
     * Null unless set; getConfig hands "" to the constructor in that case.
     */
    private String analysis;

    private Map<String, String> audioProcessConfig = new HashMap<>();

    /**
     * The builder defaults to MAINTAIN_FRAMERATE, but a null passed to
     * setVloudDegradationPreference is not replaced in getConfig.
     */
    private VloudDegradationPreference degradationPreference =
      VloudDegradationPreference.MAINTAIN_FRAMERATE;

    private int userVideoSvcEnable = -1;

    private Builder() {
    }

    /**
     * 新建Builder
     *
     * @return Builder实例
     */
    public static Builder create() {
      return new Builder();
    }

    /**
     * 设置音频处理的算法
     *
     * @param key   算法名
     * @param value 算法参数
     */
    public Builder addAudioProcessConfig(String key, String value) {
      audioProcessConfig.put(key, value);
      return this;
    }

    public Builder addVideoInfo(int width, int height, int bitrate) {
      // A bitrate of -1 marks a layer whose bitrate is unknown and stops getConfig from deriving
      // the total video bandwidth.
      this.videoInfos.add(new VideoInfo(width, height, bitrate));
      return this;
    }

    @Deprecated
    public Builder addVideoResolution(int width, int height) {
      // Passing -1 means that once any layer is added this way, getConfig keeps the bandwidth from
      // setVideoBandWidth instead of summing.
      int instantBitrate = -1;

      addVideoInfo(width, height, instantBitrate);

      return this;
    }

    public VloudStreamConfig getConfig() {
      // The deprecated width and height become a temporary layer with unknown bitrate, so they are
      // sorted together with the other layers.
      VideoInfo deprecatedInfo = null;
      if (height != 0 && width != 0) {
        int instantBitrate = -1;
        deprecatedInfo = new VideoInfo(width, height, instantBitrate);
        videoInfos.add(deprecatedInfo);
      }

      // Sorts ascending by width times height through VideoInfo.compareTo, so the smallest layer
      // ends up first.
      Collections.sort(videoInfos);

      // The array is sized and filled while the temporary layer is still in the list, so the built
      // config keeps that layer even after it leaves the builder's list.
      VideoInfo[] videoInfoArray = new VideoInfo[videoInfos.size()];
      int videoStreamCount = videoInfoArray.length;
      boolean bitrateNeedCompute = false;
      int computedVideoBitrate = 0;
      videoInfos.toArray(videoInfoArray);
      // Example: layers 320x180 at 300 and 640x360 at 800 sum to 1100. If any layer has -1, the
      // flag is set, and the sum, which then includes that -1, is thrown away.
      for (int i = 0; i < videoStreamCount; i++) {
        VideoInfo videoInfo = videoInfoArray[i];
        if (videoInfo.getBitrate() == -1) {
          bitrateNeedCompute = true;
        }
        computedVideoBitrate += videoInfo.getBitrate();
      }

      // With no layers the loop does not run, the flag stays false, and the bandwidth becomes 0,
      // replacing any value from setVideoBandWidth.
      if (!bitrateNeedCompute) {
        videoBandWidth = computedVideoBitrate;
      }

      // The setters accept null, so the defaults are applied again here before building.
      if (videoProfile == null) {
        videoProfile = VideoProfile.BIG;
      }
      if (videoStreamType == null) {
        videoStreamType = VideoStreamType.CAMERA;
      }
      // The logged text still includes the temporary layer in its resolution list and layer count,
      // because removal happens on the next line.
      LogUtil.i(TAG, toString());
      // Removes that exact object so that a second getConfig call does not add the legacy layer
      // twice. When it is null nothing matches, since addVideoInfo only ever adds new non-null
      // objects.
      videoInfos.remove(deprecatedInfo);
      // Codec strings are passed as given, without the mapping done by the instance setters, and
      // the map passed is the builder's own object.
      return new VloudStreamConfig(streamId, subjectHasVideo, subjectHasAudio, subjectVideoEnable,
        subjectAudioEnable, audioCodec, videoCodec, fps, audioBandWidth, videoBandWidth,
        videoInfoArray, videoStreamCount, videoProfile, videoStreamType, audioProcessing,
        audioNack, audioRedundancy, analysis == null ? "" : analysis, audioProcessConfig,
        degradationPreference, userVideoSvcEnable);
    }

    public Builder setAnalysis(String analysis) {
      this.analysis = analysis;
      return this;
    }

    public Builder setAudioBandWidth(int audioBandWidth) {
      this.audioBandWidth = audioBandWidth;
      return this;
    }

    public Builder setAudioCodec(String audioCodec) {
      this.audioCodec = audioCodec;
      return this;
    }

    public Builder setAudioNack(boolean audioNack) {
      this.audioNack = audioNack;
      return this;
    }

    /**
     * 设置音频处理的默认参数
     *
     * @param audioProcessConfig 参数设置的map
     */
    public Builder setAudioProcessConfig(Map<String, Boolean> audioProcessConfig) {
      // Each Boolean is stored as "true" or "false"; a key already present is overwritten. A null
      // value throws a NullPointerException at toString.
      for (Map.Entry<String, Boolean> e : audioProcessConfig.entrySet()) {
        this.audioProcessConfig.put(e.getKey(), e.getValue().toString());
      }

      return this;
    }

    /**
     * 设置音频处理的具体参数
     *
     * @param audioProcessValueConfig 具体参数
     */
    public Builder setAudioProcessValueConfig(Map<String, Integer> audioProcessValueConfig) {
      // Each Integer is stored as its decimal text in the same map as the Boolean settings, so a
      // key set by both methods keeps the last value written.
      for (Map.Entry<String, Integer> e : audioProcessValueConfig.entrySet()) {
        this.audioProcessConfig.put(e.getKey(), e.getValue().toString());
      }

      return this;
    }

    public Builder setAudioProcessing(boolean audioProcessing) {
      this.audioProcessing = audioProcessing;
      return this;
    }

    public Builder setAudioRedundancy(boolean audioRedundancy) {
      this.audioRedundancy = audioRedundancy;
      return this;
    }

    public Builder setFps(int fps) {
      this.fps = fps;
      return this;
    }

    public Builder setStreamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder setSubjectAudioEnable(boolean subjectAudioEnable) {
      this.subjectAudioEnable = subjectAudioEnable;
      return this;
    }

    public Builder setSubjectHasAudio(boolean subjectHasAudio) {
      this.subjectHasAudio = subjectHasAudio;
      return this;
    }

    public Builder setSubjectHasVideo(boolean subjectHasVideo) {
      this.subjectHasVideo = subjectHasVideo;
      return this;
    }

    public Builder setSubjectVideoEnable(boolean subjectVideoEnable) {
      this.subjectVideoEnable = subjectVideoEnable;
      return this;
    }

    /**
     * 是否启用Video SVC 模式
     * <p>
     * -1 使用SDK 默认策略
     */
    public Builder setUserVideoSvcEnable(int userVideoSvcEnable) {
      this.userVideoSvcEnable = userVideoSvcEnable;
      return this;
    }

    @Deprecated
    public Builder setVideoBandWidth(int videoBandWidth) {
      // getConfig overwrites this whenever every layer has a known bitrate, including when no
      // layers exist at all.
      this.videoBandWidth = videoBandWidth;
      return this;
    }

    public Builder setVideoCodec(String videoCodec) {
      this.videoCodec = videoCodec;
      return this;
    }

    @Deprecated
    public Builder setVideoHeight(int height) {
      this.height = height;
      return this;
    }

    /**
     * 设置视频流的类型，及小流。
     * <p>
     * 默认大流
     *
     * @param videoProfile 视频的属性
     */
    public Builder setVideoProfile(VideoProfile videoProfile) {
      this.videoProfile = videoProfile;
      return this;
    }

    /**
     * 设置视频流的类型。
     * <p>
     * 默认为摄像头视频
     *
     * @param videoStreamType 视频的属性
     */
    public Builder setVideoStreamType(VideoStreamType videoStreamType) {
      this.videoStreamType = videoStreamType;
      return this;
    }

    @Deprecated
    public Builder setVideoWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setVloudDegradationPreference(VloudDegradationPreference perference) {
      this.degradationPreference = perference;
      return this;
    }

    /**
     * 各参数的文字描述
     *
     * @return 各参数
     */
    @Override
    public String toString() {
      // Lists each layer only as width x height; bitrates and the audio processing map are left
      // out.
      StringBuilder builder = new StringBuilder("streamId: ");
      builder.append(streamId).append("; ").append("subjectHasVideo: ");
      builder.append(subjectHasVideo).append("; ");
      builder.append("subjectHasAudio: ").append(subjectHasAudio).append("; ");
      builder.append("subjectVideoEnable: ").append(subjectVideoEnable).append("; ");
      builder.append("subjectAudioEnable: ").append(subjectAudioEnable).append("; ");
      builder.append("audioCodec: ");
      builder.append(audioCodec).append("; ").append("videoCodec: ");
      builder.append(videoCodec).append("; ").append("audioBandWidth: ");
      builder.append(audioBandWidth).append("; ");
      builder.append("videoBandWidth: ").append(videoBandWidth).append("; ");
      builder.append("fps: ").append(fps).append("; ");
      builder.append("resolutions: ");
      for (VideoInfo info : videoInfos) {
        builder.append("[").append(info.getWidth()).append("x").append(info.getHeight()).append("]");
      }
      builder.append("; ");
      builder.append("videoStreamCount: ").append(videoInfos.size()).append("; ");
      builder.append("videoProfile: ").append(videoProfile).append("; ");
      builder.append("videoStreamType: ").append(videoStreamType).append("; ");
      builder.append("audioProcessing: ").append(audioProcessing).append("; ");
      builder.append("audioNack: ").append(audioNack).append("; ");
      builder.append("analysis: ");
      builder.append(analysis).append("; ").append("audioRedundancy: ");
      builder.append(audioRedundancy).append("; ");
      builder.append("degradationPreference: ").append(degradationPreference).append("; ");
      builder.append("userVideoSvcEnable: ");
      builder.append(userVideoSvcEnable).append("; ");
      return builder.toString();
    }
  }

  /**
   * Key strings; the audio processing map accepts any string key, so these go through
   * addAudioProcessConfig unchanged.
   */
  public static final String AUDIO_AEC_DUMPFILE = "aec_dump_file_enable";
  public static final String AUDIO_AEC_DUMPFILE_PATH = "aec_dump_file_path";
  public static final String AUDIO_AUDIO_NETWORK_ADAPTOR = "audio_network_adaptor";
  public static final String AUDIO_AUTO_GAIN_CONTROL = "auto_gain_control";
  public static final String AUDIO_AUTO_GAIN_CONTROL2 = "auto_gain_control2";
  public static final String AUDIO_AUTO_GAIN_CONTROL2_DB = "auto_gain_control2_db";
  public static final String AUDIO_AUTO_GAIN_CONTROL2_AD_INIT_GAIN_DB = "agc2_adaptive_digital_init_gain_db";
  public static final String AUDIO_DELAY_AGNOSTIC_AEC = "delay_agnostic_aec";
  public static final String AUDIO_ECHO_CANCELLATION = "echo_cancellation";
  public static final String AUDIO_EXPERIMENTAL_AGC = "experimental_agc";
  public static final String AUDIO_EXPERIMENTAL_NS = "experimental_ns";
  public static final String AUDIO_EXTENDED_FILTER_AEC = "extended_filter_aec";
  public static final String AUDIO_HIGHPASS_FILTER = "highpass_filter";
  public static final String AUDIO_NOISE_SUPPRESSION = "noise_suppression";
  public static final String AUDIO_RESIDUAL_ECHO_DETECTOR = "residual_echo_detector";
  public static final String AUDIO_STEREO_SWAPPING = "stereo_swapping";
  public static final String AUDIO_TYPING_DETECTION = "typing_detection";
  public static final String AUDIO_VOICE_DETECTION = "voice_detection";

  /**
   * One video layer: a width, a height and a bitrate, where -1 means unknown; it has no setters,
   * so values are fixed at construction.
   */
  public static class VideoInfo implements Comparable<VideoInfo> {

    @CalledByNative("VideoInfo")
    public VideoInfo(int width, int height, int bitrate) {
      this.width = width;
      this.height = height;
      this.bitrate = bitrate;
    }

    @CalledByNative("VideoInfo")
    public int getWidth() {
      return width;
    }

    @CalledByNative("VideoInfo")
    public int getHeight() {
      return height;
    }

    @CalledByNative("VideoInfo")
    public int getBitrate() {
      return bitrate;
    }

    @Override
    public int compareTo(VloudStreamConfig.VideoInfo videoInfo) {
      // Orders by pixel area: 640x360 (230400) against 1280x720 (921600) gives a negative result.
      // Shapes with equal area, such as 640x480 and 480x640, compare as 0.
      return (this.width * this.height) - (videoInfo.width * videoInfo.height);
    }

    private int width;
    private int height;
    private int bitrate;
  }

  /**
   * Reached from Builder.getConfig and marked for native calls; videoStreamCount is taken as
   * passed, not recounted from the array.
   */
  @CalledByNative
  private VloudStreamConfig(String streamId, boolean subjectHasVideo, boolean subjectHasAudio,
                    boolean subjectVideoEnable, boolean subjectAudioEnable, String audioCodec,
                    String videoCodec, int fps, int audioBandWidth,
                    int videoBandWidth, VideoInfo[] videoStreamInfos, int videoStreamCount,
                    VideoProfile BRTCVideoStreamProfile, VideoStreamType videoStreamType,
                    boolean audioProcessing, boolean audioNack, boolean audioRedundancy,
                    String analysis, Map<String, String> audioProcessConfig,
                    VloudDegradationPreference degradationPreference, int userVideoSvcEnable) {
    this.streamId = streamId;
    this.subjectHasVideo = subjectHasVideo;
    this.subjectHasAudio = subjectHasAudio;
    this.subjectVideoEnable = subjectVideoEnable;
    this.subjectAudioEnable = subjectAudioEnable;

    this.audioCodec = audioCodec;
    this.videoCodec = videoCodec;

    this.audioBandWidth = audioBandWidth;
    this.videoBandWidth = videoBandWidth;
    this.fps = fps;

    this.videoStreamCount = videoStreamCount;
    this.videoProfile = BRTCVideoStreamProfile;
    this.videoStreamType = videoStreamType;

    this.audioProcessing = audioProcessing;
    this.audioNack = audioNack;
    this.audioRedundancy = audioRedundancy;

    this.analysis = analysis;

    // Copies the array into a new list, so later addVideoResolution calls change neither the
    // builder's list nor the array.
    videoInfos = new ArrayList<>(Arrays.asList(videoStreamInfos));
    this.audioProcessConfig = audioProcessConfig;
    this.degradationPreference = degradationPreference;
    this.userVideoSvcEnable = userVideoSvcEnable;
  }
}

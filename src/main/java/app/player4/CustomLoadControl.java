/*
 * An ExoPlayer LoadControl that decides when to keep loading and when to start playback by
 * comparing buffered duration with time thresholds and allocated bytes with a byte target. Builder
 * validates the millisecond settings, and the constructor converts them to microseconds. configure
 * can later rewrite the thresholds for live or on-demand playback. onTracksSelected derives the
 * byte target from the chosen tracks and hands it to the allocator, and reset restores it when the
 * player is prepared, stopped or released. continueLoading carries the last loading decision
 * between calls.
 */
package app.player4;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmUtil;
import com.ximalaya.ting.android.player.XMediaplayerImpl;

import app.player.lag.PlayLagStrategy;
import app.util5.Logger2;

/** A {@link LoadControl} whose buffer durations can be switched between live and on-demand playback. */
@SuppressWarnings("deprecation")
public class CustomLoadControl implements LoadControl {

  /** Builder for {@link CustomLoadControl}. */
  public static final class Builder {

    @Nullable public DefaultAllocator allocator;
    /**
     * Set by build. Once true, setBufferDurationsMs and a second build fail with
     * IllegalStateException.
     */
    public boolean built;
    public int minBufferMs = 50000;
    public int maxBufferMs = 50000;
    public int bufferForPlaybackMs = 2500;
    public int bufferForPlaybackAfterRebufferMs = 5000;
    /**
     * -1 equals C.LENGTH_UNSET, which makes the control derive the byte target from the selected
     * tracks.
     */
    public int targetBufferSize = -1;
    public boolean prioritizeTimeOverSizeThresholds = false;
    public int backBufferDurationMs = 0;
    public boolean retainBackBufferFromKeyframe = false;

    /**
     * Sets the buffer duration parameters.
     *
     * @param minBufferMs The minimum duration of media that the player will attempt to ensure is
     *     buffered at all times, in milliseconds.
     * @param maxBufferMs The maximum duration of media that the player will attempt to buffer, in
     *     milliseconds.
     * @param bufferForPlaybackMs The duration of media that must be buffered for playback to start
     *     or resume following a user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The default duration of media that must be buffered
     *     for playback to resume after a rebuffer, in milliseconds. A rebuffer is defined to be
     *     caused by buffer depletion rather than a user action.
     * @return This builder, for convenience.
     * @throws IllegalStateException If {@link #build()} has already been called.
     */
    public Builder setBufferDurationsMs(
        int minBufferMs,
        int maxBufferMs,
        int bufferForPlaybackMs,
        int bufferForPlaybackAfterRebufferMs) {
      // The checks enforce both playback thresholds at least 0, minBufferMs at least each of them,
      // and maxBufferMs at least minBufferMs. For example, (1000, 500, 100, 200) fails on
      // maxBufferMs with IllegalArgumentException.
      Assertions.checkState(!built);
      validateBufferOrder(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
      validateBufferOrder(
          bufferForPlaybackAfterRebufferMs,
          0,
          "bufferForPlaybackAfterRebufferMs",
          "0");
      validateBufferOrder(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
      validateBufferOrder(
          minBufferMs,
          bufferForPlaybackAfterRebufferMs,
          "minBufferMs",
          "bufferForPlaybackAfterRebufferMs");
      validateBufferOrder(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
      this.minBufferMs = minBufferMs;
      this.maxBufferMs = maxBufferMs;
      this.bufferForPlaybackMs = bufferForPlaybackMs;
      this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
      return this;
    }

    /** Creates a {@link CustomLoadControl}. */
    public CustomLoadControl build() {
      Assertions.checkState(!built);
      built = true;
      // Without a supplied allocator, a trimming DefaultAllocator with the library's default
      // segment size is created.
      if (allocator == null) {
        allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
      }
      return new CustomLoadControl(
          allocator,
          minBufferMs,
          maxBufferMs,
          bufferForPlaybackMs,
          bufferForPlaybackAfterRebufferMs,
          targetBufferSize,
          prioritizeTimeOverSizeThresholds,
          backBufferDurationMs,
          retainBackBufferFromKeyframe);
    }
  }

  public final DefaultAllocator allocator;
  /**
   * The configured byte target. LENGTH_UNSET means it is recomputed on each track selection.
   */
  public final int targetBufferSize;
  public final boolean prioritizeTimeOverSizeThresholds;
  /**
   * Chooses where getMinBufferDurationUs takes the rebuffer threshold from, and is published by
   * configure.
   */
  public boolean live = false;

  /**
   * These thresholds are not final so that configure and setMaxBufferUs can change them during
   * playback.
   */
  public long minBufferUs;
  public long maxBufferUs;
  public long bufferForPlaybackUs;
  public long bufferForPlaybackAfterRebufferUs;
  public long backBufferDurationUs;
  public final boolean retainBackBufferFromKeyframe;

  /**
   * The effective byte limit compared against allocator.getTotalBytesAllocated() in both
   * decisions.
   */
  public int targetBufferBytes;
  /**
   * The last loading decision. It is kept unchanged while the buffer sits between the minimum and
   * the maximum, giving hysteresis.
   */
  public boolean continueLoading;

  public CustomLoadControl(
      DefaultAllocator allocator,
      int minBufferMs,
      int maxBufferMs,
      int bufferForPlaybackMs,
      int bufferForPlaybackAfterRebufferMs,
      int targetBufferBytes,
      boolean prioritizeTimeOverSizeThresholds,
      int backBufferDurationMs,
      boolean retainBackBufferFromKeyframe) {
    checkBufferOrder(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
    checkBufferOrder(
        bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
    checkBufferOrder(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
    checkBufferOrder(
        minBufferMs,
        bufferForPlaybackAfterRebufferMs,
        "minBufferMs",
        "bufferForPlaybackAfterRebufferMs");
    checkBufferOrder(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
    // Only the constructor checks the back buffer. The Builder never sets it, so it stays 0 there.
    checkBufferOrder(backBufferDurationMs, 0, "backBufferDurationMs", "0");
    this.allocator = allocator;
    this.minBufferUs = C.msToUs(minBufferMs);
    this.maxBufferUs = C.msToUs(maxBufferMs);
    this.bufferForPlaybackUs = C.msToUs(bufferForPlaybackMs);
    this.bufferForPlaybackAfterRebufferUs = C.msToUs(bufferForPlaybackAfterRebufferMs);
    this.targetBufferSize = targetBufferBytes;
    // 13107200 bytes is the fallback target until tracks are selected.
    this.targetBufferBytes =
        (targetBufferBytes == C.LENGTH_UNSET)
            ? 13107200
            : targetBufferBytes;
    this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    this.backBufferDurationUs = C.msToUs(backBufferDurationMs);
    this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe;
  }

  /**
   * Assumes trackSelectionArray is at least as long as renderers. Example: one selection with
   * track type 2 and one with type 1 sum to 131072000 + 13107200 = 144179200. With no selections
   * the sum is 0, and the floor of 13107200 applies.
   */
  public int calculateTargetBufferSize(
      Renderer[] renderers, ExoTrackSelection[] trackSelectionArray) {
    String curPlayMimeType = "audio/" + XmUtil.AVS_3DA;
    int targetBufferSize = 0;
    for (int i = 0; i < renderers.length; i++) {
      ExoTrackSelection trackSelection = trackSelectionArray[i];
      if (trackSelection != null) {
        // A selected format whose MIME type is "audio/" + XmUtil.AVS_3DA gets the large fixed
        // budget instead of its track type's value.
        if (trackSelection != null && trackSelection.getSelectedFormat() != null && curPlayMimeType.equals(trackSelection.getSelectedFormat().sampleMimeType)){
          // 沉浸声
          targetBufferSize += 131072000;
        } else {
          // An unknown track type makes getTargetBufferBytesForType throw, which propagates out of
          // track selection.
          targetBufferSize += getTargetBufferBytesForType(renderers[i].getTrackType());
        }
      }
    }
    return Math.max(13107200, targetBufferSize);
  }

  @Override
  public void onPrepared() {
    // Prepare keeps the allocator's memory, while stop and release also free it.
    reset(false);
  }

  @Override
  public void onTracksSelected(
      Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
    // The allocator is told the same target so its own trimming matches the limit used here.
    targetBufferBytes =
        targetBufferSize == C.LENGTH_UNSET
            ? calculateTargetBufferSize(renderers, trackSelections)
            : targetBufferSize;
    allocator.setTargetBufferSize(targetBufferBytes);
  }

  @Override
  public void onStopped() {
    reset(true);
  }

  @Override
  public void onReleased() {
    reset(true);
  }

  @Override
  public Allocator getAllocator() {
    return allocator;
  }

  @Override
  public long getBackBufferDurationUs() {
    return backBufferDurationUs;
  }

  @Override
  public boolean retainBackBufferFromKeyframe() {
    return retainBackBufferFromKeyframe;
  }

  @Override
  public boolean shouldContinueLoading(
      long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
    // Example: minBufferUs 4 s, maxBufferUs 30 s, speed 2 needs 8 s of media (min(8 s, 30 s)).
    // Below that it keeps loading unless the byte target is hit and time is not prioritised. At or
    // above 30 s, or once the byte target is hit, it stops. Between those bounds it keeps the
    // previous answer.
    boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferBytes;
    long minBufferDurationUs = minBufferUs;
    if (playbackSpeed > 1) {
      // The playback speed is faster than real time, so scale up the minimum required media
      // duration to keep enough media buffered for a playout duration of minBufferUs.
      long mediaDurationMinBufferUs =
          Util.getMediaDurationForPlayoutDuration(minBufferUs, playbackSpeed);
      minBufferDurationUs = Math.min(mediaDurationMinBufferUs, maxBufferUs);
    }
    // Require at least 500ms of buffered media.
    minBufferDurationUs = Math.max(minBufferDurationUs, 500000);
    if (bufferedDurationUs < minBufferDurationUs) {
      continueLoading = prioritizeTimeOverSizeThresholds || !targetBufferSizeReached;
      if (!continueLoading && bufferedDurationUs < 500000) {
        Log.w(
            "CustomDefaultLoadControl",
            "Target buffer size reached with less than 500ms of buffered media data.");
      }
    } else if (bufferedDurationUs >= maxBufferUs || targetBufferSizeReached) {
      continueLoading = false;
    }  // Else don't change continueLoading.

    // logStatus suppresses repeats of this line, which is produced on every load check.
    logStatus("customLoadControl shouldContinueLoading: " + continueLoading
        + ", targetBufferSizeReached: " + targetBufferSizeReached
        + ", prioritizeTimeOverSizeThresholds: " + prioritizeTimeOverSizeThresholds
        + ", state: " + getBufferState(bufferedDurationUs)
    );

    return continueLoading;
  }

  @Override
  public boolean shouldStartPlayback(
      long bufferedDurationUs,
      float playbackSpeed,
      boolean rebuffering,
      long targetLiveOffsetUs) {
    // Converts buffered media into real playback time. For example, 4 s buffered at speed 2 counts
    // as 2 s.
    bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
    // Rebuffers use the live-aware threshold from getMinBufferDurationUs, and other starts use
    // bufferForPlaybackUs.
    long minBufferDurationUs = rebuffering ? getMinBufferDurationUs() : bufferForPlaybackUs;

    boolean res = true;
    // Playback starts unless a positive threshold is unmet and either time is prioritised or the
    // byte target has not been reached. A threshold of 0 always starts.
    if (minBufferDurationUs > 0
        && bufferedDurationUs < minBufferDurationUs
        && (prioritizeTimeOverSizeThresholds
            || allocator.getTotalBytesAllocated() < targetBufferBytes)) {
      res = false;
    }

    // Snapshot of the last start decision, kept in public fields for inspection.
    lastUpdateTime = System.currentTimeMillis();
    lastDebugInfo = "bufferedDurationUs: " + bufferedDurationUs
        + ", playbackSpeed: " + playbackSpeed
        + ", rebuffering: " + rebuffering
        + ", targetLiveOffsetUs: " + targetLiveOffsetUs
        + ", minBufferDurationUs: " + minBufferDurationUs
        + ", prioritizeTimeOverSizeThresholds: " + prioritizeTimeOverSizeThresholds
        + ", targetBufferBytes: " + targetBufferBytes
        + ", allocator.getTotalBytesAllocated(): " + allocator.getTotalBytesAllocated()
        + ", res: " + res;

    return res;
  }

  /**
   * A later configure call overwrites this value.
   */
  public void setMaxBufferUs(long maxBufferUs) {
    this.maxBufferUs = maxBufferUs;
  }

  /**
   * Live: 4 s minimum, 30 s maximum, 100 ms to start and 100 ms back buffer. flvType 1 or 3 uses a
   * fixed 200 ms rebuffer threshold with live false. Other types store 2000 ms but set live true,
   * so rebuffers use PlayLagStrategy's time instead. On-demand uses 300 s and 960 s with 2.5 s and
   * 5 s thresholds. The byte target and continueLoading are left untouched.
   */
  public void configure(boolean isLive, @XMediaplayerImpl.FlvType int flvType) {
    if (isLive) {
      minBufferUs = C.msToUs(4000);
      maxBufferUs = C.msToUs(30000);

      if (flvType == 1 || flvType == 3) {
        bufferForPlaybackUs = C.msToUs(100);
        bufferForPlaybackAfterRebufferUs = C.msToUs(200);
        live = false;
      } else {
        bufferForPlaybackUs = C.msToUs(100);
        bufferForPlaybackAfterRebufferUs = C.msToUs(2000);
        live = true;
      }
      backBufferDurationUs = C.msToUs(100);
    } else {
      minBufferUs = C.msToUs(300000);
      maxBufferUs = C.msToUs(960000);
      bufferForPlaybackUs = C.msToUs(2500);
      bufferForPlaybackAfterRebufferUs = C.msToUs(5000);

      backBufferDurationUs = C.msToUs(2500);

      live = false;
    }

    // Each reconfiguration restarts the lag strategy's jank count and records the live flag
    // process-wide.
    PlayLagStrategy.getInstance().resetJankCount();
    ExoPlayerProcessStore.setCurVideoLive(live);
  }

  public final long getMinBufferDurationUs() {
    if (live) {
      // getRebufferTime is taken as milliseconds. In live mode bufferForPlaybackAfterRebufferUs is
      // ignored.
      return C.msToUs(PlayLagStrategy.getInstance().getRebufferTime());
    } else {
      return bufferForPlaybackAfterRebufferUs;
    }
  }

  // Repeated identical status lines are only printed once every 5 seconds.
  public int m100MsSkipCount = 0;
  public long m100MsLastPrintTime = 0;
  public String m100MsLastStatus = null;

  /**
   * Example: a status first seen at t=0 is printed. Identical calls up to t=5000 only increment
   * the skip count. At t=6000 it prints with "---skip N" and restarts the window. A different
   * status prints at once and resets the count. abs() treats a backwards clock jump like elapsed
   * time.
   */
  public final void logStatus(String status) {
    if (status == null) return;

    long curTime = System.currentTimeMillis();
    if (status.equals(m100MsLastStatus)) {
      if (Math.abs(curTime - m100MsLastPrintTime) <= 5000) {
        m100MsSkipCount += 1;
      } else {
        Logger2.log(status + "---skip " +  m100MsSkipCount + ", mLastPrintTime=" + m100MsLastPrintTime + ", curTime=" + curTime);
        m100MsLastPrintTime = curTime;
        m100MsSkipCount = 0;
        m100MsLastStatus = status;
      }
    } else {
      m100MsLastPrintTime = curTime;
      m100MsSkipCount = 0;
      m100MsLastStatus = status;
      Logger2.log(status);
    }
  }

  public final int getBufferState(long bufferedDurationUs) {
    // The bounds are inclusive of state 1: exactly minBufferUs or maxBufferUs counts as 1, above
    // the maximum is 0, below the minimum is 2.
    if (bufferedDurationUs > maxBufferUs) {
      return 0;
    } else if (bufferedDurationUs < minBufferUs) {
      return 2;
    } else {
      return 1;
    }

  }

  public long lastUpdateTime = -1;
  public String lastDebugInfo = null;

  // Internal methods.

  public final void reset(boolean resetAllocator) {
    // Restores the configured or fallback byte target until the next track selection. Clearing
    // continueLoading means the next load check starts from not loading.
    targetBufferBytes =
        targetBufferSize == C.LENGTH_UNSET
            ? 13107200
            : targetBufferSize;
    continueLoading = false;
    if (resetAllocator) {
      allocator.reset();
    }
  }

  /**
   * Delegates to checkBufferOrder, so a violation throws IllegalArgumentException with "<first>
   * cannot be less than <second>".
   */
  public static void validateBufferOrder(
          int firstValue, int secondValue, String firstKey, String secondKey) {
    checkBufferOrder(firstValue, secondValue, firstKey, secondKey);
  }
  public static void checkBufferOrder(
      int firstValue, int secondValue, String firstKey, String secondKey) {
    Assertions.checkArgument(
        firstValue >= secondValue, firstKey + " cannot be less than " + secondKey);
  }

  /**
   * Per-track-type byte budgets summed by calculateTargetBufferSize. Types 3, 5 and 6 get 131072
   * bytes, type -2 contributes nothing, and any other type throws IllegalArgumentException.
   */
  public static int getTargetBufferBytesForType(int trackType) {
    switch (trackType) {
      case 0:
        return 144310272;
      case 1:
        return 13107200;
      case 3:
      case 5:
      case 6:
        return 128 * 1024;
      case -2:
        return 0;
      case 2:
        return 131072000;
      default:
        throw new IllegalArgumentException();
    }
  }

  public int getTargetBufferBytes() {
    return targetBufferBytes;
  }
}

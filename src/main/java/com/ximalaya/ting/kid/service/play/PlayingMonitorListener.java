/*
 * Reacts to player events on behalf of a PlayingMonitor. It keeps playing info, widget visibility
 * and YouShu timing in step with state changes, and turns player errors into toasts or payment
 * dialogs plus error reports. It shows the mobile-data prompt when playback pauses on the
 * mobile-data barrier. It also reports interruptions such as muted volume, phone calls,
 * audio-focus loss and power-saving settings. A main-thread handler runs PlaybackPositionTask 5000
 * ms after onPlayingMedia when pause APM is enabled. Monitor state is read through
 * PlayingMonitor's static accessors, so the handle and the interactor may each be null in any
 * callback.
 */
package com.ximalaya.ting.kid.service.play;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper;
import com.ximalaya.ting.kid.analytics.player.SystemUtil;
import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.ResNotOnSaleException;
import com.ximalaya.ting.kid.domain.exception.RiskTicketVerifyException;
import com.ximalaya.ting.kid.domain.exception.SignatureInvalidException;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.ErrorTrackDataException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.NetworkAbnormallyException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackMediaHideException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import lanlalia.LanlaLiaLimiter;
import lanlalia.PlayInterruptReporter;
import lanlalia.PlayingInfo;

import java.util.HashMap;
import java.util.Map;

import app.preload2.ErrorWrapper;
import app.preload2.PlaybackControls;

import listener.PlayerStateListener;

import app.soldavik.SoldaVikHelper;

import app.trace2.PlayErrorReporter;

import app.util4.ToastUtil;
import app.util4.LogUtil;

import app.util5.ActivityUtil;

import app.core.YouShuReporter;

public class PlayingMonitorListener extends PlayerStateListener {

    /**
     * Main-looper handler, so the lag check runs on the main thread. getHandler exposes it so the
     * task can cancel its own pending copies.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The lag check is cancelled on every pause, resume, stop, finish and error, and scheduled
     * again only in onPlayingMedia.
     */
    private final Runnable progressTask = new PlaybackPositionTask(this);

    /**
     * Owning monitor; public so PlaybackPositionTask can reach the player handle through it.
     */
    public final PlayingMonitor monitor;

    public PlayingMonitorListener(PlayingMonitor monitor) {
        super();
        this.monitor = monitor;
    }


    @Override
    public void onMediaChanged(Media media) {
        // Progress ticks update playingInfoManager only for ConcreteTrack media; any other media
        // switches this off.
        PlayingMonitor.setReportProgress(monitor, media instanceof ConcreteTrack);
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // Runs before the handle check, so the play-start timing is recorded even without a
        // handle.
        YouShuPageAnalyticHelper.INSTANCE.trackYouShuPlayerTimeIncludePlayStart(null, true);

        if (PlayingMonitor.getPlayerHandle(monitor) == null) {
            return;
        }
        LanlaLiaLimiter.INSTANCE.startTracking(PlayingMonitor.getPlayerHandle(monitor));
        Media media = PlayingMonitor.getPlayerHandle(monitor).getCurrentMedia();
        // Id -1 and an empty name stay for media that is not a ConcreteTrack.
        long trackId = -1;
        String trackName = "";
        if (media instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) media;
            trackId = track.getTrackId();
            trackName = track.getName();
        }

        // A play start at zero music-stream volume is reported as a VOLUME_MUTE interrupt. Any
        // failure while reading the volume is swallowed so the callback still completes.
        try {
            AudioManager audioManager = ActivityUtil.getAudioManager(TingApplication.getAppContext());
            if (audioManager != null) {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume == 0) {
                    PlayInterruptReporter.reportInterrupt(
                            "VOLUME_MUTE",
                            trackId,
                            trackName,
                            new HashMap<String, String>(1));
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResumed(Media media) {
        // Once playback resumes the mobile-data prompt is no longer needed, so it is hidden if an
        // interactor is set.
        if (PlayingMonitor.getInteractor(monitor)!= null) {
            PlayingMonitor.getInteractor(monitor).hideMobileDataAuthDialog();
        }
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onPaused(Media media, Barrier barrier) {
        super.onPaused(media, barrier);
        handler.removeCallbacks(progressTask);
    }

    /**
     * A track gets the payment dialog for its album, and any other media only shows the reason as
     * a toast. It is called only from onError after the interactor null check, so the interactor
     * is assumed to be set.
     */
    private void showPaymentDialog(Media media, @StringRes int reason) {
        LogUtil.INSTANCE.log(PlayingMonitor.getLogTag(), "showPaymentDialog " + media);
        if (media instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) media;
            PlayingMonitor.getInteractor(monitor).showPaymentDialog(track.getAlbumId(), reason);
        } else {
            PlayingMonitor.getInteractor(monitor).showToast(reason);
        }
    }

    @Override
    public void onError(Media media, @Nullable PlayerError error) {
        // Cancelled before anything else, so a failed media leaves no lag check pending even when
        // no interactor is set.
        handler.removeCallbacks(progressTask);
        // Without an interactor nothing else runs: no toast, and none of the reports below.
        if (PlayingMonitor.getInteractor(monitor) == null) {
            return;
        }
        if (media instanceof ConcreteTrack) {
            // Runs before the null-error check, because handlePlayerError returns on a null error
            // itself.
            PlayingMonitor.dispatchPlayerError(monitor, media, error);
        }
        if (error == null) {
            return;
        }
        // A non-ignorable error on DalteNixMedia is also sent to YouShu as a page error, besides
        // the toast and report below.
        if (media instanceof DalteNixMedia) {
            if (!PlayingMonitor.checkIgnorableError(monitor, error.getError())) {
                YouShuReporter youShuReporter = YouShuReporter.INSTANCE;
                youShuReporter.sendYouShuMessage("page_error_module",
                        youShuReporter.buildPageLoad("绘本播放错误", null, error.getError()).getTranceContent());
            }
        }

        // Each exception type picks one user message, and the chain stops at the first match.
        // Anything unmatched gets the generic local-failure toast.
        if (error.getError() instanceof NetworkAbnormallyException) {
            PlayingMonitor.getInteractor(monitor).showToast(R.string.hint_load_track_failure_for_network);
        } else if (error.getError() instanceof ErrorTrackDataException
                || error.getError() instanceof DataSourceNotFoundException
                || error.getError() instanceof TrackMediaHideException) {
            // ErrorWrapper decides from the handle whether the alternate wording is shown.
            PlayingMonitor.getInteractor(monitor).showToast(
                    ErrorWrapper.shouldShowAlternateMessage(PlayingMonitor.getPlayerHandle(monitor)) ?
                            R.string.hint_load_track_failure_for_generic_alternate :
                            R.string.hint_load_track_failure_for_generic);
        } else if (error.getError() instanceof MediaNotOnSaleException) {
            PlayingMonitor.getInteractor(monitor).showToast(
                    ErrorWrapper.shouldShowAlternateMessage(PlayingMonitor.getPlayerHandle(monitor)) ?
                            R.string.hint_media_not_on_sale_alternate :
                            R.string.hint_media_not_on_sale);
        } else if (error.getError() instanceof VipNeededException) {
            showPaymentDialog(media, R.string.need_to_be_vip);
        } else if (error.getError() instanceof PaymentNeededException) {
            showPaymentDialog(media, R.string.pay_for_getting_it);
        } else if (error.getError() instanceof DataSourceOutdatedException
                || error.getError() instanceof CopyrightRequiredException) {
            // do nothing here
        } else if (error.getError() instanceof ResNotOnSaleException) {
            PlayingMonitor.getInteractor(monitor).showToast(R.string.hint_media_not_on_sale);
        } else if (error.getError() instanceof PermissionDenied) {
            PermissionDenied denied = (PermissionDenied) error.getError();
            // Code 1 asks for VIP; any other code asks for payment.
            if (denied.getCode() == 1) {
                showPaymentDialog(media, R.string.need_to_be_vip);
            } else {
                showPaymentDialog(media, R.string.pay_for_getting_it);
            }
        } else if (error.getError() instanceof TrackInBlackListException) {
            PlayingMonitor.getInteractor(monitor).showBlackListTipsDialog();
        } else if (error.getError() instanceof SignatureInvalidException) {
            PlayingMonitor.getInteractor(monitor).showToast(R.string.err_signature_invalid_msg);
        } else if (error.getError() instanceof RiskTicketVerifyException) {
            // Shown directly through ToastUtil, centered, with the exception's own text or a fixed
            // fallback when that text is empty.
            String err = error.getError().getMessage();
            if (TextUtils.isEmpty(err)) {
                err = "请求失败";
            }
            ToastUtil.INSTANCE.showToast(
                    err, TingApplication.getInstance(), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else if (error.getError() instanceof Cache.CacheException) {
            PlayingMonitor.getInteractor(monitor).showToast(R.string.err_cache);
        } else {
            PlayingMonitor.getInteractor(monitor).showToast(R.string.hint_load_track_failure_for_local);
        }

        // Report code rules: 2 for an empty URL on an album source and 3 for an HTTP 404, and both
        // replace the message text. Other missing sources get 1001, and everything else gets 1002.
        // For example, a 404 response gives code 3, which is also sent to YouShu. Any failure
        // while reporting is printed and swallowed.
        try {
            Throwable throwable = error.getError();
            String t =
                    TextUtils.isEmpty(throwable.getMessage()) ?
                            throwable.toString() :
                            throwable.getMessage();
            int errorCode;
            if (throwable instanceof DataSourceNotFoundException) {
                DataSourceNotFoundException dataSourceNotFoundException =
                        (DataSourceNotFoundException) throwable;
                if (dataSourceNotFoundException.isUrlEmpty && dataSourceNotFoundException.isAlbum) {
                    t = "播放地址为空";
                    errorCode = 2;
                } else {
                    errorCode = 1001;
                }

            } else if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException invalidResponseCodeException =
                        (HttpDataSource.InvalidResponseCodeException) throwable;
                if (invalidResponseCodeException.responseCode == 404) {
                    t = "音频资源地址不存在";
                    errorCode = 3;
                } else {
                    errorCode = 1002;
                }
            } else {
                errorCode = 1002;
            }
            PlayErrorReporter.INSTANCE
                    .reportPlayError(media, errorCode, t, throwable);
            // Only the two specific cases, codes below 1000, also go to YouShu.
            if (errorCode < 1000) {
                YouShuReporter youShuReporter = YouShuReporter.INSTANCE;
                youShuReporter.sendYouShuMessage("page_error_module",
                        youShuReporter.buildPageLoad("播放", false, new Throwable(t)).getTranceContent());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onComplete(Media media) {
        super.onComplete(media);
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopped(Media media) {
        super.onStopped(media);
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onPlayingMedia(Media media) {
        super.onPlayingMedia(media);
        // Any earlier check is dropped first, so only one is pending. When
        // PlayInterruptReporter.isPauseApmEnabled() is true, the check fires 5000 ms later and
        // reports if the track is then still before its threshold or buffering.
        handler.removeCallbacks(progressTask);
        if (PlayInterruptReporter.isPauseApmEnabled()) {
            handler.postDelayed(progressTask, 5000);
        }
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        Log.d("YouShuService", "playerState=" + playerState);

        // Without a handle no listener or widget is updated for this state change.
        if (PlayingMonitor.getPlayerHandle(monitor) == null) {
            return;
        }
        Media media = PlayingMonitor.getPlayerHandle(monitor).getCurrentMedia();

        // For a track, its state goes to playingInfoManager and YouShu's timing model gets its id
        // and free flag. For any other media, listeners receive an empty PlayingInfo.
        if (media instanceof ConcreteTrack) {
            PlayingMonitor.getPlayingInfoManager(monitor).onPlayerStateChanged(
                    (ConcreteTrack) media, playerState);
            YouShuReporter youShuReporter = YouShuReporter.INSTANCE;
            ConcreteTrack concreteTrack = (ConcreteTrack) media;
            youShuReporter.getPlayerTimeModel().setTrackId(concreteTrack.getTrackId());
            youShuReporter.getPlayerTimeModel().setFree(concreteTrack.isFreeType());
        } else {
            PlayingMonitor.getPlayingInfoManager(monitor).notifyPlayingInfoListeners(new PlayingInfo());
        }

        YouShuPageAnalyticHelper.INSTANCE.trackYouShuPlayerTime(playerState);
        YouShuPageAnalyticHelper.INSTANCE.trackYouShuPlayerTimeIncludePlayStart(
                playerState, false);
        // The widget gets a play record only while a track is playing, and its visibility follows
        // PlaybackControls.isPlaybackStopped on every state change.
        if (playerState.isPlaying() && media instanceof ConcreteTrack) {
            SoldaVikHelper.INSTANCE.updateWidgetWithPlayRecord((ConcreteTrack) media);
        }
        if (PlaybackControls.isPlaybackStopped(PlayingMonitor.getPlayerHandle(monitor))) {
            SoldaVikHelper.INSTANCE.setVisible(false);
        } else {
            SoldaVikHelper.INSTANCE.setVisible(true);
        }
    }

    @Override
    public void onPausing(Media media, Barrier barrier) {
        // Three steps run in order: the mobile-data prompt, barrier reports for tracks, and device
        // power and network checks for tracks. A return inside the prompt step ends the whole
        // method, so those cases skip the reports as well.
        LogUtil.INSTANCE.log(
                PlayingMonitor.getLogTag(),
                "onPausing.... media: " + media + ", barrier: " + barrier);

        // 普通听书流程弹⽹络提醒弹框
        if (barrier != null
                && barrier.getType().equals("BARRIER_MOBILE_DATA")
                && PlayingMonitor.getInteractor(monitor) != null) {

            if (media instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) media;
                // Tracks with source 7 never get the prompt.
                if (track.getSource() == 7) {
                    return;
                }
            }

            // DalteNixMedia gets no prompt while the monitor's operation count is not zero; the
            // same holds below when the handle's source is DalteNixMedia.
            if (media instanceof DalteNixMedia && PlayingMonitor.getActiveOperations(monitor) != 0) {
                return;
            }

            // Without a handle the source cannot be checked, so no prompt is shown.
            if (PlayingMonitor.getPlayerHandle(monitor) == null) {
                return;
            }
            Media parentMedia = PlayingMonitor.getPlayerHandle(monitor).getSource();
            if (parentMedia != null
                    && parentMedia instanceof DalteNixMedia
                    && PlayingMonitor.getActiveOperations(monitor) != 0) {
                return;
            }

            PlayingMonitor.getInteractor(monitor).showMobileDataAuthDialog();
        }

        if (media instanceof ConcreteTrack && barrier != null) {
            ConcreteTrack track = (ConcreteTrack) media;
            // The barrier's text form is logged as an album/track event and is also matched by
            // substring against the interrupt types below.
            String barrierText = barrier.toString();
            PlayErrorReporter.INSTANCE.trackAlbumTrackEvent(
                    track.getAlbumId(),
                    track.getTrackId(),
                    barrierText);

            // Only phone calls, audio-focus loss and headset events count as interrupts; other
            // barriers are only logged.
            if (barrierText.contains("BARRIER_PHONE_CALL")
                    || barrierText.contains("BARRIER_AUDIO_FOCUS_LOSS")
                    || barrierText.contains("BARRIER_AUDIO_FOCUS_LOSS_TRANSIENT")
                    || barrierText.contains("BARRIER_HEADSET_EVENT")) {

                PlayInterruptReporter.reportInterrupt(
                        barrierText,
                        track.getTrackId(),
                        track.getName(),
                        new HashMap<String, String>(1));
            }
        }

        if (media instanceof ConcreteTrack) {
            Map<String, String> ext;
            ConcreteTrack track = (ConcreteTrack) media;
            long trackId = track.getTrackId();
            String trackName = track.getName();
            // Each device condition is reported separately on every track pause that gets this
            // far. An exception in any check silently skips the checks after it.
            try {
                if (!SystemUtil.isKeepNetConnectInSleepMode(TingApplication.getAppContext())) {
                    ext = new HashMap<>();
                    PlayInterruptReporter.reportSystemError(
                            "KeepNetConnectInSleepMode", ext, trackId, trackName);
                }
                // Power-save reports also carry whether battery optimizations are ignored for the
                // app.
                if (SystemUtil.isPowerSaveMode(TingApplication.getAppContext())) {
                    ext = new HashMap<>();
                    ext.put(
                            "ignoringBatteryOptimizations",
                            String.valueOf(SystemUtil.isIgnoringBatteryOptimizations(TingApplication.getAppContext())));
                    PlayInterruptReporter.reportSystemError(
                            "PowerSaveMode",
                            ext,
                            trackId,
                            trackName);
                }
                if (!SystemUtil.isForegroundService(TingApplication.getAppContext())) {
                    PlayInterruptReporter.reportSystemError(
                            "NotForegroundService",
                            new HashMap<String, String>(),
                            trackId,
                            trackName);
                }
            } catch (Exception ignore) {
            }
        }
    }
    /**
     * Lets PlaybackPositionTask remove itself from this handler.
     */
    public static Handler getHandler(PlayingMonitorListener listener){
        return listener.handler;
    }
}

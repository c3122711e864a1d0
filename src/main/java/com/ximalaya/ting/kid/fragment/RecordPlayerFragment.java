/*
 * Plays back one saved reading or recitation recording and shows its scores, a rank entry and
 * share actions. When no recording is passed in, it shows an empty state with a prompt to start
 * instead. onViewCreated reads the mode and two serializable models from the arguments, builds the
 * audio player and decodes the score and wrong-word JSON, and then updateViews picks the content
 * or empty layout. onLoadFinished asks the content service for the recording's play info and hands
 * its data source to the player, whose callbacks on this fragment drive the play icon, time text
 * and progress bar. Every tracking report uses the same score rule: the decoded overall score,
 * otherwise 0.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcInfo;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcSampleInfo;
import com.ximalaya.ting.kid.domain.model.record.UgcRankInfo;
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo;
import com.ximalaya.ting.kid.domain.model.upload.WrongWord;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.widget.TestScoreViewGroup;
import com.ximalaya.ting.kid.widget.play.PlayProgressBar;
import com.ximalaya.ting.kid.widget.play.VideoPlayProgressBar;
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer;
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer;

import app.click.ClickDebounceListener;

import app.trace2.TrackRecordTracker;
import app.request3.UrlProvider;

import app.util3.DateTimeUtils;

import app.util4.LogUtil;

import app.navigation.Navigator;

public class RecordPlayerFragment extends UpstairsFragment implements SimpleAudioPlayer.SimpleAudioListener {

    public static final String TAG = "RecordPlayerFragment";

    /**
     * Read mode from the arguments: 1 when the key is missing, but 0 when there are no arguments
     * at all; 2 switches the cover, action and practice icons, and every value other than 1 gets
     * the second mode label and the recite texts.
     */
    public int mode;
    /**
     * The recording being played; when null no player is built and the empty state is shown.
     */
    public RecordUgcSampleInfo sampleInfo;
    /**
     * Decoded from the sample's score JSON by parseJsonInfo; stays null when that string is empty,
     * the literal text null, or malformed.
     */
    public ScoreInfo scoreInfo;
    /**
     * Decoded the same way; its wrong list feeds the score group's rank list, and null is passed
     * when it is absent.
     */
    public WrongWord wrongWord;
    public RecordUgcInfo ugcInfo;

    public VideoPlayProgressBar playProgressBar;
    public TextView timeText;
    public ImageView playButton;
    public TestScoreViewGroup scoreGroup;
    public View detailButton;
    public LinearLayout emptyLayout;
    public ViewGroup mainLayout;
    public TextView hintText;
    public TextView actionText;
    public ImageView actionIcon;
    public ImageView practiceIcon;
    public View pulseView;

    public TextView titleText;
    public ImageView coverIcon;

    /**
     * Created only when sampleInfo is present, so code reachable from the empty state cannot
     * assume it exists.
     */
    public SimpleAudioPlayer audioPlayer;
    /**
     * Set from the play info on success and null until then; togglePlay refuses to act while it is
     * null.
     */
    public String audioUrl;

    /**
     * Kept in a field so the same instance can be reposted by pulseAnimation and removed in
     * onDestroyView.
     */
    public Runnable pulseRunnable = this::pulseAnimation;

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.main_fragment_record_player;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playProgressBar = findView(R.id.vppb_progress);
        timeText = findView(R.id.tv_time);
        playButton = findView(R.id.iv_play);
        scoreGroup = findView(R.id.ts_score_group);
        detailButton = findView(R.id.fl_play);
        actionIcon = findView(R.id.iv_action);
        emptyLayout = findView(R.id.ll_empty);
        hintText = findView(R.id.tv_hint);
        mainLayout = findView(R.id.fl_main);
        actionText = findView(R.id.btn_action);
        titleText = findView(R.id.tv_album);
        coverIcon = findView(R.id.iv_cover);
        pulseView = findView(R.id.fl_waves);
        practiceIcon = findView(R.id.iv_practice);

        // Without arguments mode stays 0 and both models stay null, which leads to the empty
        // state.
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt("arg.read_fragment_mode", 1);
            sampleInfo = (RecordUgcSampleInfo) args.getSerializable("arg.read_fragment_ugc_model");
            ugcInfo = (RecordUgcInfo) args.getSerializable("arg.read_fragment_ugc_info");
        }

        if (mode == 2) {
            coverIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_record_icon3));
            actionIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_record_feedback_normal));
        }

        // The player must exist and the JSON must be decoded before updateViews, because
        // showContent reads scoreInfo and wrongWord and binds controls that use audioPlayer.
        if (sampleInfo != null) {
            initPlayer();
            parseJsonInfo();
        }

        updateViews();

        // Runs after parsing so the reported score includes the decoded overall value.
        reportPageView();
    }

    @Override
    public void onDestroyView() {

        // Same score rule as the other reports: 0 when no score JSON was decoded.
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }

        if (ugcInfo != null && sampleInfo != null) {
            // Any exception from the exit report is swallowed so teardown still reaches the
            // callback removal and player release.
            try {
                TrackRecordTracker.instance.reportTrackRecordPageExit(ugcInfo.getReadTitle(), sampleInfo.getRecordId() + "", getReadModeName(), score + "");
            } catch (Exception ignored) {
            }
        }

        // Stops the 600 ms pulse loop before the views go away; pulseAnimation reposts itself, so
        // without this it would keep rescaling a detached view.
        removeUiCallback(pulseRunnable);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished() {
        // With no recording there is nothing to fetch, so only showLoading2 is called and the
        // empty state set in onViewCreated stays.
        if (sampleInfo == null) {
            showLoading2();
            return;
        }
        // The play-info request names the recording by its record id and the album by the read set
        // id.
        Track track = Track.createBuilder().setId(sampleInfo.getRecordId()).setAlbumId(ugcInfo.getReadSetId()).build();
        getContentService2().getPlayInfo(track, new TingService.CallbackAdapter<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo playInfo) {
                showLoading2();
                // The data source is kept so togglePlay can load it again from the IDLE state.
                audioUrl = playInfo.dataSource;
                // initPlayer turned auto-play off on this player, and playback is started from
                // togglePlay.
                audioPlayer.loadSource(audioUrl);
            }

            @Override
            public void doOnError(Throwable t) {
                showError(t);
            }
        });
    }

    @Override
    public void onAudioLoad(String audioId) {
        // Posted to the UI to show position and duration once the source has loaded, before any
        // progress callback arrives.
        postToUi(this::updateProgressText);

    }

    @Override
    public void onAudioStart(String audioId) {
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_operation_pause));
    }

    @Override
    public void onAudioPause(String audioId) {
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_operation_play));
    }

    @Override
    public void onAudioStop(String audioId) {

    }

    @Override
    public void onAudioComplete(String audioId) {
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_operation_play));
    }

    @Override
    public void onProgress(StateTrackingMediaPlayer.PlaybackState state, String audioId, int current, int duration) {
        // Each tick rewrites the time text as current/duration and sets the bar's duration before
        // its position.
        timeText.setText(DateTimeUtils.formatMinuteSecond(current) + "/" + DateTimeUtils.formatMinuteSecond(duration));
        playProgressBar.setDuration(duration);
        playProgressBar.setPosition(current);
    }

    @Override
    public void onAudioError(String audioId) {
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_operation_play));
    }

    public final void showContent() {
        mainLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // rankInfo decides whether the score group is shown at all; scoreInfo decides whether it
        // also gets scores.
        UgcRankInfo rankInfo = sampleInfo == null ? null : sampleInfo.getRankInfo();

        titleText.setText(ugcInfo.getReadTitle());
        // Full case: author, four scores, a rank list built from the integrity score, read text
        // and wrong words, then the rank total and click listener.
        if (scoreInfo != null && rankInfo != null) {
            scoreGroup.setVisibility(View.VISIBLE);
            scoreGroup.setAuthor(ugcInfo.getAuthor());
            scoreGroup.setScores(scoreInfo.getOverall(), scoreInfo.getAccuracyScore(), scoreInfo.getFluencyScore(), scoreInfo.getIntegrityScore());
            scoreGroup.setRankList(scoreInfo.getIntegrityScore(), ugcInfo.getReadText(), wrongWord == null ? null : wrongWord.getWrongList());
            scoreGroup.setTotalTime(sampleInfo.getRankInfo().getReadRank());
            scoreGroup.setCurRankClickListener(rankClickListener);
        } else if (scoreInfo == null && rankInfo != null) {
            scoreGroup.setVisibility(View.VISIBLE);
            scoreGroup.resetTime();
            scoreGroup.setTotalTime(sampleInfo.getRankInfo().getReadRank());
            scoreGroup.setCurRankClickListener(rankClickListener);
        } else {
            scoreGroup.setVisibility(View.GONE);
        }

        // In mode 2 the practice type picks the icon: 0 hides it, 1 and 2 each show their own
        // drawable, and any other value leaves the icon as the layout has it.
        if (mode == 2) {
            int subContentType = sampleInfo.getPracticeType();
            switch (subContentType) {
                case 0:
                    practiceIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    practiceIcon.setVisibility(View.VISIBLE);
                    practiceIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_record_score_when_icon1));
                    break;
                case 2:
                    practiceIcon.setVisibility(View.VISIBLE);
                    practiceIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_record_score_when_icon2));
                    break;
            }

        }

        // Controls are bound only here, so in the empty state the play, detail, seek and pulse
        // handlers are never attached.
        bindListeners();
        // Starts the pulse loop, which reposts itself until onDestroyView removes it.
        pulseAnimation();

    }

    /**
     * One instance shared by both score-group branches in showContent.
     */
    public View.OnClickListener rankClickListener = this::onRankClick;

    public final void updateViews() {
        if (sampleInfo != null) {
            showContent();
        } else {
            showEmptyState();
        }
    }

    public final void parseJsonInfo() {
        Gson gson = new Gson();
        try {
            // A blank string and the literal text null both count as no data.
            if (!TextUtils.isEmpty(sampleInfo.getScoreInfo()) && !"null".equals(sampleInfo.getScoreInfo())) {
                scoreInfo = gson.fromJson(sampleInfo.getScoreInfo(), ScoreInfo.class);
            }
            if (!TextUtils.isEmpty(sampleInfo.getWrongWord()) && !"null".equals(sampleInfo.getWrongWord())) {
                wrongWord = gson.fromJson(sampleInfo.getWrongWord(), WrongWord.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public final void bindListeners() {
        // Play and detail taps go through ClickDebounceListener.
        playButton.setOnClickListener(new ClickDebounceListener(this::togglePlay));
        detailButton.setOnClickListener(new ClickDebounceListener(this::onShareClick));
        playProgressBar.setOnSeekListener(new PlayProgressBar.OnSeekListener() {
            @Override
            public void onSeekStart() {

            }

            @Override
            public void onPreSeek(int progress, int duration) {

            }

            // Seeking updates the text right away from the bar's values, then moves the player to
            // the chosen position.
            @Override
            public void onSeek(int progress, int duration) {
                timeText.setText(DateTimeUtils.formatMinuteSecond(progress) + "/" + DateTimeUtils.formatMinuteSecond(duration));
                audioPlayer.seekTo(progress);
            }
        });
        // Taps on the pulsing view lead to share through onDetailClick.
        pulseView.setOnClickListener(this::onDetailClick);
    }

    private void updateProgressText() {

        int position = audioPlayer.getCurrentPosition();
        int duration = audioPlayer.getDuration();

        timeText.setText(String.format("%s/%s", DateTimeUtils.formatMinuteSecond(position), DateTimeUtils.formatMinuteSecond(duration)));

    }

    private void onShareClick(View view) {
        // Playback pauses even when the method then returns early for missing models.
        audioPlayer.pause();
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        reportClickEvent();
        // Opens Navigator.openRecordWithTrack for this read set and record, with the cover, the
        // current mode and a fixed page-name string.
        Navigator.openRecordWithTrack(this, ugcInfo.getReadSetId(), ugcInfo.getReadRecordId(), ugcInfo.getCoverUrl(), true, mode, "录音播放页");
    }


    private void onDetailClick(View v) {
        share();
    }

    public final void share() {
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        // The share info carries the read set id, the recording's record id, the source tag
        // reading_player, the mode, the score (0 without scoreInfo) and a zero last value.
        long readId = ugcInfo.getReadSetId();
        long recordId = sampleInfo.getRecordId();
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }
        TrackRecordTracker.instance.reportTrackRecordReadClick(ugcInfo.getReadTitle(), ugcInfo.getReadRecordId() + "", getReadModeName(), score + "", ugcInfo.getReadRecordId() + "", ugcInfo.getReadTitle());
        Navigator.openRecordShare(this, new RecordShareInfo(readId, recordId, "reading_player", mode, score, (long) 0), false);
    }

    private void onActionClick(View view) {
        if (ugcInfo == null) {
            return;
        }
        // Same navigation as onShareClick, reached from the empty state's action text, so it needs
        // only ugcInfo.
        Navigator.openRecordWithTrack(this, ugcInfo.getReadSetId(), ugcInfo.getReadRecordId(), ugcInfo.getCoverUrl(), true, mode, "录音播放页");
    }

    private void onRankClick(View v) {
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }
        // Sends a trace event with a fixed metadata id, the report page name, score, record id,
        // read type and title, then opens the rank web page for this read set and record.
        new XmTraceApi.EventBuilder()
                .setDataMeta(26129)
                .putProp("currPage", "TrackRecordReport")
                .putProp("recordScore", String.valueOf(score))
                .putProp("trackId", sampleInfo.getRecordId() + "")
                .putProp("recordType", sampleInfo.getReadType() + "")
                .putProp("readName", ugcInfo.getReadTitle())
                .send();
        String url = UrlProvider.getInstance().getReadRankUrl(ugcInfo.getReadSetId(), ugcInfo.getReadRecordId());
        Navigator.openWebUrl(mBaseActivity, url);
    }

    // Toggles the view's scale every 600 ms to make it pulse
    public final void pulseAnimation() {
        // An exact compare against 1 picks the phase, so the scale alternates 1, 0.95, 1 every 600
        // ms.
        boolean normalScale = Float.compare(pulseView.getScaleX(), 1) == 0;
        if (normalScale) {
            pulseView.setScaleX(0.95f);
            pulseView.setScaleY(0.95f);
        } else {
            pulseView.setScaleX(1);
            pulseView.setScaleY(1);
        }
        // Reposts itself after 600 ms; removeUiCallback in onDestroyView is what ends the loop.
        postToUiHandler(pulseRunnable, 600);
    }

    private void togglePlay(View v) {
        // Before the play info arrives, taps only log an error.
        if (audioUrl == null) {
            LogUtil.INSTANCE.logError(TAG, "can not load empty url");
            return;
        }

        // The play report is sent for every accepted tap, pauses included.
        reportPlayEvent();

        // Each state maps to one step: IDLE loads the source again, INITIALIZED plays, STARTED
        // pauses and PAUSED resumes; states not listed do nothing.
        switch (audioPlayer.getPlayerState()) {
            case IDLE:
                audioPlayer.loadSource(audioUrl);
                break;
            case INITIALIZED:
                audioPlayer.play();
                break;
            case STARTED:
                audioPlayer.pause();
                break;
            case PAUSED:
                audioPlayer.resumeIfPaused();
                break;
            case COMPLETED:
            case STOPPED:
                // Restart from the beginning when playback has reached the end
                if (audioPlayer.getCurrentPosition() == audioPlayer.getDuration()) {
                    // For example, a position of 95000 with a duration of 95000 seeks to 0, while
                    // a stop at 40000 of 95000 keeps its position before replayIfCompleted.
                    audioPlayer.seekTo(0);
                }
                audioPlayer.replayIfCompleted();
                break;
        }
    }

    public final void showEmptyState() {
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Only mode 1 gets the read texts; mode 2, and mode 0 when there were no arguments, get
        // the recite texts.
        if (mode == 1) {
            hintText.setText(getString(R.string.hint_empty_read));
            actionText.setText(getString(R.string.btn_prepare_read));
        } else {
            hintText.setText(getString(R.string.hint_empty_recite));
            actionText.setText(getString(R.string.btn_prepare_recite));
        }
        actionText.setOnClickListener(this::onActionClick);
    }

    public final void initPlayer() {
        // This fragment becomes the listener for every player callback, and auto-play is turned
        // off.
        audioPlayer = new SimpleAudioPlayer(getContext());
        audioPlayer.setListener(this);
        audioPlayer.setAutoPlay(false);
    }

    /**
     * The bundle keys must match the ones read in onViewCreated, and both models go in through
     * putSerializable.
     */
    public static RecordPlayerFragment newInstance(int mode, RecordUgcSampleInfo info, RecordUgcInfo readInfo) {
        RecordPlayerFragment fragment = new RecordPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("arg.read_fragment_mode", mode);
        args.putSerializable("arg.read_fragment_ugc_model", info);
        args.putSerializable("arg.read_fragment_ugc_info", readInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public final String getReadModeName() {
        // Mode 1 gives the first label; every other mode, including 2 and 0, gives the second.
        return mode == 1 ? "朗读" : "背诵";
    }

    /**
     * Returns without reporting when either model is missing; the score is sent as text, "0"
     * without scoreInfo.
     */
    public final void reportClickEvent() {
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }
        TrackRecordTracker.instance.reportTrackRecordClick(ugcInfo.getReadTitle(), sampleInfo.getRecordId() + "",
                getReadModeName(), score + "");
    }

    public final void reportPlayEvent() {
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }
        // The read title is passed twice, as the title and as the last argument.
        TrackRecordTracker.instance.reportTrackRecordAlbumClick(ugcInfo.getReadTitle(), sampleInfo.getRecordId() + "",
                getReadModeName(), score + "", ugcInfo.getReadTitle());
    }

    public final void reportPageView() {
        if (ugcInfo == null || sampleInfo == null) {
            return;
        }
        int score = 0;
        if (scoreInfo != null) {
            score = scoreInfo.getOverall();
        }
        TrackRecordTracker.instance.reportTrackRecordPageShow(ugcInfo.getReadTitle(), sampleInfo.getRecordId() + "",
                getReadModeName(), score + "");
    }

}

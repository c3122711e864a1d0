/*
 * Runs a screen for reading a text aloud or reciting it. It loads a follow track for the given
 * set, shows the text as scrolling lyrics, and records the voice, with optional background music,
 * through the shared XmRecorder instance. Recording is a state machine held in recordState. The
 * permission check, countdown and a spoken ready prompt lead to startRecordTask, which opens the
 * microphone; the stop button pauses, the record button resumes, and submit ends the take. Unless
 * the track skips the voice test, microphone audio is resampled to 16 kHz and fed to
 * AIEngineHelper, whose result listeners fill the track's scores before the voice-test dialog
 * offers the result or upload.
 */
package com.ximalaya.ting.kid.fragment.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import dubbing.RecordDialogData;
import dubbing.ReadCompetitionDialogs;

import com.lanvatia.model.request.ChineseParagraphRequest;
import com.lanvatia.model.request.EnglishParagraphRequest;
import com.lanvatia.model.result.ChineseParagraphResult;
import com.lanvatia.model.result.EnglishParagraphResult;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.PcmResample;
import org.apache.commons.codec.digest.DigestUtils;
import com.ximalaya.ting.android.xmrecorder.AudioCapturer;
import com.ximalaya.ting.android.xmrecorder.XmRecorder;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.common.AIEngineHelper;
import com.ximalaya.ting.kid.container.record.RecordFollowHelper;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo;
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog;
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.fragmentui.hintmanager.HintManager;
import com.ximalaya.ting.kid.service.record.RecordBgmManager;
import com.ximalaya.ting.kid.widget.VerticalSeekBar;
import com.ximalaya.ting.kid.widget.WrongWordView;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.dialog.ChangeReciteTypeDialog;
import com.ximalaya.ting.kid.widget.dialog.CountDownDialog;
import com.ximalaya.ting.kid.widget.dialog.VoiceTestDialog;
import com.ximalaya.ting.kid.widget.lyric.LrcView;
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer;

import util2.DisplayUtils;

import layout.Frame;

import app.errorupload.FollowTrackUploader;

import audio.NoOpAudioListener;

import app.recorder.StatusEntry;
import app.recorder.VoiceBeauty;
import app.recorder.VoiceEffect;

import java.io.File;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.crash.AppEventListener;

import app.click.ClickDebounceListener;

import lrc.LrcHandler;
import lrc.LrcParser;
import lrc.LrcRow;

import kotlin.Unit;

import app.trace2.StartRecordTracker;

import app.util3.DateTimeUtils;
import app.util3.FileUtils2;

import app.util4.LogUtil;
import app.util4.PermissionUtils2;

import app.navigation.Navigator;

public class RecordFragment extends UpstairsFragment implements View.OnClickListener,
        BaseDialogFragmentCallback, AppEventListener, RecordFollowHelper.IDataGetHandler {
    public static final String TAG = "RecordFragment";
    /**
     * Current mode, READ_TYPE_READ or READ_TYPE_RECITE. READ_TYPE_BOTH coming from arguments or an
     * intent is turned into READ_TYPE_READ, and the tabs set only READ or RECITE, so this field
     * never holds BOTH.
     */
    private int readType;
    /**
     * Track returned by queryReadRecord in onLoadFinished; null until that call succeeds.
     * startEvaluation, stopRecording and prepareUploadTrack use it without a null check, so they
     * rely on loading having finished.
     */
    private FollowTrack followTrack;
    /**
     * Moves IDLE to RECORDING in updateRecordingUi, to BACK_STAGE on pause, back to RECORDING on
     * resume, and to IDLE_AFTER_RECORDING at the end of stopRecording. resetUi returns it to IDLE.
     */
    private int recordState = RECORD_STATUS_IDLE;
    /**
     * Time of the last five-seconds-left toast; 0 means no toast has been shown yet.
     */
    private long lastToastTime;
    private RecordBgmManager bgmManager;
    private SimpleAudioPlayer bgmPlayer;
    /**
     * BACK_STAGE is the paused state, FAIL is set by onRecordFailed, and GIVE_UP is set when the
     * take is discarded before the page closes.
     */
    private static final int RECORD_STATUS_IDLE = 0;
    private static final int RECORD_STATUS_RECORDING = 1;
    private static final int RECORD_STATUS_IDLE_AFTER_RECORDING = 2;
    private static final int RECORD_STATUS_RECORD_FAIL = 3;
    private static final int RECORD_STATUS_RECORD_GIVE_UP = 4;
    private static final int RECORD_STATUS_RECORD_BACK_STAGE = 5;

    /**
     * BOTH is used as the loaded track's read type in restoreSelectedMode, where it keeps both
     * tabs visible.
     */
    private static final int READ_TYPE_READ = 1;
    private static final int READ_TYPE_RECITE = 2;
    private static final int READ_TYPE_BOTH = 3;

    /**
     * Values of the "action.recordFromResult" intent extra, handled in onNewIntent.
     */
    private static final int ACTION_RETEST = 1;
    private static final int ACTION_SUBMIT = 2;

    /**
     * Keys for playPrompt: the ready prompt before a first start, the rest prompt, and a silent
     * resume.
     */
    private static final int AUDIO_READY = 1;
    private static final int AUDIO_SHEET = 2;
    private static final int AUDIO_BEGIN = 3;

    /**
     * Five minutes. updateRecordTime stops the take once the elapsed whole seconds reach this
     * value.
     */
    private static final int MAX_RECORD_SECONDS = 300;

    /**
     * Recite hint styles. Each radio button sets one of them together with a matching LrcView
     * style flag.
     */
    public static final int PRACTICE_TYPE_NONE = 0;
    public static final int PRACTICE_TYPE_HALF = 1;
    public static final int PRACTICE_TYPE_SENTENCE = 2;

    @IntDef({PRACTICE_TYPE_NONE, PRACTICE_TYPE_HALF, PRACTICE_TYPE_SENTENCE})
    @interface PracticeType {

    }

    /**
     * Track passed in the arguments. Its set id and record id drive the query in onLoadFinished
     * and fill the upload ids in prepareUploadTrack.
     */
    private FollowTrack recordSetTrack;
    private String pageFrom;

    private TextView tipText;
    private ImageView bgmToggle;
    private ImageView bgmMenuButton;
    private LinearLayout volumePanel;
    private VerticalSeekBar volumeSeekBar;
    private TextView readModeTab;
    private TextView reciteModeTab;
    private TextView headerText;
    private TextView subHeaderText;
    private RecordBgmPopupWindow bgmPopupWindow;
    private ImageView recordButton;
    private TextView recordStatusText;
    private ImageView redoButton;
    private ImageView stopButton;
    private TextView redoLabel;
    private TextView submitLabel;
    /**
     * Chosen recite hint style. The radio listeners set it, and it is copied to the upload and
     * used in the tracking labels.
     */
    @PracticeType
    private int practiceType = PRACTICE_TYPE_NONE;
    private CountDownDialog countDownDialog;
    private LinearLayout idleLayout;
    private HintManager hintManager;
    private RadioGroup styleGroup;
    private RadioButton noHintRadio;
    private RadioButton firstCharRadio;
    private RadioButton sentenceHintRadio;
    private ChangeReciteTypeDialog changeTypeDialog;
    private ImageView leftStyleButton;
    private ImageView rightStyleButton;
    private TextView bgmSelectText;
    private TextView bgmNameText;
    private VoiceTestDialog voiceTestDialog;
    private ImageView submitButton;
    private View modeDivider;
    /**
     * Screen-space bounds that computeRects caches on first use, for the tap-outside check in
     * dispatchTouchEvent.
     */
    private Rect volumePanelRect;
    private Rect bgmMenuRect;
    /**
     * Position of the last ACTION_DOWN. On ACTION_UP the hit test uses this point, not the point
     * where the finger is lifted.
     */
    private float touchDownX;
    private float touchDownY;
    private LrcView lrcView;
    /**
     * Created once by initResampler and kept for later takes; feedAudio and flushResampler use it.
     */
    private PcmResample resampler;
    private RecordFollowHelper followHelper;
    private ImageView backButton;
    private ImageView rankButton;
    private View stateView;
    private TextView stateText;

    /**
     * Turned off while the "ready" prompt plays before recording starts, and back on
     * once recording has begun.
     */
    private boolean controlEnabled = true;
    /**
     * Counts pause and resume presses in one take and is reset to 0 by initState. showResult tells
     * the finish screen whether it exceeds 1.
     */
    private int recordCount = 0;
    /**
     * Set from onStop until onResume or initState. While it is set, stopRecording does not publish
     * and showResult does not navigate.
     */
    private boolean stopped = false;
    /**
     * Read type of the loaded track. restoreSelectedMode uses it to decide which tabs show. It
     * stays 0 until loading succeeds, and then restoreSelectedMode matches no case.
     */
    private int pendingMode;

    /**
     * Held only while capturing: startEvaluation acquires it, and stopRecording or onDestroyView
     * release it.
     */
    private PowerManager.WakeLock wakeLock;
    private BaseDialog tipDialog;

    /**
     * The left and right style buttons carry practice-type tags set in updateRecordingUi. Tapping
     * one opens the recite-type dialog preset to that type.
     */
    private View.OnClickListener styleClickListener = v -> showReciteTypeDialog((int) v.getTag());

    private RecordBgmManager.BgmSelectListener bgmSelectListener = new RecordBgmManager.BgmSelectListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSelectBgm(DownloadBgm downloadBgm) {
            // Ignores a selection that arrives after the fragment has detached.
            if (getContext() == null) {
                return;
            }
            // A null selection means no music: the label shows the no-music text and the preview
            // toggle is disabled.
            if (downloadBgm == null) {
                bgmNameText.setText("无配乐");
                bgmToggle.setEnabled(false);
            } else {
                bgmNameText.setText("配乐：" + downloadBgm.getTitle());
                bgmToggle.setEnabled(true);
                // In this class a selected toggle means the preview is ready to play.
                // stopBgmPlayer and playbackListener restore the same state.
                bgmToggle.setSelected(true);
            }
        }
    };

    /**
     * Posted 3000 ms after the music hint is shown, to move HintManager to its next hint.
     */
    private Runnable hideHintTask = new Runnable() {
        @Override
        public void run() {
            hintManager.nextHint();
        }
    };

    private VoiceTestDialog.VoiceTestListener voiceTestListener = new VoiceTestDialog.VoiceTestListener() {
        @Override
        public void retest() {
            // Both retest and closing the dialog throw the take away: initState deletes the
            // recording and returns the screen to idle.
            dismissDialog(DIALOG_ID_VOICE_TEST);
            initState();
        }

        @Override
        public void closeVoiceTest() {
            dismissDialog(DIALOG_ID_VOICE_TEST);
            initState();
        }

        @Override
        public void upload() {
            dismissDialog(DIALOG_ID_VOICE_TEST);
            // prepareUploadTrack must run first, because it sets the path and ids that gotoPublish
            // checks and sends.
            prepareUploadTrack();
            gotoPublish(followTrack);

        }

        @Override
        public void showResult() {
            dismissDialog(DIALOG_ID_VOICE_TEST);
            // Skips navigation while the fragment is stopped, so the finish screen is never opened
            // from the background. Pending music downloads are cancelled first.
            if (!stopped) {
                bgmManager.cancelPendingDownloads();
                Navigator.openRecordFinish(RecordFragment.this, followTrack, readType,
                        practiceType, recordCount > 1);
                // Resets the follow helper so the original audio can be played again on return.
                followHelper.resetForReplay();
            }
        }

        @Override
        public void timeOut() {
            // Releases the evaluation engine, then switches the dialog to its error state.
            AIEngineHelper.getInstance().engineRelease();
            if (voiceTestDialog != null) {
                voiceTestDialog.showError();
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (XmRecorder.peekInstance() != null) {
                // Maps progress to a volume factor by dividing by 100, so 50 gives 0.5. Without a
                // recorder nothing is set here, and getRecorder later applies the seek bar's
                // value.
                XmRecorder.peekInstance().setBgmVolume(seekBar.getProgress() / 100f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Set each time the voice-test dialog is shown.
     */
    private long voiceTestStartTime;
    /**
     * Posted once the track has loaded. It reports the page view, shows the tabs the track allows,
     * shows the music hint, then calls showLoading2.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            reportReadOpen();
            restoreSelectedMode();
            showHintTip();
            showLoading2();
        }
    };
    /**
     * Each callback is posted to the UI thread before it touches the dialog or the track.
     */
    private AIEngineHelper.IAIEngineResultListener<ChineseParagraphResult> chineseResultListener = new AIEngineHelper.IAIEngineResultListener<ChineseParagraphResult>() {
        @Override
        public void onSuccess(ChineseParagraphResult result) {
            LogUtil.instance.logDebug(TAG, "" + result);
            postToUi(() -> handleChineseResult(result));
        }

        private void handleChineseResult(ChineseParagraphResult result) {
            // The path comes from the live recorder. If there is no recorder, or the engine
            // returned no result, the dialog shows an error and no score is stored.
            String wavFilePath = getRecordPath();
            if (result.getResult() != null && !TextUtils.isEmpty(wavFilePath)) {
                ScoreInfo scoreInfo = new ScoreInfo();
                scoreInfo.setAccuracyScore(result.getAccuracyScore());
                scoreInfo.setFluencyScore(result.getFluencyScore());
                scoreInfo.setIntegrityScore(result.getIntegrityScore());
                // Overall score = (2 - i) * a * i * 100, with integrity i and accuracy a as
                // fractions. For example, integrity 80 and accuracy 90 give 1.2 * 0.9 * 0.8 * 100
                // = 86.4, stored as 86; full integrity leaves accuracy unchanged (90 gives 90).
                float overall = result.getIntegrityScore() / 100f;
                float score = (2 - overall) * (result.getAccuracyScore() / 100f) * overall * 100;
                scoreInfo.setOverall((int) score);
                LogUtil.instance.logDebug(TAG, scoreInfo.toString());
                followTrack.setScoreInfo(scoreInfo);
                followTrack.setPath(wavFilePath);
                // Indices of misread characters, found by comparing the read text with the result.
                // The dialog shows them after finishLoading.
                List<Integer> wrongList = WrongWordView.Companion.findChineseWrongIndices(followTrack.getReadText(), result);
                followTrack.setWrongList(wrongList);
                voiceTestDialog.finishLoading();
            } else {
                voiceTestDialog.showError();
            }
        }

        @Override
        public void onError() {
            postToUi(() -> handleError());
        }

        private void handleError() {
            voiceTestDialog.showError();
        }
    };

    private AIEngineHelper.IAIEngineResultListener<EnglishParagraphResult> englishResultListener = new AIEngineHelper.IAIEngineResultListener<EnglishParagraphResult>() {
        // Same flow as the Chinese listener, except that the overall score is taken directly from
        // the engine and wrong words are found with the English matcher.
        @Override
        public void onSuccess(EnglishParagraphResult result) {
            LogUtil.instance.logDebug(TAG, "" + result);
            postToUi(() -> handleEnglishResult(result));
        }

        private void handleEnglishResult(EnglishParagraphResult result) {
            String wavFilePath = getRecordPath();
            if (result.getResult() != null && !TextUtils.isEmpty(wavFilePath)) {
                ScoreInfo scoreInfo = new ScoreInfo();
                scoreInfo.setAccuracyScore(result.getAccuracyScore());
                scoreInfo.setFluencyScore(result.getFluencyScore());
                scoreInfo.setIntegrityScore(result.getIntegrityScore());
                scoreInfo.setOverall(result.getOverall());
                LogUtil.instance.logDebug(TAG, scoreInfo.toString());
                followTrack.setScoreInfo(scoreInfo);
                followTrack.setPath(wavFilePath);
                List<Integer> wrongList = WrongWordView.Companion.findEnglishWrongIndices(followTrack.getReadText(), result);
                followTrack.setWrongList(wrongList);
                voiceTestDialog.finishLoading();
            } else {
                voiceTestDialog.showError();
            }
        }

        @Override
        public void onError() {
            postToUi(() -> handleError());
        }

        private void handleError() {
            voiceTestDialog.showError();
        }
    };

    /**
     * Reads the set track, mode and source page from the arguments, creates the follow helper, and
     * prepares the wake lock.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordSetTrack = (FollowTrack) getArguments().getSerializable("arg.follow_track");
            readType = getArguments().getInt("arg.recordType", READ_TYPE_READ);
            pageFrom = getArguments().getString("arg.pageFrom", "");
            // Both modes are allowed for this set, so the page opens in read mode; the recite tab
            // can still be chosen.
            if (readType == READ_TYPE_BOTH) {
                readType = READ_TYPE_READ;
            }
        }

        followHelper = new RecordFollowHelper(getContext(), this);

        PowerManager pm = getContext() == null ? null : (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Dim-screen wake lock tagged with the package name plus ".cn". It keeps the screen on
            // during capture.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getContext().getPackageName() + ".cn");
        }
    }

    /**
     * Microphone data callback. getRecorder installs it only when the track uses the voice test,
     * so feedAudio runs only after initResampler.
     */
    private AudioCapturer.ProcessedDataCallback audioFeedCallback = buffer -> feedAudio(buffer);

    /**
     * initState runs before bgmManager and bgmPlayer exist; it uses neither. The player, the music
     * manager and audio focus need a context, so they are created only when one exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        followHelper.setContainer(contentFrame);
        bindViews(view);
        bindListeners();
        initState();
        if (getContext() != null) {
            bgmPlayer = new SimpleAudioPlayer(getContext());
            bgmManager = new RecordBgmManager(getContext(), uiHandler);
            bgmManager.setBgmSelectListener(bgmSelectListener);
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Requests lasting music-stream focus with no focus listener, so focus changes are not
            // handled here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        StartRecordTracker.INSTANCE.trackRecordPageSlip();
    }

    /**
     * Looks up every view once; configLrcView then styles the lyric view.
     */
    private void bindViews(@NonNull View view) {
        lrcView = view.findViewById(R.id.lrc_view);
        tipText = view.findViewById(R.id.tv_tip);
        idleLayout = view.findViewById(R.id.layout_idle);
        bgmToggle = view.findViewById(R.id.bgm_toggle);
        bgmMenuButton = view.findViewById(R.id.bgm_menu_btn);
        volumePanel = view.findViewById(R.id.layout_volume);
        volumeSeekBar = view.findViewById(R.id.seek_bar_volume);
        readModeTab = view.findViewById(R.id.read_mode_tab);
        reciteModeTab = view.findViewById(R.id.recite_mode_tab);
        headerText = view.findViewById(R.id.tv_header);
        subHeaderText = view.findViewById(R.id.tv_sub_header);
        styleGroup = view.findViewById(R.id.radio_group_style);
        leftStyleButton = view.findViewById(R.id.img_left_style);
        rightStyleButton = view.findViewById(R.id.img_right_style);
        noHintRadio = view.findViewById(R.id.radio_no_hint);
        firstCharRadio = view.findViewById(R.id.radio_first_char);
        sentenceHintRadio = view.findViewById(R.id.radio_sentence_hint);
        bgmSelectText = view.findViewById(R.id.bgm_select_text);
        bgmNameText = view.findViewById(R.id.tv_bgm_name);
        recordButton = view.findViewById(R.id.record_button);
        recordStatusText = view.findViewById(R.id.tv_record_status);
        redoButton = view.findViewById(R.id.redo_button);
        redoLabel = view.findViewById(R.id.tv_redo);
        submitButton = view.findViewById(R.id.submit_button);
        submitLabel = view.findViewById(R.id.tv_submit);
        stopButton = view.findViewById(R.id.stop_button);
        stateText = view.findViewById(R.id.tv_state);
        stateView = view.findViewById(R.id.view_state);
        backButton = view.findViewById(R.id.title_bar_left_button);
        rankButton = view.findViewById(R.id.title_bar_right_button);
        modeDivider = view.findViewById(R.id.view_mode_divider);
        configLrcView();
    }

    /**
     * Each button goes through ClickDebounceListener to onClick. The two style buttons use
     * styleClickListener directly, and the radio buttons change practiceType.
     */
    private void bindListeners() {
        bgmToggle.setOnClickListener(new ClickDebounceListener(this));
        bgmMenuButton.setOnClickListener(new ClickDebounceListener(this));
        readModeTab.setOnClickListener(new ClickDebounceListener(this));
        reciteModeTab.setOnClickListener(new ClickDebounceListener(this));
        bgmSelectText.setOnClickListener(new ClickDebounceListener(this));
        stopButton.setOnClickListener(new ClickDebounceListener(this));
        recordButton.setOnClickListener(new ClickDebounceListener(this));
        redoButton.setOnClickListener(new ClickDebounceListener(this));
        submitButton.setOnClickListener(new ClickDebounceListener(this));
        backButton.setOnClickListener(new ClickDebounceListener(this));
        rankButton.setOnClickListener(new ClickDebounceListener(this));
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
        noHintRadio.setOnCheckedChangeListener(this::onNoHintChecked);
        firstCharRadio.setOnCheckedChangeListener(this::onFirstCharChecked);
        sentenceHintRadio.setOnCheckedChangeListener(this::onSentenceChecked);
        leftStyleButton.setOnClickListener(styleClickListener);
        rightStyleButton.setOnClickListener(styleClickListener);
    }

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
    public boolean showHint() {
        return true;
    }

    /**
     * Swallows back while the ready prompt plays. When idle the page closes; otherwise a confirm
     * dialog asks before the take is discarded. It always returns true, so the host never handles
     * back itself.
     */
    @Override
    public boolean onBackPressed() {
        if (!controlEnabled) {
            return true;
        }
        if (recordState == RECORD_STATUS_IDLE) {
            finish();
        } else if (!isRemoving()) {
            confirmAbandon();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Record and stop share one handler. What the tap does depends on recordState: start,
            // pause or resume.
            case R.id.record_button:
            case R.id.stop_button: {
                onRecordButtonClick(recordState);
                break;
            }
            case R.id.redo_button: {
                onRedoClicked();
                break;
            }
            case R.id.submit_button: {
                onSubmitClicked();
                break;
            }
            case R.id.title_bar_left_button: {
                onBackPressed();
                break;
            }
            case R.id.title_bar_right_button: {
                onRightClick();
                break;
            }
            // Makes the read tab the bold, selected one, switches to read mode and hides the
            // recite hint styles.
            case R.id.read_mode_tab: {
                StartRecordTracker.INSTANCE.trackRecordToggle(true);
                readModeTab.setSelected(true);
                reciteModeTab.setSelected(false);
                readModeTab.setTextColor(getResources().getColor(R.color.color_222222));
                readModeTab.setTextSize(18);
                readModeTab.setTypeface(Typeface.DEFAULT_BOLD);
                reciteModeTab.setTextColor(getResources().getColor(R.color.host_color_text_dark_alpha_60));
                reciteModeTab.setTextSize(14);
                reciteModeTab.setTypeface(Typeface.DEFAULT);
                readType = READ_TYPE_READ;
                lrcView.setStyleFlags(7);

                styleGroup.setVisibility(View.GONE);
                break;
            }
            // Mirror of the read case: recite becomes the selected tab, and the hint style radio
            // group is shown.
            case R.id.recite_mode_tab: {
                StartRecordTracker.INSTANCE.trackRecordToggle(false);
                readModeTab.setSelected(false);
                reciteModeTab.setSelected(true);
                readModeTab.setTextColor(getResources().getColor(R.color.host_color_text_dark_alpha_60));
                reciteModeTab.setTextColor(getResources().getColor(R.color.color_222222));
                reciteModeTab.setTextSize(18);
                reciteModeTab.setTypeface(Typeface.DEFAULT_BOLD);
                readModeTab.setTextSize(14);
                readModeTab.setTypeface(Typeface.DEFAULT);
                readType = READ_TYPE_RECITE;
                lrcView.setLineSpacing(7);

                styleGroup.setVisibility(View.VISIBLE);
                break;
            }

            // Selected means the preview is idle, so tapping plays it (playBgmPreview clears the
            // selection). Unselected means it is playing, so tapping stops it.
            case R.id.bgm_toggle: {
                if (v.isSelected()) {
                    if (getContext() != null) {
                        playBgmPreview();
                    }
                } else {
                    stopBgmPlayer();
                }
                break;
            }
            // Toggles the volume panel. dispatchTouchEvent also hides it when a tap lands outside
            // it.
            case R.id.bgm_menu_btn: {
                if (volumePanel.getVisibility() == View.GONE) {
                    volumePanel.setVisibility(View.VISIBLE);
                } else {
                    volumePanel.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.bgm_select_text: {
                showBgmPopup();
                reportBgmClick();
                break;
            }
        }
    }

    /**
     * Releases players, pending UI callbacks, the wake lock, the popup and the helper, then the
     * recorder. The engine is released only for tracks that use it. bgmManager is used unguarded
     * at the end.
     */
    @Override
    public void onDestroyView() {
        lrcView.release();
        if (bgmManager != null) {
            bgmManager.release();
        }
        if (bgmPlayer != null) {
            bgmPlayer.release();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (bgmPopupWindow != null) {
            bgmPopupWindow.release();
        }
        if (followHelper != null) {
            followHelper.release();
        }
        countDownDialog = null;
        voiceTestDialog = null;
        if (followTrack != null && !followTrack.isSkipVoiceTest()) {
            AIEngineHelper.getInstance().engineRelease();
        }
        releaseRecorder();
        bgmManager.unregisterDownloadCallback2();
        reportExit();
        super.onDestroyView();
    }

    /**
     * Handles buttons of the recite-type dialog and the music error dialog.
     */
    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        if (dialog == changeTypeDialog) {
            dismissDialog(DIALOG_ID_CHANGE_TYPE);
            // Confirming applies the chosen hint style by checking its radio button, whose
            // listener sets practiceType and the lyric style. The take then restarts from scratch
            // with a new countdown.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                int type = changeTypeDialog.getReciteType();
                switch (type) {
                    case PRACTICE_TYPE_NONE:
                        noHintRadio.setChecked(true);
                        break;
                    case PRACTICE_TYPE_HALF:
                        firstCharRadio.setChecked(true);
                        break;
                    case PRACTICE_TYPE_SENTENCE:
                        sentenceHintRadio.setChecked(true);
                        break;
                }
                initState();
                showCountDown();
            }
        } else if (dialog == tipDialog) {
            if (bgmPopupWindow != null) {
                bgmPopupWindow.redownloadBgm(which != DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    /**
     * The countdown restarts each time its dialog is shown. The voice-test dialog only unpauses if
     * it was paused, and otherwise starts loading while the engine result is awaited.
     */
    @Override
    public void onDialogShow(BaseDialogFragment dialog) {
        if (dialog == countDownDialog) {
            countDownDialog.restartCountdown();
        }
        if (dialog == voiceTestDialog) {
            if (voiceTestDialog.isPaused()) {
                voiceTestDialog.setPaused(false);
            } else {
                voiceTestDialog.showLoading();
            }
        }
    }


    /**
     * Returns to this page with an intent. Submit publishes the current take, retest resets it,
     * and any other value reloads the page for the track in the intent, with music volume back at
     * 50.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        if (super.onNewIntent(intent)) {
            int nextAction = intent.getIntExtra("action.recordFromResult", 0);
            switch (nextAction) {
                case ACTION_SUBMIT:
                    prepareUploadTrack();
                    gotoPublish(followTrack);
                    break;
                case ACTION_RETEST:
                    initState();
                    break;
                default:
                    recordSetTrack = (FollowTrack) intent.getSerializableExtra("arg.follow_track");
                    readType = intent.getIntExtra("arg.recordType", READ_TYPE_READ);
                    if (readType == READ_TYPE_BOTH) {
                        readType = READ_TYPE_READ;
                    }
                    volumeSeekBar.setProgress(50);
                    initState();
                    onLoadFinished();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Pauses the follow helper's playback when the view is paused.
     */
    @Override
    public void onPauseView() {
        super.onPauseView();
        followHelper.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        followHelper.pauseOnOtherTrack();
    }

    /**
     * Marks the fragment stopped, stops music playback and any countdown, and ends a recording in
     * progress. Because stopped is already set, stopRecording then skips publishing.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // With the toggle unselected the preview is playing, and stopBgmPlayer stops it. Otherwise
        // the player is stopped directly if anything, such as a prompt, is playing.
        if (!bgmToggle.isSelected()) {
            stopBgmPlayer();
        } else {
            if (bgmPlayer.isPlaying()) {
                bgmPlayer.stop();
            }
        }
        if (countDownDialog != null && countDownDialog.isAdded()) {
            dismissDialog(DIALOG_ID_COUNTDOWN);
        }
        if (recordState == RECORD_STATUS_RECORDING) {
            stopRecording();
        }
    }

    /**
     * Runs only when pendingResume is false. If a take has just ended it plays the rest prompt,
     * then sets pendingResume so the prompt is not repeated.
     */
    @Override
    public void onReset() {
        postToUi(() -> {
            if (!pendingResume) {
                if (recordState == RECORD_STATUS_IDLE_AFTER_RECORDING) {
                    playPrompt(AUDIO_SHEET);
                }
                pendingResume = true;
            }
        });
    }

    @Override
    public void onStatus(StatusEntry statusEntry) {
        postToUi(() -> {
        });
    }

    @Override
    public void onCountEvent(int code) {

    }

    @Override
    public void onSessionStart() {

    }

    @Override
    public void onRequestStart(VoiceEffect voiceEffect) {

    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onTraceName(String s) {

    }

    @Override
    public void onLevelChanged(int level) {

    }

    /**
     * The value is treated as elapsed milliseconds and handled on the UI thread.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onValueChanged(int level) {
        postToUi(() -> updateRecordTime(level));
    }

    /**
     * Shows the elapsed time and enforces the limit. At 295000 ms the remaining time is 300 - 295
     * = 5 s, and a toast appears at most once every 2000 ms while that second lasts. At 300000 ms
     * an active recording is stopped.
     */
    private void updateRecordTime(int time) {
        recordStatusText.setText("录音中 " + DateTimeUtils.formatHms(time / 1000));
        int rest = MAX_RECORD_SECONDS - time / 1000;
        if (rest == 5) {
            if (lastToastTime == 0 || System.currentTimeMillis() - lastToastTime > 2000) {
                showToast(R.string.txt_sheet_limit);
                lastToastTime = System.currentTimeMillis();
            }
        } else if (time / 1000 == MAX_RECORD_SECONDS) {
            if (recordState == RECORD_STATUS_RECORDING) {
                stopRecording();
            }
        }

    }

    private void onRecordDone() {

    }

    @Override
    public void onFlush() {

    }

    @Override
    public void onNameEvent(String s) {

    }

    @Override
    public void onDataEvent(VoiceBeauty beauty) {

    }

    @Override
    public void onCodeMessage(int code, String msg) {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    /**
     * Treated as a recording failure, handled on the UI thread.
     */
    @Override
    public void onRefresh() {
        postToUi(() -> onRecordFailed());
    }

    /**
     * IDs that showDialog and dismissDialog use to tell this page's dialogs apart.
     */
    private static final int DIALOG_ID_CHANGE_TYPE = 2005;
    private static final int DIALOG_ID_COUNTDOWN = 2003;
    private static final int DIALOG_ID_VOICE_TEST = 2004;
    private static final int DIALOG_ID_BGM_TIP = 2006;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_record;
    }

    @NonNull
    @Override
    public String getPageFrom() {
        return pageFrom;
    }

    @Override
    public int getTitleRes() {
        return R.string.icon_shorthand_record;
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.btn_shorthand_rank;
    }

    /**
     * Mode label for reading or reciting, chosen from readType.
     */
    @NonNull
    @Override
    public String getReadType() {
        return readType == READ_TYPE_READ ? "朗读" : "背诵";
    }

    /**
     * Ends any capture, then marks the take failed. Until initState resets the state, the record
     * button only repeats the failure toast.
     */
    private void onRecordFailed() {
        if (recordState == RECORD_STATUS_RECORDING) {
            stopRecording();
        }
        recordState = RECORD_STATUS_RECORD_FAIL;
        showToast(R.string.tip_record_fail);
    }

    /**
     * Fetches the follow track for the set. On success it stores the track, picks its background
     * music, loads the lyrics and posts refreshTask. On error it shows the load error view.
     */
    @Override
    public void onLoadFinished() {
        getContentService2().queryReadRecord(recordSetTrack.getSetId(), recordSetTrack.getRecordId(),
                recordSetTrack.getFromAlbumRecord(), new TingService.Callback2<FollowTrack>() {
                    @Override
                    public void doOnSuccess(FollowTrack followTrack) {
                        followHelper.setFollowTrack(followTrack);
                        // The fetched record id moves to readRecordId and recordId is set to 0 for
                        // the new take. The set track's record id becomes the related track id.
                        followTrack.setReadRecordId(followTrack.getRecordId());
                        followTrack.setRecordId(0L);
                        followTrack.setRelatedTrackId(recordSetTrack.getRecordId());
                        pendingMode = followTrack.getReadType();
                        RecordFragment.this.followTrack = followTrack;
                        if (getContext() != null) {
                            // The music id is hashToLong of the URL. When that returns -1, the
                            // read record id is used instead.
                            long hash = hashToLong(followTrack.getBgmUrl());
                            long bgmId = hash == -1L ? followTrack.getReadRecordId() : hash;
                            DownloadBgm downloadBgm = new DownloadBgm(bgmId, followTrack.getBgmUrl(), null, -1);
                            downloadBgm.setTitle(followTrack.getBgmTitle());
                            downloadBgm.setDuration(followTrack.getBgmDuration());
                            bgmManager.loadAndSelectBgm(downloadBgm);
                            loadLyricData();
                            postToUi(refreshTask);
                        }
                    }

                    @Override
                    public void doOnError(Throwable t) {
                        showLoadError();
                    }
                });
    }

    /**
     * Folds the MD5 hex of the value into a number. Letters are removed, the digits are cut into
     * four parts (the last part takes the remainder), and the parts are added to a start of -1.
     * With 20 digits, parts of 5 digits each are summed.
     */
    private long hashToLong(String value) {
        long ret = -1L;
        if (value != null && !value.isEmpty()) {
            try {
                String hashString = DigestUtils.md5Hex(value);
                // Keeps only digits. With fewer than 4 digits the part size is 0, the first parse
                // of an empty string throws, and -1 is returned.
                String str = Pattern.compile("\\D").matcher(hashString).replaceAll("");
                // Each of the first three parts has the same length. Because a hex digest has at
                // most 32 digits, each part fits in a long.
                int offset = str.length() / 4;
                for (int i = 0; i < 4; i++) {
                    ret += i == 3 ? Long.parseLong(str.substring(i * offset)) :
                            Long.parseLong(str.substring(i * offset, (i + 1) * offset));
                }
            } catch (Exception ignored) {

            }
        }
        return ret;
    }

    /**
     * Reuses one dialog across takes. It clears the paused flag so onDialogShow starts loading,
     * and it records the start time.
     */
    private void showVoiceTest() {
        if (voiceTestDialog == null) {
            voiceTestDialog = new VoiceTestDialog();
            voiceTestDialog.setListener(voiceTestListener);
        }
        voiceTestDialog.setPaused(false);
        voiceTestStartTime = System.currentTimeMillis();
        showDialog(voiceTestDialog, DIALOG_ID_VOICE_TEST);
    }

    /**
     * Reuses one dialog and presets it to the tapped type. The result comes back through
     * onDialogClick.
     */
    private void showReciteTypeDialog(int startType) {
        if (changeTypeDialog == null) {
            changeTypeDialog = new ChangeReciteTypeDialog();
        }
        changeTypeDialog.setReciteType(startType);
        showDialog(changeTypeDialog, DIALOG_ID_CHANGE_TYPE);
    }

    /**
     * Without the microphone permission, shows an explanation while requesting it, and
     * onPermissionResult continues. With permission, any preview stops and the countdown begins.
     */
    private void checkRecordPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (!PermissionUtils2.hasPermissions(mBaseActivity, permissions)) {
            PermissionTipsDialog dialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(
                    mBaseActivity, getChildFragmentManager(), Manifest.permission.RECORD_AUDIO);
            PermissionUtils2.requestPermissions(mBaseActivity, permissions,
                    permissionMsgBeans -> onPermissionResult(dialog, permissionMsgBeans));
        } else {
            stopBgmPlayer();
            showCountDown();
        }
    }

    /**
     * Closes the explanation dialog. If every permission was granted it continues as when
     * permission was already held; otherwise it shows a toast and stays idle.
     */
    private Unit onPermissionResult(PermissionTipsDialog pd, Map res) {
        pd.dismissAllowingStateLoss();
        if (PermissionUtils2.allGranted(res)) {
            stopBgmPlayer();
            showCountDown();
        } else {
            showToast(R.string.tip_permission_record_audio);
        }
        // Returns null because the Kotlin callback type expects Unit.
        return null;
    }

    /**
     * Creates the dialog once. The isAdded check stops a second tap from adding it twice.
     */
    private void showCountDown() {
        if (countDownDialog == null) {
            countDownDialog = new CountDownDialog();
            countDownDialog.setOnCountdownListener(() -> onCountDownFinished());
        }
        if (!countDownDialog.isAdded()) {
            showDialog(countDownDialog, DIALOG_ID_COUNTDOWN);
        }
    }

    /**
     * After the countdown the ready prompt plays and the lyrics rewind. Recording begins when the
     * prompt completes.
     */
    private void onCountDownFinished() {
        dismissDialog(DIALOG_ID_COUNTDOWN);
        playPrompt(AUDIO_READY);
        lrcView.seekTo(0);
    }

    /**
     * Throws away the current take and returns to idle: it clears the flags and the take counter,
     * releases the recorder and engine, rewinds the lyrics, deletes the file, and resets the
     * buttons and tabs.
     */
    private void initState() {
        LogUtil.instance.logDebug(TAG, "initState 111" + recordState);
        stopped = false;
        controlEnabled = true;
        pendingResume = true;
        recordCount = 0;
        // The path must be read before releaseRecorder, because getRecordPath asks the recorder
        // instance for it.
        String wavPath = getRecordPath();
        // getRecorder creates a recorder if none exists, so this line also works before the first
        // take.
        getRecorder().stopBgMusic();
        releaseRecorder();
        // Releases the engine unless the loaded track skips the voice test. With no track yet, it
        // is released anyway.
        if (followTrack == null || !followTrack.isSkipVoiceTest()) {
            AIEngineHelper.getInstance().engineRelease();
        }
        lrcView.setLineSpacing(56);
        lrcView.seekTo(0);
        deleteFile(wavPath);
        resetUi();
        restoreSelectedMode();
        LogUtil.instance.logDebug(TAG, "initState 222" + recordState);
    }

    /**
     * With BOTH, both tabs stay and the tab matching readType is clicked, which also restyles it.
     * With a single type, the other tab and the divider are hidden.
     */
    private void restoreSelectedMode() {
        switch (pendingMode) {
            case READ_TYPE_BOTH:
                if (readType == READ_TYPE_RECITE) {
                    reciteModeTab.performClick();
                } else {
                    readModeTab.performClick();
                }
                break;
            case READ_TYPE_READ:
                modeDivider.setVisibility(View.GONE);
                reciteModeTab.setVisibility(View.GONE);
                readModeTab.performClick();
                break;
            case READ_TYPE_RECITE:
                modeDivider.setVisibility(View.GONE);
                readModeTab.setVisibility(View.GONE);
                reciteModeTab.performClick();
                break;
        }
    }

    /**
     * Only the check event acts, so unchecking the old radio button in the group changes nothing.
     */
    private void onNoHintChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            practiceType = PRACTICE_TYPE_NONE;
            lrcView.setStyleFlags(8);
        }
    }

    private void onFirstCharChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            practiceType = PRACTICE_TYPE_HALF;
            lrcView.setStyleFlags(16);
        }
    }

    private void onSentenceChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            practiceType = PRACTICE_TYPE_SENTENCE;
            lrcView.setStyleFlags(32);
        }
    }

    /**
     * The first action only closes the dialog. The second discards the take and leaves the page.
     */
    private void confirmAbandon() {
        RecordDialogData data = new RecordDialogData("要放弃本次录音吗？", "退出页面后将无法找回当前的录音哦", "我再想想", "放弃");
        ReadCompetitionDialogs.INSTANCE.showRecordDialog(
                requireContext(),
                this,
                data,
                () -> null,
                this::discardRecording
        );
    }

    /**
     * Reads the path before releasing the recorder, deletes the file, and closes the page with the
     * state set to given up.
     */
    private Unit discardRecording() {
        recordState = RECORD_STATUS_RECORD_GIVE_UP;
        String path = getRecordPath();
        releaseRecorder();
        deleteFile(path);
        finish();
        return null;
    }

    /**
     * Used by the redo confirmation: clears the take and lets the follow helper play from the
     * start again.
     */
    private Unit resetRecording() {
        initState();
        followHelper.resetForReplay();
        return null;
    }

    /**
     * Dispatches a record or stop tap by recordState. IDLE_AFTER_RECORDING and GIVE_UP are
     * ignored.
     */
    private void onRecordButtonClick(int state) {
        switch (state) {
            // Hides the follow helper's view, then starts the permission and countdown path, and
            // reports the start.
            case RECORD_STATUS_IDLE: {
                followHelper.hideView();
                checkRecordPermission();
                reportRecordStart();
                break;
            }
            // Pausing stops capture and sets BACK_STAGE. The take counter is incremented, which
            // later tells the finish screen the take was paused.
            case RECORD_STATUS_RECORDING: {
                showPausedUi();
                markPaused();
                recordCount++;
                if (followTrack != null) {
                    if (bgmManager != null) {
                        StartRecordTracker.INSTANCE.trackRecordClick(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                                getPracticeLabel(), "" + followTrack.trackId, getPageFrom(), "暂停");
                    }
                }
                break;
            }
            case RECORD_STATUS_RECORD_FAIL: {
                showToast(R.string.tip_record_fail);
                break;
            }
            // Resuming skips the ready prompt: playPrompt(AUDIO_BEGIN) runs startRecordTask after
            // 100 ms.
            case RECORD_STATUS_RECORD_BACK_STAGE: {
                recordCount++;
                followHelper.hideView();
                playPrompt(AUDIO_BEGIN);
                if (followTrack != null) {
                    if (bgmManager != null) {
                        StartRecordTracker.INSTANCE.trackRecordClick(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                                getPracticeLabel(), "" + followTrack.trackId, getPageFrom(), "录音");
                    }
                }
                break;
            }
        }
    }

    /**
     * Stops only an active playback and marks the toggle ready to play again.
     */
    private void stopBgmPlayer() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmToggle.setSelected(true);
            bgmPlayer.stop();
        }
    }

    /**
     * Stops capture on the shared recorder. The file is kept, and resume opens the microphone
     * again.
     */
    private void markPaused() {
        getRecorder().stopRecord();
        recordState = RECORD_STATUS_RECORD_BACK_STAGE;
    }

    /**
     * Shows the record button again, pauses the lyrics and restores the tab state for the pause.
     */
    private void showPausedUi() {
        recordButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        recordStatusText.setText("录音已暂停");
        lrcView.pause();
        restoreSelectedMode();
    }

    /**
     * Plays the selected music's local file as a preview. The toggle is cleared, and
     * playbackListener sets it again when the preview completes.
     */
    private void playBgmPreview() {
        if (bgmManager.getSelectedBgm() == null) {
            LogUtil.instance.logError(TAG, "play bgm error. Selected bgm cannot be null.");
            return;
        }
        bgmToggle.setSelected(false);
        String localPath = bgmManager.getSelectedBgm().getSavedFileToSdcardPath();
        bgmPlayer.setListener(playbackListener);
        bgmPlayer.loadSource(localPath);
    }

    /**
     * Starts the selected music in the recorder only when a local file exists. Otherwise the take
     * records without music.
     */
    private void playSelectedBgm() {
        if (!bgmManager.hasSelectedBgm()) {
            return;
        }
        String localPath = bgmManager.getSelectedBgm().getSavedFileToSdcardPath();
        if (TextUtils.isEmpty(localPath)) {
            LogUtil.instance.logError(TAG, "select bgm path is null");
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            LogUtil.instance.logError(TAG, "select bgm file is not exist");
            return;
        }
        // Starts the recorder's background music from position 0.
        getRecorder().playBgMusic(0L, localPath, null, true, 0f);
    }

    /**
     * Guards onReset. initState sets it to true.
     */
    private boolean pendingResume = true;

    /**
     * READY plays the ready audio and starts recording once it completes. SHEET plays the rest
     * audio with no follow-up. BEGIN plays nothing and starts recording after 100 ms.
     */
    private void playPrompt(int key) {
        if (getContext() == null) {
            return;
        }
        switch (key) {
            case AUDIO_READY: {
                // Drops any queued start so that only one startRecordTask runs. Controls stay
                // disabled until that start.
                removeUiCallback(startRecordTask);
                setRecordEnabled(false);
                bgmPlayer.setListener(prepareListener);
                bgmPlayer.loadUri(getContext(), FileUtils2.getResourceUri(getContext(), R.raw.ximalaya_read_device_readytobegin));
                break;
            }
            case AUDIO_SHEET: {
                bgmPlayer.setListener(null);
                bgmPlayer.loadUri(getContext(), FileUtils2.getResourceUri(getContext(), R.raw.ximalaya_read_recorder_readerrest));
                break;
            }
            case AUDIO_BEGIN: {
                bgmPlayer.setListener(null);
                postToUiHandler(startRecordTask, 100);
                break;
            }
        }
    }

    /**
     * While a preview plays, the follow helper's player stops. When the preview completes, the
     * toggle is marked ready again.
     */
    private NoOpAudioListener playbackListener = new NoOpAudioListener() {

        @Override
        public void onAudioStart(String url) {
            super.onAudioStart(url);
            followHelper.stopPlayer();
        }

        @Override
        public void onAudioComplete(String url) {
            bgmToggle.setSelected(true);
        }
    };

    /**
     * Starts recording 170 ms after the ready prompt completes.
     */
    private NoOpAudioListener prepareListener = new NoOpAudioListener() {
        @Override
        public void onAudioComplete(String url) {
            postToUiHandler(startRecordTask, 170);
        }
    };

    /**
     * Shows the recording UI and sets RECORDING, starts music, the engine and the microphone, then
     * enables the controls again.
     */
    private Runnable startRecordTask = new Runnable() {
        @Override
        public void run() {
            updateRecordingUi();
            startEvaluation();
            setRecordEnabled(true);
        }
    };

    /**
     * Creates the shared recorder lazily and configures it only on creation: the seek bar's music
     * volume, this fragment as listener, and the microphone callback when the track uses the voice
     * test.
     */
    private XmRecorder getRecorder() {
        if (XmRecorder.peekInstance() == null) {
            XmRecorder.Params params = new XmRecorder.Params(mBaseActivity, 0);
            // On API 31 and later, phone events are turned off in the recorder parameters.
            if (Build.VERSION.SDK_INT >= 31) {
                params.enablePhoneEvents = false;
            }
            XmRecorder.getInstance(params);
            XmRecorder.peekInstance().setBgmVolume(volumeSeekBar.getProgress() / 100f);
            XmRecorder.peekInstance().addListener(this);
            // Decided when the recorder is created. A recorder created while followTrack is still
            // null gets no microphone callback.
            if (followTrack != null && !followTrack.isSkipVoiceTest()) {
                XmRecorder.peekInstance().setMicCallback(audioFeedCallback);
            }
        }
        return XmRecorder.peekInstance();
    }

    /**
     * Order matters here. The wake lock comes first, then music. The engine is started with the
     * read text and the resampler is ready before doMicOpen, so the first microphone buffers can
     * be fed.
     */
    private void startEvaluation() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        playSelectedBgm();
        if (!followTrack.isSkipVoiceTest()) {
            if (followTrack.isCnVoiceTest()) {
                AIEngineHelper.getInstance().registerAIEngineResultListener(chineseResultListener);
                AIEngineHelper.getInstance().engineStart(getContext(), new ChineseParagraphRequest(followTrack.getReadText()));
            } else {
                AIEngineHelper.getInstance().registerAIEngineResultListener(englishResultListener);
                AIEngineHelper.getInstance().engineStart(getContext(), new EnglishParagraphRequest(followTrack.getReadText()));
            }
            initResampler();
        }
        getRecorder().doMicOpen();
    }

    /**
     * Switches the screen to recording. In recite mode, the two style buttons are tagged with the
     * other two hint styles and the lyric style matches the current one. HALF and SENTENCE resume
     * the lyrics only if they are already playing.
     */
    @SuppressLint("SetTextI18n")
    private void updateRecordingUi() {
        stateText.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.INVISIBLE);
        if (readType == READ_TYPE_READ) {
            lrcView.resume();
            stateText.setText(getString(R.string.text_record_read) + "中");
        } else if (practiceType == PRACTICE_TYPE_NONE) {
            leftStyleButton.setTag(1);
            leftStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_btn_last));
            rightStyleButton.setTag(2);
            rightStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_btn_revert));
            lrcView.setStyleFlags(8);
            stateText.setText(getString(R.string.text_record_recite) + "中");
        } else if (practiceType == PRACTICE_TYPE_HALF) {
            leftStyleButton.setTag(0);
            leftStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_padding_hide));
            rightStyleButton.setTag(2);
            rightStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_btn_revert));
            lrcView.setStyleFlags(16);
            if (lrcView.isPlaying()) {
                lrcView.resume();
            }
            stateText.setText(getString(R.string.text_record_recite) + "中");
        } else if (practiceType == PRACTICE_TYPE_SENTENCE) {
            leftStyleButton.setTag(0);
            leftStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_padding_hide));
            rightStyleButton.setTag(1);
            rightStyleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_btn_last));
            lrcView.setStyleFlags(32);
            if (lrcView.isPlaying()) {
                lrcView.resume();
            }
            stateText.setText(getString(R.string.text_record_recite) + "中");
        }
        recordButton.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        redoLabel.setVisibility(View.VISIBLE);
        submitLabel.setVisibility(View.VISIBLE);
        idleLayout.setVisibility(View.GONE);
        if (hintManager != null) {
            hintManager.applyVisibility(View.GONE);
        }
        // The music menu button shows only when music is selected.
        if (bgmManager.hasSelectedBgm()) {
            bgmMenuButton.setVisibility(View.VISIBLE);
        } else {
            bgmMenuButton.setVisibility(View.GONE);
        }
        recordState = RECORD_STATUS_RECORDING;
    }

    /**
     * Null when no recorder instance exists. In that case callers treat the take as missing.
     */
    private String getRecordPath() {
        if (XmRecorder.peekInstance() != null) {
            return XmRecorder.peekInstance().getFilePath();
        }
        return null;
    }

    /**
     * Submit works while recording or paused. In other states it only shows a toast.
     */
    private void onSubmitClicked() {
        if (recordState == RECORD_STATUS_RECORDING ||
                recordState == RECORD_STATUS_RECORD_BACK_STAGE) {
            stopRecording();
            if (followTrack != null) {
                if (bgmManager != null) {
                    StartRecordTracker.INSTANCE.trackRecordClick(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                            getPracticeLabel(), "" + followTrack.trackId, getPageFrom(), "提交");
                }
            }
        } else {
            showToast(R.string.tip_not_recording);
        }
    }

    /**
     * Ends the take. It releases the wake lock, stops capture, and flushes the resampler, which
     * also stops the engine so that it returns a score. It then checks that the file exists and is
     * not empty, and either opens the voice test or publishes. A missing file resets the screen,
     * leaving the state IDLE.
     */
    private void stopRecording() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (XmRecorder.peekInstance() != null && XmRecorder.isCapturing()) {
            XmRecorder.peekInstance().stopRecord();
        }
        // Tracks without the voice test never created a resampler or started the engine, so there
        // is nothing to flush.
        if (!followTrack.isSkipVoiceTest()) {
            flushResampler();
        }
        if (readType == READ_TYPE_READ) {
            lrcView.pause();
        }
        String wavPath = getRecordPath();
        if (TextUtils.isEmpty(wavPath)) {
            showToast(R.string.error_record_file_not_found);
            initState();
            return;
        }
        File file = new File(wavPath);
        if (!file.exists() || file.length() == 0) {
            showToast(R.string.error_record_file_not_found);
            initState();
            return;
        }
        if (stopped) {
            onRecordDone();
        }
        // With the voice test, the dialog waits for the engine result. Without it, the take is
        // published directly, but only while the fragment is visible.
        if (!followTrack.isSkipVoiceTest()) {
            showVoiceTest();
        } else {
            if (!stopped) {
                prepareUploadTrack();
                gotoPublish(followTrack);
            }
        }
        // Set last, so an early return through initState leaves the state IDLE instead.
        recordState = RECORD_STATUS_IDLE_AFTER_RECORDING;
    }

    /**
     * Accepts a null or empty path and a missing file without error.
     */
    private void deleteFile(String wavPath) {
        if (TextUtils.isEmpty(wavPath)) {
            return;
        }
        File file = new File(wavPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Stops any capture before releasing the shared recorder.
     */
    private void releaseRecorder() {
        XmRecorder recorder = XmRecorder.peekInstance();
        if (recorder != null) {
            recorder.stopRecord();
            recorder.release();
        }
    }

    /**
     * Checks the track's own path again before queuing the upload. A missing or empty file resets
     * the take.
     */
    private void gotoPublish(FollowTrack followTrack) {
        String path = followTrack.getPath();
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.error_record_file_not_found);
            initState();
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            showToast(R.string.error_record_file_not_found);
            initState();
            return;
        }
        // Queues the track with the uploader, cancels pending music downloads, then opens the
        // manage page.
        FollowTrackUploader.getInstance().addTrack(followTrack);
        bgmManager.cancelPendingDownloads();
        openRecordManage();
    }

    /**
     * Passes the ids that prepareUploadTrack set on the track to the manage page.
     */
    private void openRecordManage() {
        Intent intent = new Intent(getActivity(), RecordManageFragment.class);
        intent.putExtra("arg.recordId", followTrack.getSetRecordId());
        intent.putExtra("arg.createTime", followTrack.getCreateTime());
        intent.putExtra("arg.recordSetId", followTrack.getRecordId());
        // When the manage page is directly below this one, CLEAR_TOP returns to it instead of
        // stacking another copy.
        if (getPrevFragment() instanceof RecordManageFragment) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startFragment(intent);
    }

    /**
     * Parses the read text as lyric rows and shows them with the title and author.
     */
    private void loadLyricData() {
        if (followTrack == null) {
            return;
        }
        String lrc = followTrack.getReadText();
        List<LrcRow> data = new LrcParser().parse(lrc, new LrcHandler());
        lrcView.setLrcData(data, followTrack.getReadTitle(), followTrack.getAuthor());
    }

    /**
     * Converts capture audio from the recorder's sample rate to 16000 Hz mono for the engine. It
     * is created on first use only.
     */
    private void initResampler() {
        if (resampler == null) {
            resampler = new PcmResample();
            resampler.Init(Constants.sample_rate_in_Hz, 16000,
                    Constants.nb_channels_single, Constants.nb_channels_single);
        }
    }

    /**
     * Blocks the music toggle and, through controlEnabled, the back key while the ready prompt
     * plays.
     */
    private void setRecordEnabled(boolean enabled) {
        bgmToggle.setClickable(enabled);
        controlEnabled = enabled;
    }

    /**
     * Hides recording controls and shows the idle layout with the start prompt, then sets the
     * state to IDLE.
     */
    private void resetUi() {
        redoButton.setVisibility(View.GONE);
        redoLabel.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        submitLabel.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        recordButton.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.INVISIBLE);
        stateView.setVisibility(View.VISIBLE);

        bgmMenuButton.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
        tipText.setText("");
        recordStatusText.setText("点击开始录音");
        recordState = RECORD_STATUS_IDLE;
    }

    /**
     * Closes the volume panel when a tap starts outside both the panel and the music menu button,
     * which toggles the panel itself. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (volumePanel.getVisibility() == View.VISIBLE) {
                    computeRects();
                    boolean top = volumePanelRect.contains((int) touchDownX, (int) touchDownY);
                    boolean bottom = bgmMenuRect.contains((int) touchDownX, (int) touchDownY);
                    if (!top && !bottom) {
                        volumePanel.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the reading rank page in a web view. This needs both the set track and the loaded
     * track.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        if (recordSetTrack != null && followTrack != null) {
            String url = getAccountService().getReadRankUrl(recordSetTrack.getSetId(), followTrack.getTrackId());
            LogUtil.instance.logDebug(TAG, "onTitleRightButtonClick " + url);
            Navigator.openWebUrl(mBaseActivity, url);
            StartRecordTracker.INSTANCE.trackRecordPageView();
        }
    }

    /**
     * Drains samples left in the resampler in 1024-sample chunks until Flush returns 0 or less,
     * feeding each chunk to the engine. engineStop runs even without a resampler.
     */
    private void flushResampler() {
        while (resampler != null) {
            short[] flushBuffer = new short[1024];
            int flushLength = resampler.Flush(flushBuffer, 1024);
            if (flushLength > 0) {
                byte[] input = FileUtils2.shortsToBytes(flushBuffer, flushLength);
                AIEngineHelper.getInstance().engineFeed(input, input.length);
            } else {
                LogUtil.instance.logInfo(TAG, "Resample Flush complete ");
                break;
            }
        }
        AIEngineHelper.getInstance().engineStop();
    }

    /**
     * Fills the track for upload. The ids depend on whether the set came from an album record. The
     * path is read before releaseRecorder, which needs to come after it.
     */
    private void prepareUploadTrack() {
        followTrack.setSetId(recordSetTrack.getSetId());
        // From an album record, the set record id is the read record and the record id is the set
        // track's. Otherwise the set track's record id becomes the set record id.
        if (recordSetTrack.getFromAlbumRecord()) {
            followTrack.setSetRecordId(followTrack.getReadRecordId());
            followTrack.setRecordId(recordSetTrack.getRecordId());
        } else {
            followTrack.setSetRecordId(recordSetTrack.getRecordId());
        }
        // Duration is stored in whole seconds: 12345 ms gives 12.345 and is stored as 12.
        float recordDuration = XmRecorder.getAacDurationMs() / 1000f;
        followTrack.setDuration((long) recordDuration);
        followTrack.setPath(getRecordPath());
        followTrack.setCoverPath(recordSetTrack.getCoverPath());
        followTrack.setReadType(readType);
        followTrack.setPracticeType(practiceType);
        followTrack.initUploadItems();
        releaseRecorder();
        if (!followTrack.isSkipVoiceTest()) {
            AIEngineHelper.getInstance().engineRelease();
        }
    }

    /**
     * Works while recording or paused. A running take is paused first through the stop button, and
     * then a dialog asks whether to discard it and start over.
     */
    private void onRedoClicked() {
        if (recordState == RECORD_STATUS_RECORDING || recordState == RECORD_STATUS_RECORD_BACK_STAGE) {
            if (recordState == RECORD_STATUS_RECORDING) {
                stopButton.performClick();
            }
            RecordDialogData data = new RecordDialogData("确定要重录吗？",
                    "重新录制后，会清空当前录音哦？",
                    "重录", "取消");
            ReadCompetitionDialogs.INSTANCE.showRecordDialog(
                    requireContext(),
                    this,
                    data,
                    this::resetRecording,
                    () -> null
            );
            if (followTrack != null) {
                if (bgmManager != null) {
                    StartRecordTracker.INSTANCE.trackRecordClick(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                            getPracticeLabel(), "" + followTrack.trackId, getPageFrom(), "重录");
                }
            }
        } else {
            showToast(R.string.tip_not_recording);
        }
    }

    /**
     * Tracking calls. Each one returns without reporting if followTrack is still null.
     */
    private void reportRecordStart() {
        if (followTrack == null || bgmManager == null) {
            return;
        }
        StartRecordTracker.INSTANCE.trackRecordEnter(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                getPracticeLabel(), "" + followTrack.trackId, getPageFrom());
    }

    private void reportReadOpen() {
        if (followTrack == null) {
            return;
        }
        StartRecordTracker.INSTANCE.trackRecordStartView(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                getPracticeLabel(), "" + followTrack.trackId, getPageFrom());
    }

    private void reportExit() {
        if (followTrack == null) {
            return;
        }
        StartRecordTracker.INSTANCE.trackRecordExpose(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                getPracticeLabel());
    }

    private void reportSeek() {
        if (followTrack != null) {
            StartRecordTracker.INSTANCE.trackRecordFinishView(followTrack.getReadTitle(), "" + followTrack.getReadRecordId(),
                    getPracticeLabel());
        }
    }

    private void reportBgmClick() {
        if (followTrack == null) {
            return;
        }
        if (bgmManager == null) {
            return;
        }
        String bgmTitle = "无配乐";
        DownloadBgm bgmData = bgmManager.getSelectedBgm();
        if (bgmData != null) {
            bgmTitle = bgmData.getTitle();
        }
        StartRecordTracker.INSTANCE.trackRecordStart(followTrack.getReadTitle(), bgmTitle,
                "" + followTrack.getReadRecordId(), getPracticeLabel());
    }

    /**
     * Tracking label for the mode. In recite mode it names the hint style; NONE and unknown values
     * share the no-hint label.
     */
    private String getPracticeLabel() {
        if (readType == READ_TYPE_READ) {
            return "朗读";
        } else {
            switch (practiceType) {
                case PRACTICE_TYPE_SENTENCE:
                    return "隔句提示";
                case PRACTICE_TYPE_HALF:
                    return "首字提示背诵";
                default:
                    return "无提示背诵";
            }
        }
    }

    /**
     * Shows the music hint at most once. The config flag is written when the hint appears, so
     * later visits skip it.
     */
    private void showHintTip() {
        if (getConfigService().getBoolean("tips_use_bg_in_record")) {
            return;
        }
        if (hintManager == null) {
            Frame frame = new Frame.Builder()
                    .setOffset(4, 1).setWidth(13).setHeight(-3).build();
            hintManager = HintManager.create(mBaseActivity)
                    .addHighLight(bgmSelectText, R.layout.fra_record_hint_right_top, frame)
                    .setHintCallback(
                            new HintManager.IHintCallback() {

                                @Override
                                public boolean isShow(int hintIndex, Object tag) {
                                    return true;
                                }

                                @Override
                                public void hasShow(int hintIndex, Object tag) {
                                    getConfigService().putBoolean("tips_use_bg_in_record", true);
                                    postToUiHandler(hideHintTask, 3000);
                                }
                            })
                    .setAnchor(getBaseContentView());
        }
        hintManager.show();
    }

    /**
     * Creates the music popup once. Playing a sample in it stops the follow helper's player, and
     * its error callback opens the redownload dialog. A playing preview is stopped before the
     * popup opens.
     */
    private void showBgmPopup() {
        if (bgmPopupWindow == null) {
            bgmPopupWindow = new RecordBgmPopupWindow(mBaseActivity,
                    bgmPlayer, bgmManager, new NoOpAudioListener() {

                @Override
                public void onAudioStart(String url) {
                    super.onAudioStart(url);
                    followHelper.stopPlayer();
                }
            });
            bgmPopupWindow.setListener(() -> showBgmTipDialog());
        }
        if (!bgmToggle.isSelected()) {
            stopBgmPlayer();
        }
        bgmPopupWindow.showInPlace();
    }

    /**
     * One non-cancelable dialog, reused. Its buttons are handled in onDialogClick.
     */
    private void showBgmTipDialog() {
        if (tipDialog == null) {
            tipDialog = new BaseDialog.Builder()
                    .setMessage(R.string.tip_bgm_error)
                    .setNegativeButton(R.string.txt_quite)
                    .setPositiveButton(R.string.txt_redownload)
                    .setCancelable(false)
                    .build();

        }
        showDialog(tipDialog, DIALOG_ID_BGM_TIP);
    }

    /**
     * Converts each view's drawing rect to screen coordinates once. With no scroll offset, a panel
     * 200 px wide at screen x 50 spans 50 to 250.
     */
    private void computeRects() {
        if (volumePanelRect == null) {
            volumePanelRect = new Rect();
            int[] loc = new int[2];
            volumePanel.getDrawingRect(volumePanelRect);
            volumePanel.getLocationOnScreen(loc);
            volumePanelRect.left = loc[0];
            volumePanelRect.top = loc[1];
            volumePanelRect.right += volumePanelRect.left;
            volumePanelRect.bottom += volumePanelRect.top;
        }
        if (bgmMenuRect == null) {
            bgmMenuRect = new Rect();
            int[] loc = new int[2];
            bgmMenuButton.getDrawingRect(bgmMenuRect);
            bgmMenuButton.getLocationOnScreen(loc);
            bgmMenuRect.left = loc[0];
            bgmMenuRect.top = loc[1];
            bgmMenuRect.right += bgmMenuRect.left;
            bgmMenuRect.bottom += bgmMenuRect.top;
        }
    }

    /**
     * Sets lyric colors and sizes in pixels from dp and sp, applies them, and reports each seek in
     * the lyric view.
     */
    private void configLrcView() {
        if (getContext() == null) {
            return;
        }
        lrcView.getLrcSetting()
                .setHighlightColor(ContextCompat.getColor(getContext(), R.color.color_c36a4b))
                .setNormalColor(ContextCompat.getColor(getContext(), R.color.color_333333))
                .setHighlightShadowColor(ContextCompat.getColor(getContext(), R.color.color_c36a4b))
                .setSecondaryColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setSecondaryShadowColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setTextShadowColor(ContextCompat.getColor(getContext(), R.color.color_999999))
                .setCurrentTextSize(DisplayUtils.dp2px(getContext(), 36))
                .setLineGap(DisplayUtils.dp2px(getContext(), 12))
                .setNormalTextSize(DisplayUtils.sp2px(getContext(), 18))
                .setOtherTextSize(DisplayUtils.sp2px(getContext(), 18))
                .setTranslationSize(DisplayUtils.dp2px(getContext(), 22))
                .setTranslationTextSize(DisplayUtils.sp2px(getContext(), 14))
                .setPaddingSize(DisplayUtils.sp2px(getContext(), 22))
                .setMinTextSize(DisplayUtils.sp2px(getContext(), 18));
        lrcView.applyLrcSetting();
        lrcView.setDoSeekListener(() -> reportSeek());
    }

    /**
     * Resamples one microphone buffer into an output array of the same length and feeds any
     * produced samples to the engine as bytes. It relies on initResampler having run, which
     * startEvaluation does before opening the microphone.
     */
    private void feedAudio(ShortBuffer result) {
        short[] buffer = result.array();
        short[] outputBuffer = new short[buffer.length];
        int length = resampler.Resample(buffer, buffer.length, outputBuffer, outputBuffer.length);
        LogUtil.instance.logDebug(TAG, "resample length:" + length);
        if (length > 0) {
            byte[] input = FileUtils2.shortsToBytes(outputBuffer, length);
            AIEngineHelper.getInstance().engineFeed(input, input.length);
        }
    }
}

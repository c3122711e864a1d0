/*
 * Runs a screen that walks through a group of sentences one page at a time. For each sentence it
 * plays that sentence's time segment of a downloaded reference audio file, records the learner
 * reading it, and stores the evaluator's score. showGroup appends one empty placeholder sentence
 * and one empty track. It also starts a chain of background downloads, which the threads keep
 * going by sending messages 3 and 4 to messageHandler around a shared downloadIndex. Scrolling
 * calls onPageChanged and then playOnlineAt, and a 100 ms timer stops playback at the segment end.
 * The record button leads through the permission check to startEvaluate and EvaluatorCallback,
 * which write scores into both the sentence and its track. Sharing is allowed only on the
 * placeholder page once every sentence is scored, and onDestroy posts the track JSON for upload.
 */
package com.velvalix.frame.diandu.activity;

import sdk.common.lib.analytics.report.StatisticsReporter;
import sdk.common.lib.io.stream.FileStreamWrapper;
import app.util2.Logger2;
import sdk.common.lib.util.text.StringUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Word;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.XunFei.XFEvaluate;
import com.velvalix.frame.diandu.XunFei.callback.VolumeCallback;
import com.velvalix.frame.diandu.XunFei.view.RecordButton;
import com.velvalix.frame.diandu.api.ApiService;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.SharePermissionBean;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.adapter.IndicatorAdapter;
import com.velvalix.frame.diandu.adapter.SentenceAdapter;
import com.velvalix.frame.diandu.adapter.SentenceClickListener;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.cache.AudioCache;
import com.velvalix.frame.diandu.event.ChangePositionEvent;
import com.velvalix.frame.diandu.event.ChangeTitleEvent;
import com.velvalix.frame.diandu.event.SystemShareEvent;
import com.velvalix.frame.diandu.event.UploadEvaluateDataEvent;
import com.velvalix.frame.diandu.event.UploadSignEvent;
import com.velvalix.frame.diandu.network.ApiConfig;
import com.velvalix.frame.diandu.network.AudioDownloader;
import com.velvalix.frame.diandu.utils.BitmapUtils;
import com.velvalix.frame.diandu.utils.FileUtils;
import com.velvalix.frame.diandu.utils.Md5Util;
import com.velvalix.frame.diandu.utils.NetworkUtils;
import com.velvalix.frame.diandu.utils.RequestSigner;
import com.velvalix.frame.diandu.utils.TrackUtils;
import com.velvalix.frame.diandu.view.SnapHelper;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.velvalix.frame.diandu.webview.bean.SdkDataAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 评测类
 *
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EvaluateActivity";
    private ImageView backButton;//返回
    private RecyclerView contentRecycler;//评测内容列表
    private RecyclerView indicatorRecycler;//评测指示器列表
    private LinearLayoutManager layoutManager;
    private XFEvaluate evaluator;
    private RecordButton recordButton;//评测按钮
    private TextView unitText;//单元文本
    private TextView gradeText;//年级文本
    private TextView recordText;//点击录音文本
    private ImageView shareButton;//分享按钮
    /**
     * Plays the reference audio for the current sentence from startMs and is stopped by the
     * progress timer once it passes endMs. It is released and set to null after each stop, so
     * callers test it for null before use.
     */
    private MediaPlayer onlinePlayer;
    private MediaPlayer offlinePlayer;//离线听音播放器
    private List<EvaluateSentence> sentences;//评测句子列表
    /**
     * Index into sentences of the page the learner is on. It is taken from the scroll listener and
     * indexes both sentences and playTrackInfo's tracks, which line up because showGroup appends
     * one trailing entry to each.
     */
    private int currentPosition;//当前语句的位置
    private int scrollPosition;//滚动位置
    /**
     * Start of the current sentence's segment in milliseconds, from its str_date seconds string;
     * for example "1.25" becomes 1250.
     */
    private int startMs;
    /**
     * End of the current segment in milliseconds; the progress timer stops the online player once
     * its position reaches this value.
     */
    private int endMs;
    /**
     * Set only after the online player has been prepared and started. Several paths clear it
     * before calling isOnlinePlaying, so it can disagree with the player's real state.
     */
    private boolean onlinePlaying;
    private boolean offlinePlaying;//离线播放听音标志
    private Timer progressTimer;
    private TimerTask progressTask;

    private boolean fromCpbg;
    private SentenceAdapter sentenceAdapter;
    private SnapHelper snapHelper;
    private String chapterId;
    private String bookId;
    private int index;
    private int page;
    private IndicatorAdapter indicatorAdapter;
    private EvaluateGroup group;
    private String canSharePermission;// 是否有分享权限
    private String gId;
    private PlayTrackInfo playTrackInfo;
    private String bookInfo;
    /**
     * Track record for the sentence being evaluated; startEvaluate picks it by currentPosition and
     * hands it to EvaluatorCallback, which fills in score, durations and words.
     */
    private TracksData tracksData;
    /**
     * Download URL or path last delivered by a message-3 message, passed on to
     * AudioDownloadThread.
     */
    private String resultText;
    /**
     * Index of the next sentence whose reference audio the download chain handles. It is shared by
     * PrefetchThread, AudioDownloadThread and the OkHttp callback, and each of them increments it
     * before posting message 4 to move on.
     */
    private int downloadIndex = 0;
    /**
     * Last page for which onPageChanged switched playback. It starts at 0, so the first scroll
     * event on page 0 does nothing, and onCreate starts page 0 itself.
     */
    private int lastPosition;
    /**
     * Low-scoring words from the most recent English result. This same list instance is given to
     * SentenceAdapter, and each sentence gets its own copy.
     */
    ArrayList<Word> lowScoreWords = new ArrayList<>();
    /**
     * Low-scoring words joined with a trailing dash each, for example "apple-pen-"; it is rebuilt
     * on every English result.
     */
    String lowWordText;
    /**
     * File path of the sentence PrefetchThread is looking at; an empty or null value ends the
     * chain.
     */
    private String currentFilePath;


    /**
     * Created on the main thread during construction, so both messages run on the UI thread.
     * Message 3 carries a downloaded path and starts the OkHttp download for the current
     * downloadIndex. Message 4 moves on by starting a new PrefetchThread for the next index.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    //主要用于下载该评测的听音文件
                    resultText = (String) msg.obj;
                    // Each message starts a fresh thread; the index it works on is read from
                    // downloadIndex, not from the message.
                    AudioDownloadThread thread = new AudioDownloadThread(sentences, resultText);
                    thread.start();
                    break;
                case 4:
                    //主要用于下载评测的播放文件
                    PrefetchThread prefetchThread = new PrefetchThread(sentences);
                    prefetchThread.start();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 过滤错词
    private ArrayList filterLowWords(ArrayList<Word> words) {
        ArrayList arrayList = new ArrayList();
        for (Word word : words) {
            // Keeps only words whose total_score is below 2, except those whose content contains
            // "sil" or "fil". For example, a word scoring 1.5 is kept, and any entry containing
            // "sil" is dropped whatever its score.
            if (word.total_score < 2 && !word.content.contains("sil") && !word.content.contains("fil")) {
                arrayList.add(word);
            }
        }
        return arrayList;
    }


    private void loadGroup(EvaluateGroup group) {
        showGroup(group);
    }

    /**
     * Wires tap and long press on a sentence card. A tap toggles reference playback, and a long
     * press toggles playback of the learner's recording. Each action first stops the other player
     * so only one plays at a time.
     */
    private void bindSentenceAdapter(final SentenceAdapter adapter, final List<EvaluateSentence> sentences) {
        if (adapter != null) {
            adapter.setSentenceClickListener(new SentenceClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // A tap while reference audio plays only stops it and clears the card's
                    // listening flag, so a second tap is needed to play again.
                    if (isOnlinePlaying()) {
                        onlinePlayer.stop();
                        onlinePlayer.release();
                        onlinePlayer = null;
                        onlinePlaying = false;
                        sentences.get(position).setOnlineListening(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (onlinePlaying) {
                        return;
                    }
                    // The offline flag is cleared before the real player state is checked, so a
                    // running recording is stopped and released even if its flag was stale.
                    offlinePlaying = false;
                    if (isOfflinePlaying()) {
                        sentences.get(position).setOfflineListening(false);
                        adapter.notifyDataSetChanged();
                        offlinePlayer.stop();
                        offlinePlayer.release();
                        offlinePlayer = null;
                    }
                    // Reports a statistics event with the sentence id and the group id before
                    // playback starts.
                    StatisticsReporter.report("dd010037", sentences.get(position).getS_id(), "", "g_id:" + gId);
                    playOnlineAt(position);
                }

                @Override
                public void onItemLongClick(View v, int position) {
                    try {
                        if (isOfflinePlaying()) {
                            offlinePlayer.stop();
                            offlinePlayer.release();
                            offlinePlayer = null;
                            offlinePlaying = false;
                            sentences.get(position).setOfflineListening(false);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        onlinePlaying = false;
                        // onlinePlaying was just cleared, so whether reference audio gets stopped
                        // depends only on the player's real state.
                        if (isOnlinePlaying()) {
                            sentences.get(position).setOnlineListening(false);
                            adapter.notifyDataSetChanged();
                            onlinePlayer.stop();
                            onlinePlayer.release();
                            onlinePlayer = null;
                        }
                        StatisticsReporter.report("dd010038", sentences.get(position).getS_id(), "", "g_id:" + gId);
                        // The recording is looked up for the page in currentPosition, not for the
                        // pressed position; startEvaluate put its path into AudioCache under the
                        // sentence's s_id.
                        EvaluateSentence sentence = sentences.get(currentPosition);
                        String path = AudioCache.getInstance().getPath(sentence.getS_id());
                        // A missing AudioCache entry does nothing; an entry whose file does not
                        // exist shows a "record first" toast.
                        if (path != null && !TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists())
                                playOfflineFile(path, sentence);
                            else
                                ToastUtil.makeText(EvaluateActivity.this, "请先录音", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens ShareActivity with the serialized group, the serialized track info, the description
     * text and the source flag as extras. sentence must be valid EvaluateGroup JSON, because
     * fromJson(...).getSentences() is called on the parsed result before the intent is built.
     */
    private void openShare(UploadSignEvent uploadSignEvent) {
        String sentence = uploadSignEvent.getSentence();
        String itemtranslate = uploadSignEvent.getItem_translate();
        String str = uploadSignEvent.getDes();
        Gson son = new Gson();
        EvaluateGroup fromJson = son.fromJson(sentence, EvaluateGroup.class);
        PlayTrackInfo fromJson1 = son.fromJson(sentence, PlayTrackInfo.class);
        List<EvaluateSentence> list = fromJson.getSentences();
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("sentence", sentence);
        intent.putExtra("playInfo", itemtranslate);
        intent.putExtra("str", str);
        intent.putExtra("isFromPcbg", uploadSignEvent.isFromPcbg());
        startActivity(intent);
    }

    /**
     * Plays a copy in the temp cache directory, not the downloaded file itself. The caller
     * attaches prepared and completion listeners after prepareAsync returns.
     */
    private void playOnlineFile(File file) {
        if (onlinePlayer == null) {
            onlinePlayer = new MediaPlayer();
        }
        // When copying fails, copyToTempFile returns the original file, so playback still gets a
        // usable path.
        File tempFile = copyToTempFile(file);
        try {
            onlinePlayer.setDataSource(tempFile.getAbsolutePath());
            onlinePlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the learner's recording at path and marks the sentence as listening once it is
     * prepared. On completion the player is released and nulled, so the next call builds a fresh
     * one.
     */
    private void playOfflineFile(String path, final EvaluateSentence sentence) {
        // A recording that is already playing is not restarted.
        if (offlinePlaying) {
            return;
        }
        try {
            if (offlinePlayer == null) {
                offlinePlayer = new MediaPlayer();
            }
            offlinePlayer.setDataSource(path);
            offlinePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    offlinePlayer.start();
                    sentence.setOfflineListening(true);
                    offlinePlaying = true;
                    sentenceAdapter.notifyDataSetChanged();
                }
            });
            // The null check covers the case where another path has already released the player
            // before completion fires.
            offlinePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (offlinePlayer != null) {
                        sentence.setOfflineListening(false);
                        offlinePlaying = false;
                        offlinePlayer.release();
                        offlinePlayer = null;
                        sentenceAdapter.notifyDataSetChanged();
                    }
                }
            });
            offlinePlayer.prepareAsync();
        } catch (Exception e) {
            // If setup throws, the flag is cleared so the next long press can try again; the
            // player is left as it was.
            offlinePlaying = false;
            e.printStackTrace();
        }
    }

    /**
     * Copies file into a temp audio folder derived from the cache directory path and returns the
     * copy, reusing an existing copy of the same name. Any exception falls back to returning the
     * original file.
     */
    private File copyToTempFile(File file) {
        try {
            String cacheDir = getCacheDir() + "audio_d_temp";
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File tempFile = new File(cacheDir, file.getName());
            // Runs before the existence check, so the file about to be reused or written is never
            // deleted.
            deleteOldFiles(dir, tempFile);
            // Files are matched by name only, so a stale copy with the same name is reused without
            // comparing contents.
            if (!tempFile.exists()) {
                FileInputStream fis = new FileInputStream(file);
                FileUtils.copy(new FileStreamWrapper(fis), tempFile);
                Logger2.info(TAG, "file size is" + tempFile.length());
            }
            return tempFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Binds a group to the screen: it sets the unit title, builds track info, appends the
     * placeholder page, and sets up the content pager and indicator adapters. It also starts the
     * download chain at downloadIndex.
     */
    private void showGroup(EvaluateGroup group) {
        unitText.setText(group.getName());//单元文本
        sentences = group.getSentences();
        gId = group.getG_id();
        // An empty group shows a toast and calls finish(), but the rest of the method still runs
        // on the same list.
        if (sentences == null || sentences.size() == 0) {
            ToastUtil.makeText(getApplicationContext(), "当前页面没有测评内容", Toast.LENGTH_SHORT).show();
            finish();
        }
        // The trailing empty TracksData keeps tracks the same length as sentences once the
        // placeholder sentence is appended below.
        playTrackInfo = TrackUtils.buildTrackInfo(group, bookId, chapterId);
        TracksData data = new TracksData();
        playTrackInfo.getTracks().add(playTrackInfo.getTracks().size(), data);//尾部加入数据

        EvaluateSentence sentence = new EvaluateSentence();//尾部加入测评句子
        sentence.setOnlineListening(false);
        // The appended empty sentence is the final page. onPageChanged turns off recording there,
        // onClick only allows sharing there, and computeAverageScore leaves it out.
        sentences.add(sentences.size(), sentence);

        //内容列表，指示器列表
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);//水平排列的内容列表
        contentRecycler.setLayoutManager(layoutManager);
        sentenceAdapter = new SentenceAdapter(sentences, lowScoreWords, this);
        contentRecycler.setAdapter(sentenceAdapter);
        snapHelper = new SnapHelper();
        // The snap helper starts at the index passed in the intent, and any fling listener already
        // on the view is cleared before attach.
        snapHelper.setCurrentPosition(index);
        contentRecycler.setOnFlingListener(null);
        snapHelper.attach(contentRecycler);
        bindSentenceAdapter(sentenceAdapter, sentences);//列表区域点击和长按事件
        // Starts the download chain at the current downloadIndex, which is 0 on first load.
        PrefetchThread thread = new PrefetchThread(sentences);
        thread.start();
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(this);//指示器
        indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indicatorAdapter = new IndicatorAdapter(this, sentences);
        indicatorRecycler.setLayoutManager(indicatorLayoutManager);
        indicatorRecycler.setAdapter(indicatorAdapter);
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Logger2.info(TAG, "onScrollStateChanged: ....");
                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no card is fully visible during a scroll, so the snap helper's position is
                // used instead.
                currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (currentPosition < 0) {
                    currentPosition = snapHelper.findCurrentPosition();
                }
                scrollPosition = currentPosition;//滚动的位置
                indicatorAdapter.setSelectedPosition(currentPosition);
                indicatorAdapter.notifyDataSetChanged();
                // 切换新的句子，停止播放上一句的内容，并播放这句
                onPageChanged();
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Polls every 100 ms on a Timer thread, starting at once. When the online player reaches
     * endMs, it stops and releases the player, clears the sentence flag, and posts the adapter
     * refresh to the UI thread.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (isOnlinePlaying()) {
                        // This is what limits playback to one sentence's segment of a shared audio
                        // file. For example, with endMs 4200 the player is stopped on the first
                        // tick at or past 4.2 s.
                        if (onlinePlayer.getCurrentPosition() >= endMs) {
                            Logger2.info(TAG, "run: mediaPlayer.getCurrentPosition()");
                            onlinePlaying = false;
                            onlinePlayer.stop();
                            onlinePlayer.release();
                            onlinePlayer = null;

                            sentences.get(currentPosition).setOnlineListening(false);

                            // Adapter changes must happen on the UI thread, and this task runs on
                            // the Timer thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sentenceAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Started once in onCreate and cancelled in onDestroy.
        progressTimer.schedule(progressTask, 0, 100);
    }

    /**
     * Reports whether the reference player exists and is playing. If isPlaying throws, for example
     * on a player in an illegal state, the player is replaced with a new idle one and false is
     * returned.
     */
    private boolean isOnlinePlaying() {
        boolean playing = false;
        try {
            playing = onlinePlayer != null && onlinePlayer.isPlaying();
        } catch (Exception e) {
            onlinePlayer = null;
            onlinePlayer = new MediaPlayer();
        }
        return playing;
    }

    // 初始化控件
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        contentRecycler = findViewById(R.id.recy_content);
        indicatorRecycler = findViewById(R.id.recy_indictor);
        recordButton = findViewById(R.id.record_btn);
        unitText = findViewById(R.id.tv_unit);
        gradeText = findViewById(R.id.tv_grade);
        recordText = findViewById(R.id.tv_record);
        shareButton = findViewById(R.id.iv_upload_share);
        evaluator = new XFEvaluate(this);
        // The record button drives the evaluator, and the evaluator's volume updates are sent back
        // to the button's dialog image.
        recordButton.setRecordStrategy(evaluator);
        evaluator.setVolumeCallback(new RecordVolumeListener());

        backButton.setOnClickListener(this);
        // Recording stays off until onPageChanged enables it for a real sentence page.
        recordButton.setEnabled(false);
        recordButton.setClickable(false);
        // A press on the record button goes through the permission check before evaluation starts.
        recordButton.setEva(new RecordButton.OnEvaluateListener() {
            @Override
            public void onEvaluate() {
                checkRecordPermission();
            }
        });
        // Shows the book info followed by the page number from the intent; page defaults to 1.
        gradeText.setText(bookInfo + "·第" + page + "页");
        shareButton.setImageResource(R.drawable.share_black);
    }

    // 获取权限
    private void checkRecordPermission() {
        // Starts evaluating at once if RECORD_AUDIO is granted. Otherwise it requests the
        // permission with request code 10001, which onRequestPermissionsResult matches; granting
        // it only logs, so the learner must press again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Logger2.info(TAG, "获取录音权限");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    10001);
        } else {
            startEvaluate();
        }
    }

    /**
     * Stops both players first so recording does not pick up playback. It then evaluates the
     * current sentence into a per-user, per-sentence mp3 and records that path in AudioCache.
     * Nothing happens when sentences is null or empty.
     */
    private void startEvaluate() {
        Logger2.info(TAG, "startEvaluate");
        // Uses reset instead of release, so the offline player object stays usable and is not
        // nulled.
        if (isOfflinePlaying()) {//开始离线录音时，判断是否正在播放听音，则停止播放，并刷新播放状态
            if (sentenceAdapter != null) {
                offlinePlayer.reset();
                offlinePlaying = false;
                sentences.get(currentPosition).setOfflineListening(false);
                sentenceAdapter.notifyDataSetChanged();
            }
        }
        if (isOnlinePlaying()) {
            if (sentenceAdapter != null) {
                onlinePlaying = false;
                onlinePlayer.reset();
                sentences.get(currentPosition).setOnlineListening(false);
                sentenceAdapter.notifyDataSetChanged();
            }
        }
        if (sentences != null && sentences.size() > 0) {
            if (evaluator == null) {
                evaluator = new XFEvaluate(this);
            }
            EvaluateSentence sentence = sentences.get(currentPosition);
            // Tracks are indexed by the same position as sentences, so the result for page i is
            // stored in track i.
            tracksData = playTrackInfo.getTracks().get(currentPosition);
            // The file name is the MD5 of the user token followed by the sentence id. Recording
            // the same sentence again as the same user overwrites the earlier file.
            String path = "/" + Md5Util.md5(AppConfig.userToken + sentence.getS_id()) + ".mp3";
            String filePath = getExternalCacheDir().getAbsolutePath() + path;
            // The dedicated evaluate_text is preferred, and the displayed text is used when it is
            // empty.
            String text = StringUtils.isEmpty(sentence.getEvaluate_text()) ? sentence.getText() : sentence.getEvaluate_text();
            evaluator.evaluate(text, new File(filePath), new EvaluatorCallback(sentence, tracksData));
            // The path is stored before any result arrives, so a long press can find the file as
            // soon as it exists.
            AudioCache.getInstance().put(sentence.getS_id(), filePath);
            StatisticsReporter.report("dd010039", sentences.get(currentPosition).getS_id(), "", "g_id:" + gId);
        }
    }

    private void bindListeners() {
        recordButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    /**
     * Reads the book, chapter, page, start index, sharing permission and group from the intent.
     * book_info must be present, since contains is called on it. initViews must run before
     * updateShareVisibility and loadGroup so the views exist. loadGroup must run before the timer
     * and playOnlineAt(0), because both read sentences.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        EventBus.getDefault().register(this);
        int currentPage = getIntent().getIntExtra("currentPage", 0);
        chapterId = getIntent().getStringExtra("chapter_id");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");
        index = getIntent().getIntExtra("index", 0);
        page = getIntent().getIntExtra("page", 1);
        fromCpbg = getIntent().getBooleanExtra("isFromCpbg", false);
        canSharePermission = getIntent().getStringExtra("isCanSharePermission");//是否有分享权限
        group = getIntent().getParcelableExtra("groupsBean");
        boolean isEnglish = bookInfo.contains("英语");
        initViews();
        updateShareVisibility();
        bindListeners();
        loadGroup(group);
        // Starts the segment-end watcher before the first playback.
        startProgressTimer();
        // Plays page 0 straight away if its audio is already in the cache. Otherwise
        // AudioDownloadThread calls playOnlineAt(0) once the first download finishes.
        playOnlineAt(0);
        RequestSigner.saveInt(this, "last_position", 0);//保存上次的位置
    }

    /**
     * Runs when the visible page changes. It stops both players, switches the record and share
     * controls between sentence pages and the final placeholder page, then starts reference
     * playback for the new page. All exceptions are caught and printed.
     */
    public void onPageChanged() {
        try {
            // 切换新的句子，停止播放上一句的内容，并播放这句
            if (lastPosition != currentPosition) {
                lastPosition = currentPosition;
                RequestSigner.putInt(this, "last_position", 0);//保存上次的位置
                int size = sentences.size();
                // The listening flags are cleared on the entry at the new currentPosition, not on
                // the page that was left.
                if (isOfflinePlaying()) {
                    offlinePlayer.reset();
                    offlinePlaying = false;
                    sentences.get(currentPosition).setOfflineListening(false);
                }
                if (isOnlinePlaying()) {
                    onlinePlaying = false;
                    onlinePlayer.stop();
                    onlinePlayer.release();
                    onlinePlayer = null;
                    sentences.get(currentPosition).setOnlineListening(false);
                }
                // The last index is the placeholder page added in showGroup. Recording is disabled
                // there and the colored share icon is shown.
                if (currentPosition == size - 1) {//最后一页时
                    shareButton.setImageResource(R.drawable.share);
                    recordButton.setImageResource(R.drawable.tape_3);
                    recordText.setVisibility(View.INVISIBLE);
                    recordButton.setClickable(false);//录音按钮不可点击
                    recordButton.setEnabled(false);
                    recordButton.setCancele(true);
                } else {
                    shareButton.setImageResource(R.drawable.share_black);
                    recordButton.setImageResource(R.drawable.tape_1);
                    recordText.setVisibility(View.VISIBLE);
                    recordButton.setClickable(true);
                    recordButton.setEnabled(true);
                    recordButton.setCancele(false);
                }
                // The new page is marked as listening before playOnlineAt has confirmed its file
                // exists; the prepared listener sets the flag again once playback starts.
                sentences.get(currentPosition).setOnlineListening(true);
                RequestSigner.saveInt(this, "last_position", currentPosition);//保存上次的位置
                // The placeholder page has no file_path, so this call returns at once for it.
                playOnlineAt(currentPosition);
                sentenceAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the sentence's audio in the cache directory by the last segment of its file_path.
     * If the file is there, it prepares the online player and, when ready, starts playback and
     * seeks to startMs. It returns without playing when sentences is empty, the entry or its path
     * is null, or the file has not been downloaded yet.
     */
    public void playOnlineAt(int currentPosition) {
        if (sentences == null || sentences.size() <= 0) {
            return;
        }
        // The parameter hides the currentPosition field, so this method works on the index passed
        // in, which can differ from the page shown.
        if (sentences.get(currentPosition) == null || sentences.get(currentPosition).getFile_path() == null) {
            return;
        }
        Logger2.info(TAG, "onListenOnline: sid==" + (sentences.get(currentPosition).getS_id()) + "...start==" + sentences.get(currentPosition).getStr_date() + "...stop==" + sentences.get(currentPosition).getEnd_date());
        try {
            String file_path = sentences.get(currentPosition).getFile_path();

            // Only the file name is kept, so sentences with the same file name share one cached
            // file. For example, "a/b/unit1.mp3" maps to cacheDir/unit1.mp3.
            String[] split = file_path.split("/");
            String fileName = split[split.length - 1];
            File file = new File(getCacheDir(), fileName);
            if (file.exists()) {
                // Start and end times arrive as seconds strings; a non-numeric value throws and is
                // swallowed by the catch below, leaving playback unstarted.
                startMs = (int) (Double.parseDouble(sentences.get(currentPosition).getStr_date()) * 1000);
                endMs = (int) (Double.parseDouble(sentences.get(currentPosition).getEnd_date()) * 1000);
                playOnlineFile(file);
                // Listeners are attached after playOnlineFile has called prepareAsync; the
                // prepared callback arrives later through the player's event handler.
                onlinePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        onlinePlayer.start();
                        // Playback starts before the seek, so the first moments of the file may be
                        // heard before the jump to startMs.
                        onlinePlayer.seekTo(startMs);
                        onlinePlaying = true;
                        if (sentences != null && sentences.size() > currentPosition) {
                            sentences.get(currentPosition).setOnlineListening(true);
                        }
                        sentenceAdapter.notifyDataSetChanged();

                    }
                });
                // Runs if the file ends before the timer reaches endMs, for example for the last
                // sentence in a file.
                onlinePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onlinePlayer.release();
                        onlinePlayer = null;
                        onlinePlaying = false;
                        if (sentences != null && sentences.size() > currentPosition) {
                            sentences.get(currentPosition).setOnlineListening(false);
                        }
                        sentenceAdapter.notifyDataSetChanged();
                    }
                });
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file in dir except the one named like tempFile, but only when dir holds more
     * than three entries. For example, with five cached copies, four are deleted and only the copy
     * about to be played is kept.
     */
    void deleteOldFiles(File dir, File tempFile) {
        if (dir.listFiles() != null && dir.listFiles().length > 3) {
            for (File file : dir.listFiles()) {
                if (!file.getName().equalsIgnoreCase(tempFile.getName())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 注册事件
     */
    @Subscribe
    public void getPosition(ChangePositionEvent event) {
    }


    /**
     * A permission value of "1" shows the share button and "2" hides it, with no network call. Any
     * other value, including null, asks the server. There, errcode "110" with isInvalid() true
     * shows the button, and every other parsed reply hides it.
     */
    public void updateShareVisibility() {
        if (canSharePermission != null) {
            if (canSharePermission.equals("1")) {
                this.shareButton.setVisibility(View.VISIBLE);//可以分享
                return;
            } else if (canSharePermission.equals("2")) {
                this.shareButton.setVisibility(View.GONE);
                return;

            }
        }
        // Builds a new Retrofit client with Gson conversion on each call; the request method
        // follows AppConfig.usePost.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = retrofitBuilder.build();
        ApiService apiService = retrofit.create(ApiService.class);
        retrofit2.Call<JsonObject> call ;
        if (AppConfig.usePost){
            call= apiService.postSharePermission(AppConfig.sharePermissionUrl);
        }else {
            call= apiService.getSharePermission(AppConfig.sharePermissionUrl);
        }
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response != null) {
                    JsonObject body = response.body();
                    if (body != null) {
                        try {
                            String s = body.toString();
                            Gson gson = new Gson();
                            SharePermissionBean bean = gson.fromJson(s, SharePermissionBean.class);
                            // Only this errcode can make the button visible; every other code
                            // hides it.
                            if ("110".equals(bean.getErrcode())) {
                                if (bean.isInvalid()) {
                                    shareButton.setVisibility(View.VISIBLE);
                                } else {
                                    shareButton.setVisibility(View.GONE);
                                }
                            } else {
                                shareButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // On network failure the button keeps the visibility it already had.
            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Subscribe
    public void changeTitle(ChangeTitleEvent changeTitleEvent) {
        if (changeTitleEvent != null) {
            boolean completed = changeTitleEvent.isCompleted();
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The share button needs a login token and a network connection. It also needs every
        // sentence scored and the placeholder page showing. It then packages the group and track
        // info as JSON with a score description and opens ShareActivity. The back button closes
        // the screen.
        if (v.getId() == R.id.iv_upload_share) {
            if (TextUtils.isEmpty(AppConfig.userToken)) {
                ToastUtil.makeText(this, "登入后才能分享", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }
            // Off the last page the press is ignored silently; on the last page with unscored
            // sentences a statistics event is reported and a toast asks the learner to finish
            // first.
            if (!TrackUtils.isAllScored(sentences) || currentPosition != sentences.size() - 1) {
                //统计
                if (currentPosition == sentences.size() - 1) {
                    StatisticsReporter.report("dd010040", "", "", "g_id:" + gId);
                    ToastUtil.makeText(this, "请评测完再分享", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            try {
                // A different statistics event id is reported depending on whether the screen was
                // opened with isFromCpbg.
                if (!fromCpbg) {
                    StatisticsReporter.report("dd010041", "", "", gId);
                } else {
                    StatisticsReporter.report("dd010014", "", "", gId);
                }

                // A new group holding only the scored sentence list and the group id is
                // serialized, so the shared JSON includes the placeholder sentence too.
                EvaluateGroup groupToShare = new EvaluateGroup();
                groupToShare.setSentences(sentences);
                groupToShare.setG_id(gId);
                String jsonGroup = new Gson().toJson(groupToShare);
                //得到平均分
                int averageScore = computeAverageScore();

                // The description is the book info, the group name, then the rounded average; for
                // example, "...Unit 1 得分82分".
                String str = bookInfo + group.getName() + " 得分" + averageScore + "分";
                String jsonPlayTrackInfo = new Gson().toJson(playTrackInfo);
                UploadSignEvent uploadSignEvent = new UploadSignEvent();
                uploadSignEvent.setSentence(jsonGroup);
                uploadSignEvent.setItem_translate(jsonPlayTrackInfo);
                uploadSignEvent.setDes(str);
                uploadSignEvent.setFromPcbg(fromCpbg);
                openShare(uploadSignEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    // 计算平均分
    private int computeAverageScore() {
        // Averages the score strings of every sentence except the trailing placeholder. Each score
        // is cut to an integer first, and the mean is rounded half up. For example, scores "80",
        // "91.6" and "75" add up to 80+91+75=246, and 246/3+0.5=82.5 gives 82. A list with only
        // the placeholder divides 0 by 0.0, giving NaN, which the int cast turns into 0.
        int totalScore = 0;
        for (int i = 0; i < sentences.size() - 1; i++) {
            EvaluateSentence groupsBean = sentences.get(i);

            // An unscored sentence with a null or non-numeric score throws here; onClick catches
            // it and aborts the share.
            totalScore += (int) Double.parseDouble(groupsBean.getScore());
        }

        // Dividing by size-1 leaves the placeholder page out of the count.
        double d = (double) totalScore * 1.0 / (double) (sentences.size() - 1) + 0.5;
        return (int) d;
    }


    /**
     * Clears the sentence list and reports a close event. For logged-in users it posts the
     * serialized track info for upload. It then releases any playing player, stops the progress
     * timer, and drops pending download-chain messages before unregistering from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is the same instance that the adapters and any still-running download threads
        // hold, so they all see it empty from here on.
        sentences.clear();//清除sentences
        StatisticsReporter.report("dd010036", group.getG_id());
        // Only logged-in users get an upload event; the JSON includes the scores and words written
        // by EvaluatorCallback.
        if (!TextUtils.isEmpty(AppConfig.userToken)) {
            String jsonTracks = new Gson().toJson(playTrackInfo);
            UploadEvaluateDataEvent uploadEvaluateDataEvent = new UploadEvaluateDataEvent();
            uploadEvaluateDataEvent.setEvaluateData(jsonTracks);
            EventBus.getDefault().post(uploadEvaluateDataEvent);//上传评测数据
        }
        // Players that exist but are not playing are not released here.
        if (isOfflinePlaying()) {
            offlinePlayer.reset();
            offlinePlayer.release();
            offlinePlayer = null;
        }
        if (isOnlinePlaying()) {
            onlinePlayer.reset();
            onlinePlayer.release();
            onlinePlayer = null;
        }
        // The task is cancelled before the timer so no further segment checks run after the
        // players are gone.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        // Removing queued messages 3 and 4 stops the download chain from starting new threads
        // after the screen is gone; OkHttp calls already in flight are not cancelled.
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles only request code 10001 from checkRecordPermission and passes other codes to the
     * superclass. A grant is only logged. A denial always shows a toast. When the system will no
     * longer show its own prompt, a dialog also offers to open this app's settings page, and
     * Cancel or dismissing it closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10001) {
            try {
                // An empty result array, as happens when the request is interrupted, throws here
                // and is sent to the superclass by the catch.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.info(TAG, "获取录音权限成功");
                } else {
                    Logger2.info(TAG, "获取录音权限失败");
                    // shouldShowRequestPermissionRationale returns false after a permanent denial,
                    // which is when only the settings page can grant the permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
                        new AlertDialog.Builder(EvaluateActivity.this)
                                .setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                                .show();
                    }
                    ToastUtil.makeText(getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //系统分享
    @Subscribe
    public void share(SystemShareEvent event) {
        // Builds a share image from the share_back drawable merged with a QR code of the group's
        // share URL. It inserts the image into MediaStore and opens a system chooser with an
        // ACTION_SEND intent for it.
        String webShareUrl = ApiConfig.buildShareUrl(gId);

        Bitmap shareBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_back);
        // The QR size scales with the background width in whole steps of 423 pixels. For example,
        // an 846-pixel-wide background gives 2, so the QR code is 196 pixels. A background
        // narrower than 423 pixels gives size 0.
        int height = shareBack.getWidth() / 423;
        Bitmap qrbitmap = BitmapUtils.createQrBitmap(webShareUrl, height * 98);
        Bitmap bitmap = BitmapUtils.mergeBitmap(shareBack, qrbitmap);
        ContentResolver cr = this.getContentResolver();
        // insertImage returns null when the insert fails, and Uri.parse then throws
        // NullPointerException.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr, bitmap, null, null));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "分享"));
    }


    /**
     * Same check as isOnlinePlaying for the recording player: an exception from isPlaying replaces
     * the player with a new idle one and returns false.
     */
    private boolean isOfflinePlaying() {
        boolean playing = false;
        try {
            playing = offlinePlayer != null && offlinePlayer.isPlaying();
        } catch (Exception e) {
            offlinePlayer = null;
            offlinePlayer = new MediaPlayer();
        }
        return playing;
    }

    /**
     * Receives evaluator events for one sentence and its track. When the final result arrives, it
     * writes the score into both and records the segment duration. For English results it also
     * stores per-word data and the low-scoring words. An error sets the score to "0".
     */
    private class EvaluatorCallback implements EvaluatorListener {
        private EvaluateSentence sentence;
        private TracksData trackData;

        public EvaluatorCallback(EvaluateSentence sentence, TracksData trackData) {
            this.sentence = sentence;
            this.trackData = trackData;
        }

        public void onBeginOfSpeech() {
        }

        public void onEndOfSpeech() {
        }

        /**
         * Volume changes move the record button's dialog image, the same as the
         * RecordVolumeListener path.
         */
        public void onVolumeChanged(int volume, byte[] arg1) {
            recordButton.setDialogImage(volume);
        }


        /**
         * Only the final result (islast) is parsed; the adapter is refreshed on every call,
         * including partial ones.
         */
        public void onResult(EvaluatorResult result, boolean islast) {
            if (islast) {
                try {
                    String resultStr = result.getResultString() + "";
                    if (!TextUtils.isEmpty(resultStr)) {
                        XmlResultParser resultParser = new XmlResultParser();
                        Result jsonObject = resultParser.parse(resultStr);
                        if (jsonObject != null) {
                            String language = jsonObject.language;
                            // Word scores are taken only from the first parsed sentence.
                            ArrayList<Word> listWord= jsonObject.sentences.get(0).words;
                            // The parsed total is scaled by 20 and rounded half up by adding 0.5
                            // before truncating. For example, 4.33 gives 87.1, which becomes 87,
                            // and 4.3 gives 86.5, which becomes 86.
                            float score = jsonObject.total_score * 20 + 0.5f;
                            sentence.setScore((int) score + "");
                            trackData.setScore((int) score);
                            ArrayList<Integer> durationList = new ArrayList<>();
                            if (sentence != null) {
                                double end_date = Double.parseDouble(sentence.getEnd_date());
                                double str_date = Double.parseDouble(sentence.getStr_date());
                                // The duration is the segment length in whole seconds, truncated;
                                // for example, end 3.8 minus start 1.2 gives 2.
                                durationList.add((int) (end_date - str_date));
                            }
                            trackData.setDurations(durationList);
                            // Chinese results keep no word data. An unrecognized language leaves
                            // the words unchanged, and a null language throws, which is caught
                            // below.
                            if (language.equals("cn")) {
                                trackData.setWords(null);
                            } else if (language.equals("en")) { //英语评测结果，解析单词得分
                                trackData.setWords(TrackUtils.toTracksWords(listWord));
                                lowScoreWords.clear();
                                lowWordText = "";
                                // The shared list is refilled in place, and the sentence receives
                                // a separate copy so later results do not change its stored words.
                                lowScoreWords.addAll(filterLowWords(listWord));
                                for (int i = 0; i < lowScoreWords.size(); i++) {
                                    lowWordText += lowScoreWords.get(i).content + "-";
                                }
                                sentence.setLowScore(new ArrayList<>(lowScoreWords));
                                sentence.setLowWord(lowWordText);
                            }
                        } else {
                            ToastUtil.makeText(getApplicationContext(), "解析结果为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sentenceAdapter != null) {
                sentenceAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Reports the error code, its description and the sentence's res_id, then resets the score
         * and the low-word text so the card shows a failed attempt.
         */
        public void onError(SpeechError error) {
            SdkDataAction.onXunfeiEvent("" + error.getErrorCode(), error.getErrorDescription(), sentence.getRes_id());
            sentence.setScore("0");
            sentence.setLowWord("");//清空
            if (sentenceAdapter != null) {
                sentenceAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }


    /**
     * Handles one step of the download chain at the current downloadIndex. A sentence without a
     * file path ends the chain. A file already in the cache moves the chain on with message 4.
     * Otherwise AudioDownloader is started, and its success posts message 3 with the resolved
     * path.
     */
    class PrefetchThread extends Thread {
        List<EvaluateSentence> sentences;

        public PrefetchThread(List<EvaluateSentence> sentences) {
            this.sentences = sentences;
        }

        public void run() {
            try {
                // Reaching the placeholder page ends the chain here, since its file_path is null.
                currentFilePath = sentences.get(downloadIndex).getFile_path();
                if (currentFilePath == null || currentFilePath.isEmpty()) {
                    return;
                }
                String file_path = sentences.get(downloadIndex).getFile_path();
                String[] split = file_path.split("/");
                String fileName = split[split.length - 1];
                File evaluateFile = new File(getCacheDir(), fileName);
                if (evaluateFile.exists()) {
                    //不需要重新下载，下一个任务
                    if (downloadIndex < sentences.size() - 1) {
                        Message msg2 = new Message();
                        msg2.what = 4;
                        downloadIndex++;
                        messageHandler.sendMessage(msg2);
                    }
                } else {
                    // Constructing AudioDownloader is enough to start it; a failure ends the chain
                    // quietly, and later sentences are not fetched.
                    new AudioDownloader(EvaluateActivity.this.getApplicationContext(), AppConfig.userToken, currentFilePath) {
                        @Override
                        public void onSuccess(String path) {
                            Message msg3 = new Message();
                            msg3.what = 3;
                            msg3.obj = path.toString();
                            messageHandler.sendMessage(msg3);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {

                        }
                    };
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class AudioDownloadThread extends Thread {
        List<EvaluateSentence> sentences;
        String url;
        String filePath;

        public AudioDownloadThread(List<EvaluateSentence> sentences, String url) {
            this.sentences = sentences;
            this.url = url;
            // The file name to save under is taken from the sentence at downloadIndex when the
            // thread is created, not when it runs.
            Log.i("EvaluateDownload", sentences.size() + "______" + downloadIndex);
            if (sentences != null && sentences.size() > downloadIndex) {
                filePath = sentences.get(downloadIndex).getFile_path();
            }
        }

        @Override
        public void run() {
            // Stops when the index has run past the list, as happens after onDestroy clears it.
            if (sentences.size() <= downloadIndex) {
                return;
            }
            try {
                String currentFilePath = sentences.get(downloadIndex).getFile_path();
                // Consecutive sentences often share one audio file; if this sentence's path equals
                // the previous one, or the file is already cached, it skips ahead without
                // downloading.
                String preFilePath = downloadIndex == 0 ? "" : sentences.get(downloadIndex - 1).getFile_path();
                String[] split = filePath.split("/");
                String fileName = split[split.length - 1];
                File evaluateFile = new File(getCacheDir(), fileName);
                // && binds tighter than ||, so a cached file is skipped even when the previous
                // path is empty.
                if (!TextUtils.isEmpty(preFilePath) && preFilePath.equals(currentFilePath) || evaluateFile.exists()) {
                    Message msg2 = new Message();
                    msg2.what = 4;
                    downloadIndex++;
                    messageHandler.sendMessage(msg2);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Downloads from url, the path delivered with message 3, on OkHttp's own threads; a
            // failure is only logged and ends the chain.
            Request request = new Request.Builder().url(url).build();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Call call = mOkHttpClient.newCall(request);

            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    Logger2.info("DOWNLOAD", "download failed");
                }

                @Override
                public void onResponse(final okhttp3.Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        // The response is saved in the cache directory under the last segment of
                        // the sentence's file_path, which is the name playOnlineAt looks up.
                        String[] split = filePath.split("/");
                        String fileName = split[split.length - 1];
                        sink = Okio.buffer(Okio.sink(new File(getCacheDir(), fileName)));
                        sink.writeAll(response.body().source());
                        sink.close();
                        // Moves on only while a later entry exists, so the chain posts at most one
                        // message for the placeholder index, where PrefetchThread then stops.
                        if (downloadIndex < sentences.size() - 1) {
                            // Page 0 is played once its audio arrives, because the call in
                            // onCreate found no file yet.
                            if (downloadIndex == 0) {
                                playOnlineAt(0);
                                RequestSigner.saveInt(EvaluateActivity.this, "last_position", 0);
                            }
                            Message msg2 = new Message();
                            msg2.what = 4;
                            downloadIndex++;
                            messageHandler.sendMessage(msg2);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sink != null) {
                            sink.close();
                        }
                    }

                }
            });
        }
    }

    /**
     * Sends recorder volume levels to the record button's dialog image; level and message updates
     * are ignored.
     */
    private class RecordVolumeListener implements VolumeCallback {
        private RecordVolumeListener() {
        }

        public void onVolume(int volume) {
            recordButton.setDialogImage(volume);
        }

        public void onLevel(float level) {
        }

        public void onMessage(String message) {
        }
    }
}

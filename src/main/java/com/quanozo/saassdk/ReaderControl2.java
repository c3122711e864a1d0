/*
 * Connects the viewer library's callbacks to the app's IEllaReaderUse callback object, and gives
 * the app a control object for the reader. Almost every viewer callback is re-posted to a
 * main-looper handler, so the app's methods run on the UI thread. The control object is a dynamic
 * proxy: its calls return default values until readerSuccess (state code 0) or restore sets
 * controlReady, and after that they go to an inner delegate that drives the viewer. A
 * read-permission notice of type 11 parses the book's allowed modes, checks the requested
 * bookPlayMode and starts the reader screen. The expected order is init, then setHostActivity and
 * getHudView (which creates the TTS helper), then viewer callbacks; reset clears all session state
 * and pending posts.
 */
package com.quanozo.saassdk;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.utils.PermissionUtils;
import com.quanozo.saassdk.utils.SentenceSplitUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quanozo 阅读器统一控制类
 */

class ReaderControl2 implements BookViewerCallback {

    /**
     * Returns the single shared instance held by the nested EllaReaderControl holder; the private
     * constructor means no other instance can be made outside this class.
     */
    public static ReaderControl2 getInstance() {
        return EllaReaderControl.instance();
    }

    /**
     * Main-looper handler through which nearly every callback reaches readerUse; reset removes
     * everything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the gated proxy, not the raw delegate; this proxy is what readerSuccess passes to
     * onControllerReady.
     */
    private final IEllaReaderControl control;
    private View controlView;
    private Activity hostActivity;
    private IEllaSign mEllaSign;
    private Bundle readerParams;
    private IEllaReaderUse readerUse;
    private String readType;
    private ImageView logoView;

    private EllaTTs tts;

    private int currentPage;
    /**
     * logoShown limits the fade-in to once per session until reset; logoVisible tracks whether the
     * logo is on screen and can still be hidden.
     */
    private boolean logoShown;
    private String bookMode;
    /**
     * Kept sorted ascending because Arrays.binarySearch is used on it; null until a type-11
     * permission notice with a data object arrives.
     */
    private int[] supportedModes;//图书支持模式
    private boolean logoVisible;
    /**
     * Volatile because it is written in the viewer callback isViewerReady and read by the
     * delegate's methods and by callers of isViewerReadyNow.
     */
    private volatile boolean viewerReady;

    /**
     * Gate read by the proxy handler; set true in readerSuccess and restore, false in reset.
     */
    boolean controlReady = false;
    /**
     * Used once to start the reader screen; startReaderView clears it after launching from it.
     */
    private Activity launchActivity;
    private int totalPage;

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    private ReaderControl2() {
        control = createProxy();//创建代理，使应用层只能在阅读器加载后才能控制阅读器
    }

    /**
     * Must run before the reader loads. Null readerUse is rejected. A null ellaSign is accepted,
     * but Chinese subtitles then end in signMissing. The extras are later read for "bookPlayMode",
     * "bookCode" and "linkMode".
     */
    public void init(Activity activity, IEllaReaderUse readerUse, IEllaSign ellaSign, Bundle extras) {
        ReaderUtils.logInfo("EllaReaderControl", "Activity=" + activity + ", ellaReaderUse=" + readerUse);
        if (readerUse == null) {
            throw new IllegalArgumentException("IEllaReaderUse should not be null");
        }
        launchActivity = activity;
        this.readerUse = readerUse;
        this.mEllaSign = ellaSign;
        readerParams = extras;
    }

    /**
     * keyDown, keyUp and motion return false when readerUse is null, that is before init or after
     * reset.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (readerUse != null) {
            return readerUse.onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean keyUp(int keyCode, KeyEvent event) {
        if (readerUse != null) {
            return readerUse.onKeyUp(keyCode, event);
        }
        return false;
    }

    public boolean motion(MotionEvent event) {
        if (readerUse != null) {
            return readerUse.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public void bookPageButtonVisible(boolean visiable) {
        // mediaPlay reports the inverse of this flag to the app.
        handler.post(() -> mediaPlay(visiable));
    }

    /**
     * Ends the viewer directly, without the viewerReady check that the delegate's exit applies.
     */
    public void endViewer() {
        QuanoZoViewer.endBookViewer();
    }

    public String getBookMode() {
        return bookMode;
    }

    public IEllaReaderUse getReaderUse() {
        return readerUse;
    }

    public Bundle getReaderParams() {
        return readerParams;
    }

    /**
     * 获取图书界面显示
     */
    @Override
    public View getHudView(ViewGroup mainView) {
        // Returns null and adds nothing until both setHostActivity and init have run. Views are
        // added in order: control view, logo, hidden loading view; later children of a ViewGroup
        // draw on top by default.
        if (hostActivity == null || readerUse == null) {
            return null;
        }
        ReaderUtils.logInfo("EllaReaderControl", "mEllaReaderUser=" + readerUse);
        View view = readerUse.genControlView(hostActivity);
        if (view != null) {
            mainView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.controlView = view;
        }

        // Logo is 135x37 dp, placed at the end edge with margins supplied by readerUse, and starts
        // invisible; handleLogoState fades it in on page 1.
        logoView = new ImageView(mainView.getContext());
        logoView.setImageResource(R.mipmap.ella_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ReaderUtils.dpToPx(135.0F), ReaderUtils.dpToPx(37.0F));
        mLayoutParams.gravity = Gravity.END;
        mLayoutParams.rightMargin = ReaderUtils.dpToPx(readerUse.logoRightMargin());
        mLayoutParams.topMargin = ReaderUtils.dpToPx(readerUse.logoTopMargin());
        mainView.addView(logoView, mLayoutParams);
        logoView.setVisibility(View.INVISIBLE);
        View mLoadingView = readerUse.genLoadingView(hostActivity);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mainView.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // tts is only created here, so getHudView must run before the subtitle and deacon
        // callbacks that call tts.
        tts = new EllaTTs(readerUse.getSubtitleDeaconConfig());
        // May be null when genControlView returned null, even though the logo and loading view
        // were still added.
        return controlView;
    }

    /**
     * Goes through the proxy, so it returns 0 until controlReady is true.
     */
    public int getReadMode() {
        return control.getReadMode();
    }

    public String getReadType() {
        return readType;
    }

    @Override
    public void isViewerReady(boolean imagesinit) {//阅读器视口准备就绪的回调
        // Stored before posting, so delegate checks see the new value at once, while
        // readerUse.onViewerReady runs later on the main thread.
        viewerReady = imagesinit;
        ReaderUtils.logDebug("EllaReaderControl", "isHandlerReady:" + viewerReady);
        handler.post(() -> viewerReady(imagesinit));//暴露isViewerReady给应用层
        // Progress is pushed only when the viewer is ready and the page differs from the last one
        // reported. totalPage is fetched once and kept until reset sets it to 0. For example,
        // after reset currentPage is 0, so a ready callback on page 1 sends
        // onProgressChanged(bookCode, 1, total).
        if (viewerReady && currentPage != QuanoZoViewer.getCurrentPage()) {
            currentPage = QuanoZoViewer.getCurrentPage();
            if (totalPage == 0) {
                totalPage = QuanoZoViewer.getBookPages();
            }
            handler.post(this::notifyProgress);//暴露pageChanged给应用层
        }
    }

    public boolean isViewerReadyNow() {
        return viewerReady;
    }

    @Override
    public void onAutoPageDown(int pageIndex) {//图书自动翻页时调用暴露onAutoPageDown
        ReaderUtils.logInfo("EllaReaderControl", "pageIndex=" + pageIndex);
        // readerUse.onAutoPageDown runs 500 ms later, unless reset removes the post first.
        handler.postDelayed(() -> autoPageDown(pageIndex), 500);
    }

    /**
     * 下载书籍完成时的回调
     */
    @Override
    public void onBookDownloadFinish() {
        ReaderUtils.logInfo("EllaReaderControl", "onBookDownloadFinish");
    }

    /**
     * 下载书籍进度的回调
     *
     * @param downloadProgress 进度
     */
    @Override
    public void onBookDownloadProgress(float downloadProgress) {
        ReaderUtils.logInfo("EllaReaderControl", "onBookDownloadProgress");
    }

    @Override
    public void onBookEnd() {
        // Only play mode 1 reports book end, after a 500 ms delay; in other modes the callback
        // does nothing.
        if (QuanoZoViewer.getBookPlayMode() == 1) {
            handler.postDelayed(this::notifyBookEnd, 500);

        }
    }

    @Override
    public void onClassModeEnd() {
        ReaderUtils.logInfo("EllaReaderControl", "onClassModeEnd");
        // classModeEnd also advances one page unless the viewer is on its last page.
        handler.post(this::classModeEnd);
    }

    @Override
    public void onClassModeResult(String[] results) {
        ReaderUtils.logInfo("EllaReaderControl", Arrays.toString(results));
        handler.post(() -> classModeResults(results));
    }

    @Override
    public void onControllDeaconPlay() {
        ReaderUtils.logInfo("EllaReaderControl", "onControlDeaconPlay");
        // Stops any TTS speech in progress; relies on tts having been created by getHudView.
        tts.stopSpeaking();
    }

    /**
     * 书籍内存溢出时的回调
     */
    @Override
    public void onMemoryOverflow() {
        ReaderUtils.logInfo("EllaReaderControl", "onMemoryOverflow");
    }

    @Override
    public void onPageEnd(int p0) {
        // The page number reaches readerUse.onPageEnd unchanged, on the main thread.
        handler.post(() -> pageEnd(p0));
        ReaderUtils.logInfo("EllaReaderControl", "onPageEnd");
    }


    /**
     * 页面状态通知，暂不处理
     */
    @Override
    public void onPageStateNotice(int nPageIndex, int nPlayState) {
        ReaderUtils.logInfo("EllaReaderControl", "onPageStateNotice");
    }

    @Override
    public void onPlaySubtitle(String text, int index) {
        // Text and index are passed unchanged to readerUse.onPlaySubtitle on the main thread.
        handler.post(() -> playSubtitle(text, index));
    }

    @Override
    public void onStateCodeNotice(int stateCode) {//阅读器状态码
        ReaderUtils.logInfo("EllaReaderControl", "onStateCodeNotice=" + stateCode);
        // Code 0 runs readerSuccess, which opens the control proxy. Codes 11 and 12 report loading
        // start and success, and 13 calls onTryEnd. Codes 3, 6 and 7 become errors 10410, 1044 and
        // 1045 and reset the reader. Other codes are only logged.
        switch (stateCode) {
            case 0:
                handler.post(this::readerSuccess);
                break;
            case 3:
                postError(10410, "书籍解析内容为空", true);
                break;
            case 6:
                postError(1044, "书籍解压失败", true);
                break;
            case 7:
                postError(1045, "书籍md5校验失败", true);
                break;
            case 11:
                handler.post(this::loadingBook);
                break;
            case 12:
                handler.post(this::loadingSuccess);
                break;
            case 13:
                handler.post(this::tryEnd);
                break;
        }
    }

    @Override
    public void onSubtitleDeacon(String text) {//字幕暴露
        ReaderUtils.logInfo("EllaReaderControl", text);
        // Speaks only non-empty text while a host activity is attached; after reset hostActivity
        // is null and nothing is spoken.
        if (!TextUtils.isEmpty(text) && hostActivity != null) {
            tts.speak(text);
        }

    }

    /**
     * 字幕分段的回调
     *
     * @param segments 分段对象
     * @param nWordID  字ID
     */
    @Override
    public void onSubtitleSegment(Object[] segments, String nWordID) {
        handler.post(() -> subtitleSegment(segments, nWordID));
    }

    @Override
    public void onSubtitleSelect(Object[] words) {
        // onSubtitleStart is posted first. handleSentences then stops tts and parses on the
        // callback's own thread, and posts its results separately.
        handler.post(this::subtitleStart);
        ReaderUtils.logInfo("EllaReaderControl", Arrays.toString(words));
        handleSentences(SentenceSplitUtils.parseSelect(words));
    }

    @Override
    public void onSubtitleSplit(int segmentId, int sentenceId, Object[] words, String soundFile) {
        // Same flow as onSubtitleSelect, with words parsed by parseSplit; segmentId, sentenceId
        // and soundFile are only logged.
        handler.post(this::subtitleStartSplit);
        ReaderUtils.logInfo("EllaReaderControl", "segmentID=" + segmentId + " sentenceID=" + sentenceId + " " + Arrays.toString(words) + " soundFile=" + soundFile);
        handleSentences(SentenceSplitUtils.parseSplit(words));
    }

    @Override
    public void onTipsEnable(boolean enable) {
        handler.post(() -> tipsEnable(enable));
        ReaderUtils.logInfo("EllaReaderControl", "onTipsEnable");
    }

    @Override
    public void onTipsShow(boolean tipon) {
        handler.post(() -> tipsShow(tipon));
        ReaderUtils.logInfo("EllaReaderControl", "onTipsShow");
    }

    @Override
    public void onViewerNotice(int mode) {
        // Mode 0 reports load completion with the control view. Modes 5 and 6 release and request
        // audio focus through the application context. All other modes are ignored.
        switch (mode) {

            case 0:
                ReaderUtils.logInfo("EllaReaderControl", "onViewerNotice success, start checkNetwork");
                handler.post(this::checkNetwork);
                break;
            case 5:
                if (hostActivity != null) {
                    abandonAudio(hostActivity.getApplicationContext());
                }
                break;
            case 6:
                if (hostActivity != null) {
                    requestAudio(hostActivity.getApplicationContext());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 阅读权限回调
     *
     * @param type 通知类型
     * @param p1   服务返回数据
     */
    @Override
    public void onViewerReadPermissionNotice(int type, String p1) {
        ReaderUtils.logInfo("EllaReaderControl", "onViewerReadPermissionNotice type=" + type + ", p1=" + p1);
        // Cleared first, so every notice type ends the pending request state in the API.
        EllaReaderApi.getInstance().setRequesting(false);
        // Only type 11 carries the server JSON; every other type is treated as an error whose
        // message is p1.
        if (type == 11) {
            try {
                JSONObject optJSONObject = new JSONObject(p1).optJSONObject("data");
                if (optJSONObject != null) {
                    // Modes are matched by substring, so one string can enable several: BOOK_PLAY
                    // 0, BOOK_READ 1, BOOK_SELF_STUDY 4, BOOK_CLASS 5, BOOK_PARENTING 3. For
                    // example, "BOOK_PLAY,BOOK_CLASS" gives supportedModes [0, 5].
                    bookMode = optJSONObject.optString("bookMode", "");
                    List<Integer> modeList = new ArrayList<>();
                    if (bookMode.contains("BOOK_PLAY")) {
                        modeList.add(0);
                    }
                    if (bookMode.contains("BOOK_READ")) {
                        modeList.add(1);
                    }
                    if (bookMode.contains("BOOK_SELF_STUDY")) {
                        modeList.add(4);
                    }
                    if (bookMode.contains("BOOK_CLASS")) {
                        modeList.add(5);
                    }
                    if (bookMode.contains("BOOK_PARENTING")) {
                        modeList.add(3);
                    }
                    supportedModes = new int[modeList.size()];
                    for (int i = 0; i < modeList.size(); i++) {
                        supportedModes[i] = modeList.get(i);
                    }
                    // Sorting is required by the binary searches here and in setReadMode. A
                    // missing "bookPlayMode" reads as 0. With [0, 5] and a requested mode of 1,
                    // binarySearch returns a negative index, so error 10411 is posted and the
                    // reader is reset without starting.
                    Arrays.sort(supportedModes);
                    int readMode = readerParams.getInt("bookPlayMode");
                    int index = Arrays.binarySearch(supportedModes, readMode);
                    if (index < 0) {
                        postError(10411, "暂不支持此阅读模式", true);
                        return;
                    }
                }
                // Also reached when "data" is absent. In that case supportedModes keeps its
                // previous value and startReaderView receives null, so readType becomes "".
                handler.post(() -> startReaderView(optJSONObject));
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON yields error 1046 carrying the raw p1; the reader is reset only
                // if no GL view exists yet, so an open reader screen stays up.
                postError(1046, "图书数据错误:data=" + p1, !QuanoZoViewer.isGLViewExist());
            }
        } else {
            handler.post(() -> handleViewerError(p1));
        }

    }

    /**
     * The app is told before reset clears readerUse; tts is released afterwards, and the next
     * getHudView replaces it.
     */
    public void exit() {
        if (readerUse != null) {
            readerUse.onExit();
        }
        reset();
        if (tts != null) {
            tts.release();
        }
    }

    public void pause() {
        if (readerUse != null) {
            readerUse.onPause();
        }
    }

    /**
     * On page 1 with no mode change, the logo fades in once and a hide is scheduled 5 s later. On
     * any other page, or after any mode change, a visible logo is hidden. logoShown stops the
     * fade-in from repeating on a return to page 1.
     */
    private void handleLogoState(int page, boolean modeChanged) {
        if (!modeChanged && page == 1) {
            if (!logoShown) {
                logoShown = true;
                logoVisible = true;
                logoView.setVisibility(View.VISIBLE);
                logoView.setAlpha(0f);
                logoView.animate()
                        .alpha(1f)
                        .start();
                handler.postDelayed(this::hideLogoIfVisible, 5000);
            }
        } else if (logoVisible) {
            hideLogo();
        }
    }

    private void hideLogo() {
        logoVisible = false;
        // logoVisible is cleared before the fade, so the delayed hideLogoIfVisible does nothing.
        // The null check in onAnimationEnd covers reset clearing logoView while the fade runs.
        logoView.animate()
                .alpha(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (logoView != null) {
                            logoView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Target of the 5-second delayed post; it does nothing if a page or mode change has already
     * hidden the logo.
     */
    private void hideLogoIfVisible() {
        if (logoVisible) {
            hideLogo();
        }

    }

    /**
     * Sends "bookCode" from the extras with the cached page counts, then updates the logo for the
     * new page as a non-mode change.
     */
    private void notifyProgress() {//更改阅读器阅读进度
        if (readerUse != null) {
            readerUse.onProgressChanged(readerParams.getString("bookCode"), currentPage, totalPage);
            handleLogoState(currentPage, false);
        }


    }

    private void notifyBookEnd() {
        if (readerUse != null) {
            readerUse.onBookEnd();
        }
    }

    /**
     * Rebuilds state from EllaReaderActivity.SaveInstance after the activity is recreated. The
     * order matters: isViewerReady(true) sets viewerReady and may post progress, then controlReady
     * opens the proxy. After that, resume and setReadMode pass through the proxy and reach the
     * delegate instead of returning defaults.
     */
    public void restore() {//恢复事件
        readerUse = EllaReaderActivity.SaveInstance.readerUse;
        readType = EllaReaderActivity.SaveInstance.readType;
        bookMode = EllaReaderActivity.SaveInstance.bookMode;
        readerParams = EllaReaderActivity.SaveInstance.readerParams;
        isViewerReady(true);
        controlReady = true;
        control.resume();
        control.setReadMode(EllaReaderActivity.SaveInstance.readMode);
    }

    /**
     * After the app is notified, the viewer moves one page forward unless the current page equals
     * the total page count.
     */
    private void classModeEnd() {
        if (readerUse != null) {
            readerUse.onClassModeEnd();
            if (QuanoZoViewer.getCurrentPage() != QuanoZoViewer.getBookPages()) {
                QuanoZoViewer.pageDown();
            }

        }
    }

    /**
     * controlReady is set just before onControllerReady, so the proxy handed over already forwards
     * calls inside that callback.
     */
    private void readerSuccess() {
        if (readerUse != null) {
            readerUse.onReaderSuccess();
            controlReady = true;//最后才开放控制权限
            readerUse.onControllerReady(control);
        }
    }

    private void loadingSuccess() {
        if (readerUse != null) {
            readerUse.loadingSuccess();
        }
    }

    private void loadingBook() {
        if (readerUse != null) {
            readerUse.loadingBook();
        }
    }

    private void tryEnd() {
        if (readerUse != null) {
            readerUse.onTryEnd();
        }
    }

    private void subtitleStart() {
        if (readerUse != null) {
            readerUse.onSubtitleStart();
        }
    }

    private void subtitleStartSplit() {
        if (readerUse != null) {
            readerUse.onSubtitleStart();
        }
    }

    /**
     * Tells the app loading is complete by passing the control view from getHudView, which may be
     * null.
     */
    private void checkNetwork() {
        if (readerUse != null) {
            readerUse.onLoadComplete(controlView);
        }
    }

    private void signMissing() {
        if (readerUse != null) {
            readerUse.onSubtitleErr("mEllaSign is null,please implements and init");
        }
    }

    /**
     * Stops speech first. If any sentence is Chinese, the whole batch goes to the server to be
     * split into words; otherwise the parsed sentences go straight to the app.
     */
    private void handleSentences(List<Sentence> sentences) {

        tts.stopSpeaking();
        //先看是不是中文，只有中文需要做网络拼接请求
        boolean isChinese = false;//是否带有中文
        for (Sentence sentence : sentences) {
            ReaderUtils.logInfo("EllaReaderControl", sentence.toString());
            if (sentence.isChineseSentence()) {
                isChinese = true;
                break;
            }
        }

        if (isChinese) {
            Context context = hostActivity;
            if (mEllaSign == null || context == null) {
                handler.post(this::signMissing);
                return;
            }
            // Each sentence's words are joined and followed by "#"; for example [a,b] and [c] give
            // "ab#c#". The response uses the same "#" markers to mark sentence ends.
            StringBuilder text = new StringBuilder();
            for (Sentence sentence : sentences) {
                for (String word : sentence.wordList) {
                    text.append(word);
                }
                text.append("#");
            }

            // A sign is fetched on each call for the current "bookCode"; the word request is only
            // made once the sign arrives.
            mEllaSign.getSign(readerParams.getString("bookCode"), new IEllaSign.SignCallBack() {
                @Override
                public void onGetSign(String signValue) {
                    // "linkMode" reads as 0 when it is absent from the extras.
                    EllaNet.requestWords(context,
                            readerParams.getInt("linkMode"),
                            signValue,
                            text.toString(),
                            new ICallback() {
                                @Override
                                public void onResult(JSONObject result) {
                                    JSONArray dataJsonArray = result.optJSONArray("data");
                                    if (dataJsonArray == null) {
                                        handler.post(ReaderControl2.this::reportNoData);
                                        return;
                                    }
                                    List<Sentence> sentences = new ArrayList<>();
                                    List<String> wordList = new ArrayList<>();
                                    Sentence sentence1 = new Sentence();
                                    // Rebuilds sentences from a flat array where each "#" closes
                                    // the current sentence. Words after the last "#" are not
                                    // added; for example ["a","b","#","c"] gives one sentence
                                    // [a,b].
                                    for (int i = 0, size1 = dataJsonArray.length(); i < size1; i++) {
                                        String value = dataJsonArray.optString(i);
                                        if (!"#".equals(value)) {
                                            wordList.add(dataJsonArray.optString(i));
                                        } else {
                                            sentence1.wordList = wordList;
                                            sentences.add(sentence1);
                                            wordList = new ArrayList<>();
                                            sentence1 = new Sentence();
                                        }
                                    }
                                    handler.post(() -> deliverSentences(sentences));
                                }

                                @Override
                                public void onError(String errCode, String msg) {
                                    handler.post(() -> reportResponseError(msg));
                                }
                            });
                }

                @Override
                public void onErr(String errMsg) {
                    handler.post(() -> reportSignError(errMsg));
                }
            });
        } else {
            // Non-Chinese sentences skip the sign and network steps entirely.
            handler.post(() -> subtitleSentences(sentences));
        }
    }

    private void subtitleSentences(List<Sentence> sentences) {
        if (readerUse != null) {
            readerUse.onSubtitleSentence(sentences);
        }
    }

    /**
     * Returns an IEllaReaderControl proxy that forwards each call to one delegate once
     * controlReady is true. Until then it returns a zero, false or null matching the method's
     * return type.
     */
    public <T> T createProxy() {
        return (T) Proxy.newProxyInstance(IEllaReaderControl.class.getClassLoader(), new Class[]{IEllaReaderControl.class},
                new InvocationHandler() {
                    // Created once, when the handler is built in the constructor; every forwarded
                    // call uses this same delegate.
                    final IEllaReaderControl controlRef = ReaderControl2.this.delegateOf();

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws IllegalAccessException, InvocationTargetException {
                        String name = method.getName();
                        ReaderUtils.logInfo("EllaReaderControlProxy", "control method[" + name + "] call");
                        // These three Object methods reach the delegate whatever controlReady is,
                        // so the proxy's identity and text are available from the start.
                        if (name.equals("toString") || name.equals("equals") || name.equals("hashCode")) {
                            return method.invoke(controlRef, args);
                        }
                        if (!controlReady) {
                            return defaultValueFor(method);
                        }
                        Object r = method.invoke(controlRef, args);
                        ReaderUtils.logInfo("EllaReaderControlProxy", "result=" + r);
                        return r;
                    }
                });
    }

    /**
     * For a primitive return type, a proxy handler must return a boxed value of exactly that type,
     * because returning null makes the proxy call throw. Types not listed, int and also void
     * (whose isPrimitive is true), get Integer 0, and a void method's return value is ignored.
     */
    private Object defaultValueFor(Method method) {
        Class returnType = method.getReturnType();
        if (returnType.isPrimitive()) {
            if (boolean.class == returnType) {
                return false;
            } else if (byte.class == returnType) {
                return (byte) 0;
            } else if (short.class == returnType) {
                return (short) 0;
            } else if (long.class == returnType) {
                return (long) 0;
            } else if (float.class == returnType) {
                return (float) 0;
            } else if (double.class == returnType) {
                return (double) 0;
            } else if (char.class == returnType) {
                return (char) 0;
            } else {
                return 0;
            }
        }
        return null;
    }

    /**
     * EllaReaderActivity is started only when no GL view exists yet, so a notice while the reader
     * is open only calls onSuccess again. The fallback launch uses the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void startReaderView(JSONObject dataJson) {
        if (readerUse != null) {
            if (!QuanoZoViewer.isGLViewExist()) {
                //启动
                if (launchActivity != null) {
                    Intent intent = new Intent(launchActivity, EllaReaderActivity.class);
                    if (launchActivity instanceof Activity) {
                        launchActivity.startActivity(intent);
                        launchActivity.overridePendingTransition(0, 0);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchActivity.startActivity(intent);
                    }
                    // Cleared so a later notice cannot launch a second screen from the same
                    // activity.
                    launchActivity = null;
                } else {
                    ReaderUtils.logError("Reader", "activity is null");
                    Intent intent = new Intent(SaasApp.getAppContext(), EllaReaderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SaasApp.getAppContext().startActivity(intent);
                }
            }
            readerUse.onSuccess();
            readType = dataJson != null ? dataJson.optString("readType") : "";//获取阅读类型

        } else {
            // Without readerUse the activity state is reset and nothing is started.
            ReaderUtils.resetActivity();
            Log.e("EllaReaderControl", "IEllaReaderUse should not be null");
            ReaderUtils.logError("EllaReaderControl", "IEllaReaderUse should not be null");
        }
    }

    /**
     * A JSON-looking message is replaced by ReaderUtils.parseMessage's text when that text is
     * non-empty. The code is 1041 only when the raw p1 equals "联网超时"; otherwise it is 1040. The
     * reader is reset only if no GL view exists.
     */
    private void handleViewerError(String p1) {
        String errMsg = p1;
        String parsed;
        if (errMsg != null && errMsg.startsWith("{") && !TextUtils.isEmpty(parsed = ReaderUtils.parseMessage(errMsg))) {
            errMsg = parsed;
        }
        postError(TextUtils.equals("联网超时", p1) ? 1041 : 1040, errMsg, !QuanoZoViewer.isGLViewExist());
    }


    /**
     * Delivers the sentences rebuilt from the server response to readerUse.onSubtitleSentence.
     */
    private void deliverSentences(List<Sentence> sentences) {
        if (readerUse != null) {
            readerUse.onSubtitleSentence(sentences);
        }
    }

    /**
     * The three report methods below each send onSubtitleErr with their own fixed prefix, so the
     * app can tell which step of the subtitle request failed.
     */
    private void reportResponseError(String p0) {
        if (readerUse != null) {
            readerUse.onSubtitleErr("response err,msg=" + p0);
        }
    }

    private void reportNoData() {
        if (readerUse != null) {
            readerUse.onSubtitleErr("server err,data is null");
        }
    }

    private void reportSignError(String p0) {
        if (readerUse != null) {
            readerUse.onSubtitleErr("get sign err msg=" + p0);
        }
    }

    /**
     * Creates a new delegate on each call; only the proxy handler calls it, once.
     */
    private IEllaReaderControl delegateOf() {
        return new EllaReaderDelegate();
    }

    private void pageEnd(int p0) {
        if (readerUse != null) {
            readerUse.onPageEnd(p0);
        }
    }

    private void autoPageDown(int p0) {
        if (readerUse != null) {
            readerUse.onAutoPageDown(p0);
        }
    }

    /**
     * p0 is the error code, p1 the message, and p2 whether to reset the activity and this
     * controller after reporting; onError always runs on the main thread.
     */
    private void postError(final int p0, final String p1, final boolean p2) {
        handler.post(() -> notifyError(p0, p1, p2));
    }

    private void notifyError(int p0, String p1, boolean p2) {
        if (readerUse != null) {
            readerUse.onError(p0, p1);
        }
        // Reset comes after onError, so the app hears the error while readerUse is still set.
        // Reset then removes every post still pending on the handler.
        if (p2) {
            ReaderUtils.resetActivity();
            reset();
        }
    }

    private void playSubtitle(String p0, int p1) {
        if (readerUse != null) {
            readerUse.onPlaySubtitle(p0, p1);
        }
    }

    private void tipsEnable(boolean enabled) {
        if (readerUse != null) {
            readerUse.onTipsEnable(enabled);
        }
    }

    private void tipsShow(boolean shown) {
        if (readerUse != null) {
            readerUse.onTipsShow(shown);
        }
    }

    /**
     * Inverted: a visible page button (true) reaches the app as onMediaPlay(false).
     */
    private void mediaPlay(boolean play) {
        if (readerUse != null) {
            readerUse.onMediaPlay(!play);
        }
    }

    private void subtitleSegment(Object[] segments, String nWordID) {
        if (readerUse != null) {
            readerUse.onSubtitleSegment(segments, nWordID);
        }
    }

    private void viewerReady(boolean imagesinit) {
        if (readerUse != null) {
            readerUse.onViewerReady(imagesinit);
        }
    }

    /**
     * Each JSON string becomes a QuestResult, with missing keys read as 0 or "". A single
     * malformed entry makes the whole report one empty array. Null or empty input also gives an
     * empty array.
     */
    private void classModeResults(String[] resultJsons) {
        if (readerUse != null) {
            if (resultJsons == null || resultJsons.length == 0) {
                readerUse.onClassModeResult(new QuestResult[0]);
            } else {
                int index;
                QuestResult[] quests = new QuestResult[resultJsons.length];
                for (index = 0; index < quests.length; index++) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJsons[index]);
                        QuestResult result = new QuestResult();
                        result.setPageId(jsonObject.optInt("pageid"));
                        result.setQuestionId(jsonObject.optInt("questionid"));
                        result.setResult(jsonObject.optString("result"));
                        result.setTimeOutNumber(jsonObject.optInt("timeoutnumber"));
                        result.setWrongNumber(jsonObject.optInt("wrongnumber"));
                        quests[index] = result;
                    } catch (JSONException e) {
                        readerUse.onClassModeResult(new QuestResult[0]);
                        e.printStackTrace();
                        return;
                    }
                }
                readerUse.onClassModeResult(quests);
            }
        }
    }

    private void abandonAudio(Context context) {
        if (context == null) {
            return;
        }
        // Focus is released and requested with a null listener, using the stream-type AudioManager
        // calls.
        AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        systemService.abandonAudioFocus(null);
    }

    private void requestAudio(Context context) {
        if (context == null) {
            return;
        }
        AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The focus result is only logged; playback does not depend on it here.
        int result = systemService.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        ReaderUtils.logInfo("EllaReaderControl", "reader audio focus result is " + result);
    }

    public void resume() {
        if (readerUse != null) {
            readerUse.onResume();
        }
    }

    public void start() {
        if (readerUse != null) {
            readerUse.onStart();
        }
    }

    public void stop() {
        if (readerUse != null) {
            readerUse.onStop();
        }
    }

    /**
     * Clears all session state and cancels every handler post queued before this call, so a new
     * session starts with no stale callbacks. tts is not cleared here. The singleton survives, so
     * init and setHostActivity must run again before reuse.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        controlView = null;
        logoShown = false;
        logoVisible = false;
        logoView = null;
        readerParams = null;
        hostActivity = null;
        launchActivity = null;
        readerUse = null;
        totalPage = 0;
        currentPage = 0;
        viewerReady = false;
        supportedModes = null;
        readType = null;
        controlReady = false;
        mEllaSign = null;
        EllaReaderApi.getInstance().onCleanup();
    }

    public static class EllaReaderControl {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static final ReaderControl2 instance = new ReaderControl2();

        private EllaReaderControl() {
        }

        public static ReaderControl2 instance() {
            return instance;
        }
    }

    /**
     * 不做控制权代理
     */
    public class EllaReaderDelegate implements IEllaReaderControl {

        /**
         * Inner class, so its methods read the outer viewerReady, supportedModes, readerUse and
         * hostActivity directly; only the outer class can construct it.
         */
        private EllaReaderDelegate() {
        }

        /**
         * pause, gotoPage, nextPage, lastPage and exit do nothing (returning false where they have
         * a result) until the viewer is ready; resume and the getters have no such check.
         */
        @Override
        public boolean pause() {
            if (!viewerReady) {
                return false;
            }

            QuanoZoViewer.pause();
            return true;
        }

        @Override
        public boolean resume() {
            QuanoZoViewer.resume();

            return true;
        }

        /**
         * Returns false if the viewer is not ready, after reset, before modes are known, or for a
         * mode not in supportedModes. Returns true if the mode is already active or the switch was
         * accepted. For mode 5, true only means the RECORD_AUDIO request was started; the mode
         * changes in onGranted. For example, with [0,1,5], asking for 4 returns false.
         */
        @Override
        public boolean setReadMode(int readMode) {
            if (!viewerReady) {
                return false;
            }
            if (QuanoZoViewer.getBookPlayMode() == readMode) {
                return true;
            }
            if (readerUse == null || supportedModes == null || Arrays.binarySearch(supportedModes, readMode) < 0) {
                return false;
            }
            if (readMode == 5) {
                PermissionUtils.permission("android.permission.RECORD_AUDIO")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                QuanoZoViewer.setBookPlayMode((byte) readMode);
                                handler.post(() -> notifyReaderModeChanged(readMode));
                                // Passing modeChanged as true hides a visible logo after a mode
                                // switch.
                                handleLogoState(currentPage, true);
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                ReaderUtils.logError("EllaReaderControl", "get permission \"android.permission.RECORD_AUDIO\" fail");
                            }
                        }).request();
            } else {
                QuanoZoViewer.setBookPlayMode((byte) readMode);
                handler.post(() -> notifyReaderModeChanged(readMode));
                handleLogoState(currentPage, true);
            }
            return true;
        }

        private void notifyReaderModeChanged(int readMode) {
            if (readerUse != null) {
                readerUse.onReaderModeChanged(readMode);
            }
        }

        @Override
        public int getReadMode() {
            return QuanoZoViewer.getBookPlayMode();
        }

        @Override
        public void setVolume(int volume) {
            ReaderUtils.logInfo("EllaReaderControl", "volume=" + volume);
            QuanoZoViewer.setVolume(volume);
        }

        @Override
        public int getCurrentPage() {
            return QuanoZoViewer.getCurrentPage();
        }

        @Override
        public void gotoPage(int pageIndex) {
            if (!viewerReady) {
                return;
            }
            QuanoZoViewer.gotoPage(pageIndex);
        }

        @Override
        public boolean nextPage() {
            if (!viewerReady) {
                return false;
            }
            QuanoZoViewer.pageDown();
            return true;
        }

        @Override
        public boolean lastPage() {
            if (!viewerReady) {
                return false;
            }
            QuanoZoViewer.pageUp();
            return true;
        }

        @Override
        public void exit() {
            if (!viewerReady) {
                return;
            }
            endViewer();
        }

        @Override
        public String toString() {
            return "EllaReaderDelegate";
        }

        @Override
        public boolean isRenderFinish() {
            return viewerReady;
        }

        @Override
        public int getTotalPage() {
            return QuanoZoViewer.getBookPages();
        }

        @Override
        public Map<Integer, Boolean> getExercisePages() {
            return QuanoZoViewer.getExercisePages();
        }

        @Override
        public Map<Integer, Integer> getQuestionQuantity() {
            return QuanoZoViewer.getQuestionQuantity();
        }

        @Override
        public void restartCurrentPage() {
            ReaderUtils.logInfo("EllaReaderControl", "restartCurrentPage");
            QuanoZoViewer.restartCurrentPage();

        }

        @Override
        public int[] getSupportedReadMode() {
            if (supportedModes == null) {
                return new int[0];
            }
            // Returns a copy, so callers cannot reorder the sorted array that binarySearch depends
            // on; the result is empty before modes are known.
            return Arrays.copyOf(supportedModes, supportedModes.length);
        }

        @Override
        public Map<Integer, String> getPageTypes() {
            return QuanoZoViewer.getPageTypes();
        }

        @Override
        public boolean isInLastPage() {
            return QuanoZoViewer.isLastPage();
        }

        /**
         * The activity set through setHostActivity, or null after reset.
         */
        @Override
        public Activity getReaderActivity() {
            return hostActivity;
        }
    }
}

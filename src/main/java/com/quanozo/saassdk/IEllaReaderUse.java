package com.quanozo.saassdk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Callbacks from the Ella reader to the host app.
 */
public interface IEllaReaderUse {

    /**
     * Source-only marker for the ELLA_READ_MODE_* ints. The defined modes are 0, 1, 3, 4 and 5;
     * there is no 2. Error codes run 1040 to 1049 and then continue as 10410 and 10411, so their
     * numeric order is not their sequence.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EllaReadMode {
    }

    /**
     * Reading mode manual
     */

    int ELLA_READ_MODE_MANUAL = 0;

    /**
     * Reading mode auto
     */

    int ELLA_READ_MODE_AUTO = 1;

    /**
     * Reading mode education
     */

    int ELLA_READ_MODE_EDUCATION = 3;

    /**
     * Reading mode learn
     */

    int ELLA_READ_MODE_LEARN = 4;

    /**
     * Reading mode class
     */

    int ELLA_READ_MODE_CLASS = 5;

    /**
     * general error.
     */
    int ELLA_ERROR_OTHER = 1042;

    /**
     * no permission to start viewer.
     */
    int ELLA_ERROR_NO_PERMISSION = 1040;

    /**
     * not connect to internet.
     */
    int ELLA_ERROR_NETWORK_ERROR = 1041;

    /**
     * the book is not download, please download first.
     */
    int ELLA_ERROR_NOT_DOWNLOAD = 1043;

    /**
     * decompression error.
     */
    int ELLA_ERROR_DECOMPRESS = 1044;

    /**
     * invalid md5 value.
     */
    int ELLA_ERROR_INVALID_MD5 = 1045;

    /**
     * data reading error.
     */
    int ELLA_ERROR_DATA = 1046;

    /**
     * startRead method should not be invoked too frequently.
     */
    int ELLA_ERROR_START_INTERVAL_TOO_SHORT = 1047;

    /**
     * md5 file error.
     */
    int ELLA_ERROR_MD5FILE_ERR = 1048;

    /**
     * page1 md5 not match.
     */
    int ELLA_ERROR_PAGE1_MD5 = 1049;

    /**
     * analysis result is empty.
     */
    int ELLA_ERROR_ANALYSIS_EMPTY = 10410;

    /**
     * the reader mode is not support the operator.
     */
    int ELLA_ERROR_READ_MODE_NOT_SUPPORT = 10411;

    /**
     * @return the view shown while loading.
     */

    View genLoadingView(Context context);

    /**
     * used for setting logo Top margin
     */

    int logoTopMargin();

    /**
     * used for setting logo Right margin
     */

    int logoRightMargin();

    void loadingBook();

    void loadingSuccess();

    void loadingErr(int errorCode);

    View genControlView(Context context);

    void onControllerReady(IEllaReaderControl readerController);

    void onLoadComplete(View preview);

    void onSuccess();

    void onPageEnd(int nextPage);

    void onMediaPlay(boolean activePlay);

    /**
     * Besides the ELLA_ERROR_* codes, EllaReaderApi also passes
     * IRequestListener.ERROR_IS_REQUESTING (1012) here, always on the main thread.
     */
    void onError(int errorCode, String desc);

    void onBookEnd();

    void onProgressChanged(String bookCode, int curFrame, int allFrame);

    void onSubtitleStart();

    void onTipsShow(boolean flag);

    void onTipsEnable(boolean enableTips);

    void onSubtitleErr(String err);

    void onSubtitleSentence(List<Sentence> subtitles);

    void onSubtitleSegment(Object[] logs, String voicePath);

    void onPlaySubtitle(String voicePath, int bgmPer);

    void onTryEnd();

    void onClassModeResult(QuestResult[] result);

    void onClassModeEnd();

    void onAutoPageDown(int nextPage);

    /**
     * The value is one of the ELLA_READ_MODE_* constants.
     */
    void onReaderModeChanged(@EllaReadMode int nextReaderMode);

    void onPause();

    void onResume();

    void onStop();

    void onStart();

    void onViewerReady(boolean ready);

    void onExit();

    void onReaderSuccess();

    boolean dispatchGenericMotionEvent(MotionEvent event);
    
    boolean onKeyDown(int keyCode, KeyEvent event);
    
    boolean onKeyUp(int keyCode, KeyEvent event);
    
    boolean canExitWithKEYBACK();
	
	TTSConfig getSubtitleDeaconConfig();

}

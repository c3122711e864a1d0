package vision;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;

import recognize.RecognizeEngine;

/**
 * What the host gives the picture-book reading screens: leaving for the main page, opening links,
 * book covers, the login tip and the dialogs those screens ask for.
 */
public interface VisionTalkProvider {

    /**
     * Whether the host wants recognition results held back while audio focus is lost for a while.
     */
    boolean shouldHandleAudio();

    void shouldShowLoginTip(boolean show);

    void finish();

    void startMainActivity();

    void openUri(Uri uri);

    Bitmap getCoverBitmap(String content);

    void showNoNetworkDialog();

    void showTipsDialog();

    /**
     * Shows the login tip over the camera preview for the page at physicalIndex.
     */
    void showLoginTip(SurfaceHolder holder, RecognizeEngine engine, int physicalIndex);
}

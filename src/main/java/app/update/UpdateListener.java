package app.update;

import android.content.Intent;

/**
 * Hears how an APK download goes: started, progress, failed, or done with its install intent.
 */
public interface UpdateListener {

    /**
     * The download failed.
     */
    void onStop();

    /**
     * Progress, 0 to 100, with the speed as text.
     */
    void onError(int progress, String speed);

    void onDownloadStart();

    /**
     * The download finished; data installs the file.
     */
    void onInstall(String filePath, Intent data);
}

/*
 * Outcome of downloading one screen's resources, delivered on the main thread.
 */
package stage.player;

import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;

public interface DownloadListener2 {
    void onError(Screen screen,String msg);

    void onDownloaded(Screen screen);
}

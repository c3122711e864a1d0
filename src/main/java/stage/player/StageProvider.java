/*
 * Read access to the stage data, screen downloads and cached resource paths.
 */
package stage.player;

import com.ximalaya.ting.android.interactiveplayerengine.model.StageData;

public interface StageProvider {

    void loadScreen(int screenIndex, DownloadListener2 listener);

    StageData getStageData();

    String getResourcePath(String originPath);
}

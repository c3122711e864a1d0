/*
 * Callbacks the stage controller sends to the view during loading, rendering and timed playback.
 */
package stage.player;

import com.ximalaya.ting.android.interactiveplayerengine.model.Element;
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;
import com.ximalaya.ting.android.interactiveplayerengine.model.StageData;

import java.util.List;

public interface StageViewListener {

    void onNoScreenFound();

    /**
     * screen is null when the requested index itself was out of range.
     */
    void onScreenError(Screen screen, String msg);

    void onStageLoaded(StageData stageData);

    void onEmptyStage();

    void onScreenLoading(Screen screen);

    void onScreenShow(Screen screen, List<Element> shows);

    void onScreenEnd(Screen currentScreen);

    void onElementsShow(int currentIndex, List<Element> activeE);
}

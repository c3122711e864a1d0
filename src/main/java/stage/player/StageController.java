/*
 * Drives playback of a stage of screens. loadStage parses the stage JSON with Gson, goToScreen
 * shows a screen once its resources are downloaded, and onTick follows the playing time to reveal
 * elements and detect a screen's end. goToScreen clears transitioning, and the first outcome shown
 * sets it, so later outcomes are dropped. Only the last screen's end sets pendingSwitch, which
 * lets onTick jump to whichever screen holds the new time. release clears the view, and every view
 * path then returns early.
 */
package stage.player;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ximalaya.ting.android.interactiveplayerengine.model.Element;
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;
import com.ximalaya.ting.android.interactiveplayerengine.model.StageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.控制进出页的挑转，
 * 2.更新控件状态,内部触发更新View接口。
 */
public class StageController implements StageProvider{
    public StageViewListener view;
    public ScreenDownloadManager downloader;
    public Handler mainHandler;
    public int currentIndex = -1;//当前播放的页面index
    public int pendingIndex = 0;
    public StageData stageData;
    /**
     * Number of screens preloaded on each side of the rendered one. It is 0 unless set, in which
     * case nothing is preloaded.
     */
    public int preloadCount;
    public int timeStepMs = 1000;
    /**
     * Armed when the last screen ends, and consumed by onTick to switch to the screen found at the
     * new time.
     */
    public boolean pendingSwitch=false;
    /**
     * Cleared by each goToScreen and set by the first outcome that reaches the view, so any later
     * outcome is ignored.
     */
    public boolean transitioning=false;

    public StageController(StageViewListener view, DownloadEnvironment environment) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        downloader = new ScreenDownloadManager(environment);
    }

    @Override
    public String getResourcePath(String url) {
        return downloader.getCachePath(url);
    }

    /**
     * Bounds-checks the index and relays the download outcome. An out-of-range index reports an
     * error with a null screen, synchronously. stageData must already be loaded.
     */
    @Override
    public void loadScreen(final int screenIndex, final DownloadListener2 listener) {
        if (screenIndex >= 0 && screenIndex < stageData.getScreenCnt()) {
            Screen screen = stageData.getScreens().get(screenIndex);
            downloader.requestScreen(screen, new DownloadListener2() {
                @Override
                public void onError(Screen screen, String msg) {
                    listener.onError(screen,msg);
                }

                @Override
                public void onDownloaded(Screen screen) {
                    listener.onDownloaded(screen);
                }
            });
        } else {
            listener.onError(null, "传入页码错误");
        }
    }

    @Override
    public StageData getStageData() {
        return stageData;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns null before any screen is chosen (index -1) or when the index exceeds the list.
     */
    public Screen getCurrentScreen() {
        if (currentIndex < 0) {
            return null;
        }

        Screen temp = null;
        List<Screen> screens = stageData.getScreens();
        if (screens != null && screens.size() > currentIndex) {
            temp = screens.get(currentIndex);
        }
        return temp;
    }
    /**
     * The index must lie between 0 and getScreenCount() - 1, since the list is indexed without a
     * check.
     */
    public Screen getScreen(int index){
        return stageData.getScreens().get(index);
    }
    public int getScreenCount(){
        return stageData==null?0:stageData.getScreenCnt();
    }

    /**
     * Chooses the elements to show as the screen appears: those with no display time, or one equal
     * to the screen's own. Their shown flag is reset.
     */
    public final List<Element> collectElements(final Screen screen) {

        List<Element> shows = new ArrayList<>();
        for (Element element : screen.getElements()) {
            if (element.getDisplayTime() == null || element.getDisplayTime().equals(screen.getDisplayTime())) {
                element.setHasDisplay(false);
                shows.add(element);
            }
        }
        return shows;
    }

    /**
     * Checks every screen once, starting after the current one and wrapping round. With 5 screens
     * and currentIndex 3 it checks 4, 0, 1, 2, 3, and from -1 it checks 0 to 4. Returns null when
     * no display time contains the timestamp.
     */
    public Screen findScreenAt(int timestamp) {
        for (int i = currentIndex + 1; i < currentIndex + 1 + stageData.getScreenCnt(); i++) {
            int index = i % stageData.getScreenCnt();
            Screen screen = stageData.getScreens().get(index);
            if (screen.getDisplayTime().contains(timestamp)) {
                return screen;
            }
        }
        return null;
    }

    public void loadStage(final String content) {
        // Reset so that no screen counts as current until goToScreen picks one.
        currentIndex = -1;

        final Gson gson = new Gson();
        this.stageData = gson.fromJson(content, StageData.class);
        stageData.prepare();
        if(view!=null){
            view.onStageLoaded(stageData);
        }
    }

    //立即释放
    public void release() {
        view = null;
        downloader.shutdown();
    }

    /**
     * Resets the elements of every screen from the target's index up to currentIndex. Because
     * goToScreen sets currentIndex to the target beforehand, that range is only the target on that
     * path. Afterwards, neighbours are requested without listeners. With preloadCount 2,
     * currentIndex 3 and 5 screens, it requests 4, 2 and 1, and skips 5.
     */
    public final void renderScreen(final Screen screen) {
        if (view == null) {
            return;
        }
        //重置状态。
        final int index = screen.getScreenIndex();
        if (index <= currentIndex) {
            for (int i = screen.getScreenIndex(); i <= currentIndex; i++) {
                Screen screen1 = stageData.getScreens().get(i);
                screen1.resetElementsDisplayState();
            }
        }
        currentIndex = screen.getScreenIndex();

        view.onScreenShow(screen, collectElements(screen));
        for (int i = 0; i < preloadCount; i++) {
            //预加载后面
            int next = currentIndex + i + 1;
            if (next < stageData.getScreenCnt()) {
                downloader.requestScreen(stageData.getScreens().get(next), null);
            }
            //预加载前面
            int pre = currentIndex - i - 1;
            if (pre >= 0) {
                downloader.requestScreen(stageData.getScreens().get(pre), null);
            }
        }

    }

    /**
     * Sets currentIndex before anything is shown, so onTick follows the new screen even while it
     * is still downloading. An empty stage calls onEmptyStage. An out-of-range index calls
     * onScreenError with a null screen.
     */
    public void goToScreen(final int index) {
        if (view == null || this.stageData == null) {
            return;
        }

        transitioning=false;
        if (stageData.getScreenCnt() == 0) {
            //通知View 为空。
            view.onEmptyStage();
            return;
        }

        if (index >= 0 && index < stageData.getScreenCnt()) {
            currentIndex = index;
            final Screen screen = stageData.getScreens().get(index);
            if (screen.isDownloaded()) {
                //那你就立即执行呀
                if(transitioning){
                    return;
                }
                view.onScreenLoading(screen);
                renderScreen(screen);
                transitioning=true;
            } else {
                //执行 check当前页准备中
                view.onScreenLoading(screen);
                // The view has already received onScreenLoading, and the screen is rendered only
                // when this download reports back.
                downloader.requestScreen(screen, new DownloadListener2() {
                    @Override
                    public void onError(Screen screen, String msg) {
                        //如果页码不一致，放弃回调
                        if(screen.getScreenIndex()!=index){
                            return;
                        }
                        // If a newer goToScreen has already shown its screen, transitioning is
                        // true and this result is dropped.
                        if(transitioning){
                            return;
                        }
                        if (view == null) {
                            return;
                        }
                        //通知View 页面加载错误。
                        view.onScreenError(screen, msg);
                        transitioning=true;
                    }

                    @Override
                    public void onDownloaded(Screen screen) {
                        //如果页码不一致，放弃回调
                        if(screen.getScreenIndex()!=index){
                            return;
                        }
                        if(transitioning){
                            return;
                        }
                        renderScreen(screen);
                        transitioning=true;
                    }
                });
            }
        } else {
            //传递错误的index
            if(transitioning){
                return;
            }
            //通知View 页码错误。
            view.onScreenError(null, "传入页码错误");
            transitioning=true;
        }
    }

    /**
     * While playingTime lies in the current screen's range, each element whose range contains it
     * and that has not yet been shown is revealed once. When playingTime + 1000 falls outside the
     * range, onScreenEnd is scheduled getEnd() - playingTime ms later; for a range ending at
     * 60000, a tick at 59500 schedules it 500 ms later. Outside the range, it switches only if
     * pendingSwitch is set.
     */
    public void onTick(final int playingTime) {
        if (view == null) {
            return;
        }
        final Screen current = getCurrentScreen();
        if (current == null) {
            return;
        }

        if (current.getDisplayTime().contains(playingTime)) {
            List<Element> activeE = new ArrayList<>();
            Screen screen = stageData.getScreens().get(currentIndex);
            for (Element element : screen.getElements()) {
                if (!element.hasDisplay()&&element.getDisplayTime().contains(playingTime)) {
                    activeE.add(element);
                    element.setHasDisplay(true);
                }
            }
            if (activeE.size() > 0) {
                view.onElementsShow(currentIndex, activeE);
            }
            //判断是不是播放到末尾了...
            if(!current.getDisplayTime().contains(playingTime+ 1000)){
                // The runnable captured current, so it reports that screen even if another has
                // been shown since. It only re-checks that the view still exists.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.onScreenEnd(current);
                        // Only the last screen arms pendingSwitch, so time-based switching happens
                        // only after the final screen has ended.
                        if(isLastScreen(current)){
                            pendingSwitch=true;
                            view.onNoScreenFound();
                        }

                    }
                }, current.getDisplayTime().getEnd() - playingTime);
            }
        } else {
            //找出当前的页面。如果是切换页面
            Screen pending = findScreenAt(playingTime);
            if (pending != null) {
                if(pendingSwitch){
                    pendingSwitch=false;
                    goToScreen(pending.getScreenIndex());
                    return;
                }
            } else {
                // Fires on every tick while no screen's range holds the time.
                view.onNoScreenFound();
            }

        }


    }

    /**
     * True only for the screen whose index is screen count - 1.
     */
    public final boolean isLastScreen(Screen screen){
        return screen.getScreenIndex()==(this.stageData.getScreenCnt()-1);
    }
}

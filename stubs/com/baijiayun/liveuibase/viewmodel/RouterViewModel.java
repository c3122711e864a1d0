// Stands in for the live UI SDK's activity-scoped view model that the room's screens share (its SDK
// is not served by any registry): screens of one activity get the same instance from a
// ViewModelProvider and talk to each other through its live data.
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow;
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData;
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData;

import kotlin.Pair;
import kotlin.Unit;

public class RouterViewModel extends ViewModel {

    private LiveRoom liveRoom;
    private boolean studentSpeakApply;
    private boolean liveEE;
    private boolean tvMode;
    private final MutableLiveData<Unit> actionDismissLottery = new MutableLiveData<>();
    private final MutableLiveData<PPTView> pptViewData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inPiP = new MutableLiveData<>();
    private Switchable mainVideoItem;
    private Switchable maxScreenItem;
    private final MutableLiveData<Switchable> switch2MainVideo = new MutableLiveData<>();
    private final MutableLiveData<Switchable> switch2MaxScreen = new MutableLiveData<>();
    private final MutableLiveData<Switchable> switch2SpeakList = new MutableLiveData<>();
    private final MutableLiveData<Pair<Boolean, Switchable>> switch2FullScreen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> actionAttachLocalAudio = new MutableLiveData<>();
    private final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shouldAttachVideo = new MutableLiveData<>();

    private final MutableLiveData<ColorSelectData> drawColorChange = new MutableLiveData<>();
    private final MutableLiveData<WidthSelectData> drawWidthChange = new MutableLiveData<>();
    private final MutableLiveData<Integer> drawTextSizeChange = new MutableLiveData<>();
    private final MutableLiveData<BaseGraphMenuWindow.OnShapeChangeModel> drawGraphChange = new MutableLiveData<>();

    /** Drawing colour chosen in the toolbar. */
    public MutableLiveData<ColorSelectData> getDrawColorChange() {
        return drawColorChange;
    }

    /** Stroke width chosen in the toolbar. */
    public MutableLiveData<WidthSelectData> getDrawWidthChange() {
        return drawWidthChange;
    }

    /** Text size chosen in the toolbar's text tool. */
    public MutableLiveData<Integer> getDrawTextSizeChange() {
        return drawTextSizeChange;
    }

    /** Shape chosen in the toolbar's shape tool. */
    public MutableLiveData<BaseGraphMenuWindow.OnShapeChangeModel> getDrawGraphChange() {
        return drawGraphChange;
    }

    /** The room that the activity has entered. */
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /** Whether the local student's request to speak (hands up) has been granted. */
    public boolean isStudentSpeakApply() {
        return studentSpeakApply;
    }

    public void setStudentSpeakApply(boolean studentSpeakApply) {
        this.studentSpeakApply = studentSpeakApply;
    }

    /** Asks the room's screen to turn the local microphone on (true) or off (false). */
    public MutableLiveData<Boolean> getActionAttachLocalAudio() {
        return actionAttachLocalAudio;
    }

    /** Asks the room's screen to turn the local camera on (true) or off (false). */
    public MutableLiveData<Boolean> getActionAttachLocalVideo() {
        return actionAttachLocalVideo;
    }

    /** Whether the camera is to be on once the class starts, as chosen in the preview before it. */
    public MutableLiveData<Boolean> getShouldAttachVideo() {
        return shouldAttachVideo;
    }

    public boolean getShouldAttachVideoValue() {
        return Boolean.TRUE.equals(shouldAttachVideo.getValue());
    }

    /** Whether the room is a large class (split into branch halls). */
    public boolean isLiveEE() {
        return liveEE;
    }

    public void setLiveEE(boolean liveEE) {
        this.liveEE = liveEE;
    }

    /** Whether the room runs on a TV, worked with a remote's keys instead of touch. */
    public boolean isTvMode() {
        return tvMode;
    }

    public void setTvMode(boolean tvMode) {
        this.tvMode = tvMode;
    }

    /** Asks the room's screen to close the lottery panel. */
    public MutableLiveData<Unit> getActionDismissLottery() {
        return actionDismissLottery;
    }

    /** The room's courseware view, once the courseware panel has made it. */
    public MutableLiveData<PPTView> getPptViewData() {
        return pptViewData;
    }

    /** Whether the room's video floats in a picture-in-picture window. */
    public MutableLiveData<Boolean> isInPiP() {
        return inPiP;
    }

    /** The view shown in the main video window now. */
    public Switchable getMainVideoItem() {
        return mainVideoItem;
    }

    public void setMainVideoItem(Switchable mainVideoItem) {
        this.mainVideoItem = mainVideoItem;
    }

    /** The view in the main video window now (the same as getMainVideoItem). */
    public Switchable getMainScreenItem() {
        return mainVideoItem;
    }

    /** The view in the maximised window now. */
    public Switchable getMaxScreenItem() {
        return maxScreenItem;
    }

    public void setMaxScreenItem(Switchable maxScreenItem) {
        this.maxScreenItem = maxScreenItem;
    }

    /** The room's courseware view, or null before the courseware panel made it. */
    public PPTView getPPTView() {
        return pptViewData.getValue();
    }

    /** Asks the room's screen to put the view in the main video window. */
    public MutableLiveData<Switchable> getSwitch2MainVideo() {
        return switch2MainVideo;
    }

    /** Asks the room's screen to put the view in the maximised window. */
    public MutableLiveData<Switchable> getSwitch2MaxScreen() {
        return switch2MaxScreen;
    }

    /** Asks the room's screen to put the view in the speakers' list. */
    public MutableLiveData<Switchable> getSwitch2SpeakList() {
        return switch2SpeakList;
    }

    /** Asks the room's screen to show the view full screen (true) or to leave full screen. */
    public MutableLiveData<Pair<Boolean, Switchable>> getSwitch2FullScreen() {
        return switch2FullScreen;
    }
}

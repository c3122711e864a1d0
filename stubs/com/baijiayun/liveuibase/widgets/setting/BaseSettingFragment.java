// Stands in for the live UI SDK's base of the room's setting pages (its SDK is not served by any
// registry): shows the layout that a subclass names (with a QueryPlus over it as $), hands it to
// init, calls dispose when the view goes, and answers the room state the pages read.
package com.baijiayun.liveuibase.widgets.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

public abstract class BaseSettingFragment extends Fragment {

    protected QueryPlus $;
    private RouterViewModel routerViewModel;
    private final Map<String, AtomicBoolean> clickableWithKey = new ConcurrentHashMap<>();

    public abstract int getLayoutId();

    public void init(Bundle savedInstanceState) {
    }

    public void dispose() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = QueryPlus.with(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page may take the state as non-null (SettingPPTFragment), so a first start hands an empty one.
        init(savedInstanceState != null ? savedInstanceState : new Bundle());
    }

    @Override
    public void onDestroyView() {
        dispose();
        super.onDestroyView();
    }

    /** The view model given by the host, else the activity's. */
    public RouterViewModel getRouterViewModel() {
        if (routerViewModel == null) {
            routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        }
        return routerViewModel;
    }

    public void setRouterViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    private LiveRoom liveRoom() {
        return getRouterViewModel().getLiveRoom();
    }

    public boolean isClassStart() {
        return liveRoom().isClassStarted();
    }

    public boolean isTeacherOrAssistant() {
        return liveRoom().isTeacherOrAssistant();
    }

    public boolean isAudioAttached() {
        return liveRoom().getRecorder().isAudioAttached();
    }

    public boolean isVideoAttached() {
        return liveRoom().getRecorder().isVideoAttached();
    }

    public boolean isStudentSpeakApply() {
        return getRouterViewModel().isStudentSpeakApply();
    }

    /** Whether another user has taken the local user's place (and camera) on stage. */
    public boolean isReplaceCamera() {
        return liveRoom().getSpeakQueueVM().isReplacedUser();
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return liveRoom().getRecorder().getVideoDefinition();
    }

    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        return liveRoom().getRecorder().setCaptureVideoDefinition(definition);
    }

    public LPPartnerConfig getPartnerConfig() {
        return liveRoom().getPartnerConfig();
    }

    public boolean isMusicModeOn() {
        return liveRoom().getRecorder().isMusicModeOn();
    }

    public void changeMusicMode(boolean on) {
        liveRoom().getRecorder().changeMusicMode(on);
    }

    /**
     * Per-key click throttle: true once, then false for 2 seconds for the same text, showing the
     * text as a toast on false.
     */
    public boolean checkClickable(String text) {
        AtomicBoolean clickable = clickableWithKey.get(text);
        if (clickable == null) {
            clickable = new AtomicBoolean(true);
            clickableWithKey.put(text, clickable);
        }
        if (clickable.get()) {
            clickable.set(false);
            final AtomicBoolean rearm = clickable;
            Observable.timer(2, TimeUnit.SECONDS).subscribe(aLong -> rearm.set(true));
            return true;
        }
        showToastMessage(text);
        return false;
    }

    /** Starts the writing-board scan and shows the boards found. */
    public void showBleDialog() {
        liveRoom().getZxybvm().initZXYB(requireContext());
        new BluetoothDeviceDialog(liveRoom()).setData(liveRoom().getZxybvm().getRecentBleDevices())
                .show(getChildFragmentManager(), "BluetoothDeviceDialog");
    }

    public LPConstants.TemplateType getTemplateType() {
        return liveRoom().getTemplateType();
    }

    public boolean getStudentSwitchPPTState() {
        return liveRoom().getStudentSwitchPPTState();
    }

    /** Position 0 of the switch lets students turn the pages; any other forbids it. */
    public void switchChangePPTEnable(int checkedPosition) {
        liveRoom().requestStudentSwitchPPTState(checkedPosition != 0);
    }

    public void setRemarksEnable(boolean enable) {
        PPTView pptView = getRouterViewModel().getPptViewData().getValue();
        if (pptView != null) {
            pptView.setRemarksEnable(enable);
        }
    }

    public LPConstants.LPRoomType getRoomType() {
        return liveRoom().getRoomInfo().roomType;
    }

    /** Whether the local user belongs to a group of the class. */
    public boolean isGroup() {
        return liveRoom().getCurrentUser().getGroup() != 0;
    }

    public boolean getForbidStatus(LPConstants.LPForbidChatType type) {
        return liveRoom().getChatVM().getForbidStatus(type);
    }

    /** Turns the chat ban of the local user's scope over; false when the local user may not. */
    public boolean switchForbidStatus() {
        if (!isTeacherOrAssistant()) {
            return false;
        }
        LPConstants.LPForbidChatType type = isGroup() ? LPConstants.LPForbidChatType.TYPE_GROUP
                : LPConstants.LPForbidChatType.TYPE_ALL;
        liveRoom().getChatVM().requestForbidAllChat(!getForbidStatus(type));
        return true;
    }

    public boolean getForbidRaiseHandStatus() {
        return liveRoom().getForbidRaiseHandStatus();
    }

    public void switchForbidRaiseHand() {
        liveRoom().requestForbidRaiseHand(!getForbidRaiseHandStatus());
    }

    public boolean getForbidAllAudioStatus() {
        return liveRoom().getForbidAllAudioStatus();
    }

    public void switchForbidAllAudio(boolean forbid) {
        liveRoom().requestForbidAllAudio(forbid);
    }

    public Set<String> getHorizontalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet();
    }

    public Set<String> getVerticalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getVerticalMirrorModeSet();
    }

    /** Mirrors every picture left to right (true) or not, keeping the top-to-bottom state. */
    public void switchAllHorizonMirrorMode(boolean mirror) {
        liveRoom().getSpeakQueueVM().requestMirrorModeAllSwitch(mirror ? 1 : 0,
                getVerticalMirrorModeSet().isEmpty() ? 0 : 1);
    }

    /** Mirrors every picture top to bottom (true) or not, keeping the left-to-right state. */
    public void switchAllVerticalMirrorMode(boolean mirror) {
        liveRoom().getSpeakQueueVM().requestMirrorModeAllSwitch(getHorizontalMirrorModeSet().isEmpty() ? 0 : 1,
                mirror ? 1 : 0);
    }

    public int getWebrtcType() {
        return liveRoom().getRoomInfo().webrtcType;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void showToastMessage(String message) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}

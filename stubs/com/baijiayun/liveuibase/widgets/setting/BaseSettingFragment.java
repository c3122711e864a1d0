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
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog;

import java.util.Map;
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
        init(savedInstanceState);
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

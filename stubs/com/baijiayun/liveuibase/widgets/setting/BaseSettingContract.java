// Stands in for the live UI SDK's contract of the room's setting window (its SDK is not served by any
// registry): what the window asks of its presenter, and what the presenter tells the window.
package com.baijiayun.liveuibase.widgets.setting;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPPartnerConfig;

import java.util.List;
import java.util.Set;

public interface BaseSettingContract {

    interface BaseSettingView {
        void setEnableBeauty(boolean isOpen);

        void setWhichCameraEnable(boolean enable);

        /** A mirroring order arrived; the sets hold the users mirrored each way. */
        void onMirrorModeChange(LPMirrorModeModel mirrorModeModel, Set<String> upStreamUserId, Set<String> downStreamUserId);
    }

    interface BaseSettingPresenter {
        LiveRoom getLiveRoom();

        String getRoomId();

        LPPartnerConfig getPartnerConfig();

        int getWebrtcType();

        boolean isClassStart();

        boolean isVideoAttached();

        /** Whether the local camera runs the beauty filter. */
        boolean enableBeauty();

        /** Smoothing strength, 0 to 1. */
        float getBeautyLevel();

        void setBeautyLevel(float level);

        /** Whitening strength, 0 to 1. */
        float getWhitenessLevel();

        void setWhitenessLevel(float level);

        boolean isMusicModeOn();

        void changeMusicMode(boolean on);

        List<LPBleDevice> getRecentBleDevices();

        LPBleDevice getConnectedDevice();

        void showBleDialog();
    }
}

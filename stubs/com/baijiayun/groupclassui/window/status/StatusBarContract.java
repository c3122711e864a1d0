// Stands in for the group-class UI SDK's status-bar contract (its SDK is not served by any registry):
// what the status-bar presenter tells its views (the class's name and time, the quality of the
// network, and each link's bitrate and loss rate, -1 or below meaning no reading), and what a view
// asks of the presenter.
package com.baijiayun.groupclassui.window.status;

import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.livebase.context.LPConstants;

public interface StatusBarContract {

    interface View {

        void setPresenter(Presenter presenter);

        void showClassName(String roomTitle);

        void showClassTime(String time);

        void showResetStatusBarText();

        void updateWorstNetworkQuality(LPConstants.MediaNetworkQuality quality, LPConstants.MediaNetworkQuality worstQuality);

        void showUpAudioBitrate(double bitrate, LPConstants.MediaNetworkQuality audioNetWorkQuality);

        void showUpVideoBitrate(double bitrate, LPConstants.MediaNetworkQuality videoNetWorkQuality);

        void showDownAudioBitrate(double bitrate, LPConstants.MediaNetworkQuality audioNetWorkQuality);

        void showDownVideoBitrate(double bitrate, LPConstants.MediaNetworkQuality videoNetWorkQuality);

        void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality upLinkNetStatus);

        void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality downLinkNetStatus);
    }

    interface Presenter extends BaseGroupPresenter {
    }
}

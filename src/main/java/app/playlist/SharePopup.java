/*
 * Share sheet whose channel taps go to a ShareController owned by this popup. The controller
 * reports results through shareResultCallback and can show progress in a LoadingView passed to
 * bindPlayer.
 */
package app.playlist;

import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.popup.BaseSharePopupWindow;

import app.media.ShareController;
import app.share.LoadingView;
import app.util3.WindowUiHelper;

/**
 * 分享Popup
 */
public class SharePopup extends BaseSharePopupWindow {

    public ShareController presenter;

    public SharePopup(BaseActivity activity) {
        super(activity);
        presenter = new ShareController(activity);
        presenter.setShareCallback(shareResultCallback);
        // Adds bottom padding for the navigation bar to the content view.
        WindowUiHelper.INSTANCE.addNavigationBarPaddingBottom(activity,getContentView());
    }

    @Override
    public void shareToChannel(String channel) {
        presenter.shareContent(shareHandler, channel);
        // finishShare runs right after the share starts, without waiting for its result.
        finishShare();
    }

    @Override
    public void release() {
        presenter.release();
        super.release();
    }

    public void bindPlayer(LoadingView loadingView) {
        presenter.setLoadingView(loadingView);
    }


}

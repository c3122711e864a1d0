package app.kid.modules.main.fragment;

import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragment.YouZanFragment;

import app.util4.LogUtil;

/**
 * Result of signing the app user in to the shop: on success the account holds the shop cookies,
 * which are then synced into the shop browser on the UI thread.
 */
public class YouZanLoginCallback extends TingService.CallbackAdapter<Void> {

    public final YouZanFragment fragment;

    public YouZanLoginCallback(YouZanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doOnSuccess(Void data) {
        fragment.postToUiHandler(fragment::syncUserInfo, 0);
    }

    @Override
    public void doOnError(Throwable e) {
        LogUtil.instance.logDebug(fragment.logTag, "login YouZan failed: " + e);
    }
}

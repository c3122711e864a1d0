/*
 * Base for one share target. It holds display data taken from an IShareTypeEnum, plus the content
 * and callback of the share in progress. doShareAction checks the activity, stores the content and
 * callback, then calls the subclass's startShare. Subclasses report back through shareSuccess and
 * shareFail, which do nothing while no callback is set, and releaseData clears both stored
 * references.
 */
package app.share;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public abstract class ShareDestination implements IShareDstType {

    public int shareType;

    public String name;
    public int iconResId;
    public String enName;

    public ShareContent shareContent;

    public IShareResultCallBack callback = null;


    public ShareDestination(IShareTypeEnum shareTypeEnum) {
        this(shareTypeEnum.getTitle(), shareTypeEnum.getIndex(), shareTypeEnum.getIconResId(),  shareTypeEnum.getEnName());
    }

    public ShareDestination(String name, int shareType, int iconResId, String enName) {
        this.name = name;
        this.shareType = shareType;
        this.iconResId = iconResId;
        this.enName = enName;
    }

    public abstract void startShare(Activity activity);

    /**
     * General failure code; the subclasses use 2 for a user cancel, and QQ uses 1 for SDK errors.
     */
    protected static final int SHARE_FAIL_CODE = 6;


    @Override
    public void doShareAction(Activity activity, ShareContent shareContent, IShareResultCallBack callback) {
        // This failure is reported before this call stores its callback, so it goes to whatever
        // callback an earlier share left, or nowhere.
        if (activity == null || activity.isFinishing()) {
            shareFail(new ShareFailMsg(SHARE_FAIL_CODE, "无效的参数！"));
            return;
        }
        this.shareContent = shareContent;
        this.callback = callback;
        startShare(activity);
    }

    @Override
    public boolean equals(Object o) {
        // Two destinations are equal when their enName values match; the other fields are ignored.
        return o != null && o instanceof ShareDestination && enName.equals(((ShareDestination)o).enName);
    }

    @Override
    public int hashCode() {
        // Hashes only enName, in step with equals. For example, an enName whose hashCode is 1
        // gives 630.
        return enName == null ? 0 : 629 + enName.hashCode();
    }

    @Override
    public void releaseData() {
        callback = null;
        shareContent = null;
    }

    @Override
    public void shareFail(ShareFailMsg msg) {
        if (callback != null) {
            callback.onShareFail(msg);
        }

    }

    @Override
    public void shareSuccess() {
        if (callback != null) {
            callback.onShareSuccess();
        }
    }


}

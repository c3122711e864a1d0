/*
 * Shares QQ content through the Tencent SDK and turns the SDK's outcomes into the base class's
 * success and failure reports. ShareDestination.doShareAction stores the content and callback,
 * then calls startShare here. startShare reads the content's scene to choose a QQ chat share or a
 * Qzone share. The one qqListener is passed to the SDK call and, when the content has a lifecycle
 * listener, to that listener as well.
 */
package app.share;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public class QqShareDestination extends ShareDestination {

    /**
     * Maps SDK outcomes to failure codes: 1 for an SDK error, carrying its message, and 2 for a
     * user cancel.
     */
    public IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            shareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            shareFail(new ShareFailMsg(1, uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            shareFail(new ShareFailMsg(2, "分享取消！"));
        }
    };


    public QqShareDestination(IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    @Override
    public void startShare(Activity activity) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext(),
                "com.example.app.fileprovider");
        // The cast throws ClassCastException if doShareAction was given any other ShareContent
        // type.
        ShareContent.QqContent content = (ShareContent.QqContent) shareContent;
        if (content.getLifeCycleListener() != null) {
            content.getLifeCycleListener().setTencentIUIListener(qqListener);
        }

        // Scene 0 goes to QQ; every other value, for example 1, goes to Qzone.
        if (content.getScene() == 0) {
            shareToQq(tencent, activity, content);
        } else {
            shareToQzone(tencent, activity, content);
        }
    }

    public final void shareToQzone(Tencent tencent, Activity activity, ShareContent.QqContent content) {
        tencent.shareToQzone(activity, content.getExtras(), qqListener);
    }

    public final void shareToQq(Tencent tencent, Activity activity, ShareContent.QqContent content) {
        tencent.shareToQQ(activity, content.getExtras(), qqListener);
    }
}

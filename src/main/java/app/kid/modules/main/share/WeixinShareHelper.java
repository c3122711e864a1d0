package app.kid.modules.main.share;

import androidx.fragment.app.FragmentActivity;

import app.kid.modules.base.share.WxShareMessage;
import app.media.ShareController;
import app.share.ShareContent;
import app.share.ShareContentBuilder;

/**
 * Shares a WxShareMessage as a web page through the app's ShareController.
 */
public class WeixinShareHelper {

    public final ShareController shareController;

    public WeixinShareHelper(FragmentActivity activity) {
        shareController = new ShareController(activity);
    }

    public void share(WxShareMessage message, String platform) {
        ShareContentBuilder.WebPageBuilder builder = ShareContentBuilder.newWebPageBuilder()
                .title(message.title)
                .linkUrl(message.url)
                .description(message.description);
        // Only the thumbnail form that was set is passed on.
        if (message.thumbData != null) {
            builder.thumbBytes(message.thumbData);
        } else if (message.thumbUrl != null) {
            builder.thumbUrl(message.thumbUrl);
        } else if (message.thumbRes != 0) {
            builder.thumbResId(message.thumbRes);
        }
        ShareContent content = builder.build();
        shareController.shareContent(content, platform);
    }
}

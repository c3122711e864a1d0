/*
 * Adds nothing and inherits all of its sharing behaviour from WeChatShareDestination.
 */
package app.share;

public class WeChatShareDestinationVariant extends WeChatShareDestination{

    public WeChatShareDestinationVariant(IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }
}

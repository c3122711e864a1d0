/*
 * Adapts Subscription records to the per-item accessors that ShopWindow uses: paid flag, label
 * type as item type, selected state, album name as subtitle, and the cover image URL as the title
 * value.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.ximalaya.ting.kid.domain.model.userdata.Subscription;

public class SubscriptionShopWindow extends ShopWindow<Subscription> {

    public SubscriptionShopWindow(Context context) {
        super(context);
    }

    public SubscriptionShopWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionShopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isPaid(Subscription item) {
        return item.isPaid;
    }

    @Override
    public int getItemType(Subscription item) {
        return item.labelType;
    }

    @Override
    public boolean isItemSelected(Subscription item) {
        // An item counts as selected exactly when its isOnShelf flag is false.
        return !item.isOnShelf;
    }

    @Override
    public String getItemSubtitle(Subscription item) {
        return item.albumName;
    }

    @Override
    public String getItemTitle(Subscription item) {
        return item.coverImageUrl;
    }
}

/*
 * Supplies ShopWindow with per-item values taken from a PlayRecord. The title hook returns the
 * record's coverImageUrl, the subtitle its albumName and the type its labelType, and an item
 * counts as selected when the record is not on the shelf.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;

public class PlayRecordShopWindow extends ShopWindow<PlayRecord> {

    public PlayRecordShopWindow(Context context) {
        super(context);
    }

    public PlayRecordShopWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayRecordShopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not forwarded; 0 is passed instead.
        super(context, attrs, 0);
    }

    @Override
    public String getItemTitle(PlayRecord playRecord) {
        return playRecord.coverImageUrl;
    }

    @Override
    public String getItemSubtitle(PlayRecord playRecord) {
        return playRecord.albumName;
    }

    @Override
    public boolean isItemSelected(PlayRecord playRecord) {
        return !playRecord.isOnShelf;
    }

    @Override
    public int getItemType(PlayRecord playRecord) {
        return playRecord.labelType;
    }
}

package com.ximalaya.ting.kid.listener;

import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;

/**
 * Listener for item bind.
 */
public interface OnItemBindListener {

    /**
     * Called when bind to an item.
     *
     * @param position position of the item to bind.
     * @param info     info of the item to bind.
     */
    void onItemBind(int position, ImageBlockInfo info);
}

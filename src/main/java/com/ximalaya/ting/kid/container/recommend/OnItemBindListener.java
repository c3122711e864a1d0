/*
 * Single-method callback that hands an ImageBlockInfo block to its implementer.
 */
package com.ximalaya.ting.kid.container.recommend;

import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;

public interface OnItemBindListener {
    void onItemBind(ImageBlockInfo block);
}

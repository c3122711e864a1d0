package com.ximalaya.ting.kid.xrecyclerview;

/**
 * <p>
 * This interface can be  implemented by the Adapter class
 */

public interface ItemTouchHelperAdapter {

    //移动
    void onItemMove(int fromPosition, int toPosition);

    //滑动删除
    void onItemDismiss(int position);
}

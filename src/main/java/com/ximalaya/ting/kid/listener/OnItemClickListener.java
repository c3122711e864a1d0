package com.ximalaya.ting.kid.listener;

/**
 * Listener for item click.
 *
 * @param <T>  type of the thing to click.
 */
public interface OnItemClickListener<T> {

    /**
     * Called when an item is clicked.
     *
     * @param item info of the item to click.
     */
    void onItemClick(T item);
}

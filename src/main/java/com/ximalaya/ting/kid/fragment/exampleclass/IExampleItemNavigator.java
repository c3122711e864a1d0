/*
 * Contract for reporting an item's completion, moving to the next item, and detecting the last
 * item.
 */
package com.ximalaya.ting.kid.fragment.exampleclass;

public interface IExampleItemNavigator {
    void onItemComplete(long sectionId, int status);
    void onNextItem();
    boolean isLastItem(long sectionId, long itemId);
}

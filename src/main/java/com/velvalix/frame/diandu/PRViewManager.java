package com.velvalix.frame.diandu;

import android.content.Context;

import com.velvalix.frame.diandu.bean.BookList;

/**
 * function : 点读页面管理器
 */

public class PRViewManager {

    /**
     * Each call returns a fresh instance rather than a shared one.
     */
    public static PRViewManager getInstance() {
        return new PRViewManager();
    }

    public void openBook(Context context, BookList.TextbooksBean textbooksBean, boolean isWaitForBuy) {

    }
}

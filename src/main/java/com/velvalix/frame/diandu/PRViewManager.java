/*
 * Opens the plugin's BookReaderActivity for one textbook. It passes the book name, a
 * grade-and-term label and the pending-purchase flag as intent extras.
 */
package com.velvalix.frame.diandu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvalix.frame.diandu.activity.BookReaderActivity;
import com.velvalix.frame.diandu.bean.BookList;

/**
 * function : 点读页面管理器
 */

public class PRViewManager {

    /**
     * Not a singleton: each call returns a new manager, which keeps no state.
     */
    public static PRViewManager getInstance() {
        return new PRViewManager();
    }

    /** Opens the plugin's reader on the book; isWaitForBuy opens it while its purchase is pending. */
    public void openBook(Context context, BookList.TextbooksBean textbooksBean, boolean isWaitForBuy) {
        // The grade extra joins grade and term with one space, so grade "3" and term "A" become "3
        // A".
        Intent intent = new Intent(context, BookReaderActivity.class)
                .putExtra(BookReaderActivity.EXTRA_BOOK_NAME, textbooksBean.book_name)
                .putExtra(BookReaderActivity.EXTRA_GRADE, textbooksBean.grade + " " + textbooksBean.term)
                .putExtra(BookReaderActivity.EXTRA_WAIT_FOR_BUY, isWaitForBuy);
        // An activity started from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

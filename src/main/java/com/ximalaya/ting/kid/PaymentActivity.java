/*
 * Shows the book payment popup over a dimmed root view for the book id from the "choose_book_id"
 * extra, and closes when the popup is dismissed. The popup is built once and reused. Each
 * showPaymentPopup call reapplies combo mode and the current book id before showing it.
 */
package com.ximalaya.ting.kid;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.kid.widget.popup.BookPaymentPopupWindow;
import pep.purchase.PepPurchaseManager;

public class PaymentActivity extends KidActivity {

    public String chosenBookId;
    public BookPaymentPopupWindow popupWindow;
    public PepPurchaseManager bookPaymentInfo;

    private void delayShowPopup() {
        showPaymentPopup();
    }

    public final void showPaymentPopup() {

        if (popupWindow == null) {
            popupWindow = new BookPaymentPopupWindow(this,
                    getTingApplication().getServiceManager(),
                    bookPaymentInfo);
            // Dismissing the popup finishes the whole activity.
            popupWindow.setOnDismissListener(this::onPopupDismissed);
        }

        popupWindow.setComboMode(true);
        popupWindow.setBookId(chosenBookId);
        popupWindow.showInPlace();
    }

    private void onPopupDismissed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = findViewById(R.id.root);
        root.setBackgroundResource(R.color.black30);

        chosenBookId = getIntent().getStringExtra("choose_book_id");
        bookPaymentInfo = getTingApplication().getPepPurchaseManager();
        // Posting with zero delay runs the popup from the message queue after onCreate returns,
        // instead of inside it.
        root.postDelayed(this::delayShowPopup, 0L);
    }

}

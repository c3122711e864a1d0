/*
 * Offers to buy a PepBook, showing its cover and name in a plain framework Dialog that is 75% of
 * the screen width. onCreate sets a transparent background and the layout, then calls setupWindow
 * and initViews, which bind the views and fill them from the book if one is set. setBook called
 * afterwards refreshes the views once they exist. Confirm dismisses and then passes the book to
 * OnDialogClickListener.clickPurchase; cancel and the close icon only dismiss, and back cannot
 * cancel.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnevex.peplearn.bean.PepBook;
import com.ximalaya.ting.kid.R;

import app.util4.ImageUtil;

public class PepBuyDialog extends Dialog {
    public TextView titleView;
    public PepBook book;
    public OnDialogClickListener dialogClickListener;
    public ImageView coverView;
    /**
     * Must be an Activity, because setupWindow casts it to read the display metrics.
     */
    public final Context context;

    public PepBuyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public View.OnClickListener clickListener = this::onButtonClick;

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // The dialog closes before the listener runs. The book passed is the current field and
            // is null if setBook was never called with a book.
            dismiss();
            if (dialogClickListener != null)
                dialogClickListener.clickPurchase(book);
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    public final void initViews() {
        coverView = findViewById(R.id.iv_book);
        titleView = findViewById(R.id.tv_name);
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        setCancelable(false);
        refreshContent();
    }

    public final void setupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        // For example, a 1080-pixel-wide display gives an 810-pixel dialog; the int cast drops any
        // fraction.
        window.getAttributes().width = (int) (dm.widthPixels * 0.75);
        window.setGravity(Gravity.CENTER);
    }

    public void setBook(PepBook book) {
        this.book = book;
        // Before onCreate the views are null, so only the field is stored, and initViews fills the
        // views later.
        if (titleView != null && book != null) {
            refreshContent();
        }
    }

    public final void refreshContent() {
        // coverView and titleView are bound together in initViews, so checking coverView covers
        // titleView as well.
        if (book != null && coverView != null) {
            ImageUtil.INSTANCE.loadUrlWithPlaceholders(coverView, book.getIconUrl(), R.drawable.bg_cover_default, 0);
            titleView.setText(book.getBookName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before initViews, whose findViewById calls look up the views in this layout.
        setContentView(R.layout.dialog_pep_buy);
        setupWindow();
        initViews();
    }

    public interface OnDialogClickListener {
        void clickPurchase(PepBook book);
    }
}

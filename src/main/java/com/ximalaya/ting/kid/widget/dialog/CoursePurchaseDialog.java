/*
 * Shows a course purchase prompt with a title, price, description, confirm label and cover image,
 * all set through chained setters that only store the values in fields. refreshViews copies those
 * fields into the views once onViewCreated has bound them. Before that it returns early, so values
 * set before showing appear when the view is created. The positive and negative ids report their
 * button through notifyDialogClick and then dismiss, while the close button cancels. The dialog's
 * width is the screen width less a horizontal margin.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import app.util4.ImageUtil;
import app.core.ImageUrlResizer;

public class CoursePurchaseDialog extends BaseDialogFragment {

    public CharSequence confirmText;
    public String titleText;
    public TextView titleView;
    public String priceText;
    public TextView priceView;
    public Button confirmButton;
    public CharSequence descText;
    public TextView descView;
    public String iconUrl;
    public ImageView iconView;

    public View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Close goes through cancel rather than dismiss, so no button click is reported for it.
     */
    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_positive) {
            notifyDialogClick(Dialog.BUTTON_POSITIVE);
            dismiss();
        } else if (id == R.id.btn_negative) {
            notifyDialogClick(Dialog.BUTTON_NEGATIVE);
            dismiss();
        } else if (id == R.id.btn_close) {
            getDialog().cancel();
        }
    }

    /**
     * The setters do not redraw a dialog that is already shown; call this after them to push new
     * values into the views.
     */
    public void refreshViews() {
        // titleView stays null until onViewCreated runs, so an early call is skipped and the
        // stored values are applied then.
        if (titleView == null) {
            return;
        }
        // A null or empty value leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(priceText)) {
            priceView.setText(priceText);
        }
        if (!TextUtils.isEmpty(descText)) {
            descView.setText(descText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // The icon is loaded whatever iconUrl holds, with bg_cover_default as the placeholder. A
        // null context, as after detaching, skips the load.
        if (getContext() != null) {
            ImageUtil.INSTANCE.loadUrlWithPlaceholders(iconView,
                    ImageUrlResizer.INSTANCE.resizeThumb(iconUrl),
                    R.drawable.bg_cover_default,
                    0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.dialog_course_purchase, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        confirmButton = view.findViewById(R.id.btn_positive);
        confirmButton.setOnClickListener(clickListener);

        titleView = view.findViewById(R.id.tv_course);
        descView = view.findViewById(R.id.tv_desc);
        priceView = view.findViewById(R.id.tv_price);
        iconView = view.findViewById(R.id.iv_course);

        refreshViews();
    }

    @Override
    public int getLayoutWidth() {
        // For example, on a 1080-pixel-wide screen with a 48-pixel kid_content_margin_h, the
        // dialog is 1032 pixels wide.
        return getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(R.dimen.kid_content_margin_h);
    }

    public CoursePurchaseDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CoursePurchaseDialog setPriceText(String priceText) {
        this.priceText = priceText;
        return this;
    }

    public CoursePurchaseDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CoursePurchaseDialog setDescText(CharSequence text) {
        this.descText = text;
        return this;
    }

    public CoursePurchaseDialog setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }
}

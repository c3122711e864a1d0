/*
 * Dialog that offers an album at a VIP price and a normal price, built from an AlbumDetail in the
 * arguments bundle. onCreateView removes the window title and makes the window background
 * transparent. onViewCreated fills the buttons, the play count and the title from the bundle. One
 * shared click listener reports which button was pressed through notifyDialogClick and then
 * dismisses, while the close icon cancels without reporting a button.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import util2.DisplayUtils;

import app.util3.NumberUtils;
import app.util3.SubscriptionHelper;

public class AlbumPurchaseDialog extends BaseDialogFragment {

    public Button vipButton;
    public Button normalButton;
    public TextView playTimesView;
    public TextView titleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No title bar and a transparent window, so only the inflated layout's own background is
        // drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_purchased_album, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);

        vipButton = view.findViewById(R.id.btn_positive);
        vipButton.setOnClickListener(clickListener);

        normalButton = view.findViewById(R.id.btn_negative);
        normalButton.setOnClickListener(clickListener);

        Bundle args = getArguments();
        // Arguments must hold an AlbumDetail under "album"; missing arguments or a missing album
        // make the next line throw.
        AlbumDetail album = (AlbumDetail) args.getSerializable("album");
        AlbumPaymentInfo paymentInfo = album.albumPaymentInfo;
        // Without payment info, both buttons keep whatever text the layout gives them.
        if (paymentInfo != null) {
            // The VIP label is parsed as HTML, so markup in that string resource is rendered; the
            // normal label below is set as plain text.
            vipButton.setText(Html.fromHtml(getString(R.string.dialog_btn_purchase_vip_price,
                    SubscriptionHelper.formatPrice(paymentInfo.getVipPrice()))));
            normalButton.setText(getString(R.string.dialog_btn_purchase_normal_price,
                    SubscriptionHelper.formatPrice(album.albumPaymentInfo.getPrice())));
        }

        playTimesView = view.findViewById(R.id.tv_play_times);
        playTimesView.setText(getString(R.string.dialog_album_play_times_desc,
                NumberUtils.formatCountCn(album.playTimes)));

        titleView = view.findViewById(R.id.tv_album_title);
        // "title" holds a string resource id read with getInt; if the key is absent this yields 0.
        titleView.setText(args.getInt("title"));
    }

    /**
     * Button results are reported before dismiss, so the receiver of notifyDialogClick sees the
     * click while the dialog is still showing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_positive) {
                dismissWithResult(AlbumPurchaseDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            } else if (id == R.id.btn_negative) {
                dismissWithCancel(AlbumPurchaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            } else if (id == R.id.iv_close) {
                // The close icon cancels instead of dismissing, and no button code is reported.
                getDialog().cancel();
            }
        }
    };

    /**
     * Both static helpers only forward the code to notifyDialogClick; they differ in name only.
     */
    public static void dismissWithResult(AlbumPurchaseDialog dialog, int resultCode) {
        dialog.notifyDialogClick(resultCode);
    }

    public static void dismissWithCancel(AlbumPurchaseDialog dialog, int resultCode) {
        dialog.notifyDialogClick(resultCode);
    }

    @Override
    public int getLayoutWidth() {
        // Fixed dialog width of 280dp, converted to pixels for the current display.
        return DisplayUtils.dp2px(getContext(), 280.0F);
    }

    @Override
    @Deprecated
    public final void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }
}

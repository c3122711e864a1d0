package com.ximalaya.ting.kid.widget.popup;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.Broadcasts;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager;
import com.ximalaya.ting.kid.widget.payment.OrderView;

import app.util2.LandModeHelper;

import app.util3.WindowUiHelper;

import app.util4.ScreenUtils;

import app.delivery.CopyrightManager;

public class AlbumPaymentPopupWindow extends BasePopupWindow {

    /**
     * Optional. It is read only when the order view reports success, so it can be set at any time
     * before payment completes.
     */
    public OnPaymentSuccessListener paymentSuccessListener;
    public boolean loaded = false;
    public AlbumPaymentInfo paymentInfo;
    public OrderView orderView;

    public AlbumPaymentPopupWindow(BaseActivity activity, ServiceManager serviceManager,
                                   AlbumPaymentInfo paymentInfo) {
        super(activity);
        this.paymentInfo = paymentInfo;
        // The content view is the base class's wrapper around both mask and panel, so this lookup
        // searches the whole inflated layout. The bottom padding keeps the order view clear of the
        // navigation bar.
        View view = getContentView();
        orderView = view.findViewById(R.id.v_order);
        WindowUiHelper.INSTANCE.addNavigationBarPaddingBottom(activity, view);

        orderView.bind(activity, serviceManager, paymentInfo);
        orderView.setVipMode(true);
        orderView.setOrderCallback(new OrderView.OrderCallback() {

            @Override
            public void onPaymentSuccess() {
                // 通知购买成功
                Intent intent = new Intent(Broadcasts.Companion.getPaymentSuccessAction());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                SvipCustomerRightsManager.INSTANCE.start();
                if (paymentSuccessListener != null) {
                    paymentSuccessListener.onPaymentSuccess();
                }
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Resetting to the order page lets a later show start there rather than at the step the
        // user left. The base dismiss only starts the slide-out, and the window really closes when
        // that animation ends.
        orderView.showOrderPage();
        CopyrightManager.Companion.getInstance().clearCopyrightCache();
        super.dismiss();
    }

    @Override
    public Drawable createBackground() {
        if (LandModeHelper.INSTANCE.isLandscapeMode())
            return ContextCompat.getDrawable(ownerActivity, R.drawable.bg_rect_eeeef2_r30_pop_window);
        else
            return super.createBackground();
    }

    @Override
    @Nullable
    public FrameLayout.LayoutParams createLayoutParams() {
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            // Example: on a screen 1080 pixels wide the panel is 540 wide, centred and as tall as
            // its content. Returning null in portrait lets the base class dock the panel
            // full-width at the bottom.
            int width = ScreenUtils.INSTANCE.getScreenWidth() / 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            return lp;
        } else
            return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_album_payment;
    }

    @Override
    public void onBeforeShow() {
        if (paymentInfo != null && !loaded) {
            orderView.showWaitingView();
            CopyrightManager.Companion.getInstance().requestCopyrightNoCancel(
                    new ResId(4, paymentInfo.albumId), () -> refreshOrder());
            loaded = true;
        }
    }

    private void refreshOrder() {
        orderView.showOrderPage();
    }

    public void setPaymentSuccessListener(OnPaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    public interface OnPaymentSuccessListener {
        void onPaymentSuccess();
    }
}

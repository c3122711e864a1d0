/*
 * Hosts checkout and picks the payment view from intent extras: album payment info binds
 * OrderView, otherwise H5 order info hides that view, starts ProductOrderSession and binds
 * ProductOrderView. Both callbacks finish the activity on close and broadcast an authorization
 * change on payment success. The payment toolbar's top padding follows the system window top
 * inset, and finish fades the screen out.
 */
package com.ximalaya.ting.kid;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.H5OrderInfo;
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter;
import com.ximalaya.ting.kid.widget.payment.OrderView;
import com.ximalaya.ting.kid.widget.payment.ProductOrderView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView;

import order.ProductOrderSession;

import payment.PlaceOrderTask;

public class CheckoutActivity extends KidActivity {

    @Override
    public int getLayoutId() {
        return R.layout.actvt_checkout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowInsets();
        setupPaymentView();
    }

    /**
     * Once the last fragment is gone, the checkout closes as well.
     */
    @Override
    public void onFragmentStackEmpty() {
        finish();
    }

    public final void setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar_payment), (view, insets) -> applyWindowInsets(view, insets));
    }

    /**
     * Replaces only the toolbar's top padding with the top inset, and returns consumed insets so
     * the system window insets are not applied again further down.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        View mToolbar = findViewById(R.id.toolbar_payment);
        if (mToolbar != null) {
            mToolbar.setPadding(mToolbar.getPaddingLeft(), insets.getSystemWindowInsetTop(),
                    mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
        }
        return insets.consumeSystemWindowInsets();
    }

    public final void setupPaymentView() {
        AlbumPaymentInfo albumPaymentInfo = null;
        H5OrderInfo h5OrderInfo = null;
        if (getIntent().getExtras() != null) {
            albumPaymentInfo = getIntent().getExtras().getParcelable("album_payment_info");
            h5OrderInfo = (H5OrderInfo) getIntent().getSerializableExtra("order_info");
        }
        // When both extras are present the album path wins and the H5 order is ignored; with
        // neither, no payment view is bound.
        if (albumPaymentInfo != null) {
            // Copied into a final local so that the callback can capture it.
            final long albumId = albumPaymentInfo.albumId;
            OrderView orderView = findViewById(R.id.payment_view);
            orderView.bind(this, getTingApplication().getServiceManager(), albumPaymentInfo);
            orderView.setVipMode(false);
            orderView.setOrderCallback(new OrderView.OrderCallback() {
                @Override
                public void onClose() {
                    finish();
                }

                @Override
                public void onPaymentSuccess() {
                    // Marks the paid album's resource as authorized for AuthorizationCenter
                    // listeners.
                    AuthorizationCenter.getInstance().broadcastAuthorizationChanged(new ResId(1, albumId), true);
                }
            });
        } else if (h5OrderInfo != null) {
            ProductOrderView productOrderView = findViewById(R.id.payment_product);
            // The album payment view is hidden so that only the product view shows.
            findViewById(R.id.payment_view).setVisibility(View.GONE);
            productOrderView.setVisibility(View.VISIBLE);
            ProductOrderSession.INSTANCE.start();
            productOrderView.bind(this, getTingApplication().getServiceManager(), ProductPaymentView.PaymentProductInfo.fromH5Order(h5OrderInfo), new PlaceOrderTask());
            // h5OrderInfo is reassigned above and is not effectively final, so this copy lets the
            // anonymous callback capture it.
            final H5OrderInfo orderInfo = h5OrderInfo;
            productOrderView.setOrderCallback(new ProductOrderView.OrderCallback() {
                @Override
                public void onClose() {
                    finish();
                }

                @Override
                public void onPaymentSuccess() {
                    AuthorizationCenter.getInstance().broadcastAuthorizationChanged(new ResId(100001, orderInfo.contentId), true);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit uses the fade animation, and 0 means no enter animation for the screen shown
        // next.
        overridePendingTransition(0, R.anim.anim_exit_fade);
    }
}

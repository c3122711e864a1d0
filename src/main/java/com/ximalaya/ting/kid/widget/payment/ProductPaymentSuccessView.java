/*
 * Shows the confirmation screen after a purchase: the product name with an optional status icon,
 * the price paid, and, in HICOIN mode, the user's Xi-point balance with loading and error states.
 * bind() stores the account service and product, registers priceObserver on the shared
 * XiPointViewModel live data, asks it to refresh, and renders. setPayMode() chooses which balance
 * layouts show and renders again, while priceObserver's callbacks switch the HICOIN state views as
 * the balance loads. unbind() must be called to drop the observer, and the confirm button reports
 * to the OnActionListener.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.binding.AlbumPaymentSuccessViewBinding;
import app.payment.XiPointViewModel;
import app.util3.SubscriptionHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView.PaymentProductInfo;

import java.math.BigDecimal;

import observer.ResourceObserver;

public class ProductPaymentSuccessView extends LinearLayout {

    public AccountService accountService;

    public PaymentProductInfo productInfo;
    /**
     * Stays null until setPayMode() is called, and updateViews() treats null like any non-HICOIN
     * mode.
     */
    public PayMode payMode;

    public AlbumPaymentSuccessViewBinding binding;
    public XiPointViewModel dataManager;
    public OnActionListener actionListener;

    public ProductPaymentSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = AlbumPaymentSuccessViewBinding.inflate(LayoutInflater.from(context), this, true);

        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    public void bind(AccountService accountService, PaymentProductInfo productInfo) {
        this.accountService = accountService;
        this.productInfo = productInfo;
        dataManager = XiPointViewModel.getInstance();
        // observeForever keeps priceObserver, and with it this view, registered until unbind()
        // removes it, whatever the view's lifecycle.
        dataManager.getXiPointLiveData().observeForever(priceObserver);
        dataManager.refreshXiPoint();
        updateViews();
    }

    public void unbind() {
        if (dataManager != null) {
            dataManager.getXiPointLiveData().removeObserver(priceObserver);
        }
    }

    /**
     * Requires bind() to have run, since productInfo and accountService are read without null
     * checks.
     */
    public void updateViews() {
        binding.tvName.setText(productInfo.getName());
        // The icon is only set when hasStatus is true, and nothing here clears an icon set by an
        // earlier call.
        if (productInfo.hasStatus) {
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(productInfo.isFinished ? R.drawable.ic_pay_album_status_finished : R.drawable.ic_pay_album_status_updating, 0, 0, 0);
        }

        boolean vip = accountService.isCurrentAccountVip();
        // Prices are in hundredths: a VIP account with a VIP price of 990 shows the result of
        // formatting 9.9f, and other accounts see the regular price.
        long price = vip ? productInfo.getProduct().getVipPrice() : productInfo.getProduct().getPrice();

        // In HICOIN mode the amount is worded as Xi-points, and in any other mode, null included,
        // the purchase price label is used.
        binding.tvPrice.setText(getContext().getString(payMode == PayMode.HICOIN ? R.string.xipoint_price_with_unit : R.string.purchase_success_price_label, SubscriptionHelper.formatPrice(price / 100f)));

    }

    public void setPayMode(PayMode payMode) {
        this.payMode = payMode;
        // In HICOIN mode only the HiCoin layout is shown here, and the balance and state views are
        // left to priceObserver's callbacks.
        if (payMode == PayMode.HICOIN) {
            binding.layoutHiCoin.setVisibility(VISIBLE);
        } else {
            // Outside HICOIN the loading and error indicators are hidden and the balance layout is
            // shown directly, so observer callbacks no longer drive these views.
            binding.layoutBalanceState.errorView.setVisibility(INVISIBLE);
            binding.layoutBalanceState.loadingView.setVisibility(INVISIBLE);
            binding.layoutBalance.setVisibility(VISIBLE);
            binding.layoutHiCoin.setVisibility(GONE);
        }
        updateViews();
    }

    private void onConfirmClick(View v) {
        notifyActionDone();
    }

    public void notifyActionDone() {
        // A listener must be set before confirm is clicked, because it is called without a null
        // check.
        actionListener.onActionDone();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Each callback reads payMode when it runs, so the state views are only changed while HICOIN
     * is the current mode.
     */
    public final ResourceObserver<BigDecimal> priceObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {

        @Override
        public void onLoading() {
            if (payMode != PayMode.HICOIN) {
                return;
            }
            binding.layoutBalanceState.errorView.setVisibility(INVISIBLE);
            binding.layoutBalanceState.loadingView.setVisibility(VISIBLE);
            binding.layoutBalance.setVisibility(INVISIBLE);
        }

        @Override
        public void onSuccess(BigDecimal v) {
            // The balance text is written before the mode check, so it is current even if the mode
            // later switches to HICOIN.
            binding.tvBalance.setText(getContext().getString(R.string.purchase_success_xipoint_balance, SubscriptionHelper.formatPrice(v.floatValue())));
            if (payMode != PayMode.HICOIN) {
                return;
            }
            binding.layoutBalanceState.errorView.setVisibility(INVISIBLE);
            binding.layoutBalanceState.loadingView.setVisibility(INVISIBLE);
            binding.layoutBalance.setVisibility(VISIBLE);
        }

        @Override
        public void onError(Throwable err) {
            if (payMode != PayMode.HICOIN) {
                return;
            }
            binding.layoutBalanceState.errorView.setVisibility(VISIBLE);
            binding.layoutBalanceState.loadingView.setVisibility(INVISIBLE);
            binding.layoutBalance.setVisibility(INVISIBLE);
        }
    });

    public interface OnActionListener {

        void onActionDone();
    }
}

/*
 * Shows a payment-method picker with Alipay, WeChat and balance (HICOIN) panels, and hands the
 * chosen action to an OnActionListener. The constructor inflates the layout, preselects the
 * provider's default mode and wires the clicks. bind() starts watching the balance LiveData, and
 * setPaymentInfo() fills in the product name and price. The cached balance, the selected mode and
 * the current price together decide whether the action button reads "pay" or "recharge". pay()
 * uses them to call either onActionPay or onActionRecharge with the shortfall.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.binding.ItemSelectionBinding;
import app.payment.XiPointViewModel;
import app.pay.wx.WxAppIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.PaymentInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;

import java.math.BigDecimal;

import paymode.PayModeProvider;

import app.util3.SubscriptionHelper;

import observer.ResourceObserver;

public class PaymentModeView extends LinearLayout {

    /**
     * Caches each balance it receives, even when binding is null. It switches the panel between
     * loading, error and loaded states, so isBalanceEnough() and pay() always work from the last
     * value delivered.
     */
    public final ResourceObserver<BigDecimal> balanceObserver =
        new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {

            @Override
            public void onSuccess(BigDecimal bigDecimal) {
                balance = bigDecimal;
                if (binding == null) return;
                binding.loading.refresh.setVisibility(View.INVISIBLE);
                binding.loading.progress.setVisibility(View.INVISIBLE);
                binding.panelTwo.setVisibility(View.VISIBLE);
                binding.titleText.setText(getContext().getString(R.string.kids_balance, SubscriptionHelper.formatPrice(bigDecimal.floatValue())));
                // The button label is recomputed here because a balance can arrive after a mode is
                // selected. While HICOIN is selected, a balance smaller than the price turns the
                // button into "recharge".
                binding.actionButton.setText(payMode == PayMode.HICOIN && !isBalanceEnough() ? R.string.recharge : R.string.kids_action_pay);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, only the refresh control is shown. Its click calls refreshXiPoint()
                // again, as wired in bind().
                if (binding == null) return;
                binding.loading.refresh.setVisibility(View.VISIBLE);
                binding.loading.progress.setVisibility(View.INVISIBLE);
                binding.panelTwo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoading() {
                if (binding == null) return;
                binding.loading.refresh.setVisibility(View.INVISIBLE);
                binding.loading.progress.setVisibility(View.VISIBLE);
                binding.panelTwo.setVisibility(View.INVISIBLE);
            }
        });

    public OnActionListener listener;
    public ItemSelectionBinding binding;
    public AccountService accountService;
    public XiPointViewModel viewModel;
    public PayMode payMode;
    public BigDecimal balance;
    public IWXAPI wxApi;
    public PaymentInfo paymentInfo;

    /**
     * The WeChat panel is hidden when the provider reports WeChat as disabled. The wxApi created
     * here is not read by any of this class's methods.
     */
    public PaymentModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ItemSelectionBinding.inflate(LayoutInflater.from(context), this, true);
        setPayMode(PayModeProvider.getPayMode());
        wxApi = WXAPIFactory.createWXAPI(context, WxAppIds.phoneAppId, false);
        binding.panelThree.setVisibility(!PayModeProvider.isWechatEnabled() ? GONE : VISIBLE);
        findViewById(R.id.close).setOnClickListener(v -> onClose());
        findViewById(R.id.back).setOnClickListener(v -> onBack());
        findViewById(R.id.button_confirm).setOnClickListener(v -> pay());
        findViewById(R.id.panel_four).setOnClickListener(v -> selectHicoin());
        findViewById(R.id.panel_one).setOnClickListener(v -> selectAlipay());
        findViewById(R.id.panel_three).setOnClickListener(v -> selectWechat());
    }

    /**
     * Returns 0 until payment info is set. Otherwise it picks the VIP or regular price from
     * accountService, so bind() must have run before any non-null paymentInfo is priced.
     */
    private float getPrice() {
        if (paymentInfo == null) return 0;
        return accountService.isCurrentAccountVip() ? paymentInfo.getVipPrice() : paymentInfo.getPrice();
    }

    /**
     * Keeps exactly one panel selected. In HICOIN mode the label depends on the balance, and with
     * no balance loaded yet it reads "recharge". Any mode not listed in the switch leaves the
     * label unchanged.
     */
    private void setPayMode(PayMode payMode) {
        this.payMode = payMode;
        binding.panelOne.setSelected(payMode == PayMode.ALIPAY);
        binding.panelFour.setSelected(this.payMode == PayMode.HICOIN);
        binding.panelThree.setSelected(this.payMode == PayMode.WECHAT);
        switch (this.payMode) {
            case HICOIN:
                binding.actionButton.setText(isBalanceEnough() ? R.string.kids_action_pay : R.string.recharge);
                break;
            case WECHAT:
            case ALIPAY:
                binding.actionButton.setText(R.string.kids_action_pay);
                break;
        }
    }

    public void unobserve() {
        if (viewModel != null) {
            viewModel.getXiPointLiveData().removeObserver(balanceObserver);
        }
    }

    public PaymentModeView setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        refreshInfo();
        return this;
    }

    public void refreshInfo() {
        if (paymentInfo == null) return;
        binding.hintText.setText(paymentInfo.getProductName());
        binding.subtitleText.setText(getContext().getString(R.string.kids_product_price, SubscriptionHelper.formatPrice(getPrice())));
    }

    /**
     * If WeChat was the selected mode when its panel is hidden, selection falls back to Alipay, so
     * pay() never reports a hidden mode.
     */
    public PaymentModeView hideWechat() {
        binding.panelThree.setVisibility(GONE);
        if (binding.panelThree.isSelected()) {
            setPayMode(PayMode.ALIPAY);
        }
        return this;
    }

    /**
     * Call this before setPaymentInfo, because refreshInfo prices through accountService. The
     * observer is registered with observeForever, so it stays attached until unobserve() removes
     * it.
     */
    public PaymentModeView bind(AccountService accountService, XiPointViewModel viewModel) {
        this.accountService = accountService;
        this.viewModel = viewModel;
        this.viewModel.getXiPointLiveData().observeForever(balanceObserver);
        this.viewModel.refreshXiPoint();
        binding.loading.refresh.setOnClickListener(v -> this.viewModel.refreshXiPoint());
        return this;
    }

    /**
     * Compares balance minus price against -0.01. With price 10 and balance 9, the result is -1
     * and the check fails. With balance 10, the result is 0 and it passes. A balance that is still
     * null counts as not enough.
     */
    public final boolean isBalanceEnough() {
        if (balance == null) return false;
        return balance.subtract(new BigDecimal(getPrice())).floatValue() > -0.01;
    }

    /**
     * Each visibility change resets the selection to the provider's default mode. Any mode the
     * user picked earlier is discarded when the view is shown again.
     */
    @Override
    public void setVisibility(int visibility) {
        setPayMode(PayModeProvider.getPayMode());
        super.setVisibility(visibility);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void selectHicoin() {
        setPayMode(PayMode.HICOIN);
    }

    public void selectAlipay() {
        setPayMode(PayMode.ALIPAY);
    }

    /**
     * The shortfall is price minus balance, or the full price when no balance has loaded. For
     * example, price 10 and balance 3 give a shortage of 7. The listener must be set before any
     * click, because it is dereferenced without a check.
     */
    public void pay() {
        if (payMode == PayMode.HICOIN && !isBalanceEnough()) {
            BigDecimal shortage = balance != null ? new BigDecimal(getPrice()).subtract(balance) :
                    new BigDecimal(getPrice());
            this.listener.onActionRecharge(shortage);
        } else {
            listener.onActionPay(payMode);
        }
    }

    public void selectWechat() {
        setPayMode(PayMode.WECHAT);
    }

    public void onClose() {
        listener.onActionClose();
    }

    public void onBack() {
        listener.onActionBack();
    }

    public PaymentModeView setTitleText(@StringRes int titleRes) {
        binding.valueText.setText(titleRes);
        return this;
    }

    public interface OnActionListener {

        void onActionClose();

        void onActionPay(PayMode payMode);

        void onActionBack();

        void onActionRecharge(BigDecimal shortage);
    }
}

/*
 * Renders a purchase sheet with the product title, name, regular and VIP prices, the amount to
 * pay, optional extra order rows and the user's Xi-point balance. bind() stores the account
 * service and product, registers priceObserver on the shared XiPointViewModel live data, requests
 * a refresh and calls updateViews(). unbind() removes the observer. Click handlers either switch
 * between the title and the loading layout or forward to the OnActionListener to close, pay or buy
 * VIP. PaymentProductInfo adds a status flag, a finished flag and a notice text to ProductInfo,
 * and fromH5Order() builds one from an H5 order.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.binding.PaymentViewBinding;
import app.payment.XiPointViewModel;
import app.util3.SubscriptionHelper;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.biz.Product;
import com.ximalaya.ting.kid.domain.model.biz.ProductId;
import com.ximalaya.ting.kid.domain.model.payment.H5OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.OrderExtraItem;
import com.ximalaya.ting.kid.domain.model.payment.ProductInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;

import java.math.BigDecimal;
import java.util.List;

import observer.ResourceObserver;

public class ProductPaymentView extends LinearLayout {

    public AccountService accountService;

    public PaymentProductInfo productInfo;

    public PaymentViewBinding binding;

    public XiPointViewModel dataManager;

    public OnActionListener actionListener;

    public ProductPaymentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = PaymentViewBinding.inflate(LayoutInflater.from(context), this, true);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_title).setOnClickListener(this::onTitleClick);
        findViewById(R.id.iv_hide).setOnClickListener(this::onHideClick);
        findViewById(R.id.iv_loading_close).setOnClickListener(this::onLoadingClick);
        findViewById(R.id.tv_buy).setOnClickListener(this::onPayClick);
        findViewById(R.id.iv_open_vip).setOnClickListener(this::onVipClick);
    }

    public final void addExtraItems(List<OrderExtraItem> extras) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Old rows are removed first, so calling this again replaces the list instead of appending
        // to it, and an empty list leaves no rows.
        if (binding.layoutExtraInfo.getChildCount() > 0) {
            binding.layoutExtraInfo.removeAllViews();
        }

        for (OrderExtraItem item : extras) {
            // Inflating with attachToRoot false takes layout params from the container without
            // adding the view, so the explicit addView() is the only insertion.
            View v = inflater.inflate(R.layout.item_order_extra, binding.layoutExtraInfo, false);
            binding.layoutExtraInfo.addView(v);

            ((TextView) v.findViewById(R.id.tv_item_title)).setText(item.getItemTitle());
            ((TextView) v.findViewById(R.id.tv_item_content)).setText(item.getItemContent());
        }
    }

    public void bind(AccountService accountService, PaymentProductInfo paymentProductInfo) {
        this.accountService = accountService;
        this.productInfo = paymentProductInfo;
        dataManager = XiPointViewModel.getInstance();
        // observeForever holds priceObserver, and through it this view, until unbind() removes it.
        dataManager.getXiPointLiveData().observeForever(priceObserver);
        dataManager.refreshXiPoint();
        // updateViews() sets tvTitle again, first to the product title and finally to the notice,
        // so this text does not stay on screen after bind().
        binding.tvTitle.setText(R.string.title_payment);

        updateViews();
    }

    public void showLoadingState() {
        binding.tvTitle.setVisibility(INVISIBLE);
        binding.layoutLoading.setVisibility(VISIBLE);
    }

    public void notifyClose() {
        if (actionListener != null) {
            actionListener.onActionClose();
        }
    }

    /**
     * Switches to the loading layout before telling the listener to close, so the sheet shows the
     * loading state while it closes.
     */
    public void hideAndClose() {
        showLoadingState();
        if (actionListener != null) {
            actionListener.onActionClose();
        }
    }

    public void notifyBuyVip() {
        // Any Throwable is swallowed, including one from accountService being null before bind(),
        // and VIP accounts get no callback.
        try {
            if (!accountService.isCurrentAccountVip() && actionListener != null) {
                actionListener.onActionBuyVip();
            }
        } catch (Throwable ignored) {
        }
    }

    public void notifyPay() {
        if (actionListener != null) {
            actionListener.onActionPay();
        }
    }

    public void showTitle() {
        binding.tvTitle.setVisibility(VISIBLE);
        binding.layoutLoading.setVisibility(INVISIBLE);
    }

    public void unbind() {
        if (dataManager != null) {
            dataManager.getXiPointLiveData().removeObserver(priceObserver);
        }
    }

    /**
     * Requires bind() to have set productInfo and accountService, and all prices are in
     * hundredths.
     */
    public void updateViews() {
        binding.tvTitle.setText(productInfo.getTitle());
        binding.tvName.setText(productInfo.getName());
        if (productInfo.hasStatus) {
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(productInfo.isFinished ? R.drawable.ic_pay_album_status_finished : R.drawable.ic_pay_album_status_updating, 0, 0, 0);
        }

        // A regular price of 1990 is passed to formatPrice as 19.9f.
        binding.tvPrice.setText(getContext().getString(R.string.price_label, SubscriptionHelper.formatPrice(productInfo.getProduct().getPrice() / 100f)));

        // VIP accounts see a hint holding their VIP price, and other accounts get discount-price
        // HTML built from the same VIP price.
        binding.tvVipPrice.setText(accountService.isCurrentAccountVip() ?
                getContext().getString(R.string.open_vip_price_hint, SubscriptionHelper.formatPrice(productInfo.getProduct().getVipPrice() / 100f))
                : SubscriptionHelper.buildDiscountPriceHtml(productInfo.getProduct().getVipPrice() / 100f));

        // The amount to pay depends on the account: with a price of 1990 and a VIP price of 990, a
        // VIP account is shown 9.9f formatted and others 19.9f.
        binding.tvPay.setText(Html.fromHtml(getContext().getString(R.string.buy_xipoint_hint,
                SubscriptionHelper.formatPrice((accountService.isCurrentAccountVip() ? productInfo.getProduct().getVipPrice() : productInfo.getProduct().getPrice()) / 100f))));

        // When both prices are the same, such as 1990 and 1990, the VIP price row is hidden
        // because it would show no discount.
        if (productInfo.getProduct().getPrice() == productInfo.getProduct().getVipPrice()) {
            binding.layoutVipPrice.setVisibility(GONE);
        }

        // A null or empty extras list hides the extras block, so addExtraItems() is only reached
        // with at least one item.
        if (productInfo.getExtraInfo() != null && productInfo.getExtraInfo().size() > 0) {
            binding.layoutExtraInfo.setVisibility(VISIBLE);
            addExtraItems(productInfo.getExtraInfo());
        } else {
            binding.layoutExtraInfo.setVisibility(GONE);
        }
        // This is the last write to tvTitle, so the notice replaces the product title set above,
        // and a null notice clears it.
        binding.tvTitle.setText(productInfo.notice);
    }

    private void onCloseClick(View v) {
        notifyClose();
    }

    private void onTitleClick(View v) {
        showTitle();
    }

    private void onHideClick(View v) {
        hideAndClose();
    }

    private void onLoadingClick(View v) {
        showLoadingState();
    }

    private void onPayClick(View v) {
        notifyPay();
    }

    private void onVipClick(View v) {
        notifyBuyVip();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setTitle(String text) {
        binding.tvTitle.setText(text);
    }

    public interface OnActionListener {

        void onActionClose();

        void onActionBuyVip();

        void onActionPay();
    }


    /**
     * A failed balance load hides the balance layout, and onLoading does nothing, so the previous
     * balance stays visible while a refresh runs.
     */
    public ResourceObserver<BigDecimal> priceObserver = new ResourceObserver<>(
            new ResourceObserver.ResultCallback<BigDecimal>() {


                @Override
                public void onError(Throwable err) {
                    binding.layoutBalance.setVisibility(GONE);
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(BigDecimal biCoinRemain) {
                    // Skips the update if the binding has not been created.
                    if (binding == null) {
                        return;
                    }
                    binding.layoutBalance.setVisibility(VISIBLE);
                    String strBiCoinRemain = SubscriptionHelper.formatPrice(biCoinRemain.floatValue());
                    binding.tvBalance.setText(getContext().getString(R.string.xipoint_price_with_unit, strBiCoinRemain));
                    // The price colour is used only when the formatted balance is exactly the
                    // string "0", so it depends on the text formatPrice returns for zero.
                    binding.tvBalance.setTextColor(getResources().getColor(strBiCoinRemain.equals("0") ? R.color.colorPrice : R.color.text_color_primary));
                }
            });

    /**
     * Holds an immutable copy of a ProductInfo's fields together with three display extras, and
     * both payment views read them.
     */
    public static class PaymentProductInfo extends ProductInfo {

        public final boolean hasStatus;
        public final boolean isFinished;
        public final String notice;

        public PaymentProductInfo(ProductInfo productInfo, boolean hasStatus, boolean isFinished, String notice) {
            super(productInfo.getProductId(), productInfo.getTitle(), productInfo.getName(), productInfo.getProduct(), productInfo.getExtraInfo());
            this.hasStatus = hasStatus;
            this.isFinished = isFinished;
            this.notice = notice;
        }

        /**
         * With finished set to 0, hasStatus is true and isFinished is false, so the views show the
         * updating icon.
         */
        public static PaymentProductInfo fromH5Order(H5OrderInfo order) {
            // finished: -1 means no status, 1 means finished
            return new PaymentProductInfo(new ProductInfo(
                    new ProductId(order.contentId, order.businessTypeId),
                    order.title,
                    order.contentTitle,
                    new Product() {
                        // The anonymous Product reads the order fields each time it is called, so
                        // later changes to the order show up in the prices it returns.
                        @Override
                        public long getPrice() {
                            return order.originPrice;
                        }

                        @Override
                        public long getVipPrice() {
                            // a negative VIP price falls back to the original price
                            return order.vipPrice < 0 ? order.originPrice : order.vipPrice;
                        }
                    },
                    order.extraItemlist
            ), order.finished != -1, order.finished == 1, order.noticeText);
        }
    }
}

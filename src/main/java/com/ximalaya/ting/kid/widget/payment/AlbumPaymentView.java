/*
 * Renders the purchase sheet for a paid album: name, original price, a VIP discount button, the
 * price this account pays, validity and discount rows, and the user's coin balance from the view
 * model. bind picks a local instructions page and title from the album's isPep flag, then
 * registers priceObserver and requests a balance refresh. Each button's private click handler
 * calls a public method. That method either swaps the content and progress containers or forwards
 * the intent to OnActionListener, skipping the listener when none is set.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.payment.XiPointViewModel;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.binding.AlbumPaymentViewBinding;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;

import java.math.BigDecimal;

import app.util3.SubscriptionHelper;

import observer.ResourceObserver;

public class AlbumPaymentView extends LinearLayout {

    /**
     * The user intents this sheet forwards; the host decides what closing, buying VIP or paying
     * actually does.
     */
    public interface OnActionListener {
        void onActionClose();

        void onActionBuyVip();

        void onActionPay();
    }


    public AlbumPaymentViewBinding binding;
    public AlbumPaymentInfo albumPaymentInfo;
    public AccountService accountService;
    public XiPointViewModel paymentViewModel;

    public AlbumPaymentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = AlbumPaymentViewBinding.inflate(LayoutInflater.from(context), this, true);
        setOrientation(VERTICAL);
        binding.btnClose.setOnClickListener(this::onCloseButtonClick);
        binding.btnHideProgress.setOnClickListener(this::onProgressHideClick);
        binding.btnCloseWithProgress.setOnClickListener(this::onCloseWithProgressClick);
        binding.btnShowProgress.setOnClickListener(this::onProgressShowClick);
        binding.btnPay.setOnClickListener(this::onPayButtonClick);
        binding.btnBuyVip.setOnClickListener(this::onBuyVipButtonClick);
    }

    /**
     * Must precede any updateViews call, since that method reads albumPaymentInfo and
     * accountService without null checks.
     */
    public void bind(AccountService accountService,
                     AlbumPaymentInfo albumPaymentInfo,
                     XiPointViewModel paymentViewModel) {
        this.accountService = accountService;
        this.albumPaymentInfo = albumPaymentInfo;
        this.paymentViewModel = paymentViewModel;
        this.paymentViewModel.getXiPointLiveData().observeForever(priceObserver);
        this.paymentViewModel.refreshXiPoint();
        // PEP albums load a different bundled instructions page and title string; every other
        // album gets the default pair.
        if (albumPaymentInfo.isPep) {
            binding.webInstructions.loadUrl("file:///android_asset/pep_payment_instructions.html");
            binding.txtPaymentTitle.setText(R.string.payment_title_2);
        } else {
            binding.webInstructions.loadUrl("file:///android_asset/payment_instructions.html");
            binding.txtPaymentTitle.setText(R.string.payment_title);
        }
        updateViews();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the container keeps its layout space while the progress
     * container replaces it.
     */
    public void showProgress() {
        binding.contentContainer.setVisibility(View.INVISIBLE);
        binding.progressContainer.setVisibility(View.VISIBLE);
    }

    public void closeView() {
        if (actionListener != null) {
            actionListener.onActionClose();
        }
    }

    /**
     * Switches to the progress container before notifying the listener, so the progress shows even
     * when no listener is set.
     */
    public void closeWithProgress() {
        showProgress();
        if (actionListener != null) {
            actionListener.onActionClose();
        }
    }

    public void onBuyVipClick() {
        try {
            // Fires only for non-VIP accounts. Any Throwable from the VIP check or the listener is
            // caught and discarded, so the click then has no effect.
            if (!accountService.isCurrentAccountVip() && actionListener != null) {
                actionListener.onActionBuyVip();
            }
        } catch (Throwable t) {

        }
    }

    public void onPayClick() {
        if (actionListener != null) {
            actionListener.onActionPay();
        }
    }

    public void hideProgress() {
        binding.contentContainer.setVisibility(View.VISIBLE);
        binding.progressContainer.setVisibility(View.INVISIBLE);
    }


    public ResourceObserver<BigDecimal> priceObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
        // Loading does nothing here, so the balance row keeps whatever state it had before the
        // refresh.
        @Override
        public void onLoading() {

        }

        @Override
        public void onSuccess(BigDecimal price) {
            if (binding == null) {
                return;
            }
            binding.balanceRow.setVisibility(View.VISIBLE);
            String hicoin = SubscriptionHelper.formatPrice(price.floatValue());
            binding.txtBalance.setText(getContext().getString(R.string.payment_user_coin,
                    hicoin));
            // The colour depends on the formatted text. Exactly "0" selects colorFont2, and any
            // other text, such as "12.5", selects colorRedAlpha.
            binding.txtBalance.setTextColor(getResources().getColor(
                    hicoin.equals("0") ? R.color.colorFont2 : R.color.colorRedAlpha));
        }

        @Override
        public void onError(Throwable ex) {
            if (binding == null) {
                return;
            }
            // On failure the whole balance row is removed rather than showing a stale or empty
            // value.
            binding.balanceRow.setVisibility(View.GONE);
        }
    });

    public void unobserve() {
        if (paymentViewModel != null) {
            paymentViewModel.getXiPointLiveData().removeObserver(priceObserver);
        }
    }


    public void updateViews() {
        binding.txtAlbumName.setText(albumPaymentInfo.albumName);
        binding.txtAlbumName.setCompoundDrawablesWithIntrinsicBounds(
                albumPaymentInfo.isFinished ? R.drawable.payment_ic_album_finished : R.drawable.payment_ic_album_unfinished,
                0, 0, 0);
        // The original price always shows the regular price, regardless of VIP status.
        binding.txtOriginalPrice.setText(getContext().getString(R.string.payment_album_original_price,
                SubscriptionHelper.formatPrice(albumPaymentInfo.getPrice())));
        // A VIP account sees the discount inside a formatted string. A non-VIP account sees the
        // HTML text built by buildPriceHtml from the same discount.
        binding.btnBuyVip.setText(accountService.isCurrentAccountVip() ?
                getContext().getString(R.string.payment_vip_price,
                        SubscriptionHelper.formatPrice(albumPaymentInfo.getDiscount())) :
                SubscriptionHelper.buildPriceHtml(albumPaymentInfo.getDiscount()));
        // The pay button text is parsed as HTML and carries the VIP price for VIP accounts and the
        // regular price otherwise.
        binding.txtPayPrice.setText(Html.fromHtml(getContext().getString(R.string.album_payment_btn,
                SubscriptionHelper.formatPrice(accountService.isCurrentAccountVip() ?
                        albumPaymentInfo.getVipPrice() :
                        albumPaymentInfo.getPrice()))));
        // Zero or negative validityDay hides the row. The text below is still set, so a value of 0
        // is formatted into a hidden view.
        binding.validityRow.setVisibility(albumPaymentInfo.validityDay > 0 ? View.VISIBLE : View.GONE);
        binding.discountRow.setVisibility(albumPaymentInfo.hasDiscount ? View.VISIBLE : View.GONE);
        binding.txtValidity.setText(String.format(getContext().getString(R.string.pay_prompt_info),
                albumPaymentInfo.validityDay));
        // An empty or null title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(albumPaymentInfo.title)) {
            binding.txtTitle.setText(albumPaymentInfo.title);
        }
    }

    private void onCloseButtonClick(View v) {
        closeView();
    }

    private void onProgressHideClick(View v) {
        hideProgress();
    }

    private void onCloseWithProgressClick(View v) {
        closeWithProgress();
    }

    private void onProgressShowClick(View v) {
        showProgress();
    }

    private void onPayButtonClick(View v) {
        onPayClick();
    }

    private void onBuyVipButtonClick(View v) {
        onBuyVipClick();
    }

    // The tip is hidden when the argument is true.
    public void setTipVisible(boolean visible) {
        binding.tipView.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Null until setOnActionListener is called; closeView, closeWithProgress, onBuyVipClick and
     * onPayClick each check for null before using it.
     */
    public OnActionListener actionListener;

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }
}

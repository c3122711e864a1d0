/*
 * Renders the confirmation panel shown after an album purchase: the album name with a finished or
 * unfinished icon, a prompt with the price paid, and, in HICOIN mode, the user's remaining coin
 * balance. bind stores the services and album info, registers paymentObserver on the view model's
 * balance data and asks for a refresh. setPayMode decides whether the balance area exists at all
 * and re-renders the prompt. The done button reports through OnActionListener.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.payment.XiPointViewModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.binding.AlbumPaymentSuccessViewBinding;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.service.AccountService;

import java.math.BigDecimal;

import app.util3.SubscriptionHelper;

import observer.ResourceObserver;

public class AlbumPaymentSuccessView extends LinearLayout {

    /**
     * Callback for the done button, the only action this panel reports.
     */
    public interface OnActionListener {
        void onActionDone();
    }


    public AlbumPaymentSuccessViewBinding binding;
    public AccountService accountService;
    public AlbumPaymentInfo albumPaymentInfo;
    public XiPointViewModel paymentViewModel;
    /**
     * Null until setPayMode runs; null is handled like any non-HICOIN mode by both the observer
     * and updateViews.
     */
    public PayMode payMode;

    public AlbumPaymentSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = AlbumPaymentSuccessViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.btnDone.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Must run before setPayMode, because both end in updateViews, which reads albumPaymentInfo
     * and accountService.
     */
    public void bind(AccountService accountService,
                     AlbumPaymentInfo albumPaymentInfo,
                     XiPointViewModel paymentViewModel) {
        this.accountService = accountService;
        this.albumPaymentInfo = albumPaymentInfo;
        this.paymentViewModel = paymentViewModel;
        // observeForever has no lifecycle owner, so the observer stays registered until unobserve
        // is called.
        this.paymentViewModel.getXiPointLiveData().observeForever(paymentObserver);
        // The refresh is requested only after the observer is attached, so the new balance reaches
        // paymentObserver.
        this.paymentViewModel.refreshXiPoint();
        updateViews();
    }

    /**
     * Checks for null so that calling this before bind does nothing.
     */
    public void unobserve() {
        if (paymentViewModel != null) {
            paymentViewModel.getXiPointLiveData().removeObserver(paymentObserver);
        }
    }

    // Shows the balance, and in HICOIN mode switches between error, loading and result views.
    public ResourceObserver<BigDecimal> paymentObserver =
            new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
                @Override
                public void onLoading() {
                    if (payMode != PayMode.HICOIN) {
                        return;
                    }
                    binding.loadingState.errorView.setVisibility(View.INVISIBLE);
                    binding.loadingState.progressView.setVisibility(View.VISIBLE);
                    binding.balanceView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSuccess(BigDecimal price) {
                    if (binding == null) {
                        return;
                    }
                    // The balance text is updated in every mode, even though visibility is
                    // switched only in HICOIN mode, so a later switch to HICOIN shows the latest
                    // value.
                    binding.txtBalance.setText(getContext().getString(R.string.album_payment_success_pay_result,
                            SubscriptionHelper.formatPrice(price.floatValue())));
                    if (payMode != PayMode.HICOIN) {
                        return;
                    }
                    binding.loadingState.errorView.setVisibility(View.INVISIBLE);
                    binding.loadingState.progressView.setVisibility(View.INVISIBLE);
                    binding.balanceView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Throwable ex) {
                    if (payMode != PayMode.HICOIN) {
                        return;
                    }
                    binding.loadingState.errorView.setVisibility(View.VISIBLE);
                    binding.loadingState.progressView.setVisibility(View.INVISIBLE);
                    binding.balanceView.setVisibility(View.INVISIBLE);
                }
            });


    public void updateViews() {
        // The prompt uses the coin wording in HICOIN mode and the generic success wording
        // otherwise. The amount is the VIP price for a VIP account and the regular price
        // otherwise.
        binding.txtAlbumName.setText(albumPaymentInfo.albumName);
        binding.txtAlbumName.setCompoundDrawablesWithIntrinsicBounds(
                albumPaymentInfo.isFinished ? R.drawable.payment_ic_album_finished : R.drawable.payment_ic_album_unfinished,
                0, 0, 0);
        binding.txtPrompt.setText(getContext().getString(
                (payMode == PayMode.HICOIN) ? R.string.payment_user_coin : R.string.album_payment_success_prompt_2,
                SubscriptionHelper.formatPrice(accountService.isCurrentAccountVip() ? albumPaymentInfo.getVipPrice() :
                        albumPaymentInfo.getPrice())));
    }

    public void setPayMode(PayMode payMode) {
        this.payMode = payMode;
        // In HICOIN mode the balance layout is shown, and the observer callbacks then choose
        // between its error, loading and balance children.
        if (payMode == PayMode.HICOIN) {
            binding.balanceLayout.setVisibility(View.VISIBLE);
        } else {
            // Outside HICOIN mode the children are reset to the plain balance state and the whole
            // layout is hidden. The observer callbacks return early in that mode, so the layout
            // stays hidden.
            binding.loadingState.errorView.setVisibility(View.INVISIBLE);
            binding.loadingState.progressView.setVisibility(View.INVISIBLE);
            binding.balanceView.setVisibility(View.VISIBLE);
            binding.balanceLayout.setVisibility(View.GONE);
        }
        updateViews();
    }


    public OnActionListener actionListener;

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Calls the listener directly, so setOnActionListener is expected to have run before the done
     * button can be pressed.
     */
    public void notifyActionDone() {
        actionListener.onActionDone();
    }


    private void onConfirmClick(View v) {
        notifyActionDone();
    }
}

/*
 * Shows the payment-failure page and passes its four taps (close, back, pay again, customer care)
 * to a single OnActionListener supplied by the parent. The customer care text is set from an HTML
 * string resource, rendered with Html.fromHtml.
 */
package com.ximalaya.ting.kid.widget.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

public class PaymentFailureView extends LinearLayout {

    /**
     * The notify methods call this listener with no null check, so setOnActionListener must run
     * before any button can be tapped.
     */
    private OnActionListener listener;

    public PaymentFailureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_payment_failure, this);
        ((TextView) findViewById(R.id.tv_customer_care)).setText(Html.fromHtml(getContext().getString(R.string.contact_customer_care)));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);
        findViewById(R.id.tv_customer_care).setOnClickListener(this::onCustomerCareClick);
    }

    private void onCloseClick(View view) {
        notifyClose();
    }

    private void onBackClick(View view) {
        notifyBack();
    }

    private void onPayClick(View view) {
        notifyPay();
    }

    private void onCustomerCareClick(View view) {
        notifyCustomerCare();
    }

    /**
     * Public so a parent can trigger the same actions without a tap; each method forwards to the
     * listener directly.
     */
    public void notifyBack() {
        listener.onActionBack();
    }

    public void notifyClose() {
        listener.onActionClose();
    }

    public void notifyCustomerCare() {
        listener.onActionCustomerCare();
    }

    public void notifyPay() {
        listener.onActionPay();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onActionBack();

        void onActionClose();

        void onActionCustomerCare();

        void onActionPay();
    }
}

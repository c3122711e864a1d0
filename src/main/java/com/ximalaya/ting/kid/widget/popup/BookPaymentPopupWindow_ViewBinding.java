/*
 * Connects BookPaymentPopupWindow's fields to its layout and gives five views click handlers. The
 * confirm-buy handler does the main work: it builds an AlbumPaymentInfo from the window's
 * pepProduct and passes it, with the shared account service and payment view model, to the album
 * payment view, the payment mode view and the success view. It then shows only the album payment
 * view. The open-PEP handler dismisses the popup before telling its listener. Dismiss and close
 * both simply dismiss. unbind undoes the bindings once.
 */
package com.ximalaya.ting.kid.widget.popup;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.widget.DataLoadFrameLayout;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentView;
import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

import lib.shared.app.core.viewmodel.payment.PaymentViewModel;

/**
 * Binds one BookPaymentPopupWindow. The five fields below hold the click targets so unbind can
 * detach them.
 */
public class BookPaymentPopupWindow_ViewBinding implements Unbinder {
    public BookPaymentPopupWindow target;

    public View viewShowPepBuy;

    public View viewConfirmBuy;

    public View viewOpenPep;

    public View viewDismiss;

    public View viewClose;

    @UiThread
    public BookPaymentPopupWindow_ViewBinding(final BookPaymentPopupWindow target, View source) {
        // Every lookup below throws IllegalStateException on a missing view, so the target's
        // fields are all set when construction returns.
        this.target = target;

        View view;
        target.llPepOpen = Utils.findRequiredViewAsType(source, R.id.id_7f0905c1, "field 'llPepOpen'", LinearLayout.class);
        target.loadFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_7f0902da, "field 'loadFrameLayout'", DataLoadFrameLayout.class);
        target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.id_7f09092d, "field 'tvBookPrice'", TextView.class);
        target.llPepBuy = Utils.findRequiredViewAsType(source, R.id.id_7f0905bf, "field 'llPepBuy'", LinearLayout.class);
        target.llBookImg = Utils.findRequiredViewAsType(source, R.id.id_7f09059d, "field 'llBookImg'", LinearLayout.class);
        target.tvPepBookPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090992, "field 'tvPepBookPrice'", TextView.class);
        target.tvPepBookChoose = Utils.findRequiredViewAsType(source, R.id.id_7f090991, "field 'tvPepBookChoose'", TextView.class);
        target.tvPepDurationDays = Utils.findRequiredViewAsType(source, R.id.id_7f090993, "field 'tvPepDurationDays'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'recyclerView'", RecyclerView.class);
        target.mAlbumPaymentView = Utils.findRequiredViewAsType(source, R.id.id_7f090099, "field 'mAlbumPaymentView'", AlbumPaymentView.class);
        target.mPaymentModeView = Utils.findRequiredViewAsType(source, R.id.id_7f09068c, "field 'mPaymentModeView'", PaymentModeView.class);
        target.mRechargeView = Utils.findRequiredViewAsType(source, R.id.id_7f0906cb, "field 'mRechargeView'", RechargeView.class);
        target.mPaymentFailureView = Utils.findRequiredViewAsType(source, R.id.id_7f090689, "field 'mPaymentFailureView'", PaymentFailureView.class);
        target.mAlbumPaymentSuccessView = Utils.findRequiredViewAsType(source, R.id.id_7f090098, "field 'mAlbumPaymentSuccessView'", AlbumPaymentSuccessView.class);
        target.mGrpProcess = Utils.findRequiredViewAsType(source, R.id.id_7f090382, "field 'mGrpProcess'", RelativeLayout.class);
        // This view gets no field on the target. It only forwards clicks to showPepBuy.
        view = Utils.findRequiredView(source, R.id.id_7f0905a0, "method 'showPepBuy'");
        this.viewShowPepBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPepBuy();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09015a, "method 'confirmBuyClick'");
        this.viewConfirmBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Reads the window's state at click time, so the pepProduct in place at that
                // moment is the one bought.
                BookPaymentPopupWindow window = target;
                // With no pepProduct loaded, the click does nothing and no view changes.
                if (window.pepProduct != null) {
                    // The product is described as a finished, undiscounted PEP album. Its id,
                    // name, prices and validity days come from pepProduct, and its title comes
                    // from a string resource via the activity.
                    AlbumPaymentInfo info = new AlbumPaymentInfo.Builder().albumId(window.pepProduct.getContentId())
                            .albumName(window.pepProduct.getContentName()).finished(true)
                            .price(window.pepProduct.getPrice().getRmbPrice())
                            .vipPrice(window.pepProduct.getPrice().getVipRmbPrice())
                            .validityDay(window.pepProduct.getDurationDays()).hasDiscount(false)
                            .title(window.activity.getString(R.string.string_7f110391)).isPep(true).build();
                    // All three views receive the same info instance and the same
                    // paymentContext.accountService and paymentViewModel, so they read one shared
                    // payment state.
                    window.mAlbumPaymentView.setData(window.paymentContext.accountService, info, window.paymentViewModel);
                    PaymentModeView paymentModeView = window.mPaymentModeView;
                    paymentModeView.setup(window.paymentContext.accountService, window.paymentViewModel);
                    // The info is set on the field directly after setup, and refresh runs only
                    // afterwards, so refresh sees the new product.
                    paymentModeView.mPaymentInfo = info;
                    paymentModeView.refresh();
                    AlbumPaymentSuccessView successView = window.mAlbumPaymentSuccessView;
                    AccountService accountService = window.paymentContext.accountService;
                    PaymentViewModel viewModel = window.paymentViewModel;
                    successView.mAccountService = accountService;
                    successView.mPaymentInfo = info;
                    successView.mPaymentViewModel = viewModel;
                    // observeForever has no lifecycle owner, so mStateObserver stays registered on
                    // this view model until something removes it. Each confirm click adds this
                    // registration again.
                    viewModel.state.observeForever(successView.mStateObserver);
                    // load is called only after the observer is attached, so the success view
                    // receives the state that load produces.
                    successView.mPaymentViewModel.load();
                    successView.updateView();
                    // The recharge view is initialised here too, so it is ready if the flow
                    // switches to it later.
                    window.mRechargeView.init(window.paymentContext, window.activity);
                    // Only the album payment view stays visible. The PEP panels and the other
                    // payment-step views are hidden with GONE, so they take no space.
                    window.mAlbumPaymentView.setVisibility(View.VISIBLE);
                    window.llPepBuy.setVisibility(View.GONE);
                    window.llPepOpen.setVisibility(View.GONE);
                    window.mPaymentModeView.setVisibility(View.GONE);
                    window.mPaymentFailureView.setVisibility(View.GONE);
                    window.mAlbumPaymentSuccessView.setVisibility(View.GONE);
                    window.mRechargeView.setVisibility(View.GONE);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f0905ba, "method 'openPEP'");
        this.viewOpenPep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                BookPaymentPopupWindow window = target;
                // The popup is dismissed before the listener runs, so whatever openPep opens does
                // not appear beneath the popup. A null listener still leaves the popup dismissed.
                window.dismiss();
                BookPaymentPopupWindow.OnBookPaymentListener listener = window.onBookPaymentListener;
                if (listener != null) {
                    listener.openPep(window.pepInfo);
                }
            }
        });
        // The dismiss and close views behave the same: each only dismisses the popup.
        view = Utils.findRequiredView(source, R.id.id_7f090150, "method 'dismissPopWindow'");
        this.viewDismiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090157, "method 'closePopWindow'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookPaymentPopupWindow target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llPepOpen = null;
        target.loadFrameLayout = null;
        target.tvBookPrice = null;
        target.llPepBuy = null;
        target.llBookImg = null;
        target.tvPepBookPrice = null;
        target.tvPepBookChoose = null;
        target.tvPepDurationDays = null;
        target.recyclerView = null;
        target.mAlbumPaymentView = null;
        target.mPaymentModeView = null;
        target.mRechargeView = null;
        target.mPaymentFailureView = null;
        target.mAlbumPaymentSuccessView = null;
        target.mGrpProcess = null;

        // Detaching each listener drops the anonymous handlers, which hold the popup window.
        this.viewShowPepBuy.setOnClickListener(null);
        this.viewShowPepBuy = null;
        this.viewConfirmBuy.setOnClickListener(null);
        this.viewConfirmBuy = null;
        this.viewOpenPep.setOnClickListener(null);
        this.viewOpenPep = null;
        this.viewDismiss.setOnClickListener(null);
        this.viewDismiss = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
    }
}

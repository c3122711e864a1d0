/*
 * Shows a recharge screen as a popup by hosting a RechargeView and wiring the view's actions back
 * to the window. The constructor binds the views, initialises the recharge view and sets its
 * listener. loadData shows a loading state and makes one recharge data request, after which later
 * calls do nothing. A successful recharge refreshes the shared payment view model. dismiss and
 * onDetach release the recharge view's resources.
 */
package com.ximalaya.ting.kid.widget.popup;

import com.ximalaya.ting.kid.R;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

import lib.shared.app.core.data.PaymentRepository;
import lib.shared.app.core.service.payment.PaymentContext;
import lib.shared.app.core.ui.callback.RechargeCallback;
import lib.shared.app.core.util.CustomerCareHelper;
import lib.shared.app.core.viewmodel.payment.PaymentViewModel;

public class RechargePopupWindow extends BasePopupWindow {
    @BindView(R.id.id_7f0906cb)
    public RechargeView mRechargeView;

    /**
     * Stays true once a request is made and is never reset here, so the recharge data is requested
     * at most once per popup.
     */
    public boolean dataRequested = false;

    public RechargePopupWindow(BaseActivity activity, PaymentContext paymentContext) {
        super(activity);
        // Binding must happen before the next line, because mRechargeView is null until
        // ButterKnife fills it from the content view.
        ButterKnife.bind(this, getContentView());
        mRechargeView.init(paymentContext, activity);
        // The back button is hidden because this popup has no earlier step. onActionBack below is
        // therefore left empty.
        mRechargeView.mBtnBack.setVisibility(View.INVISIBLE);
        mRechargeView.setRechargeButtonText(R.string.string_7f1102bd);
        // actionListener is a field initializer, so it is already assigned when the constructor
        // body reaches this line.
        mRechargeView.setOnActionListener(actionListener);
    }

    @Override
    public void dismiss() {
        // The recharge view is told about the dismissal and the soft keyboard is hidden before the
        // base class closes the window.
        mRechargeView.onDismiss();
        activity.hideSoftInput();
        super.dismiss();
    }

    @Override
    public void loadData() {
        if (!dataRequested) {
            // Only the loading group is made visible, so the user sees a loading state until the
            // callback updates the view.
            mRechargeView.mGrpContent.setVisibility(View.INVISIBLE);
            mRechargeView.mGrpLoading.setVisibility(View.VISIBLE);
            mRechargeView.mGrpError.setVisibility(View.INVISIBLE);
            mRechargeView.mPaymentFailureView.setVisibility(View.INVISIBLE);
            mRechargeView.mPaymentModeView.setVisibility(View.INVISIBLE);
            // RechargeCallback receives this window so it can update the view when the request
            // finishes.
            PaymentRepository.INSTANCE.request(new ResId(100004, 0L), new RechargeCallback(this));
            dataRequested = true;
        }
    }

    @Override
    public void onDetach() {
        // The observer is removed from the recharge view's view model and the payment helper is
        // released before the base class detaches.
        mRechargeView.mPaymentViewModel.state.removeObserver(mRechargeView.mStateObserver);
        mRechargeView.mPaymentHelper.release();
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_7f0c0223;
    }

    public RechargeView.OnActionListener actionListener = new RechargeView.OnActionListener() {
        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBack() {
            // ignore
        }

        @Override
        public void onActionCustomerCare() {
            // The popup is dismissed before customer care opens, so the care screen is not covered
            // by it.
            dismiss();
            CustomerCareHelper.openCustomerCare(activity);
        }

        @Override
        public void onRechargeSuccess() {
            // Refreshes the shared PaymentViewModel instance, so other views observing it see the
            // new state after the recharge.
            paymentViewModel.refresh();
        }
    };

    /**
     * Holds the singleton from PaymentViewModel.Holder, not a view model owned by this window.
     */
    public PaymentViewModel paymentViewModel = PaymentViewModel.Holder.INSTANCE;
}

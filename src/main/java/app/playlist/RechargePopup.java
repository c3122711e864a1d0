package app.playlist;

import app.payment.XiPointViewModel;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.payment.RechargeView;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;

import app.navigation.Navigator;

import app.delivery.CopyrightManager;

public class RechargePopup extends BasePopupWindow {

    public RechargeView rechargeView;
    public boolean hasLoaded = false;

    public XiPointViewModel paymentState;

    public RechargePopup(BaseActivity activity, ServiceManager serviceManager) {
        super(activity);

        paymentState = XiPointViewModel.getInstance();

        rechargeView = getContentView().findViewById(R.id.rechargeView);
        rechargeView.bind(serviceManager, activity);
        rechargeView.hideBanner();
        rechargeView.setRechargeButtonText(R.string.payment_recharge_text);
        // Field initializers run before the constructor body, so actionListener is already
        // assigned here although it is declared further down.
        rechargeView.setOnActionListener(actionListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_recharge;
    }

    @Override
    public void dismiss() {
        resetView();
        activity.hideSoftInput();
        super.dismiss();
    }

    @Override
    public void onBeforeShow() {
        if (!hasLoaded) {
            rechargeView.showLoading();
            CopyrightManager copyrightManager = CopyrightManager.Companion.getInstance();
            copyrightManager.requestCopyrightNoCancel(new ResId(100004, 0L), this::onResourceLoaded);
            // Set as soon as the request is issued, not in the callback, so showing the popup
            // again before the callback runs sends no second request.
            hasLoaded = true;
        }
    }

    @Override
    public void release() {
        rechargeView.release();
        super.release();
    }

    private void onResourceLoaded() {
        resetView();
    }

    public final void resetView() {
        rechargeView.showSkuList();
    }

    public RechargeView.OnActionListener actionListener = new RechargeView.OnActionListener() {

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBack() {

        }

        @Override
        public void onRechargeSuccess() {
            paymentState.reloadXiPoint();
        }

        @Override
        public void onActionCustomerCare() {
            dismiss();
            Navigator.openCustomerCare(activity);
        }
    };
}

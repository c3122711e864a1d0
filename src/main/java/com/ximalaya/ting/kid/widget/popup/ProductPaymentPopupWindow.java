/*
 * Shows a purchase popup for one product and walks the user through it by switching visibility
 * among the product, pay-mode, recharge, loading, failure and success views inside one layout.
 * Choosing a pay mode calls startPay, which gives the mode to the PlaceOrderTask and subscribes to
 * the order it emits. handleWechatOrder then routes that order by its pay mode: Alipay and WeChat
 * go through PayActionHelper, and HICOIN goes straight to success. After a recharge, a one-shot
 * observer reloads the XiPoint balance and pays with HICOIN once the balance covers
 * calculatePrice. The success and failure screens are posted to the content view, and release
 * undoes the listener and view bindings set up in the constructor.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.ServiceManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import com.ximalaya.ting.kid.AnalyticViewYouShu;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.Broadcasts;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.PaymentInfo;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

import java.math.BigDecimal;

import app.delivery.CopyrightManager;

import app.util4.LogUtil;

import app.navigation.Navigator;

import observer.ResourceObserver;

import payment.PlaceOrderTask;

import app.pay.PayResult;

import app.trace2.PlayErrorReporter;

import app.payment.XiPointViewModel;

import app.pay.wx.WxAppIds;

import util2.PageTraceReporter;

public class ProductPaymentPopupWindow extends BasePopupWindow implements AnalyticViewYouShu {

    public static final String TAG = ProductPaymentPopupWindow.class.getSimpleName();

    /**
     * Root view found in initViews; loadingView and confirmView are looked up inside it, so it
     * must be set before those lookups.
     */
    public ViewGroup container;
    public ProductPaymentView productPaymentView;
    public PaymentModeView paymentModeView;
    public PaymentFailureView paymentFailureView;
    public ProductPaymentSuccessView paymentSuccessView;
    public RechargeView rechargeView;
    public View loadingView;

    /**
     * Runs the Alipay and WeChat SDK payments and is destroyed in release.
     */
    public PayActionHelper payActionHelper;
    /**
     * Places the order: the constructor gives it the product id, and startPay gives it the pay
     * mode and subscribes to the OrderInfo it emits.
     */
    public PlaceOrderTask paymentPresenter;

    /**
     * Registered in the constructor and unregistered in release; on an account state change it
     * refreshes the three views whose content depends on the account.
     */
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountStateChanged() {
            paymentModeView.refreshInfo();
            productPaymentView.updateViews();
            paymentSuccessView.updateViews();
        }

        @Override
        public void onAccountChanged() {

        }
    };

    public BaseActivity hostActivity;

    public ServiceManager accountContext;

    public ProductPaymentView.OnActionListener productActionListener = new ProductPaymentView.OnActionListener() {

        @Override
        public void onActionPay() {
            // Without a product there is nothing to pay for, so the pay-mode screen is not shown.
            if (productInfo == null) {
                return;
            }
            paymentModeView.setVisibility(View.VISIBLE);
            productPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBuyVip() {
            // Dismisses first, then opens the VIP purchase page with this product's id as its
            // argument.
            dismiss();
            Navigator.openVipPurchase(activity, productInfo.getProductId().getId());
        }
    };

    public PaymentModeView.OnActionListener paymentModeActionListener = new PaymentModeView.OnActionListener() {
        @Override
        public void onActionPay(PayMode payMode) {
            // A WXAPI is created on each tap only to check whether WeChat is installed; other pay
            // modes go straight to startPay.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(hostActivity, WxAppIds.phoneAppId, false);
            if (payMode == PayMode.WECHAT && !wxapi.isWXAppInstalled()) {
                Toast.makeText(hostActivity, com.ximalaya.ting.kid.R.string.not_install_wechat, Toast.LENGTH_LONG).show();
                // The missing app is reported to page tracing as a failed load, and the method
                // returns with the pay-mode view still showing.
                notifyLoadingDataYouShu(false, new Throwable("微信未安装"));
                return;
            }
            startPay(payMode);
        }

        @Override
        public void onActionRecharge(BigDecimal shortage) {
            paymentModeView.setVisibility(View.INVISIBLE);
            productPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
            rechargeView.setVisibility(View.VISIBLE);
            // The shortage comes from PaymentModeView and is shown on the recharge screen.
            rechargeView.setShortage(shortage);
        }

        @Override
        public void onActionBack() {
            paymentModeView.setVisibility(View.INVISIBLE);
            productPaymentView.setVisibility(View.VISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }
    };

    public PaymentFailureView.OnActionListener paymentFailureActionListener = new PaymentFailureView.OnActionListener() {
        @Override
        public void onActionCustomerCare() {
            dismiss();
            Navigator.openCustomerCare(activity);
        }

        @Override
        public void onActionPay() {
            paymentModeView.setVisibility(View.VISIBLE);
            productPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionBack() {
            paymentModeView.setVisibility(View.INVISIBLE);
            productPaymentView.setVisibility(View.VISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }
    };

    /**
     * The success screen's only action closes the popup.
     */
    public ProductPaymentSuccessView.OnActionListener successActionListener = () -> dismiss();

    /**
     * Looked up from container in the constructor; in this class it is only ever hidden, by
     * balanceObserver.
     */
    public View confirmView;

    /**
     * Product being bought; its id keys the order and the error reports, and its price and VIP
     * price, divided by 100, are what is charged and shown.
     */
    public ProductPaymentView.PaymentProductInfo productInfo;

    /**
     * One-shot observer of the XiPoint balance, attached after a recharge; its success and error
     * callbacks both detach it from the live data, so later balance updates cannot start another
     * payment.
     */
    public ResourceObserver<BigDecimal> balanceObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
        @Override
        public void onLoading() {
            confirmView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(BigDecimal value) {
            walletManager.getXiPointLiveData().removeObserver(balanceObserver);
            confirmView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // Pays with HICOIN when the balance is at least the price for this account. For
            // example, a stored price of 1000 gives 10.0, so a balance of 10 pays, while a balance
            // of 4 shows the recharge screen with a shortage of 6.
            if (value.compareTo(new BigDecimal(calculatePrice())) >= 0) {
                startPay(PayMode.HICOIN);
            } else {
                rechargeView.setVisibility(View.VISIBLE);
                rechargeView.setShortage(new BigDecimal(calculatePrice()).subtract(value));
            }
        }

        @Override
        public void onError(Throwable th) {
            // If the balance reload fails, the failure screen is shown and no retry is made.
            walletManager.getXiPointLiveData().removeObserver(balanceObserver);
            loadingView.setVisibility(View.INVISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.VISIBLE);
        }
    });

    /**
     * Shared XiPoint view model from getInstance; the pay-mode view is bound to it and the
     * recharge flow reloads it.
     */
    public XiPointViewModel walletManager;

    public RechargeView.OnActionListener rechargeActionListener = new RechargeView.OnActionListener() {
        @Override
        public void onActionBack() {
            paymentModeView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onRechargeSuccess() {
            // Reloads the balance and attaches balanceObserver, whose callbacks decide between
            // paying with HICOIN, showing the recharge screen again, or failing.
            loadingView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
            walletManager.reloadXiPoint();
            walletManager.getXiPointLiveData().observeForever(balanceObserver);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionCustomerCare() {
            // Reuses the failure screen's action, which dismisses the popup before opening
            // customer care.
            paymentFailureActionListener.onActionCustomerCare();
        }
    };

    /**
     * Optional; it is called from the posted success and failure runnables.
     */
    public OnPaymentSuccessListener paymentSuccessListener;

    public boolean resourceRequested = false;

    /**
     * Order matters: initViews must run before container is used to find loadingView and
     * confirmView. Every child view gets its listener and binding here, and the accountListener
     * registered here must be removed through release.
     */
    public ProductPaymentPopupWindow(BaseActivity activity, ServiceManager accountContext,
                                     ProductPaymentView.PaymentProductInfo productInfo, PlaceOrderTask orderPresenter) {
        super(activity);
        hostActivity = activity;
        initViews();
        paymentPresenter = orderPresenter;
        paymentPresenter.setProductId(productInfo.getProductId());
        loadingView = container.findViewById(R.id.view_stub_payment_loading);
        confirmView = container.findViewById(R.id.view_stub_payment_confirm);
        this.accountContext = accountContext;
        this.productInfo = productInfo;
        productPaymentView.setOnActionListener(productActionListener);
        payActionHelper = new PayActionHelper(this.activity);
        paymentModeView.setOnActionListener(paymentModeActionListener);
        paymentFailureView.setOnActionListener(paymentFailureActionListener);
        paymentSuccessView.setOnActionListener(successActionListener);
        this.accountContext.getAccountService().registerAccountListener(accountListener);
        walletManager = XiPointViewModel.getInstance();
        // bind views
        productPaymentView.bind(this.accountContext.getAccountService(), productInfo);
        // The pay-mode view reads prices through this PaymentInfo, which divides the product's
        // stored price by 100, so 990 becomes 9.9.
        paymentModeView.bind(accountContext.getAccountService(), walletManager).setPaymentInfo(new PaymentInfo() {
            @Override
            public float getPrice() {
                return productInfo.getProduct().getPrice() / 100f;
            }

            @Override
            public float getVipPrice() {
                return productInfo.getProduct().getVipPrice() / 100f;
            }

            @Override
            public String getProductName() {
                return productInfo.getName();
            }
        });
        paymentSuccessView.bind(accountContext.getAccountService(), productInfo);
        rechargeView.setOnActionListener(rechargeActionListener);
        rechargeView.setRechargeButtonText(R.string.recharged_and_unlock_track);
        rechargeView.bind(accountContext, activity);
    }

    /**
     * Looks up the child views in the content view supplied by the base class. It is final, so
     * subclasses cannot override a method the constructor calls.
     */
    public final void initViews() {
        View contentView = getContentView();
        rechargeView = contentView.findViewById(R.id.popup_window_xi_point_recharge);
        productPaymentView = contentView.findViewById(R.id.popup_window_payment);
        paymentModeView = contentView.findViewById(R.id.popup_window_payment_mode);
        paymentFailureView = contentView.findViewById(R.id.popup_window_payment_failure);
        paymentSuccessView = contentView.findViewById(R.id.popup_window_payment_success);
        container = contentView.findViewById(R.id.container);
    }

    @Override
    public void dismiss() {
        resetViews();
        CopyrightManager.Companion.getInstance().clearCopyrightCache();
        super.dismiss();
    }

    private void restoreViews() {
        resetViews();
    }

    /**
     * Leaves the loading view showing over the hidden step views and tells the success view which
     * mode was used. It then sets the mode on the order task: an emitted OrderInfo goes to
     * handleWechatOrder, and an error goes to handlePayError.
     */
    public final void startPay(final PayMode payMode) {
        loadingView.setVisibility(View.VISIBLE);
        paymentModeView.setVisibility(View.INVISIBLE);
        productPaymentView.setVisibility(View.INVISIBLE);
        paymentFailureView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setPayMode(payMode);
        paymentPresenter.setPayMode(payMode).subscribe(this::handleWechatOrder, this::handlePayError);
    }

    /**
     * Despite its name, this dispatches every order by its pay mode. Alipay and WeChat report back
     * through handlePayResult with the order's pay info, HICOIN needs no SDK step and succeeds at
     * once, and any other mode does nothing.
     */
    private void handleWechatOrder(OrderInfo orderInfo) throws Exception {
        if (orderInfo.payMode == PayMode.ALIPAY) {
            payActionHelper.payAlipay(orderInfo.payInfo, new PayAction.PayResultCallback() {
                @Override
                public void onResult(PayResult result) {
                    handlePayResult(result, PayMode.ALIPAY, orderInfo.payInfo);
                }
            });
        } else if (orderInfo.payMode == PayMode.HICOIN) {
            onPaySuccess(PayMode.HICOIN);
        } else if (orderInfo.payMode == PayMode.WECHAT) {
            payActionHelper.startPay(orderInfo.payInfo, result -> handlePayResult(result, PayMode.WECHAT, orderInfo.payInfo));
        }
    }

    public final void handlePayResult(PayResult result, PayMode payMode, String payInfo) {
        // Code 0 means success; any other code shows the failure screen and sends a trade-error
        // report.
        if (result.code == 0) {
            onPaySuccess(payMode);
        } else {
            // Every failure except code -6 is also sent to page tracing; for -6 only the failure
            // screen and the trade-error report happen.
            if (result.code != -6) {
                notifyLoadingDataYouShu(false, new Throwable(result.getMessage()));
            }
            showPayFailure(null);
            String subType = String.valueOf(productInfo.getProductId().getId());
            // The report carries the product id and the SDK message, or a fixed fallback text when
            // the message is empty, with the pay info appended.
            String errorMsg = TextUtils.isEmpty(result.getMessage()) ? "专辑购买支付失败" : result.getMessage();
            PlayErrorReporter.INSTANCE.trackTradeError("专辑", "", subType, errorMsg + "支付信息:" + payInfo);
        }
    }

    /**
     * Order placement failed: it logs the error, shows the failure screen and reports the page
     * error, then sends a trade error keyed by product id when a product is set.
     */
    private void handlePayError(Throwable throwable) throws Exception {
        LogUtil.INSTANCE.logError(TAG, throwable);
        showPayFailure(throwable);
        notifyLoadingDataYouShu(false, throwable);
        if (productInfo != null) {
            String subType = String.valueOf(productInfo.getProductId().getId());
            String errorMsg = TextUtils.isEmpty(throwable.getMessage()) ? "专辑下单失败" : throwable.getMessage();
            PlayErrorReporter.INSTANCE.trackTradeError("专辑", "", subType, errorMsg);
        }
    }

    public final void showLoading() {
        paymentModeView.setVisibility(View.INVISIBLE);
        productPaymentView.setVisibility(View.INVISIBLE);
        paymentFailureView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        rechargeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starting state: only the product view is visible, and the recharge view is back on its SKU
     * list.
     */
    public final void resetViews() {
        paymentModeView.setVisibility(View.INVISIBLE);
        productPaymentView.setVisibility(View.VISIBLE);
        paymentFailureView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        rechargeView.setVisibility(View.INVISIBLE);
        rechargeView.showSkuList();
    }

    public final void showPayFailure(Throwable throwable) {
        // Posted to the content view so the visibility changes run on the UI thread; exceptions
        // are logged, not thrown.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingView.setVisibility(View.INVISIBLE);
                    paymentModeView.setVisibility(View.INVISIBLE);
                    productPaymentView.setVisibility(View.INVISIBLE);
                    paymentFailureView.setVisibility(View.VISIBLE);
                    paymentSuccessView.setVisibility(View.INVISIBLE);
                    if (paymentSuccessListener != null) {
                        paymentSuccessListener.onPaymentFailure();
                    }
                } catch (Exception e) {
                    LogUtil.INSTANCE.logError(TAG, e);
                }
            }
        });
    }

    public final void onPaySuccess(PayMode payMode) {
        // The success broadcast, the success screen and the listener call all wait 3000 ms, while
        // the page tracing below reports success at once.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalBroadcastManager.getInstance(hostActivity)
                            .sendBroadcast(new Intent(Broadcasts.Companion.getActionPaymentSuccess()));
                    loadingView.setVisibility(View.INVISIBLE);
                    paymentModeView.setVisibility(View.INVISIBLE);
                    productPaymentView.setVisibility(View.INVISIBLE);
                    paymentFailureView.setVisibility(View.INVISIBLE);
                    paymentSuccessView.setVisibility(View.VISIBLE);
                    if (paymentSuccessListener != null) {
                        paymentSuccessListener.onPaymentSuccess();
                    }
                } catch (Exception e) {
                    LogUtil.INSTANCE.logError(TAG, e);
                }
            }
        }, 3000);
        notifyLoadingDataYouShu(true, null);
    }

    /**
     * The amount compared with the XiPoint balance: the VIP price for a VIP account, otherwise the
     * normal price, divided by 100.
     */
    public final float calculatePrice() {
        boolean isVip = accountContext.getAccountService().isCurrentAccountVip();
        return ((isVip) ? productInfo.getProduct().getVipPrice() : productInfo.getProduct().getPrice()) / 100.0F;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_popup_window_payment;
    }

    @Override
    public void onBeforeShow() {
        if (productInfo != null && !resourceRequested) {
            showLoading();
            CopyrightManager.Companion.getInstance().requestCopyrightNoCancel(
                    new ResId(100004, 0L),
                    this::restoreViews
            );
            resourceRequested = true;
        }
    }

    @Override
    public void release() {
        // Undoes the constructor's registrations: the account listener, the view bindings, the
        // pay-mode view's observation and the pay helper.
        accountContext.getAccountService().unregisterAccountListener(accountListener);
        productPaymentView.unbind();
        paymentModeView.unobserve();
        paymentSuccessView.unbind();
        payActionHelper.onDestroy();
        super.release();
    }

    /**
     * 支付成功的监听事件
     */
    public interface OnPaymentSuccessListener {
        /**
         * Called from the success runnable, after the 3000 ms delay.
         */
        void onPaymentSuccess();

        /**
         * Called from the posted failure runnable, for both SDK payment failures and order errors.
         */
        void onPaymentFailure();
    }

    public void setPaymentSuccessListener(OnPaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    /*======================== 听力埋点 ========================*/

    @Override
    public void notifyLoadingDataYouShu(boolean isSuccess, Throwable error) {
        // Every payment outcome in this class is reported through here as a page load success or
        // error.
        PageTraceReporter.reportPageError(this, isSuccess, error);
    }

    @Override
    public void sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this);
    }

    @Override
    public void sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this);
    }

    @NonNull
    @Override
    public String getYouShuTraceName() {
        // Fixed trace name under which this popup's page start, end and error events are reported.
        return "专辑单购";
    }
}

/*
 * Hosts a single-product purchase flow made of product, payment-mode, recharge, failure and
 * success child views, showing one at a time by toggling visibility. bind() wires each child's
 * listener back to this class and must run before any interaction. A chosen pay mode goes through
 * createOrder to PlaceOrderTask. startPay then launches Alipay or WeChat through PayActionHelper,
 * or treats a HICOIN order as already paid. Results end in the success or failure view, and the
 * page-trace reporter is notified along the way. OrderCallback receives the success and close
 * events.
 */
package com.ximalaya.ting.kid.widget.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.ServiceManager;

import app.binding.PaymentViewsBinding;
import app.navigation.Navigator;
import app.pay.wx.WxAppIds;
import app.payment.XiPointViewModel;
import app.trace2.PlayErrorReporter;
import app.util4.LogUtil;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import com.ximalaya.ting.kid.AnalyticViewYouShu;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.PaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.ProductInfo;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

import java.math.BigDecimal;

import app.pay.PayResult;

import payment.PlaceOrderTask;

import util2.PageTraceReporter;

import observer.ResourceObserver;

public class ProductOrderView extends RelativeLayout implements AnalyticViewYouShu {

    public PlaceOrderTask viewModel;
    public ProductPaymentView.PaymentProductInfo productInfo;
    public ServiceManager accountManager;
    public PayActionHelper payHelper;
    public PaymentViewsBinding binding;
    public ProductOrderView.OrderCallback callback;
    public XiPointViewModel paymentViewModel;
    /**
     * Read only when opening customer care, to decide whether the flow closes first.
     */
    public boolean canCloseOnSuccess;
    public View progressView, tipView;
    public BaseActivity activity;

    public ProductOrderView(@NonNull Context context) {
        this(context, null);
    }

    public ProductOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A VIP change alters which price applies, so the mode, product and success views are
     * refreshed when the account state changes.
     */
    public final AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountStateChanged() {
            if (binding == null) return;
            binding.modeView.refreshInfo();
            binding.productView.updateViews();
            binding.successView.updateViews();
        }

        @Override
        public void onAccountChanged() {
        }
    };

    /**
     * Used by the recharge balance check below. It picks the VIP or regular product price, divided
     * by 100 as in the PaymentInfo built in bind().
     */
    private float getPrice() {
        return accountManager.getAccountService().isCurrentAccountVip() ? productInfo.getProduct().getVipPrice() / 100L : productInfo.getProduct().getPrice() / 100L;
    }

    /**
     * Handles the product view. Buying VIP closes this flow before navigating, and paying moves on
     * to the mode picker.
     */
    public final ProductPaymentView.OnActionListener productPaymentListener = new ProductPaymentView.OnActionListener() {

        @Override
        public void onActionBuyVip() {
            close();
            Navigator.openVipPurchase(activity, productInfo.getProductId().getId());
        }

        // Switches to the mode picker without creating an order. Setting it visible also resets
        // the picker's mode through its setVisibility override.
        @Override
        public void onActionPay() {
            if (productInfo == null) return;
            if (binding != null) {
                binding.modeView.setVisibility(VISIBLE);
                binding.productView.setVisibility(INVISIBLE);
                binding.failureView.setVisibility(INVISIBLE);
                binding.successView.setVisibility(View.INVISIBLE);
                binding.rechargeView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onActionClose() {
            close();
        }
    };

    public final PaymentModeView.OnActionListener paymentModeListener = new PaymentModeView.OnActionListener() {

        @Override
        public void onActionRecharge(BigDecimal shortage) {
            binding.modeView.setVisibility(INVISIBLE);
            binding.productView.setVisibility(INVISIBLE);
            binding.failureView.setVisibility(INVISIBLE);
            binding.successView.setVisibility(View.INVISIBLE);
            binding.rechargeView.setVisibility(View.VISIBLE);
            binding.rechargeView.setShortage(shortage);
        }

        @Override
        public void onActionClose() {
            close();
        }

        @Override
        public void onActionPay(PayMode payMode) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), WxAppIds.phoneAppId, false);
            if (payMode == PayMode.WECHAT && !wxApi.isWXAppInstalled()) {
                Toast.makeText(getContext(), R.string.kids_status_no_wechat, Toast.LENGTH_LONG).show();
                notifyLoadingDataYouShu(false, new Throwable("微信未安装"));
                return;
            }
            createOrder(payMode);
        }

        @Override
        public void onActionBack() {
            binding.modeView.setVisibility(View.INVISIBLE);
            binding.productView.setVisibility(View.VISIBLE);
            binding.failureView.setVisibility(View.INVISIBLE);
            binding.successView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Mirrors the mode listener's back and pay transitions, so a failed payment can be retried
     * from the picker.
     */
    public PaymentFailureView.OnActionListener paymentFailureListener = new PaymentFailureView.OnActionListener() {

        @Override
        public void onActionClose() {
            close();
        }

        @Override
        public void onActionBack() {
            binding.modeView.setVisibility(View.INVISIBLE);
            binding.productView.setVisibility(View.VISIBLE);
            binding.failureView.setVisibility(View.INVISIBLE);
            binding.successView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionPay() {
            binding.modeView.setVisibility(View.VISIBLE);
            binding.productView.setVisibility(View.INVISIBLE);
            binding.failureView.setVisibility(View.INVISIBLE);
            binding.successView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionCustomerCare() {
            if (canCloseOnSuccess) close();
            Navigator.openCustomerCare(activity);
        }
    };

    /**
     * The success view's only action closes the flow through the order callback.
     */
    public ProductPaymentSuccessView.OnActionListener paymentSuccessListener =
            this::closeOnSuccess;

    private void closeOnSuccess() {
        close();
    }

    /**
     * Attached only after a recharge succeeds, and detached on its first success or error. It
     * reacts to one balance result only. If the new balance covers the price, a HICOIN order is
     * created automatically. Otherwise the recharge view returns with the remaining gap: price 10
     * and balance 6 give a shortage of 4.
     */
    public ResourceObserver<BigDecimal> balanceObserver =
            new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {

        @Override
        public void onSuccess(BigDecimal bigDecimal) {
            paymentViewModel.getXiPointLiveData().removeObserver(balanceObserver);
            tipView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            if (bigDecimal.compareTo(new BigDecimal(getPrice())) >= 0) {
                createOrder(PayMode.HICOIN);
            } else {
                binding.rechargeView.setVisibility(View.VISIBLE);
                binding.rechargeView.setShortage(new BigDecimal(getPrice()).subtract(bigDecimal));
            }
        }

        @Override
        public void onError(Throwable e) {
            paymentViewModel.getXiPointLiveData().removeObserver(balanceObserver);
            progressView.setVisibility(INVISIBLE);
            binding.rechargeView.setVisibility(View.INVISIBLE);
            binding.failureView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading() {
            tipView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
        }
    });

    /**
     * Handles the recharge view. Customer care goes through the failure listener so the close rule
     * stays the same.
     */
    public RechargeView.OnActionListener rechargeListener = new RechargeView.OnActionListener() {

        @Override
        public void onActionBack() {
            binding.modeView.setVisibility(View.VISIBLE);
            binding.rechargeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onRechargeSuccess() {
            progressView.setVisibility(VISIBLE);
            binding.rechargeView.setVisibility(View.INVISIBLE);
            paymentViewModel.reloadXiPoint();
            paymentViewModel.getXiPointLiveData().observeForever(balanceObserver);
        }

        @Override
        public void onActionClose() {
            close();
        }

        @Override
        public void onActionCustomerCare() {
            paymentFailureListener.onActionCustomerCare();
        }
    };

    /**
     * Runs from every constructor, so binding and the progress and hint views exist before bind()
     * or any listener runs.
     */
    public final void initView(Context context) {
        binding = PaymentViewsBinding.inflate(LayoutInflater.from(context), this);
        progressView = binding.container.findViewById(R.id.loading_content);
        tipView = binding.container.findViewById(R.id.hint_message);
    }

    /**
     * Must run before any child view is used. It hands the product id to the order task, sets
     * every child listener and registers for account changes. It also takes the shared
     * XiPointViewModel instance and binds each child.
     */
    public void bind(BaseActivity activity, ServiceManager accountManager, ProductPaymentView.PaymentProductInfo productInfo,
                     PlaceOrderTask viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        viewModel.setProductId(productInfo.getProductId());
        this.progressView = binding.container.findViewById(R.id.loading_content);
        this.tipView = binding.container.findViewById(R.id.hint_message);
        this.accountManager = accountManager;
        this.productInfo = productInfo;
        binding.productView.setOnActionListener(productPaymentListener);
        payHelper = new PayActionHelper(activity);
        binding.modeView.setOnActionListener(paymentModeListener);
        binding.failureView.setOnActionListener(paymentFailureListener);
        binding.successView.setOnActionListener(paymentSuccessListener);
        accountManager.getAccountService().registerAccountListener(accountListener);
        paymentViewModel = XiPointViewModel.getInstance();
        binding.productView.bind(accountManager.getAccountService(), productInfo);
        // modeView.bind() is called before setPaymentInfo, because pricing inside PaymentModeView
        // needs the account service. The PaymentInfo adapter divides the product's prices by 100
        // with float division.
        binding.modeView.bind(accountManager.getAccountService(), paymentViewModel)
                .setPaymentInfo(new PaymentInfo() {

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
        binding.successView.bind(accountManager.getAccountService(), productInfo);
        binding.rechargeView.setOnActionListener(rechargeListener);
        binding.rechargeView.setRechargeButtonText(R.string.kids_ali_pay_start);
        binding.rechargeView.bind(accountManager, activity);
    }

    /**
     * Shows the progress view and hides the other panels before placing the order. The success
     * view is told the mode first so it can show it later. The order task's result goes to
     * startPay, and any error goes to onOrderError.
     */
    public final void createOrder(PayMode payMode) {
        progressView.setVisibility(View.VISIBLE);
        binding.modeView.setVisibility(INVISIBLE);
        binding.productView.setVisibility(INVISIBLE);
        binding.failureView.setVisibility(View.INVISIBLE);
        binding.successView.setVisibility(View.INVISIBLE);
        binding.successView.setPayMode(payMode);
        viewModel.setPayMode(payMode)
                .subscribe(this::startPay, this::onOrderError);
    }

    /**
     * Dispatches on the pay mode of the returned order. Alipay and WeChat hand payInfo to
     * PayActionHelper and report back through onPayResult. HICOIN needs no external step and
     * succeeds at once.
     */
    private void startPay(OrderInfo info) throws Exception {
        if (info.payMode == PayMode.ALIPAY) {
            payHelper.payAlipay(info.payInfo, new PayAction.PayResultCallback() {

                @Override
                public void onResult(PayResult result) {
                    onPayResult(result, PayMode.ALIPAY, info.payInfo);
                }
            });
        } else if (info.payMode == PayMode.HICOIN) {
            onPaySuccess(PayMode.HICOIN);
        } else if (info.payMode == PayMode.WECHAT) {
            payHelper.startPay(info.payInfo, result -> onWechatPayResult(info, result));
        }
    }

    private void onWechatPayResult(OrderInfo info, PayResult result) {
        onPayResult(result, PayMode.WECHAT, info.payInfo);
    }

    /**
     * Code 0 means success. Code -6 is not reported to the page trace, but every nonzero code
     * shows the failure view. When the product is known, a trade error is also recorded with its
     * id, the result message and payInfo. A default status is used when the message is empty.
     */
    public final void onPayResult(PayResult result, PayMode payMode, String payInfo) {
        if (result.code == 0) {
            onPaySuccess(payMode);
        } else {
            if (result.code != -6) {
                notifyLoadingDataYouShu(false, new Throwable(result.getMessage()));
            }
            postShowFailure(null);
            if (productInfo != null) {
                String productId = String.valueOf(productInfo.getProductId().getId());
                String status = TextUtils.isEmpty(result.getMessage()) ? "专辑购买支付失败" : result.getMessage();
                PlayErrorReporter.INSTANCE.trackTradeError("专辑", "", productId, status + "支付信息: " + payInfo);
            }
        }
    }

    /**
     * The page trace gets success at once, but the success view appears only 3000 ms later, and
     * onPaymentSuccess is called after that. Exceptions inside the delayed task are logged, not
     * thrown.
     */
    public final void onPaySuccess(PayMode payMode) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    progressView.setVisibility(INVISIBLE);
                    binding.modeView.setVisibility(View.INVISIBLE);
                    binding.productView.setVisibility(View.INVISIBLE);
                    binding.failureView.setVisibility(View.INVISIBLE);
                    binding.successView.setVisibility(View.VISIBLE);
                    if (callback != null)
                        callback.onPaymentSuccess();
                } catch (Exception e) {
                    LogUtil.instance.logError("OrderView", e);
                }
            }
        }, 3000);
        notifyLoadingDataYouShu(true, null);
    }

    /**
     * Posts the switch to the failure view onto the view's message queue, so it runs on the UI
     * thread even when called from an order-error callback.
     */
    public final void postShowFailure(Throwable throwable) {
        post(this::showFailure);
    }

    private void showFailure() {
        try {
            progressView.setVisibility(View.INVISIBLE);
            binding.modeView.setVisibility(View.INVISIBLE);
            binding.productView.setVisibility(View.INVISIBLE);
            binding.failureView.setVisibility(View.VISIBLE);
            binding.successView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            LogUtil.instance.logError("OrderView", e);
        }
    }

    /**
     * Reports the failure to the page trace, logs it and shows the failure view. When the product
     * is known, it records a trade error with the exception message or a default status.
     */
    private void onOrderError(Throwable throwable) throws Exception {
        notifyLoadingDataYouShu(false, throwable);
        LogUtil.instance.logError("OrderView", throwable);
        postShowFailure(throwable);
        if (productInfo != null) {
            String productId = String.valueOf(productInfo.getProductId().getId());
            String status =
                    TextUtils.isEmpty(throwable.getMessage()) ? "专辑下单失败" : throwable.getMessage();
            PlayErrorReporter.INSTANCE.trackTradeError("专辑", "", productId, status);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (accountManager != null)
            accountManager.getAccountService().unregisterAccountListener(accountListener);
        binding.productView.unbind();
        binding.modeView.unobserve();
        binding.successView.unbind();
        if (payHelper != null) payHelper.onDestroy();
        if (paymentViewModel != null)
            paymentViewModel.getXiPointLiveData().removeObserver(balanceObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Closing does nothing until an OrderCallback is set.
     */
    public final void close() {
        if (null != callback)
            callback.onClose();
    }

    public void setOrderCallback(ProductOrderView.OrderCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public String getYouShuTraceName() {
        return "专辑单购";
    }

    @Override
    public void notifyLoadingDataYouShu(boolean success, Throwable throwable) {
        PageTraceReporter.reportPageError(this, success, throwable);
    }

    @Override
    public void sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this);
    }

    @Override
    public void sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this);
    }

    /**
     * Implemented by the host to learn of a completed payment and of every close request from the
     * child views.
     */
    public interface OrderCallback {

        void onPaymentSuccess();

        void onClose();
    }
}

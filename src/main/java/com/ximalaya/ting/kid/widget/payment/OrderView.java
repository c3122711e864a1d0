/*
 * Runs the album purchase flow as one layout that swaps between sub-pages by toggling their
 * visibility: album details, payment mode, recharge, waiting, failure and success. bind must run
 * before any action; it stores the activity, service manager and album info, wires the sub-view
 * listeners and registers for account changes. Choosing a pay mode leads to placeOrder, which
 * requests an order from the payment service and then either hands the Alipay or WeChat pay info
 * to PayActionHelper or, for HICOIN, just waits. After a recharge, the balance is reloaded through
 * a one-shot observer that either places a HICOIN order or shows the remaining shortage.
 * onDetachedFromWindow undoes the registrations.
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

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.kid.AnalyticViewYouShu;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

import app.payment.XiPointViewModel;
import app.binding.AlbumPaymentBinding;
import app.pay.wx.WxAppIds;
import app.trace2.PlayErrorReporter;
import app.util4.LogUtil;
import app.navigation.Navigator;
import app.pay.PayResult;
import util2.PageTraceReporter;
import observer.ResourceObserver;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class OrderView extends RelativeLayout implements AnalyticViewYouShu {

    private BaseActivity activity;
    private AlbumPaymentInfo paymentInfo;
    /**
     * Set by setVipMode; when true, buying VIP or contacting customer care closes this view before
     * navigating away.
     */
    private boolean vipMode;
    /**
     * Assigned in bind from the application's service manager; getPrice and placeOrder use it, so
     * neither works before bind.
     */
    private ServiceManager accountComponent;
    private OrderCallback orderCallback;

    private AlbumPaymentBinding binding;

    private View waitingView;
    private View hintView;

    private PayActionHelper payActionHelper;

    /**
     * Shared balance view model, set in bind only when the payment info is non-null; the recharge
     * listener that uses it is also registered only then.
     */
    XiPointViewModel paymentPresenter;

    /**
     * Account state changes (for example gaining VIP) can change prices and balances, so the three
     * sub-views that show them are refreshed; the null check covers calls that arrive before the
     * layout is inflated.
     */
    private final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {

        }

        @Override
        public void onAccountStateChanged() {
            if (binding == null) {
                return;
            }
            binding.paymentModeView.refreshInfo();
            binding.albumPaymentView.updateViews();
            binding.paymentSuccessView.updateViews();
        }
    };

    public OrderView(@NonNull Context context) {
        this(context, null);
    }

    public OrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates straight into this layout; the waiting and hint layouts are plain views inside
        // the container, not typed binding fields.
        binding = AlbumPaymentBinding.inflate(LayoutInflater.from(context), this);
        waitingView = binding.container.findViewById(R.id.layout_waiting);
        hintView = binding.container.findViewById(R.id.hint_layout);
    }

    /**
     * Besides the flag, shows or hides the tip on the album page.
     */
    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
        binding.albumPaymentView.setTipVisible(vipMode);
    }

    /**
     * Resets to the album page with every other page hidden, and prepares the recharge SKU list
     * ahead of time so it is ready if the user later needs to top up.
     */
    public void showOrderPage() {
        binding.paymentModeView.setVisibility(INVISIBLE);
        binding.albumPaymentView.setVisibility(VISIBLE);
        binding.paymentFailureView.setVisibility(INVISIBLE);
        binding.paymentSuccessView.setVisibility(INVISIBLE);
        waitingView.setVisibility(INVISIBLE);
        binding.rechargeView.setVisibility(INVISIBLE);

        // 展示出商品列表。
        binding.rechargeView.showSkuList();
    }

    public void showWaitingView() {
        binding.paymentModeView.setVisibility(INVISIBLE);
        binding.albumPaymentView.setVisibility(INVISIBLE);
        binding.paymentFailureView.setVisibility(INVISIBLE);
        binding.paymentSuccessView.setVisibility(INVISIBLE);
        waitingView.setVisibility(VISIBLE);
        binding.rechargeView.setVisibility(INVISIBLE);
    }

    /**
     * Undoes what bind and the recharge flow set up. The balance observer is added with
     * observeForever, which is not tied to any lifecycle, so it must be removed here or it would
     * keep calling into this detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        if (accountComponent != null) {
            accountComponent.getAccountService().unregisterAccountListener(accountListener);
        }

        binding.albumPaymentView.unobserve();
        binding.paymentModeView.unobserve();
        binding.paymentSuccessView.unobserve();
        if (payActionHelper != null) {
            payActionHelper.onDestroy();
        }

        if(paymentPresenter != null) {
            paymentPresenter.getXiPointLiveData().removeObserver(balanceLoader);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Drives the recharge page; back returns to the payment-mode page without touching the other
     * pages.
     */
    private final RechargeView.OnActionListener rechargeListener = new RechargeView.OnActionListener() {

        @Override
        public void onActionBack() {
            binding.paymentModeView.setVisibility(VISIBLE);
            binding.rechargeView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionClose() {
            close();
        }

        // After a successful top-up the balance is reloaded first and balanceLoader then decides
        // between a HICOIN order and showing the new shortage; the observer removes itself on its
        // first success or error.
        @Override
        public void onRechargeSuccess() {

            if (binding == null) {
                return;
            }

            // 充值成功后，等待获取余额。
            waitingView.setVisibility(VISIBLE);
            binding.rechargeView.setVisibility(INVISIBLE);
            paymentPresenter.reloadXiPoint();
            paymentPresenter.getXiPointLiveData().observeForever(balanceLoader);
        }

        // Reuses the failure page's handling, so VIP mode closes this view before customer care
        // opens.
        @Override
        public void onActionCustomerCare() {
            paymentFailureListener.onActionCustomerCare();
        }
    };

    /**
     * Registered in bind even when the payment info is null, so close still works; onActionPay
     * therefore checks for null before moving on.
     */
    private final AlbumPaymentView.OnActionListener albumPaymentListener = new AlbumPaymentView.OnActionListener() {

        @Override
        public void onActionPay() {
            if (paymentInfo == null) {
                return;
            }
            binding.paymentModeView.setVisibility(VISIBLE);
            binding.albumPaymentView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
            binding.rechargeView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionClose() {
            close();
        }

        @Override
        public void onActionBuyVip() {
            if (vipMode) {
                close();
            }
            Navigator.openVipPurchase(activity, paymentInfo.albumId);
        }

    };

    /**
     * Handles the payment-mode page; back returns to the album page.
     */
    private final PaymentModeView.OnActionListener paymentModeListener = new PaymentModeView.OnActionListener() {

        @Override
        public void onActionBack() {
            binding.paymentModeView.setVisibility(INVISIBLE);
            binding.albumPaymentView.setVisibility(VISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionClose() {
            close();
        }

        // Only WeChat is checked for an installed client; when it is missing, a toast is shown, a
        // page error is reported and no order is placed. Every other mode goes straight to
        // placeOrder.
        @Override
        public void onActionPay(PayMode mode) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), WxAppIds.phoneAppId, false);
            if (mode == PayMode.WECHAT && !wxapi.isWXAppInstalled()) {
                Toast.makeText(getContext(), R.string.not_installed_wechat, Toast.LENGTH_LONG).show();
                notifyLoadingDataYouShu(false, new Throwable("微信未安装"));
                return;
            }

            placeOrder(mode);
        }

        // shortage is the amount the balance falls short of the price, forwarded so the recharge
        // page can offer a matching top-up.
        @Override
        public void onActionRecharge(BigDecimal shortage) {

            if (binding == null) {
                return;
            }

            binding.paymentModeView.setVisibility(INVISIBLE);
            binding.albumPaymentView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
            binding.rechargeView.setVisibility(VISIBLE);
            binding.rechargeView.setShortage(shortage);
        }
    };

    /**
     * Retry from the failure page returns to the payment-mode page rather than placing the same
     * order again.
     */
    private final PaymentFailureView.OnActionListener paymentFailureListener = new PaymentFailureView.OnActionListener() {
        @Override
        public void onActionBack() {
            binding.paymentModeView.setVisibility(INVISIBLE);
            binding.albumPaymentView.setVisibility(VISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionClose() {
            close();
        }

        @Override
        public void onActionPay() {
            binding.paymentModeView.setVisibility(VISIBLE);
            binding.albumPaymentView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionCustomerCare() {
            if (vipMode) {
                close();
            }
            Navigator.openCustomerCare(activity);
        }
    };

    /**
     * Any action on the success page closes this view through the order callback.
     */
    private final AlbumPaymentSuccessView.OnActionListener paymentSuccessListener = this::close;

    /**
     * One-shot balance check used after a recharge. Example with a price of 12: a balance of 20
     * compares >= 0 and places a HICOIN order; a balance of 5 shows the recharge page with a
     * shortage of 12 - 5 = 7. The price float is converted with new BigDecimal, so a price without
     * an exact binary form compares by its exact binary value.
     */
    private final ResourceObserver<BigDecimal> balanceLoader = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
        @Override
        public void onLoading() {
            hintView.setVisibility(INVISIBLE);
            waitingView.setVisibility(VISIBLE);
        }

        @Override
        public void onSuccess(BigDecimal balance){

            if (binding == null) {
                return;
            }

            // 单次监听
            paymentPresenter.getXiPointLiveData().removeObserver(balanceLoader);

            hintView.setVisibility(INVISIBLE);
            waitingView.setVisibility(INVISIBLE);

            // 如果余额足够购买。
            if (balance.compareTo(new BigDecimal(getPrice())) >= 0) {
                // 有足够多的喜点,开始下单购买，喜点支付。
                placeOrder(PayMode.HICOIN);
            } else {
                // 喜点余额不足，展示充值页面。
                binding.rechargeView.setVisibility(VISIBLE);
                binding.rechargeView.setShortage(new BigDecimal(getPrice()).subtract(balance));
            }
        }


        // On a failed balance load, the waiting and recharge pages give way to the failure page.
        @Override
        public void onError(Throwable e) {

            if (binding == null) {
                return;
            }

            // 单次监听
            paymentPresenter.getXiPointLiveData().removeObserver(balanceLoader);
            waitingView.setVisibility(INVISIBLE);
            binding.rechargeView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(VISIBLE);
        }

    });

    /**
     * The VIP price applies whenever the current account is VIP, whatever vipMode is set to.
     */
    private float getPrice() {
        return accountComponent.getAccountService().isCurrentAccountVip() ?
                paymentInfo.getVipPrice() :
                paymentInfo.getPrice();
    }

    private void close() {
        notifyClose();
    }

    /**
     * No order status is queried; the success page is shown after a fixed three seconds, and the
     * wait is reported to the page trace as loading with no error.
     */
    private void waitForPaymentResult(PayMode payMode) {
        postDelayed(() -> showPaymentSuccessView(), TimeUnit.SECONDS.toMillis(3));
        notifyLoadingDataYouShu(true, null);
    }

    /**
     * Posts to the view's message queue so the page switch runs on the UI thread whichever thread
     * the payment callback came from; the error itself is not shown.
     */
    private void onPaymentFailed(Throwable error) {
        post(() -> showPaymentFailureView());
    }

    private void showPaymentFailureView() {

        if (binding == null) {
            return;
        }

        try {
            waitingView.setVisibility(INVISIBLE);
            binding.paymentModeView.setVisibility(INVISIBLE);
            binding.albumPaymentView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(VISIBLE);
            binding.paymentSuccessView.setVisibility(INVISIBLE);
        } catch (Exception e) {
            LogUtil.instance.logError(OrderView.class.getSimpleName(), e);
        }

    }

    /**
     * Besides switching pages, tells the order callback about the success; exceptions from either
     * step are logged instead of thrown.
     */
    private void showPaymentSuccessView() {

        if (binding == null) {
            return;
        }

        try {
            waitingView.setVisibility(INVISIBLE);
            binding.paymentModeView.setVisibility(INVISIBLE);
            binding.albumPaymentView.setVisibility(INVISIBLE);
            binding.paymentFailureView.setVisibility(INVISIBLE);
            binding.paymentSuccessView.setVisibility(VISIBLE);

            if (orderCallback != null) {
                orderCallback.onPaymentSuccess();
            }
        } catch (Exception e) {
            LogUtil.instance.logError(OrderView.class.getSimpleName(), e);
        }
    }

    private void notifyClose() {
        if (orderCallback != null) {
            orderCallback.onClose();
        }
    }

    /**
     * The callbacks and views are wired before the null check only for the album page and the
     * PayActionHelper; everything else, including the account listener and paymentPresenter, is
     * set up only when paymentInfo is non-null.
     */
    public void bind(BaseActivity activity, ServiceManager accountComponent, AlbumPaymentInfo paymentInfo) {
        this.activity = activity;
        this.accountComponent = TingApplication.getInstance().getServiceManager();
        this.paymentInfo = paymentInfo;
        binding.albumPaymentView.setOnActionListener(albumPaymentListener);
        this.payActionHelper = new PayActionHelper(activity);

        if (paymentInfo == null) {
            return;
        }

        binding.paymentModeView.setOnActionListener(paymentModeListener);
        binding.paymentFailureView.setOnActionListener(paymentFailureListener);
        binding.paymentSuccessView.setOnActionListener(paymentSuccessListener);
        this.accountComponent.getAccountService().registerAccountListener(accountListener);
        paymentPresenter = XiPointViewModel.getInstance();

        binding.albumPaymentView.bind(
                accountComponent.getAccountService(),
                paymentInfo,
                paymentPresenter
        );
        binding.paymentModeView
                .bind(
                        accountComponent.getAccountService(),
                        paymentPresenter
                )
                .setPaymentInfo(paymentInfo);
        binding.paymentSuccessView
                .bind(accountComponent.getAccountService(), paymentInfo, paymentPresenter);

        binding.rechargeView.setOnActionListener(rechargeListener);
        binding.rechargeView.setRechargeButtonText(R.string.pay_to_open);
        binding.rechargeView.bind(this.accountComponent, activity);
    }

    /**
     * Shows the waiting page and records the pay mode on the success page before the request, so
     * the success page can reflect how the user paid. Dispatch uses the mode in the returned
     * OrderInfo; for any other mode nothing follows and the waiting page stays.
     */
    private void placeOrder(PayMode payMode) {
        waitingView.setVisibility(VISIBLE);
        binding.paymentModeView.setVisibility(INVISIBLE);
        binding.albumPaymentView.setVisibility(INVISIBLE);
        binding.paymentFailureView.setVisibility(INVISIBLE);
        binding.paymentSuccessView.setVisibility(INVISIBLE);
        binding.paymentSuccessView.setPayMode(payMode);
        accountComponent.getPaymentService().placeOrder(paymentInfo.albumId, payMode, new TingService.Callback2<OrderInfo>() {
            @Override
            public void doOnSuccess(OrderInfo orderInfo) {
                if (orderInfo.payMode == PayMode.ALIPAY) {
                    payActionHelper.payAlipay(orderInfo.payInfo, payResult -> payAlipayCallback(orderInfo, payResult));
                } else if (orderInfo.payMode == PayMode.HICOIN) {
                    waitForPaymentResult(PayMode.HICOIN);
                } else if (orderInfo.payMode == PayMode.WECHAT) {
                    payActionHelper.startPay(orderInfo.payInfo, payResult -> payWechatCallback(orderInfo, payResult));
                }
            }

            // The failure is reported to the page trace and shown as the failure page, then
            // tracked as a trade error, with a fixed description used when the error has no
            // message.
            @Override
            public void doOnError(Throwable error) {
                error.printStackTrace();
                notifyLoadingDataYouShu(false, error);
                onPaymentFailed(error);

                String albumId = String.valueOf(paymentInfo.albumId);
                String errDesc = TextUtils.isEmpty(error.getMessage()) ? "专辑下单失败" : error.getMessage();

                PlayErrorReporter.INSTANCE.trackTradeError("专辑","",albumId, errDesc);
            }

            // Code 0 counts as paid. Any other code shows the failure page and tracks a trade
            // error that includes the pay info; only code -6 skips the page-error report.
            private void payAlipayCallback(OrderInfo orderInfo, PayResult payResult) {
                if (payResult.code == 0) {
                    // 支付成功
                    waitForPaymentResult(PayMode.ALIPAY);
                } else {
                    // 结果码为 -6 时不上报加载错误
                    if (payResult.code != -6) {
                        notifyLoadingDataYouShu(false, new Throwable(payResult.getMessage()));
                    }
                    onPaymentFailed(null);
                    String albumId = String.valueOf(paymentInfo.albumId);
                    String errDesc = TextUtils.isEmpty(payResult.getMessage()) ? "专辑购买支付失败" : payResult.getMessage();

                    PlayErrorReporter.INSTANCE.trackTradeError("专辑","",albumId, errDesc+"支付信息:"+orderInfo.payInfo);

                }
            }

            // Same handling as the Alipay result, applied to the WeChat pay result.
            private void payWechatCallback(OrderInfo orderInfo, PayResult payResult) {
                if (payResult.code == 0) {
                    // 支付成功
                    waitForPaymentResult(PayMode.WECHAT);
                } else {
                    // 结果码为 -6 时不上报加载错误
                    if (payResult.code != -6) {
                        notifyLoadingDataYouShu(false, new Throwable(payResult.getMessage()));
                    }
                    onPaymentFailed(null);
                    String albumId = String.valueOf(paymentInfo.albumId);
                    String errDesc = TextUtils.isEmpty(payResult.getMessage()) ? "专辑购买支付失败" : payResult.getMessage();

                    PlayErrorReporter.INSTANCE.trackTradeError("专辑","",albumId, errDesc+"支付信息:"+orderInfo.payInfo);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements AnalyticViewYouShu
    ///////////////////////////////////////////////////////////////////////////


    @NonNull
    @Override
    public String getYouShuTraceName() {
        // Fixed trace name under which the page start, end and error reports from the three
        // methods below are grouped.
        return "专辑单购";
    }

    @Override
    public void notifyLoadingDataYouShu(boolean hasError, Throwable throwable) {
        PageTraceReporter.reportPageError(this, hasError, throwable);
    }

    @Override
    public void sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this);
    }

    @Override
    public void sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this);
    }

    public void setOrderCallback(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    /**
     * onPaymentSuccess fires when the success page is shown; onClose fires for every close action
     * from any sub-page.
     */
    public interface OrderCallback {
        void onPaymentSuccess();
        void onClose();
    }
}

/*
 * Shows the xi-point SKUs you can buy in a two-column grid. The user picks one or types a custom
 * amount; the view then places an order and passes the returned pay info to a payment helper. bind
 * must run first: it creates the pay helper, registers skuObserver on the view model's SKU live
 * data and starts loading, and release removes that observer. SKU load states, order errors and
 * pay results each switch which of the button bar, loading view, error view, failure view and mode
 * view is visible. Confirm opens the mode view, whose pay action places the order through
 * orderCallback. That callback starts payment with a PayResultCallback, which feeds
 * handlePayResult.
 */
package com.ximalaya.ting.kid.widget.payment;

import app.payment.SkuViewModel;
import app.payment.XiPointViewModel;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ServiceManager;

import app.binding.PaymentPageBinding;

import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;
import com.ximalaya.ting.kid.AnalyticViewYouShu;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.payment.PaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.XiPointSku;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.GridSpacingDecoration;

import app.trace2.PlayErrorReporter;

import util2.DisplayUtils;
import util2.PageTraceReporter;

import app.pay.PayResult;

import java.math.BigDecimal;
import java.util.List;

import observer.ResourceObserver;

public class RechargeView extends LinearLayout implements AnalyticViewYouShu {

    /**
     * Set by bind; supplies the payment service used to place orders and the account service
     * handed to the mode view.
     */
    public ServiceManager pageData;
    public SkuViewModel viewModel;
    public PaymentPageBinding binding;
    public BaseActivity activity;
    /**
     * Created in bind from the activity and released in release; starts either an Alipay payment
     * or a generic payment with the order's pay info.
     */
    public PayActionHelper payHelper;
    public OnActionListener actionListener;
    /**
     * How many xi points the user lacks, set by setShortage; the adapter uses it to preselect the
     * first SKU that covers it.
     */
    public BigDecimal shortage;

    /**
     * Forwards the two button bar buttons to actionListener, which must have been set by then.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.close) {
                actionListener.onActionClose();
            } else if (id == R.id.go_back) {
                actionListener.onActionBack();
            }
        }
    };


    /**
     * Receives the result of placeOrder. On success it chooses the Alipay path or the generic pay
     * path from payMode. Each pay call gets its own PayResultCallback holding that order's pay
     * info, so failure reports can include it.
     */
    public TingService.Callback<OrderInfo> orderCallback = new TingService.Callback2<OrderInfo>() {
        @Override
        public void doOnSuccess(OrderInfo orderInfo) {
            if (binding == null) {
                return;
            }
            if (orderInfo.payMode == PayMode.ALIPAY) {
                payHelper.payAlipay(orderInfo.payInfo, new PayResultCallback(orderInfo.payInfo));
            } else {
                payHelper.startPay(orderInfo.payInfo, new PayResultCallback(orderInfo.payInfo));
            }
        }

        @Override
        public void doOnError(Throwable t) {
            // The error handler changes views, so it is posted to run on this view's UI thread.
            post(() -> handleError(t));
        }

        private void handleError(Throwable t) {
            if (binding == null) {
                return;
            }
            // Reports the failed load to the page trace, then replaces the mode view, button bar
            // and loading view with the failure view.
            notifyLoadingDataYouShu(false, t);

            binding.modeView.setVisibility(INVISIBLE);
            binding.modeView.setVisibility(INVISIBLE);
            binding.buttonBar.setVisibility(INVISIBLE);
            binding.loadingState.loadingView.setVisibility(INVISIBLE);
            binding.failureView.setVisibility(View.VISIBLE);

            // 0 is reported as the item id when no SKU is selected, for example before any SKUs
            // have loaded.
            long selectedItemId = 0;
            XiPointSku sku = skuAdapter.getSelectedSku();
            if (sku != null) {
                selectedItemId = sku.itemId;
            }
            String elegantMsg = "喜点下单失败";

            // The default text is used when no throwable or no message is given.
            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                elegantMsg = t.getMessage();
            }

            PlayErrorReporter.INSTANCE.trackTradeError("喜点", "", String.valueOf(selectedItemId), elegantMsg);
        }
    };

    /**
     * Wires the failure view's buttons. Back and pay both return to the SKU list by restoring the
     * button bar; close and customer care go to the outer listener.
     */
    public PaymentFailureView.OnActionListener failureListener = new PaymentFailureView.OnActionListener() {

        @Override
        public void onActionBack() {
            binding.buttonBar.setVisibility(View.VISIBLE);
            binding.failureView.setVisibility(INVISIBLE);
        }

        @Override
        public void onActionCustomerCare() {
            actionListener.onActionCustomerCare();
        }

        @Override
        public void onActionClose() {
            actionListener.onActionClose();
        }

        @Override
        public void onActionPay() {
            onActionBack();
        }
    };


    public RechargeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the page layout as this view's child; every later
        // view lookup goes through this binding.
        binding = PaymentPageBinding.inflate(LayoutInflater.from(context), this, true);
        // The reload button only reloads SKUs through the view model, so it relies on bind having
        // run.
        findViewById(R.id.reload).setOnClickListener(this::onRetryClick);
        binding.buttonBar.findViewById(R.id.close).setOnClickListener(clickListener);
        binding.buttonBar.findViewById(R.id.go_back).setOnClickListener(clickListener);
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // Lays the SKUs out two per row, with an 8 dp spacing decoration.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(2, DisplayUtils.dp2px(context, 8.0F), true));
        // The adapter is an inner class, so it reads shortage and the confirm button straight from
        // this view.
        skuAdapter = new XiPointAdapter(context);
        binding.recyclerView.setAdapter(skuAdapter);
        binding.modeView.setTitleText(R.string.recharge).refreshInfo();
        binding.modeView.setOnActionListener(new PaymentModeView.OnActionListener() {
            @Override
            public void onActionPay(PayMode mode) {
                // Reads the selection at tap time, so any custom value typed since the mode view
                // opened is used.
                XiPointSku sku = skuAdapter.getSelectedSku();
                binding.loadingState.loadingView.setVisibility(VISIBLE);
                binding.buttonBar.setVisibility(INVISIBLE);

                // A preset SKU orders with amount 1. The custom SKU, marked by a negative xiPoint,
                // sends the typed value times 100, so 30 typed points become 3000.
                int amount = 1;
                if (sku.xiPoint < 0) {
                    //自定义
                    amount = skuAdapter.customXiPoint * 100;
                }
                // The result comes back through orderCallback; the loading view shown above stays
                // until that callback or a pay result changes the views.
                pageData.getPaymentService().placeOrder(sku, amount, mode, orderCallback);

            }

            @Override
            public void onActionRecharge(BigDecimal amount) {

            }

            @Override
            public void onActionBack() {
                // Back from the mode view returns to the SKU list's button bar.
                binding.modeView.setVisibility(INVISIBLE);
                binding.buttonBar.setVisibility(VISIBLE);
            }

            @Override
            public void onActionClose() {
                actionListener.onActionClose();
            }
        });

        binding.confirmButton.setOnClickListener(this::onCustomPayClick);
        binding.failureView.setOnActionListener(failureListener);
    }

    /**
     * Hides every other state and opens the mode view with payment info built from the current
     * selection. It uses the same amount rule as onActionPay, so the shown price matches the
     * order.
     */
    private void onCustomPayClick(View view) {
        binding.failureView.setVisibility(INVISIBLE);
        binding.loadingState.loadingView.setVisibility(INVISIBLE);
        binding.buttonBar.setVisibility(INVISIBLE);
        binding.loadingState.errorView.setVisibility(INVISIBLE);
        binding.modeView.setVisibility(VISIBLE);
        //这里要做100倍的处理
        binding.modeView.setPaymentInfo(new XiPointPaymentInfo(skuAdapter.getSelectedSku(), skuAdapter.getSelectedSku().xiPoint < 0 ? skuAdapter.customXiPoint * 100 : 1));
    }


    public XiPointAdapter skuAdapter;

    /**
     * Must run before the view loads or pays, because loadSkus, placeOrder, payHelper and release
     * all use what it sets. The observer is registered before loadSkus so the loading state is
     * already observed. observeForever keeps the observer active whatever the lifecycle, which is
     * why release has to remove it.
     */
    public void bind(ServiceManager data, BaseActivity activity) {
        this.activity = activity;
        pageData = data;
        payHelper = new PayActionHelper(activity);
        viewModel = ViewModelProviders.of(activity).get(SkuViewModel.class);
        viewModel.getSkuLiveData().observeForever(skuObserver);
        binding.loadingState.errorView.setOnClickListener(this::onSkuRetryClick);
        viewModel.loadSkus();
        binding.modeView.bind(data.getAccountService(), XiPointViewModel.getInstance());
    }

    /**
     * If SKUs are not loaded yet, the selection step has nothing to scan; setData repeats it with
     * the stored shortage once they arrive. The title shows the shortage as a float through a
     * string resource rendered as HTML.
     */
    public void setShortage(BigDecimal shortage) {
        this.shortage = shortage;
        skuAdapter.selectAffordableSku();
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(Html.fromHtml(getContext().getString(R.string.text_xi_point_shortage, shortage.floatValue())));
    }

    private void onSkuRetryClick(View view) {
        viewModel.loadSkus();
    }

    /**
     * Undoes what bind set up; it needs bind to have run, since both fields are set there.
     */
    public void release() {
        viewModel.getSkuLiveData().removeObserver(skuObserver);
        payHelper.onDestroy();
    }

    /**
     * showSkuList and showLoading each set all five panels explicitly, so nothing from an earlier
     * state stays visible.
     */
    public void showSkuList() {
        binding.buttonBar.setVisibility(VISIBLE);
        binding.loadingState.loadingView.setVisibility(INVISIBLE);
        binding.loadingState.errorView.setVisibility(INVISIBLE);
        binding.failureView.setVisibility(INVISIBLE);
        binding.modeView.setVisibility(INVISIBLE);
    }

    public void showLoading() {
        binding.buttonBar.setVisibility(INVISIBLE);
        binding.loadingState.loadingView.setVisibility(VISIBLE);
        binding.loadingState.errorView.setVisibility(INVISIBLE);
        binding.failureView.setVisibility(INVISIBLE);
        binding.modeView.setVisibility(INVISIBLE);
    }

    private void onRetryClick(View view) {
        reloadSkus();
    }

    /**
     * Maps each SKU resource state to panels. Error shows the retry error view, loading shows the
     * spinner, and success shows the button bar and hands the list to the adapter.
     */
    public ResourceObserver<List<XiPointSku>> skuObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<List<XiPointSku>>() {
        @Override
        public void onError(Throwable throwable) {
            binding.modeView.setVisibility(INVISIBLE);
            binding.failureView.setVisibility(INVISIBLE);
            binding.loadingState.loadingView.setVisibility(INVISIBLE);
            binding.buttonBar.setVisibility(INVISIBLE);
            binding.loadingState.errorView.setVisibility(VISIBLE);
        }

        @Override
        public void onLoading() {
            binding.modeView.setVisibility(INVISIBLE);
            binding.failureView.setVisibility(INVISIBLE);
            binding.loadingState.loadingView.setVisibility(VISIBLE);
            binding.buttonBar.setVisibility(INVISIBLE);
            binding.loadingState.errorView.setVisibility(INVISIBLE);
        }

        @Override
        public void onSuccess(List<XiPointSku> data) {
            binding.modeView.setVisibility(INVISIBLE);
            binding.failureView.setVisibility(INVISIBLE);
            binding.loadingState.loadingView.setVisibility(INVISIBLE);
            binding.buttonBar.setVisibility(VISIBLE);
            // Setting the data also resets the custom value and reruns the affordable-SKU
            // selection.
            setXiPointSkus(data);
            binding.loadingState.errorView.setVisibility(INVISIBLE);
        }
    });


    @Override
    @NonNull
    public String getYouShuTraceName() {
        return "喜点购买";
    }

    @Override
    public void sendYouShuPageStart() {
        PageTraceReporter.reportPageStart(this);
    }

    @Override
    public void sendYouShuPageEnd() {
        PageTraceReporter.reportPageEnd(this);
    }

    @Override
    public void notifyLoadingDataYouShu(boolean result, Throwable error) {
        // result true marks success; handlePayResult and the order error path both report through
        // here.
        PageTraceReporter.reportPageError(this, result, error);
    }

    /**
     * Carries the pay info of one order from orderCallback into handlePayResult.
     */
    public class PayResultCallback implements PayAction.PayResultCallback {
        public String payInfo;

        public PayResultCallback(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void onResult(PayResult payResult) {
            handlePayResult(payResult, payInfo);
        }
    }

    public void hideBanner() {
        binding.icon.setVisibility(INVISIBLE);
    }

    public void setOnActionListener(OnActionListener l) {
        this.actionListener = l;
    }

    public interface OnActionListener {

        void onActionClose();

        void onActionBack();

        void onActionCustomerCare();

        void onRechargeSuccess();
    }

    public void setRechargeButtonText(int resId) {
        binding.confirmButton.setText(resId);
    }

    public void setXiPointSkus(List<XiPointSku> skus) {
        skuAdapter.setData(skus);
    }

    public void reloadSkus() {
        viewModel.loadSkus();
    }

    /**
     * Adapts a selected SKU to PaymentInfo for the mode view. For a preset SKU the price is its
     * xiPoint. For the custom SKU, amount holds the typed value times 100 and getPrice scales it
     * back, so amount 3000 gives 30.
     */
    public class XiPointPaymentInfo implements PaymentInfo {

        public XiPointSku sku;
        public int amount;

        public XiPointPaymentInfo(XiPointSku sku, int amount) {
            this.sku = sku;
            this.amount = amount;
        }

        @Override
        public float getPrice() {
            //因为xiPoint扩大100倍
            return sku.xiPoint < 0 ? (int) (amount * 0.01) : sku.xiPoint;
        }

        @Override
        public float getVipPrice() {
            return getPrice();
        }

        /**
         * The product name embeds the price truncated to an int.
         */
        @Override
        public String getProductName() {
            return getResources().getString(R.string.text_xi_point, (int) getPrice());
        }

    }

    /**
     * Tracks one selected index and the value typed into the custom row. The outer view reads both
     * when it builds payment info and places orders.
     */
    public class XiPointAdapter extends RecyclerView.Adapter<XiPointViewHolder> {

        public Context context;
        public List<XiPointSku> skus;
        /**
         * Position of the selected SKU; item taps and selectAffordableSku change it.
         */
        public int selectedIndex;
        /**
         * Last value reported by the custom row; reset to 0 whenever a new list is set.
         */
        public int customXiPoint;

        public final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the adapter position written in onBindViewHolder. The full refresh
                // then rebinds every row, so only the tapped one shows as selected.
                selectedIndex = (Integer) view.getTag();
                notifyDataSetChanged();
                updateConfirmButton();
            }
        };

        public final XiPointItemView.OnXiPointChangeListener valueChangeListener = new XiPointItemView.OnXiPointChangeListener() {
            @Override
            public void onXiPointChanged(int xiPoint) {
                // Also fires when the custom row is bound, because XiPointItemView.setValue always
                // notifies its listener. With no typed value, it reports the SKU's own
                // non-positive xiPoint.
                customXiPoint = xiPoint;
                updateConfirmButton();
            }
        };

        public XiPointAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            XiPointSku sku = skus.get(position);
            //如果xiPoint为负数，则是自定义的viewType
            return sku.xiPoint < 0 ? 2 : 1;
        }

        @NonNull
        @Override
        public XiPointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row has a fixed 70 dp height; only custom rows (type 2) get the value
            // listener.
            XiPointItemView view = new XiPointItemView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 70.0F)));
            view.setOnClickListener(itemClickListener);
            if (viewType == 2) {
                view.setOnXiPointChangeListener(valueChangeListener);
            }
            return new XiPointViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull XiPointViewHolder holder, int position) {
            XiPointItemView view = (XiPointItemView) holder.itemView;
            view.setTag(position);
            // A custom row keeps showing a typed positive value across rebinds. Otherwise the row
            // shows the SKU's xiPoint, and a non-positive one turns the row into its editable
            // layout.
            if (getItemViewType(position) == 2 && customXiPoint > 0) {//自定义
                view.setValue(customXiPoint);
            } else {
                view.setValue(skus.get(position).xiPoint);
            }
            view.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return skus == null ? 0 : skus.size();
        }

        public final void updateConfirmButton() {
            XiPointSku sku = getSelectedSku();
            // Enabled when the selected SKU has a positive price or a positive custom value has
            // been entered.
            binding.confirmButton.setEnabled(sku.price > 0 || customXiPoint > 0);
        }

        public XiPointSku getSelectedSku() {
            return skus == null ? null : skus.get(selectedIndex);
        }

        /**
         * Selects the first SKU whose xiPoint is at least the shortage. With a shortage of 25 and
         * xiPoints 10, 30, 50: 10 minus 25 is below zero, while 30 minus 25 is 5, so index 1 is
         * chosen. When nothing covers the shortage, the previous index is kept (set to 0 if
         * negative), and the list is refreshed either way.
         */
        public void selectAffordableSku() {
            if (shortage != null && skus != null) {
                BigDecimal lower = new BigDecimal(0);
                for (int i = 0; i < skus.size(); i++) {
                    XiPointSku sku = skus.get(i);
                    BigDecimal xiPoint = BigDecimal.valueOf(sku.xiPoint);
                    BigDecimal sub = xiPoint.subtract(shortage);
                    if (sub.compareTo(lower) >= 0) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the custom value before swapping the list, so a value typed for the old list is
         * not carried over.
         */
        public void setData(List<XiPointSku> newSkus) {
            customXiPoint = 0;
            skus = newSkus;
            selectAffordableSku();
        }
    }

    public static class XiPointViewHolder extends RecyclerView.ViewHolder {

        public XiPointViewHolder(XiPointItemView view) {
            super(view);
        }
    }

    /**
     * Branches on the pay result code. 0 reports success at once, but updates the views and
     * notifies the listener only after 3 seconds. -6 returns to the payment mode view. Any other
     * code reports the failure, shows the failure view and logs a trade error with the message and
     * pay info.
     */
    public final void handlePayResult(PayResult payResult, String payInfo) {
        if (payResult.code == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        binding.loadingState.loadingView.setVisibility(INVISIBLE);
                        binding.buttonBar.setVisibility(View.VISIBLE);
                        binding.modeView.setVisibility(INVISIBLE);
                        activity.showToast(R.string.recharge_succeeded);
                        actionListener.onRechargeSuccess();
                    } catch (Exception e) {
                        // Just ignore it for now.
                    }
                }
            }, 3000L);
            notifyLoadingDataYouShu(true, null);
        } else if (payResult.code == -6) {
            // back to the payment mode selection
            post(this::showPaymentMode);
        } else {
            notifyLoadingDataYouShu(false, new Throwable(payResult.message));
            showError(null);

            // The item id falls back to 0 when there is no selection.
            long selectedItemId = 0;
            XiPointSku sku = skuAdapter.getSelectedSku();
            if (sku != null) {
                selectedItemId = sku.itemId;
            }
            String elegantMsg = "喜点支付失败";

            if (!TextUtils.isEmpty(payResult.message)) {
                elegantMsg = payResult.message;
            }
            PlayErrorReporter.INSTANCE.trackTradeError("喜点", "", String.valueOf(selectedItemId), elegantMsg + "支付信息 :" + payInfo);
        }
    }

    /**
     * Reopens the mode view over the list and leaves the error view as it is.
     */
    private void showPaymentMode() {
        binding.modeView.setVisibility(VISIBLE);
        binding.buttonBar.setVisibility(INVISIBLE);
        binding.loadingState.loadingView.setVisibility(INVISIBLE);
        binding.failureView.setVisibility(INVISIBLE);
    }

    /**
     * Posted, so it can be called from pay callbacks and still change views on the UI thread.
     */
    public final void showError(final Throwable t) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.modeView.setVisibility(INVISIBLE);
                    binding.buttonBar.setVisibility(INVISIBLE);
                    binding.loadingState.loadingView.setVisibility(INVISIBLE);
                    binding.failureView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Just ignore it for now.
                }
            }
        });
    }
}

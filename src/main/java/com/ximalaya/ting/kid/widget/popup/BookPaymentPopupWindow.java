/*
 * Shows a purchase popup for one book: it loads the book's order options, shows a combo or
 * single-price summary, and walks the user through paying. showInPlace starts loadPepBookList, and
 * onBookGroupsLoaded keeps the group whose id matches bookId and picks its first type-0 combo item
 * as orderItem. The child payment views report taps through listener fields, and each listener
 * swaps which panel is visible. startPlacingOrder sends orderItem to the order service and goes to
 * Alipay, WeChat or HICOIN; handlePayResult then shows the success or failure panel. setBookId and
 * setComboMode must be called before showInPlace, and dismiss clears the group and combo flag.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ServiceManager;

import booklist.BookProvider;

import org.greenrobot.eventbus.EventBus;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.baselibrary.jspay.PayActionHelper;
import com.ximalaya.ting.kid.AnalyticViewYouShu;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PepOrderItemsAdapter;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderBooks;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderGroup;
import com.ximalaya.ting.kid.domain.model.pep.PepOrderItem;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.DataLoadFrameLayout;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentView;
import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;
import com.galnevex.peplearn.bean.PepBook;

import event.PaymentSuccessEvent;

import app.navigation.Navigator;

import observer.ResourceObserver;

import app.pay.PayResult;

import app.payment.XiPointViewModel;

import app.core.ImageUrlResizer;

import util2.DisplayUtils;
import util2.PageTraceReporter;

import app.util3.NumberUtils;

import app.util4.ImageUtil;
import app.util4.LogUtil;

import app.pay.wx.WxAppIds;

import java.math.BigDecimal;
import java.util.List;

/**
 * Popup built from popup_pep_purchase that also reports page start, end and load errors to
 * PageTraceReporter.
 */
public class BookPaymentPopupWindow extends BasePopupWindow implements AnalyticViewYouShu {
    public static final String TAG = "BookPaymentPopupWindow";

    /**
     * Both loading views are looked up inside paymentLayout, so they exist only after bindViews
     * has set paymentLayout in the constructor.
     */
    public View loadingView;
    public View balanceLoadingView;
    public RelativeLayout paymentLayout;

    public ServiceManager service;
    public BookProvider bookRepository;
    public LinearLayout comboLayout;
    public LinearLayout bookCoverLayout;
    public TextView comboPriceView, contentNameView, durationView;
    public RecyclerView bookList;
    public LinearLayout contentLayout;
    public TextView priceView;
    public DataLoadFrameLayout dataLoadLayout;

    /**
     * Kept as a string and parsed to a long only when groups are matched; dismiss does not clear
     * it, so openPepPage can still pass it on.
     */
    public String bookId;
    /**
     * Read once, when the book list arrives, to pick the combo view or the single price;
     * resetViews sets it back to false on every dismiss.
     */
    public boolean comboEnabled = false;

    //region Payment order infomation

    public PepOrderGroup orderGroup;
    /**
     * The item being bought: set by selectComboItem or by a tap in the adapter, and read for
     * prices and when placing the order; resetViews leaves it as it is.
     */
    public PepOrderItem orderItem;

    //endregion
    // 付费界面
    public AlbumPaymentView albumPaymentView;
    // 支付方式选择界面
    public PaymentModeView paymentModeView;
    // 充值界面
    public RechargeView rechargeView;
    // 支付失败界面
    public PaymentFailureView paymentFailureView;
    // 支付成功界面
    public AlbumPaymentSuccessView paymentSuccessView;

    /**
     * Registered in the constructor and removed in release; whenever the account state changes,
     * the mode, album and success views redraw their account-dependent content.
     */
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
        }

        @Override
        public void onAccountStateChanged() {
            paymentModeView.refreshInfo();
            albumPaymentView.updateViews();
            paymentSuccessView.updateViews();
        }
    };

    public XiPointViewModel payManager;

    /**
     * Handles the recharge panel, whose button text the constructor sets.
     */
    public RechargeView.OnActionListener rechargeActionListener = new RechargeView.OnActionListener() {
        @Override
        public void onRechargeSuccess() {
            // After a recharge the balance is reloaded and observed with observeForever, since a
            // popup has no lifecycle owner; balanceCallback removes itself on success or error.
            paymentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
            payManager.reloadXiPoint();
            payManager.getXiPointLiveData().observeForever(balanceCallback);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBack() {
            // Back returns to the payment-mode panel and leaves the other panels as they are.
            paymentModeView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionCustomerCare() {
            // Reuses the failure panel's handler, which dismisses the popup and then opens
            // customer care.
            failureActionListener.onActionCustomerCare();
        }
    };

    /**
     * Decides, once the balance has reloaded, whether to order with HICOIN or ask for another
     * recharge.
     */
    public ResourceObserver<BigDecimal> balanceCallback = new ResourceObserver<>(new ResourceObserver.ResultCallback<BigDecimal>() {
        @Override
        public void onStart() {
            paymentLayout.setVisibility(View.VISIBLE);
            balanceLoadingView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(BigDecimal bigDecimal) {
            // Removed before anything else so later LiveData updates can't start a second order.
            payManager.getXiPointLiveData().removeObserver(balanceCallback);
            balanceLoadingView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // Example: with a balance of 10 and a price of 9.9, the order is placed with HICOIN;
            // with a balance of 5, the recharge panel shows a shortage of about 4.9 (the float
            // price converted to BigDecimal, minus the balance).
            if (bigDecimal.compareTo(new BigDecimal(getPriceForAccount())) >= 0) {
                startPlacingOrder(PayMode.HICOIN);
            } else {
                rechargeView.setVisibility(View.VISIBLE);
                rechargeView.setShortage(new BigDecimal(getPriceForAccount()).subtract(bigDecimal));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An error also stops observing, then shows only the failure panel over the hidden
            // loading view.
            payManager.getXiPointLiveData().removeObserver(balanceCallback);
            rechargeView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.VISIBLE);
        }
    });

    // 支付失败视图按钮监听
    public PaymentFailureView.OnActionListener failureActionListener = new PaymentFailureView.OnActionListener() {

        @Override
        public void onActionPay() {
            // Retry from the failure panel goes back to choosing a payment mode.
            paymentModeView.setVisibility(View.VISIBLE);
            albumPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBack() {
            // Back from the failure panel returns to the album summary.
            paymentModeView.setVisibility(View.INVISIBLE);
            albumPaymentView.setVisibility(View.VISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionCustomerCare() {
            // Dismisses first, so the popup is gone before the customer-care screen opens.
            dismiss();
            Navigator.openCustomerCare(activity);
        }
    };

    /**
     * Target of successActionListener: closing the success panel closes the popup.
     */
    private void onDismissed() {
        dismiss();
    }

    public AlbumPaymentView.OnActionListener albumActionListener = new AlbumPaymentView.OnActionListener() {

        @Override
        public void onActionPay() {
            // Tapping pay does nothing while the selected item is unavailable; showAlbumPayment
            // returns early when orderItem is null, so this panel only appears once an item is
            // set.
            if (!orderItem.isAvailable()) {
                return;
            }
            paymentModeView.setVisibility(View.VISIBLE);
            albumPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
            rechargeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onActionBuyVip() {
            // Closes the popup before opening the VIP purchase screen.
            dismiss();
            Navigator.openVipPurchase(activity, -1L);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }
    };

    public PaymentModeView.OnActionListener modeActionListener = new PaymentModeView.OnActionListener() {

        @Override
        public void onActionPay(PayMode payMode) {
            // A WeChat API object is made on each tap so the install check can run. If WeChat is
            // missing, a toast is shown, the failure is reported to the page trace, and the mode
            // panel stays open.
            IWXAPI api = WXAPIFactory.createWXAPI(ownerActivity, WxAppIds.phoneAppId, false);
            if (payMode == PayMode.WECHAT && !api.isWXAppInstalled()) {
                Toast.makeText(ownerActivity, R.string.tip_wechat_not_install, Toast.LENGTH_LONG).show();
                notifyLoadingDataYouShu(false, new Throwable("微信未安装"));
                return;
            }
            // Every other mode, and WeChat when installed, goes straight to placing the order.
            startPlacingOrder(payMode);
        }

        @Override
        public void onActionRecharge(BigDecimal shortage) {
            // The shortage comes from the mode view and is handed to the recharge panel unchanged.
            paymentModeView.setVisibility(View.INVISIBLE);
            albumPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeView.setShortage(shortage);
        }

        @Override
        public void onActionClose() {
            dismiss();
        }

        @Override
        public void onActionBack() {
            // Back from mode selection returns to the album summary.
            paymentModeView.setVisibility(View.INVISIBLE);
            albumPaymentView.setVisibility(View.VISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        }
    };

    public AlbumPaymentSuccessView.OnActionListener successActionListener = () -> onDismissed();

    /**
     * Created once in the constructor; it lists the group's combo items and reports the chosen
     * item to onItemSelected.
     */
    public final PepOrderItemsAdapter itemsAdapter;
    public PayActionHelper payActionHelper;
    public OnBookPaymentListener listener;

    /**
     * Order matters here: bindViews must run first, because every later line uses the views it
     * finds, including paymentLayout for the two loading views.
     */
    public BookPaymentPopupWindow(BaseActivity activity, ServiceManager serviceManager,
                                  BookProvider bookRepository) {
        super(activity);
        bindViews();

        loadingView = paymentLayout.findViewById(R.id.loading);
        balanceLoadingView = paymentLayout.findViewById(R.id.balance_loading);

        this.service = serviceManager;
        this.bookRepository = bookRepository;

        // The error image is hidden; the retry hook calls loadPepBookList again with the same
        // bookId.
        dataLoadLayout.setImgErrorrVisibility(View.GONE);
        dataLoadLayout.setDataLoadListener(() -> loadPepBookList());
        bookList.setLayoutManager(new LinearLayoutManager(activity));
        itemsAdapter = new PepOrderItemsAdapter(activity, serviceManager.getAccountService(), bookRepository);
        bookList.setAdapter(itemsAdapter);
        itemsAdapter.setGroupChooseListener(item -> onItemSelected(item));
        albumPaymentView.setOnActionListener(albumActionListener);
        paymentModeView.setOnActionListener(modeActionListener);
        paymentFailureView.setOnActionListener(failureActionListener);
        paymentSuccessView.setOnActionListener(successActionListener);

        // Paired with the unregister call in release; without release, the account service keeps a
        // reference to this popup.
        serviceManager.getAccountService().registerAccountListener(accountListener);
        payActionHelper = new PayActionHelper(this.activity);

        // The balance state comes from a shared instance, the same one the child views are bound
        // to in showAlbumPayment.
        payManager = XiPointViewModel.getInstance();
        rechargeView.setOnActionListener(rechargeActionListener);
        rechargeView.setRechargeButtonText(R.string.see_payment_action_button);
    }

    /**
     * A tap in the list changes the item to buy and redraws the covers, price, name and duration
     * for it.
     */
    private void onItemSelected(PepOrderItem item) {
        orderItem = item;
        refreshComboBooks();
    }

    /**
     * Posted by showFailureView; any exception while switching panels is logged instead of thrown.
     * The recharge panel's visibility is left as it is.
     */
    private void applyFailureLayout() {
        try {
            loadingView.setVisibility(View.INVISIBLE);
            paymentModeView.setVisibility(View.INVISIBLE);
            albumPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.VISIBLE);
            paymentSuccessView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            LogUtil.instance.logError(TAG, e);
        }
    }

    /**
     * Runs three seconds after showPaymentPending; the PaymentSuccessEvent on the default EventBus
     * lets other subscribers react to the purchase.
     */
    private void applySuccessLayout() {
        try {
            loadingView.setVisibility(View.INVISIBLE);
            paymentModeView.setVisibility(View.INVISIBLE);
            albumPaymentView.setVisibility(View.INVISIBLE);
            paymentFailureView.setVisibility(View.INVISIBLE);
            paymentSuccessView.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new PaymentSuccessEvent());
        } catch (Exception e) {
            LogUtil.instance.logError(TAG, e);
        }
    }

    @Override
    public void showInPlace() {
        // The loading state goes up before the load starts, and the popup shows at once while the
        // list loads in the background.
        dataLoadLayout.showLoading();
        loadPepBookList();
        super.showInPlace();
    }


    /**
     * Uses the VIP price only when the user is logged in and the account is VIP.
     * getPriceForAccount checks only VIP, so the shown price and the price used for the balance
     * check come from separate checks.
     */
    public final void setPriceText(TextView view) {
        float price;
        boolean vip = service.getAccountService().hasLogin() && service.getAccountService().isCurrentAccountVip();
        if (vip) {
            price = orderItem.getPrice().getVipPrice();
        } else {
            price = orderItem.getPrice().getPrice();
        }

        view.setText(String.format(activity.getString(R.string.format_item_price), price));
    }

    /**
     * Only takes effect if set before the list finishes loading, and must be set again after each
     * dismiss.
     */
    public void setComboMode(boolean comboEnabled) {
        this.comboEnabled = comboEnabled;
    }

    /**
     * Needs orderGroup and orderItem to be set; the adapter gets the group's combo items and marks
     * the current item's content id as selected.
     */
    public void showComboView() {
        contentLayout.setVisibility(View.GONE);
        comboLayout.setVisibility(View.VISIBLE);
        refreshComboBooks();
        itemsAdapter.setItems(orderGroup.getComboItems());
        itemsAdapter.setSelectedContentId(orderItem.getContentId());
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Single mode shows only the price text and swaps the loading state for the content.
     */
    public final void showSinglePrice() {
        setPriceText(priceView);
        dataLoadLayout.showContent();
    }


    /**
     * Rebuilds the cover row from scratch, so repeated calls don't pile up covers. Books the
     * repository can't find are skipped.
     */
    public final void refreshComboBooks() {
        List<PepOrderItem.BookId> books = orderItem.getComboBooks();
        bookCoverLayout.removeAllViews();

        PepBook book;
        ImageView iv;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < books.size(); i++) {
            book = bookRepository.getBook(String.valueOf(books.get(i).getBookId()));
            if (book == null) {
                continue;
            }

            iv = new ImageView(activity);
            // Each cover is 56dp wide and as tall as the row.
            lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(activity, 56.0F), LinearLayout.LayoutParams.MATCH_PARENT);
            ImageUtil.instance.loadUrlWithPlaceholders(iv,
                ImageUrlResizer.INSTANCE.resizeThumb(book.getIconUrl()), R.drawable.common_bg_cover_default, 0);
            // The margin test uses the list index, so if book 0 is skipped the first cover shown
            // still gets the 6dp left margin.
            if (i != 0) {
                lp.leftMargin = DisplayUtils.dp2px(activity, 6.0F);
            }
            bookCoverLayout.addView(iv, lp);
        }

        setPriceText(comboPriceView);
        contentNameView.setText(String.format(activity.getString(R.string.format_pep_book_name), orderItem.getContentName()));
        durationView.setText(String.format(activity.getString(R.string.format_pep_duration), orderItem.getDurationDays()));
    }
    @Override
    public void dismiss() {
        // The views are reset before the base dismiss, so the next showInPlace starts from the
        // content layout with no payment panel visible.
        resetViews();
        super.dismiss();
    }


    /**
     * The price compared against the HICOIN balance in balanceCallback; a VIP account gets the VIP
     * price.
     */
    public final float getPriceForAccount() {
        boolean vip = service.getAccountService().isCurrentAccountVip();
        if (vip) {
            return orderItem.getPrice().getVipPrice();
        } else {
            return orderItem.getPrice().getPrice();
        }
    }

    public void showAlbumPayment() {
        // Nothing happens if no item has been chosen, for example when the group had no type-0
        // combo item.
        if (orderItem == null)
            return;

        // The album summary uses the RMB prices, while setPriceText and getPriceForAccount use
        // getPrice and getVipPrice.
        AlbumPaymentInfo albuminfo = new AlbumPaymentInfo.Builder()
                .albumId(orderItem.getContentId())
                .albumName(orderItem.getContentName())
                .finished(true)
                .price(orderItem.getPrice().getRmbPrice())
                .vipPrice(orderItem.getPrice().getVipRmbPrice())
                .validityDay(orderItem.getDurationDays())
                .hasDiscount(false)
                .title(activity.getString(R.string.pep_pay_text))
                .isPep(true)
                .build();

        // All four payment views are bound to the same account service and balance state before
        // one of them is shown.
        albumPaymentView.bind(service.getAccountService(), albuminfo, payManager);
        paymentModeView.bind(service.getAccountService(), payManager).setPaymentInfo(albuminfo);
        paymentSuccessView.bind(service.getAccountService(), albuminfo, payManager);
        rechargeView.bind(service, activity);

        // Leaves only the album summary visible; the selection views and the other payment panels
        // are hidden.
        albumPaymentView.setVisibility(View.VISIBLE);
        comboLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        paymentModeView.setVisibility(View.GONE);
        paymentFailureView.setVisibility(View.GONE);
        paymentSuccessView.setVisibility(View.GONE);
        rechargeView.setVisibility(View.GONE);
    }

    /**
     * Picks the first combo item whose type is 0. If there is none, orderItem keeps its previous
     * value, which may be null on the first load.
     */
    public final void selectComboItem() {
        for (PepOrderItem item : orderGroup.getComboItems()) {
            if (item.getType() == 0) {
                orderItem = item;
                break;
            }
        }
    }

    public void setPaymentListener(OnBookPaymentListener l) {
        listener = l;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Called only from the constructor, before any field that holds a view is used; the five
     * buttons below route taps to the private handlers.
     */
    public final void bindViews() {
        View contentView = getContentView();

        comboLayout = (LinearLayout) contentView.findViewById(R.id.combo_layout);
        bookCoverLayout = (LinearLayout) contentView.findViewById(R.id.book_cover_layout);
        comboPriceView = (TextView) contentView.findViewById(R.id.combo_price_view);
        contentNameView = (TextView) contentView.findViewById(R.id.content_name_view);
        durationView = (TextView) contentView.findViewById(R.id.duration_view);
        bookList = (RecyclerView) contentView.findViewById(R.id.book_list);

        albumPaymentView = (AlbumPaymentView) contentView.findViewById(R.id.album_payment_view);
        paymentModeView = (PaymentModeView) contentView.findViewById(R.id.payment_mode_view);
        rechargeView = (RechargeView) contentView.findViewById(R.id.recharge_view);
        paymentFailureView = (PaymentFailureView) contentView.findViewById(R.id.payment_failure_view);
        paymentSuccessView = (AlbumPaymentSuccessView) contentView.findViewById(R.id.payment_success_view);
        paymentLayout = (RelativeLayout) contentView.findViewById(R.id.payment_layout);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        dataLoadLayout = (DataLoadFrameLayout) contentView.findViewById(R.id.data_load_layout);
        priceView = (TextView) contentView.findViewById(R.id.price_view);

        contentView.findViewById(R.id.combo_button).setOnClickListener(v -> onComboButtonClick(v));
        contentView.findViewById(R.id.single_button).setOnClickListener(v -> onSingleButtonClick(v));
        contentView.findViewById(R.id.open_pep_view).setOnClickListener(v -> onOpenPepClick(v));
        contentView.findViewById(R.id.close_view).setOnClickListener(v -> onFooterCloseClick(v));
        contentView.findViewById(R.id.back_view_root).setOnClickListener(v -> onFooterBackClick(v));
    }

    public final void loadPepBookList() {
        // Each result is handled through postSafely. A null result shows the error state, and a
        // cancel does nothing, so the loading state stays.
        service.getPepService().queryPepBookList(bookId, new TingService.Callback<PepOrderBooks>() {
            @Override
            public void onSuccess(PepOrderBooks pepOrderBooks) {
                postSafely(() -> onBooksLoaded(pepOrderBooks));
            }

            private void onBooksLoaded(PepOrderBooks pepOrderBooks) {
                if (pepOrderBooks == null) {
                    dataLoadLayout.showError(null);
                } else {
                    onBookGroupsLoaded(pepOrderBooks.getBooks());
                }
            }

            @Override
            public void onError(final Throwable error) {
                postSafely(() -> onBooksLoadFailed(error));
            }

            private void onBooksLoadFailed(Throwable error) {
                dataLoadLayout.showError(error);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Code 0 shows the delayed success layout, and -6 shows the failure panel without a trace
     * report. Any other code reports the result's message to the trace and then shows the failure
     * panel.
     */
    public final void handlePayResult(PayResult result, PayMode payMode) {
        switch (result.code) {
            case 0:
                showPaymentPending();
                break;
            case -6:
                showFailureView();
                break;
            default:
                notifyLoadingDataYouShu(false, new Throwable(result.getMessage()));
                showFailureView();
        }
    }

    public final void showFailureView() {
        // Posted to the content view, so the panels are switched on the UI thread even when the
        // payment result arrives elsewhere.
        getContentView().post(() -> applyFailureLayout());
    }

    public final void showPaymentPending() {
        // The success panel appears after a three-second delay, but success is reported to the
        // page trace at once.
        getContentView().postDelayed(() -> applySuccessLayout(), 3000L);
        notifyLoadingDataYouShu(true, null);
    }

    public final void onBookGroupsLoaded(List<PepOrderGroup> books) {
        // A null or empty list shows the error state and leaves the popup without an order group.
        if (books == null || books.size() == 0) {
            dataLoadLayout.showError(null);
            return;
        }

        for (PepOrderGroup group : books) {
            // Example: bookId "123" matches the group whose getBookId() is 123; the first match
            // wins.
            if (NumberUtils.parseLongSafe(this.bookId) == group.getBookId()) {
                this.orderGroup = group;
                break;
            }
        }

        if (orderGroup == null) {
            dataLoadLayout.showError(null);
            return;
        }

        selectComboItem();

        // The combo path calls showContent itself, because showComboView doesn't; showSinglePrice
        // does it for the single path.
        if (comboEnabled) {
            showComboView();
            dataLoadLayout.showContent();
        } else {
            showSinglePrice();
        }
    }

    private void onComboButtonClick(View view) {
        showComboView();
    }

    private void onSingleButtonClick(View view) {
        showAlbumPayment();
    }

    private void onOpenPepClick(View view) {
        openPepPage();
    }

    public void openPepPage() {
        // Dismiss clears the group and combo flag but not bookId, so the listener still receives
        // the id.
        dismiss();

        if (listener != null) {
            listener.openPep(bookId);
        }
    }

    private void onFooterCloseClick(View view) {
        closeFromButton();
    }

    private void onFooterBackClick(View view) {
        closeForCustomerCare();
    }

    public final void resetViews() {
        // orderItem and bookId survive the reset. The next load sets orderItem again only if a
        // type-0 combo item exists.
        orderGroup = null;
        comboEnabled = false;
        contentLayout.setVisibility(View.VISIBLE);
        comboLayout.setVisibility(View.GONE);
        paymentModeView.setVisibility(View.GONE);
        albumPaymentView.setVisibility(View.GONE);
        paymentFailureView.setVisibility(View.GONE);
        paymentSuccessView.setVisibility(View.GONE);

        paymentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.INVISIBLE);

        rechargeView.setVisibility(View.GONE);
        // The recharge panel also goes back to its SKU list, so a reopened popup doesn't show a
        // stale recharge step.
        rechargeView.showSkuList();
    }

    /**
     * Both footer actions, back and close, only dismiss the popup.
     */
    public void closeForCustomerCare() {
        dismiss();
    }

    public void closeFromButton() {
        dismiss();
    }

    public final void startPlacingOrder(PayMode payMode) {
        // Hides every choice panel behind the loading view and tells the success view which mode
        // was used.
        paymentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        paymentModeView.setVisibility(View.INVISIBLE);
        albumPaymentView.setVisibility(View.INVISIBLE);
        paymentFailureView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setVisibility(View.INVISIBLE);
        paymentSuccessView.setPayMode(payMode);

        // Which branch runs depends on the pay mode the server returns in OrderInfo. For any other
        // mode nothing further happens and the loading view stays up.
        service.getOrderService().placePepOrder(orderItem.getContentId(), payMode, new TingService.ServiceCallback<OrderInfo>() {
            @Override
            public void doOnSuccess(OrderInfo info) {
                if (info.payMode == PayMode.ALIPAY) {
                    payActionHelper.payAlipay(info.payInfo, result -> onAlipayResult(result));
                } else if (info.payMode == PayMode.HICOIN) {
                    // HICOIN needs no third-party step, so it goes straight to the delayed success
                    // layout.
                    showPaymentPending();
                } else if (info.payMode == PayMode.WECHAT) {
                    payActionHelper.startPay(info.payInfo, result -> onWechatResult(result));
                }
            }

            private void onAlipayResult(PayResult result) {
                handlePayResult(result, PayMode.ALIPAY);
            }

            private void onWechatResult(PayResult result) {
                handlePayResult(result, PayMode.WECHAT);
            }

            @Override
            public void doOnError(Throwable error) {
                // An order error shows the failure panel and reports the error to the page trace.
                showFailureView();
                notifyLoadingDataYouShu(false, error);
            }
        });
    }

    @Override
    public void release() {
        service.getAccountService().unregisterAccountListener(accountListener);
        albumPaymentView.unobserve();
        paymentModeView.unobserve();
        paymentSuccessView.unobserve();
        payActionHelper.onDestroy();
        super.release();
    }

    /**
     * Lets the host react to the "open" action; openPep receives the bookId given to setBookId.
     */
    public interface OnBookPaymentListener {

        void openPep(String pepBookId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_pep_purchase;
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
        return "专辑单购";
    }

    /**
     * Success and failure of loading or paying go to the same page trace, with the error when
     * there is one.
     */
    @Override
    public void notifyLoadingDataYouShu(boolean result, Throwable error) {
        PageTraceReporter.reportPageError(this, result, error);
    }
}

/*
 * Connects the Ntalker customer-chat SDK to the app's account. The constructor initializes the SDK
 * and registers accountStateListener with the AccountService. It then runs the listener once, so
 * the SDK login matches the current account, and requests the customer-care group. Each later
 * account change repeats the login or logout and requests the group again. The group is written by
 * the request callback and read by getCareGroup under the instance lock. Until a response arrives,
 * or after an error, a fixed fallback group id is returned. getInstance returns null until init
 * has been called.
 */
package com.ximalaya.ting.kid.service;

import android.content.Context;
import android.text.TextUtils;

import cn.xiaoneng.uiapi.Ntalker;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.log.ErrorLogger;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.CustomerCare;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountStateListener;

/**
 * Encapsulate main XiaoNeng operations.
 */
public class XiaoNengService {

    private static final String TAG = "XiaoNengService";

    private Context mContext;

    private AccountService accountService;
    private TingService.CustomerCareRequest customerCareRequest;
    private String customerGroup = null;
    private String defaultCareName;

    private static XiaoNengService instance;

    /**
     * With no current account the SDK is logged out; otherwise it logs in with the uid as the user
     * id and the nickname. A login exception is only logged, so the group refresh below still
     * runs.
     */
    private AccountStateListener accountStateListener = new AccountStateListener() {
        @Override
        public void onAccountStateChanged() {
            Account account = accountService.getCurrentAccount();
            if (account == null) {
                Ntalker.getBaseInstance().logout();
            } else {
                try {
                    Ntalker.getBaseInstance().login(String.valueOf(account.getBasicInfo().uid),
                            account.getBasicInfo().nickname, 0);
                } catch (Exception e) {
                    ErrorLogger.log(TAG, e);
                }
            }

            // The group is cleared and requested again after every change, so a value fetched for
            // the previous account is not kept.
            refreshCustomerCare();
        }
    };

    /**
     * On success the returned group is stored; on error it is cleared, so getCareGroup falls back
     * to the default id. Both writes lock the service because getCareGroup reads under the same
     * monitor.
     */
    private TingService.Callback<CustomerCare> customerCareCallback =
            new TingService.CallbackAdapter<CustomerCare>() {

                @Override
                protected void onSuccess(CustomerCare customerCare) {
                    synchronized (XiaoNengService.this) {
                        customerGroup = customerCare.group;
                    }
                }

                @Override
                protected void onError(Throwable throwable) {
                    synchronized (XiaoNengService.this) {
                        customerGroup = null;
                    }
                }
            };

    /**
     * The SDK must be initialized before the listener call below logs in or out. accountService
     * must be assigned before that call because the listener reads it. The application context
     * must be a TingApplication, or the cast throws ClassCastException.
     */
    public XiaoNengService(Context context) {
        mContext = context;
        String appKey = "YOUR_SITE_ID";
        String appId = "YOUR_SDK_KEY";
        Ntalker.getBaseInstance().enableDebug(false);
        Ntalker.getBaseInstance().initSDK(mContext, appKey, appId);
        defaultCareName = context.getString(R.string.default_sustomer_care_name);
        accountService = ((TingApplication) context.getApplicationContext()).getServiceManager().getAccountService();
        accountService.registerAccountStateListener(accountStateListener);
        accountStateListener.onAccountStateChanged();
        refreshCustomerCare();
    }

    /**
     * Only the first call creates the instance, using the application context; later calls do
     * nothing. It shares the class lock with getInstance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new XiaoNengService(context.getApplicationContext());
        }
    }

    public static synchronized XiaoNengService getInstance() {
        return instance;
    }

    /**
     * customerCareRequest holds only the latest request; any earlier one is cancelled before the
     * group is cleared and a new request is started.
     */
    private void refreshCustomerCare() {
        if (customerCareRequest != null) {
            customerCareRequest.cancel();
        }

        synchronized (this) {
            customerGroup = null;
        }
        customerCareRequest = accountService.getCustomerCare(customerCareCallback);
    }

    public String getDefaultCareName() {
        return defaultCareName;
    }

    /**
     * Both null and "" fail the TextUtils.isEmpty check. An empty group from the server therefore
     * also yields the default id.
     */
    public synchronized String getCareGroup() {
        if (!TextUtils.isEmpty(customerGroup)) {
            return customerGroup;
        }
        return "YOUR_DEFAULT_GROUP_ID";
    }
}

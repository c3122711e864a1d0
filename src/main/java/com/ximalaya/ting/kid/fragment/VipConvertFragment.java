/*
 * Shows the account service's convert web page, with an optional redeem code added to its URL, and
 * reacts to a successful payment. After a pay success it shows a progress dialog, waits 3000 ms
 * and then refreshes the account state. The callback dismisses the dialog and then either
 * finishes, when the page was opened with the convert-from-vip flag, or opens the VIP purchase
 * page with the convert entry id. A new intent that the base handles reloads the current web view.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.service.VipEntryIdsProvider;

import app.util4.LogUtil;

import app.navigation.Navigator;
import app.navigation.UrlUtils;

public class VipConvertFragment extends VipRelationFragment {

    /**
     * Read from arg.convert_from_vip, default false; decides where a successful refresh leads.
     */
    public boolean convertFromVip;
    /**
     * Optional code from the arguments; null or empty leaves the page URL unchanged.
     */
    public String redeemCode = null;

    @Override
    public String getPageId() {
        return getString(R.string.main_uri_vip_redeem);
    }

    @Override
    public String getPageUrl() {
        if (TextUtils.isEmpty(redeemCode)) {
            return getAccountService().getConvertVipUlr();
        }
        // appendParamIfValid adds redeemCode as a query parameter to the convert URL.
        return UrlUtils.INSTANCE.appendParamIfValid(getAccountService().getConvertVipUlr(), "redeemCode", redeemCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            convertFromVip = args.getBoolean("arg.convert_from_vip", false);
            redeemCode = args.getString("redeemCode");
        }
    }

    @Override
    public boolean onNewIntent(Intent data) {
        // The current web view is reloaded, if there is one, only when the base handled the
        // intent; otherwise false is returned.
        if (super.onNewIntent(data)) {
            if (getCurrentWebView() != null) {
                getCurrentWebView().reload();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldHandleLoadResult() {
        return true;
    }

    @Override
    public void onPaySucceeded() {
        onVipPurchased();
    }

    // Shows progress and refreshes the account state after a short delay
    public final void onVipPurchased() {
        // The dialog is shown through postToUi while the refresh waits 3000 ms, so the dialog
        // stays up across the wait.
        postToUi(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
        postToUiHandler(new Runnable() {
            @Override
            public void run() {
                LogUtil.INSTANCE.logDebug(logTag, "refresh vip state...");
                getAccountService().refreshAccountState(convertCallback);
            }
        }, 3000);
    }

    /**
     * Both outcomes dismiss the dialog on the UI through postToUi; on error nothing else happens,
     * so the user stays on this page.
     */
    public TingService.Callback<Void> convertCallback = new TingService.CallbackAdapter<Void>() {
        @Override
        public void doOnSuccess(Void aVoid) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();

                    if (convertFromVip) {
                        finish();
                    } else {
                        String vipId = VipEntryIdsProvider.INSTANCE.getEntryIds().getVipConvert();
                        // Opens the purchase page with -1 and the convert entry id from
                        // VipEntryIdsProvider.
                        Navigator.openVipPurchaseFragment(VipConvertFragment.this, -1, vipId);
                    }
                }
            });
        }

        @Override
        public void doOnError(Throwable t) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    };

}

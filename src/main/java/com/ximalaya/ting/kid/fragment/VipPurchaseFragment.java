/*
 * Web page for buying VIP, which requires login. The base URL comes from the account service, and
 * the arguments read in onCreate decide which query parameters getPageUrl appends. A top-bar
 * button leads to the VIP convert page or, when logged out, to login. Back navigation returns to
 * that convert page when it is the previous fragment.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import java.util.Set;

import app.navigation.Navigator;
import app.navigation.UrlUtils;

public class VipPurchaseFragment extends VipRelationFragment {

    /**
     * -1 means no album; only values above 0 are appended as albumId.
     */
    public long from = -1L;
    public String channel;
    public Bundle params;

    @Override
    public boolean shouldHandleLoadResult() {
        return true;
    }

    @Override
    public String getPageUrl() {
        // A params bundle replaces the from/channel pair entirely. Example: from=123 and channel
        // "app" with no bundle pass albumId=123 and orderSource=app to appendParamIfValid.
        String url = getAccountService().getVipPurchaseUrl();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // String concatenation turns a null value into the text "null".
                String value = "" + params.get(key);
                url = UrlUtils.instance.appendParamIfValid(url, key, value);
            }
        } else {
            if (from > 0) {
                url = UrlUtils.instance.appendParamIfValid(url, "albumId", "" + from);
            }
            url = UrlUtils.instance.appendParamIfValid(url, "orderSource", channel);
        }
        return url;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // The base class handles back first; only if it declines is the convert page checked.
        if (super.onBackPressed()) {
            return true;
        }
        if (getPrevFragment() instanceof VipConvertFragment) {
            Intent intent = new Intent(mBaseActivity, VipConvertFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BaseFragment.INTENT_EXTRA_POP_BACK, true);
            startFragment(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getLong("arg.from", -1L);
            // Defaults to an empty string when arguments exist but lack the key; stays null
            // without arguments.
            channel = arguments.getString("arg.channel", "");
            params = arguments.getBundle("arg_params");
        }
    }

    @Override
    public String getPageId() {
        return getString(R.string.page_vip_purchase);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_ting_kid_top_status_btn, null);
        setTopView(textView);
        textView.setText(R.string.h5_v_vip);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not when the button is built.
                if (getAccountService().hasLogin()) {
                    Intent intent = new Intent(mBaseActivity, VipConvertFragment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("arg.convert_from_vip", true);
                    startFragment(intent);
                } else {
                    Navigator.openLoginDefault();
                }
            }
        });
    }

}

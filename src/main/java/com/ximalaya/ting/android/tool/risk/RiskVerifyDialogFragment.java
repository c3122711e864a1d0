/*
 * Full-screen, non-cancelable dialog that shows a verification web page with a close button.
 * onCreate reads the page URL from the arguments, onCreateView wraps the layout's WebView in a
 * VerifyWebController, and onViewCreated places the close button by screen shape.
 * onActivityCreated then loads the page, setting cookies first when the shared config has a URL
 * resolver. onDestroy releases the web view before the base class clears its added flag.
 */
package com.ximalaya.ting.android.tool.risk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network2.ScreenUtils;

public class RiskVerifyDialogFragment extends RickVerifyBaseDialogFragment implements View.OnClickListener {

    public VerifyWebController webController;
    public String loadUrl;
    public ImageView closeButton;

    public RiskVerifyDialogFragment() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.risk_verify_iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument leaves loadUrl null, and loadVerifyUrl then loads nothing.
            loadUrl = args.getString("ricky_verify_load_url");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);//设置弹层样式
        if (null == dialog) return null;
        // With setCancelable(false) below, neither outside touches nor back presses close the
        // dialog; only the close button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.TOP);//默认居中，调整一下
            window.getDecorView().setPadding(0, 0, 0, 0);//默认Dialog有padding, 需要清除
            WindowManager.LayoutParams lp = window.getAttributes();

            // The window takes the full screen size; the cleared decor padding and transparent
            // background let the layout fill it.
            lp.width = ScreenUtils.getScreenWidth(getContext());
            lp.height = ScreenUtils.getScreenHeight(getContext());
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.risk_verify_transparent);
            window.setWindowAnimations(R.style.risk_verify_dialog_push_in_out);
        }

        setCancelable(false);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.risk_verify_fragment_dialog, container, false);
        WebView webView = view.findViewById(R.id.risk_verify_webview);
        // A new controller is made for each created view and owns the WebView until onDestroy.
        webController = new VerifyWebController();
        webController.attachWebView(webView);
        return view;
    }

    @Override
    public void onDestroy() {
        if (webController != null) {
            webController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = view.findViewById(R.id.risk_verify_iv_close);
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Phone example: width 1080, height 2340, 68dp as 204px gives (2340-1080)/2-204 = 426; in
        // landscape (2340 by 1080) the margin is 1260/2-1260/4 = 315.
        if (!isTabletScreen(getContext())) {
            int topMargin = (screenHeight - screenWidth) / 2 - ScreenUtils.dpToPx(getActivity(), (float) 68);
            if (screenWidth > screenHeight) {
                topMargin = screenWidth - screenHeight;
                topMargin = topMargin / 2 - topMargin / 4;
            }
            layoutParams.topMargin = topMargin;
        } else {
            // Tablet example: height 1600, width 2560, density 2 gives offset 60, dialogHeight
            // min(1333, 1000) = 1000, topMargin (1600-900)/2-60 = 290, and 390 added to the right
            // margin.
            int verticalOffset = ScreenUtils.dpToPx(getActivity(), 100);
            if (screenWidth > screenHeight) {
                verticalOffset = ScreenUtils.dpToPx(getActivity(), 30);
            }

            int dialogHeight = Math.min(screenHeight * 5 / 6, ScreenUtils.dpToPx(getActivity(), (float) 500));
            int topMargin = (screenHeight - dialogHeight * 9 / 10) / 2 - verticalOffset;
            layoutParams.rightMargin += Math.abs((screenWidth - dialogHeight) / 4);
            layoutParams.topMargin = topMargin;
        }

        closeButton.setLayoutParams(layoutParams);
    }

    public final boolean isTabletScreen(Context context) {
        // Large and extra-large size classes count as tablets, because the masked size values rise
        // with screen size.
        boolean xlarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return xlarge;
    }

    public final void loadVerifyUrl() {
        if (webController == null) {
            return;
        }

        if (!TextUtils.isEmpty(loadUrl)) {
            RiskVerifyConfig config = RiskVerifyManager.getInstance().getConfig();
            if (config != null) {
                RiskVerifyConfig.UrlResolver urlResolver = config.urlResolver;
                if (urlResolver != null) {
                    // The stripped result becomes the string VerifyWebController splits on
                    // semicolons into cookies; without a config or resolver no cookies are set and
                    // the page still loads.
                    String domain = urlResolver.resolve(loadUrl);
                    String cookieDomain = domain.replace(".audioapp.example", "");
                    webController.setCookies(cookieDomain);
                }
            }

            webController.loadUrl(loadUrl);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so webController already exists when the page loads.
        loadVerifyUrl();
    }

}

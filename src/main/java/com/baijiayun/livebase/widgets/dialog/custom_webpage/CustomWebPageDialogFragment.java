/*
 * Web-page dialog whose size and position come from fractional arguments, whose title bar is
 * always blank, and which reports show and close to a Callback. Once the view is created it passes
 * the web view and the "url" argument to onShow. The confirmation close path reaches onClose
 * through closeDialogFragment. setListener must be called before the view is created for onShow to
 * fire.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.tencent.smtt.sdk.WebView;

public class CustomWebPageDialogFragment extends BaseWebViewDialogFragment {

    /**
     * May be null, in which case both callbacks are skipped.
     */
    private Callback listener;

    public interface Callback {
        void onClose();

        void onShow(WebView webView, String url);
    }

    @Override
    public void closeDialogFragment() {
        super.closeDialogFragment();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public BaseDialogFragment title(String text) {
        // Every page title is replaced with an empty string, so the title bar stays blank.
        return super.title("");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            Bundle bundle = getArguments();
            // Falls back to an empty URL when the fragment has no arguments.
            listener.onShow(mWebView, bundle != null ? bundle.getString("url") : "");
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams params) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int x = 0, y = 0;
        if (getArguments() != null) {
            // A fraction is used only when it lies strictly between 0 and 1; for example 0.5 on a
            // 1080 px screen gives 540. A missing key reads as 0 and keeps MATCH_PARENT.
            if (getArguments().getFloat("width") > 0 && getArguments().getFloat("width") < 1) {
                float screenWidth = DisplayUtils.getScreenWidthPixels(getContext());
                width = (int) (screenWidth * getArguments().getFloat("width"));
            }
            if (getArguments().getFloat("height") > 0 && getArguments().getFloat("height") < 1) {
                float screenHeight = DisplayUtils.getScreenHeightPixels(getContext());
                height = (int) (screenHeight * getArguments().getFloat("height"));
            }

            // Offsets are fractions of the screen and are not range-checked; x = 0.1 on a 1080 px
            // width gives 108.
            x = (int) (DisplayUtils.getScreenWidthPixels(getContext()) * getArguments().getFloat("x"));
            y = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * getArguments().getFloat("y"));

        }
        params.width = width;
        params.height = height;
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim;
    }
}

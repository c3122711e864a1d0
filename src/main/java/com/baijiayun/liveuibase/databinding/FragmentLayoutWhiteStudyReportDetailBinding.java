/*
 * Wraps a layout with a ConstraintLayout root, giving typed final fields for a web view, a toolbar
 * back icon and a toolbar title. Both inflate overloads inflate
 * fragment_layout_white_study_report_detail and pass the root to bind, which looks up each view by
 * id and either builds the object or throws naming the first missing id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

public final class FragmentLayoutWhiteStudyReportDetailBinding implements ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final BJWebViewImpl detailWebView;

    @NonNull
    public final ImageView toolbarBackIv;

    @NonNull
    public final TextView toolbarTitleTv;

    /**
     * Private, so bind is the only way to get an instance and every field has passed its null
     * check there.
     */
    private FragmentLayoutWhiteStudyReportDetailBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull BJWebViewImpl detailWebView,
            @NonNull ImageView toolbarBackIv,
            @NonNull TextView toolbarTitleTv) {
        this.rootView = rootView;
        this.detailWebView = detailWebView;
        this.toolbarBackIv = toolbarBackIv;
        this.toolbarTitleTv = toolbarTitleTv;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLayoutWhiteStudyReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLayoutWhiteStudyReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the optional addView below does it instead.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_layout_white_study_report_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLayoutWhiteStudyReportDetailBinding bind(@NonNull View rootView) {
        // id holds the view that was last looked up, for the error message
        int id;
        // Any missing view breaks out of this labelled block to the throw below; success returns
        // from inside it.
        missingId: {
            id = R.id.detail_webView;
            BJWebViewImpl detailWebView = rootView.findViewById(id);
            if (detailWebView == null) {
                break missingId;
            }

            id = R.id.toolbar_back_iv;
            ImageView toolbarBackIv = rootView.findViewById(id);
            if (toolbarBackIv == null) {
                break missingId;
            }

            id = R.id.toolbar_title_tv;
            TextView toolbarTitleTv = rootView.findViewById(id);
            if (toolbarTitleTv == null) {
                break missingId;
            }

            // The passed root must be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new FragmentLayoutWhiteStudyReportDetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, detailWebView,
                    toolbarBackIv, toolbarTitleTv);
        }
        // id still holds the lookup that failed, so the message names that view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

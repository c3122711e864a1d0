/*
 * Turns an inflated banner layout into typed references to its ConstraintLayout root and two
 * banner widgets. inflate builds the view tree and passes it to bind. bind looks up each child by
 * resource id and throws a NullPointerException naming the first id it cannot find. When both are
 * found, it hands the root and both views to the constructor, whose final fields callers then read
 * directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.banner.MultipleBannerView;
import com.ximalaya.ting.kid.widget.banner.WrapBannerView;
import com.ximalaya.ting.kid.R;

/**
 * Binds the layout_banner layout with its wrapped banner and multiple banner views.
 */
public final class BannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final WrapBannerView bannerWrap;
    @NonNull
    public final MultipleBannerView multipleBanner;

    public BannerBinding(@NonNull ConstraintLayout rootView, @NonNull WrapBannerView bannerWrap,
                         @NonNull MultipleBannerView multipleBanner) {
        this.rootLayout = rootView;
        this.bannerWrap = bannerWrap;
        this.multipleBanner = multipleBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BannerBinding bind(@NonNull View root) {
        int bannerId = R.id.bannerWrap;
        // Both banner views are required. A null lookup aborts the bind, so a returned binding
        // never holds a null banner view.
        WrapBannerView bannerWrap = ViewBindings.findChildViewById(root, bannerId);
        if (bannerWrap == null) {
            throw missingView(root, bannerId);
        }
        int multipleId = R.id.multipleBanner;
        MultipleBannerView multipleBanner = ViewBindings.findChildViewById(root, multipleId);
        if (multipleBanner == null) {
            throw missingView(root, multipleId);
        }
        // The cast assumes the layout's top view is a ConstraintLayout. Any other root type throws
        // ClassCastException here, even though both lookups succeeded.
        return new BannerBinding((ConstraintLayout) root, bannerWrap, multipleBanner);
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflating with false still lets the inflater build layout params from parent without
        // adding the view. Because addView is called on parent afterwards, parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static NullPointerException missingView(View root, int viewId) {
        return new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(viewId)));
    }
}

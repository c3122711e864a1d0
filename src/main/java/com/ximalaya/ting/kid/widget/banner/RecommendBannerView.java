/*
 * Measures a banner view whose height follows its width in portrait. In landscape, when the
 * context is an Activity, the default BannerView measurement is used instead. Otherwise the height
 * is the width minus both horizontal margins times heightRatio, and every child is measured at the
 * full width and that exact height.
 */
package com.ximalaya.ting.kid.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

import app.util3.WindowUiHelper;

import app.util4.ResourceUtils;

public class RecommendBannerView extends BannerView {

    /**
     * Height as a fraction of the width left after both horizontal margins are removed.
     */
    public final float heightRatio = 0.41f;

    public RecommendBannerView(@NonNull Context context) {
        super(context);
    }

    public RecommendBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        if (context instanceof Activity && WindowUiHelper.isLandscape((Activity) context)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }


        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 with a margin of 30 gives (1080 - 60) * 0.41 = 418.2, truncated
        // to 418.
        int parentHeight = (int) ((parentWidth -
                ResourceUtils.instance.getDimensionPixelSize(R.dimen.banner_horizontal_margin) * 2) * heightRatio);
        //measure children
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            switch (childView.getId()) {
                default:
                    int childHeight = parentHeight;
                    int childWidth = parentWidth;
                    // Children keep the parent's width mode but are forced to the computed height
                    // exactly.
                    int childMeasureWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, widthModel);
                    int childMeasureHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                    measureChild(childView, childMeasureWidthSpec, childMeasureHeightSpec);
            }
        }
        // The incoming height spec is ignored; the derived height always wins in portrait.
        setMeasuredDimension(parentWidth, parentHeight);
    }

}

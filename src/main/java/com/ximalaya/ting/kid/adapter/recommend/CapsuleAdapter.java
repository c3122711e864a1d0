/*
 * Renders one capsule-shaped banner image as a single row, or no row when the banner is null.
 * Binding reports module exposure and tells the listener the row was bound. It then rounds the
 * image corners by orientation, loads a resized image, and can paint the row background from the
 * column item's HomeBg. A debounced click reports the click and forwards the column item and the
 * banner.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import app.click.ClickDebounceListener;
import app.recommend.BaseColumnListAdapter;
import app.core.ImageUrlResizer;
import util2.DisplayUtils;
import app.home.floating.HomeTracker;
import app.util4.ImageUtil;
import app.util2.LandModeHelper;
import app.util3.ViewUtils;

/**
 * 胶囊形状banner
 */
public class CapsuleAdapter extends BaseColumnListAdapter<Banner, CapsuleAdapter.BannerViewHolder> {

    private final Banner banner;
    private final HomeBg homeBg;
    /**
     * Typed as FocusImgCAdapter's listener, so its onBindView also receives the banner.
     */
    private FocusImgCAdapter.OnFocusImgClickListener listener;

    public CapsuleAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, Banner banner) {
        super(context, card, item);
        this.banner = banner;
        this.homeBg = item.getHomeBg();
    }

    @Override
    public int getItemCount2() {
        return banner == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type other than -1, so DelegateAdapterManager records 19 against this delegate's
        // index and uses it as the RecyclerView view type.
        return 19;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(2131559470, parent, false));
    }

    @Override
    public Banner getItem(int position) {
        return banner;
    }

    @Override
    public void bindViewHolder(BannerViewHolder holder, int position, Banner item) {
        // Exposure is reported on every bind, so a row that is bound again reports again.
        HomeTracker.INSTANCE.trackCommonModuleExposure(this.item, card);
        if (listener != null) {
            listener.onBindView(this.item, item);
        }
        AutoTraceHelper.bindData(holder.imageView, "default", this.item);
        holder.imageView.setOnClickListener(clickListener);
        // Landscape uses a 42dp radius and portrait 8dp, converted to pixels for the current
        // display.
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            ViewUtils.INSTANCE.setCornerRadius(holder.imageView, DisplayUtils.dp2px(context, 42.0F));
        } else {
            ViewUtils.INSTANCE.setCornerRadius(holder.imageView, DisplayUtils.dp2px(context, 8.0F));
        }
        String imgUrl = ImageUrlResizer.INSTANCE.resizeFull(item.imageUrl);
        ImageUtil.instance.loadUrlWithPlaceholders(holder.imageView, imgUrl, 2131231483, 0);
        //背景色
        if (homeBg != null && homeBg.getBgType() == 1 &&
                !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            // Applied only when the background type is 1 and a color string is present;
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }
    }

    public void setListener(FocusImgCAdapter.OnFocusImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Wrapped in ClickDebounceListener; item is the column item from the base class, and banner is
     * the field set at construction.
     */
    private final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackCommonModuleClick(item, card);
            if(listener != null) {
                listener.onImgClick(item, banner);
            }
        }
    });

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner_img);
        }
    }

    public interface OnFocusImgClickListener {

        void onImgClick(RecommendCItem item, Banner banner);

        void onBindView(RecommendCItem item);
    }


}

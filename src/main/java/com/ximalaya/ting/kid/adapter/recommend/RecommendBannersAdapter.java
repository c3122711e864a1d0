/*
 * Shows a horizontal banner carousel as one row of the column-based recommendation list, with an
 * optional background color behind it. When the banner list is non-empty, the adapter reports a
 * single item whose data is the whole list. Binding pushes that list, the click, scroll and
 * color-change listeners and the color flag into the holder's BannerView. Banner clicks and
 * exposures are tracked with one-based positions and then forwarded to an OnHomeBannersListener,
 * along with the recommendation item and the current color flag. The setters only take effect at
 * the next bind, because binding copies the fields into the view at that moment.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.banner.BannerView;

import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;

import java.util.List;

public class RecommendBannersAdapter extends BaseColumnListAdapter<List<Banner>, RecommendBannersAdapter.BannerViewHolder> {

    /**
     * The whole list is shown in the single row: getItem returns it for any position, and
     * bindViewHolder reads this field rather than its list argument.
     */
    public final List<Banner> banners;
    public BannerView.OnBannerColorChangeListener colorChangeListener;
    public BannerView.OnBannerScrollListener scrollListener;
    public boolean colorEnable;
    public final HomeBg homeBg;
    public final AlbumPointWrapper pointWrapper;

    public RecommendBannersAdapter(Context context, AgePageView.PageCard card,
                                   RecommendCItem item, List<Banner> banners, AlbumPointWrapper pointWrapper) {
        super(context, card, item);
        this.banners = banners;
        // Background settings are taken from the item once, at construction, and read again on
        // every bind.
        this.homeBg = item.getHomeBg();
        this.pointWrapper = pointWrapper;
    }

    @Override
    public void bindViewHolder(BannerViewHolder holder, int position, List<Banner> banner) {
        if (pointWrapper != null) {
            AutoTraceHelper.bindData(holder.itemView, "\u6559\u6750\u6559\u8f85\u9891\u9053", pointWrapper);
        }
        holder.bannerView.setOnBannerClickListener(clickListener);
        holder.bannerView.setOnBannerScrollListener(scrollListener);
        holder.bannerView.setOnBannerColorChangeListener(colorChangeListener);
        holder.bannerView.setGetColorEnable(colorEnable);
        holder.bannerView.setBanners(context, banners);
        // Background type 1 carries a color string to paint behind the banners
        if (homeBg != null && homeBg.getBgType() == 1 && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. When
            // the condition is false, the background is left as it is.
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }
    }

    /**
     * The flag is copied into the BannerView only in bindViewHolder, so a change shows after the
     * next bind.
     */
    public void setColorEnable(boolean colorEnable) {
        this.colorEnable = colorEnable;
    }

    @Override
    public int getItemCount2() {
        // Any non-empty list gives exactly 1, so all banners share one row. A null or empty list
        // gives 0 and hides the row.
        return banners != null && banners.size() != 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 13;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(2131559462, parent, false));
    }

    @Override
    public List<Banner> getItem(int position) {
        return banners;
    }

    /**
     * Positions are tracked one-based: the banner at index 0 is tracked as 1, while the home
     * listener still receives the zero-based index. Tracking runs even when no home listener is
     * set.
     */
    public final BannerView.OnBannerClickListener clickListener = new BannerView.OnBannerClickListener() {
        @Override
        public void onClick(int index, Banner banner) {
            HomeTracker.INSTANCE.trackModuleOrderClick(item, card, index + 1);
            if (homeBannersListener != null) {
                homeBannersListener.onClick(index, banner, item, colorEnable);
            }
        }

        @Override
        public void onShow(int index, @Nullable Banner banner) {
            HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, index + 1);
            if (homeBannersListener != null) {
                homeBannersListener.onShow(index, banner, item, colorEnable);
            }
        }
    };


    public void setColorChangeListener(BannerView.OnBannerColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    public void setScrollListener(BannerView.OnBannerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.banner_view);
        }
    }

    /**
     * Receives clicks and exposures after they are tracked. When it is null, events are only
     * tracked.
     */
    public OnHomeBannersListener homeBannersListener;

    public void setHomeBannersListener(OnHomeBannersListener homeBannersListener) {
        this.homeBannersListener = homeBannersListener;
    }

    public interface OnHomeBannersListener {
        void onClick(int position, Banner banner, RecommendCItem item, boolean colorEnable);

        void onShow(int position, @Nullable Banner banner, RecommendCItem item, boolean colorEnable);
    }
}

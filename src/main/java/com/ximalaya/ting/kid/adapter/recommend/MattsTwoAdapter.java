package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendMatts;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;

import java.util.List;

import app.click.ClickDebounceListener;
import util2.DisplayUtils;
import app.recommend.BaseColumnListAdapter;
import app.home.floating.HomeTracker;
import app.core.ImageUrlResizer;
import app.util4.ImageUtil;
import app.util3.ViewUtils;

/**
 * Banners shown two to a row, alternating left and right, each with rounded corners.
 */
public class MattsTwoAdapter extends BaseColumnListAdapter<Banner, MattsTwoAdapter.BannerViewHolder> {


    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_album_cover);
        }
    }

    public final List<Banner> banners;
    public final HomeBg homeBg;
    public final int gap;
    public final int sidePadding;

    public MattsTwoAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, RecommendMatts matts) {
        super(context, card, item);
        banners = matts.getItems();
        homeBg = item.getHomeBg();
        // Both dimensions are truncated to whole pixels.
        gap = (int) context.getResources().getDimension(R.dimen.home_module_horizontal_gap);
        sidePadding = (int) context.getResources().getDimension(R.dimen.home_module_left_right_padding);
    }

    @Override
    public void bindViewHolder(BannerViewHolder holder, int position, Banner banner) {
        // Exposure is tracked on every bind, with a 1-based position.
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, this.card, position + 1);
        holder.itemView.setTag(banner);
        holder.itemView.setTag(R.id.view_track_position, position);
        holder.itemView.setOnClickListener(clickListener);

        // Even positions get the outer padding on the left and odd positions on the right.
        // Example: sidePadding 16 and gap 12 give 16/6 and 6/16, so paired banners are 12 px
        // apart. An odd gap loses a pixel: 13 gives 6 per side. Top padding is forced to 0 and
        // bottom is kept.
        if (position % 2 == 0) {
            // 左侧div
            holder.itemView.setPadding(sidePadding, 0, gap / 2, holder.itemView.getPaddingBottom());
        } else {
            // 右侧div
            holder.itemView.setPadding(gap / 2, 0, sidePadding, holder.itemView.getPaddingBottom());
        }

        // The color string must be one Color.parseColor accepts, or it throws. Otherwise the
        // background is left unchanged.
        if (homeBg != null && homeBg.getBgType() == 1 && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }

        // The 8 dp radius is converted to pixels for the current screen.
        ViewUtils.INSTANCE.setCornerRadius(holder.image, DisplayUtils.dp2px(context, 8f));
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.image, ImageUrlResizer.INSTANCE.resizeFull(banner.imageUrl),
                R.drawable.default_img_square, 0);

        AutoTraceHelper.b(holder.itemView, "default", new AlbumPointWrapper(banner, item));
    }

    @Override
    public int getSpanSize2() {
        // Each banner takes two spans.
        return 2;
    }

    @Override
    public int getItemCount2() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 21;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_recommend_banner_list, parent, false));
    }

    @Override
    public Banner getItem(int position) {
        return banners.get(position);
    }

    /**
     * One listener serves every banner. Tracking needs the position tag and the callback needs a
     * Banner tag, and each is checked on its own.
     */
    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.view_track_position) instanceof Integer) {
                int position = (int) v.getTag(R.id.view_track_position);
                HomeTracker.INSTANCE.trackModuleOrderClick(item, card, position + 1);
            }
            if (v.getTag() instanceof Banner) {
                if (onFocusImgClickListener != null) {
                    onFocusImgClickListener.onImgClick(item, (Banner) v.getTag());
                }
            }
        }
    });

    public FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener;

    public void setListener(FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener) {
        this.onFocusImgClickListener = onFocusImgClickListener;
    }

}

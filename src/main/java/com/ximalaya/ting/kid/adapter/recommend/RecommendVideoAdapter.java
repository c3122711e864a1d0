/*
 * Shows at most one banner as a video card in a recommend column list. The adapter holds the
 * banner passed at construction and reports one item when it is non-null, zero otherwise; every
 * position binds that same banner. Binding records a module exposure, tints the row from the
 * column's home background, and hands the banner and view id to the player view. Taps pass through
 * a debounced listener that records a click and forwards the column item and banner to a
 * registered listener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.widget.play.RecommendVideoPlayingView;

import app.click.ClickDebounceListener;
import app.recommend.BaseColumnListAdapter;
import app.home.floating.HomeTracker;

public class RecommendVideoAdapter extends BaseColumnListAdapter<Banner, RecommendVideoAdapter.VideoViewHolder> {

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public RecommendVideoPlayingView video;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.video);
        }

    }

    public final Banner banner;
    public final HomeBg homeBg;

    public RecommendVideoAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, Banner banner) {
        super(context, card, item);
        this.banner = banner;
        // Read once here and may be null, which the bind check allows for.
        homeBg = item.getHomeBg();
    }

    @Override
    public void bindViewHolder(VideoViewHolder holder, int position, Banner item) {
        // Runs on each bind with the module position fixed at 1.
        HomeTracker.INSTANCE.trackModuleOrderExposure(this.item, this.card, 1);
        holder.video.setOnClickListener(clickListener);

        // The colour is applied only for background type 1 with a non-empty value.
        // Color.parseColor throws IllegalArgumentException if the string is not a valid colour.
        if (homeBg != null && homeBg.getBgType() == 1 && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }

        holder.video.setSource(item,this.item.viewId);
    }

    @Override
    public int getSpanSize2() {
        return super.getSpanSize2();
    }

    @Override
    public int getItemCount2() {
        // A null banner gives zero rows, so bindViewHolder never runs.
        return banner == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_recommend_video, parent, false));
    }

    @Override
    public Banner getItem(int position) {
        // Position is ignored because at most one row exists.
        return this.banner;
    }

    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackModuleOrderClick(item, card, 1);
            // With no listener set, a tap is only tracked.
            if (onFocusImgClickListener != null) {
                onFocusImgClickListener.onImgClick(item, banner);
            }
        }
    });

    public FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener;

    public void setOnFocusImgClickListener(FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener) {
        this.onFocusImgClickListener = onFocusImgClickListener;
    }
}

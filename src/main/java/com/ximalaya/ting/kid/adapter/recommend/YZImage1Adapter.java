/*
 * Lays out up to three operation images in one row, one slot per view in the holder.
 * bindViewHolder fills slot i from element i of the list and blanks the rest. Each filled slot
 * carries its image as the view tag and the adapter position under R.id.tag_recycle, which the
 * shared clickListener reads back to record an ordered click and to hand the image to
 * OnYZImageClickListener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImage;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import app.util3.ViewUtils;
import app.util4.ImageUtil;
import util2.DisplayUtils;

import java.util.List;

/**
 * @describe 有赞上小运营位
 */
public class YZImage1Adapter extends BaseColumnListAdapter<List<HomeYouZanImage>, YZImage1Adapter.ImageViewHolder> {

    public final List<HomeYouZanImage> images;
    /**
     * Optional; without it taps are still tracked.
     */
    public OnYZImageClickListener listener;

    public YZImage1Adapter(Context context, AgePageView.PageCard card, RecommendCItem item, List<HomeYouZanImage> images) {
        super(context, card, item);
        this.images = images;
    }

    @Override
    public int getItemViewType(int position) {
        return 15;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(2131559004, parent, false));
    }

    @Override
    public List<HomeYouZanImage> getItem(int position) {
        // Every position returns the same whole list; the row splits it into slots itself.
        return images;
    }

    @Override
    public void bindViewHolder(ImageViewHolder h, int position, List<HomeYouZanImage> images) {
        AutoTraceHelper.b(h.itemView, "有赞电商运营位1", item);
        // Always walks three slots: extra images past the third are ignored, and missing ones are
        // cleared. Example: a two-image list fills slots 0 and 1 and blanks slot 2.
        for (int i = 0; i < 3; i++) {
            HomeYouZanImage image = null;
            if (images.size() > i) {
                image = images.get(i);
            }
            ImageView imageView = h.getImageView(i);
            // An empty slot drops its tag, listener and image so a recycled view cannot report a
            // stale image, and stays INVISIBLE to keep its space in the row.
            if (image == null) {
                imageView.setTag(null);
                imageView.setOnClickListener(null);
                imageView.setImageResource(0);
                imageView.setVisibility(View.INVISIBLE);
            } else {
                // Recorded once per filled slot, each time with the adapter position plus one.
                HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, position + 1);
                AutoTraceHelper.b(imageView, "有赞电商运营位1", image);
                imageView.setTag(image);
                imageView.setTag(R.id.tag_recycle, position);
                imageView.setOnClickListener(clickListener);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


                // 第一张使用单独的占位图
                int placeholderRes = i == 0 ? 2131231932 : 2131231933;
                // Corners are rounded to 16dp converted to pixels for this context.
                ViewUtils.INSTANCE.setCornerRadius(imageView, DisplayUtils.dp2px(context, 16.0F));
                // The cover URL is passed through ImageUrlResizer with factor 0.5f before loading.
                ImageUtil.INSTANCE.loadUrlWithPlaceholder(imageView, ImageUrlResizer.INSTANCE.resize(image.coverPath, 0.5f), placeholderRes);
            }
        }
    }

    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position tag is read separately from the image tag, so a click is tracked even
            // when no listener is set.
            if (v.getTag(R.id.tag_recycle) instanceof Integer) {
                int position = (int) v.getTag(R.id.tag_recycle);
                HomeTracker.INSTANCE.trackModuleOrderClick(item, card, position + 1);
            }
            if (listener != null && v.getTag() instanceof HomeYouZanImage) {
                listener.onItemClick(item, (HomeYouZanImage) v.getTag());
            }
        }
    });

    @Override
    public int getItemCount2() {
        // One row when there is at least one image; null and empty lists both give no row.
        return images != null && !images.isEmpty() ? 1 : 0;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.iv_1);
            secondImage = itemView.findViewById(R.id.iv_2);
            thirdImage = itemView.findViewById(R.id.iv_3);
        }

        /**
         * Any index other than 0 or 1 maps to the third view.
         */
        public ImageView getImageView(int i) {
            if (i == 0) {
                return firstImage;
            } else if (i == 1) {
                return secondImage;
            } else {
                return thirdImage;
            }
        }
    }

    public void setOnYZImageClickListener(OnYZImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnYZImageClickListener {

        void onItemClick(RecommendCItem recommend, HomeYouZanImage image);

    }

}

/*
 * Shows one banner image as a single list item, sizing the image view to a fixed height and
 * loading the banner picture or a placeholder into it. The item count is one while a banner is
 * held and zero otherwise, and getItem hands that same banner to the bind.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;
import app.core.ImageUrlResizer;

public class FocusImgAdapter extends DelegateAdapter {

    private Context context;
    private Banner     banner;
    private View.OnClickListener clickListener;
    private int imageHeight;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_focus_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindBanner((ImageViewHolder) holder, position, (Banner) item);
    }

    public void bindBanner(ImageViewHolder holder, int position, Banner banner) {
        holder.itemView.setOnClickListener(clickListener);
        // The height is reapplied on every bind, so the image keeps imageHeight even after the
        // view is recycled.
        ViewGroup.LayoutParams layoutParam = holder.focusImage.getLayoutParams();
        layoutParam.height = imageHeight;
        holder.focusImage.setLayoutParams(layoutParam);
        // Reads the banner field rather than the parameter; both refer to the object getItem
        // returned.
        if (!TextUtils.isEmpty(this.banner.imageUrl)) {
            Picasso.get().load(ImageUrlResizer.INSTANCE.resize(this.banner.imageUrl, 1.0f))
                    .placeholder(R.drawable.bg_banner_place_holder)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.focusImage);
        }else {
            // Loading the placeholder through Picasso, rather than setting it directly, replaces
            // any request still pending for this view.
            Picasso.get().load(R.drawable.bg_banner_place_holder)
                    .placeholder(R.drawable.bg_banner_place_holder)
                    .fit()
                    .into(holder.focusImage);
        }
    }

    @Override
    protected int getItemCount() {
        return banner ==null ? 0 :1;
    }

    @Override
    protected Object getItem(int position) {
        return getBanner(position);
    }

    /**
     * Position is ignored because the adapter never has more than one item.
     */
    protected Banner getBanner(int position) {
        return banner;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView focusImage;

        public ImageViewHolder(View view) {
            super(view);

            focusImage = (ImageView) view.findViewById(R.id.img_focus);
        }
    }

    public interface OnFocusImgClickListener {
        void onImgClick(ThemeItem theme);
    }
}

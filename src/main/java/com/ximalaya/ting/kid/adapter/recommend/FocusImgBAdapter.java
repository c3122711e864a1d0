/*
 * Shows a theme's big picture as a single list item whose height is derived from the screen width.
 * The height is computed once in the constructor. Each bind applies it to the row, loads the
 * picture or a placeholder, and may tint the background from the theme. Tapping the image reports
 * the theme, not the banner, to the registered listener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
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

public class FocusImgBAdapter extends DelegateAdapter {

    private Context            context;
    private Banner banner;
    private int themeId;
    private OnFocusImgClickListener clickListener;
    private ThemeItem theme;
    private int imageHeight;

    /**
     * The theme must be non-null; a null big picture leaves the adapter with no items.
     */
    public FocusImgBAdapter(Context context, ThemeItem theme) {
        this.context = context;
        this.banner  = theme.getBigPic();
        this.themeId = theme.getThemeId();
        this.theme   = theme;
        calcImageHeight(context);
    }

    private void calcImageHeight(Context context) {
        // Only an Activity exposes the window manager used here; for any other context imageHeight
        // stays 0.
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // Height is 40 percent of the screen width in pixels; for example, 1080 wide gives
            // 1080 / 2.5 = 432.
            imageHeight = (int) (point.x / 2.5f);
        }
    }

    public void setOnImgClickListener(OnFocusImgClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_focus_img_b,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindBanner((ImageViewHolder) holder, position, (Banner) item);
    }

    public void bindBanner(ImageViewHolder holder, int position, Banner banner) {

        // The listener goes on the image view, not the row, so only taps landing on the image are
        // reported.
        holder.focusImage.setOnClickListener(itemClickListener);

        // The row itself, not the image view, is set to imageHeight.
        ViewGroup.LayoutParams layoutParam = holder.itemView.getLayoutParams();

        layoutParam.height = imageHeight;
        holder.itemView.setLayoutParams(layoutParam);
        if (!TextUtils.isEmpty(this.banner.imageUrl)) {
            Picasso.get().load(ImageUrlResizer.INSTANCE.resize(this.banner.imageUrl, 1.0f))
                    .placeholder(R.drawable.bg_banner_place_holder)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.focusImage);
        }else {
            Picasso.get().load(R.drawable.bg_banner_place_holder)
                    .placeholder(R.drawable.bg_banner_place_holder)
                    .fit()
                    .into(holder.focusImage);
        }

        // Background type 1 with a colour string tints the row; Color.parseColor throws
        // IllegalArgumentException if the string is not a recognised colour. Otherwise the
        // background is left as it was.
        if (theme.getBgType() == 1 && !TextUtils.isEmpty(theme.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(theme.getBgInvoke()));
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
     * Position is ignored; the one item is always the theme's big picture.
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

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onImgClick(theme);
            }
        }
    };

    public interface OnFocusImgClickListener {
        void onImgClick(ThemeItem theme);
    }
}

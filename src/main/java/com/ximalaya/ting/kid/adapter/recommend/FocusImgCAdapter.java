/*
 * Renders one focus banner image as a single row, or none when the banner is null, and can report
 * the banner's main color. Binding reports order exposure, notifies the listener and optionally
 * binds trace data. It then loads the resized image through a Coil ImageRequest, applies the
 * HomeBg color and hands the countdown container to CountDownBannerBinder. When extractColor is
 * on, a successful load turns the displayed drawable into a bitmap and GetMainColorUtil extracts a
 * color. That color is stored on the banner and sent to the color listener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.util.GetMainColorUtil;

import app.click.ClickDebounceListener;
import app.recommend.BaseColumnListAdapter;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.util4.BitmapHelper;
import app.util4.ImageUtil;
import coil.request.ImageResult;
import app.util3.CountDownBannerBinder;

/**
 * 首页焦点图
 */
public class FocusImgCAdapter extends BaseColumnListAdapter<Banner, FocusImgCAdapter.ImageViewHolder> {

    private final Banner banner;
    private final HomeBg homeBg;
    /**
     * 教材教辅用来处理曝光
     */
    private final AlbumPointWrapper pointWrapper;

    private OnFocusImgClickListener listener;
    private OnBannerColorChangeListener colorListener;
    /**
     * Read inside the load callback, so its value at the moment the image finishes loading decides
     * whether a color is extracted.
     */
    private boolean extractColor;

    public FocusImgCAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, Banner banner) {
        // Without a pointWrapper, no trace data is bound.
        this(context, card, item, banner, null);
    }

    public FocusImgCAdapter(Context context, AgePageView.PageCard card, RecommendCItem item,
                            Banner banner, AlbumPointWrapper pointWrapper) {
        super(context, card, item);
        this.banner = banner;
        this.homeBg = item.getHomeBg();
        this.pointWrapper = pointWrapper;
    }

    @Override
    public int getItemCount2() {
        return banner == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 3, mapped by DelegateAdapterManager to this delegate's index.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.
                from(context).
                inflate(2131559371, parent, false));
    }

    @Override
    public Banner getItem(int position) {
        return banner;
    }

    @Override
    public void bindViewHolder(ImageViewHolder holder, int position, Banner banner) {
        // Reports with a fixed order value of 1, the same value the click handler uses.
        HomeTracker.INSTANCE.trackModuleOrderExposure(item, card, 1);
        if (listener != null) {
            listener.onBindView(item, banner);
        }
        if (pointWrapper != null) {
            AutoTraceHelper.bindData(holder.itemView, "教材教辅频道", pointWrapper);
        }
        holder.imageView.setOnClickListener(clickListener);
        String imgUrl = ImageUrlResizer.INSTANCE.resizeFull(banner.imageUrl);
        // The same drawable serves as placeholder and error image. Hardware bitmaps are disabled
        // so the loaded drawable's pixels can be read for color extraction.
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .placeholder(2131231419)
                .error(2131231419)
                .data(imgUrl)
                .target(holder.imageView)
                .allowHardware(false)
                .listener(new ImageRequest.Listener() {
                    @Override
                    public void onStart(@NonNull ImageRequest request) {
                    }

                    @Override
                    public void onSuccess(@NonNull ImageRequest request, @NonNull ImageResult.Metadata result) {
                        // Uses the drawable currently on the image view rather than the request
                        // result.
                        Drawable drawable = holder.imageView.getDrawable();
                        if (extractColor && drawable != null) {
                            //提取颜色
                            Bitmap bitmap = BitmapHelper.drawableToBitmap(drawable);
                            extractMainColor(bitmap);
                        }
                    }

                    @Override
                    public void onCancel(@NonNull ImageRequest request) {
                    }

                    @Override
                    public void onError(@NonNull ImageRequest request, @NonNull Throwable throwable) {
                    }
                });
        ImageUtil.instance.executeRequest(builder);
        //背景色
        if (homeBg != null && homeBg.getBgType() == 1 &&
                !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            // Applied only when the background type is 1 and a color string is set; an invalid
            // string makes Color.parseColor throw IllegalArgumentException.
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }
        //倒计时
        CountDownBannerBinder.INSTANCE.bindCountDown(holder.container, banner, false);
    }


    /**
     * 从图片中提取主色
     * @param bitmap
     */
    private void extractMainColor(Bitmap bitmap) {
        // Passes onColorExtracted as the callback that receives the extracted color.
        GetMainColorUtil.extractMainColor(bitmap, FocusImgCAdapter.this::onColorExtracted);
    }

    /**
     * Storing the color on the Banner object keeps it available to any code holding that banner
     * after the callback.
     */
    private void onColorExtracted(int color) {
        banner.evaluatorColor = color;
        if (colorListener != null) {
            colorListener.onColorChange(color);
        }
    }

    public void setExtractColor(boolean extract) {
        this.extractColor = extract;
    }

    public void setColorListener(OnBannerColorChangeListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setListener(OnFocusImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Debounced; forwards the column item from the base class and the banner field.
     */
    private final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackModuleOrderClick(item, card, 1);
            if(listener != null) {
                listener.onImgClick(item, banner);
            }
        }
    });

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ViewGroup container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            container = itemView.findViewById(R.id.cl_time_container);
        }
    }

    public interface OnFocusImgClickListener {

        void onImgClick(RecommendCItem item, Banner banner);

        void onBindView(RecommendCItem item, Banner banner);
    }

    public interface OnBannerColorChangeListener {

        void onColorChange(int color);
    }


}

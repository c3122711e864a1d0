/*
 * Builds the page views for a looping banner carousel and serves them to a ViewPager. Each banner
 * page is inflated with a rounded outline and loaded through an image request. When more than one
 * banner exists, a copy of the last banner is placed before the first and a copy of the first
 * after the last. Every page view is tagged with the index of its banner in the original list, and
 * clicks, lookups and color updates all map back through that index. After a successful load, the
 * main color can be extracted from the image, stored on the original banner and passed to the
 * color listener.
 */
package com.ximalaya.ting.kid.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import coil.request.ImageRequest;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.util.GetMainColorUtil;

import coil.request.ImageResult;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;

import databinding.BannerItemBinding;

import app.util4.BitmapHelper;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;

import app.core.ImageUrlResizer;

public class BannerAdapter extends PagerAdapter {

    public Context context;
    public List<View> views;
    /**
     * Number of banners supplied, without the two looping copies; 0 until createViews sees a
     * non-empty list.
     */
    public int realCount;
    /**
     * Original list as passed in; every tag index and color update refers to positions in this
     * list, not to page positions.
     */
    public final List<Banner> banners;
    public BannerView.OnBannerClickListener clickListener;
    public BannerView.OnBannerColorChangeListener colorChangeListener;

    public boolean colorExtractEnabled;

    public BannerAdapter(Context context, List<Banner> urlList, boolean colorExtractEnabled) {
        this.context = context;
        this.banners = urlList;
        this.colorExtractEnabled = colorExtractEnabled;
        // Stays null for a null or empty list, in which case getCount reports 0 pages.
        views = createViews(urlList);
    }

    private void setBannerColor(int pos, int color) {
        // Writes into the original banner, so the duplicate page and the real page for the same
        // banner share one stored color.
        banners.get(pos).evaluatorColor = color;
        BannerView.OnBannerColorChangeListener colorChangeListener = this.colorChangeListener;
        if (colorChangeListener != null) {
            colorChangeListener.onColorChange(pos, color);
        }
    }

    public final List<View> createViews(List<Banner> list) {

        if (list == null || list.size() == 0) {
            return null;
        }

        // Set before the early return is passed, so it always matches the list that built the
        // views.
        realCount = list.size();
        List<Banner> realList = new ArrayList<>(list);
        List<View> newViews = new ArrayList<>();

        //with more than one banner, add copies of the last and first at both ends for looping
        if (realCount > 1) {
            Banner last = realList.get(realList.size() - 1);
            Banner first = realList.get(0);
            realList.add(0, Banner.deepCopy(last));
            realList.add(Banner.deepCopy(first));
        }


        // With banners A, B and C, realList is [C', A, B, C, A'] and the positions become [2, 0,
        // 1, 2, 0]; with a single banner, i == 0 gives position 0.
        for (int i = 0; i < realList.size(); i++) {
            final int position;//in real position
            if (i == 0) {
                position = realCount - 1;
            } else if (i == realList.size() - 1) {
                position = 0;
            } else {
                position = i - 1;
            }

            Banner banner = realList.get(i);
            BannerItemBinding binding = BannerItemBinding.inflate(LayoutInflater.from(context));
            applyRoundedOutline(binding.image);

            String url = ImageUrlResizer.INSTANCE.resizeFull(banner.imageUrl);
            ImageView adView = binding.image;
            ImageRequest.Builder request = new ImageRequest.Builder(context);
            request.placeholder(R.drawable.lc_ic_default_banner);
            request.error(R.drawable.lc_ic_default_banner);
            request.data(url);
            request.target(adView);
            // Hardware bitmaps cannot be read in software, and the success listener converts the
            // drawable to a bitmap for color extraction.
            request.allowHardware(false);

            request.listener(new ImageRequest.Listener() {
                @Override
                public void onStart(@NonNull ImageRequest request) {
                }

                @Override
                public void onSuccess(@NonNull ImageRequest request, @NonNull ImageResult.Metadata metadata) {
                    // Dispatch event after success
                    Drawable drawable  = adView.getDrawable();
                    Banner banner = banners.get(position);
                    // Only extracts while the stored color is still -1; once a color is set, later
                    // loads of either page for that banner skip the work.
                    if (colorExtractEnabled && drawable != null && banner != null && banner.evaluatorColor == -1) {
                        Bitmap bitmap = BitmapHelper.drawableToBitmap(drawable);
                        extractMainColor(bitmap, position);
                    }
                }

                @Override
                public void onCancel(@NonNull ImageRequest request) {
                }

                @Override
                public void onError(@NonNull ImageRequest request, @NonNull Throwable throwable) {
                }
            });

            ImageUtil.INSTANCE.executeRequest(request);

            newViews.add(binding.getRoot());
            // The tag carries the real index used by itemClickListener and getBannerPosition.
            binding.getRoot().setTag(position);
            // Wrapped in ClickDebounceListener, so click filtering happens before
            // itemClickListener runs.
            binding.getRoot().setOnClickListener(new ClickDebounceListener(itemClickListener));
        }

        return newViews;
    }


    @Nullable
    public Banner getBanner(int currentItem) {
        // Translates a page index into a real index via the view tag, so looping copies return the
        // banner they duplicate.
        int pos = getBannerPosition(currentItem);
        if (pos >= 0) {
            return banners.get(pos);
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An out-of-range position falls back to the first page; the modulo that follows then has
        // no effect on an in-range value.
        if (position < 0 || position >= views.size()) {
            position = 0;
        }
        position = position % views.size();
        container.addView(views.get(position));
        return views.get(position);
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on every page view being tagged with an Integer in createViews.
            int position = (int) view.getTag();
            Banner banner = banners.get(position);
            if (clickListener != null) {
                clickListener.onClick(position, banner);
            }
        }
    };

    /**
     * Returns -1 when no views exist or currentItem is outside the page range; e.g. with three
     * banners, page 0 returns 2.
     */
    public int getBannerPosition(int currentItem) {
        int position = -1;
        if (views == null || views.isEmpty()) {
            return position;
        }
        if (currentItem < views.size() && currentItem >= 0) {
            position = (int) views.get(currentItem).getTag();
        }
        return position;
    }

    public final void applyRoundedOutline(View v) {
        // The corner radius is read once here and captured by the outline provider.
        int corners = ResourceUtils.instance.getDimensionPixelSize(R.dimen.bannerRoundedCorner);

        v.setClipToOutline(true);
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size at outline time, so the rounding follows later
                // layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corners);
            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Includes the two looping copies: three banners give 5 pages, one banner gives 1.
        return views == null ? 0 : views.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public final void extractMainColor(Bitmap bitmap, int position) {
        // The color arrives through the callback and is written by setBannerColor at the real
        // index.
        GetMainColorUtil.extractMainColor(bitmap, (color) -> {
            setBannerColor(position, color);
        });
    }

    /**
     * Returns 0 with no banners and 1 otherwise.
     */
    public int getPageLimit() {
        return realCount <= 1 ? realCount : 1;
    }

    public int getBannerCount() {
        return realCount;
    }

    public void setOnBannerClickListener(BannerView.OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnBannerColorChangeListener(BannerView.OnBannerColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public int getRealCount() {
        return realCount;
    }

}

/*
 * Supplies the pages of a ViewPager banner. It builds one view per banner once, in the
 * constructor, and reuses those views as pages are added and removed. With more than one banner, a
 * copy of the last banner goes before the first and a copy of the first goes after the last, so
 * the page list can wrap. Each view's tag holds the index of its banner in the caller's list, and
 * clicks, getRealPosition and colour updates all go through that tag. When looping, each loaded
 * image may have its main colour extracted once, stored on the banner and reported to the colour
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import coil.request.ImageRequest;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.util.GetMainColorUtil;
import com.ximalaya.ting.kid.widget.banner.BannerView;

import coil.request.ImageResult;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;

import app.binding.TextGroupBinding;
import app.binding.ImageOverlayBinding2;

import app.util3.CountDownBannerBinder;

import app.util4.BitmapHelper;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;

import app.core.LogThrottler;
import app.core.ImageUrlResizer;

public class BannerAdapter extends PagerAdapter {

    /**
     * The caller's list, indexed by real position; wrap copies are only added to a local list,
     * never here.
     */
    private final List<Banner> banners;

    /**
     * Built once by createItemViews and null when there are no banners, which makes getCount
     * return 0.
     */
    private List<View> pageViews;

    private Context context;

    private boolean looping;
    /**
     * Number of real banners, without the two wrap copies; it stays 0 when the list is null or
     * empty.
     */
    private int realCount;
    private BannerView.OnBannerClickListener bannerClickListener;
    private BannerView.OnBannerColorChangeListener colorChangeListener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the real index set in createItemViews, so a wrap copy and its real page
            // report the same banner.
            int realPosition = (int) v.getTag();
            Banner banner = banners.get(realPosition);
            if(bannerClickListener != null){
                bannerClickListener.onClick(realPosition, banner);
            }
        }
    };

    public BannerAdapter(Context context, List<Banner> banners, boolean looping) {
        this.context = context;
        this.banners = banners;
        this.looping = looping;
        this.pageViews = createItemViews(banners);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    private List<View> createItemViews(List<Banner> banners) {
        if (banners == null || banners.size() == 0) {
            return null;
        }
        realCount = banners.size();
        List<Banner> realCountBanners = new ArrayList<>(banners);
        List<View> bannerViews = new ArrayList<>();
        // With 3 banners A, B, C the page list becomes C', A, B, C, A', where the primes are deep
        // copies; a single banner gets no copies and yields one page.
        if (realCount > 1) {
            //顺序不能变
            Banner lastBanner = realCountBanners.get(realCountBanners.size() - 1);
            Banner firstBanner = realCountBanners.get(0);
            realCountBanners.add(0, Banner.deepCopy(lastBanner));
            realCountBanners.add(Banner.deepCopy(firstBanner));
        }

        for (int loopPosition = 0; loopPosition < realCountBanners.size(); loopPosition++) {
            int realPosition;
            // Maps each page to its real index: for 3 banners, page 0 gives 2, pages 1 to 3 give 0
            // to 2, and page 4 gives 0. With one banner, page 0 takes the first branch and gives
            // realCount - 1, which is 0.
            if (loopPosition == 0) {
                realPosition = realCount - 1;
            } else if (loopPosition == realCountBanners.size() - 1) {
                realPosition = 0;
            } else {
                realPosition = loopPosition - 1;
            }

            Banner banner = realCountBanners.get(loopPosition);

            ImageOverlayBinding2 binding = ImageOverlayBinding2.inflate(LayoutInflater.from(context));
            applyRoundedOutline(binding.iconImage);
            String imageUrl = ImageUrlResizer.INSTANCE.resizeFull(banner.imageUrl);

            ImageRequest.Builder builder = new ImageRequest.Builder(context);
                    builder.placeholder(R.drawable.host_drawable_img_placeholder_4_3_radius);
                    builder.error(R.drawable.host_drawable_img_placeholder_4_3_radius);
                    builder.data(imageUrl);
                    builder.target(binding.iconImage);
                    // Keeps the decoded image out of hardware bitmaps, so onSuccess can turn the
                    // drawable into a Bitmap and read its colours.
                    builder.allowHardware(false);
                    builder.listener(new ImageRequest.Listener() {
                        @Override
                        public void onStart(@NonNull ImageRequest request) {
                        }

                        @Override
                        public void onSuccess(@NonNull ImageRequest request, @NonNull ImageResult.Metadata metadata) {
                            Drawable d = binding.iconImage.getDrawable();
                            // Reads the banner from the caller's list, not the page's copy, so the
                            // colour lands on the real banner even when a wrap copy loads first;
                            // once evaluatorColor is no longer -1, later loads skip extraction.
                            Banner banner = banners.get(realPosition);
                            if(looping && d != null && banner != null && banner.evaluatorColor == -1){
                                Bitmap bitmap = BitmapHelper.toBitmap(d);
                                extractMainColor(bitmap, realPosition);
                            }
                        }

                        @Override
                        public void onError(@NonNull ImageRequest request, @NonNull Throwable throwable) {
                            // Load failures are only logged; the view keeps the error drawable set
                            // on the builder.
                            LogThrottler.INSTANCE.logThrottled(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(@NonNull ImageRequest request) {
                        }
                    });
            ImageUtil.INSTANCE.executeRequest(builder);

            TextGroupBinding textGroup = binding.includedBar;
            if (textGroup != null) {
                CountDownBannerBinder.INSTANCE.bindCountDown(textGroup.getRoot(), banner, false);
            }

            bannerViews.add(binding.getRoot());
            // The click listener and getRealPosition cast this tag straight to int, so every page
            // view needs it.
            binding.getRoot().setTag(realPosition);
            binding.getRoot().setOnClickListener(new ClickDebounceListener(itemClickListener));
        }
        return bannerViews;
    }

    @Nullable
    public Banner getBanner(int realPosition){
        // The argument is a page position and is turned into a real index first: for 3 banners,
        // page 4 gives banner 0, and a page outside the list gives null.
        realPosition = getRealPosition(realPosition);
        if(realPosition >= 0) {
            Banner banner = banners.get(realPosition);
            return banner;
        }
        return null;
    }

    private void updateBannerColor(int pagePosition, int color){
        // Here pagePosition is a real index, as passed from onSuccess; setting evaluatorColor
        // stops later image loads from extracting the colour again.
        Banner banner = banners.get(pagePosition);
        banner.evaluatorColor = color;
        if(colorChangeListener != null){
            colorChangeListener.onColorChange(pagePosition, color);
        }
    }

    public int getBannerCount() {
        return realCount;
    }

    public int getRealBannerCount(){
        return realCount;
    }

    public int getFirstPosition() {
        // Page 1 holds the first real banner when wrap copies exist; with a single banner, the
        // only page is 0.
        return realCount > 1 ? 1 : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page has one prebuilt view, and a view can sit in only one parent. So this relies
        // on destroyItem removing the view before the same page is instantiated again;
        // out-of-range positions fall back to page 0.
        if (position < 0 || position >= pageViews.size()) {
            position = 0;
        }
        position = position % pageViews.size();
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    //pagePosition -> realPosition
    public int getRealPosition(int pagePosition) {
        // Returns -1 when there are no pages or pagePosition is outside 0 to getCount() - 1;
        // otherwise it returns the page's tag.
        int realPosition = -1;
        if (pageViews != null && !pageViews.isEmpty()) {
            if (pagePosition < pageViews.size()) {
                if (pagePosition >= 0) {
                    realPosition = (int) pageViews.get(pagePosition).getTag();
                }
            }
        }
        return realPosition;
    }

    private void applyRoundedOutline(View imageView) {
        // The outline is computed from the view's size whenever it is requested, so the rounded
        // clip follows later size changes.
        final int radius = ResourceUtils.INSTANCE.getDimensionPixelSize(R.dimen.host_size_neg_30);
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    private void extractMainColor(Bitmap bitmap, int realPosition){
        GetMainColorUtil.extractMainColor(bitmap, color -> {
            // Stores the extracted colour on the real banner, then tells the colour listener.
            updateBannerColor(realPosition, color);
        });
    }

    public void setBannerClickListener(BannerView.OnBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setBannerColorChangeListener(BannerView.OnBannerColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }
}

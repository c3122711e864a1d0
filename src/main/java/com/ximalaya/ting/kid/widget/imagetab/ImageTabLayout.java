package com.ximalaya.ting.kid.widget.imagetab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * Tab row in which a tab may show a picture instead of its title. The factory makes the picture
 * views and loads each tab's image into them; once a picture is in, the page calls
 * updateImageTab (or refreshImageTab) so the tab and its indicator fit the new size.
 */
public class ImageTabLayout extends XMTabLayout {

    public interface OnImageTabFactory {
        ImageView onCreateImageTab();

        void onBindImageTab(ImageTabLayout imageTabLayout, ImageView imageView, int position, Object item);
    }

    private final SparseArray<String> imageUrls = new SparseArray<>();
    private OnImageTabFactory imageTabFactory;

    public ImageTabLayout(Context context) {
        super(context);
    }

    public ImageTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageTabFactory(OnImageTabFactory factory) {
        imageTabFactory = factory;
    }

    /**
     * Gives tab index a picture loaded from url; the title shows again when the tab has none.
     */
    public void setTabImageUrl(int index, String url) {
        imageUrls.put(index, url);
        TabItem tab = getTabAt(index);
        if (tab != null) {
            bindImage(tab.getView(), index);
        }
    }

    public void setTabImage(int index, String url) {
        setTabImageUrl(index, url);
    }

    /**
     * Replaces all pictures; null leaves every tab with its title.
     */
    public void setTabImageUrls(SparseArray<String> urls) {
        imageUrls.clear();
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                imageUrls.put(urls.keyAt(i), urls.valueAt(i));
            }
        }
        resetImageTabs();
    }

    public void clearImageTabs() {
        imageUrls.clear();
    }

    /**
     * Shows each tab as its pictures say: a picture where one is set, the title elsewhere.
     */
    public void resetImageTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            bindImage(getTabAt(i).getView(), i);
        }
    }

    public void initTabs() {
        refreshTabs();
    }

    public void initImageTabs() {
        resetImageTabs();
    }

    public void applyDefaultStyle() {
        initTabs();
    }

    public void applyImageTabStyle() {
        initImageTabs();
    }

    public void updateImageTab(ImageView imageView, int position) {
        TabItem tab = getTabAt(position);
        if (tab == null || imageView.getParent() != tab.getView()) {
            return;
        }
        imageView.requestLayout();
        tab.getView().requestLayout();
        invalidate();
    }

    public void refreshImageTab(ImageView imageView, int position) {
        updateImageTab(imageView, position);
    }

    @Override
    protected TabView createTabView(TabItem tab) {
        TabView view = super.createTabView(tab);
        bindImage(view, tab.getPosition());
        return view;
    }

    private void bindImage(TabView tabView, int position) {
        ImageView imageView = null;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            if (tabView.getChildAt(i) instanceof ImageView) {
                imageView = (ImageView) tabView.getChildAt(i);
            }
        }
        String url = imageUrls.get(position);
        if (url == null || imageTabFactory == null) {
            if (imageView != null) {
                tabView.removeView(imageView);
            }
            tabView.textView.setVisibility(View.VISIBLE);
            return;
        }
        if (imageView == null) {
            imageView = imageTabFactory.onCreateImageTab();
            tabView.addView(imageView);
        }
        tabView.textView.setVisibility(View.GONE);
        imageTabFactory.onBindImageTab(this, imageView, position, url);
    }
}

/*
 * Lays out one AlbumPackage as a vertical list of AlbumItemView rows under an optional bold title.
 * setData sets an exact height from the row and title heights, which are measured once and shared
 * statically. It then grows or shrinks its pooled rows to match the album count and rebinds every
 * row. Row clicks go through a debounce wrapper to internalClickListener, which reads the Album
 * stored as the row's tag and forwards it, together with the current package, to the listener
 * given to setOnAlbumItemClickListener.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.AlbumPackage;

import app.click.ClickDebounceListener;

import util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表， 根据数据在｛@link #setData()}内复用并加载布局
 */
public class AlbumPackageView extends LinearLayout {

    public interface OnAlbumPackageItemClickListener {
        void onAlumPackageItemClick(View itemView, Album album, AlbumPackage albumPackage);
    }

    public TextView titleView;
    public List<AlbumItemView> itemViews;

    /**
     * Measured once, by the first instance, and reused by every later instance and setData call;
     * itemWidth is the row's natural content width, not the screen width.
     */
    public static int itemHeight;
    public static int itemWidth;
    public static int titleHeight;

    public AlbumPackage albumPackage;
    public OnAlbumPackageItemClickListener itemClickListener;

    public AlbumPackageView(Context context) {
        super(context);
        init();
    }

    public final void init() {

        setOrientation(LinearLayout.VERTICAL);

        itemViews = new ArrayList<>();

        titleView = new TextView(getContext());
        int horizontalMargin = DisplayUtils.dp2px(getContext(), 16);
        int verticalMargn = DisplayUtils.dp2px(getContext(), 10);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, verticalMargn);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        addView(titleView);

        // The probe row comes from the shared pool and goes back to it, so measuring costs at most
        // one new row, which then waits in the pool for the first setData.
        AlbumItemView temp = AlbumItemView.obtain(getContext());
        if (itemHeight == 0) {
            temp.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = temp.getMeasuredHeight();
            itemWidth = temp.getMeasuredWidth();

            // The title is measured here before any text is set, so titleHeight comes from its
            // padding and the 20sp text size rather than from any package name.
            titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            titleHeight = titleView.getMeasuredHeight();
        }
        temp.recycle();
    }

    public void setData(AlbumPackage albumPackage) {

        this.albumPackage = albumPackage;

        boolean hasTitle = !TextUtils.isEmpty(albumPackage.name);

        // Example: 3 albums with an 80px row and a 50px title give 290px; with an empty name the
        // same package gets 240px.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * albumPackage.albums.size() + (hasTitle ? titleHeight : 0)));

        if (TextUtils.isEmpty(albumPackage.name)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(albumPackage.name);
        }


        int sizeItems = itemViews.size();
        int sizeDatas = albumPackage.albums.size();

        // Surplus rows are taken from the end. Each pass recycles and removes the element at index
        // sizeDatas, and the next surplus row shifts into that slot. For example, 5 rows and 3
        // albums remove index 3 twice.
        if (sizeItems > sizeDatas) {

            for (int index = sizeDatas; index < sizeItems; index++) {
                itemViews.get(sizeDatas).recycle();
                itemViews.remove(sizeDatas);
            }

        } else if (sizeItems < sizeDatas) {

            // Missing rows come from the pool or are newly built, and are appended after the title
            // and the rows already present.
            for (int index = sizeItems; index < sizeDatas; index++) {

                AlbumItemView itemView = AlbumItemView.obtain(getContext());

                addView(itemView);
                itemViews.add(itemView);
            }
        }

        int size = itemViews.size();
        for (int index = 0; index < size; index++) {
            AlbumItemView itemView = itemViews.get(index);

            // reset drops the old listeners before a fresh debounce wrapper is attached; every row
            // is rebound on each call, not only the new ones.
            itemView.reset();
            itemView.setOnClickListener(new ClickDebounceListener(internalClickListener));
            itemView.setData(albumPackage.albums.get(index));
            // The tag is the only link from a clicked row back to its Album, so it must be set to
            // the same album as the row's data.
            itemView.setTag(albumPackage.albums.get(index));
        }
    }

    /**
     * Shared by all rows and reads albumPackage at click time, so a click after a later setData
     * reports the newer package.
     */
    public View.OnClickListener internalClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no listener set, clicks are ignored.
                    if (itemClickListener == null)
                        return;

                    itemClickListener.onAlumPackageItemClick(view,
                            (Album) view.getTag(), albumPackage);
                }
            };

    public void setOnAlbumItemClickListener(OnAlbumPackageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

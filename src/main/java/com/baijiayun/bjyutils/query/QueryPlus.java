/*
 * Extends the fluent view helper with a per-instance cache from id to found view, click streams,
 * Glide image loading, and colour and background setters. id checks the SparseArray first; on a
 * miss it lets the parent call findViewById and records the result. Instances come only from with,
 * because the constructor is private.
 */
package com.baijiayun.bjyutils.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;

import java.util.Objects;

import io.reactivex.Observable;

@SuppressWarnings({"DefaultFileTemplate", "JavaDoc"})
@Deprecated
public class QueryPlus extends Query {
    private QueryPlus(@NonNull View contentView) {
        super(contentView);
    }

    // Call this after children are replaced or re-inflated, otherwise id keeps returning the old
    // cached views.
    public void clearRefCache() {
        viewRefCache.clear();
    }

    private SparseArray<View> viewRefCache = new SparseArray<>();

    public static QueryPlus with(@NonNull View view) {
        return new QueryPlus(view);
    }

    @Override
    public QueryPlus id(int id) {
        View result = viewRefCache.get(id);
        if (result == null) {
            super.id(id);
            // A null result is stored as well, but SparseArray.get returns null for it just as for
            // a missing key, so an id that was not found is searched for again on every call.
            viewRefCache.put(id, super.view());
        } else {
            view = result;
        }

        return this;
    }

    public Observable<Integer> clicks() {
        View view = this.view;
        // Fails at once with a NullPointerException carrying "view == null" when id found nothing
        // or was never called.
        Objects.requireNonNull(view, "view == null");
        return UtilsKt.clicks(view);
    }

    @Override
    public QueryPlus text(CharSequence text) {
        super.text(text);
        return this;
    }

    @Override
    public QueryPlus text(@StringRes int resId) {
        // Resolves the string through the root view's context and sets it as text; nothing happens
        // when the held view is not a TextView.
        if (view != null && view instanceof TextView && contentView().getContext() != null)
            ((TextView) view).setText(contentView().getContext().getString(resId));
        return this;
    }

    /**
     * 注意,Glide的加载方法最好使用应用Context
     */
    public QueryPlus image(Context context, String url) {
        // Glide loads the URL asynchronously into the held ImageView, tied to the given context's
        // lifecycle; any other view type is left untouched.
        if (view instanceof ImageView)
            Glide.with(context)
                    .load(url)
                    .into((ImageView) view);
        return this;
    }

    public QueryPlus setBitmap(Bitmap bitmap) {
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public QueryPlus setTextColor(@ColorInt int color) {
        if (view != null && view instanceof TextView && contentView().getContext() != null) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    // ContextCompat turns the colour resource into a colour int using the root view's context,
    // unlike setTextColor, which takes a ready colour int.
    public QueryPlus textColor(@ColorRes int colorRes) {
        if (view != null && view instanceof TextView && contentView().getContext() != null) {
            ((TextView) view).setTextColor(ContextCompat.getColor(contentView().getContext(), colorRes));
        }
        return this;
    }

    public QueryPlus background(Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
        return this;
    }

    public QueryPlus background(@ColorInt int color) {
        view.setBackgroundColor(color);
        return this;
    }
}

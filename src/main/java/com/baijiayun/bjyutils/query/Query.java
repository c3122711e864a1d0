/*
 * Wraps a root view in a fluent helper: id looks up a child under that root and stores it in the
 * public view field, and each later call acts on that stored view until the next id call. Calls
 * check for null or for the needed widget type first, so a missing id or a mismatched type makes
 * them do nothing instead of throwing. check and setSelected return nothing, so they end a chain.
 */
package com.baijiayun.bjyutils.query;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

@SuppressWarnings({"DefaultFileTemplate", "unchecked"})
@Deprecated
public class Query {

    private final View contentView;
    // Holds the target of the last id lookup; it is null before any lookup and when the id is not
    // found under contentView.
    public View view;

    public Query(@NonNull View contentView) {
        this.contentView = contentView;
    }

    public static Query with(@NonNull View view) {
        return new Query(view);
    }

    public Query id(int id) {
        view = contentView.findViewById(id);
        return this;
    }

    public Query visibility(int visibility) {
        if (view != null)
            view.setVisibility(visibility);
        return this;
    }

    public Query visible() {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        return this;
    }

    public Query invisible() {
        if (view != null)
            view.setVisibility(View.INVISIBLE);
        return this;
    }

    public Query gone() {
        if (view != null)
            view.setVisibility(View.GONE);
        return this;
    }

    public Query text(CharSequence text) {
        if (view instanceof TextView)
            ((TextView) view).setText(text);
        return this;
    }

    public Query text(@StringRes int resId) {
        if (view instanceof TextView)
            ((TextView) view).setText(resId);
        return this;
    }

    public Query clicked(View.OnClickListener listener) {
        if (view != null)
            view.setOnClickListener(listener);
        return this;
    }

    public Query image(int resId) {
        if (view instanceof ImageView)
            ((ImageView) view).setImageResource(resId);
        return this;
    }

    public void check(boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    public Query enable(boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
        }
        return this;
    }

    public void setSelected(boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    // The cast is unchecked and takes whatever type the caller assigns to, so a wrong type shows
    // up as a ClassCastException at the caller, not here; it returns null when no view is held.
    public <T extends View> T view() {
        return (T) view;
    }

    public View contentView() {
        return contentView;
    }
}

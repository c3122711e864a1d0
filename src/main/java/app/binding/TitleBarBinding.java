/*
 * Binds a view that has already been inflated, whose root is a ConstraintLayout, to two required
 * text views, and exposes that root through two fields; instances come only from bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView subtitleText;

    public TitleBarBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        int id = 2131363575;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            // Cast once and used for both rootLayout and contentLayout, so the two fields hold the
            // same object. The cast runs before the second lookup, so a root of another type fails
            // with ClassCastException even when subtitleText is absent.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = 2131365653;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                return new TitleBarBinding(contentLayout, titleText, contentLayout, subtitleText);
            }
        }
        // id holds whichever of the two lookups failed, and getResourceName turns it into a
        // readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

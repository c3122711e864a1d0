/*
 * Binds a layout's views to typed, non-null fields. bind looks up each required child by id under
 * a given root, stops at the first one that is missing, and throws with that id's resource name;
 * otherwise it builds the binding through the constructor. inflate creates the view tree from a
 * layout id, optionally adds it to a parent, and then hands the new root to bind, so both entry
 * points end in the same checks. The root itself fills two fields, rootView and leftPanel, and
 * getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so a binding never changes which views it
 * points at.
 */
public final class AlbumDetailBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View background;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final TextView count;

    @NonNull
    public final ImageView cover;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout leftPanel;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView name;

    @NonNull
    public final View separator;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ConstraintLayout rightPanel;

    @NonNull
    public final View shadow;

    @NonNull
    public final ImageView thumbnail;

    public AlbumDetailBinding3(@NonNull ConstraintLayout rootView, @NonNull View background,
            @NonNull View divider, @NonNull ImageView arrow, @NonNull LinearLayout infoContainer,
            @NonNull TextView count, @NonNull ImageView cover, @NonNull ConstraintLayout leftPanel,
            @NonNull ConstraintLayout footer, @NonNull TextView duration, @NonNull TextView name,
            @NonNull View separator, @NonNull TextView price, @NonNull TextView subtitle,
            @NonNull ConstraintLayout rightPanel, @NonNull View shadow,
            @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.background = background;
        this.divider = divider;
        this.arrow = arrow;
        this.infoContainer = infoContainer;
        this.count = count;
        this.cover = cover;
        this.leftPanel = leftPanel;
        this.footer = footer;
        this.duration = duration;
        this.name = name;
        this.separator = separator;
        this.price = price;
        this.subtitle = subtitle;
        this.rightPanel = rightPanel;
        this.shadow = shadow;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Fifteen lookups run in the written order inside the labelled block. A null result breaks
     * past the return to the throw below, so when several views are missing only the first in this
     * order is reported. Each assignment also casts to the local's type, so a child with a
     * matching id but another class fails with ClassCastException instead.
     * ViewBindings.findChildViewById searches only the root's children, so a root that is not a
     * ViewGroup fails the first lookup.
     */
    @NonNull
    public static AlbumDetailBinding3 bind(@NonNull View view) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362145;
            View background = ViewBindings.findChildViewById(view, id);
            if (background == null) {
                break missingId;
            }

            id = 2131362170;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363415;
            ImageView arrow = ViewBindings.findChildViewById(view, id);
            if (arrow == null) {
                break missingId;
            }

            id = 2131363685;
            LinearLayout infoContainer = ViewBindings.findChildViewById(view, id);
            if (infoContainer == null) {
                break missingId;
            }

            id = 2131363688;
            TextView count = ViewBindings.findChildViewById(view, id);
            if (count == null) {
                break missingId;
            }

            id = 2131363951;
            ImageView cover = ViewBindings.findChildViewById(view, id);
            if (cover == null) {
                break missingId;
            }

            // The root view is also bound under its own id.
            ConstraintLayout leftPanel = (ConstraintLayout) view;

            id = 2131363964;
            ConstraintLayout footer = ViewBindings.findChildViewById(view, id);
            if (footer == null) {
                break missingId;
            }

            id = 2131363970;
            TextView duration = ViewBindings.findChildViewById(view, id);
            if (duration == null) {
                break missingId;
            }

            id = 2131363979;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name == null) {
                break missingId;
            }

            id = 2131364038;
            View separator = ViewBindings.findChildViewById(view, id);
            if (separator == null) {
                break missingId;
            }

            id = 2131364230;
            TextView price = ViewBindings.findChildViewById(view, id);
            if (price == null) {
                break missingId;
            }

            id = 2131364410;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131364540;
            ConstraintLayout rightPanel = ViewBindings.findChildViewById(view, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = 2131365005;
            View shadow = ViewBindings.findChildViewById(view, id);
            if (shadow == null) {
                break missingId;
            }

            // The shadow lookup runs before this one even though its id is larger, so the ids here
            // are not in ascending order; if both views are missing, the shadow's id is the one
            // reported.
            id = 2131364994;
            ImageView thumbnail = ViewBindings.findChildViewById(view, id);
            if (thumbnail == null) {
                break missingId;
            }

            // leftPanel is passed twice, as rootView and as leftPanel. The cast that made it runs
            // after the first six lookups, so a root that is not a ConstraintLayout fails with
            // ClassCastException only once those children were found.
            return new AlbumDetailBinding3(leftPanel, background, divider, arrow, infoContainer,
                    count, cover, leftPanel, footer, duration, name, separator, price, subtitle,
                    rightPanel, shadow, thumbnail);
        }
        // Only reached through a break, so id still holds the value set just before the failed
        // lookup; for example, a missing divider leaves 2131362170, whose resource name goes into
        // the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The inflater gets parent with false so that parent only supplies layout parameters for the
     * root; addView does the attaching when asked, which then needs a non-null parent, and bind
     * runs on the new root either way.
     */
    @NonNull
    public static AlbumDetailBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558466, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Holds typed references to the views of an expandable item: a LinearLayout root, a FrameLayout
 * header, an arrow icon, two text views and an ExpandableLayout. inflate builds the views from one
 * layout resource, optionally adds the root to parent, and passes the root to bind. bind looks up
 * each required child in a fixed order. It either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find. The fields are final and set once by
 * the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.ExpandableLayout;

public final class ExpandableItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ExpandableLayout expandableLayout;

    @NonNull
    public final FrameLayout header;

    public ExpandableItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout header, @NonNull ImageView arrowIcon,
            @NonNull TextView titleText, @NonNull TextView contentText,
            @NonNull ExpandableLayout expandableLayout) {
        this.rootView = rootView;
        this.header = header;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.contentText = contentText;
        this.expandableLayout = expandableLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, parent (when given) only supplies layout parameters for the new root.
        // inflate with true would return parent instead of the new root, and bind needs the root.
        View root = inflater.inflate(2131559531, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView; false
        // leaves the root detached, and the caller must add it to a view tree.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpandableItemBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        // Lookup order decides which id the error names when several children are missing: header
        // first, then arrow, header text, body text and the expandable container.
        missingId: {
            id = 2131362846;
            FrameLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = 2131363185;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = 2131365298;
            TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            id = 2131365299;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            id = 2131365920;
            ExpandableLayout vMainContent = ViewBindings.findChildViewById(rootView, id);
            if (vMainContent == null) {
                break missingId;
            }

            // vMainContent becomes expandableLayout. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new ExpandableItemBinding((LinearLayout) rootView, header, ivArrow, tvHeader,
                    tvText, vMainContent);
        }
        // Example: if only the arrow icon is absent, the header check passes and id is 2131363185
        // when the break runs, so that entry's name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

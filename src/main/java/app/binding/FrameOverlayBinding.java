/*
 * Binds a layout whose root is a FrameLayout and exposes an inner ConstraintLayout, an image, a
 * text view and a separator view. inflate creates the tree and passes its root to bind, which
 * requires every child by id and throws with the name of the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameOverlayBinding implements ViewBinding {
@NonNull
public final FrameLayout frameRoot;

@NonNull
public final ConstraintLayout contentLayout;

@NonNull
public final ImageView image;

@NonNull
public final TextView text;

@NonNull
public final View separator;

public FrameOverlayBinding(@NonNull FrameLayout rootView,
        @NonNull ConstraintLayout contentLayout, @NonNull ImageView image, @NonNull TextView text,
        @NonNull View separator) {
    // getRoot returns this FrameLayout; contentLayout is a separate child found beneath it, not
    // the root.
    this.frameRoot = rootView;
    this.contentLayout = contentLayout;
    this.image = image;
    this.text = text;
    this.separator = separator;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return frameRoot;
}

@NonNull
public static FrameOverlayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind gets the layout root and not parent.
    View root = inflater.inflate(2131558693, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FrameOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // The inner ConstraintLayout is looked up like any other child, so a tree whose
        // FrameLayout root lacks it fails on this first check.
        id = 2131362468;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = 2131363410;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

        id = 2131363441;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            break missingId;
        }

        id = 2131365778;
        View separator = ViewBindings.findChildViewById(rootView, id);
        if (separator == null) {
            break missingId;
        }

        // rootView must be a FrameLayout for this cast to succeed; the cast runs only after all
        // four children were found.
        return new FrameOverlayBinding((FrameLayout) rootView, contentLayout, image, text, separator);
    }
    // id holds the value of the first failed lookup, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

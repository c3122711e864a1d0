/*
 * Inflates or binds a layout whose ConstraintLayout root holds one required ImageView, exposed as
 * imageIv. inflate creates the view, optionally attaches it and then delegates to bind, which
 * looks up the image, throws if it is absent and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageOverlayBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ImageView imageIv;

    /**
     * The iconImage parameter is stored in the imageIv field; the names differ, but the value is
     * the same view.
     */
    public ImageOverlayBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconImage
    ) {
        this.rootLayout = rootLayout;
        this.imageIv = iconImage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImageOverlayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the parent supply layout params without
        // adding the view. Attaching is then done explicitly, and a true flag with a null parent
        // fails at addView.
        View root = inflater.inflate(2131559107, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view throws while the inflated root may
        // already sit in parent.
        return bind(root);
    }

    @NonNull
    public static ImageOverlayBinding bind(@NonNull View rootView) {
        int id;

        id = 2131363149;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            throw missing(rootView, id);
        }

        // The cast runs after the lookup, so a root that is not a ConstraintLayout fails only once
        // the image has been found.
        return new ImageOverlayBinding(
                (ConstraintLayout) rootView,
                iconImage
        );
    }

    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}

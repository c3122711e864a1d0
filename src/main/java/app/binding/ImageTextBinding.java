/*
 * Binds a ConstraintLayout row made of a cover image, a label and an icon on the right. inflate
 * creates the layout from its resource and passes the root to bind. bind resolves the three
 * children by ID in order and throws at the first missing one. Otherwise it wraps the root and the
 * children in one holder with final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ipCoverIv;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView rightIcon;

    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ipCoverIv, @NonNull TextView label, @NonNull ImageView rightIcon) {
        this.rootView = rootView;
        this.ipCoverIv = ipCoverIv;
        this.label = label;
        this.rightIcon = rightIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here; attaching to it, if requested,
        // happens through addView before binding.
        View root = inflater.inflate(2131559063, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // Lookups run in the order cover, label, right icon. id is updated before each lookup, so
        // if the label is missing the error names the resource for 2131363336, not the cover's.
        int id = 2131363328;
        ImageView ipCoverIv = (ImageView) ViewBindings.findChildViewById(rootView, 2131363328);
        if (ipCoverIv != null) {
            id = 2131363336;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, 2131363336);
            if (label != null) {
                id = 2131364119;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131364119);
                if (rightIcon != null) {
                    // Casting the root throws ClassCastException when the given view is not a
                    // ConstraintLayout.
                    return new ImageTextBinding((ConstraintLayout) rootView, ipCoverIv, label, rightIcon);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

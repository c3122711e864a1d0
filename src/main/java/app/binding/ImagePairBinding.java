/*
 * Binds a ConstraintLayout-rooted layout holding two ImageViews, exposed as leftIcon and imageIv.
 * The one-argument inflate delegates with no parent and no attachment. The three-argument inflate
 * builds the views and optionally attaches them. Both end in bind, which resolves the two children
 * and throws NullPointerException naming whichever is missing first.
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

public final class ImagePairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView imageIv;

    public ImagePairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
            @NonNull ImageView imageIv) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.imageIv = imageIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into LayoutParams until the
        // caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the call returns the new root rather than
        // parent.
        View root = inflater.inflate(2131558537, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            id = 2131362500;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = 2131363149;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            // The view under the second id is stored as imageIv. The cast needs the root to be a
            // ConstraintLayout; any other root throws ClassCastException after both lookups
            // succeed.
            return new ImagePairBinding((ConstraintLayout) rootView, ivLeft, ivRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

/*
 * Binds an inflated view to typed references for its image and text children, found by resource
 * id. bind throws naming the first id it could not find, and the view itself becomes the
 * ConstraintLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    public IconTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView image, @NonNull TextView text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View view) {
        // id follows the lookup in progress: if the image is found but the text is not, id is
        // 2131364872 when the exception is built.
        int id = 2131363149;
        ImageView image = (ImageView) ViewBindings.findChildViewById(view, 2131363149);
        if (image != null) {
            id = 2131364872;
            TextView text = (TextView) ViewBindings.findChildViewById(view, 2131364872);
            if (text != null) {
                return new IconTextBinding((ConstraintLayout) view, image, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Binds an image and two text views that a layout inflates straight into a caller's parent.
 * inflate requires a parent, adds the layout's contents to it, and then binds the parent itself,
 * so root is the caller's ViewGroup and is typed as plain View. bind can also be called alone on
 * any view that already holds those children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public IconTextRowBinding(@NonNull View root, @NonNull ImageView image, @NonNull TextView firstText,
                               @NonNull TextView secondText) {
        this.root = root;
        this.image = image;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public static IconTextRowBinding bind(@NonNull View view) {
        int id = 2131363189;
        ImageView image = (ImageView) ViewBindings.findChildViewById(view, 2131363189);
        if (image != null) {
            id = 2131363712;
            TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131363712);
            if (firstText != null) {
                id = 2131363713;
                TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131363713);
                if (secondText != null) {
                    // No cast is made on view, so any view type can serve as root here.
                    return new IconTextRowBinding(view, image, firstText, secondText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static IconTextRowBinding inflate(@NonNull LayoutInflater layoutInflater, 
            @NonNull ViewGroup viewGroup) {
        // The null check runs before inflation, so a null parent fails with the message "parent"
        // and nothing is inflated.
        if (viewGroup != null) {
            layoutInflater.inflate(2131559404, viewGroup);
            // The two-argument inflate attaches to viewGroup, so the lookups then search the
            // parent, which now contains the inflated children.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }
}

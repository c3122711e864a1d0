/*
 * Binds an inflated view to typed references for its text and frame children, found by resource
 * id. bind throws naming the first id not found, and the view itself becomes the ConstraintLayout
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextFrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView text;

    @NonNull
    public final FrameLayout frame;

    public TextFrameBinding(@NonNull ConstraintLayout root, @NonNull TextView text, @NonNull FrameLayout frame) {
        this.root = root;
        this.text = text;
        this.frame = frame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static TextFrameBinding bind(@NonNull View view) {
        // id follows the lookup under way: if the text view is found but the frame is not, id is
        // 2131363663 when the exception message is built.
        int id = 2131362585;
        TextView text = (TextView) ViewBindings.findChildViewById(view, 2131362585);
        if (text != null) {
            id = 2131363663;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, 2131363663);
            if (frame != null) {
                return new TextFrameBinding((ConstraintLayout) view, text, frame);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

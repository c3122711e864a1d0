/*
 * Binds a layout holding an image, a progress bar and a RecyclerView to fields. bind finds the
 * three children by id, throws with the resource name of the first one missing, and wraps them
 * with the root; inflate builds the tree, optionally adds it to a parent and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final RecyclerView list;

    /**
     * Parameter names differ from the fields: button is stored in cover, progress in loading and
     * recyclerView in list.
     */
    public ProgressListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView button,
            @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cover = button;
        this.loading = progress;
        this.list = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run image, then progress bar, then list, and the first null breaks to the throw, so
     * with all three missing the message names id 2131363384 only. The root is cast to
     * ConstraintLayout only after all three are found, and a root of another class then fails with
     * ClassCastException.
     */
    @NonNull
    public static ProgressListBinding bind(@NonNull View view) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131363384;
            ImageView button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break missingId;
            }

            id = 2131363903;
            ProgressBar progress = ViewBindings.findChildViewById(view, id);
            if (progress == null) {
                break missingId;
            }

            id = 2131364588;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ProgressListBinding((ConstraintLayout) view, button, progress, recyclerView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes false to the inflater so parent only supplies the root's layout parameters; addView
     * attaches it afterwards when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558575, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

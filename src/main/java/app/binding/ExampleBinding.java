/*
 * Binds a layout whose ConstraintLayout root holds an image, a playback-control view and a
 * question view, exposing each through a typed field. inflate creates the layout and hands its
 * root to bind. bind casts the root, then resolves the three children in order, throwing on the
 * first that is missing.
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

import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView;
import com.ximalaya.ting.kid.widget.example.ExampleQuestionView;

public final class ExampleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This holds the same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ExamplePlayCtlView playControl;

    @NonNull
    public final ExampleQuestionView questionView;

    public ExampleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
            @NonNull ImageView imageView, @NonNull ExamplePlayCtlView playControl,
            @NonNull ExampleQuestionView questionView) {
        this.rootView = rootView;
        this.root = root;
        this.imageView = imageView;
        this.playControl = playControl;
        this.questionView = questionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExampleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup and does not set id. A root of another type
            // therefore fails with ClassCastException before any child ID is checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = 2131363174;
            ImageView imageView = ViewBindings.findChildViewById(rootView, 2131363174);
            if (imageView == null) {
                break missingId;
            }

            id = 2131364295;
            ExamplePlayCtlView playControl = ViewBindings.findChildViewById(rootView, 2131364295);
            if (playControl == null) {
                break missingId;
            }

            id = 2131364374;
            ExampleQuestionView questionView = ViewBindings.findChildViewById(rootView, 2131364374);
            if (questionView == null) {
                break missingId;
            }

            // root is passed twice, filling both rootView and the root field with the one view.
            return new ExampleBinding(root, root, imageView, playControl,
                    questionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ExampleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that bind receives its root. If attachToParent is
        // true, the root is then added to parent, which must not be null.
        View root = inflater.inflate(2131558695, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

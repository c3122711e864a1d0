/*
 * Binds a layout whose root is a FrameLayout to typed fields for the root and five children found
 * by ID. bind looks those children up in a fixed order and throws on the first one missing. The
 * content frame is not looked up but taken as the root itself, so root and contentFrame always
 * refer to the same object. inflate creates the layout unattached and feeds its root to bind.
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

public final class FrameContainerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final ImageView ivBack;
    @NonNull public final FrameLayout leadingFrame;
    @NonNull public final FrameLayout contentFrame;
    @NonNull public final TextView captionText;
    @NonNull public final ConstraintLayout titleBar;
    @NonNull public final View ivDevice;

    /**
     * Parameters map to fields by position: imageView fills ivBack, constraintContainer fills
     * titleBar, and overlayView fills ivDevice.
     */
    public FrameContainerBinding(@NonNull FrameLayout root, @NonNull ImageView imageView, @NonNull FrameLayout leadingFrame, @NonNull FrameLayout contentFrame, @NonNull TextView captionText, @NonNull ConstraintLayout constraintContainer, @NonNull View overlayView) {
        this.root = root;
        this.ivBack = imageView;
        this.leadingFrame = leadingFrame;
        this.contentFrame = contentFrame;
        this.captionText = captionText;
        this.titleBar = constraintContainer;
        this.ivDevice = overlayView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return root; }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning parent, so bind receives the layout root
        // that it casts to FrameLayout.
        View root = inflater.inflate(2131558657, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // Holds the ID of the last lookup tried; after a break it identifies the missing view.
        int id;
        read: {
            id = 2131362076;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break read;
            }
            id = 2131362560;
            FrameLayout leadingFrame = ViewBindings.findChildViewById(rootView, id);
            if (leadingFrame == null) {
                break read;
            }
            // The root view itself serves as the content frame.
            FrameLayout contentFrame = (FrameLayout) rootView;
            // By this point rootView has been cast, so a root that is not a FrameLayout fails with
            // ClassCastException rather than the missing-view exception.
            id = 2131364217;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break read;
            }
            id = 2131364929;
            ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
            if (constraintContainer == null) {
                break read;
            }
            id = 2131365799;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break read;
            }

            // contentFrame is passed twice, once as root and once as contentFrame.
            return new FrameContainerBinding(
                contentFrame,
                imageView,
                leadingFrame,
                contentFrame,
                captionText,
                constraintContainer,
                overlayView
            );
        }

        // Example: if the first two lookups succeed but the caption lookup fails, id holds that
        // third ID here, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

/*
 * Binds a layout of a title text, a cover image and a duration text under a ConstraintLayout root.
 * There is no inflate method, so an instance comes only from bind applied to an existing view.
 * bind looks up the three children by id and throws a NullPointerException naming the first one
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView durationText;

    public TextImageTextBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView titleText,
                                 @NonNull ImageView coverImage,
                                 @NonNull TextView durationText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order is title, cover, duration. If both the cover and duration views are absent,
     * only the cover's resource name appears in the message.
     */
    @NonNull
    public static TextImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131362217;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363376;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131364930;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // The cast requires the given view to be a ConstraintLayout. A different root type
            // fails with ClassCastException even when all three children were found.
            return new TextImageTextBinding((ConstraintLayout) rootView, titleText, coverImage,
                    durationText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

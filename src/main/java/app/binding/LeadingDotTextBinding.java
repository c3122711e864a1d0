/*
 * Binds a layout with a ConstraintLayout root to typed fields for six required children, two of
 * them LeadingDotTextView widgets. inflate creates the layout unattached and passes its root to
 * bind. bind resolves the children in a fixed order and throws on the first one it cannot find. A
 * binding is built only after every lookup has returned a view, so every field is non-null.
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

import com.ximalaya.ting.kid.widget.LeadingDotTextView;

public final class LeadingDotTextBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final ImageView iconImage;
    @NonNull public final LeadingDotTextView leadingDotFirst;
    @NonNull public final LeadingDotTextView leadingDotSecond;
    @NonNull public final TextView detailText;

    public LeadingDotTextBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull LeadingDotTextView leadingDotFirst, @NonNull LeadingDotTextView leadingDotSecond, @NonNull TextView detailText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.leadingDotFirst = leadingDotFirst;
        this.leadingDotSecond = leadingDotSecond;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }

    @NonNull
    public static LeadingDotTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root; parent still provides the
        // root's layout params before the optional addView.
        View root = inflater.inflate(2131558522, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeadingDotTextBinding bind(@NonNull View rootView) {
        // Declared outside the block so that, after a break, it still holds the ID whose lookup
        // failed.
        int id;
        read: {
            id = 2131362194;
            // The lookup order decides which ID is reported when several views are missing: the
            // first one in this sequence wins.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break read;
            }
            id = 2131362200;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break read;
            }
            id = 2131363398;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break read;
            }
            id = 2131365133;
            // If the view with this ID is not a LeadingDotTextView, this assignment throws
            // ClassCastException instead of reaching the missing-view exception.
            LeadingDotTextView leadingDotFirst = ViewBindings.findChildViewById(rootView, id);
            if (leadingDotFirst == null) {
                break read;
            }
            id = 2131365134;
            LeadingDotTextView leadingDotSecond = ViewBindings.findChildViewById(rootView, id);
            if (leadingDotSecond == null) {
                break read;
            }
            id = 2131365135;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break read;
            }

            // The cast requires rootView to be a ConstraintLayout; otherwise it throws
            // ClassCastException.
            return new LeadingDotTextBinding(
                (ConstraintLayout) rootView,
                titleText,
                subtitleText,
                iconImage,
                leadingDotFirst,
                leadingDotSecond,
                detailText
            );
        }

        // Example: with the title, subtitle and icon found but the first LeadingDotTextView
        // absent, id holds the fourth ID, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

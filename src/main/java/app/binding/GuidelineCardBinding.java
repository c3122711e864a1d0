/*
 * Inflates or wraps a card layout and exposes nine typed views: the ConstraintLayout root, two
 * images, a button, an inner ConstraintLayout, a guideline and three text views. inflate builds
 * the layout and hands its root to bind. bind finds each child by resource ID in a fixed order and
 * fails on the first one missing. The result only stores references, so callers read and update
 * the views through its public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelineCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView footerText;

    /**
     * Parameters follow the lookup order in bind, not the field declaration order, so callers
     * passing views by position must keep that order; each field is assigned once here and never
     * again.
     */
    public GuidelineCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull ImageView image, @NonNull Button button, @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideline, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.icon = icon;
        this.image = image;
        this.button = button;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GuidelineCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout parameters during inflation without
        // attaching the view; when attaching is requested, the explicit addView does it before
        // bind runs.
        View root = inflater.inflate(2131558702, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidelineCardBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so on the first null the exception names that view.
        // For example, if icon and image are found but the button lookup returns null, id still
        // holds the button's ID 2131362226 and the message carries its resource name.
        int id = 2131362209;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362209);
        if (icon != null) {
            id = 2131362221;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, 2131362221);
            if (image != null) {
                id = 2131362226;
                Button button = (Button) ViewBindings.findChildViewById(rootView, 2131362226);
                if (button != null) {
                    id = 2131362630;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362630);
                    if (contentLayout != null) {
                        id = 2131362954;
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, 2131362954);
                        if (guideline != null) {
                            id = 2131363716;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363716);
                            if (titleText != null) {
                                id = 2131365363;
                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131365363);
                                if (subtitleText != null) {
                                    id = 2131365248;
                                    TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, 2131365248);
                                    if (footerText != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // cast throws ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        return new GuidelineCardBinding((ConstraintLayout) rootView, icon, image, button, contentLayout, guideline, titleText, subtitleText, footerText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message, and the
        // NullPointerException is thrown instead of returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout with a LinearLayout root to typed fields for five required child views. inflate
 * builds the layout and hands its root to bind. bind checks the views in a fixed order, throws on
 * the first one missing, and passes only a complete set to the constructor. There is no inflate
 * overload without a parent argument, so callers always pass one, even if it is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonLinearBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final Button actionButton;
    @NonNull public final ImageView iconImage;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final TextView labelText;
    /**
     * Typed only as View, so whatever view class carries this ID satisfies the lookup.
     */
    @NonNull public final View dividerView;

    public ButtonLinearBinding(@NonNull LinearLayout root, @NonNull Button actionButton, @NonNull ImageView iconImage, @NonNull LinearLayout contentLayout, @NonNull TextView labelText, @NonNull View dividerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return root; }

    @NonNull
    public static ButtonLinearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root rather than parent;
        // when attachToParent is true, addView then attaches it.
        View root = inflater.inflate(2131558618, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonLinearBinding bind(@NonNull View rootView) {
        // Keeps the ID of the last lookup tried, which is the failing one when the block is left
        // by a break.
        int id;
        read: {
            id = 2131362200;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break read;
            }
            id = 2131363175;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break read;
            }
            id = 2131363810;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break read;
            }
            id = 2131365159;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break read;
            }
            id = 2131365785;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break read;
            }

            // Reached only after all five lookups return non-null; the cast requires rootView to
            // be a LinearLayout.
            return new ButtonLinearBinding(
                (LinearLayout) rootView,
                actionButton,
                iconImage,
                contentLayout,
                labelText,
                dividerView
            );
        }

        // Turns the numeric ID into its resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

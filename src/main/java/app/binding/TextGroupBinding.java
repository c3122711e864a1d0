/*
 * Binds an already inflated LinearLayout root that holds five required TextViews. There is no
 * inflate method. bind casts the root first, looks up each label in order and throws on the first
 * absent id. It then passes the same root object as both rootLayout and container.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextGroupBinding implements ViewBinding {

    @NonNull public final LinearLayout rootLayout;
    /**
     * Always the same object as rootLayout when built by bind, so changes made through either
     * field affect the same view.
     */
    @NonNull public final LinearLayout container;
    @NonNull public final TextView labelOne;
    @NonNull public final TextView labelTwo;
    @NonNull public final TextView labelThree;
    @NonNull public final TextView labelFour;
    @NonNull public final TextView labelFive;

    public TextGroupBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout container,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive
    ) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Unlike the other bindings here, the root cast precedes every lookup, so a non-LinearLayout
     * root throws ClassCastException before any missing-view check.
     */
    @NonNull
    public static TextGroupBinding bind(@NonNull View rootView) {
        // The root view doubles as the container.
        LinearLayout container = (LinearLayout) rootView;
        // Reused for each lookup so that missing reports the id of the label that was not found.
        int id;

        id = 2131362831;
        // Only descendants of the root's children are searched; a label carrying its id on the
        // root itself would not be found.
        TextView labelOne = ViewBindings.findChildViewById(rootView, id);
        if (labelOne == null) {
            throw missing(rootView, id);
        }

        id = 2131362833;
        TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
        if (labelTwo == null) {
            throw missing(rootView, id);
        }

        id = 2131362834;
        TextView labelThree = ViewBindings.findChildViewById(rootView, id);
        if (labelThree == null) {
            throw missing(rootView, id);
        }

        id = 2131364650;
        TextView labelFour = ViewBindings.findChildViewById(rootView, id);
        if (labelFour == null) {
            throw missing(rootView, id);
        }

        id = 2131364651;
        TextView labelFive = ViewBindings.findChildViewById(rootView, id);
        if (labelFive == null) {
            throw missing(rootView, id);
        }

        // container is passed twice, once as rootLayout and once as container.
        return new TextGroupBinding(
                container,
                container,
                labelOne,
                labelTwo,
                labelThree,
                labelFour,
                labelFive
        );
    }

    /**
     * Returns rather than throws, so each failure branch in bind ends with an explicit throw at
     * the call site.
     */
    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}

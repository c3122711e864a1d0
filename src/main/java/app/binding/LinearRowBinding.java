/*
 * Binds a row whose LinearLayout root holds a title TextView, a summary TextView and a nested left
 * LinearLayout. inflate() creates the row unattached and hands it to bind(). bind() finds the
 * three children by ID, throws naming the first missing one, and reuses the root as the
 * rightLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout leftLayout;

    /**
     * rightLayout is not a separate child. bind() assigns the cast root to it, so it is the same
     * object as rootView.
     */
    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView summaryView;

    @NonNull
    public final TextView titleView;

    public LinearRowBinding(
            @NonNull LinearLayout linearLayout,
            @NonNull TextView titleView,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull TextView summaryView) {
        this.rootView = linearLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.summaryView = summaryView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearRowBinding bind(@NonNull View view) {
        int id;
        do {
            // titleView
            TextView titleView = ViewBindings.findChildViewById(view, id = 2131364164);
            if (titleView == null) {
                break;
            }
            // leftLayout
            LinearLayout leftLayout = ViewBindings.findChildViewById(view, id = 2131364167);
            if (leftLayout == null) {
                break;
            }
            // rightLayout
            LinearLayout rightLayout = (LinearLayout) view;
            // summaryView
            TextView summaryView = ViewBindings.findChildViewById(view, id = 2131364169);
            if (summaryView == null) {
                break;
            }

            // The cast root goes in twice, first as the root and again as the fourth argument,
            // rightLayout.
            return new LinearRowBinding(rightLayout,
                    titleView,
                    leftLayout,
                    rightLayout,
                    summaryView);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LinearRowBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached. If attachToParent is true, parent must be non-null for
        // the addView call below.
        View view = inflater.inflate(2131559050, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}

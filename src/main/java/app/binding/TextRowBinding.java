/*
 * Inflates or binds a LinearLayout root that holds a required title TextView, a content
 * LinearLayout and a subtitle TextView. inflate optionally attaches the new root and delegates to
 * bind. bind looks up the views in order and casts the root between the second and third lookups.
 * It passes that root as both rootLayout and footerLayout.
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

public final class TextRowBinding implements ViewBinding {

    @NonNull public final LinearLayout rootLayout;
    @NonNull public final TextView titleText;
    @NonNull public final LinearLayout contentLayout;
    /**
     * When built by bind, this is the root itself, not a separate child, so changing it changes
     * rootLayout.
     */
    @NonNull public final LinearLayout footerLayout;
    @NonNull public final TextView subtitleText;

    public TextRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull LinearLayout contentLayout,
            @NonNull LinearLayout footerLayout,
            @NonNull TextView subtitleText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TextRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent supplies layout params only; the root is added to it explicitly when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(2131559049, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBinding bind(@NonNull View rootView) {
        // Declared final and assigned once, partway through bind, after the title and content
        // lookups.
        final LinearLayout rootView2;
        int id;

        id = 2131364164;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missing(rootView, id);
        }

        id = 2131364167;
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            throw missing(rootView, id);
        }

        // The cast sits between lookups. For example, a FrameLayout root with the title and
        // content present throws ClassCastException here, and the subtitle id is never checked.
        rootView2 = (LinearLayout) rootView;

        id = 2131364169;
        // Reached only if the root cast above has succeeded.
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }

        // rootView2 fills both the rootLayout and footerLayout positions, so the two fields always
        // refer to the same LinearLayout.
        return new TextRowBinding(
                rootView2,
                titleText,
                contentLayout,
                rootView2,
                subtitleText
        );
    }

    /**
     * Produces the NullPointerException thrown by bind, with the missing id's full resource name
     * appended to a fixed prefix.
     */
    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}

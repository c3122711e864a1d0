/*
 * Binds a layout made of a FrameLayout root holding one XRecyclerView: inflate builds it,
 * optionally attaches it, and passes the root to bind, which finds the list or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class RecyclerFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final XRecyclerView recyclerView;

    public RecyclerFrameBinding(
            @NonNull FrameLayout rootView,
            @NonNull XRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's own root, which bind needs.
        View root = inflater.inflate(2131558665, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerFrameBinding bind(@NonNull View rootView) {
        // Searches below the root only; a view with this ID but another type throws
        // ClassCastException.
        XRecyclerView recyclerView = (XRecyclerView) ViewBindings.findChildViewById(rootView, 2131364494);
        if (recyclerView == null) {
            // With a single required view no id variable is tracked; the literal is resolved
            // directly for the message.
            String missingResName = rootView.getResources().getResourceName(2131364494);
            throw new NullPointerException("Missing required view with ID: ".concat(missingResName));
        }
        // The root is cast, so the layout's root must be a FrameLayout.
        return new RecyclerFrameBinding((FrameLayout) rootView, recyclerView);
    }
}

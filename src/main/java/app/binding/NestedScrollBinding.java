/*
 * Wraps a layout whose root is a NestedScrollView holding a RecyclerView and a text view. inflate
 * creates the layout and passes its root to bind. bind requires both children and throws, naming
 * the first one missing. The root is exposed twice, as rootView and as scrollContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NestedScrollBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final NestedScrollView scrollContainer;

    public NestedScrollBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scrollContainer, @NonNull RecyclerView recyclerView, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.scrollContainer = scrollContainer;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NestedScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558734, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NestedScrollBinding bind(@NonNull View rootView) {
        // The root itself is the scroll container, so this cast runs before any lookup and throws
        // ClassCastException at once if the root is not a NestedScrollView.
        NestedScrollView scrollContainer = (NestedScrollView) rootView;
        // id tracks the current lookup so the failure message names the missing child.
        int id = 2131364490;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131364490);
        if (recyclerView != null) {
            id = 2131365353;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, 2131365353);
            if (emptyText != null) {
                // rootView and scrollContainer receive the same object, so either field reaches
                // the one scroll view.
                return new NestedScrollBinding((NestedScrollView) rootView, scrollContainer, recyclerView, emptyText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

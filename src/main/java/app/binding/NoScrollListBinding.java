/*
 * Binds a ConstraintLayout that contains a single NoScrollRecyclerView. Only bind is offered, so
 * the caller must inflate the layout and pass its root. bind either returns the holder or throws,
 * naming the missing list.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.player.NoScrollRecyclerView;

public final class NoScrollListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final NoScrollRecyclerView recyclerView;

    public NoScrollListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull NoScrollRecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NoScrollListBinding bind(@NonNull View rootView) {
        // contentLayout is the root itself, cast before the lookup, and is passed below as both
        // rootView and contentLayout.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        NoScrollRecyclerView recyclerView = (NoScrollRecyclerView) ViewBindings.findChildViewById(rootView, 2131362737);
        if (recyclerView != null) {
            return new NoScrollListBinding(contentLayout, contentLayout, recyclerView);
        }
        // With only one required child there is no id variable; the failure always names the
        // list's ID.
        String missingId = rootView.getResources().getResourceName(2131362737);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

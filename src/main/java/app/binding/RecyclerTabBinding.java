package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a ConstraintLayout root holding a LinearLayout and a RecyclerView, both required.
 */
public final class RecyclerTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final RecyclerView listView;

    public RecyclerTabBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout defaultLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tabLayout = defaultLayout;
        this.listView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerTabBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated unattached so that bind() receives the layout root. attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(2131558704, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerTabBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception names the first missing view.
        // defaultLayout is checked first, so if both views are absent only it is reported.
        // DalteNixDetailBinding looks up the same numeric ID as an AppCommonDefaultView.
        // Lookups are scoped to each root, so the two layouts do not clash.
        int id = 2131362778;
        LinearLayout defaultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362778);
        if (defaultLayout != null) {
            id = 2131364591;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131364591);
            if (recyclerView != null) {
                return new RecyclerTabBinding((ConstraintLayout) rootView, defaultLayout, recyclerView);
            }
        }
        String missingResName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResName));
    }
}

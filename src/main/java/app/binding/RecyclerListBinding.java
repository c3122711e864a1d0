/*
 * Inflates or binds a layout whose RelativeLayout root contains a required LinearLayout header and
 * an XRecyclerView. inflate optionally attaches the new root to the parent and hands it to bind.
 * bind looks up the header, then the list, throws on the first absent id and finally casts the
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class RecyclerListBinding implements ViewBinding {

    @NonNull public final RelativeLayout rootLayout;
    @NonNull public final LinearLayout headerLayout;
    @NonNull public final XRecyclerView recyclerView;

    public RecyclerListBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull XRecyclerView recyclerView
    ) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only for layout params here; attaching, when requested, happens
        // through addView, which needs a non-null parent.
        View root = inflater.inflate(2131558810, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        int id;

        id = 2131362992;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            throw missing(rootView, id);
        }

        id = 2131363018;
        // A view found under this id that is not an XRecyclerView throws ClassCastException on
        // assignment instead of returning null.
        XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }

        // rootView must be a RelativeLayout; any other type throws ClassCastException here, after
        // both lookups have passed.
        return new RecyclerListBinding(
                (RelativeLayout) rootView,
                headerLayout,
                recyclerView
        );
    }

    /**
     * Builds the exception that bind throws; for an id absent from the resources, getResourceName
     * throws Resources.NotFoundException before this returns.
     */
    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}

/*
 * Wraps a ConstraintLayout root with one ImageView and one RecyclerView as final fields. inflate
 * builds the tree and calls bind, which finds both children by id, throws naming the first missing
 * one, and otherwise constructs the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageRecyclerBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final ImageView image;

@NonNull
public final RecyclerView recycler;

public ImageRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
        @NonNull RecyclerView recycler) {
    this.rootLayout = rootView;
    this.image = image;
    this.recycler = recycler;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootLayout;
}

@NonNull
public static ImageRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, returning a detached root.
    return inflate(inflater, null, false);
}

@NonNull
public static ImageRecyclerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the view passed to bind is the layout root even when it is then added
    // to parent.
    View root = inflater.inflate(2131558518, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ImageRecyclerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // With two lookups in this order, the message names the image's id if it is absent, and
        // the recycler's id only when the image was found.
        id = 2131362498;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

        id = 2131362569;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            break missingId;
        }

        // The root cast runs only after both children were found.
        return new ImageRecyclerBinding((ConstraintLayout) rootView, image, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Holds typed references to the views of the k_layout_dual_recycler_group layout: two
 * RecyclerViews, two TextViews, three ImageViews and the root ConstraintLayout. inflate builds the
 * tree and passes its root to bind, and bind can also be called directly on a tree that already
 * exists. bind looks up seven child ids in a fixed order. If any of them is absent, it throws a
 * NullPointerException that names the first missing id, so a binding that bind returns has every
 * field set. The root is stored twice, as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * 包含两个RecyclerView、两个TextView和两个图片的布局绑定
 */
public final class DualRecyclerBinding implements ViewBinding {

    /**
     * Root of the bound tree and the value getRoot returns. bind fills it with the view it was
     * given, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found by R.id.animal_recycler, the first id bind checks.
     */
    @NonNull
    public final RecyclerView firstRecyclerView;

    /**
     * Found by R.id.animal_title.
     */
    @NonNull
    public final TextView firstTextView;

    /**
     * Found by R.id.animal_first_pic.
     */
    @NonNull
    public final ImageView firstImage;

    /**
     * Found by R.id.shape_second_pic.
     */
    @NonNull
    public final ImageView secondImage;

    /**
     * Not looked up by id: bind passes the root view here as well, so this is always the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found by R.id.shape_recycler.
     */
    @NonNull
    public final RecyclerView secondRecyclerView;

    /**
     * Found by R.id.shape_title.
     */
    @NonNull
    public final TextView secondTextView;

    /**
     * Found by R.id.labelIv, the last id bind checks.
     */
    @NonNull
    public final ImageView labelIv;

    public DualRecyclerBinding(@NonNull ConstraintLayout rootView,
                                @NonNull RecyclerView firstRecyclerView,
                                @NonNull TextView firstTextView,
                                @NonNull ImageView firstImage,
                                @NonNull ImageView secondImage,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull RecyclerView secondRecyclerView,
                                @NonNull TextView secondTextView,
                                @NonNull ImageView labelIv) {
        this.rootView = rootView;
        this.firstRecyclerView = firstRecyclerView;
        this.firstTextView = firstTextView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.secondRecyclerView = secondRecyclerView;
        this.secondTextView = secondTextView;
        this.labelIv = labelIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false makes inflate return the layout's own root rather than
        // parent, while parent still supplies layout params. bind then receives the right view,
        // and attaching is done by hand just after.
        View root = inflater.inflate(R.layout.k_layout_dual_recycler_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualRecyclerBinding bind(@NonNull View view) {
        // A missing required child breaks out with its id, which is reported below.
        int id;
        // Each lookup assigns id before it searches, so when a break jumps past the return, id
        // still holds the resource that was not found.
        missingId:
        {
            id = R.id.animal_recycler;
            RecyclerView firstRecyclerView = ViewBindings.findChildViewById(view, id);
            if (firstRecyclerView == null) {
                break missingId;
            }

            id = R.id.animal_title;
            TextView firstTextView = ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.animal_first_pic;
            ImageView firstImage = ViewBindings.findChildViewById(view, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.shape_second_pic;
            ImageView secondImage = ViewBindings.findChildViewById(view, id);
            if (secondImage == null) {
                break missingId;
            }

            // This cast runs before the last three lookups. A root that is not a ConstraintLayout
            // therefore throws ClassCastException before shape_recycler, shape_title or labelIv
            // are checked.
            ConstraintLayout localContentLayout = (ConstraintLayout) view;

            id = R.id.shape_recycler;
            RecyclerView secondRecyclerView = ViewBindings.findChildViewById(view, id);
            if (secondRecyclerView == null) {
                break missingId;
            }

            id = R.id.shape_title;
            TextView secondTextView = ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.labelIv;
            ImageView labelIv = ViewBindings.findChildViewById(view, id);
            if (labelIv == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The root fills both rootView and
            // contentLayout.
            return new DualRecyclerBinding((ConstraintLayout) view, firstRecyclerView, firstTextView, firstImage,
                    secondImage, localContentLayout, secondRecyclerView, secondTextView, labelIv);
        }
        // getResourceName returns the full package:type/entry form. For example, if
        // animal_recycler and animal_title are found but animal_first_pic is absent, id holds
        // R.id.animal_first_pic and the message ends with that resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

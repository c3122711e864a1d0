/*
 * Binds the k_fragment_recycler_list layout, whose root must be a FrameLayout, to a header
 * LinearLayout, an XRecyclerView and four TextViews. inflate builds the tree and passes its root
 * to bind, and bind can also be used on a tree that already exists. bind resolves six child ids in
 * order and throws a NullPointerException that names the first one it cannot find. A binding it
 * returns therefore has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;
import com.ximalaya.ting.kid.R;

/**
 * 包含一个头部LinearLayout、一个XRecyclerView和4个TextView的布局绑定
 */
public final class RecyclerListBinding2 implements ViewBinding {

    /**
     * Root passed to bind, cast to FrameLayout, and returned by getRoot.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found by R.id.header_layout, the first id bind checks.
     */
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Found by R.id.recycler_view. It is typed XRecyclerView, so the view under that id must be an
     * XRecyclerView or a subclass of it.
     */
    @NonNull
    public final XRecyclerView recyclerView;

    /**
     * Found by R.id.order_textview.
     */
    @NonNull
    public final TextView firstTextView;

    /**
     * Found by R.id.second_textview.
     */
    @NonNull
    public final TextView secondTextView;

    /**
     * Found by R.id.third_textview.
     */
    @NonNull
    public final TextView thirdTextView;

    /**
     * Found by R.id.fourth_textview, the last id bind checks.
     */
    @NonNull
    public final TextView fourthTextView;

    public RecyclerListBinding2(@NonNull FrameLayout rootView,
                                 @NonNull LinearLayout headerLayout,
                                 @NonNull XRecyclerView recyclerView,
                                 @NonNull TextView firstTextView,
                                 @NonNull TextView secondTextView,
                                 @NonNull TextView thirdTextView,
                                 @NonNull TextView fourthTextView) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false makes inflate return the layout's own root rather than
        // parent. bind therefore receives the FrameLayout it expects, and attaching is done by
        // hand just after.
        View root = inflater.inflate(R.layout.k_fragment_recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding2 bind(@NonNull View view) {
        // A missing required child breaks out with its id, which is reported below.
        int id;
        // id is set before each search, so after a break it still holds the id that was not found.
        missingId:
        {
            id = R.id.header_layout;
            LinearLayout listHeaderLayout = ViewBindings.findChildViewById(view, id);
            if (listHeaderLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            XRecyclerView localRecyclerView = ViewBindings.findChildViewById(view, id);
            if (localRecyclerView == null) {
                break missingId;
            }

            id = R.id.order_textview;
            TextView orderTextView = ViewBindings.findChildViewById(view, id);
            if (orderTextView == null) {
                break missingId;
            }

            id = R.id.second_textview;
            TextView secondTextView = ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.third_textview;
            TextView thirdTextView = ViewBindings.findChildViewById(view, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.fourth_textview;
            TextView fourthTextView = ViewBindings.findChildViewById(view, id);
            if (fourthTextView == null) {
                break missingId;
            }

            // The root cast runs only here, after all six lookups. A root that is not a
            // FrameLayout is reported as a missing child when one is absent, and fails with
            // ClassCastException only when every child is present.
            return new RecyclerListBinding2((FrameLayout) view, listHeaderLayout, localRecyclerView, orderTextView,
                    secondTextView, thirdTextView, fourthTextView);
        }
        // For example, if header_layout and recycler_view are found but order_textview is absent,
        // the message ends with the full package:type/entry name of R.id.order_textview.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

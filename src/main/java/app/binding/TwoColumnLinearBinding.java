/*
 * Wraps an existing LinearLayout tree in typed references to the root, two child LinearLayouts and
 * two TextViews. There is no inflate method, so callers pass bind a tree they have inflated
 * themselves. bind resolves four child ids in order, throws a NullPointerException that names the
 * first missing one, and casts the root to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * 以LinearLayout为根，包含两个子LinearLayout和两个TextView的布局绑定
 */
public final class TwoColumnLinearBinding implements ViewBinding {
    
    @NonNull
    public final LinearLayout rootView;
    
    /**
     * Found by R.id.child_action_layout, the first id bind checks.
     */
    @NonNull
    public final LinearLayout firstLayout;
    
    /**
     * Found by R.id.play_progress.
     */
    @NonNull
    public final TextView firstTextView;
    
    /**
     * Found by R.id.point_result_right_layout.
     */
    @NonNull
    public final LinearLayout secondLayout;
    
    @NonNull
    public final LinearLayout thirdLayout; //根布局本身
    
    /**
     * Found by R.id.express, the last id bind checks.
     */
    @NonNull
    public final TextView secondTextView;
    
    public TwoColumnLinearBinding(@NonNull LinearLayout rootView,
                                   @NonNull LinearLayout firstLayout,
                                   @NonNull TextView firstTextView,
                                   @NonNull LinearLayout secondLayout,
                                   @NonNull LinearLayout thirdLayout,
                                   @NonNull TextView secondTextView) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.firstTextView = firstTextView;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoColumnLinearBinding bind(@NonNull View view) {
        // A missing required child breaks out with its id, which is reported below.
        int id;
        // id is set before each search, so after a break it holds the missing id. For example, if
        // only R.id.express is absent, the message ends with that resource's full name.
        missingId: {
            id = R.id.child_action_layout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.play_progress;
            TextView firstTextView = ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.point_result_right_layout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
            if (secondLayout == null) {
                break missingId;
            }

            // The cast runs between lookups. A root that is not a LinearLayout therefore throws
            // ClassCastException before express is checked.
            LinearLayout localRootView = (LinearLayout) view;

            id = R.id.express;
            TextView secondTextView = ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }

            // localRootView fills both rootView and thirdLayout, so those two fields always hold
            // the same object.
            return new TwoColumnLinearBinding(localRootView, firstLayout, firstTextView, secondLayout, localRootView, secondTextView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

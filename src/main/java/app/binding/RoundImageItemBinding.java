/*
 * Binds the k_item_round_image layout to four TextViews, a RoundCornerImageView cover and a plain
 * View under a ConstraintLayout root. inflate builds the tree and passes its root to bind, and
 * bind can also be called on an existing tree. bind resolves six child ids in order and throws a
 * NullPointerException that names the first missing one. The root is stored twice, as rootView and
 * as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.R;

/**
 * 包含4个TextView、一个圆角图片和一个分割线View的布局绑定
 */
public final class RoundImageItemBinding implements ViewBinding {

    /**
     * Root passed to bind, cast to ConstraintLayout, and returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found by R.id.sub_title_textview, the first id bind checks.
     */
    @NonNull
    public final TextView firstTextView;

    /**
     * Found by R.id.sub_title.
     */
    @NonNull
    public final TextView secondTextView;

    /**
     * Found by R.id.vip_activity_tag.
     */
    @NonNull
    public final TextView thirdTextView;

    /**
     * Found by R.id.current_data_tag.
     */
    @NonNull
    public final TextView fourthTextView;

    /**
     * Found by R.id.cover. The view under that id must be a RoundCornerImageView, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RoundCornerImageView coverImage;

    @NonNull
    public final ConstraintLayout contentLayout; //根布局本身

    /**
     * Found by R.id.bottomLayout and held only as View, so bind accepts any view class under that
     * id.
     */
    @NonNull
    public final View bottomLayout;

    public RoundImageItemBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull TextView firstTextView,
                                  @NonNull TextView secondTextView,
                                  @NonNull TextView thirdTextView,
                                  @NonNull TextView fourthTextView,
                                  @NonNull RoundCornerImageView coverImage,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull View bottomLayout) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoundImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false makes inflate return the item's own root rather than
        // parent. bind therefore gets the ConstraintLayout, and attaching is left to the optional
        // addView.
        View root = inflater.inflate(R.layout.k_item_round_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundImageItemBinding bind(@NonNull View view) {
        // A missing required child breaks out with its id, which is reported below.
        int id;
        // id is assigned before each search, so a break leaves it naming the child that was not
        // found.
        missingId:
        {
            id = R.id.sub_title_textview;
            TextView firstTextView = ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView secondTextView = ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.vip_activity_tag;
            TextView thirdTextView = ViewBindings.findChildViewById(view, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.current_data_tag;
            TextView fourthTextView = ViewBindings.findChildViewById(view, id);
            if (fourthTextView == null) {
                break missingId;
            }

            id = R.id.cover;
            RoundCornerImageView localCoverImage = ViewBindings.findChildViewById(view, id);
            if (localCoverImage == null) {
                break missingId;
            }

            // This cast runs before the bottomLayout lookup. A root that is not a ConstraintLayout
            // therefore throws ClassCastException even when bottomLayout is also missing.
            ConstraintLayout localContentLayout = (ConstraintLayout) view;

            id = R.id.bottomLayout;
            View localDividerView = ViewBindings.findChildViewById(view, id);
            if (localDividerView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The same root fills both rootView and
            // contentLayout.
            return new RoundImageItemBinding((ConstraintLayout) view, firstTextView, secondTextView, thirdTextView,
                    fourthTextView, localCoverImage, localContentLayout, localDividerView);
        }
        // For example, if the four TextViews are found but R.id.cover is absent, the message ends
        // with the full package:type/entry name of that id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

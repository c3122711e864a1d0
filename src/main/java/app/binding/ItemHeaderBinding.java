/*
 * Binds a small header made of a divider, two icons and two texts under a LinearLayout root. It
 * offers bind but no inflate, so it is built from a view that already exists, as
 * ColumnRecyclerBinding does for its header. bind finds the five children in order and throws on
 * the first one that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public ItemHeaderBinding(@NonNull LinearLayout rootView,
                              @NonNull View divider,
                              @NonNull ImageView leftIcon,
                              @NonNull ImageView rightIcon,
                              @NonNull TextView firstText,
                              @NonNull TextView secondText) {
        this.rootView = rootView;
        this.divider = divider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The cast to LinearLayout means the view passed in must be of that type. Ids are tried in
     * ascending order, and id keeps the current one so the error path can name it.
     */
    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131365857;
            // Plain View type, so any view class that carries this id is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131365858;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = 2131365860;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = 2131365861;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131365862;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new ItemHeaderBinding((LinearLayout) rootView, divider, leftIcon, rightIcon,
                    firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

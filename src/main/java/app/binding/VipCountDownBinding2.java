/*
 * Binds seven required children of a ConstraintLayout root, among them a VipCountDownLayout, to
 * final fields. bind checks each id in order and throws with the first missing id's resource name;
 * inflate builds the tree, optionally attaches it to parent and then calls bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.vip.VipCountDownLayout;

public final class VipCountDownBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView label;

    /**
     * Read at id 2131362588; the assignment casts it to VipCountDownLayout, so a child of another
     * class there fails with ClassCastException.
     */
    @NonNull
    public final VipCountDownLayout countDown;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView lottery;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Assigns each argument to the field of the same name, without any checks.
     */
    public VipCountDownBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
            @NonNull TextView label, @NonNull VipCountDownLayout countDown, @NonNull ImageView icon,
            @NonNull ImageView lottery, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.label = label;
        this.countDown = countDown;
        this.icon = icon;
        this.lottery = lottery;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Ids go up from 2131362379 to 2131364936, so when several views are missing the smallest id
     * is reported. 2131362380, 2131364801 and 2131364936 are the same values that
     * RecyclerPageBinding3.bind reads into nickname, summary and title.
     */
    @NonNull
    public static VipCountDownBinding2 bind(@NonNull View view) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362379;
            ImageView closeButton = ViewBindings.findChildViewById(view, id);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131362380;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break missingId;
            }

            id = 2131362588;
            VipCountDownLayout countDown = ViewBindings.findChildViewById(view, id);
            if (countDown == null) {
                break missingId;
            }

            id = 2131364310;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131364312;
            ImageView lottery = ViewBindings.findChildViewById(view, id);
            if (lottery == null) {
                break missingId;
            }

            id = 2131364801;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131364936;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // Arguments are positional and match the constructor's order; swapping the two
            // ImageViews icon and lottery would still compile but would fill the wrong fields.
            return new VipCountDownBinding2((ConstraintLayout) view, closeButton, label, countDown,
                    icon, lottery, subtitle, title);
        }
        // Reached only through a break; for example, a missing lottery leaves id at 2131364312.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The inflater gets false so parent only supplies layout parameters; addView attaches the root
     * when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static VipCountDownBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559504, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

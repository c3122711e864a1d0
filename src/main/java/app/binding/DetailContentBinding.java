package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

/**
 * All fields are non-null after bind. The tvvCount fields are declared in text order (1, 10, 11
 * …), but the constructor takes them in numeric order 1 to 18. Positional arguments must follow
 * the parameter list, not the field list.
 */
public final class DetailContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View container;

    @NonNull
    public final ImageView ivAbs;

    @NonNull
    public final View lineFirst;

    @NonNull
    public final Space spaceBottom;

    @NonNull
    public final TextView tvvCount1;

    @NonNull
    public final TextView tvvCount10;

    @NonNull
    public final TextView tvvCount11;

    @NonNull
    public final TextView tvvCount12;

    @NonNull
    public final TextView tvvCount13;

    @NonNull
    public final TextView tvvCount14;

    @NonNull
    public final TextView tvvCount15;

    @NonNull
    public final TextView tvvCount16;

    @NonNull
    public final TextView tvvCount17;

    @NonNull
    public final TextView tvvCount18;

    @NonNull
    public final TextView tvvCount2;

    @NonNull
    public final TextView tvvCount3;

    @NonNull
    public final TextView tvvCount4;

    @NonNull
    public final TextView tvvCount5;

    @NonNull
    public final TextView tvvCount6;

    @NonNull
    public final TextView tvvCount7;

    @NonNull
    public final TextView tvvCount8;

    @NonNull
    public final TextView tvvCount9;

    /**
     * Assigns the views without checking them. The non-null guarantee comes only from bind.
     */
    public DetailContentBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
            @NonNull ImageView ivAbs, @NonNull View lineFirst, @NonNull Space spaceBottom,
            @NonNull TextView tvvCount1, @NonNull TextView tvvCount2, @NonNull TextView tvvCount3,
            @NonNull TextView tvvCount4, @NonNull TextView tvvCount5, @NonNull TextView tvvCount6,
            @NonNull TextView tvvCount7, @NonNull TextView tvvCount8, @NonNull TextView tvvCount9,
            @NonNull TextView tvvCount10, @NonNull TextView tvvCount11, @NonNull TextView tvvCount12,
            @NonNull TextView tvvCount13, @NonNull TextView tvvCount14, @NonNull TextView tvvCount15,
            @NonNull TextView tvvCount16, @NonNull TextView tvvCount17, @NonNull TextView tvvCount18) {
        this.rootView = rootView;
        this.container = container;
        this.ivAbs = ivAbs;
        this.lineFirst = lineFirst;
        this.spaceBottom = spaceBottom;
        this.tvvCount1 = tvvCount1;
        this.tvvCount2 = tvvCount2;
        this.tvvCount3 = tvvCount3;
        this.tvvCount4 = tvvCount4;
        this.tvvCount5 = tvvCount5;
        this.tvvCount6 = tvvCount6;
        this.tvvCount7 = tvvCount7;
        this.tvvCount8 = tvvCount8;
        this.tvvCount9 = tvvCount9;
        this.tvvCount10 = tvvCount10;
        this.tvvCount11 = tvvCount11;
        this.tvvCount12 = tvvCount12;
        this.tvvCount13 = tvvCount13;
        this.tvvCount14 = tvvCount14;
        this.tvvCount15 = tvvCount15;
        this.tvvCount16 = tvvCount16;
        this.tvvCount17 = tvvCount17;
        this.tvvCount18 = tvvCount18;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root instead of parent, and
        // parent still supplies LayoutParams.
        View root = inflater.inflate(2131558585, parent, false);
        // parent is marked nullable, yet true with a null parent throws NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailContentBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first view not found.
        // Lookups stop at the first miss.
        missingId: {
            // This id comes from the Material library's R class rather than the app's, so the
            // layout must tag this view with that library id.
            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131363384;
            ImageView ivAbs = ViewBindings.findChildViewById(rootView, id);
            if (ivAbs == null) {
                break missingId;
            }

            id = 2131364347;
            View lineFirst = ViewBindings.findChildViewById(rootView, id);
            if (lineFirst == null) {
                break missingId;
            }

            id = 2131364729;
            Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = 2131365141;
            TextView tvvCount1 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount1 == null) {
                break missingId;
            }

            id = 2131365182;
            TextView tvvCount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount2 == null) {
                break missingId;
            }

            id = 2131365183;
            TextView tvvCount3 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount3 == null) {
                break missingId;
            }

            id = 2131365184;
            TextView tvvCount4 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount4 == null) {
                break missingId;
            }

            id = 2131365185;
            TextView tvvCount5 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount5 == null) {
                break missingId;
            }

            id = 2131365186;
            TextView tvvCount6 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount6 == null) {
                break missingId;
            }

            id = 2131365187;
            TextView tvvCount7 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount7 == null) {
                break missingId;
            }

            id = 2131365188;
            TextView tvvCount8 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount8 == null) {
                break missingId;
            }

            id = 2131365189;
            TextView tvvCount9 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount9 == null) {
                break missingId;
            }

            id = 2131365190;
            TextView tvvCount10 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount10 == null) {
                break missingId;
            }

            id = 2131365191;
            TextView tvvCount11 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount11 == null) {
                break missingId;
            }

            id = 2131365202;
            TextView tvvCount12 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount12 == null) {
                break missingId;
            }

            id = 2131365215;
            TextView tvvCount13 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount13 == null) {
                break missingId;
            }

            id = 2131365216;
            TextView tvvCount14 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount14 == null) {
                break missingId;
            }

            id = 2131365238;
            TextView tvvCount15 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount15 == null) {
                break missingId;
            }

            id = 2131365239;
            TextView tvvCount16 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount16 == null) {
                break missingId;
            }

            id = 2131365273;
            TextView tvvCount17 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount17 == null) {
                break missingId;
            }

            id = 2131365288;
            TextView tvvCount18 = ViewBindings.findChildViewById(rootView, id);
            if (tvvCount18 == null) {
                break missingId;
            }

            // The root cast happens only after all 22 lookups succeed, so a missing child is
            // reported before a wrong root type raises ClassCastException.
            return new DetailContentBinding((ConstraintLayout) rootView, container, ivAbs, lineFirst,
                    spaceBottom, tvvCount1, tvvCount2, tvvCount3, tvvCount4, tvvCount5, tvvCount6,
                    tvvCount7, tvvCount8, tvvCount9, tvvCount10, tvvCount11, tvvCount12, tvvCount13,
                    tvvCount14, tvvCount15, tvvCount16, tvvCount17, tvvCount18);
        }
        // Reached only through a break. The resource name of the missing id goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

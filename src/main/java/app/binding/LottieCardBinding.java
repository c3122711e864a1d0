/*
 * Binds a card layout with a Lottie animation, three images, a name text and two tip rows, each
 * row being a LinearLayout plus a TextView. inflate builds and optionally attaches the views, then
 * bind resolves every required child by id. The first absent child stops binding and raises
 * NullPointerException naming that id. The root ConstraintLayout is also exposed as contentLayout,
 * so both fields refer to one view. All references are final and set only by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final LinearLayout layoutTipFirst;

    @NonNull
    public final LinearLayout layoutTipSecond;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Parameters are positional and go to fields of the same name, except iconSecond, which is
     * stored in iconThree. Callers must pass the views in the order bind uses.
     */
    public LottieCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconOne,
            @NonNull ImageView iconSecond, @NonNull ImageView ivQrCode,
            @NonNull ConstraintLayout contentLayout, @NonNull LottieAnimationView animationView,
            @NonNull TextView nameText, @NonNull LinearLayout layoutTipFirst,
            @NonNull TextView firstText, @NonNull LinearLayout layoutTipSecond,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconThree = iconSecond;
        this.ivQrCode = ivQrCode;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
        this.nameText = nameText;
        this.layoutTipFirst = layoutTipFirst;
        this.firstText = firstText;
        this.layoutTipSecond = layoutTipSecond;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the returned root carries no parent layout
        // parameters until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root, which bind needs, rather than parent.
        View root = inflater.inflate(2131558629, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieCardBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            id = 2131362498;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            // The view found under this id is passed as iconSecond and ends up in the iconThree
            // field.
            id = 2131362509;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = 2131362510;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            // contentLayout is the root itself, not a looked-up child, so it can never trigger the
            // missing-id path. A root that is not a ConstraintLayout throws ClassCastException
            // here, after the three image lookups but before the remaining ones.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131363909;
            LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            id = 2131364254;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131364326;
            // This variable holds the LinearLayout, stored as layoutTipFirst. tvTipFirstText is
            // the TextView, stored as firstText. The second tip pair follows the same pattern.
            LinearLayout tvTipFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvTipFirst == null) {
                break missingId;
            }

            id = 2131364327;
            TextView tvTipFirstText = ViewBindings.findChildViewById(rootView, id);
            if (tvTipFirstText == null) {
                break missingId;
            }

            id = 2131364921;
            LinearLayout tvTipSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvTipSecond == null) {
                break missingId;
            }

            // The same id is looked up for the hint text in InputFieldBinding. Each bind searches
            // only under its own root, so each finds whichever view carries the id in its layout.
            id = 2131364936;
            TextView tvTipSecondText = ViewBindings.findChildViewById(rootView, id);
            if (tvTipSecondText == null) {
                break missingId;
            }

            return new LottieCardBinding((ConstraintLayout) rootView, iconOne, iconSecond,
                    ivQrCode, contentLayout, lottieView, nameText, tvTipFirst, tvTipFirstText,
                    tvTipSecond, tvTipSecondText);
        }
        // id names the first lookup that returned null. For example, a missing second tip row
        // stops at 2131364921, after all the earlier views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

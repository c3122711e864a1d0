/*
 * Binds a layout whose root is a ConstraintLayout to typed fields, so callers reach its views
 * without their own findViewById calls. Callers either use an inflate overload, which builds the
 * tree from a layout resource and passes its root to bind, or call bind directly on a root they
 * already have. bind looks up nineteen child views by resource id in a fixed order and throws as
 * soon as one is absent, so a binding is only returned when every required view exists. The
 * constructor just stores the references, and the root object fills two fields, rootLayout and
 * panelLayout. No other state is kept, so a binding stays valid as long as its view tree is used.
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

import com.lanvatia.R;

/**
 * Holds one final reference per bound view. Instances built by bind never hold null in any field,
 * while the public constructor stores whatever references a caller passes.
 */
public final class ControlPanelBinding implements ViewBinding {
    /**
     * Top of the bound tree and the value getRoot returns; bind fills it by casting the root view
     * to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout leftLayout;

    @NonNull
    public final ConstraintLayout centerLayout;

    @NonNull
    public final ConstraintLayout rightLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ImageView bottomIcon;

    /**
     * When built by bind this is the same object as rootLayout, because bind casts the root view
     * again for it instead of looking up a child.
     */
    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final View separator;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView starImage;

    @NonNull
    public final ImageView micImage;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageView upImage;

    public ControlPanelBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout leftLayout,
            @NonNull ConstraintLayout centerLayout,
            @NonNull ConstraintLayout rightLayout,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull View divider,
            @NonNull ImageView topIcon,
            @NonNull ImageView bottomIcon,
            @NonNull ConstraintLayout panelLayout,
            @NonNull ImageView arrowImage,
            @NonNull TextView labelText,
            @NonNull ImageView badgeImage,
            @NonNull View separator,
            @NonNull TextView captionText,
            @NonNull ImageView starImage,
            @NonNull ImageView micImage,
            @NonNull TextView durationText,
            @NonNull ImageView upImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.divider = divider;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.panelLayout = panelLayout;
        this.arrowImage = arrowImage;
        this.labelText = labelText;
        this.badgeImage = badgeImage;
        this.separator = separator;
        this.captionText = captionText;
        this.starImage = starImage;
        this.micImage = micImage;
        this.durationText = durationText;
        this.upImage = upImage;
    }

    /**
     * Fulfils ViewBinding by exposing the whole tree, for example to pass to setContentView or to
     * return from a fragment's onCreateView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching. With a null parent the inflater has nothing to
     * build layout params from, so the root's own layout attributes are dropped until some parent
     * supplies params.
     */
    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attaching: the parent, when given, still supplies layout params,
        // and the call returns the inflated root rather than the parent, which is the view bind
        // needs. Attaching happens by hand just below.
        View root = inflater.inflate(2131559362, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required child absent from the inflated tree makes bind throw here, so a layout that
        // does not match these fields fails at inflation rather than on later use.
        return bind(root);
    }

    /**
     * Each required child is looked up in turn, with one nested null check per view. id is
     * reassigned before every lookup, so when a check fails control falls out of all enclosing ifs
     * and reaches the throw with the id of the view just missed. Example: if iconImage and
     * titleText are found but leftLayout is not, id holds the value set right before the
     * leftLayout lookup, and the message names that resource. The lookups search the root's child
     * views, so the root's own id is never matched here.
     */
    @NonNull
    public static ControlPanelBinding bind(@NonNull View rootView) {
        int id = 2131362059;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = 2131362063;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = 2131362479;
                ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
                if (leftLayout != null) {
                    id = 2131362483;
                    ConstraintLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
                    if (centerLayout != null) {
                        id = 2131362484;
                        ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
                        if (rightLayout != null) {
                            id = 2131362577;
                            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
                            if (leftIcon != null) {
                                id = 2131362741;
                                ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
                                if (rightIcon != null) {
                                    id = 2131362782;
                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                    if (divider != null) {
                                        id = 2131362804;
                                        ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (topIcon != null) {
                                            id = 2131362823;
                                            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
                                            if (bottomIcon != null) {
                                                id = 2131363985;
                                                // This cast runs only after the first ten lookups
                                                // succeed, so a root that is not a ConstraintLayout
                                                // throws ClassCastException here, or never at all if
                                                // an earlier child is missing. id was already set
                                                // for the next lookup, but the cast does not use it.
                                                ConstraintLayout panelLayout = (ConstraintLayout) rootView;
                                                ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
                                                if (arrowImage != null) {
                                                    id = 2131363986;
                                                    TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelText != null) {
                                                        id = 2131364027;
                                                        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                                        if (badgeImage != null) {
                                                            id = 2131364028;
                                                            View separator = ViewBindings.findChildViewById(rootView, id);
                                                            if (separator != null) {
                                                                id = 2131364235;
                                                                TextView captionText = ViewBindings.findChildViewById(rootView, id);
                                                                if (captionText != null) {
                                                                    id = 2131364251;
                                                                    ImageView starImage = ViewBindings.findChildViewById(rootView, id);
                                                                    if (starImage != null) {
                                                                        id = 2131364282;
                                                                        ImageView micImage = ViewBindings.findChildViewById(rootView, id);
                                                                        if (micImage != null) {
                                                                            id = 2131364685;
                                                                            TextView durationText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (durationText != null) {
                                                                                // Last of the nineteen required lookups; reaching
                                                                                // the constructor below means every one returned a
                                                                                // view.
                                                                                id = R.id.up;
                                                                                ImageView upImage = ViewBindings.findChildViewById(rootView, id);
                                                                                if (upImage != null) {
                                                                                    // The root is cast once more here for rootLayout;
                                                                                    // together with the earlier cast for panelLayout,
                                                                                    // both fields end up holding the same object.
                                                                                    return new ControlPanelBinding(
                                                                                            (ConstraintLayout) rootView,
                                                                                            iconImage,
                                                                                            titleText,
                                                                                            leftLayout,
                                                                                            centerLayout,
                                                                                            rightLayout,
                                                                                            leftIcon,
                                                                                            rightIcon,
                                                                                            divider,
                                                                                            topIcon,
                                                                                            bottomIcon,
                                                                                            panelLayout,
                                                                                            arrowImage,
                                                                                            labelText,
                                                                                            badgeImage,
                                                                                            separator,
                                                                                            captionText,
                                                                                            starImage,
                                                                                            micImage,
                                                                                            durationText,
                                                                                            upImage);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. If the id has no matching resource entry, Resources.NotFoundException is thrown
        // here instead of the exception below.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals an absent layout child here, not a null argument, so a
        // caller catching it should read the message to learn which view was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of one inflated list layout: a ConstraintLayout root with a
 * nested ConstraintLayout, an AppCommonDefaultView, a Lottie animation view, two RecyclerViews and
 * two TextViews. inflate inflates the layout resource and hands the result to bind, and bind can
 * also be called directly on a view that is already inflated. bind looks up every required child
 * by id and either returns a binding with every field filled or throws, so a returned instance
 * never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

public final class CommonDefaultListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clList;

    @NonNull
    public final AppCommonDefaultView defaultView;

    @NonNull
    public final LottieAnimationView lavDefaultAnimation;

    @NonNull
    public final RecyclerView rlvList;

    @NonNull
    public final RecyclerView rlvSecondList;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvxSubTitle;

    /**
     * Stores the views exactly as passed, with no checks of its own; bind is the path that makes
     * sure each one was found under rootView before this runs.
     */
    public CommonDefaultListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clList,
            @NonNull AppCommonDefaultView defaultView, @NonNull LottieAnimationView lavDefaultAnimation,
            @NonNull RecyclerView rlvList, @NonNull RecyclerView rlvSecondList, @NonNull TextView tvTitle,
            @NonNull TextView tvxSubTitle) {
        this.rootView = rootView;
        this.clList = clList;
        this.defaultView = defaultView;
        this.lavDefaultAnimation = lavDefaultAnimation;
        this.rlvList = rlvList;
        this.rlvSecondList = rlvSecondList;
        this.tvTitle = tvTitle;
        this.tvxSubTitle = tvxSubTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDefaultListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // while parent still supplies layout params. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(2131558472, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDefaultListBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its id into id before searching, so breaking out of this labeled block
        // leaves id holding the first view that was not found. Lookups run in field order and stop
        // at the first miss.
        missingId: {
            id = 2131362565;
            ConstraintLayout clList = ViewBindings.findChildViewById(rootView, id);
            if (clList == null) {
                break missingId;
            }

            id = 2131362778;
            AppCommonDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
            if (defaultView == null) {
                break missingId;
            }

            id = 2131363913;
            LottieAnimationView lavDefaultAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lavDefaultAnimation == null) {
                break missingId;
            }

            id = 2131364596;
            RecyclerView rlvList = ViewBindings.findChildViewById(rootView, id);
            if (rlvList == null) {
                break missingId;
            }

            id = 2131364597;
            RecyclerView rlvSecondList = ViewBindings.findChildViewById(rootView, id);
            if (rlvSecondList == null) {
                break missingId;
            }

            id = 2131364655;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131365103;
            TextView tvxSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvxSubTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new CommonDefaultListBinding((ConstraintLayout) rootView, clList, defaultView,
                    lavDefaultAnimation, rlvList, rlvSecondList, tvTitle, tvxSubTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // For example, if clList is found but the defaultView lookup returns null, the message
        // names defaultView's id, and the five later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

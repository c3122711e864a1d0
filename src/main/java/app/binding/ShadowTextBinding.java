/*
 * Wraps one layout whose root is a CustomShadowLayout holding four required TextViews. Two inflate
 * overloads build the tree and hand it to bind. bind finds the TextViews by ID, throwing
 * NullPointerException with the resource name of the first missing one. It then casts the root and
 * stores it in both rootLayout and shadowLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.CustomShadowLayout;

public final class ShadowTextBinding implements ViewBinding {
    @NonNull
    public final CustomShadowLayout rootLayout;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    /**
     * Same object as rootLayout, because bind passes the cast root for both parameters.
     */
    @NonNull
    public final CustomShadowLayout shadowLayout;

    /**
     * The four TextView parameters are adjacent and of one type, so their order alone decides
     * which view lands in which field.
     */
    public ShadowTextBinding(
            @NonNull CustomShadowLayout rootLayout,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull TextView textFour,
            @NonNull CustomShadowLayout shadowLayout) {
        this.rootLayout = rootLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.shadowLayout = shadowLayout;
    }

    @Override
    @NonNull
    public CustomShadowLayout getRoot() {
        return rootLayout;
    }

    /**
     * Delegates with no parent and no attaching. The inflater then has no parent from which to
     * build layout parameters, and the caller must add the returned root to a view tree.
     */
    @NonNull
    public static ShadowTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with the attach flag false so parent only supplies layout parameters, then adds the
     * view here if asked. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static ShadowTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558635, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The four lookups run in order and stop at the first missing ID. rootView must be a
     * CustomShadowLayout, or the cast after them throws ClassCastException.
     */
    @NonNull
    public static ShadowTextBinding bind(@NonNull View rootView) {
        int viewId;

        viewId = 2131362570;
        // findChildViewById looks below rootView, not at rootView itself; the cast fails with
        // ClassCastException if this ID holds a non-TextView.
        TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvLevel == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362590;
        TextView tvLevelScore = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvLevelScore == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363688;
        TextView tvLevelName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvLevelName == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364096;
        TextView tvLevelResult = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvLevelResult == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // Cast only after the four children were found, so a wrong root type is reported last.
        CustomShadowLayout shadowLayout = (CustomShadowLayout) rootView;

        // shadowLayout is passed twice, filling rootLayout and shadowLayout with one instance.
        return new ShadowTextBinding(
                shadowLayout,
                tvLevel,
                tvLevelScore,
                tvLevelName,
                tvLevelResult,
                shadowLayout
        );
    }

    /**
     * Resolves the ID through Resources.getResourceName. An ID these resources do not contain
     * makes that call throw Resources.NotFoundException rather than return the message.
     */
    @NonNull
    private static String getMissingViewMessage(@NonNull View rootView, int viewId) {
        String idName = rootView.getResources().getResourceName(viewId);
        return "Missing required view with ID: " + idName;
    }
}

/*
 * Binds a LinearLayout-rooted selection layout. It has two image views, a confirm button, four
 * linear panels, a nested loading row and four text views. bind resolves them in a set order and
 * wraps the loading view in its own binding. The first missing view ends the process with an
 * exception naming its ID. inflate produces the view tree and calls bind, so a caller gets either
 * a fully populated object or an exception, never a partial one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;

public final class ItemSelectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView item;

    @NonNull
    public final ImageView item2;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final LinearLayout panelOne;

    @NonNull
    public final LinearLayout panelTwo;

    @NonNull
    public final LinearLayout panelThree;

    @NonNull
    public final LinearLayout panelFour;

    /**
     * This is a nested binding rather than a raw view, so callers reach the loading row's own
     * children through it.
     */
    @NonNull
    public final LottieRowBinding loading;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView valueText;

    /**
     * Takes every view already resolved, including the nested loading binding, and stores each one
     * in the field of the same name without checks.
     */
    public ItemSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView item,
            @NonNull ImageView item2, @NonNull Button actionButton,
            @NonNull LinearLayout panelOne, @NonNull LinearLayout panelTwo,
            @NonNull LinearLayout panelThree, @NonNull LinearLayout panelFour,
            @NonNull LottieRowBinding loading,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.item = item;
        this.item2 = item2;
        this.actionButton = actionButton;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.loading = loading;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectionBinding bind(@NonNull View rootView) {
        int id;
        // Every step sets id before its lookup. On a break, id therefore names the first absent
        // view, and none of the later IDs are searched.
        missingId: {
            id = R.id.back;
            ImageView item = ViewBindings.findChildViewById(rootView, R.id.back);
            if (item == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView item2 = ViewBindings.findChildViewById(rootView, R.id.close);
            if (item2 == null) {
                break missingId;
            }

            id = R.id.button_confirm;
            Button actionButton = ViewBindings.findChildViewById(rootView, R.id.button_confirm);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.panel_one;
            LinearLayout panelOne = ViewBindings.findChildViewById(rootView, R.id.panel_one);
            if (panelOne == null) {
                break missingId;
            }

            id = R.id.panel_two;
            LinearLayout panelTwo = ViewBindings.findChildViewById(rootView, R.id.panel_two);
            if (panelTwo == null) {
                break missingId;
            }

            id = R.id.panel_three;
            LinearLayout panelThree = ViewBindings.findChildViewById(rootView, R.id.panel_three);
            if (panelThree == null) {
                break missingId;
            }

            id = R.id.panel_four;
            LinearLayout panelFour = ViewBindings.findChildViewById(rootView, R.id.panel_four);
            if (panelFour == null) {
                break missingId;
            }

            id = R.id.loading;
            // The loading view is first found as a plain View, so its absence is reported under
            // this layout's ID before the nested binding is attempted.
            View loading = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                break missingId;
            }
            // The nested bind runs on the found view, so the lookups inside it search that view's
            // descendants rather than this layout's whole tree.
            LottieRowBinding binding_llSwitchNet2 = LottieRowBinding.bind(loading);

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, R.id.valueText);
            if (valueText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all twelve children are resolved. A
            // different root type throws ClassCastException here.
            return new ItemSelectionBinding((LinearLayout) rootView, item, item2, actionButton,
                    panelOne, panelTwo, panelThree, panelFour,
                    binding_llSwitchNet2, titleText, subtitleText, hintText, valueText);
        }
        // getResourceName turns the numeric ID into a readable package:type/titleText for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is reached only by a break, so it always reports a real lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root, which bind requires. Attachment is
        // done by hand afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131559412, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

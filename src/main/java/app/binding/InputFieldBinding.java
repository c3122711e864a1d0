/*
 * Binds an input-row layout rooted in a ConstraintLayout: an icon, a label, a CustomInputView, a
 * hint text and an action text. inflate creates the views from one layout resource and optionally
 * attaches the root to parent. bind looks up the five children in id order, casting each to the
 * type of its variable, and returns a binding only when all are present. Otherwise it throws
 * NullPointerException whose message carries the resource name of the first missing id.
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

import com.talreto.common.android.lib.widget.CustomInputView;

public final class InputFieldBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final CustomInputView etPassword;

    /**
     * Arguments are positional. tvLabel, tvHint and actionText are all TextViews, so reordering them
     * would compile and bind the wrong views.
     */
    public InputFieldBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView tvLabel, @NonNull CustomInputView etPassword,
            @NonNull TextView tvHint, @NonNull TextView actionText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.tvLabel = tvLabel;
        this.etPassword = etPassword;
        this.tvHint = tvHint;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, so the caller must add getRoot()
        // to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root instead of parent; a null parent with
        // attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(2131558586, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFieldBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            id = 2131362498;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362793;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = 2131362795;
            // findChildViewById is generic, so the view under this id is cast to CustomInputView
            // on assignment. A view of another type throws ClassCastException instead of reaching
            // the missing-id message.
            CustomInputView etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = 2131364936;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = 2131365260;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            return new InputFieldBinding((ConstraintLayout) rootView, iconView, tvLabel, etPassword,
                    tvHint, actionText);
        }
        // Any of the five null results ends here. For example, if the hint text is absent, the
        // first three lookups succeed and the message names the entry for 2131364936.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

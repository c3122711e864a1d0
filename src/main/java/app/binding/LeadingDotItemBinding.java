/*
 * Binds a small ConstraintLayout-rooted item made of a label, an image, two LeadingDotTextView
 * instances and a title text, each reached through a typed field. bind resolves the five children
 * in a fixed order and throws on the first one absent. inflate creates the layout and then
 * delegates to bind.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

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

import com.ximalaya.ting.kid.widget.LeadingDotTextView;

public final class LeadingDotItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView item2;

    @NonNull
    public final LeadingDotTextView firstDotText;

    @NonNull
    public final LeadingDotTextView secondDotText;

    /**
     * Unlike the other fields, this keeps the name of the view it holds. bind fills it from the
     * last lookup.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Assigns each resolved view to the field of the same name, with no checks of its own.
     */
    public LeadingDotItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
            @NonNull ImageView item2, @NonNull LeadingDotTextView firstDotText,
            @NonNull LeadingDotTextView secondDotText, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.item2 = item2;
        this.firstDotText = firstDotText;
        this.secondDotText = secondDotText;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LeadingDotItemBinding bind(@NonNull View rootView) {
        int id;
        // Symbolic and numeric IDs are mixed, but both go through the same id-then-lookup step. A
        // break reports whichever one was set last. For example, a missing firstDotText leaves id
        // at its ID, and secondDotText and tvTitle are never searched.
        missingId: {
            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, R.id.labelText);
            if (labelText == null) {
                break missingId;
            }

            id = 2131363398;
            ImageView item2 = ViewBindings.findChildViewById(rootView, 2131363398);
            if (item2 == null) {
                break missingId;
            }

            id = R.id.firstDotText;
            LeadingDotTextView firstDotText = ViewBindings.findChildViewById(rootView, R.id.firstDotText);
            if (firstDotText == null) {
                break missingId;
            }

            id = R.id.secondDotText;
            LeadingDotTextView secondDotText = ViewBindings.findChildViewById(rootView, R.id.secondDotText);
            if (secondDotText == null) {
                break missingId;
            }

            id = 2131365135;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, 2131365135);
            if (tvTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens after all lookups succeed, so a wrong root type
            // surfaces as ClassCastException, not as the missing-view exception.
            return new LeadingDotItemBinding((ConstraintLayout) rootView, labelText, item2, firstDotText,
                    secondDotText, tvTitle);
        }
        // This line is reached only by a break, and it turns the failing numeric id into a
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LeadingDotItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the call returns its own root. If
        // attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(2131558521, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

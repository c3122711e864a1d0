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

import com.ximalaya.ting.kid.widget.LeadingDotTextView;

/**
 * Binding for a ConstraintLayout root with two LeadingDotTextView children. Every field is
 * non-null once bind returns.
 */
public final class LeadingDotItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView item;

    @NonNull
    public final ImageView item2;

    @NonNull
    public final LeadingDotTextView tvName;

    @NonNull
    public final LeadingDotTextView tvName2;

    @NonNull
    public final TextView tvTitle;

    public LeadingDotItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView item,
            @NonNull ImageView item2, @NonNull LeadingDotTextView tvName,
            @NonNull LeadingDotTextView tvName2, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.item = item;
        this.item2 = item2;
        this.tvName = tvName;
        this.tvName2 = tvName2;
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
        // Lookups run in the order below and stop at the first null. id is set before each lookup,
        // so the exception names exactly that view.
        missingId: {
            id = 2131362200;
            TextView item = ViewBindings.findChildViewById(rootView, 2131362200);
            if (item == null) {
                break missingId;
            }

            id = 2131363398;
            ImageView item2 = ViewBindings.findChildViewById(rootView, 2131363398);
            if (item2 == null) {
                break missingId;
            }

            id = 2131365133;
            LeadingDotTextView tvName = ViewBindings.findChildViewById(rootView, 2131365133);
            if (tvName == null) {
                break missingId;
            }

            id = 2131365134;
            LeadingDotTextView tvName2 = ViewBindings.findChildViewById(rootView, 2131365134);
            if (tvName2 == null) {
                break missingId;
            }

            id = 2131365135;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, 2131365135);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast runs only after all five views have been found. A root of another type
            // fails here with ClassCastException.
            return new LeadingDotItemBinding((ConstraintLayout) rootView, item, item2, tvName,
                    tvName2, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LeadingDotItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached first so that bind receives the root, then added to parent only when
        // asked.
        View root = inflater.inflate(2131558521, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Binds a layout whose ConstraintLayout root holds seven required text views to typed fields.
 * inflate builds the tree from a layout resource and passes its root to bind. bind looks the
 * children up one at a time in a fixed order, throws naming the first one absent, and builds the
 * binding only when all seven are found. The constructor stores the references without checks, and
 * getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView dayTv;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView hourTv;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView minuteTv;

    /**
     * Stores each reference as given; bind only calls this once every view has been found.
     */
    public StatsTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView firstText,
            @NonNull TextView dayTv,
            @NonNull TextView thirdText,
            @NonNull TextView hourTv,
            @NonNull TextView fifthText,
            @NonNull TextView sixthText,
            @NonNull TextView minuteTv) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.dayTv = dayTv;
        this.thirdText = thirdText;
        this.hourTv = hourTv;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.minuteTv = minuteTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent may be null only when attachToParent is false, since a true flag calls addView on it
     * directly.
     */
    @NonNull
    public static StatsTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the result is the layout's own root, which bind needs; the
        // parent, when given, still supplies layout params.
        View root = inflater.inflate(2131558469, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * One nested null check per view, with id set before each lookup, so the throw at the end
     * names the first view that was missing. Example: with firstText and dayTv present but
     * thirdText absent, id is set to thirdText's id, the lookup returns null, its if fails, and
     * control drops through to the throw with that id.
     */
    @NonNull
    public static StatsTextBinding bind(@NonNull View rootView) {
        int id = 2131362661;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = 2131362663;
            TextView dayTv = ViewBindings.findChildViewById(rootView, id);
            if (dayTv != null) {
                id = 2131363133;
                TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                if (thirdText != null) {
                    id = 2131363135;
                    TextView hourTv = ViewBindings.findChildViewById(rootView, id);
                    if (hourTv != null) {
                        id = 2131363688;
                        TextView fifthText = ViewBindings.findChildViewById(rootView, id);
                        if (fifthText != null) {
                            id = 2131364041;
                            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
                            if (sixthText != null) {
                                id = 2131364042;
                                TextView minuteTv = ViewBindings.findChildViewById(rootView, id);
                                if (minuteTv != null) {
                                    // The root is cast to ConstraintLayout only after all seven
                                    // lookups succeed; any other root type throws
                                    // ClassCastException here.
                                    return new StatsTextBinding(
                                            (ConstraintLayout) rootView,
                                            firstText,
                                            dayTv,
                                            thirdText,
                                            hourTv,
                                            fifthText,
                                            sixthText,
                                            minuteTv);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failed id into its resource name so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

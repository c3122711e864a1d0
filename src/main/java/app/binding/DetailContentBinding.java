/*
 * Binds a detail layout whose ConstraintLayout root holds a container view, an ImageView, a
 * divider view, a bottom Space and eighteen TextViews. inflate inflates the layout and delegates
 * to bind. bind finds each required child by id, in the order the constructor takes them, and
 * builds the binding only if all twenty-two lookups succeed; otherwise it throws with the name of
 * the first missing id. The container and label ids are read from the imported material R class,
 * not from numeric literals, so the inflated layout must actually carry views with those ids.
 */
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

public final class DetailContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * container and dividerView are typed as plain View, so callers get only View methods on them
     * unless they cast.
     */
    @NonNull
    public final View container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final Space spaceBottom;

    /**
     * The fields are declared in text order (label1, label10 to label18, then label2 to label9).
     * The constructor and bind both take the labels in numeric order, 1 through 18.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label10;

    @NonNull
    public final TextView label11;

    @NonNull
    public final TextView label12;

    @NonNull
    public final TextView label13;

    @NonNull
    public final TextView label14;

    @NonNull
    public final TextView label15;

    @NonNull
    public final TextView label16;

    @NonNull
    public final TextView label17;

    @NonNull
    public final TextView label18;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    @NonNull
    public final TextView label8;

    @NonNull
    public final TextView label9;

    /**
     * Every label parameter is a TextView, so passing two of them in swapped order would still
     * compile. A caller building an instance by hand must keep the numeric order that bind uses.
     */
    public DetailContentBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
            @NonNull ImageView imageView, @NonNull View dividerView, @NonNull Space spaceBottom,
            @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
            @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
            @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9,
            @NonNull TextView label10, @NonNull TextView label11, @NonNull TextView label12,
            @NonNull TextView label13, @NonNull TextView label14, @NonNull TextView label15,
            @NonNull TextView label16, @NonNull TextView label17, @NonNull TextView label18) {
        this.rootView = rootView;
        this.container = container;
        this.imageView = imageView;
        this.dividerView = dividerView;
        this.spaceBottom = spaceBottom;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
        this.label17 = label17;
        this.label18 = label18;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that the result is its own root, and it is added to
        // parent only on request. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(2131558585, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailContentBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so a break from any step below reports
        // exactly the view that was absent.
        missingId: {
            // R.id.container belongs to the imported material R class and resolves to whatever
            // integer that class defines. Any view in the layout with that id matches, whatever
            // its type, because the target is a plain View.
            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131363384;
            // findChildViewById is generic, so assigning its result to ImageView casts the found
            // view. A view of another type carrying this id raises ClassCastException here rather
            // than taking the null break.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131364347;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131364729;
            // A Space is assigned here, so the same implicit cast applies: the view with this id
            // must be a Space or a subclass of it.
            Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottom == null) {
                break missingId;
            }

            // All eighteen label ids come from the same imported R class and are searched in
            // numeric order. If label5 is absent, labels 1 to 4 are found, the break fires with id
            // equal to R.id.label5, and labels 6 to 18 are never searched.
            id = R.id.label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.label2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.label3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.label4;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = R.id.label5;
            TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = R.id.label6;
            TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = R.id.label7;
            TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = R.id.label8;
            TextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = R.id.label9;
            TextView label9 = ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }

            id = R.id.label10;
            TextView label10 = ViewBindings.findChildViewById(rootView, id);
            if (label10 == null) {
                break missingId;
            }

            id = R.id.label11;
            TextView label11 = ViewBindings.findChildViewById(rootView, id);
            if (label11 == null) {
                break missingId;
            }

            id = R.id.label12;
            TextView label12 = ViewBindings.findChildViewById(rootView, id);
            if (label12 == null) {
                break missingId;
            }

            id = R.id.label13;
            TextView label13 = ViewBindings.findChildViewById(rootView, id);
            if (label13 == null) {
                break missingId;
            }

            id = R.id.label14;
            TextView label14 = ViewBindings.findChildViewById(rootView, id);
            if (label14 == null) {
                break missingId;
            }

            id = R.id.label15;
            TextView label15 = ViewBindings.findChildViewById(rootView, id);
            if (label15 == null) {
                break missingId;
            }

            id = R.id.label16;
            TextView label16 = ViewBindings.findChildViewById(rootView, id);
            if (label16 == null) {
                break missingId;
            }

            id = R.id.label17;
            TextView label17 = ViewBindings.findChildViewById(rootView, id);
            if (label17 == null) {
                break missingId;
            }

            // Last lookup: getting past this null check means all twenty-two children exist under
            // rootView.
            id = R.id.label18;
            TextView label18 = ViewBindings.findChildViewById(rootView, id);
            if (label18 == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order, with the labels in numeric
            // order. The root cast throws ClassCastException if the inflated root is not a
            // ConstraintLayout.
            return new DetailContentBinding((ConstraintLayout) rootView, container, imageView, dividerView,
                    spaceBottom, label1, label2, label3, label4, label5, label6,
                    label7, label8, label9, label10, label11, label12, label13,
                    label14, label15, label16, label17, label18);
        }
        // If the id has no resource entry, getResourceName throws Resources.NotFoundException
        // before the NullPointerException below can be built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

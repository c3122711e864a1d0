/*
 * Binds a practice-screen layout made of a ConstraintLayout root, two constraint Groups, an
 * ImageView, a LinearLayout, three ProgressBars, a WrongWordView, eleven TextViews and three plain
 * Views. inflate inflates the layout and passes it to bind. bind fills one local per view, stops
 * at the first id it cannot find and throws with that id's resource name, so only a complete set
 * reaches the constructor. The root is kept twice, as rootView and as clImage, and both fields
 * point to the same object.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.WrongWordView;

public final class WrongWordPracticeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Not a child of the root: bind assigns the root view itself here.
     */
    @NonNull
    public final ConstraintLayout clImage;

    /**
     * A constraint-layout Group is a helper view. Setting its visibility applies to every view it
     * references in the layout, so these two fields can show or hide sets of views together.
     */
    @NonNull
    public final Group primaryGroup;

    @NonNull
    public final Group secondaryGroup;

    @NonNull
    public final ImageView ivAbs;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressBarSecond;

    /**
     * The three ProgressBars are separate required views; each needs its own id in the layout, or
     * bind throws.
     */
    @NonNull
    public final ProgressBar progressBarThird;

    @NonNull
    public final WrongWordView wrongWordView;

    @NonNull
    public final TextView label1;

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

    @NonNull
    public final TextView label10;

    @NonNull
    public final TextView label11;

    /**
     * These three are typed as plain View, so any widget type with a matching id satisfies bind.
     */
    @NonNull
    public final View wwvDivider;

    @NonNull
    public final View wwvInnerContainer;

    @NonNull
    public final View wwvOuterContainer;

    /**
     * rootView and clImage are separate parameters, but bind passes the same view for both;
     * nothing here checks that they match.
     */
    public WrongWordPracticeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clImage,
            @NonNull Group primaryGroup, @NonNull Group secondaryGroup, @NonNull ImageView ivAbs,
            @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarSecond,
            @NonNull ProgressBar progressBarThird, @NonNull WrongWordView wrongWordView, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
            @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
            @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView label10,
            @NonNull TextView label11, @NonNull View wwvDivider, @NonNull View wwvInnerContainer,
            @NonNull View wwvOuterContainer) {
        this.rootView = rootView;
        this.clImage = clImage;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.ivAbs = ivAbs;
        this.linearLayout = linearLayout;
        this.progressBar = progressBar;
        this.progressBarSecond = progressBarSecond;
        this.progressBarThird = progressBarThird;
        this.wrongWordView = wrongWordView;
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
        this.wwvDivider = wwvDivider;
        this.wwvInnerContainer = wwvInnerContainer;
        this.wwvOuterContainer = wwvOuterContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WrongWordPracticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the result is the layout's own root. addView runs on parent
        // only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(2131559530, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WrongWordPracticeBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each search, so a break leaves it holding the id of the first
        // view that was not found.
        missingId: {
            // Taken from the argument with a cast and no id, so it can't trigger the missing-id
            // path. It throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout clImage = (ConstraintLayout) rootView;

            // Some ids are named fields of the imported app R class and others are integer
            // literals; both are plain resource ids and the lookup treats them the same way.
            id = R.id.primaryGroup;
            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryGroup == null) {
                break missingId;
            }

            id = R.id.secondaryGroup;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }

            id = 2131363303;
            // findChildViewById is generic, so the assignment casts the found view. A view of the
            // wrong type with this id throws ClassCastException here instead of reaching the null
            // check.
            ImageView ivAbs = ViewBindings.findChildViewById(rootView, id);
            if (ivAbs == null) {
                break missingId;
            }

            id = 2131363814;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131364342;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131364343;
            ProgressBar progressBarSecond = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSecond == null) {
                break missingId;
            }

            id = 2131364344;
            ProgressBar progressBarThird = ViewBindings.findChildViewById(rootView, id);
            if (progressBarThird == null) {
                break missingId;
            }

            id = R.id.wrongWordView;
            // WrongWordView is a custom class, so the view with this id must be that class or a
            // subclass for the implicit cast to succeed.
            WrongWordView wrongWordView = ViewBindings.findChildViewById(rootView, id);
            if (wrongWordView == null) {
                break missingId;
            }

            // The eleven labels are searched in numeric order. If label4 is missing, labels 1 to 3
            // are found, id is left as R.id.label4, and labels 5 to 11 and the three trailing
            // views are never searched.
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

            // The three trailing plain Views are searched last, so a missing one is reported only
            // when every earlier lookup succeeded.
            id = 2131365813;
            View wwvDivider = ViewBindings.findChildViewById(rootView, id);
            if (wwvDivider == null) {
                break missingId;
            }

            id = 2131365814;
            View wwvInnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (wwvInnerContainer == null) {
                break missingId;
            }

            id = 2131365815;
            View wwvOuterContainer = ViewBindings.findChildViewById(rootView, id);
            if (wwvOuterContainer == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter and passed once more as clImage,
            // so both fields end up referring to the same ConstraintLayout.
            return new WrongWordPracticeBinding((ConstraintLayout) rootView, clImage, primaryGroup, secondaryGroup,
                    ivAbs, linearLayout, progressBar, progressBarSecond, progressBarThird, wrongWordView, label1, label2, label3,
                    label4, label5, label6, label7, label8, label9, label10, label11,
                    wwvDivider, wwvInnerContainer, wwvOuterContainer);
        }
        // getResourceName gives the entry name for the message; an id with no resource entry makes
        // this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Collects typed, non-null references to the child views of a card layout whose top view is a
 * CardView. inflate builds the layout from a resource, optionally adds it to a parent, and hands
 * it to bind. bind looks up each child by resource id in a fixed order and stops at the first one
 * missing, throwing with that view's resource name. On success, the constructor stores all
 * references in final fields, which callers then read directly. getRoot returns the same CardView
 * that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardInfoBinding implements ViewBinding {
    /**
     * Top view; bind sets it to the view it was given, so it is the same object the caller passed
     * in or inflate created.
     */
    @NonNull
    public final CardView root;

    @NonNull
    public final LinearLayout firstLinearLayout;

    @NonNull
    public final LinearLayout secondLinearLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final LinearLayout thirdLinearLayout;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView image;

    /**
     * Plain assignment with no checks; only bind guarantees that every argument is non-null and
     * that each matches the layout.
     */
    public CardInfoBinding(@NonNull CardView root, @NonNull LinearLayout firstLinearLayout,
                            @NonNull LinearLayout secondLinearLayout, @NonNull TextView firstText,
                            @NonNull TextView secondText, @NonNull HorizontalScrollView scrollView,
                            @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull LinearLayout thirdLinearLayout,
                            @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText,
                            @NonNull ConstraintLayout constraintLayout, @NonNull ImageView image) {
        this.root = root;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.scrollView = scrollView;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.thirdLinearLayout = thirdLinearLayout;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.constraintLayout = constraintLayout;
        this.image = image;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.root;
    }

    @NonNull
    public static CardInfoBinding bind(@NonNull View view) {
        // id is updated before each lookup, so at the throw it names the view that was missing.
        // For example, if everything up to the HorizontalScrollView is found but thirdText is not,
        // id is 2131363734 when the exception is built.
        int id = 2131362565;
        LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362565);
        if (firstLinearLayout != null) {
            id = 2131362588;
            LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362588);
            if (secondLinearLayout != null) {
                id = 2131362942;
                TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131362942);
                if (firstText != null) {
                    id = 2131363069;
                    TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131363069);
                    if (secondText != null) {
                        id = 2131363121;
                        // The null tests do not check types: a view found under this id that is
                        // not a HorizontalScrollView throws ClassCastException right here.
                        HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view, 2131363121);
                        if (scrollView != null) {
                            id = 2131363734;
                            TextView thirdText = (TextView) ViewBindings.findChildViewById(view, 2131363734);
                            if (thirdText != null) {
                                id = 2131363735;
                                TextView fourthText = (TextView) ViewBindings.findChildViewById(view, 2131363735);
                                if (fourthText != null) {
                                    id = 2131363737;
                                    LinearLayout thirdLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131363737);
                                    if (thirdLinearLayout != null) {
                                        id = 2131363738;
                                        TextView fifthText = (TextView) ViewBindings.findChildViewById(view, 2131363738);
                                        if (fifthText != null) {
                                            id = 2131363743;
                                            TextView sixthText = (TextView) ViewBindings.findChildViewById(view, 2131363743);
                                            if (sixthText != null) {
                                                id = 2131363746;
                                                TextView seventhText = (TextView) ViewBindings.findChildViewById(view, 2131363746);
                                                if (seventhText != null) {
                                                    id = 2131364933;
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131364933);
                                                    if (constraintLayout != null) {
                                                        id = 2131364936;
                                                        ImageView image = (ImageView) ViewBindings.findChildViewById(view, 2131364936);
                                                        if (image != null) {
                                                            // The root is cast to CardView only after all
                                                            // thirteen child lookups succeed, so missing
                                                            // children are reported before a wrong root type.
                                                            return new CardInfoBinding((CardView) view, firstLinearLayout, secondLinearLayout, firstText, secondText, scrollView, thirdText, fourthText, thirdLinearLayout, fifthText, sixthText, seventhText, constraintLayout, image);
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
        // Reached only when a lookup returned null; the resource name of the recorded id goes into
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater layoutInflater, 
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that a given parent provides layout parameters while the view
        // stays unattached; the decision to add it is left to the flag below.
        View view = layoutInflater.inflate(2131559482, viewGroup, false);
        if (attachToParent) {
            // This branch needs a non-null viewGroup whenever attachToParent is true.
            viewGroup.addView(view);
        }
        // Binding happens in both cases, on the freshly inflated view.
        return bind(view);
    }
}

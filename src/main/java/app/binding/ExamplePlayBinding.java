/*
 * Binds a ConstraintLayout root, three guidelines and five further required views into final
 * fields. bind looks up eight IDs in order and stops at the first absent one, throwing with its
 * resource name. Only when all eight are present does it cast the root and build the instance.
 * inflate creates the layout detached, optionally adds it to the group, and binds the new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView;

public final class ExamplePlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The three Guideline fields come from start_guideline, center_guideline and end_guideline
     * respectively. They are looked up first, so a missing guideline is reported before any other
     * view is searched.
     */
    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ImageView e;

    @NonNull
    public final ImageView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final LinearLayout h;

    @NonNull
    public final ExamplePlayCtlView i;

    public ExamplePlayBinding(@NonNull final ConstraintLayout rootView, @NonNull final Guideline startGuideline, @NonNull final Guideline centerGuideline, @NonNull final Guideline endGuideline, @NonNull final ImageView e, @NonNull final ImageView f, @NonNull final TextView titleVw, @NonNull final LinearLayout h, @NonNull final ExamplePlayCtlView i) {
        this.root = rootView;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.e = e;
        this.f = f;
        this.g = titleVw;
        this.h = h;
        this.i = i;
    }

    @NonNull
    public static ExamplePlayBinding bind(@NonNull final View view) {
        // Each ID is stored in id before its search, so a null result at any level leaves the
        // throw below reporting that exact ID. For example, if control_layout is missing, six
        // lookups pass, the message names control_layout, and play_ctl_view is never searched.
        int id = R.id.start_guideline;
        final Guideline guideline = ViewBindings.findChildViewById(view, R.id.start_guideline);
        if (guideline == null) {
        }
        else {
            id = R.id.center_guideline;
            final Guideline guideline2 = ViewBindings.findChildViewById(view, R.id.center_guideline);
            if (guideline2 == null) {
            }
            else {
                id = R.id.end_guideline;
                final Guideline guideline3 = ViewBindings.findChildViewById(view, R.id.end_guideline);
                if (guideline3 == null) {
                }
                else {
                    id = R.id.lefticon_view;
                    final ImageView imageView = ViewBindings.findChildViewById(view, R.id.lefticon_view);
                    if (imageView == null) {
                    }
                    else {
                        id = R.id.righticon_view;
                        final ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.righticon_view);
                        if (imageView2 == null) {
                        }
                        else {
                            id = R.id.example_title_view;
                            final TextView textView = ViewBindings.findChildViewById(view, R.id.example_title_view);
                            if (textView == null) {
                            }
                            else {
                                id = R.id.control_layout;
                                final LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.control_layout);
                                if (linearLayout == null) {
                                }
                                else {
                                    id = R.id.play_ctl_view;
                                    final ExamplePlayCtlView examplePlayCtlView = ViewBindings.findChildViewById(view, R.id.play_ctl_view);
                                    if (examplePlayCtlView != null) {
                                        // Reached only with all eight views found; the root cast
                                        // happens here, after the lookups, and fails with
                                        // ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        return new ExamplePlayBinding((ConstraintLayout)view, guideline, guideline2, guideline3, imageView, imageView2, textView, linearLayout, examplePlayCtlView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is the fixed prefix joined to the full resource name of the ID held in id.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ExamplePlayBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflated without attaching so that bind always receives the layout's own root rather
        // than the group.
        final View view = layoutInflater.inflate(R.layout.example_play, viewGroup, false);
        // A true flag requires a non-null group because addView is called on it.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}

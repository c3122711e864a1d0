/*
 * Gives callers typed, non-null references to the child views of one layout, so they are looked up
 * once rather than on every use. inflate creates the layout from a resource and passes the new
 * view to bind. bind looks up each child by resource id in a fixed order and either builds the
 * binding or throws, naming the first view it could not find. The fields are final and set only
 * through the constructor, so a binding reflects the view tree as it stood when bind ran. getRoot
 * exposes the top view so callers can add it to a parent or use it as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumItemBinding implements ViewBinding {
    /**
     * Top view of the layout; bind fills it with the very view it was given, cast to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View firstView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final AlbumTagImageLayout albumTagLayout;

    // Same view as root
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout firstInnerLayout;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final View secondView;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final ConstraintLayout secondInnerLayout;

    @NonNull
    public final View thirdView;

    /**
     * Stores the references as given, with no checks of its own; bind is what ensures none of them
     * is null, so any direct caller must keep that promise itself.
     */
    public AlbumItemBinding(@NonNull ConstraintLayout root, @NonNull View firstView,
                             @NonNull LinearLayout linearLayout, @NonNull TextView firstText,
                             @NonNull AlbumTagImageLayout albumTagLayout, @NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout firstInnerLayout, @NonNull TextView secondText,
                             @NonNull TextView thirdText, @NonNull View secondView, @NonNull TextView fourthText,
                             @NonNull ConstraintLayout secondInnerLayout, @NonNull View thirdView) {
        this.root = root;
        this.firstView = firstView;
        this.linearLayout = linearLayout;
        this.firstText = firstText;
        this.albumTagLayout = albumTagLayout;
        this.rootLayout = rootLayout;
        this.firstInnerLayout = firstInnerLayout;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.secondView = secondView;
        this.fourthText = fourthText;
        this.secondInnerLayout = secondInnerLayout;
        this.thirdView = thirdView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static AlbumItemBinding bind(@NonNull View view) {
        // id always holds the id currently being looked up, so when a lookup returns null the
        // throw below can name exactly that view. For example, if firstView is found but the
        // LinearLayout is not, id is 2131363685 when the throw runs.
        int id = 2131362170;
        View firstView = ViewBindings.findChildViewById(view, 2131362170);
        if (firstView != null) {
            id = 2131363685;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131363685);
            if (linearLayout != null) {
                id = 2131363688;
                TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131363688);
                if (firstText != null) {
                    id = 2131363951;
                    AlbumTagImageLayout albumTagLayout = (AlbumTagImageLayout) ViewBindings.findChildViewById(view, 2131363951);
                    if (albumTagLayout != null) {
                        // The root is not looked up but taken from the argument itself. The cast
                        // runs only after the first four lookups, so a missing child among those
                        // is reported first, and a root that is not a ConstraintLayout then fails
                        // here with ClassCastException.
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        id = 2131363964;
                        ConstraintLayout firstInnerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131363964);
                        if (firstInnerLayout != null) {
                            id = 2131363970;
                            TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131363970);
                            if (secondText != null) {
                                id = 2131363979;
                                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, 2131363979);
                                if (thirdText != null) {
                                    id = 2131364038;
                                    View secondView = ViewBindings.findChildViewById(view, 2131364038);
                                    if (secondView != null) {
                                        id = 2131364410;
                                        TextView fourthText = (TextView) ViewBindings.findChildViewById(view, 2131364410);
                                        if (fourthText != null) {
                                            id = 2131364540;
                                            ConstraintLayout secondInnerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131364540);
                                            if (secondInnerLayout != null) {
                                                id = 2131365005;
                                                View thirdView = ViewBindings.findChildViewById(view, 2131365005);
                                                if (thirdView != null) {
                                                    // rootLayout is passed twice, so root and rootLayout
                                                    // end up holding the same object.
                                                    return new AlbumItemBinding(rootLayout, firstView, linearLayout, firstText, albumTagLayout, rootLayout, firstInnerLayout, secondText, thirdText, secondView, fourthText, secondInnerLayout, thirdView);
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
        // Reached only when some lookup returned null; getResourceName turns the recorded id into
        // its resource name for the message. A child that has the right id but the wrong type
        // passes the null checks and fails on its cast instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static AlbumItemBinding inflate(@NonNull LayoutInflater layoutInflater, 
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false, so a given parent supplies layout parameters without
        // the view being added to it; adding is then done by hand only when asked.
        View view = layoutInflater.inflate(2131558452, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup has to be non-null for this call to succeed.
            viewGroup.addView(view);
        }
        // The view is bound whether or not it was attached, so the returned binding is the same in
        // both cases.
        return bind(view);
    }
}

/*
 * Gives typed access to ten descendants of a ConstraintLayout-rooted layout: a cover image, a
 * guideline, a tag image layout, a linear info container and six text views. bind resolves each
 * one by ID in ascending ID order and stops at the first one that is absent. inflate builds the
 * layout from its resource, optionally attaches it, and then delegates to bind. Callers read the
 * public fields after construction; nothing reassigns them.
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

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumTagBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final AlbumTagImageLayout tagLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView playCountText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    /**
     * The names of the parameters and fields differ. cover, item, name and title3 become
     * coverImage, tagLayout, nameText and infoLayout, and tvWishCount through tvWishCount5 become
     * countText, descriptionText, playCountText, statusText and timeText, in that order.
     */
    public AlbumTagBinding3(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
            @NonNull Guideline guideline3, @NonNull AlbumTagImageLayout item,
            @NonNull TextView name, @NonNull LinearLayout title3, @NonNull TextView tvWishCount,
            @NonNull TextView tvWishCount2, @NonNull TextView tvWishCount3,
            @NonNull TextView tvWishCount4, @NonNull TextView tvWishCount5) {
        this.rootView = rootView;
        this.coverImage = cover;
        this.guideline3 = guideline3;
        this.tagLayout = item;
        this.nameText = name;
        this.infoLayout = title3;
        this.countText = tvWishCount;
        this.descriptionText = tvWishCount2;
        this.playCountText = tvWishCount3;
        this.statusText = tvWishCount4;
        this.timeText = tvWishCount5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlbumTagBinding3 bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and id is updated just before each one. For example, if
        // the ImageView and Guideline are found but the AlbumTagImageLayout is not, the break
        // leaves id at that third view's ID. The message names it, and name, title3 and the five
        // text views are never searched.
        missingId: {
            id = 2131362498;
            ImageView cover = ViewBindings.findChildViewById(rootView, 2131362498);
            if (cover == null) {
                break missingId;
            }

            id = 2131363048;
            // A Guideline is looked up like any other child, so removing it from the layout makes
            // bind throw, even though it only positions other views.
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, 2131363048);
            if (guideline3 == null) {
                break missingId;
            }

            id = 2131363213;
            AlbumTagImageLayout item = ViewBindings.findChildViewById(rootView, 2131363213);
            if (item == null) {
                break missingId;
            }

            id = 2131363729;
            TextView name = ViewBindings.findChildViewById(rootView, 2131363729);
            if (name == null) {
                break missingId;
            }

            id = 2131364518;
            LinearLayout title3 = ViewBindings.findChildViewById(rootView, 2131364518);
            if (title3 == null) {
                break missingId;
            }

            id = 2131364519;
            TextView tvWishCount = ViewBindings.findChildViewById(rootView, 2131364519);
            if (tvWishCount == null) {
                break missingId;
            }

            id = 2131364701;
            TextView tvWishCount2 = ViewBindings.findChildViewById(rootView, 2131364701);
            if (tvWishCount2 == null) {
                break missingId;
            }

            id = 2131364801;
            TextView tvWishCount3 = ViewBindings.findChildViewById(rootView, 2131364801);
            if (tvWishCount3 == null) {
                break missingId;
            }

            id = 2131364936;
            TextView tvWishCount4 = ViewBindings.findChildViewById(rootView, 2131364936);
            if (tvWishCount4 == null) {
                break missingId;
            }

            id = 2131365664;
            TextView tvWishCount5 = ViewBindings.findChildViewById(rootView, 2131365664);
            if (tvWishCount5 == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found. A root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view exception.
            return new AlbumTagBinding3((ConstraintLayout) rootView, cover, guideline3, item, name,
                    title3, tvWishCount, tvWishCount2, tvWishCount3, tvWishCount4, tvWishCount5);
        }
        // The numeric id is turned into a resource name so the exception names the view. This line
        // runs only after a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlbumTagBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false inflates without attaching, so the call returns the layout's root for
        // bind. When attachToParent is true, parent must be non-null because addView is called on
        // it.
        View root = inflater.inflate(2131558616, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

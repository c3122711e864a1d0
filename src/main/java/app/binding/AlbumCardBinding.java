/*
 * Wraps a card layout so its root and eight descendant views can be reached through typed,
 * non-null fields without repeated lookups. inflate builds the layout from its resource and passes
 * the new root to bind. bind looks up each required child by ID in a fixed order, and either
 * returns a filled binding or throws on the first child it cannot find. getRoot returns the
 * ConstraintLayout that holds everything, for adding to a parent or setting as content.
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

import com.google.android.material.R;
import com.ximalaya.ting.kid.widget.CenteredTextView;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;

public final class AlbumCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View item;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final RoundCornerImageView ivAvatar;

    /**
     * This is the same object as rootView, because bind fills it with the root cast to
     * ConstraintLayout rather than with a looked-up child.
     */
    @NonNull
    public final ConstraintLayout item3;

    @NonNull
    public final CenteredTextView centeredText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View footer;

    /**
     * Stores the views as given, with no checks; only bind guarantees that each one was found. The
     * parameters tvStatus, tvTitle, tvTitle2 and vMaskFooter are stored in centeredText,
     * titleText, subtitleText and footer.
     */
    public AlbumCardBinding(@NonNull ConstraintLayout rootView, @NonNull View item,
            @NonNull ImageView cover, @NonNull RoundCornerImageView ivAvatar,
            @NonNull ConstraintLayout item3, @NonNull CenteredTextView tvStatus,
            @NonNull TextView tvTitle, @NonNull TextView tvTitle2, @NonNull View vMaskFooter) {
        this.rootView = rootView;
        this.item = item;
        this.cover = cover;
        this.ivAvatar = ivAvatar;
        this.item3 = item3;
        this.centeredText = tvStatus;
        this.titleText = tvTitle;
        this.subtitleText = tvTitle2;
        this.footer = vMaskFooter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlbumCardBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching. A break out of this labelled block
        // therefore leaves id holding the first missing view, and the views after it are never
        // searched.
        missingId: {
            id = R.id.container;
            // findChildViewById searches the root's descendants and returns null when none has the
            // ID, which is the case every check below catches.
            View item = ViewBindings.findChildViewById(rootView, R.id.container);
            if (item == null) {
                break missingId;
            }

            id = 2131363364;
            ImageView cover = ViewBindings.findChildViewById(rootView, 2131363364);
            if (cover == null) {
                break missingId;
            }

            id = 2131363365;
            RoundCornerImageView ivAvatar = ViewBindings.findChildViewById(rootView, 2131363365);
            if (ivAvatar == null) {
                break missingId;
            }

            // No lookup happens here, so this step cannot take the missing-view path. The cast
            // throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout item3 = (ConstraintLayout) rootView;

            id = 2131365167;
            CenteredTextView tvStatus = ViewBindings.findChildViewById(rootView, 2131365167);
            if (tvStatus == null) {
                break missingId;
            }

            id = 2131365175;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, 2131365175);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131365205;
            TextView tvTitle2 = ViewBindings.findChildViewById(rootView, 2131365205);
            if (tvTitle2 == null) {
                break missingId;
            }

            id = 2131365776;
            View vMaskFooter = ViewBindings.findChildViewById(rootView, 2131365776);
            if (vMaskFooter == null) {
                break missingId;
            }

            return new AlbumCardBinding((ConstraintLayout) rootView, item, cover, ivAvatar, item3,
                    tvStatus, tvTitle, tvTitle2, vMaskFooter);
        }
        // This is reached only through a break, with id set by the failed step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlbumCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false still lets parent supply layout params, and it returns the layout's
        // own root rather than parent, which is what bind needs. Attaching is then done by hand,
        // so a non-null parent is required whenever attachToParent is true.
        View root = inflater.inflate(2131559489, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

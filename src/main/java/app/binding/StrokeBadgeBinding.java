/*
 * Holds typed references to the views of one card-like layout whose root is a ConstraintLayout.
 * The layout includes several ImageViews, two StrokeTextViews, a CardView and a plain View.
 * inflate builds the tree and passes its root to bind. bind looks up each required child by ID,
 * throwing NullPointerException with the resource name of the first missing one. It then hands the
 * results, in lookup order, to the constructor, which only assigns final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.StrokeTextView;

/**
 * A view binding for the stroke badge layout.
 */
public final class StrokeBadgeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView cardEdgeBottomLeftIv;

    @NonNull
    public final ImageView cardEdgeBottomRightIv;

    @NonNull
    public final ImageView cardEdgeTopLeftIv;

    @NonNull
    public final ImageView cardEdgeTopRightIv;

    /**
     * Filled from the FrameLayout found by bind; its cast requires a FrameLayout or subclass under
     * that ID.
     */
    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final StrokeTextView cardNameTv;

    @NonNull
    public final ConstraintLayout cardTypeLayout;

    @NonNull
    public final ImageView cardTypeLeftStarIv;

    @NonNull
    public final ImageView cardTypeRightStarIv;

    @NonNull
    public final StrokeTextView cardTypeTv;

    /**
     * A CardView from the androidx cardview library; a view of another class under its ID makes
     * bind fail with ClassCastException.
     */
    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final ImageView coverIv;

    @NonNull
    public final ImageView maskIv;

    @NonNull
    public final ImageView lockFlagView;

    /**
     * Typed as a plain View, so any view class under its ID is accepted and bind applies no cast.
     */
    @NonNull
    public final View divider;

    /**
     * The first four parameters are consecutive ImageViews, as are cardTypeLeftStarIv and
     * cardTypeRightStarIv and then coverIv, maskIv and lockFlagView. A swapped argument still
     * compiles but binds the wrong view.
     */
    public StrokeBadgeBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView cardEdgeBottomLeftIv,
            @NonNull ImageView cardEdgeBottomRightIv,
            @NonNull ImageView cardEdgeTopLeftIv,
            @NonNull ImageView cardEdgeTopRightIv,
            @NonNull FrameLayout frameContainer,
            @NonNull StrokeTextView cardNameTv,
            @NonNull ConstraintLayout cardTypeLayout,
            @NonNull ImageView cardTypeLeftStarIv,
            @NonNull ImageView cardTypeRightStarIv,
            @NonNull StrokeTextView cardTypeTv,
            @NonNull CardView cardContainer,
            @NonNull ImageView coverIv,
            @NonNull ImageView maskIv,
            @NonNull ImageView lockFlagView,
            @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.cardEdgeBottomLeftIv = cardEdgeBottomLeftIv;
        this.cardEdgeBottomRightIv = cardEdgeBottomRightIv;
        this.cardEdgeTopLeftIv = cardEdgeTopLeftIv;
        this.cardEdgeTopRightIv = cardEdgeTopRightIv;
        this.frameContainer = frameContainer;
        this.cardNameTv = cardNameTv;
        this.cardTypeLayout = cardTypeLayout;
        this.cardTypeLeftStarIv = cardTypeLeftStarIv;
        this.cardTypeRightStarIv = cardTypeRightStarIv;
        this.cardTypeTv = cardTypeTv;
        this.cardContainer = cardContainer;
        this.coverIv = coverIv;
        this.maskIv = maskIv;
        this.lockFlagView = lockFlagView;
        this.divider = divider;
    }

    /**
     * Returns the root that bind cast to ConstraintLayout, the view callers attach to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without attaching so parent only supplies layout parameters, then adds the view
     * itself when attachToParent is true. parent must not be null in that case, since addView is
     * called on it.
     */
    @NonNull
    public static StrokeBadgeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With the attach flag false, inflate returns the layout's root view, which is what bind
        // expects.
        View root = inflater.inflate(2131559437, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the same order as the constructor's parameters after the root, so the nth
     * lookup fills the nth view field. To add a view, insert its lookup and its argument at
     * matching positions.
     */
    @NonNull
    public static StrokeBadgeBinding bind(@NonNull View rootView) {
        // Reused for every lookup so the exception can name the ID that was just tried.
        int viewId;

        viewId = 2131362395;
        // findChildViewById searches below rootView. The cast throws ClassCastException if this ID
        // holds a view that is not an ImageView, a failure separate from the missing-view case.
        ImageView ivLeftTagFourth = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagFourth == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362396;
        ImageView ivLeftTagFront = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagFront == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362397;
        ImageView ivLeftTagThird = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagThird == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362398;
        ImageView ivLeftTagBack = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagBack == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362402;
        FrameLayout flImageTransform = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (flImageTransform == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362403;
        // StrokeTextView is required exactly, or a subclass of it; a plain TextView under this ID
        // would fail the cast.
        StrokeTextView tvWord = (StrokeTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvWord == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362407;
        ConstraintLayout clContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (clContainer == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362408;
        ImageView ivLeftTagOne = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagOne == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362409;
        ImageView ivLeftTagTwo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivLeftTagTwo == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362410;
        StrokeTextView tvUserSpoke = (StrokeTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvUserSpoke == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362411;
        CardView cardContainer = (CardView) ViewBindings.findChildViewById(rootView, viewId);
        if (cardContainer == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362619;
        ImageView ivRightTagOne = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivRightTagOne == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362623;
        ImageView ivRightTagTwo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivRightTagTwo == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363920;
        ImageView ivRightTagThird = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivRightTagThird == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363921;
        // Taken without a cast, so only a missing view can stop this step.
        View viewHolder = ViewBindings.findChildViewById(rootView, viewId);
        if (viewHolder == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // rootView is cast to ConstraintLayout inside the call, after every lookup has succeeded,
        // so a root of another type is reported last.
        return new StrokeBadgeBinding(
                (ConstraintLayout) rootView,
                ivLeftTagFourth,
                ivLeftTagFront,
                ivLeftTagThird,
                ivLeftTagBack,
                flImageTransform,
                tvWord,
                clContainer,
                ivLeftTagOne,
                ivLeftTagTwo,
                tvUserSpoke,
                cardContainer,
                ivRightTagOne,
                ivRightTagTwo,
                ivRightTagThird,
                viewHolder
        );
    }

    /**
     * Builds the message through Resources.getResourceName. For an ID these resources do not
     * contain, that call throws Resources.NotFoundException and the NullPointerException is never
     * created.
     */
    @NonNull
    private static String getMissingViewMessage(@NonNull View rootView, int viewId) {
        String idName = rootView.getResources().getResourceName(viewId);
        return "Missing required view with ID: " + idName;
    }
}

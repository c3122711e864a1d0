/*
 * Collects typed references to the many views of a dubbing page, from cover and title through a
 * segment list, playback progress, two Lottie animations and a page card, down to several bottom
 * panels. inflate builds the layout and passes the root to bind. bind looks the children up in
 * ascending ID order, stops at the first required view that is absent, and throws with its
 * resource name. Exactly one view, optionalPanel, may be missing: it is looked up without a check
 * and stored even when null. All fields are final and set once through the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.ximalaya.ting.kid.container.dubbing.DubbingSegmentPageCardView;

public final class DubbingPageBinding implements ViewBinding {
    /**
     * The root is held as rootLayout, not rootView, and getRoot returns it. It is the view passed
     * to bind, not a looked-up child.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout playerContainer;
    @NonNull
    public final ConstraintLayout segmentContainer;
    @NonNull
    public final RecyclerView segmentList;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ConstraintLayout progressContainer;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final CircleProgressBar progressBar;
    @NonNull
    public final LottieAnimationView recordAnimation;
    @NonNull
    public final LottieAnimationView waveAnimation;
    @NonNull
    public final DubbingSegmentPageCardView pageCard;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final LinearLayout actionBar;
    @NonNull
    public final ConstraintLayout optionLayout;
    @NonNull
    public final ConstraintLayout ratingLayout;
    @NonNull
    public final LinearLayout commentLayout;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView descriptionText;
    /**
     * The only nullable field. bind stores whatever its lookup returned, so callers must
     * null-check optionalPanel before each use, because a layout without that view still binds.
     */
    @Nullable
    public final ConstraintLayout optionalPanel;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ConstraintLayout boardLayout;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView leftArrow;
    @NonNull
    public final ConstraintLayout bottomPanel;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView moreIcon;

    /**
     * Thirty parameters, in field order. bind passes them by position, so adding a view means
     * changing the field, this list, the assignments and the call in bind together. Many
     * neighbours share a type (ImageView, ConstraintLayout, LinearLayout), so two swapped
     * arguments still compile and quietly land in the wrong fields.
     */
    public DubbingPageBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView coverImage,
            @NonNull LinearLayout tagContainer, @NonNull TextView titleText,
            @NonNull ConstraintLayout playerContainer, @NonNull ConstraintLayout segmentContainer,
            @NonNull RecyclerView segmentList, @NonNull ImageView backIcon,
            @NonNull ConstraintLayout progressContainer, @NonNull ImageView playIcon,
            @NonNull CircleProgressBar progressBar,
            @NonNull LottieAnimationView recordAnimation, @NonNull LottieAnimationView waveAnimation,
            @NonNull DubbingSegmentPageCardView pageCard,
            @NonNull ImageView thumbnailImage,
            @NonNull LinearLayout actionBar, @NonNull ConstraintLayout optionLayout,
            @NonNull ConstraintLayout ratingLayout,
            @NonNull LinearLayout commentLayout, @NonNull ImageView shareIcon,
            @NonNull LinearLayout footerLayout, @NonNull TextView descriptionText,
            @Nullable ConstraintLayout optionalPanel, @NonNull TextView durationText,
            @NonNull ConstraintLayout boardLayout, @NonNull TextView countText,
            @NonNull ImageView leftArrow, @NonNull ConstraintLayout bottomPanel,
            @NonNull ImageView badgeImage, @NonNull ImageView moreIcon) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.tagContainer = tagContainer;
        this.titleText = titleText;
        this.playerContainer = playerContainer;
        this.segmentContainer = segmentContainer;
        this.segmentList = segmentList;
        this.backIcon = backIcon;
        this.progressContainer = progressContainer;
        this.playIcon = playIcon;
        this.progressBar = progressBar;
        this.recordAnimation = recordAnimation;
        this.waveAnimation = waveAnimation;
        this.pageCard = pageCard;
        this.thumbnailImage = thumbnailImage;
        this.actionBar = actionBar;
        this.optionLayout = optionLayout;
        this.ratingLayout = ratingLayout;
        this.commentLayout = commentLayout;
        this.shareIcon = shareIcon;
        this.footerLayout = footerLayout;
        this.descriptionText = descriptionText;
        // Stored as given, with no check. Every other view argument has already been proven
        // non-null by bind before it reaches here.
        this.optionalPanel = optionalPanel;
        this.durationText = durationText;
        this.boardLayout = boardLayout;
        this.countText = countText;
        this.leftArrow = leftArrow;
        this.bottomPanel = bottomPanel;
        this.badgeImage = badgeImage;
        this.moreIcon = moreIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received, cast to ConstraintLayout, so it is the view to
        // place in a window or container.
        return rootLayout;
    }

    @NonNull
    public static DubbingPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the page's own root, which bind casts.
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it.
        View root = inflater.inflate(2131558689, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DubbingPageBinding bind(@NonNull View rootView) {
        int id;
        // A failed required lookup breaks out of this labelled block with id set to that view's
        // ID. Control then skips the constructor and reaches the exception after the block.
        missingId: {
            id = 2131361947;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131361948;
            LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
            if (tagContainer == null) {
                break missingId;
            }

            id = 2131361949;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362163;
            ConstraintLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = 2131362565;
            ConstraintLayout segmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (segmentContainer == null) {
                break missingId;
            }

            id = 2131364034;
            RecyclerView segmentList = ViewBindings.findChildViewById(rootView, id);
            if (segmentList == null) {
                break missingId;
            }

            id = 2131364213;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = 2131364320;
            ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = 2131364470;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = 2131364472;
            // findChildViewById is generic and casts without checking, so a view of another class
            // under this ID fails with ClassCastException at this assignment, not with the
            // missing-ID error.
            CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131364474;
            LottieAnimationView recordAnimation = ViewBindings.findChildViewById(rootView, id);
            if (recordAnimation == null) {
                break missingId;
            }

            id = 2131364475;
            LottieAnimationView waveAnimation = ViewBindings.findChildViewById(rootView, id);
            if (waveAnimation == null) {
                break missingId;
            }

            id = 2131364476;
            // The custom page card is found like the built-in views; if it is absent, binding
            // fails here after the first twelve children have already been found.
            DubbingSegmentPageCardView pageCard = ViewBindings.findChildViewById(rootView, id);
            if (pageCard == null) {
                break missingId;
            }

            id = 2131364477;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = 2131364478;
            LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = 2131364479;
            ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = 2131364480;
            ConstraintLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
            if (ratingLayout == null) {
                break missingId;
            }

            id = 2131364481;
            LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = 2131364482;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = 2131364483;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131364484;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // Optional view: may be null, so it is not checked.
            ConstraintLayout optionalPanel = ViewBindings.findChildViewById(rootView, 2131364522);

            // The optional lookup passed its ID directly and left id untouched. That is harmless
            // because it can never break. From here on, id again tracks each required lookup in
            // turn.
            id = 2131364760;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = 2131364767;
            ConstraintLayout boardLayout = ViewBindings.findChildViewById(rootView, id);
            if (boardLayout == null) {
                break missingId;
            }

            id = 2131364768;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The last four lookups follow the same rule; any of them missing aborts the whole
            // bind, even though every earlier view was found.
            id = 2131364982;
            ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
            if (leftArrow == null) {
                break missingId;
            }

            id = 2131364989;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = 2131364990;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131364994;
            ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }

            // Reached only when all 28 required children were found; optionalPanel may still be
            // null. The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new DubbingPageBinding((ConstraintLayout) rootView, coverImage, tagContainer,
                    titleText, playerContainer, segmentContainer, segmentList,
                    backIcon, progressContainer, playIcon, progressBar,
                    recordAnimation, waveAnimation, pageCard, thumbnailImage,
                    actionBar, optionLayout, ratingLayout, commentLayout, shareIcon,
                    footerLayout, descriptionText, optionalPanel, durationText, boardLayout,
                    countText, leftArrow, bottomPanel, badgeImage, moreIcon);
        }
        // Example: if the layout lacks the view for countText, id holds the value set just before
        // that lookup. Its resource name goes into the message, and the views already found are
        // discarded with no binding returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

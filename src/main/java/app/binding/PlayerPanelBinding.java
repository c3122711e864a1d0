/*
 * Binds a ConstraintLayout-rooted panel with an avatar, background and icon images, an action area
 * and a set of text views and buttons. Only bind is provided, so the caller supplies an inflated
 * root. bind resolves eighteen required children in ascending id order and two optional images
 * that may be null. The constructor takes views under generic parameter names and assigns each to
 * a differently named field. Because of that, the argument order in bind's final call alone
 * decides which view lands in which field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;

public final class PlayerPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RoundImageView ivAvatar;
    @NonNull
    public final ImageView ivBg;
    /**
     * May be null because it comes from an optional lookup; check it before use.
     */
    @Nullable
    public final ImageView ivBgLeftTop;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivMadeSuccess;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final ImageView commentIcon;
    @NonNull
    public final ImageView moreIcon;
    /**
     * May be null for the same reason as ivBgLeftTop.
     */
    @Nullable
    public final ImageView ivBgRightBottom;
    @NonNull
    public final LinearLayout layoutMake;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout layoutMakeButton;
    @NonNull
    public final TextView tvCountdown;
    @NonNull
    public final TextView tvFreeTip;
    @NonNull
    public final TextView tvMadeCount;
    @NonNull
    public final TextView tvMakeButton;
    @NonNull
    public final TextView tvMaking;
    @NonNull
    public final TextView btnRemake;
    @NonNull
    public final TextView btnGoUse;
    @NonNull
    public final TextView tvSubTitle;

    /**
     * Parameter names differ from field names; the assignments below give the mapping. For
     * example, shareIcon goes to ivMadeSuccess, badgeIcon to ivBgLeftTop and extraIcon to
     * ivBgRightBottom. The nine TextView parameters fill tvTitle, tvSubTitle, tvCountdown,
     * tvFreeTip, tvMadeCount, tvMakeButton, tvMaking, btnRemake and btnGoUse in that order.
     */
    public PlayerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameLayout, @NonNull RoundImageView avatarImage, @NonNull ImageView coverImage, @NonNull ImageView shareIcon, @NonNull ImageView likeIcon, @NonNull ImageView commentIcon, @NonNull ImageView moreIcon, @Nullable ImageView badgeIcon, @NonNull LinearLayout actionLayout, @Nullable ImageView extraIcon, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView durationText, @NonNull TextView countText, @NonNull TextView priceText, @NonNull TextView authorText, @NonNull TextView dateText, @NonNull TextView tagText, @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.layoutMakeButton = frameLayout;
        this.ivAvatar = avatarImage;
        this.ivBg = coverImage;
        this.ivMadeSuccess = shareIcon;
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.moreIcon = moreIcon;
        this.ivBgLeftTop = badgeIcon;
        this.layoutMake = actionLayout;
        this.ivBgRightBottom = extraIcon;
        this.tvTitle = titleText;
        this.tvSubTitle = subtitleText;
        this.tvCountdown = durationText;
        this.tvFreeTip = countText;
        this.tvMadeCount = priceText;
        this.tvMakeButton = authorText;
        this.tvMaking = dateText;
        this.btnRemake = tagText;
        this.btnGoUse = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerPanelBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            // The first required view found absent decides the error message. For example, a panel
            // missing both the cover and the title reports the cover, because its id is checked
            // earlier.
            id = 2131362473;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            id = 2131362856;
            // Stored as layoutMakeButton; clContent above is stored as contentLayout.
            FrameLayout flCoverContainer = ViewBindings.findChildViewById(rootView, id);
            if (flCoverContainer == null) {
                break missingId;
            }

            id = 2131363463;
            RoundImageView headerAvatar = ViewBindings.findChildViewById(rootView, id);
            if (headerAvatar == null) {
                break missingId;
            }

            id = 2131363486;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            // The view under this id is passed as shareIcon and ends up in ivMadeSuccess.
            id = 2131363559;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = 2131363563;
            ImageView iconLike = ViewBindings.findChildViewById(rootView, id);
            if (iconLike == null) {
                break missingId;
            }

            id = 2131363564;
            ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
            if (ivComment == null) {
                break missingId;
            }

            id = 2131363565;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            // Optional view. No id is assigned and there is no break, so an absent view gives a
            // null field and never an exception. It is stored as ivBgLeftTop.
            ImageView ivV = ViewBindings.findChildViewById(rootView, 2131363739);

            // layoutAction is passed as actionLayout and stored as layoutMake.
            id = 2131363861;
            LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutAction == null) {
                break missingId;
            }

            // Also optional, and stored as ivBgRightBottom.
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, 2131364525);

            id = 2131365315;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131365366;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            // From here the TextViews map in order to tvCountdown, tvFreeTip, tvMadeCount,
            // tvMakeButton, tvMaking, btnRemake and btnGoUse.
            id = 2131365367;
            TextView tvColumnDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvColumnDuration == null) {
                break missingId;
            }

            id = 2131365388;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = 2131365525;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = 2131365526;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = 2131365527;
            TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = 2131365528;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = 2131365550;
            TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTag1 == null) {
                break missingId;
            }

            // ivV and statusIcon may be null here; every other argument has passed its null check.
            // The root cast throws ClassCastException for a non-ConstraintLayout root.
            return new PlayerPanelBinding((ConstraintLayout) rootView, clContent, flCoverContainer,
                    headerAvatar, ivCover, ivShare, iconLike, ivComment, ivMore, ivV, layoutAction,
                    statusIcon, tvTitle, tvSubTitle, tvColumnDuration, tvCount, tvPrice, tvAuthor,
                    tvCreateTime, tvTag, tvTag1);
        }
        // The break leaves id at the failing lookup, and the two optional lookups never change id,
        // so they can never be named here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

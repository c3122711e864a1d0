/*
 * Maps the inflated dubbing-player layout onto typed fields, one per view id. inflate builds the
 * tree and hands it to bind, which fetches each child by id in a fixed order. Ids behind @NonNull
 * fields must be present, or bind throws a NullPointerException naming the first one missing. The
 * five @Nullable ids are stored as found and may stay null. The constructor only stores the views,
 * so after bind returns callers read the fields directly. Several field names differ from the ids
 * and parameters they are bound from.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.kid.container.dubbing.IpDubbingPlayView;
import com.ximalaya.ting.kid.widget.CustomShadowLayout;
import com.ximalaya.ting.kid.R;

/**
 * Binds the layout that hosts the IP dubbing list and play view.
 */
public final class DubbingPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bound from contentLayout with no presence check, so it is null whenever the inflated tree
     * has no view with that id. Check it before use.
     */
    @Nullable
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CustomShadowLayout shadowLayout;
    @NonNull
    public final TextView titleText;
    /**
     * subtitleText, captionText and footerText come from textRightBottom, textRightMiddle and
     * textRightTop respectively. Each is optional and unchecked, so any of them may be null.
     */
    @Nullable
    public final TextView subtitleText;
    @Nullable
    public final TextView captionText;
    @Nullable
    public final TextView footerText;
    /**
     * Holds the TextView bound from id textTime, passed in through the constructor's timeText
     * parameter.
     */
    @NonNull
    public final TextView roleText;
    @NonNull
    public final RecyclerView listView;
    /**
     * Required view found under id playView and passed in as the playView parameter.
     */
    @NonNull
    public final IpDubbingPlayView kidPlayView;
    @Nullable
    public final RecyclerView secondaryList;
    /**
     * Holds the ImageView bound from id coverImage, supplied through the coverImage parameter.
     */
    @NonNull
    public final ImageView myAvatarIv;
    /**
     * Holds the Lottie view bound from id loadingAnimation, supplied through the loadingAnimation
     * parameter.
     */
    @NonNull
    public final LottieAnimationView likeAnimView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView authorText;
    @NonNull
    public final TextView countText;
    /**
     * Holds the LinearLayout bound from id actionRow, so it is typed as a container rather than as
     * a Button.
     */
    @NonNull
    public final LinearLayout shareButton;
    @NonNull
    public final TextView actionText;
    /**
     * Optional: bound from badgeImage without a check, so it may be null.
     */
    @Nullable
    public final ImageView badgeImage;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Stores each argument unchanged. Parameter order must match the call in bind: adjacent
     * parameters share types, so a swap would still compile but wire the wrong view into a field.
     */
    public DubbingPlayerBinding(@NonNull ConstraintLayout rootView, @Nullable ConstraintLayout contentLayout,
                                @NonNull CustomShadowLayout shadowLayout, @NonNull TextView titleText,
                                @Nullable TextView subtitleText, @Nullable TextView captionText,
                                @Nullable TextView footerText, @NonNull TextView timeText,
                                @NonNull RecyclerView listView, @NonNull IpDubbingPlayView playView,
                                @Nullable RecyclerView secondaryList, @NonNull ImageView coverImage,
                                @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView playIcon,
                                @NonNull TextView nameText, @NonNull TextView authorText,
                                @NonNull TextView countText, @NonNull LinearLayout actionRow,
                                @NonNull TextView actionText, @Nullable ImageView badgeImage,
                                @NonNull TextView statusText, @NonNull SmartRefreshLayout refreshLayout,
                                @NonNull ConstraintLayout bottomLayout) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.shadowLayout = shadowLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.roleText = timeText;
        this.listView = listView;
        this.kidPlayView = playView;
        this.secondaryList = secondaryList;
        this.myAvatarIv = coverImage;
        this.likeAnimView = loadingAnimation;
        this.playIcon = playIcon;
        this.nameText = nameText;
        this.authorText = authorText;
        this.countText = countText;
        this.shareButton = actionRow;
        this.actionText = actionText;
        this.badgeImage = badgeImage;
        this.statusText = statusText;
        this.refreshLayout = refreshLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DubbingPlayerBinding bind(@NonNull View root) {
        // Optional lookups like this one skip the null check, which is why their fields are
        // @Nullable. Each required lookup that follows throws before any later id is examined. For
        // example, a layout missing both customShadowLayout and listView reports only
        // customShadowLayout.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, R.id.contentLayout);
        int shadowId = R.id.customShadowLayout;
        CustomShadowLayout shadowLayout = ViewBindings.findChildViewById(root, shadowId);
        if (shadowLayout == null) {
            throw missingView(root, shadowId);
        }
        int titleId = R.id.dubbingTitleText;
        TextView titleText = ViewBindings.findChildViewById(root, titleId);
        if (titleText == null) {
            throw missingView(root, titleId);
        }
        // These three optional ids are read back to back with no checks, so a layout lacking all
        // three still binds and leaves all three fields null.
        TextView subtitleText = ViewBindings.findChildViewById(root, R.id.textRightBottom);
        TextView captionText = ViewBindings.findChildViewById(root, R.id.textRightMiddle);
        TextView footerText = ViewBindings.findChildViewById(root, R.id.textRightTop);
        int timeId = R.id.textTime;
        // Stored as roleText: the local name follows the id, while the field name does not.
        TextView timeText = ViewBindings.findChildViewById(root, timeId);
        if (timeText == null) {
            throw missingView(root, timeId);
        }
        int listViewId = R.id.listView;
        RecyclerView listView = ViewBindings.findChildViewById(root, listViewId);
        if (listView == null) {
            throw missingView(root, listViewId);
        }
        int playViewId = R.id.playView;
        IpDubbingPlayView playView = ViewBindings.findChildViewById(root, playViewId);
        if (playView == null) {
            throw missingView(root, playViewId);
        }
        // Optional like contentLayout. A missing secondaryList leaves the field null instead of
        // failing the bind.
        RecyclerView secondaryList = ViewBindings.findChildViewById(root, R.id.secondaryList);
        int coverId = R.id.coverImage;
        ImageView coverImage = ViewBindings.findChildViewById(root, coverId);
        if (coverImage == null) {
            throw missingView(root, coverId);
        }
        int animationId = R.id.loadingAnimation;
        LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(root, animationId);
        if (loadingAnimation == null) {
            throw missingView(root, animationId);
        }
        int playIconId = R.id.playIcon;
        ImageView playIcon = ViewBindings.findChildViewById(root, playIconId);
        if (playIcon == null) {
            throw missingView(root, playIconId);
        }
        int nameId = R.id.nameText;
        TextView nameText = ViewBindings.findChildViewById(root, nameId);
        if (nameText == null) {
            throw missingView(root, nameId);
        }
        int authorId = R.id.authorText;
        TextView authorText = ViewBindings.findChildViewById(root, authorId);
        if (authorText == null) {
            throw missingView(root, authorId);
        }
        int countId = R.id.countText;
        TextView countText = ViewBindings.findChildViewById(root, countId);
        if (countText == null) {
            throw missingView(root, countId);
        }
        int actionRowId = R.id.actionRow;
        LinearLayout actionRow = ViewBindings.findChildViewById(root, actionRowId);
        if (actionRow == null) {
            throw missingView(root, actionRowId);
        }
        int actionTextId = R.id.actionText;
        TextView actionText = ViewBindings.findChildViewById(root, actionTextId);
        if (actionText == null) {
            throw missingView(root, actionTextId);
        }
        ImageView badgeImage = ViewBindings.findChildViewById(root, R.id.badgeImage);
        int statusId = R.id.statusText;
        TextView statusText = ViewBindings.findChildViewById(root, statusId);
        if (statusText == null) {
            throw missingView(root, statusId);
        }
        int refreshId = R.id.refreshLayout;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, refreshId);
        if (refreshLayout == null) {
            throw missingView(root, refreshId);
        }
        int bottomId = R.id.bottomLayout;
        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(root, bottomId);
        if (bottomLayout == null) {
            throw missingView(root, bottomId);
        }
        // Arguments follow the constructor's parameter order exactly. The root is cast to
        // ConstraintLayout, so a layout with another root type throws ClassCastException here even
        // after every lookup has succeeded.
        return new DubbingPlayerBinding((ConstraintLayout) root, contentLayout, shadowLayout, titleText,
                subtitleText, captionText, footerText, timeText, listView, playView, secondaryList, coverImage,
                loadingAnimation, playIcon, nameText, authorText, countText, actionRow, actionText, badgeImage,
                statusText, refreshLayout, bottomLayout);
    }

    @NonNull
    public static DubbingPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params without attaching. The
        // explicit addView afterwards then requires a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_dubbing_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If an id is missing, the exception is thrown while the root
        // is already added to parent.
        return bind(root);
    }

    private static NullPointerException missingView(View root, int viewId) {
        // Returns the exception rather than throwing it, so bind can write throw missingView(...).
        // getResourceName converts the int id into its full resource name for the message.
        return new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(viewId)));
    }
}

/*
 * Binds a layout rooted in a ConstraintLayout that holds two lists, a refresh container, a Lottie
 * animation, a custom play view and many text and image views, to typed fields. inflate builds the
 * tree from a layout resource and passes its root to bind. bind looks children up by resource id
 * in a fixed order: sixteen are required and end binding with an exception when absent, while
 * seven are looked up without any check and may be stored as null. The constructor stores exactly
 * what bind passes, and getRoot returns the root.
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

public final class DubbingPlayerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Optional: bind stores the lookup result as is, so this is null whenever the tree has no
     * child with its id.
     */
    @Nullable
    public final ConstraintLayout headerLayout;

    @NonNull
    public final CustomShadowLayout shadowLayout;

    @NonNull
    public final TextView titleText;

    /**
     * This and the next two text fields are optional and may be null; every other text field is
     * required.
     */
    @Nullable
    public final TextView subtitleText;

    @Nullable
    public final TextView durationText;

    @Nullable
    public final TextView countText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final IpDubbingPlayView dubbingPlayView;

    /**
     * Optional second list, null when absent, unlike listView, whose absence makes bind throw.
     */
    @Nullable
    public final RecyclerView secondListView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView hintText;

    /**
     * closeImage and actionLayout are both optional and may be null after bind.
     */
    @Nullable
    public final ImageView closeImage;

    @Nullable
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    public DubbingPlayerBinding2(
            @NonNull ConstraintLayout rootLayout,
            @Nullable ConstraintLayout headerLayout,
            @NonNull CustomShadowLayout shadowLayout,
            @NonNull TextView titleText,
            @Nullable TextView subtitleText,
            @Nullable TextView durationText,
            @Nullable TextView countText,
            @NonNull TextView nameText,
            @NonNull RecyclerView listView,
            @NonNull IpDubbingPlayView dubbingPlayView,
            @Nullable RecyclerView secondListView,
            @NonNull ImageView avatarImage,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull ImageView playImage,
            @NonNull TextView timeText,
            @NonNull TextView scoreText,
            @NonNull TextView statusText,
            @NonNull LinearLayout bottomLayout,
            @NonNull TextView hintText,
            @Nullable ImageView closeImage,
            @Nullable LinearLayout actionLayout,
            @NonNull TextView emptyText,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull ConstraintLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.shadowLayout = shadowLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.countText = countText;
        this.nameText = nameText;
        this.listView = listView;
        this.dubbingPlayView = dubbingPlayView;
        this.secondListView = secondListView;
        this.avatarImage = avatarImage;
        this.loadingAnimation = loadingAnimation;
        this.playImage = playImage;
        this.timeText = timeText;
        this.scoreText = scoreText;
        this.statusText = statusText;
        this.bottomLayout = bottomLayout;
        this.hintText = hintText;
        this.closeImage = closeImage;
        this.actionLayout = actionLayout;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the root view from the layout, satisfying ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent may be null only while attachToParent is false; a true flag calls addView on parent
     * directly.
     */
    @NonNull
    public static DubbingPlayerBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the code below so this call returns the inflated root itself, not
        // the parent, while the parent still provides layout params when present.
        View root = inflater.inflate(2131559068, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws from bind if any required child is absent in the inflated layout.
        return bind(root);
    }

    /**
     * Required lookups set id first and nest one if per view; optional lookups pass their ids as
     * literals and leave id alone, so a failure always reports the required view that was missing.
     * Example: subtitleText, durationText and countText may all be null, then nameText is absent;
     * id was set just before the nameText lookup, none of the optional lookups changed it, and the
     * message names nameText's resource.
     */
    @NonNull
    public static DubbingPlayerBinding2 bind(@NonNull View rootView) {
        // The header's id is written to id but replaced on the next line before any check, so a
        // missing header can never be the one reported.
        int id = 2131361893;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        id = 2131362154;
        CustomShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
        if (shadowLayout != null) {
            id = 2131362188;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // Optional lookups: a null result is stored, not reported, and id keeps the last
                // required id.
                TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362206);
                TextView durationText = ViewBindings.findChildViewById(rootView, 2131362207);
                TextView countText = ViewBindings.findChildViewById(rootView, 2131362208);
                id = 2131362252;
                TextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText != null) {
                    id = 2131362566;
                    RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                    if (listView != null) {
                        id = 2131363617;
                        IpDubbingPlayView dubbingPlayView = ViewBindings.findChildViewById(rootView, id);
                        if (dubbingPlayView != null) {
                            // Binding continues with secondListView as null when no child has its
                            // id.
                            RecyclerView secondListView = ViewBindings.findChildViewById(rootView, 2131363732);
                            id = 2131364087;
                            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                            if (avatarImage != null) {
                                id = 2131364088;
                                LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
                                if (loadingAnimation != null) {
                                    id = 2131364089;
                                    ImageView playImage = ViewBindings.findChildViewById(rootView, id);
                                    if (playImage != null) {
                                        id = 2131364090;
                                        TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                        if (timeText != null) {
                                            id = 2131364091;
                                            TextView scoreText = ViewBindings.findChildViewById(rootView, id);
                                            if (scoreText != null) {
                                                id = 2131364092;
                                                TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                if (statusText != null) {
                                                    id = 2131364151;
                                                    LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (bottomLayout != null) {
                                                        id = 2131364163;
                                                        TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                        if (hintText != null) {
                                                            // These two optional lookups run only after thirteen
                                                            // required views have matched, and either may yield
                                                            // null.
                                                            ImageView closeImage = ViewBindings.findChildViewById(rootView, 2131364402);
                                                            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, 2131364403);
                                                            id = 2131364404;
                                                            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                                            if (emptyText != null) {
                                                                id = 2131364716;
                                                                SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (refreshLayout != null) {
                                                                    id = 2131365744;
                                                                    ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (footerLayout != null) {
                                                                        // The root is cast only after every required lookup
                                                                        // succeeds, so a root that is not a ConstraintLayout
                                                                        // throws ClassCastException at this point rather
                                                                        // than earlier.
                                                                        return new DubbingPlayerBinding2(
                                                                                (ConstraintLayout) rootView,
                                                                                headerLayout,
                                                                                shadowLayout,
                                                                                titleText,
                                                                                subtitleText,
                                                                                durationText,
                                                                                countText,
                                                                                nameText,
                                                                                listView,
                                                                                dubbingPlayView,
                                                                                secondListView,
                                                                                avatarImage,
                                                                                loadingAnimation,
                                                                                playImage,
                                                                                timeText,
                                                                                scoreText,
                                                                                statusText,
                                                                                bottomLayout,
                                                                                hintText,
                                                                                closeImage,
                                                                                actionLayout,
                                                                                emptyText,
                                                                                refreshLayout,
                                                                                footerLayout);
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
                }
            }
        }
        // id here always holds a required view's id, which getResourceName turns into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

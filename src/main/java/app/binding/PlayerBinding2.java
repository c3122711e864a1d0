package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.KidGradientView;
import com.ximalaya.ting.kid.widget.MarqueeTextView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendCommentView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendDanMView;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.imagetab.ImageTabLayout;

// Binding for R.layout.player_p12 (player screen)
public final class PlayerBinding2 implements ViewBinding {
    /**
     * Root of the inflated player_p12 layout and the value getRoot returns. bind stores the same
     * object in sideBar, so the two fields always refer to one view.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView headerText;
    @NonNull public final View headerDivider;
    @NonNull public final LottieAnimationView loadingAnimation;
    @NonNull public final ImageView coverImage;
    @NonNull public final ImageView backgroundImage;
    @NonNull public final ConstraintLayout topContainer;
    @NonNull public final ConstraintLayout bottomContainer;
    @NonNull public final View overlayView;
    /**
     * This is a nested binding, not a view. Its views are reached through it. It is built from the
     * view with id controlsPanel, as soon as that view is found.
     */
    @NonNull public final ControlBarBinding controlsPanel;
    @NonNull public final RoundCornerImageView albumCover;
    @NonNull public final ImageView playButton;
    @NonNull public final ImageView prevButton;
    @NonNull public final ImageView nextButton;
    @NonNull public final ImageView modeButton;
    @NonNull public final ImageView likeButton;
    @NonNull public final ImageView shareButton;
    @NonNull public final ImageView downloadButton;
    @NonNull public final ImageView listButton;
    @NonNull public final ImageView closeButton;
    @NonNull public final LottieAnimationView waveAnimation;
    @NonNull public final ConstraintLayout progressContainer;
    @NonNull public final ImageView favoriteIcon;
    @NonNull public final ImageView commentIcon;
    @NonNull public final ImageView danmakuIcon;
    @NonNull public final ImageView sleepIcon;
    @NonNull public final ImageView speedIcon;
    @NonNull public final ImageView qualityIcon;
    @NonNull public final ImageView moreIcon;
    @NonNull public final ImageView castIcon;
    @NonNull public final KidGradientView topGradient;
    @NonNull public final KidGradientView bottomGradient;
    @NonNull public final TextView timeText;
    @NonNull public final ConstraintLayout controlsLayout;
    @NonNull public final FrameLayout coverFrame;
    @NonNull public final FrameLayout lyricFrame;
    @NonNull public final ConstraintLayout middleLayout;
    @NonNull public final FrameLayout sleepFrame;
    @NonNull public final FrameLayout speedFrame;
    @NonNull public final FrameLayout qualityFrame;
    @NonNull public final FrameLayout moreFrame;
    @NonNull public final PlayerOneKeySendCommentView commentSender;
    @NonNull public final PlayerOneKeySendDanMView danmakuSender;
    @NonNull public final SeekBar progressBar;
    @NonNull public final ConstraintLayout bottomBar;
    /**
     * Holds the root view itself, the same instance as rootLayout. Changing its visibility,
     * padding or layout params changes the whole screen, not a sub-panel.
     */
    @NonNull public final ConstraintLayout sideBar;
    @NonNull public final ImageView closeIcon;
    /**
     * Built from the view with id footerContainer, not an id named after this field. A
     * missing-view error for it will name footerContainer.
     */
    @NonNull public final MarqueeTitleBinding footerBinding;
    @NonNull public final ImageTabLayout tabLayout;
    @NonNull public final Space spacer;
    @NonNull public final ImageView moreButton;
    /**
     * Built from the view with id infoContent. A missing-view error for it will name infoContent,
     * not infoBinding.
     */
    @NonNull public final PlayerPageBinding2 infoBinding;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView artistText;
    @NonNull public final ImageView followIcon;
    @NonNull public final TextView durationText;
    @NonNull public final TextView currentTimeText;
    @NonNull public final TextView totalTimeText;
    @NonNull public final TextView albumText;
    @NonNull public final TextView countText;
    @NonNull public final MarqueeTextView marqueeTitle;
    @NonNull public final ConstraintLayout infoLayout;
    @NonNull public final TextView hintText;
    @NonNull public final ViewPager pager;
    @NonNull public final View dividerView;

    /**
     * Stores references only and checks nothing. The non-null guarantee on the fields comes from
     * bind, which calls this only after every lookup has succeeded. The parameters are positional,
     * and many share a type (dozens of ImageView and TextView). A swapped pair in the call inside
     * bind still compiles but wires the wrong view to a field. Keep that call in the same order as
     * this list.
     */
    public PlayerBinding2(
            @NonNull ConstraintLayout root,
            @NonNull TextView headerText,
            @NonNull View headerDivider,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull ImageView coverImage,
            @NonNull ImageView backgroundImage,
            @NonNull ConstraintLayout topContainer,
            @NonNull ConstraintLayout bottomContainer,
            @NonNull View overlayView,
            @NonNull ControlBarBinding controlsPanel,
            @NonNull RoundCornerImageView albumCover,
            @NonNull ImageView playButton,
            @NonNull ImageView prevButton,
            @NonNull ImageView nextButton,
            @NonNull ImageView modeButton,
            @NonNull ImageView likeButton,
            @NonNull ImageView shareButton,
            @NonNull ImageView downloadButton,
            @NonNull ImageView listButton,
            @NonNull ImageView closeButton,
            @NonNull LottieAnimationView waveAnimation,
            @NonNull ConstraintLayout progressContainer,
            @NonNull ImageView favoriteIcon,
            @NonNull ImageView commentIcon,
            @NonNull ImageView danmakuIcon,
            @NonNull ImageView sleepIcon,
            @NonNull ImageView speedIcon,
            @NonNull ImageView qualityIcon,
            @NonNull ImageView moreIcon,
            @NonNull ImageView castIcon,
            @NonNull KidGradientView topGradient,
            @NonNull KidGradientView bottomGradient,
            @NonNull TextView timeText,
            @NonNull ConstraintLayout controlsLayout,
            @NonNull FrameLayout coverFrame,
            @NonNull FrameLayout lyricFrame,
            @NonNull ConstraintLayout middleLayout,
            @NonNull FrameLayout sleepFrame,
            @NonNull FrameLayout speedFrame,
            @NonNull FrameLayout qualityFrame,
            @NonNull FrameLayout moreFrame,
            @NonNull PlayerOneKeySendCommentView commentSender,
            @NonNull PlayerOneKeySendDanMView danmakuSender,
            @NonNull SeekBar progressBar,
            @NonNull ConstraintLayout bottomBar,
            @NonNull ConstraintLayout sideBar,
            @NonNull ImageView closeIcon,
            @NonNull MarqueeTitleBinding footerBinding,
            @NonNull ImageTabLayout tabLayout,
            @NonNull Space spacer,
            @NonNull ImageView moreButton,
            @NonNull PlayerPageBinding2 infoBinding,
            @NonNull TextView subtitleText,
            @NonNull TextView artistText,
            @NonNull ImageView followIcon,
            @NonNull TextView durationText,
            @NonNull TextView currentTimeText,
            @NonNull TextView totalTimeText,
            @NonNull TextView albumText,
            @NonNull TextView countText,
            @NonNull MarqueeTextView marqueeTitle,
            @NonNull ConstraintLayout infoLayout,
            @NonNull TextView hintText,
            @NonNull ViewPager pager,
            @NonNull View dividerView) {
        // The parameter is named root but stored as rootLayout, so a search for the field name
        // will not find this assignment.
        this.rootLayout = root;
        this.headerText = headerText;
        this.headerDivider = headerDivider;
        this.loadingAnimation = loadingAnimation;
        this.coverImage = coverImage;
        this.backgroundImage = backgroundImage;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.overlayView = overlayView;
        this.controlsPanel = controlsPanel;
        this.albumCover = albumCover;
        this.playButton = playButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.modeButton = modeButton;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.downloadButton = downloadButton;
        this.listButton = listButton;
        this.closeButton = closeButton;
        this.waveAnimation = waveAnimation;
        this.progressContainer = progressContainer;
        this.favoriteIcon = favoriteIcon;
        this.commentIcon = commentIcon;
        this.danmakuIcon = danmakuIcon;
        this.sleepIcon = sleepIcon;
        this.speedIcon = speedIcon;
        this.qualityIcon = qualityIcon;
        this.moreIcon = moreIcon;
        this.castIcon = castIcon;
        this.topGradient = topGradient;
        this.bottomGradient = bottomGradient;
        this.timeText = timeText;
        this.controlsLayout = controlsLayout;
        this.coverFrame = coverFrame;
        this.lyricFrame = lyricFrame;
        this.middleLayout = middleLayout;
        this.sleepFrame = sleepFrame;
        this.speedFrame = speedFrame;
        this.qualityFrame = qualityFrame;
        this.moreFrame = moreFrame;
        this.commentSender = commentSender;
        this.danmakuSender = danmakuSender;
        this.progressBar = progressBar;
        this.bottomBar = bottomBar;
        this.sideBar = sideBar;
        this.closeIcon = closeIcon;
        this.footerBinding = footerBinding;
        this.tabLayout = tabLayout;
        this.spacer = spacer;
        this.moreButton = moreButton;
        this.infoBinding = infoBinding;
        this.subtitleText = subtitleText;
        this.artistText = artistText;
        this.followIcon = followIcon;
        this.durationText = durationText;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.albumText = albumText;
        this.countText = countText;
        this.marqueeTitle = marqueeTitle;
        this.infoLayout = infoLayout;
        this.hintText = hintText;
        this.pager = pager;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Always the same ConstraintLayout that bind received. It is never re-inflated or
        // replaced.
        return rootLayout;
    }

    /**
     * Inflates player_p12 and returns a binding for it. When attachToRoot is true, parent must be
     * non-null, because the root is added to it.
     */
    @NonNull
    public static PlayerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // false keeps the inflater from attaching the view itself. The parent, if given, still
        // provides the LayoutParams type for the root. Attaching happens explicitly below, so each
        // inflate call adds the view to the parent at most once.
        View rootView = inflater.inflate(R.layout.player_p12, parent, false);
        // With attachToRoot false, the caller owns attaching the returned root, e.g. a Fragment
        // returning it from onCreateView.
        if (attachToRoot) {
            parent.addView(rootView);
        }
        // All lookups run against the freshly inflated tree. A layout that lacks any required id
        // fails here with the exception from bind.
        return bind(rootView);
    }

    /**
     * Looks up every required view below the given root in a fixed order, then builds the binding.
     * This is all or nothing: the first lookup that returns null ends the walk, and no partial
     * binding is ever returned. The given view must be the player_p12 root and a ConstraintLayout,
     * or the casts throw ClassCastException. A view found under a required id but of a different
     * class also throws ClassCastException at its assignment, not the missing-view error. For
     * example, a TextView carrying R.id.coverImage fails this way.
     */
    @NonNull
    public static PlayerBinding2 bind(@NonNull View view) {
        // id always holds the id of the lookup in progress. When a lookup fails, the message below
        // names the first missing view, not the last one checked. Setting id after a lookup
        // instead of before would report the wrong view.
        int id = R.id.headerText;
        TextView headerText = ViewBindings.findChildViewById(view, R.id.headerText);
        if (headerText != null) {
            id = R.id.headerDivider;
            View headerDivider = ViewBindings.findChildViewById(view, R.id.headerDivider);
            if (headerDivider != null) {
                id = R.id.loadingAnimation;
                LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(view, R.id.loadingAnimation);
                if (loadingAnimation != null) {
                    id = R.id.coverImage;
                    ImageView coverImage = ViewBindings.findChildViewById(view, R.id.coverImage);
                    if (coverImage != null) {
                        id = R.id.backgroundImage;
                        ImageView backgroundImage = ViewBindings.findChildViewById(view, R.id.backgroundImage);
                        if (backgroundImage != null) {
                            id = R.id.topContainer;
                            ConstraintLayout topContainer = ViewBindings.findChildViewById(view, R.id.topContainer);
                            if (topContainer != null) {
                                id = R.id.bottomContainer;
                                ConstraintLayout bottomContainer = ViewBindings.findChildViewById(view, R.id.bottomContainer);
                                if (bottomContainer != null) {
                                    id = R.id.overlayView;
                                    View overlayView = ViewBindings.findChildViewById(view, R.id.overlayView);
                                    if (overlayView != null) {
                                        id = R.id.controlsPanel;
                                        // Taken as a plain View because it is the container of an
                                        // included layout. It is wrapped into its own binding on
                                        // the next line.
                                        View controlsPanelView = ViewBindings.findChildViewById(view, R.id.controlsPanel);
                                        if (controlsPanelView != null) {
                                            // The nested binding is built right away, before the
                                            // remaining lookups. Any failure inside
                                            // ControlBarBinding.bind surfaces here, ahead of views
                                            // further down this list.
                                            ControlBarBinding controlsPanelBinding = ControlBarBinding.bind(controlsPanelView);
                                            id = R.id.albumCover;
                                            RoundCornerImageView albumCover = ViewBindings.findChildViewById(view, R.id.albumCover);
                                            if (albumCover != null) {
                                                id = R.id.playButton;
                                                ImageView playButton = ViewBindings.findChildViewById(view, R.id.playButton);
                                                if (playButton != null) {
                                                    id = R.id.prevButton;
                                                    ImageView prevButton = ViewBindings.findChildViewById(view, R.id.prevButton);
                                                    if (prevButton != null) {
                                                        id = R.id.nextButton;
                                                        ImageView nextButton = ViewBindings.findChildViewById(view, R.id.nextButton);
                                                        if (nextButton != null) {
                                                            id = R.id.modeButton;
                                                            ImageView modeButton = ViewBindings.findChildViewById(view, R.id.modeButton);
                                                            if (modeButton != null) {
                                                                id = R.id.likeButton;
                                                                ImageView likeButton = ViewBindings.findChildViewById(view, R.id.likeButton);
                                                                if (likeButton != null) {
                                                                    id = R.id.shareButton;
                                                                    ImageView shareButton = ViewBindings.findChildViewById(view, R.id.shareButton);
                                                                    if (shareButton != null) {
                                                                        id = R.id.downloadButton;
                                                                        ImageView downloadButton = ViewBindings.findChildViewById(view, R.id.downloadButton);
                                                                        if (downloadButton != null) {
                                                                            id = R.id.listButton;
                                                                            ImageView listButton = ViewBindings.findChildViewById(view, R.id.listButton);
                                                                            if (listButton != null) {
                                                                                id = R.id.closeButton;
                                                                                ImageView closeButton = ViewBindings.findChildViewById(view, R.id.closeButton);
                                                                                if (closeButton != null) {
                                                                                    id = R.id.waveAnimation;
                                                                                    LottieAnimationView waveAnimation = ViewBindings.findChildViewById(view, R.id.waveAnimation);
                                                                                    if (waveAnimation != null) {
                                                                                        id = R.id.progressContainer;
                                                                                        ConstraintLayout progressContainer = ViewBindings.findChildViewById(view, R.id.progressContainer);
                                                                                        if (progressContainer != null) {
                                                                                            id = R.id.favoriteIcon;
                                                                                            ImageView favoriteIcon = ViewBindings.findChildViewById(view, R.id.favoriteIcon);
                                                                                            if (favoriteIcon != null) {
                                                                                                id = R.id.commentIcon;
                                                                                                ImageView commentIcon = ViewBindings.findChildViewById(view, R.id.commentIcon);
                                                                                                if (commentIcon != null) {
                                                                                                    id = R.id.danmakuIcon;
                                                                                                    ImageView danmakuIcon = ViewBindings.findChildViewById(view, R.id.danmakuIcon);
                                                                                                    if (danmakuIcon != null) {
                                                                                                        id = R.id.sleepIcon;
                                                                                                        ImageView sleepIcon = ViewBindings.findChildViewById(view, R.id.sleepIcon);
                                                                                                        if (sleepIcon != null) {
                                                                                                            id = R.id.speedIcon;
                                                                                                            ImageView speedIcon = ViewBindings.findChildViewById(view, R.id.speedIcon);
                                                                                                            if (speedIcon != null) {
                                                                                                                id = R.id.qualityIcon;
                                                                                                                ImageView qualityIcon = ViewBindings.findChildViewById(view, R.id.qualityIcon);
                                                                                                                if (qualityIcon != null) {
                                                                                                                    id = R.id.moreIcon;
                                                                                                                    ImageView moreIcon = ViewBindings.findChildViewById(view, R.id.moreIcon);
                                                                                                                    if (moreIcon != null) {
                                                                                                                        id = R.id.castIcon;
                                                                                                                        ImageView castIcon = ViewBindings.findChildViewById(view, R.id.castIcon);
                                                                                                                        if (castIcon != null) {
                                                                                                                            id = R.id.topGradient;
                                                                                                                            KidGradientView topGradient = ViewBindings.findChildViewById(view, R.id.topGradient);
                                                                                                                            if (topGradient != null) {
                                                                                                                                id = R.id.bottomGradient;
                                                                                                                                KidGradientView bottomGradient = ViewBindings.findChildViewById(view, R.id.bottomGradient);
                                                                                                                                if (bottomGradient != null) {
                                                                                                                                    id = R.id.timeText;
                                                                                                                                    TextView timeText = ViewBindings.findChildViewById(view, R.id.timeText);
                                                                                                                                    if (timeText != null) {
                                                                                                                                        id = R.id.controlsLayout;
                                                                                                                                        ConstraintLayout controlsLayout = ViewBindings.findChildViewById(view, R.id.controlsLayout);
                                                                                                                                        if (controlsLayout != null) {
                                                                                                                                            id = R.id.coverFrame;
                                                                                                                                            FrameLayout coverFrame = ViewBindings.findChildViewById(view, R.id.coverFrame);
                                                                                                                                            if (coverFrame != null) {
                                                                                                                                                id = R.id.lyricFrame;
                                                                                                                                                FrameLayout lyricFrame = ViewBindings.findChildViewById(view, R.id.lyricFrame);
                                                                                                                                                if (lyricFrame != null) {
                                                                                                                                                    id = R.id.middleLayout;
                                                                                                                                                    ConstraintLayout middleLayout = ViewBindings.findChildViewById(view, R.id.middleLayout);
                                                                                                                                                    if (middleLayout != null) {
                                                                                                                                                        id = R.id.sleepFrame;
                                                                                                                                                        FrameLayout sleepFrame = ViewBindings.findChildViewById(view, R.id.sleepFrame);
                                                                                                                                                        if (sleepFrame != null) {
                                                                                                                                                            id = R.id.speedFrame;
                                                                                                                                                            FrameLayout speedFrame = ViewBindings.findChildViewById(view, R.id.speedFrame);
                                                                                                                                                            if (speedFrame != null) {
                                                                                                                                                                id = R.id.qualityFrame;
                                                                                                                                                                FrameLayout qualityFrame = ViewBindings.findChildViewById(view, R.id.qualityFrame);
                                                                                                                                                                if (qualityFrame != null) {
                                                                                                                                                                    id = R.id.moreFrame;
                                                                                                                                                                    FrameLayout moreFrame = ViewBindings.findChildViewById(view, R.id.moreFrame);
                                                                                                                                                                    if (moreFrame != null) {
                                                                                                                                                                        id = R.id.commentSender;
                                                                                                                                                                        PlayerOneKeySendCommentView commentSender = ViewBindings.findChildViewById(view, R.id.commentSender);
                                                                                                                                                                        if (commentSender != null) {
                                                                                                                                                                            id = R.id.danmakuSender;
                                                                                                                                                                            PlayerOneKeySendDanMView danmakuSender = ViewBindings.findChildViewById(view, R.id.danmakuSender);
                                                                                                                                                                            if (danmakuSender != null) {
                                                                                                                                                                                id = R.id.progressBar;
                                                                                                                                                                                SeekBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
                                                                                                                                                                                if (progressBar != null) {
                                                                                                                                                                                    id = R.id.bottomBar;
                                                                                                                                                                                    ConstraintLayout bottomBar = ViewBindings.findChildViewById(view, R.id.bottomBar);
                                                                                                                                                                                    if (bottomBar != null) {
                                                                                                                                                                                        // The root view itself is bound to this field as well.
                                                                                                                                                                                        ConstraintLayout sideBar = (ConstraintLayout) view;
                                                                                                                                                                                        // sideBar is taken from the root directly.
                                                                                                                                                                                        // findChildViewById only searches below the root, so
                                                                                                                                                                                        // the root's own id could not be found that way.
                                                                                                                                                                                        id = R.id.closeIcon;
                                                                                                                                                                                        ImageView closeIcon = ViewBindings.findChildViewById(view, R.id.closeIcon);
                                                                                                                                                                                        if (closeIcon != null) {
                                                                                                                                                                                            // The id differs from the field it fills
                                                                                                                                                                                            // (footerBinding). Renaming the id in the layout
                                                                                                                                                                                            // must be matched here and in the lookup below.
                                                                                                                                                                                            id = R.id.footerContainer;
                                                                                                                                                                                            View footerView = ViewBindings.findChildViewById(view, R.id.footerContainer);
                                                                                                                                                                                            if (footerView != null) {
                                                                                                                                                                                                // Built before tabLayout and the later views are
                                                                                                                                                                                                // checked. A missing footer child therefore fails
                                                                                                                                                                                                // before any of those lookups.
                                                                                                                                                                                                MarqueeTitleBinding footerBinding = MarqueeTitleBinding.bind(footerView);
                                                                                                                                                                                                id = R.id.tabLayout;
                                                                                                                                                                                                ImageTabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.tabLayout);
                                                                                                                                                                                                if (tabLayout != null) {
                                                                                                                                                                                                    id = R.id.spacer;
                                                                                                                                                                                                    Space spacer = ViewBindings.findChildViewById(view, R.id.spacer);
                                                                                                                                                                                                    if (spacer != null) {
                                                                                                                                                                                                        id = R.id.moreButton;
                                                                                                                                                                                                        ImageView moreButton = ViewBindings.findChildViewById(view, R.id.moreButton);
                                                                                                                                                                                                        if (moreButton != null) {
                                                                                                                                                                                                            // The id differs from the field it fills
                                                                                                                                                                                                            // (infoBinding). The container is found by
                                                                                                                                                                                                            // infoContent and then bound by PlayerPageBinding2.
                                                                                                                                                                                                            id = R.id.infoContent;
                                                                                                                                                                                                            View infoView = ViewBindings.findChildViewById(view, R.id.infoContent);
                                                                                                                                                                                                            if (infoView != null) {
                                                                                                                                                                                                                // The page binding is built from this subtree alone.
                                                                                                                                                                                                                // Its views are separate from the same-looking views
                                                                                                                                                                                                                // bound directly on this screen.
                                                                                                                                                                                                                PlayerPageBinding2 infoBinding = PlayerPageBinding2.bind(infoView);
                                                                                                                                                                                                                id = R.id.subtitleText;
                                                                                                                                                                                                                TextView subtitleText = ViewBindings.findChildViewById(view, R.id.subtitleText);
                                                                                                                                                                                                                if (subtitleText != null) {
                                                                                                                                                                                                                    id = R.id.artistText;
                                                                                                                                                                                                                    TextView artistText = ViewBindings.findChildViewById(view, R.id.artistText);
                                                                                                                                                                                                                    if (artistText != null) {
                                                                                                                                                                                                                        id = R.id.followIcon;
                                                                                                                                                                                                                        ImageView followIcon = ViewBindings.findChildViewById(view, R.id.followIcon);
                                                                                                                                                                                                                        if (followIcon != null) {
                                                                                                                                                                                                                            id = R.id.durationText;
                                                                                                                                                                                                                            TextView durationText = ViewBindings.findChildViewById(view, R.id.durationText);
                                                                                                                                                                                                                            if (durationText != null) {
                                                                                                                                                                                                                                id = R.id.currentTimeText;
                                                                                                                                                                                                                                TextView currentTimeText = ViewBindings.findChildViewById(view, R.id.currentTimeText);
                                                                                                                                                                                                                                if (currentTimeText != null) {
                                                                                                                                                                                                                                    id = R.id.totalTimeText;
                                                                                                                                                                                                                                    TextView totalTimeText = ViewBindings.findChildViewById(view, R.id.totalTimeText);
                                                                                                                                                                                                                                    if (totalTimeText != null) {
                                                                                                                                                                                                                                        id = R.id.albumText;
                                                                                                                                                                                                                                        TextView albumText = ViewBindings.findChildViewById(view, R.id.albumText);
                                                                                                                                                                                                                                        if (albumText != null) {
                                                                                                                                                                                                                                            id = R.id.countText;
                                                                                                                                                                                                                                            TextView countText = ViewBindings.findChildViewById(view, R.id.countText);
                                                                                                                                                                                                                                            if (countText != null) {
                                                                                                                                                                                                                                                id = R.id.marqueeTitle;
                                                                                                                                                                                                                                                MarqueeTextView marqueeTitle = ViewBindings.findChildViewById(view, R.id.marqueeTitle);
                                                                                                                                                                                                                                                if (marqueeTitle != null) {
                                                                                                                                                                                                                                                    id = R.id.infoLayout;
                                                                                                                                                                                                                                                    ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, R.id.infoLayout);
                                                                                                                                                                                                                                                    if (infoLayout != null) {
                                                                                                                                                                                                                                                        id = R.id.hintText;
                                                                                                                                                                                                                                                        TextView hintText = ViewBindings.findChildViewById(view, R.id.hintText);
                                                                                                                                                                                                                                                        if (hintText != null) {
                                                                                                                                                                                                                                                            id = R.id.pager;
                                                                                                                                                                                                                                                            ViewPager pager = ViewBindings.findChildViewById(view, R.id.pager);
                                                                                                                                                                                                                                                            if (pager != null) {
                                                                                                                                                                                                                                                                id = R.id.dividerView;
                                                                                                                                                                                                                                                                View dividerView = ViewBindings.findChildViewById(view, R.id.dividerView);
                                                                                                                                                                                                                                                                if (dividerView != null) {
                                                                                                                                                                                                                                                                    // This return runs only when all 62 direct lookups
                                                                                                                                                                                                                                                                    // and both nested bindings succeeded. The same root
                                                                                                                                                                                                                                                                    // appears twice, as the root and as sideBar. The
                                                                                                                                                                                                                                                                    // argument order must match the constructor's
                                                                                                                                                                                                                                                                    // parameter list exactly.
                                                                                                                                                                                                                                                                    return new PlayerBinding2((ConstraintLayout) view, headerText, headerDivider, loadingAnimation, coverImage, backgroundImage, topContainer, bottomContainer, overlayView, controlsPanelBinding, albumCover, playButton, prevButton, nextButton, modeButton, likeButton, shareButton, downloadButton, listButton, closeButton, waveAnimation, progressContainer, favoriteIcon, commentIcon, danmakuIcon, sleepIcon, speedIcon, qualityIcon, moreIcon, castIcon, topGradient, bottomGradient, timeText, controlsLayout, coverFrame, lyricFrame, middleLayout, sleepFrame, speedFrame, qualityFrame, moreFrame, commentSender, danmakuSender, progressBar, bottomBar, sideBar, closeIcon, footerBinding, tabLayout, spacer, moreButton, infoBinding, subtitleText, artistText, followIcon, durationText, currentTimeText, totalTimeText, albumText, countText, marqueeTitle, infoLayout, hintText, pager, dividerView);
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

        // Reached only when some lookup returned null, since every successful path returns above.
        // id is always a real R.id value here, so getResourceName can resolve it. The name has the
        // form "package:id/entry", e.g. ending in "id/coverImage" when the cover image is absent.
        String missingId = view.getResources().getResourceName(id);
        // The failure is a NullPointerException with the resource name, not a null result. Callers
        // can rely on bind either returning a complete binding or throwing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Finds the child views of one player layout and holds them in typed final fields, so callers
 * reach each view directly instead of searching for it. inflate(...) inflates the layout resource
 * and passes the new view to bind(View). bind(View) looks up each child by resource ID in a fixed
 * order and casts it to its field's type. Four of the found children are passed to their own
 * binding classes' bind methods. Only when every lookup succeeds does bind(View) call the
 * constructor, which just stores the references. The first missing ID stops the search and ends in
 * a NullPointerException that names that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talreto.common.android.lib.widget.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.widget.KidGradientView;
import com.ximalaya.ting.kid.widget.MarqueeTextView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendCommentView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendDanMView;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;

/**
 * Holds a typed reference to every child view of one player layout, so each view is found once
 * instead of at every use. Instances come from bind(View) or inflate(...). Both paths make every field
 * non-null, because bind(View) throws before construction if any required view is missing.
 */
public final class PlayerBinding implements ViewBinding {
    /**
     * This is the view passed to bind(View), and getRoot() returns it. The same object is also stored
     * in mainLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * This is the first view bind(View) looks for. If the root has no child with this ID, none of
     * the other lookups run and the error message names this ID. The found view is cast to
     * ConstraintLayout, so a view of another class under this ID fails with ClassCastException
     * instead of the missing-view exception.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * bind(View) only finds and casts this view. It sets no image, listener or visibility, so all
     * of that is left to the code holding the binding.
     */
    @NonNull
    public final ImageView coverImage;

    /**
     * This is the third lookup. A TextView subclass under this ID also passes the cast.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The type is plain View, so bind(View) applies no cast here. Any view class with this ID is
     * accepted, and only its presence is checked. The same holds for shadowView, overlayView and
     * emptyView.
     */
    @NonNull
    public final View dividerView;

    /**
     * The cast in bind(View) requires the view with this ID to be an AppBarLayout or a subclass of
     * it. Any other class throws ClassCastException before the remaining lookups run.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * This class only stores the reference. No animation is loaded, set or started anywhere in it.
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;

    /**
     * bind(View) only finds and casts this view. Progress values and visibility are set elsewhere.
     */
    @NonNull
    public final CircularProgressView progressView;

    @NonNull
    public final ImageView backImage;

    /**
     * This is another plain View field, so it is checked for presence only and never cast.
     */
    @NonNull
    public final View shadowView;

    @NonNull
    public final ImageView shareImage;

    /**
     * This is looked up right after shareImage and before the three ConstraintLayouts below. When
     * several views are missing, that order decides which ID the exception reports.
     */
    @NonNull
    public final TextView durationText;

    /**
     * controlLayout, moreLayout and controlsLayout are three separate ConstraintLayouts found by
     * three different IDs. Their names are close, so check the ID used in bind(View) before
     * changing which one a caller touches.
     */
    @NonNull
    public final ConstraintLayout controlLayout;

    @NonNull
    public final ConstraintLayout moreLayout;

    @NonNull
    public final ConstraintLayout controlsLayout;

    /**
     * The CoordinatorLayout cast means the view under this ID must be that class or a subclass of
     * it.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * This is a plain View, checked only for presence.
     */
    @NonNull
    public final View overlayView;

    /**
     * This is the last direct lookup before the control bar child is fetched and handed to its own
     * binding.
     */
    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Holds what ControlBarBinding.bind returned for the child view with this ID. bind(View) calls it
     * only after that child was found, so it is never handed null.
     */
    @NonNull
    public final ControlBarBinding controlBar;

    /**
     * This is the first lookup after ControlBarBinding.bind has run. If this view or any later one
     * is missing, the nested binding built just before is dropped along with every other local,
     * and only the exception leaves bind(View).
     */
    @NonNull
    public final RoundCornerImageView albumCover;

    /**
     * playImage and pauseImage are distinct views with distinct IDs. Nothing here switches between
     * them, so showing one and hiding the other is up to the caller.
     */
    @NonNull
    public final ImageView playImage;

    /**
     * nextButton and nextImage are separate ImageViews found by different IDs, so setting a
     * listener on one has no effect on the other.
     */
    @NonNull
    public final ImageView nextButton;

    @NonNull
    public final ImageView castImage;

    @NonNull
    public final ImageView forwardImage;

    @NonNull
    public final ImageView rewindImage;

    @NonNull
    public final ImageView closeImage;

    /**
     * shareIcon is a different view from shareImage, with its own ID and its own slot in the
     * lookup order.
     */
    @NonNull
    public final ImageView shareIcon;

    /**
     * unlockImage, lockButton and lockImage are three separate ImageViews, each found by its own
     * ID.
     */
    @NonNull
    public final ImageView unlockImage;

    @NonNull
    public final ImageView pauseImage;

    /**
     * This is a second Lottie view, separate from loadingAnimation. Like that one, it is stored
     * and not started.
     */
    @NonNull
    public final LottieAnimationView likeAnimation;

    @NonNull
    public final ConstraintLayout likeLayout;

    @NonNull
    public final ImageView nextImage;

    @NonNull
    public final ConstraintLayout playerPanel;

    /**
     * This is one of two RecyclerViews in this binding; episodeList is the other. bind(View) sets
     * no adapter or layout manager on either.
     */
    @NonNull
    public final RecyclerView playlistView;

    @NonNull
    public final TextView nextEpisodeText;

    @NonNull
    public final ImageView volumeImage;

    @NonNull
    public final ImageView lockButton;

    @NonNull
    public final ImageView downloadImage;

    /**
     * thumbImage and miniCover are found by consecutive lookups, and both must be
     * RoundCornerImageView or a subclass of it.
     */
    @NonNull
    public final RoundCornerImageView thumbImage;

    @NonNull
    public final RoundCornerImageView miniCover;

    @NonNull
    public final ImageView prevButton;

    @NonNull
    public final ImageView qualityImage;

    @NonNull
    public final ImageView speedImage;

    /**
     * This is an ImageView like its neighbours. Its name is used as it stands, and only its ID in
     * bind(View) ties it to a view.
     */
    @NonNull
    public final ImageView forward15Image;

    /**
     * danmakuToggleImage and danmakuImage are two distinct ImageViews, looked up some steps apart.
     */
    @NonNull
    public final ImageView danmakuToggleImage;

    @NonNull
    public final ImageView danmakuImage;

    @NonNull
    public final ImageView favoriteImage;

    @NonNull
    public final ImageView brightnessImage;

    /**
     * topGradient, sideGradient and bottomGradient are three KidGradientView instances found by
     * back-to-back lookups. A missing one stops the chain at that point.
     */
    @NonNull
    public final KidGradientView topGradient;

    @NonNull
    public final KidGradientView sideGradient;

    @NonNull
    public final KidGradientView bottomGradient;

    @NonNull
    public final TextView hintText;

    /**
     * The FrameLayout fields are found and stored only. bind(View) adds no children to any of
     * these containers.
     */
    @NonNull
    public final FrameLayout danmakuContainer;

    @NonNull
    public final FrameLayout topContainer;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final FrameLayout commentContainer;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final FrameLayout centerContainer;

    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * This field and danmakuSender are custom view types. The cast requires the view under each ID
     * to be exactly that class or a subclass of it.
     */
    @NonNull
    public final PlayerOneKeySendCommentView commentSender;

    @NonNull
    public final PlayerOneKeySendDanMView danmakuSender;

    /**
     * bind(View) sets no listener, max or progress on this SeekBar.
     */
    @NonNull
    public final SeekBar progressSeekBar;

    /**
     * Holds what CardDetailBinding.bind returned for the child view with this ID. It is called only
     * after that child was found.
     */
    @NonNull
    public final CardDetailBinding panelBinding;

    /**
     * This is the last child lookup before the root itself is cast. The root cast therefore runs
     * only after this view has been found.
     */
    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * This is not the result of a separate lookup. bind(View) passes the root view in this slot, so
     * mainLayout, rootLayout and getRoot() are one object. A change made through any of them
     * affects the same view.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * This is the first lookup after the root cast. It is the second RecyclerView, independent of
     * playlistView.
     */
    @NonNull
    public final RecyclerView episodeList;

    @NonNull
    public final ImageView subtitleImage;

    /**
     * Holds what MarqueeTitleBinding.bind returned for the child view with this ID. It is called only
     * after that child was found.
     */
    @NonNull
    public final MarqueeTitleBinding titleBar;

    /**
     * This is the legacy androidx Space widget. Only its presence and class are checked.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final ImageView lockImage;

    /**
     * Holds what PlayerPageBinding2.bind returned for the child view with this ID. It is called only
     * after that child was found.
     */
    @NonNull
    public final PlayerPageBinding2 progressBar;

    /**
     * currentTimeText and totalTimeText start with whatever text the layout gives them. Nothing in
     * this class formats or updates time.
     */
    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final TextView totalTimeText;

    /**
     * The speed, quality, volume and brightness texts are separate TextViews, found one after
     * another. Each one's content is left to the caller.
     */
    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView qualityText;

    @NonNull
    public final TextView volumeText;

    @NonNull
    public final TextView brightnessText;

    /**
     * retryText and tipText come from consecutive lookups, and each must be a TextView or a
     * subclass of it.
     */
    @NonNull
    public final TextView retryText;

    @NonNull
    public final TextView tipText;

    /**
     * This MarqueeTextView is found directly under the root. It is separate from the
     * MarqueeTitleBinding held in titleBar.
     */
    @NonNull
    public final MarqueeTextView marqueeTitle;

    /**
     * hintLayout is a ConstraintLayout, distinct from hintText, and is looked up after
     * marqueeTitle.
     */
    @NonNull
    public final ConstraintLayout hintLayout;

    @NonNull
    public final TextView danmakuText;

    /**
     * This is the last lookup, so reaching it means every other view was found. As a plain View it
     * is checked for presence only.
     */
    @NonNull
    public final View emptyView;

    /**
     * Stores each argument in the field of the same name, with no lookup or null check; bind(View)
     * calls it once it has every view. The NonNull annotations are not enforced at runtime, so a
     * direct caller passing null would get a binding with a null field. Many neighbouring
     * parameters share a type, so a call with arguments in the wrong order still compiles and
     * binds the wrong views.
     */
    public PlayerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView coverImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull View dividerView,
            @NonNull AppBarLayout appBar, @NonNull LottieAnimationView loadingAnimation,
            @NonNull CircularProgressView progressView, @NonNull ImageView backImage,
            @NonNull View shadowView, @NonNull ImageView shareImage,
            @NonNull TextView durationText, @NonNull ConstraintLayout controlLayout,
            @NonNull ConstraintLayout moreLayout, @NonNull ConstraintLayout controlsLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull View overlayView,
            @NonNull LinearLayout actionLayout, @NonNull ControlBarBinding controlBar,
            @NonNull RoundCornerImageView albumCover, @NonNull ImageView playImage,
            @NonNull ImageView nextButton, @NonNull ImageView castImage,
            @NonNull ImageView forwardImage, @NonNull ImageView rewindImage,
            @NonNull ImageView closeImage, @NonNull ImageView shareIcon,
            @NonNull ImageView unlockImage, @NonNull ImageView pauseImage,
            @NonNull LottieAnimationView likeAnimation, @NonNull ConstraintLayout likeLayout,
            @NonNull ImageView nextImage, @NonNull ConstraintLayout playerPanel,
            @NonNull RecyclerView playlistView, @NonNull TextView nextEpisodeText,
            @NonNull ImageView volumeImage, @NonNull ImageView lockButton,
            @NonNull ImageView downloadImage, @NonNull RoundCornerImageView thumbImage,
            @NonNull RoundCornerImageView miniCover, @NonNull ImageView prevButton,
            @NonNull ImageView qualityImage, @NonNull ImageView speedImage,
            @NonNull ImageView forward15Image, @NonNull ImageView danmakuToggleImage,
            @NonNull ImageView danmakuImage, @NonNull ImageView favoriteImage,
            @NonNull ImageView brightnessImage, @NonNull KidGradientView topGradient,
            @NonNull KidGradientView sideGradient, @NonNull KidGradientView bottomGradient,
            @NonNull TextView hintText, @NonNull FrameLayout danmakuContainer,
            @NonNull FrameLayout topContainer, @NonNull ConstraintLayout bottomLayout,
            @NonNull FrameLayout commentContainer, @NonNull FrameLayout bottomContainer,
            @NonNull FrameLayout centerContainer, @NonNull FrameLayout overlayContainer,
            @NonNull PlayerOneKeySendCommentView commentSender, @NonNull PlayerOneKeySendDanMView danmakuSender,
            @NonNull SeekBar progressSeekBar, @NonNull CardDetailBinding panelBinding,
            @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout mainLayout,
            @NonNull RecyclerView episodeList, @NonNull ImageView subtitleImage,
            @NonNull MarqueeTitleBinding titleBar, @NonNull Space spacer,
            @NonNull ImageView lockImage, @NonNull PlayerPageBinding2 progressBar,
            @NonNull TextView currentTimeText, @NonNull TextView totalTimeText,
            @NonNull TextView speedText, @NonNull TextView qualityText,
            @NonNull TextView volumeText, @NonNull TextView brightnessText,
            @NonNull TextView retryText, @NonNull TextView tipText,
            @NonNull MarqueeTextView marqueeTitle, @NonNull ConstraintLayout hintLayout,
            @NonNull TextView danmakuText, @NonNull View emptyView) {
        // These are reference assignments only. The fields are final, so each reference is fixed
        // for the binding's lifetime, though the views they point to can still change.
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.appBar = appBar;
        this.loadingAnimation = loadingAnimation;
        this.progressView = progressView;
        this.backImage = backImage;
        this.shadowView = shadowView;
        this.shareImage = shareImage;
        this.durationText = durationText;
        this.controlLayout = controlLayout;
        this.moreLayout = moreLayout;
        this.controlsLayout = controlsLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.overlayView = overlayView;
        this.actionLayout = actionLayout;
        this.controlBar = controlBar;
        this.albumCover = albumCover;
        this.playImage = playImage;
        this.nextButton = nextButton;
        this.castImage = castImage;
        this.forwardImage = forwardImage;
        this.rewindImage = rewindImage;
        this.closeImage = closeImage;
        this.shareIcon = shareIcon;
        this.unlockImage = unlockImage;
        this.pauseImage = pauseImage;
        this.likeAnimation = likeAnimation;
        this.likeLayout = likeLayout;
        this.nextImage = nextImage;
        this.playerPanel = playerPanel;
        this.playlistView = playlistView;
        this.nextEpisodeText = nextEpisodeText;
        this.volumeImage = volumeImage;
        this.lockButton = lockButton;
        this.downloadImage = downloadImage;
        this.thumbImage = thumbImage;
        this.miniCover = miniCover;
        this.prevButton = prevButton;
        this.qualityImage = qualityImage;
        this.speedImage = speedImage;
        this.forward15Image = forward15Image;
        this.danmakuToggleImage = danmakuToggleImage;
        this.danmakuImage = danmakuImage;
        this.favoriteImage = favoriteImage;
        this.brightnessImage = brightnessImage;
        this.topGradient = topGradient;
        this.sideGradient = sideGradient;
        this.bottomGradient = bottomGradient;
        this.hintText = hintText;
        this.danmakuContainer = danmakuContainer;
        this.topContainer = topContainer;
        this.bottomLayout = bottomLayout;
        this.commentContainer = commentContainer;
        this.bottomContainer = bottomContainer;
        this.centerContainer = centerContainer;
        this.overlayContainer = overlayContainer;
        this.commentSender = commentSender;
        this.danmakuSender = danmakuSender;
        this.progressSeekBar = progressSeekBar;
        this.panelBinding = panelBinding;
        this.topLayout = topLayout;
        this.mainLayout = mainLayout;
        this.episodeList = episodeList;
        this.subtitleImage = subtitleImage;
        this.titleBar = titleBar;
        this.spacer = spacer;
        this.lockImage = lockImage;
        this.progressBar = progressBar;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.speedText = speedText;
        this.qualityText = qualityText;
        this.volumeText = volumeText;
        this.brightnessText = brightnessText;
        this.retryText = retryText;
        this.tipText = tipText;
        this.marqueeTitle = marqueeTitle;
        this.hintLayout = hintLayout;
        this.danmakuText = danmakuText;
        this.emptyView = emptyView;
    }

    /**
     * Looks up every child below view by resource ID, in field declaration order except
     * rootLayout, which is view itself cast between topLayout and episodeList. Each result sits in
     * a local scoped to its own if block, so a lookup runs only when every earlier one returned
     * non-null. On the first null, control falls out through the closing braces to the throw, with
     * id still holding the missing view's ID. For example, if contentLayout and coverImage are
     * both absent, id is still 2131361925 when the message is built, so only contentLayout is
     * reported.
     */
    @NonNull
    public static PlayerBinding bind(@NonNull View view) {
        // id is written before each lookup and read only when the error message is built. Starting
        // it at the first ID keeps the message right even when the very first lookup fails.
        int id = 2131361925;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361925);
        // Every step below follows this pattern: set id, fetch, cast, test for null. Nothing runs
        // on the null side; a null just lets control drop through to the throw after the braces.
        if (contentLayout != null) {
            id = 2131361926;
            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, 2131361926);
            if (coverImage != null) {
                id = 2131361927;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131361927);
                if (titleText != null) {
                    id = 2131361950;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131361950);
                    if (subtitleText != null) {
                        id = 2131361968;
                        View dividerView = ViewBindings.findChildViewById(view, 2131361968);
                        if (dividerView != null) {
                            id = 2131362027;
                            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, 2131362027);
                            if (appBar != null) {
                                id = 2131362127;
                                LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, 2131362127);
                                if (loadingAnimation != null) {
                                    id = 2131362159;
                                    CircularProgressView progressView = (CircularProgressView) ViewBindings.findChildViewById(view, 2131362159);
                                    if (progressView != null) {
                                        id = 2131362267;
                                        ImageView backImage = (ImageView) ViewBindings.findChildViewById(view, 2131362267);
                                        if (backImage != null) {
                                            id = 2131362189;
                                            View shadowView = ViewBindings.findChildViewById(view, 2131362189);
                                            if (shadowView != null) {
                                                id = 2131362289;
                                                ImageView shareImage = (ImageView) ViewBindings.findChildViewById(view, 2131362289);
                                                if (shareImage != null) {
                                                    id = 2131362260;
                                                    TextView durationText = (TextView) ViewBindings.findChildViewById(view, 2131362260);
                                                    if (durationText != null) {
                                                        id = 2131362460;
                                                        ConstraintLayout controlLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362460);
                                                        if (controlLayout != null) {
                                                        id = 2131362461;
                                                        ConstraintLayout moreLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362461);
                                                        if (moreLayout != null) {
                                                        id = 2131362480;
                                                        ConstraintLayout controlsLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362480);
                                                        if (controlsLayout != null) {
                                                        id = 2131362469;
                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(view, 2131362469);
                                                        if (coordinatorLayout != null) {
                                                        id = 2131362735;
                                                        View overlayView = ViewBindings.findChildViewById(view, 2131362735);
                                                        if (overlayView != null) {
                                                        id = 2131362779;
                                                        LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362779);
                                                        if (actionLayout != null) {
                                                        // This is set before the nested child is fetched, so
                                                        // a missing control bar child is reported by this
                                                        // ID. An exception thrown inside
                                                        // ControlBarBinding.bind instead propagates out of
                                                        // bind(View) as it is, and this id is never read.
                                                        id = 2131363032;
                                                        // The child is fetched as a plain View because it is
                                                        // handed to another binding's bind method rather
                                                        // than stored. Only the resulting binding object is
                                                        // kept.
                                                        View controlBarView = ViewBindings.findChildViewById(view, 2131363032);
                                                        if (controlBarView != null) {
                                                        // This runs only when controlBarView is non-null.
                                                        // Anything ControlBarBinding.bind throws leaves this
                                                        // method unchanged.
                                                        ControlBarBinding controlBar = ControlBarBinding.bind(controlBarView);
                                                        // id moves on only after the nested binding is
                                                        // built, so from here a failure names a later view,
                                                        // never the control bar.
                                                        id = 2131363162;
                                                        RoundCornerImageView albumCover = (RoundCornerImageView) ViewBindings.findChildViewById(view, 2131363162);
                                                        if (albumCover != null) {
                                                        id = 2131363165;
                                                        ImageView playImage = (ImageView) ViewBindings.findChildViewById(view, 2131363165);
                                                        if (playImage != null) {
                                                        id = 2131363170;
                                                        ImageView nextButton = (ImageView) ViewBindings.findChildViewById(view, 2131363170);
                                                        if (nextButton != null) {
                                                        id = 2131363229;
                                                        ImageView castImage = (ImageView) ViewBindings.findChildViewById(view, 2131363229);
                                                        if (castImage != null) {
                                                        id = 2131363176;
                                                        ImageView forwardImage = (ImageView) ViewBindings.findChildViewById(view, 2131363176);
                                                        if (forwardImage != null) {
                                                        id = 2131363255;
                                                        ImageView rewindImage = (ImageView) ViewBindings.findChildViewById(view, 2131363255);
                                                        if (rewindImage != null) {
                                                        id = 2131363269;
                                                        ImageView closeImage = (ImageView) ViewBindings.findChildViewById(view, 2131363269);
                                                        if (closeImage != null) {
                                                        id = 2131363271;
                                                        ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(view, 2131363271);
                                                        if (shareIcon != null) {
                                                        id = 2131363281;
                                                        ImageView unlockImage = (ImageView) ViewBindings.findChildViewById(view, 2131363281);
                                                        if (unlockImage != null) {
                                                        id = 2131363282;
                                                        ImageView pauseImage = (ImageView) ViewBindings.findChildViewById(view, 2131363282);
                                                        if (pauseImage != null) {
                                                        id = 2131363304;
                                                        LottieAnimationView likeAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, 2131363304);
                                                        if (likeAnimation != null) {
                                                        id = 2131363320;
                                                        ConstraintLayout likeLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131363320);
                                                        if (likeLayout != null) {
                                                        id = 2131363341;
                                                        ImageView nextImage = (ImageView) ViewBindings.findChildViewById(view, 2131363341);
                                                        if (nextImage != null) {
                                                        id = 2131363343;
                                                        ConstraintLayout playerPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131363343);
                                                        if (playerPanel != null) {
                                                        id = 2131363345;
                                                        RecyclerView playlistView = (RecyclerView) ViewBindings.findChildViewById(view, 2131363345);
                                                        if (playlistView != null) {
                                                        id = 2131363346;
                                                        TextView nextEpisodeText = (TextView) ViewBindings.findChildViewById(view, 2131363346);
                                                        if (nextEpisodeText != null) {
                                                        id = 2131363467;
                                                        ImageView volumeImage = (ImageView) ViewBindings.findChildViewById(view, 2131363467);
                                                        if (volumeImage != null) {
                                                        id = 2131363373;
                                                        ImageView lockButton = (ImageView) ViewBindings.findChildViewById(view, 2131363373);
                                                        if (lockButton != null) {
                                                        id = 2131363377;
                                                        ImageView downloadImage = (ImageView) ViewBindings.findChildViewById(view, 2131363377);
                                                        if (downloadImage != null) {
                                                        id = 2131363378;
                                                        RoundCornerImageView thumbImage = (RoundCornerImageView) ViewBindings.findChildViewById(view, 2131363378);
                                                        if (thumbImage != null) {
                                                        id = 2131363379;
                                                        RoundCornerImageView miniCover = (RoundCornerImageView) ViewBindings.findChildViewById(view, 2131363379);
                                                        if (miniCover != null) {
                                                        id = 2131363384;
                                                        ImageView prevButton = (ImageView) ViewBindings.findChildViewById(view, 2131363384);
                                                        if (prevButton != null) {
                                                        id = 2131363483;
                                                        ImageView qualityImage = (ImageView) ViewBindings.findChildViewById(view, 2131363483);
                                                        if (qualityImage != null) {
                                                        id = 2131363495;
                                                        ImageView speedImage = (ImageView) ViewBindings.findChildViewById(view, 2131363495);
                                                        if (speedImage != null) {
                                                        id = 2131363496;
                                                        ImageView forward15Image = (ImageView) ViewBindings.findChildViewById(view, 2131363496);
                                                        if (forward15Image != null) {
                                                        id = 2131363406;
                                                        ImageView danmakuToggleImage = (ImageView) ViewBindings.findChildViewById(view, 2131363406);
                                                        if (danmakuToggleImage != null) {
                                                        id = 2131363515;
                                                        ImageView danmakuImage = (ImageView) ViewBindings.findChildViewById(view, 2131363515);
                                                        if (danmakuImage != null) {
                                                        id = 2131363557;
                                                        ImageView favoriteImage = (ImageView) ViewBindings.findChildViewById(view, 2131363557);
                                                        if (favoriteImage != null) {
                                                        id = 2131363442;
                                                        ImageView brightnessImage = (ImageView) ViewBindings.findChildViewById(view, 2131363442);
                                                        if (brightnessImage != null) {
                                                        id = 2131363607;
                                                        KidGradientView topGradient = (KidGradientView) ViewBindings.findChildViewById(view, 2131363607);
                                                        if (topGradient != null) {
                                                        id = 2131363608;
                                                        KidGradientView sideGradient = (KidGradientView) ViewBindings.findChildViewById(view, 2131363608);
                                                        if (sideGradient != null) {
                                                        id = 2131363609;
                                                        KidGradientView bottomGradient = (KidGradientView) ViewBindings.findChildViewById(view, 2131363609);
                                                        if (bottomGradient != null) {
                                                        id = 2131363675;
                                                        TextView hintText = (TextView) ViewBindings.findChildViewById(view, 2131363675);
                                                        if (hintText != null) {
                                                        id = 2131363841;
                                                        FrameLayout danmakuContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363841);
                                                        if (danmakuContainer != null) {
                                                        id = 2131363842;
                                                        FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363842);
                                                        if (topContainer != null) {
                                                        id = 2131363854;
                                                        ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131363854);
                                                        if (bottomLayout != null) {
                                                        id = 2131363857;
                                                        FrameLayout commentContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363857);
                                                        if (commentContainer != null) {
                                                        id = 2131363875;
                                                        FrameLayout bottomContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363875);
                                                        if (bottomContainer != null) {
                                                        id = 2131363884;
                                                        FrameLayout centerContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363884);
                                                        if (centerContainer != null) {
                                                        id = 2131363887;
                                                        FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131363887);
                                                        if (overlayContainer != null) {
                                                        id = 2131364165;
                                                        PlayerOneKeySendCommentView commentSender = (PlayerOneKeySendCommentView) ViewBindings.findChildViewById(view, 2131364165);
                                                        if (commentSender != null) {
                                                        id = 2131364166;
                                                        PlayerOneKeySendDanMView danmakuSender = (PlayerOneKeySendDanMView) ViewBindings.findChildViewById(view, 2131364166);
                                                        if (danmakuSender != null) {
                                                        id = 2131364302;
                                                        SeekBar progressSeekBar = (SeekBar) ViewBindings.findChildViewById(view, 2131364302);
                                                        if (progressSeekBar != null) {
                                                        // If CardDetailBinding.bind throws, that exception
                                                        // leaves this method directly. The id stored here is
                                                        // then never used for a message.
                                                        id = 2131364309;
                                                        // panelView is checked for null before
                                                        // CardDetailBinding.bind sees it.
                                                        View panelView = ViewBindings.findChildViewById(view, 2131364309);
                                                        if (panelView != null) {
                                                        CardDetailBinding panelBinding = CardDetailBinding.bind(panelView);
                                                        // CardDetailBinding.bind has returned by this point,
                                                        // and id moves on to topLayout.
                                                        id = 2131364464;
                                                        ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131364464);
                                                        if (topLayout != null) {
                                                        // view itself, not a child of it, becomes
                                                        // rootLayout. No lookup happens, so id keeps
                                                        // topLayout's ID. A root that is not a
                                                        // ConstraintLayout passes every earlier lookup and
                                                        // then fails here with ClassCastException rather
                                                        // than the missing-view exception.
                                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                        id = 2131364603;
                                                        RecyclerView episodeList = (RecyclerView) ViewBindings.findChildViewById(view, 2131364603);
                                                        if (episodeList != null) {
                                                        id = 2131364703;
                                                        ImageView subtitleImage = (ImageView) ViewBindings.findChildViewById(view, 2131364703);
                                                        if (subtitleImage != null) {
                                                        id = 2131364811;
                                                        // titleBarView is checked for null before
                                                        // MarqueeTitleBinding.bind sees it.
                                                        View titleBarView = ViewBindings.findChildViewById(view, 2131364811);
                                                        if (titleBarView != null) {
                                                        // An exception from MarqueeTitleBinding.bind
                                                        // propagates unchanged. Only a null titleBarView
                                                        // leads to the message built below.
                                                        MarqueeTitleBinding titleBar = MarqueeTitleBinding.bind(titleBarView);
                                                        id = 2131364985;
                                                        Space spacer = (Space) ViewBindings.findChildViewById(view, 2131364985);
                                                        if (spacer != null) {
                                                        id = 2131364987;
                                                        ImageView lockImage = (ImageView) ViewBindings.findChildViewById(view, 2131364987);
                                                        if (lockImage != null) {
                                                        id = 2131364996;
                                                        // progressBarView is checked for null before
                                                        // PlayerPageBinding2.bind sees it.
                                                        View progressBarView = ViewBindings.findChildViewById(view, 2131364996);
                                                        if (progressBarView != null) {
                                                        // This is the last nested binding. After it, only
                                                        // direct TextView, MarqueeTextView, ConstraintLayout
                                                        // and View lookups remain.
                                                        PlayerPageBinding2 progressBar = PlayerPageBinding2.bind(progressBarView);
                                                        id = 2131365091;
                                                        TextView currentTimeText = (TextView) ViewBindings.findChildViewById(view, 2131365091);
                                                        if (currentTimeText != null) {
                                                        id = 2131365101;
                                                        TextView totalTimeText = (TextView) ViewBindings.findChildViewById(view, 2131365101);
                                                        if (totalTimeText != null) {
                                                        id = 2131365393;
                                                        TextView speedText = (TextView) ViewBindings.findChildViewById(view, 2131365393);
                                                        if (speedText != null) {
                                                        id = 2131365606;
                                                        TextView qualityText = (TextView) ViewBindings.findChildViewById(view, 2131365606);
                                                        if (qualityText != null) {
                                                        id = 2131365607;
                                                        TextView volumeText = (TextView) ViewBindings.findChildViewById(view, 2131365607);
                                                        if (volumeText != null) {
                                                        id = 2131365608;
                                                        TextView brightnessText = (TextView) ViewBindings.findChildViewById(view, 2131365608);
                                                        if (brightnessText != null) {
                                                        id = 2131365689;
                                                        TextView retryText = (TextView) ViewBindings.findChildViewById(view, 2131365689);
                                                        if (retryText != null) {
                                                        id = 2131365690;
                                                        TextView tipText = (TextView) ViewBindings.findChildViewById(view, 2131365690);
                                                        if (tipText != null) {
                                                        id = 2131365652;
                                                        MarqueeTextView marqueeTitle = (MarqueeTextView) ViewBindings.findChildViewById(view, 2131365652);
                                                        if (marqueeTitle != null) {
                                                        id = 2131365736;
                                                        ConstraintLayout hintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131365736);
                                                        if (hintLayout != null) {
                                                        id = 2131365737;
                                                        TextView danmakuText = (TextView) ViewBindings.findChildViewById(view, 2131365737);
                                                        if (danmakuText != null) {
                                                        id = 2131365793;
                                                        View emptyView = ViewBindings.findChildViewById(view, 2131365793);
                                                        if (emptyView != null) {
                                                        // This is reached only when every lookup and all
                                                        // four nested binds succeeded. rootLayout appears
                                                        // twice in the argument list: first, and again in
                                                        // the mainLayout slot right after topLayout. Because
                                                        // neighbouring parameters often share a type,
                                                        // swapping two arguments here would compile and
                                                        // quietly bind the wrong views.
                                                        return new PlayerBinding(rootLayout, contentLayout, coverImage, titleText,
                                                                subtitleText, dividerView, appBar, loadingAnimation, progressView,
                                                                backImage, shadowView, shareImage, durationText, controlLayout,
                                                                moreLayout, controlsLayout, coordinatorLayout, overlayView,
                                                                actionLayout, controlBar, albumCover, playImage, nextButton,
                                                                castImage, forwardImage, rewindImage, closeImage, shareIcon,
                                                                unlockImage, pauseImage, likeAnimation, likeLayout, nextImage,
                                                                playerPanel, playlistView, nextEpisodeText, volumeImage,
                                                                lockButton, downloadImage, thumbImage, miniCover, prevButton,
                                                                qualityImage, speedImage, forward15Image, danmakuToggleImage,
                                                                danmakuImage, favoriteImage, brightnessImage, topGradient,
                                                                sideGradient, bottomGradient, hintText, danmakuContainer,
                                                                topContainer, bottomLayout, commentContainer, bottomContainer,
                                                                centerContainer, overlayContainer, commentSender, danmakuSender,
                                                                progressSeekBar, panelBinding, topLayout, rootLayout,
                                                                episodeList, subtitleImage, titleBar, spacer, lockImage,
                                                                progressBar, currentTimeText, totalTimeText, speedText,
                                                                qualityText, volumeText, brightnessText, retryText, tipText,
                                                                marqueeTitle, hintLayout, danmakuText, emptyView);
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
        // This is reached only by falling out of the nested ifs, which happens exactly when a
        // lookup returned null. Every successful path has already returned above.
        String message = "Missing required view with ID: ";
        // getResourceName turns the int ID into its package:type/entry name, so the message is
        // readable. If the resources do not know id, this call throws Resources.NotFoundException
        // before the NullPointerException below is created.
        message = message.concat(view.getResources().getResourceName(id));
        // The method throws rather than returning null, so callers of bind(View) can rely on a
        // non-null result with every field set.
        throw new NullPointerException(message);
    }

    /**
     * Inflates the player layout and binds it. The layout is always inflated without attaching and
     * then added by hand, so parent can still supply layout params while the returned root stays
     * the inflated view, not parent. A true attachToParent needs a non-null parent, since
     * parent.addView is called on it. With false, the view stays detached so the caller can attach
     * it later.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here, even with attachToRoot false, lets the inflater build layout params
        // for the root from the layout's attributes. With a null parent, those attributes of the
        // root are not turned into params.
        View view = inflater.inflate(2131558707, parent, false);
        // Attaching happens before bind(View) runs. If binding then throws for a missing view, the
        // inflated view has already been added to parent.
        if (attachToParent) {
            parent.addView(view);
        }
        // A missing child makes this call throw just as bind(View) does, so a returned binding
        // always has every field set.
        return bind(view);
    }

    /**
     * Returns the view given to bind(View), not parent, even when inflate(...) attached it. This is the
     * same object as mainLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is never null for an instance built by bind(View), since that method casts and stores
        // the root before constructing.
        return rootLayout;
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.CardDetailBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.KidGradientView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendCommentView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendDanMView;

/**
 * Binding for layout fragment_kid_track_player (the portrait track player page). Each field is the
 * view under the id of its name; topStageArea is the stage container, whose id is pinned by number.
 */
public final class FragmentKidTrackPlayerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout accompanyEntry;

    @NonNull
    public final LottieAnimationView accompanyLottie;

    @NonNull
    public final TextView activityButton;

    @NonNull
    public final TextView activityDescTv;

    @NonNull
    public final ImageView activityIv;

    @NonNull
    public final ConstraintLayout activityLayout;

    @NonNull
    public final ConstraintLayout albumInfoContainer;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final View bgColorView;

    @NonNull
    public final PlayerOneKeySendDanMView bottomBannerView;

    @NonNull
    public final KidGradientView bottomGradientView;

    @NonNull
    public final ProgressBar bottomProgressBar;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnFastForward;

    @NonNull
    public final ImageView btnPelvoZa;

    @NonNull
    public final ImageView btnBottomPlay;

    @NonNull
    public final ImageView btnRewind;

    @NonNull
    public final ConstraintLayout clBottomPlayer;

    @NonNull
    public final CollapsingToolbarLayout collapsingHeader;

    @NonNull
    public final View commentDot;

    @NonNull
    public final TrackPlayerControlBarBinding controlBar;

    @NonNull
    public final FrameLayout danmakuEntry;

    @NonNull
    public final View dubbingDot;

    @NonNull
    public final FrameLayout dubbingEntry;

    @NonNull
    public final ImageView imgAlbumCover;

    @NonNull
    public final ImageView imgBottomCover;

    @NonNull
    public final ConstraintLayout interactArea;

    @NonNull
    public final FrameLayout interactEntry;

    @NonNull
    public final ConstraintLayout ipWallLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBlurBg;

    @NonNull
    public final ImageView ivDubbingEntry;

    @NonNull
    public final ImageView ivImmersionBg;

    @NonNull
    public final ImageView ivMainColorBg;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivPlayingState;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivTopBarBg;

    @NonNull
    public final TextView knowledgeCountTv;

    @NonNull
    public final FrameLayout knowledgeEntry;

    @NonNull
    public final FrameLayout llComment;

    @NonNull
    public final FrameLayout pelvoZaEntry;

    @NonNull
    public final CardDetailBinding playerCommentLayout;

    @NonNull
    public final View recommendEmptyView;

    @NonNull
    public final ConstraintLayout recommendLayout;

    @NonNull
    public final RecyclerView recommendRecyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final PlayerOneKeySendCommentView topBannerView;

    @NonNull
    public final View topFunctionArea;

    @NonNull
    public final KidGradientView topGradientView;

    @NonNull
    public final TrackPlayerStageAreaBinding topStageArea;

    @NonNull
    public final TextView tvAlbumTitle;

    @NonNull
    public final TextView tvBarTitle;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvLimitedFree;

    @NonNull
    public final TextView tvPosition;

    @NonNull
    public final TextView tvTrackTitle;

    @NonNull
    public final TextView txtAlbumCollect;

    private FragmentKidTrackPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout accompanyEntry,
            @NonNull LottieAnimationView accompanyLottie,
            @NonNull TextView activityButton,
            @NonNull TextView activityDescTv,
            @NonNull ImageView activityIv,
            @NonNull ConstraintLayout activityLayout,
            @NonNull ConstraintLayout albumInfoContainer,
            @NonNull AppBarLayout appBarLayout,
            @NonNull View bgColorView,
            @NonNull PlayerOneKeySendDanMView bottomBannerView,
            @NonNull KidGradientView bottomGradientView,
            @NonNull ProgressBar bottomProgressBar,
            @NonNull ImageView btnBack,
            @NonNull ImageView btnFastForward,
            @NonNull ImageView btnPelvoZa,
            @NonNull ImageView btnBottomPlay,
            @NonNull ImageView btnRewind,
            @NonNull ConstraintLayout clBottomPlayer,
            @NonNull CollapsingToolbarLayout collapsingHeader,
            @NonNull View commentDot,
            @NonNull TrackPlayerControlBarBinding controlBar,
            @NonNull FrameLayout danmakuEntry,
            @NonNull View dubbingDot,
            @NonNull FrameLayout dubbingEntry,
            @NonNull ImageView imgAlbumCover,
            @NonNull ImageView imgBottomCover,
            @NonNull ConstraintLayout interactArea,
            @NonNull FrameLayout interactEntry,
            @NonNull ConstraintLayout ipWallLayout,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivBlurBg,
            @NonNull ImageView ivDubbingEntry,
            @NonNull ImageView ivImmersionBg,
            @NonNull ImageView ivMainColorBg,
            @NonNull ImageView ivMore,
            @NonNull ImageView ivPlayingState,
            @NonNull ImageView ivShare,
            @NonNull ImageView ivTopBarBg,
            @NonNull TextView knowledgeCountTv,
            @NonNull FrameLayout knowledgeEntry,
            @NonNull FrameLayout llComment,
            @NonNull FrameLayout pelvoZaEntry,
            @NonNull CardDetailBinding playerCommentLayout,
            @NonNull View recommendEmptyView,
            @NonNull ConstraintLayout recommendLayout,
            @NonNull RecyclerView recommendRecyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull SeekBar seekBar,
            @NonNull PlayerOneKeySendCommentView topBannerView,
            @NonNull View topFunctionArea,
            @NonNull KidGradientView topGradientView,
            @NonNull TrackPlayerStageAreaBinding topStageArea,
            @NonNull TextView tvAlbumTitle,
            @NonNull TextView tvBarTitle,
            @NonNull TextView tvDuration,
            @NonNull TextView tvLimitedFree,
            @NonNull TextView tvPosition,
            @NonNull TextView tvTrackTitle,
            @NonNull TextView txtAlbumCollect) {
        this.rootView = rootView;
        this.accompanyEntry = accompanyEntry;
        this.accompanyLottie = accompanyLottie;
        this.activityButton = activityButton;
        this.activityDescTv = activityDescTv;
        this.activityIv = activityIv;
        this.activityLayout = activityLayout;
        this.albumInfoContainer = albumInfoContainer;
        this.appBarLayout = appBarLayout;
        this.bgColorView = bgColorView;
        this.bottomBannerView = bottomBannerView;
        this.bottomGradientView = bottomGradientView;
        this.bottomProgressBar = bottomProgressBar;
        this.btnBack = btnBack;
        this.btnFastForward = btnFastForward;
        this.btnPelvoZa = btnPelvoZa;
        this.btnBottomPlay = btnBottomPlay;
        this.btnRewind = btnRewind;
        this.clBottomPlayer = clBottomPlayer;
        this.collapsingHeader = collapsingHeader;
        this.commentDot = commentDot;
        this.controlBar = controlBar;
        this.danmakuEntry = danmakuEntry;
        this.dubbingDot = dubbingDot;
        this.dubbingEntry = dubbingEntry;
        this.imgAlbumCover = imgAlbumCover;
        this.imgBottomCover = imgBottomCover;
        this.interactArea = interactArea;
        this.interactEntry = interactEntry;
        this.ipWallLayout = ipWallLayout;
        this.ivBack = ivBack;
        this.ivBlurBg = ivBlurBg;
        this.ivDubbingEntry = ivDubbingEntry;
        this.ivImmersionBg = ivImmersionBg;
        this.ivMainColorBg = ivMainColorBg;
        this.ivMore = ivMore;
        this.ivPlayingState = ivPlayingState;
        this.ivShare = ivShare;
        this.ivTopBarBg = ivTopBarBg;
        this.knowledgeCountTv = knowledgeCountTv;
        this.knowledgeEntry = knowledgeEntry;
        this.llComment = llComment;
        this.pelvoZaEntry = pelvoZaEntry;
        this.playerCommentLayout = playerCommentLayout;
        this.recommendEmptyView = recommendEmptyView;
        this.recommendLayout = recommendLayout;
        this.recommendRecyclerView = recommendRecyclerView;
        this.refreshLayout = refreshLayout;
        this.seekBar = seekBar;
        this.topBannerView = topBannerView;
        this.topFunctionArea = topFunctionArea;
        this.topGradientView = topGradientView;
        this.topStageArea = topStageArea;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvBarTitle = tvBarTitle;
        this.tvDuration = tvDuration;
        this.tvLimitedFree = tvLimitedFree;
        this.tvPosition = tvPosition;
        this.tvTrackTitle = tvTrackTitle;
        this.txtAlbumCollect = txtAlbumCollect;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKidTrackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKidTrackPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_kid_track_player, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every view of the page; the first one missing ends the walk with an exception naming its
     * id, so no partly bound page is returned.
     */
    @NonNull
    public static FragmentKidTrackPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.accompanyEntry;
            FrameLayout accompanyEntry = ViewBindings.findChildViewById(rootView, id);
            if (accompanyEntry == null) {
                break missingId;
            }
            id = R.id.accompanyLottie;
            LottieAnimationView accompanyLottie = ViewBindings.findChildViewById(rootView, id);
            if (accompanyLottie == null) {
                break missingId;
            }
            id = R.id.activityButton;
            TextView activityButton = ViewBindings.findChildViewById(rootView, id);
            if (activityButton == null) {
                break missingId;
            }
            id = R.id.activityDescTv;
            TextView activityDescTv = ViewBindings.findChildViewById(rootView, id);
            if (activityDescTv == null) {
                break missingId;
            }
            id = R.id.activityIv;
            ImageView activityIv = ViewBindings.findChildViewById(rootView, id);
            if (activityIv == null) {
                break missingId;
            }
            id = R.id.activityLayout;
            ConstraintLayout activityLayout = ViewBindings.findChildViewById(rootView, id);
            if (activityLayout == null) {
                break missingId;
            }
            id = R.id.albumInfoContainer;
            ConstraintLayout albumInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (albumInfoContainer == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.bgColorView;
            View bgColorView = ViewBindings.findChildViewById(rootView, id);
            if (bgColorView == null) {
                break missingId;
            }
            id = R.id.bottomBannerView;
            PlayerOneKeySendDanMView bottomBannerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBannerView == null) {
                break missingId;
            }
            id = R.id.bottomGradientView;
            KidGradientView bottomGradientView = ViewBindings.findChildViewById(rootView, id);
            if (bottomGradientView == null) {
                break missingId;
            }
            id = R.id.bottomProgressBar;
            ProgressBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomProgressBar == null) {
                break missingId;
            }
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btnFastForward;
            ImageView btnFastForward = ViewBindings.findChildViewById(rootView, id);
            if (btnFastForward == null) {
                break missingId;
            }
            id = R.id.btnPelvoZa;
            ImageView btnPelvoZa = ViewBindings.findChildViewById(rootView, id);
            if (btnPelvoZa == null) {
                break missingId;
            }
            id = R.id.ivBottomPlay;
            ImageView btnBottomPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnBottomPlay == null) {
                break missingId;
            }
            id = R.id.btnRewind;
            ImageView btnRewind = ViewBindings.findChildViewById(rootView, id);
            if (btnRewind == null) {
                break missingId;
            }
            id = R.id.clBottomPlayer;
            ConstraintLayout clBottomPlayer = ViewBindings.findChildViewById(rootView, id);
            if (clBottomPlayer == null) {
                break missingId;
            }
            id = R.id.collapsingHeader;
            CollapsingToolbarLayout collapsingHeader = ViewBindings.findChildViewById(rootView, id);
            if (collapsingHeader == null) {
                break missingId;
            }
            id = R.id.commentDot;
            View commentDot = ViewBindings.findChildViewById(rootView, id);
            if (commentDot == null) {
                break missingId;
            }
            id = R.id.controlBar;
            View controlBarView = ViewBindings.findChildViewById(rootView, id);
            if (controlBarView == null) {
                break missingId;
            }
            TrackPlayerControlBarBinding controlBar = TrackPlayerControlBarBinding.bind(controlBarView);
            id = R.id.danmakuEntry;
            FrameLayout danmakuEntry = ViewBindings.findChildViewById(rootView, id);
            if (danmakuEntry == null) {
                break missingId;
            }
            id = R.id.dubbingDot;
            View dubbingDot = ViewBindings.findChildViewById(rootView, id);
            if (dubbingDot == null) {
                break missingId;
            }
            id = R.id.dubbingEntry;
            FrameLayout dubbingEntry = ViewBindings.findChildViewById(rootView, id);
            if (dubbingEntry == null) {
                break missingId;
            }
            id = R.id.imgAlbumCover;
            ImageView imgAlbumCover = ViewBindings.findChildViewById(rootView, id);
            if (imgAlbumCover == null) {
                break missingId;
            }
            id = R.id.imgBottomCover;
            ImageView imgBottomCover = ViewBindings.findChildViewById(rootView, id);
            if (imgBottomCover == null) {
                break missingId;
            }
            id = R.id.interactArea;
            ConstraintLayout interactArea = ViewBindings.findChildViewById(rootView, id);
            if (interactArea == null) {
                break missingId;
            }
            id = R.id.interactEntry;
            FrameLayout interactEntry = ViewBindings.findChildViewById(rootView, id);
            if (interactEntry == null) {
                break missingId;
            }
            id = R.id.ipWallLayout;
            ConstraintLayout ipWallLayout = ViewBindings.findChildViewById(rootView, id);
            if (ipWallLayout == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.ivBlurBg;
            ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBlurBg == null) {
                break missingId;
            }
            id = R.id.ivDubbingEntry;
            ImageView ivDubbingEntry = ViewBindings.findChildViewById(rootView, id);
            if (ivDubbingEntry == null) {
                break missingId;
            }
            id = R.id.ivImmersionBg;
            ImageView ivImmersionBg = ViewBindings.findChildViewById(rootView, id);
            if (ivImmersionBg == null) {
                break missingId;
            }
            id = R.id.ivMainColorBg;
            ImageView ivMainColorBg = ViewBindings.findChildViewById(rootView, id);
            if (ivMainColorBg == null) {
                break missingId;
            }
            id = R.id.ivMore;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }
            id = R.id.ivPlayingState;
            ImageView ivPlayingState = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayingState == null) {
                break missingId;
            }
            id = R.id.ivShare;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
            id = R.id.ivTopBarBg;
            ImageView ivTopBarBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBarBg == null) {
                break missingId;
            }
            id = R.id.knowledge_count_tv;
            TextView knowledgeCountTv = ViewBindings.findChildViewById(rootView, id);
            if (knowledgeCountTv == null) {
                break missingId;
            }
            id = R.id.knowledgeEntry;
            FrameLayout knowledgeEntry = ViewBindings.findChildViewById(rootView, id);
            if (knowledgeEntry == null) {
                break missingId;
            }
            id = R.id.ll_comment;
            FrameLayout llComment = ViewBindings.findChildViewById(rootView, id);
            if (llComment == null) {
                break missingId;
            }
            id = R.id.pelvoZaEntry;
            FrameLayout pelvoZaEntry = ViewBindings.findChildViewById(rootView, id);
            if (pelvoZaEntry == null) {
                break missingId;
            }
            id = R.id.player_comment_layout;
            View playerCommentLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (playerCommentLayoutView == null) {
                break missingId;
            }
            CardDetailBinding playerCommentLayout = CardDetailBinding.bind(playerCommentLayoutView);
            id = R.id.recommendEmptyView;
            View recommendEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (recommendEmptyView == null) {
                break missingId;
            }
            id = R.id.recommendLayout;
            ConstraintLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendLayout == null) {
                break missingId;
            }
            id = R.id.recommendRecyclerView;
            RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recommendRecyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.topBannerView;
            PlayerOneKeySendCommentView topBannerView = ViewBindings.findChildViewById(rootView, id);
            if (topBannerView == null) {
                break missingId;
            }
            id = R.id.topFunctionArea;
            View topFunctionArea = ViewBindings.findChildViewById(rootView, id);
            if (topFunctionArea == null) {
                break missingId;
            }
            id = R.id.topGradientView;
            KidGradientView topGradientView = ViewBindings.findChildViewById(rootView, id);
            if (topGradientView == null) {
                break missingId;
            }
            id = R.id.id_7f0a0c84;
            View topStageAreaView = ViewBindings.findChildViewById(rootView, id);
            if (topStageAreaView == null) {
                break missingId;
            }
            TrackPlayerStageAreaBinding topStageArea = TrackPlayerStageAreaBinding.bind(topStageAreaView);
            id = R.id.tvAlbumTitle;
            TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumTitle == null) {
                break missingId;
            }
            id = R.id.tvBarTitle;
            TextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBarTitle == null) {
                break missingId;
            }
            id = R.id.tvDuration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.tvLimitedFree;
            TextView tvLimitedFree = ViewBindings.findChildViewById(rootView, id);
            if (tvLimitedFree == null) {
                break missingId;
            }
            id = R.id.tvPosition;
            TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvPosition == null) {
                break missingId;
            }
            id = R.id.tvTrackTitle;
            TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackTitle == null) {
                break missingId;
            }
            id = R.id.txtAlbumCollect;
            TextView txtAlbumCollect = ViewBindings.findChildViewById(rootView, id);
            if (txtAlbumCollect == null) {
                break missingId;
            }
            return new FragmentKidTrackPlayerBinding((ConstraintLayout) rootView, accompanyEntry, accompanyLottie, activityButton, activityDescTv, activityIv, activityLayout, albumInfoContainer, appBarLayout, bgColorView, bottomBannerView, bottomGradientView, bottomProgressBar, btnBack, btnFastForward, btnPelvoZa, btnBottomPlay, btnRewind, clBottomPlayer, collapsingHeader, commentDot, controlBar, danmakuEntry, dubbingDot, dubbingEntry, imgAlbumCover, imgBottomCover, interactArea, interactEntry, ipWallLayout, ivBack, ivBlurBg, ivDubbingEntry, ivImmersionBg, ivMainColorBg, ivMore, ivPlayingState, ivShare, ivTopBarBg, knowledgeCountTv, knowledgeEntry, llComment, pelvoZaEntry, playerCommentLayout, recommendEmptyView, recommendLayout, recommendRecyclerView, refreshLayout, seekBar, topBannerView, topFunctionArea, topGradientView, topStageArea, tvAlbumTitle, tvBarTitle, tvDuration, tvLimitedFree, tvPosition, tvTrackTitle, txtAlbumCollect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

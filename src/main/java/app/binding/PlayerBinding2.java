/*
 * Holds direct references to the views of the landscape track player page so callers avoid
 * repeated id lookups. Data enters through inflate, which inflates the layout detached, optionally
 * adds it to the given parent and passes the new root to bind; bind may also be called on a root
 * inflated elsewhere. bind searches the root's descendants for each required id in a fixed order
 * and turns two of the found containers into nested bindings. It then either builds the instance
 * through the private constructor or throws, naming the first id it could not find. After
 * construction every field is final and set, and getRoot hands back the page's top
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.KidGradientView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendCommentView;
import com.ximalaya.ting.kid.widget.PlayerOneKeySendDanMView;
import com.ximalaya.ting.kid.widget.imagetab.XMTabLayout;

/**
 * Binding for layout fragment_kid_track_player_land (the landscape track player page). Each field is the
 * view under the id of its name (or its snake_case form where that id is pinned); playControl and
 * topStageArea are nested bindings of the control bar and the stage container.
 */
public final class PlayerBinding2 implements ViewBinding {

    /**
     * Top-level layout of the page, private and exposed only through getRoot; it is the same
     * object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout albumInfoContainer;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView btnCollapse;

    @NonNull
    public final ImageView btnFunctionLeft;

    @NonNull
    public final ImageView btnFunctionRight;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView btnPelvoZa;

    @NonNull
    public final FrameLayout coverContainer;

    @NonNull
    public final KidGradientView gradientBottom;

    @NonNull
    public final KidGradientView gradientTop;

    @NonNull
    public final ImageView imgAlbumCover;

    @NonNull
    public final ImageView imgBlurBg;

    @NonNull
    public final ImageView imgListMask;

    @NonNull
    public final ImageView imgRead;

    @NonNull
    public final ConstraintLayout interactArea;

    @NonNull
    public final ImageView ivImmersionBg;

    @NonNull
    public final FrameLayout layoutCollapse;

    @NonNull
    public final LinearLayout llBarrage;

    @NonNull
    public final LinearLayout llComment;

    @NonNull
    public final LinearLayout llEntrance;

    @NonNull
    public final LinearLayout llExtraEntry;

    @NonNull
    public final LinearLayout llKnowledgeCard;

    @NonNull
    public final LinearLayout llRead;

    @NonNull
    public final LinearLayout llSendBarrage;

    /**
     * Despite the shared loopBanner prefix, the bottom and top banners are different widget
     * classes. The field types must match the layout, since bind casts each lookup result to the
     * declared type.
     */
    @NonNull
    public final PlayerOneKeySendDanMView loopBannerBottom;

    @NonNull
    public final PlayerOneKeySendCommentView loopBannerTop;

    @NonNull
    public final LottieAnimationView lottieAccompany;

    /**
     * Built in bind from the container found under playControl, so its own child views are already
     * resolved by the time this binding exists.
     */
    @NonNull
    public final PlayerLandControlBarBinding playControl;

    @NonNull
    public final ConstraintLayout rightLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final XMTabLayout tabLayout;

    /**
     * Typed as plain View, so any view class under this id is accepted without a cast failure in
     * bind.
     */
    @NonNull
    public final View topFunctionArea;

    /**
     * Built in bind from the container found under the id constant used there for the stage area,
     * which is not named after this field.
     */
    @NonNull
    public final PlayerLandStageAreaBinding topStageArea;

    @NonNull
    public final TextView txtAlbumCollect;

    @NonNull
    public final TextView txtAlbumName;

    @NonNull
    public final TextView txtCurrentTime;

    @NonNull
    public final TextView txtDuration;

    @NonNull
    public final TextView txtKnowledgeCount;

    @NonNull
    public final TextView txtSampleExpire;

    @NonNull
    public final TextView txtTrackTitle;

    /**
     * viewCommentDot and viewIpDubbingDot are plain Views like topFunctionArea; nothing in this
     * class sets their visibility or state.
     */
    @NonNull
    public final View viewCommentDot;

    @NonNull
    public final View viewIpDubbingDot;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private so that instances come only from bind, which calls it after every lookup returned
     * non-null. The argument order must match that single call exactly: runs of same-typed
     * parameters, such as the ImageViews and LinearLayouts, would still compile if swapped but
     * would wire the wrong views to the fields.
     */
    private PlayerBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout albumInfoContainer, @NonNull ImageView btnClose, @NonNull ImageView btnCollapse, @NonNull ImageView btnFunctionLeft, @NonNull ImageView btnFunctionRight, @NonNull ImageView btnMore, @NonNull ImageView btnPelvoZa, @NonNull FrameLayout coverContainer, @NonNull KidGradientView gradientBottom, @NonNull KidGradientView gradientTop, @NonNull ImageView imgAlbumCover, @NonNull ImageView imgBlurBg, @NonNull ImageView imgListMask, @NonNull ImageView imgRead, @NonNull ConstraintLayout interactArea, @NonNull ImageView ivImmersionBg, @NonNull FrameLayout layoutCollapse, @NonNull LinearLayout llBarrage, @NonNull LinearLayout llComment, @NonNull LinearLayout llEntrance, @NonNull LinearLayout llExtraEntry, @NonNull LinearLayout llKnowledgeCard, @NonNull LinearLayout llRead, @NonNull LinearLayout llSendBarrage, @NonNull PlayerOneKeySendDanMView loopBannerBottom, @NonNull PlayerOneKeySendCommentView loopBannerTop, @NonNull LottieAnimationView lottieAccompany, @NonNull PlayerLandControlBarBinding playControl, @NonNull ConstraintLayout rightLayout, @NonNull SeekBar seekBar, @NonNull XMTabLayout tabLayout, @NonNull View topFunctionArea, @NonNull PlayerLandStageAreaBinding topStageArea, @NonNull TextView txtAlbumCollect, @NonNull TextView txtAlbumName, @NonNull TextView txtCurrentTime, @NonNull TextView txtDuration, @NonNull TextView txtKnowledgeCount, @NonNull TextView txtSampleExpire, @NonNull TextView txtTrackTitle, @NonNull View viewCommentDot, @NonNull View viewIpDubbingDot, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.albumInfoContainer = albumInfoContainer;
        this.btnClose = btnClose;
        this.btnCollapse = btnCollapse;
        this.btnFunctionLeft = btnFunctionLeft;
        this.btnFunctionRight = btnFunctionRight;
        this.btnMore = btnMore;
        this.btnPelvoZa = btnPelvoZa;
        this.coverContainer = coverContainer;
        this.gradientBottom = gradientBottom;
        this.gradientTop = gradientTop;
        this.imgAlbumCover = imgAlbumCover;
        this.imgBlurBg = imgBlurBg;
        this.imgListMask = imgListMask;
        this.imgRead = imgRead;
        this.interactArea = interactArea;
        this.ivImmersionBg = ivImmersionBg;
        this.layoutCollapse = layoutCollapse;
        this.llBarrage = llBarrage;
        this.llComment = llComment;
        this.llEntrance = llEntrance;
        this.llExtraEntry = llExtraEntry;
        this.llKnowledgeCard = llKnowledgeCard;
        this.llRead = llRead;
        this.llSendBarrage = llSendBarrage;
        this.loopBannerBottom = loopBannerBottom;
        this.loopBannerTop = loopBannerTop;
        this.lottieAccompany = lottieAccompany;
        this.playControl = playControl;
        this.rightLayout = rightLayout;
        this.seekBar = seekBar;
        this.tabLayout = tabLayout;
        this.topFunctionArea = topFunctionArea;
        this.topStageArea = topStageArea;
        this.txtAlbumCollect = txtAlbumCollect;
        this.txtAlbumName = txtAlbumName;
        this.txtCurrentTime = txtCurrentTime;
        this.txtDuration = txtDuration;
        this.txtKnowledgeCount = txtKnowledgeCount;
        this.txtSampleExpire = txtSampleExpire;
        this.txtTrackTitle = txtTrackTitle;
        this.viewCommentDot = viewCommentDot;
        this.viewIpDubbingDot = viewIpDubbingDot;
        this.viewPager = viewPager;
    }

    /**
     * Returns the root captured in bind, so for a binding made by inflate it is the freshly
     * inflated layout and never the parent.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_kid_track_player_land and binds it. parent may be null; when
     * attachToParent is true and parent is non-null, the new root is added as parent's last child
     * before binding.
     */
    @NonNull
    public static PlayerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // attachToRoot is always false here because the inflater would otherwise return the parent
        // rather than the layout's own root, and bind needs the layout's root. A non-null parent
        // still supplies layout params for the inflated root.
        View root = inflater.inflate(R.layout.fragment_kid_track_player_land, parent, false);
        // Attaching is done by hand instead. With a null parent the flag is silently ignored and
        // the view is returned detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Because addView runs first, a missing view makes bind throw after the root is already in
        // parent's hierarchy.
        return bind(root);
    }

    /**
     * Finds every view of the page; the first one missing ends the walk with an exception naming its
     * id, so no partly bound page is returned.
     */
    @NonNull
    public static PlayerBinding2 bind(@NonNull View rootView) {
        // Holds the id currently being looked up. After a break it still names the view that was
        // not found, and the code after the block turns it into the message.
        int id;
        // Labeled block used as a single exit for every failed lookup: each break skips the return
        // at its end and falls through to the throw.
        missingId: {
            id = R.id.albumInfoContainer;
            // findChildViewById searches rootView's descendants and returns null when the id is
            // absent. Its generic result is cast to the declared type, so a view of the wrong
            // class fails with ClassCastException rather than the missing-view message.
            ConstraintLayout albumInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (albumInfoContainer == null) {
                break missingId;
            }
            // Lookups run in this fixed order and stop at the first miss. For example, if
            // albumInfoContainer exists but btn_close does not, id holds R.id.btn_close at the
            // break and the exception message ends with its resource name, in package:id/btn_close
            // form.
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnCollapse;
            ImageView btnCollapse = ViewBindings.findChildViewById(rootView, id);
            if (btnCollapse == null) {
                break missingId;
            }
            id = R.id.btnFunctionLeft;
            ImageView btnFunctionLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnFunctionLeft == null) {
                break missingId;
            }
            id = R.id.btnFunctionRight;
            ImageView btnFunctionRight = ViewBindings.findChildViewById(rootView, id);
            if (btnFunctionRight == null) {
                break missingId;
            }
            id = R.id.btnMore;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }
            id = R.id.btnPelvoZa;
            ImageView btnPelvoZa = ViewBindings.findChildViewById(rootView, id);
            if (btnPelvoZa == null) {
                break missingId;
            }
            id = R.id.coverContainer;
            FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
            if (coverContainer == null) {
                break missingId;
            }
            id = R.id.gradientBottom;
            KidGradientView gradientBottom = ViewBindings.findChildViewById(rootView, id);
            if (gradientBottom == null) {
                break missingId;
            }
            id = R.id.gradientTop;
            KidGradientView gradientTop = ViewBindings.findChildViewById(rootView, id);
            if (gradientTop == null) {
                break missingId;
            }
            id = R.id.imgAlbumCover;
            ImageView imgAlbumCover = ViewBindings.findChildViewById(rootView, id);
            if (imgAlbumCover == null) {
                break missingId;
            }
            id = R.id.imgBlurBg;
            ImageView imgBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBlurBg == null) {
                break missingId;
            }
            id = R.id.imgListMask;
            ImageView imgListMask = ViewBindings.findChildViewById(rootView, id);
            if (imgListMask == null) {
                break missingId;
            }
            id = R.id.img_read;
            ImageView imgRead = ViewBindings.findChildViewById(rootView, id);
            if (imgRead == null) {
                break missingId;
            }
            id = R.id.interactArea;
            ConstraintLayout interactArea = ViewBindings.findChildViewById(rootView, id);
            if (interactArea == null) {
                break missingId;
            }
            id = R.id.ivImmersionBg;
            ImageView ivImmersionBg = ViewBindings.findChildViewById(rootView, id);
            if (ivImmersionBg == null) {
                break missingId;
            }
            id = R.id.layoutCollapse;
            FrameLayout layoutCollapse = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollapse == null) {
                break missingId;
            }
            id = R.id.llBarrage;
            LinearLayout llBarrage = ViewBindings.findChildViewById(rootView, id);
            if (llBarrage == null) {
                break missingId;
            }
            id = R.id.ll_comment;
            LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
            if (llComment == null) {
                break missingId;
            }
            id = R.id.llEntrance;
            LinearLayout llEntrance = ViewBindings.findChildViewById(rootView, id);
            if (llEntrance == null) {
                break missingId;
            }
            id = R.id.llExtraEntry;
            LinearLayout llExtraEntry = ViewBindings.findChildViewById(rootView, id);
            if (llExtraEntry == null) {
                break missingId;
            }
            id = R.id.ll_knowledge_card;
            LinearLayout llKnowledgeCard = ViewBindings.findChildViewById(rootView, id);
            if (llKnowledgeCard == null) {
                break missingId;
            }
            id = R.id.ll_read;
            LinearLayout llRead = ViewBindings.findChildViewById(rootView, id);
            if (llRead == null) {
                break missingId;
            }
            id = R.id.ll_send_barrage;
            LinearLayout llSendBarrage = ViewBindings.findChildViewById(rootView, id);
            if (llSendBarrage == null) {
                break missingId;
            }
            id = R.id.loopBannerBottom;
            PlayerOneKeySendDanMView loopBannerBottom = ViewBindings.findChildViewById(rootView, id);
            if (loopBannerBottom == null) {
                break missingId;
            }
            id = R.id.loopBannerTop;
            PlayerOneKeySendCommentView loopBannerTop = ViewBindings.findChildViewById(rootView, id);
            if (loopBannerTop == null) {
                break missingId;
            }
            id = R.id.lottieAccompany;
            LottieAnimationView lottieAccompany = ViewBindings.findChildViewById(rootView, id);
            if (lottieAccompany == null) {
                break missingId;
            }
            id = R.id.playControl;
            // Found as a plain View, since only its subtree matters here; after the null check it
            // is handed to the nested binding's bind.
            View playControlView = ViewBindings.findChildViewById(rootView, id);
            if (playControlView == null) {
                break missingId;
            }
            // Runs before rightLayout is looked up. Anything thrown inside the nested bind leaves
            // this method directly instead of going through the break, so the message built below
            // does not apply to it.
            PlayerLandControlBarBinding playControl = PlayerLandControlBarBinding.bind(playControlView);
            id = R.id.rightLayout;
            ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            XMTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.topFunctionArea;
            View topFunctionArea = ViewBindings.findChildViewById(rootView, id);
            if (topFunctionArea == null) {
                break missingId;
            }
            // Unlike the other lookups, this id constant is not named after its field; the stage
            // container is found only under this constant.
            id = R.id.id_7f0a0c84;
            View topStageAreaView = ViewBindings.findChildViewById(rootView, id);
            if (topStageAreaView == null) {
                break missingId;
            }
            // As with playControl, the nested binding is built as soon as its container is found,
            // and anything it throws passes straight out of this method.
            PlayerLandStageAreaBinding topStageArea = PlayerLandStageAreaBinding.bind(topStageAreaView);
            id = R.id.txtAlbumCollect;
            TextView txtAlbumCollect = ViewBindings.findChildViewById(rootView, id);
            if (txtAlbumCollect == null) {
                break missingId;
            }
            id = R.id.txtAlbumName;
            TextView txtAlbumName = ViewBindings.findChildViewById(rootView, id);
            if (txtAlbumName == null) {
                break missingId;
            }
            id = R.id.txtCurrentTime;
            TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCurrentTime == null) {
                break missingId;
            }
            id = R.id.txtDuration;
            TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtDuration == null) {
                break missingId;
            }
            id = R.id.txtKnowledgeCount;
            TextView txtKnowledgeCount = ViewBindings.findChildViewById(rootView, id);
            if (txtKnowledgeCount == null) {
                break missingId;
            }
            id = R.id.txtSampleExpire;
            TextView txtSampleExpire = ViewBindings.findChildViewById(rootView, id);
            if (txtSampleExpire == null) {
                break missingId;
            }
            id = R.id.txtTrackTitle;
            TextView txtTrackTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTrackTitle == null) {
                break missingId;
            }
            id = R.id.viewCommentDot;
            View viewCommentDot = ViewBindings.findChildViewById(rootView, id);
            if (viewCommentDot == null) {
                break missingId;
            }
            id = R.id.viewIpDubbingDot;
            View viewIpDubbingDot = ViewBindings.findChildViewById(rootView, id);
            if (viewIpDubbingDot == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means every required view was found.
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a ConstraintLayout. A bind call on any other
            // root type fails here with ClassCastException, only after all lookups have succeeded.
            return new PlayerBinding2((ConstraintLayout) rootView, albumInfoContainer, btnClose, btnCollapse, btnFunctionLeft, btnFunctionRight, btnMore, btnPelvoZa, coverContainer, gradientBottom, gradientTop, imgAlbumCover, imgBlurBg, imgListMask, imgRead, interactArea, ivImmersionBg, layoutCollapse, llBarrage, llComment, llEntrance, llExtraEntry, llKnowledgeCard, llRead, llSendBarrage, loopBannerBottom, loopBannerTop, lottieAccompany, playControl, rightLayout, seekBar, tabLayout, topFunctionArea, topStageArea, txtAlbumCollect, txtAlbumName, txtCurrentTime, txtDuration, txtKnowledgeCount, txtSampleExpire, txtTrackTitle, viewCommentDot, viewIpDubbingDot, viewPager);
        }
        // getResourceName turns the numeric id into its full resource name. id is always one of
        // the R.id constants above, assigned just before the break that led here.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type callers see for a missing view. Its message is the
        // fixed prefix followed by the resource name, for instance the name of btn_close in the
        // case traced above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of layout R.layout.view_picture_book to typed, final fields so callers can reach
 * them without their own ID lookups. The static inflate method inflates that layout, optionally
 * adds it to a parent, and passes its root to bind. bind looks up each required child by resource
 * ID in a fixed order. Only when every lookup succeeds does it build an instance through the
 * constructor, whose references never change afterwards. If any lookup fails, bind throws a
 * NullPointerException that names the first missing ID instead of returning a partly filled
 * binding.
 */
package app.daltenix.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.bookview.BookView;
import com.ximalaya.ting.kid.daltenix.R;

/**
 * Holds one final reference per bound view plus the root. An instance only stores references: it
 * does not track whether those views are still attached, visible or inflated, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class DalteNixViewBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to RelativeLayout. Every other field was found beneath this
     * view, not as the view itself.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final BookView bookView;

    @NonNull
    public final TextView btnAllowAlways;

    @NonNull
    public final TextView btnAllowOnce;

    @NonNull
    public final ImageView btnAutoTurnPage;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnBuyVipSmall;

    @NonNull
    public final ImageView btnCollect;

    @NonNull
    public final ImageView btnDetail;

    @NonNull
    public final TextView btnFreeFlow;

    @NonNull
    public final TextView btnFullScreen;

    @NonNull
    public final ImageView btnLanguage;

    @NonNull
    public final ImageView btnMute;

    @NonNull
    public final TextView btnNextSmall;

    @NonNull
    public final TextView btnPaymentSmall;

    @NonNull
    public final ImageView btnPlayPause;

    @NonNull
    public final ImageView btnPlayPauseSmall;

    @NonNull
    public final TextView btnReplaySmall;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final ImageView btnShareSmall;

    @NonNull
    public final LottieAnimationView btnShareSmallTips;

    @NonNull
    public final LottieAnimationView btnShareTips;

    @NonNull
    public final RelativeLayout btnSlideOut;

    @NonNull
    public final RelativeLayout grpAction;

    @NonNull
    public final LinearLayout grpActionSmall;

    @NonNull
    public final RelativeLayout grpDataUsage;

    @NonNull
    public final RelativeLayout grpError;

    @NonNull
    public final RelativeLayout grpLoading;

    @NonNull
    public final LinearLayout grpPaymentSmall;

    @NonNull
    public final RelativeLayout grpDalteNixDetail;

    @NonNull
    public final FrameLayout grpShare;

    @NonNull
    public final FrameLayout grpShareSmall;

    @NonNull
    public final RelativeLayout grpSimpleMode;

    @NonNull
    public final LottieAnimationView lottieShareCat;

    @NonNull
    public final FrameLayout dalteNixDetailContainer;

    /**
     * These fields keep the ViewStub objects themselves. Once a stub is inflated it is removed
     * from its parent, so after that these references no longer point into the visible hierarchy,
     * and the inflated content must be taken from the ViewStub.inflate result instead.
     */
    @NonNull
    public final ViewStub stubSerialBookPlayingCompleteView;

    @NonNull
    public final ViewStub stubSingleBookPlayingCompleteView;

    @NonNull
    public final TextView tvOutOfStock;

    @NonNull
    public final TextView txtError;

    @NonNull
    public final TextView txtMuteTips;

    @NonNull
    public final TextView txtMuteTips2;

    @NonNull
    public final TextView txtPageNumber;

    /**
     * Typed as plain View, so any view class under this ID satisfies bind, and callers get only
     * View methods without a cast.
     */
    @NonNull
    public final View viewMask;

    /**
     * Stores the given references as they are, with no lookups or checks. bind is the path that
     * guarantees all of them were found under rootView; a direct call relies on the caller for
     * that.
     */
    public DalteNixViewBinding(@NonNull RelativeLayout rootView, @NonNull BookView bookView,
                                    @NonNull TextView btnAllowAlways, @NonNull TextView btnAllowOnce,
                                    @NonNull ImageView btnAutoTurnPage, @NonNull ImageView btnBack,
                                    @NonNull TextView btnBuyVipSmall, @NonNull ImageView btnCollect,
                                    @NonNull ImageView btnDetail, @NonNull TextView btnFreeFlow,
                                    @NonNull TextView btnFullScreen, @NonNull ImageView btnLanguage,
                                    @NonNull ImageView btnMute, @NonNull TextView btnNextSmall,
                                    @NonNull TextView btnPaymentSmall, @NonNull ImageView btnPlayPause,
                                    @NonNull ImageView btnPlayPauseSmall, @NonNull TextView btnReplaySmall,
                                    @NonNull ImageView btnShare, @NonNull ImageView btnShareSmall,
                                    @NonNull LottieAnimationView btnShareSmallTips,
                                    @NonNull LottieAnimationView btnShareTips,
                                    @NonNull RelativeLayout btnSlideOut, @NonNull RelativeLayout grpAction,
                                    @NonNull LinearLayout grpActionSmall,
                                    @NonNull RelativeLayout grpDataUsage, @NonNull RelativeLayout grpError,
                                    @NonNull RelativeLayout grpLoading, @NonNull LinearLayout grpPaymentSmall,
                                    @NonNull RelativeLayout grpDalteNixDetail,
                                    @NonNull FrameLayout grpShare, @NonNull FrameLayout grpShareSmall,
                                    @NonNull RelativeLayout grpSimpleMode,
                                    @NonNull LottieAnimationView lottieShareCat,
                                    @NonNull FrameLayout dalteNixDetailContainer,
                                    @NonNull ViewStub stubSerialBookPlayingCompleteView,
                                    @NonNull ViewStub stubSingleBookPlayingCompleteView,
                                    @NonNull TextView tvOutOfStock,
                                    @NonNull TextView txtError, @NonNull TextView txtMuteTips,
                                    @NonNull TextView txtMuteTips2, @NonNull TextView txtPageNumber,
                                    @NonNull View viewMask) {
        this.rootView = rootView;
        this.bookView = bookView;
        this.btnAllowAlways = btnAllowAlways;
        this.btnAllowOnce = btnAllowOnce;
        this.btnAutoTurnPage = btnAutoTurnPage;
        this.btnBack = btnBack;
        this.btnBuyVipSmall = btnBuyVipSmall;
        this.btnCollect = btnCollect;
        this.btnDetail = btnDetail;
        this.btnFreeFlow = btnFreeFlow;
        this.btnFullScreen = btnFullScreen;
        this.btnLanguage = btnLanguage;
        this.btnMute = btnMute;
        this.btnNextSmall = btnNextSmall;
        this.btnPaymentSmall = btnPaymentSmall;
        this.btnPlayPause = btnPlayPause;
        this.btnPlayPauseSmall = btnPlayPauseSmall;
        this.btnReplaySmall = btnReplaySmall;
        this.btnShare = btnShare;
        this.btnShareSmall = btnShareSmall;
        this.btnShareSmallTips = btnShareSmallTips;
        this.btnShareTips = btnShareTips;
        this.btnSlideOut = btnSlideOut;
        this.grpAction = grpAction;
        this.grpActionSmall = grpActionSmall;
        this.grpDataUsage = grpDataUsage;
        this.grpError = grpError;
        this.grpLoading = grpLoading;
        this.grpPaymentSmall = grpPaymentSmall;
        this.grpDalteNixDetail = grpDalteNixDetail;
        this.grpShare = grpShare;
        this.grpShareSmall = grpShareSmall;
        this.grpSimpleMode = grpSimpleMode;
        this.lottieShareCat = lottieShareCat;
        this.dalteNixDetailContainer = dalteNixDetailContainer;
        this.stubSerialBookPlayingCompleteView = stubSerialBookPlayingCompleteView;
        this.stubSingleBookPlayingCompleteView = stubSingleBookPlayingCompleteView;
        this.tvOutOfStock = tvOutOfStock;
        this.txtError = txtError;
        this.txtMuteTips = txtMuteTips;
        this.txtMuteTips2 = txtMuteTips2;
        this.txtPageNumber = txtPageNumber;
        this.viewMask = viewMask;
    }

    /**
     * Narrows the ViewBinding.getRoot return type from View to RelativeLayout, so callers can use
     * layout-specific methods on the root without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it in one step. The parent, when given, supplies layout
     * parameters during inflation. The returned binding's root is the inflated view, not the
     * parent, whichever way attachToParent is set.
     */
    @NonNull
    public static DalteNixViewBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, because LayoutInflater.inflate returns the
        // parent instead of the new view when it attaches. bind needs the inflated root itself,
        // and that root must be a RelativeLayout.
        View root = inflater.inflate(R.layout.view_picture_book, parent, false);
        // Adding the view here gives the same tree as inflating attached while keeping root as the
        // inflated view. parent has to be non-null on this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both branches go through bind, so a missing view is reported the same way whether or not
        // the root was attached.
        return bind(root);
    }

    /**
     * Resolves each required child of rootView by ID and returns a binding only when all of them
     * exist. The lookups run in declaration order and stop at the first failure, so the cost of a
     * failed bind depends on how early the missing view comes in the sequence.
     */
    @NonNull
    public static DalteNixViewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after any break, it still holds the ID whose
        // lookup just failed, which the error message below reads.
        int id;
        // Each break missingId jumps past the return to the throw after the block, so the only
        // normal exit is the constructor call at its end. Labels and variables live in separate
        // namespaces in Java, which is why the later local String can reuse the name missingId.
        missingId: {
            id = R.id.bookView;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing matches. Its generic result is cast to the declared type
            // at the assignment, so a view of a different class under this ID fails with a
            // ClassCastException instead of a null.
            BookView bookView = ViewBindings.findChildViewById(rootView, id);
            // Example: if bookView is found but btnAllowAlways is not, the second break fires with
            // id equal to R.id.btnAllowAlways, so the exception names that ID and none of the
            // later ones are checked.
            if (bookView == null) {
                break missingId;
            }

            id = R.id.btnAllowAlways;
            TextView btnAllowAlways = ViewBindings.findChildViewById(rootView, id);
            if (btnAllowAlways == null) {
                break missingId;
            }

            id = R.id.btnAllowOnce;
            TextView btnAllowOnce = ViewBindings.findChildViewById(rootView, id);
            if (btnAllowOnce == null) {
                break missingId;
            }

            id = R.id.btnAutoTurnPage;
            ImageView btnAutoTurnPage = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoTurnPage == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnBuyVipSmall;
            TextView btnBuyVipSmall = ViewBindings.findChildViewById(rootView, id);
            if (btnBuyVipSmall == null) {
                break missingId;
            }

            id = R.id.btnCollect;
            ImageView btnCollect = ViewBindings.findChildViewById(rootView, id);
            if (btnCollect == null) {
                break missingId;
            }

            id = R.id.btnDetail;
            ImageView btnDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnDetail == null) {
                break missingId;
            }

            // This resource ID is snake_case while the field is camelCase. Renaming the ID in the
            // layout means changing it here, not the field name; the same applies to
            // lottie_share_cat, tv_out_of_stock and txt_error below.
            id = R.id.btn_free_flow;
            TextView btnFreeFlow = ViewBindings.findChildViewById(rootView, id);
            if (btnFreeFlow == null) {
                break missingId;
            }

            id = R.id.btnFullScreen;
            TextView btnFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFullScreen == null) {
                break missingId;
            }

            id = R.id.btnLanguage;
            ImageView btnLanguage = ViewBindings.findChildViewById(rootView, id);
            if (btnLanguage == null) {
                break missingId;
            }

            id = R.id.btnMute;
            ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
            if (btnMute == null) {
                break missingId;
            }

            id = R.id.btnNextSmall;
            TextView btnNextSmall = ViewBindings.findChildViewById(rootView, id);
            if (btnNextSmall == null) {
                break missingId;
            }

            id = R.id.btnPaymentSmall;
            TextView btnPaymentSmall = ViewBindings.findChildViewById(rootView, id);
            if (btnPaymentSmall == null) {
                break missingId;
            }

            id = R.id.btnPlayPause;
            ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btnPlayPauseSmall;
            ImageView btnPlayPauseSmall = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPauseSmall == null) {
                break missingId;
            }

            id = R.id.btnReplaySmall;
            TextView btnReplaySmall = ViewBindings.findChildViewById(rootView, id);
            if (btnReplaySmall == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnShareSmall;
            ImageView btnShareSmall = ViewBindings.findChildViewById(rootView, id);
            if (btnShareSmall == null) {
                break missingId;
            }

            id = R.id.btnShareSmallTips;
            LottieAnimationView btnShareSmallTips = ViewBindings.findChildViewById(rootView, id);
            if (btnShareSmallTips == null) {
                break missingId;
            }

            id = R.id.btnShareTips;
            LottieAnimationView btnShareTips = ViewBindings.findChildViewById(rootView, id);
            if (btnShareTips == null) {
                break missingId;
            }

            id = R.id.btnSlideOut;
            RelativeLayout btnSlideOut = ViewBindings.findChildViewById(rootView, id);
            if (btnSlideOut == null) {
                break missingId;
            }

            id = R.id.grpAction;
            RelativeLayout grpAction = ViewBindings.findChildViewById(rootView, id);
            if (grpAction == null) {
                break missingId;
            }

            id = R.id.grpActionSmall;
            LinearLayout grpActionSmall = ViewBindings.findChildViewById(rootView, id);
            if (grpActionSmall == null) {
                break missingId;
            }

            id = R.id.grpDataUsage;
            RelativeLayout grpDataUsage = ViewBindings.findChildViewById(rootView, id);
            if (grpDataUsage == null) {
                break missingId;
            }

            id = R.id.grpError;
            RelativeLayout grpError = ViewBindings.findChildViewById(rootView, id);
            if (grpError == null) {
                break missingId;
            }

            id = R.id.grpLoading;
            RelativeLayout grpLoading = ViewBindings.findChildViewById(rootView, id);
            if (grpLoading == null) {
                break missingId;
            }

            id = R.id.grpPaymentSmall;
            LinearLayout grpPaymentSmall = ViewBindings.findChildViewById(rootView, id);
            if (grpPaymentSmall == null) {
                break missingId;
            }

            id = R.id.grpDalteNixDetail;
            RelativeLayout grpDalteNixDetail = ViewBindings.findChildViewById(rootView, id);
            if (grpDalteNixDetail == null) {
                break missingId;
            }

            id = R.id.grpShare;
            FrameLayout grpShare = ViewBindings.findChildViewById(rootView, id);
            if (grpShare == null) {
                break missingId;
            }

            id = R.id.grpShareSmall;
            FrameLayout grpShareSmall = ViewBindings.findChildViewById(rootView, id);
            if (grpShareSmall == null) {
                break missingId;
            }

            id = R.id.grpSimpleMode;
            RelativeLayout grpSimpleMode = ViewBindings.findChildViewById(rootView, id);
            if (grpSimpleMode == null) {
                break missingId;
            }

            id = R.id.lottie_share_cat;
            LottieAnimationView lottieShareCat = ViewBindings.findChildViewById(rootView, id);
            if (lottieShareCat == null) {
                break missingId;
            }

            id = R.id.dalteNixDetailContainer;
            FrameLayout dalteNixDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (dalteNixDetailContainer == null) {
                break missingId;
            }

            // A stub can only be found while it is still uninflated. If bind runs on a tree whose
            // stub was already inflated, the stub is gone and this lookup ends in the missing-view
            // exception.
            id = R.id.stubSerialBookPlayingCompleteView;
            ViewStub stubSerialBookPlayingCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (stubSerialBookPlayingCompleteView == null) {
                break missingId;
            }

            id = R.id.stubSingleBookPlayingCompleteView;
            ViewStub stubSingleBookPlayingCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (stubSingleBookPlayingCompleteView == null) {
                break missingId;
            }

            id = R.id.tv_out_of_stock;
            TextView tvOutOfStock = ViewBindings.findChildViewById(rootView, id);
            if (tvOutOfStock == null) {
                break missingId;
            }

            id = R.id.txt_error;
            TextView txtError = ViewBindings.findChildViewById(rootView, id);
            if (txtError == null) {
                break missingId;
            }

            id = R.id.txtMuteTips;
            TextView txtMuteTips = ViewBindings.findChildViewById(rootView, id);
            if (txtMuteTips == null) {
                break missingId;
            }

            id = R.id.txtMuteTips2;
            TextView txtMuteTips2 = ViewBindings.findChildViewById(rootView, id);
            if (txtMuteTips2 == null) {
                break missingId;
            }

            id = R.id.txtPageNumber;
            TextView txtPageNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtPageNumber == null) {
                break missingId;
            }

            // This is the last lookup. Because the declared type is View, it can fail only when no
            // view carries this ID, never on a class mismatch.
            id = R.id.viewMask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The cast requires the root
            // itself to be a RelativeLayout; any other root class throws ClassCastException here
            // even though all children were found.
            return new DalteNixViewBinding((RelativeLayout) rootView, bookView, btnAllowAlways,
                    btnAllowOnce, btnAutoTurnPage, btnBack, btnBuyVipSmall, btnCollect, btnDetail,
                    btnFreeFlow, btnFullScreen, btnLanguage, btnMute, btnNextSmall, btnPaymentSmall,
                    btnPlayPause, btnPlayPauseSmall, btnReplaySmall, btnShare, btnShareSmall,
                    btnShareSmallTips, btnShareTips, btnSlideOut, grpAction, grpActionSmall,
                    grpDataUsage, grpError, grpLoading, grpPaymentSmall, grpDalteNixDetail,
                    grpShare, grpShareSmall, grpSimpleMode, lottieShareCat, dalteNixDetailContainer,
                    stubSerialBookPlayingCompleteView, stubSingleBookPlayingCompleteView, tvOutOfStock,
                    txtError, txtMuteTips, txtMuteTips2, txtPageNumber, viewMask);
        }
        // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
        // message points at the layout entry rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: a missing txtPageNumber produces "Missing required view with ID: " followed by
        // the name ending in id/txtPageNumber. NullPointerException is the type callers see for
        // any missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

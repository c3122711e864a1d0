/*
 * Collects the child views of an already inflated ConstraintLayout root by resource id and keeps
 * them in final fields for direct access. There is no inflate method here, so a caller inflates
 * the layout itself and passes its root to bind. bind looks up each view in a fixed order, throws
 * on the first required id it cannot find, and wraps some found views in nested bindings built
 * from those views. Optional lookups are stored without a check, and the constructor takes the
 * results in the same order as the fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

/**
 * Binds a ConstraintLayout root to 34 fields. badgeImage, dividerView, arrowImage, coverImage and
 * adImage may be null.
 * infoBinding, tagBinding, actionBinding and footerBinding are nested bindings over included
 * layouts.
 */
public final class AlbumDetailBinding2 implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot returns this same object, so it
     * is the view a caller adds to a hierarchy or sets as content.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout albumInfoCl;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final ConstraintLayout infoLayout;
    @NonNull public final TextView nameText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView countText;
    /**
     * Built inside bind from the view found under its id, so that included view must already exist
     * in the hierarchy when bind runs; there is no later re-binding.
     */
    @NonNull public final TwoTextItemBinding infoBinding;
    @NonNull public final TextView timeText;
    @NonNull public final CardView coverCard;
    @NonNull public final AlbumTagImageLayout imgAlbumCover;
    @NonNull public final TextView descriptionText;
    @Nullable public final ImageView badgeImage;
    @Nullable public final View dividerView;
    @NonNull public final TextFrameBinding tagBinding;
    @Nullable public final ImageView arrowImage;
    @NonNull public final AlbumActionBinding actionBinding;
    @NonNull public final TextView priceLabel;
    @NonNull public final HorizontalScrollView tagScroll;
    @NonNull public final TextView tagCountText;
    @NonNull public final RecyclerView itemRecyclerView;
    @NonNull public final ImageView starImage;
    @NonNull public final HorizontalScrollView scoreScroll;
    @NonNull public final View scoreDivider;
    @NonNull public final FrameLayout overlayLayout;
    @NonNull public final TextView overlayText;
    @NonNull public final Space spaceView;
    @NonNull public final View bottomDivider;
    @NonNull public final TwoTextBinding footerBinding;
    @NonNull public final View cardContent;
    @Nullable public final ImageView coverImage;
    @Nullable public final ImageView adImage;

    /**
     * Stores each argument as given, with no checks of its own; the NonNull annotations are not
     * enforced at runtime, so only bind guarantees that the required fields are non-null.
     */
    public AlbumDetailBinding2(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout albumInfoCl,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ConstraintLayout infoLayout,
            @NonNull TextView nameText,
            @NonNull TextView priceText,
            @NonNull TextView countText,
            @NonNull TwoTextItemBinding infoBinding,
            @NonNull TextView timeText,
            @NonNull CardView coverCard,
            @NonNull AlbumTagImageLayout imgAlbumCover,
            @NonNull TextView descriptionText,
            @Nullable ImageView badgeImage,
            @Nullable View dividerView,
            @NonNull TextFrameBinding tagBinding,
            @Nullable ImageView arrowImage,
            @NonNull AlbumActionBinding actionBinding,
            @NonNull TextView priceLabel,
            @NonNull HorizontalScrollView tagScroll,
            @NonNull TextView tagCountText,
            @NonNull RecyclerView itemRecyclerView,
            @NonNull ImageView starImage,
            @NonNull HorizontalScrollView scoreScroll,
            @NonNull View scoreDivider,
            @NonNull FrameLayout overlayLayout,
            @NonNull TextView overlayText,
            @NonNull Space spaceView,
            @NonNull View bottomDivider,
            @NonNull TwoTextBinding footerBinding,
            @NonNull View cardContent,
            @Nullable ImageView coverImage,
            @Nullable ImageView adImage
    ) {
        this.rootLayout = rootLayout;
        this.albumInfoCl = albumInfoCl;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.priceText = priceText;
        this.countText = countText;
        this.infoBinding = infoBinding;
        this.timeText = timeText;
        this.coverCard = coverCard;
        this.imgAlbumCover = imgAlbumCover;
        this.descriptionText = descriptionText;
        this.badgeImage = badgeImage;
        this.dividerView = dividerView;
        this.tagBinding = tagBinding;
        this.arrowImage = arrowImage;
        this.actionBinding = actionBinding;
        this.priceLabel = priceLabel;
        this.tagScroll = tagScroll;
        this.tagCountText = tagCountText;
        this.itemRecyclerView = itemRecyclerView;
        this.starImage = starImage;
        this.scoreScroll = scoreScroll;
        this.scoreDivider = scoreDivider;
        this.overlayLayout = overlayLayout;
        this.overlayText = overlayText;
        this.spaceView = spaceView;
        this.bottomDivider = bottomDivider;
        this.footerBinding = footerBinding;
        this.cardContent = cardContent;
        this.coverImage = coverImage;
        this.adImage = adImage;
    }

    /**
     * Satisfies ViewBinding by returning the root passed to bind, typed as ConstraintLayout so
     * callers need no cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Resolves every view under rootView, then builds the binding; callers get either a complete
     * instance or an exception, never a partly filled one.
     */
    @NonNull
    public static AlbumDetailBinding2 bind(@NonNull View rootView) {
        // One variable is reused for each lookup, so when a check fails, missing receives exactly
        // the id that was just searched.
        int id;

        id = 2131361844;
        // ViewBindings.findChildViewById searches only the descendants of rootView's children, not
        // rootView itself, and returns null when rootView is not a ViewGroup, so such a root fails
        // at this first check.
        ConstraintLayout albumInfoCl = ViewBindings.findChildViewById(rootView, id);
        if (albumInfoCl == null) {
            // The first absent required id ends bind, so ids later in the sequence are never
            // checked and a layout missing several views reports only the earliest one.
            throw missing(rootView, id);
        }

        id = 2131361845;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }

        id = 2131361885;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missing(rootView, id);
        }

        id = 2131361952;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }

        id = 2131361967;
        ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            throw missing(rootView, id);
        }

        id = 2131361981;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            throw missing(rootView, id);
        }

        id = 2131361985;
        TextView priceText = ViewBindings.findChildViewById(rootView, id);
        if (priceText == null) {
            throw missing(rootView, id);
        }

        id = 2131361992;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            throw missing(rootView, id);
        }

        id = 2131362419;
        // Kept as a plain View because it is only handed to the nested binding's bind, which
        // decides how to read it.
        View infoView = ViewBindings.findChildViewById(rootView, id);
        if (infoView == null) {
            throw missing(rootView, id);
        }
        // Runs after the presence check, so the nested bind always receives a non-null view.
        TwoTextItemBinding infoBinding = TwoTextItemBinding.bind(infoView);

        id = 2131362517;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            throw missing(rootView, id);
        }

        id = 2131362622;
        CardView coverCard = ViewBindings.findChildViewById(rootView, id);
        if (coverCard == null) {
            throw missing(rootView, id);
        }

        id = 2131363213;
        AlbumTagImageLayout imgAlbumCover = ViewBindings.findChildViewById(rootView, id);
        if (imgAlbumCover == null) {
            throw missing(rootView, id);
        }

        id = 2131363322;
        TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            throw missing(rootView, id);
        }

        // Optional views: may be absent in some layout variants.
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131363406);

        // No null check follows, so a layout without this id still binds and the field is simply
        // null.
        View dividerView = ViewBindings.findChildViewById(rootView, 2131363407);

        id = 2131363674;
        View tagView = ViewBindings.findChildViewById(rootView, id);
        if (tagView == null) {
            throw missing(rootView, id);
        }
        TextFrameBinding tagBinding = TextFrameBinding.bind(tagView);

        // Same pattern as the other optional views: the result is stored as is, and callers must
        // test for null before using it.
        ImageView arrowImage = ViewBindings.findChildViewById(rootView, 2131363687);

        id = 2131363771;
        View actionView = ViewBindings.findChildViewById(rootView, id);
        if (actionView == null) {
            throw missing(rootView, id);
        }
        // Built only after actionView is known to be non-null; any failure inside the nested bind
        // propagates out of this bind.
        AlbumActionBinding actionBinding = AlbumActionBinding.bind(actionView);

        id = 2131364292;
        // The generic return type means a view found under this id that is not a TextView throws
        // ClassCastException on assignment. The same applies to every typed lookup here.
        TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
        if (priceLabel == null) {
            throw missing(rootView, id);
        }

        id = 2131364397;
        HorizontalScrollView tagScroll = ViewBindings.findChildViewById(rootView, id);
        if (tagScroll == null) {
            throw missing(rootView, id);
        }

        id = 2131364400;
        TextView tagCountText = ViewBindings.findChildViewById(rootView, id);
        if (tagCountText == null) {
            throw missing(rootView, id);
        }

        id = 2131364406;
        RecyclerView itemRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (itemRecyclerView == null) {
            throw missing(rootView, id);
        }

        id = 2131364500;
        ImageView starImage = ViewBindings.findChildViewById(rootView, id);
        if (starImage == null) {
            throw missing(rootView, id);
        }

        // This id comes from the com.lanvatia R class rather than a literal. The scroll view in this
        // layout must carry that id or bind throws.
        id = com.lanvatia.R.id.scrollView;
        HorizontalScrollView scoreScroll = ViewBindings.findChildViewById(rootView, id);
        if (scoreScroll == null) {
            throw missing(rootView, id);
        }

        id = 2131364688;
        View scoreDivider = ViewBindings.findChildViewById(rootView, id);
        if (scoreDivider == null) {
            throw missing(rootView, id);
        }

        id = 2131364698;
        FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
        if (overlayLayout == null) {
            throw missing(rootView, id);
        }

        id = 2131364699;
        TextView overlayText = ViewBindings.findChildViewById(rootView, id);
        if (overlayText == null) {
            throw missing(rootView, id);
        }

        id = 2131364731;
        Space spaceView = ViewBindings.findChildViewById(rootView, id);
        if (spaceView == null) {
            throw missing(rootView, id);
        }

        id = 2131364732;
        View bottomDivider = ViewBindings.findChildViewById(rootView, id);
        if (bottomDivider == null) {
            throw missing(rootView, id);
        }

        id = 2131365880;
        View footerView = ViewBindings.findChildViewById(rootView, id);
        if (footerView == null) {
            throw missing(rootView, id);
        }
        TwoTextBinding footerBinding = TwoTextBinding.bind(footerView);

        // The id comes from the imported R class's cardContent constant rather than a literal, but
        // it follows the same required-lookup rule.
        id = R.id.cardContent;
        View cardContent = ViewBindings.findChildViewById(rootView, id);
        if (cardContent == null) {
            throw missing(rootView, id);
        }

        // Optional, like badgeImage: null where the layout variant has no such view.
        ImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.coverImage);
        // adImage and coverImage are both optional; with neither present, both fields are null and
        // bind still succeeds.
        ImageView adImage = ViewBindings.findChildViewById(rootView, R.id.adImage);

        // The root cast happens only after every lookup has passed. For example, a FrameLayout
        // root whose children carry all required ids gets through every check and then throws
        // ClassCastException here.
        return new AlbumDetailBinding2(
                (ConstraintLayout) rootView,
                albumInfoCl,
                recyclerView,
                titleText,
                subtitleText,
                infoLayout,
                nameText,
                priceText,
                countText,
                infoBinding,
                timeText,
                coverCard,
                imgAlbumCover,
                descriptionText,
                badgeImage,
                dividerView,
                tagBinding,
                arrowImage,
                actionBinding,
                priceLabel,
                tagScroll,
                tagCountText,
                itemRecyclerView,
                starImage,
                scoreScroll,
                scoreDivider,
                overlayLayout,
                overlayText,
                spaceView,
                bottomDivider,
                footerBinding,
                cardContent,
                coverImage,
                adImage
        );
    }

    /**
     * Returns the exception instead of throwing it, so each call site reads as throw missing(...)
     * and the compiler treats that branch as ending. The message uses the full resource name in
     * package:type/entry form. If the id is not present in rootView's resources, getResourceName
     * throws Resources.NotFoundException instead.
     */
    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}

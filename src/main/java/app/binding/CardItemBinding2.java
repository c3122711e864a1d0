/*
 * Binds a card item layout: a ConstraintLayout root holding a CardView, a cover image with mask
 * and shadow, left and right icon image/text pairs, a type image, a limit label, two extra image
 * views and a nested play ConstraintLayout. inflate() creates the tree without attaching it,
 * optionally adds it to the parent, then calls bind(). bind() resolves the thirteen children in a
 * fixed order and stops at the first one absent, throwing with that view's resource name.
 * Otherwise all fourteen fields end up set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Every field is public and final, so callers read the views directly, and a binding keeps
 * pointing at the tree it was built from.
 */
public final class CardItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView itemCard;

    @NonNull
    public final ImageView extraTagView;

    @NonNull
    public final ImageView extraInfoView;

    @NonNull
    public final TextView leftIconText;

    @NonNull
    public final ImageView coverIv;

    /**
     * coverMask and leftShadow are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final View coverMask;

    @NonNull
    public final ImageView rightIconImage;

    @NonNull
    public final View leftShadow;

    @NonNull
    public final TextView limitLabel;

    @NonNull
    public final ConstraintLayout playLayout;

    @NonNull
    public final ImageView leftIconImage;

    @NonNull
    public final ImageView typeImage;

    @NonNull
    public final TextView rightIconText;

    /**
     * Parameter order differs from field order: for example, itemCard is fourth and leftIconText
     * thirteenth. Six ImageView and two plain View parameters mean a misordered call still
     * compiles and binds the wrong image.
     */
    public CardItemBinding2(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView extraTagView,
            @NonNull ImageView extraInfoView,
            @NonNull CardView itemCard,
            @NonNull ImageView coverIv,
            @NonNull View coverMask,
            @NonNull ImageView rightIconImage,
            @NonNull View leftShadow,
            @NonNull TextView limitLabel,
            @NonNull ConstraintLayout playLayout,
            @NonNull ImageView leftIconImage,
            @NonNull ImageView typeImage,
            @NonNull TextView leftIconText,
            @NonNull TextView rightIconText) {
        this.rootView = constraintLayout;
        this.itemCard = itemCard;
        this.extraTagView = extraTagView;
        this.extraInfoView = extraInfoView;
        this.leftIconText = leftIconText;
        this.coverIv = coverIv;
        this.coverMask = coverMask;
        this.rightIconImage = rightIconImage;
        this.leftShadow = leftShadow;
        this.limitLabel = limitLabel;
        this.playLayout = playLayout;
        this.leftIconImage = leftIconImage;
        this.typeImage = typeImage;
        this.rightIconText = rightIconText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View view) {
        // id is declared outside the loop so the throw after it can read the last ID tried. The
        // do-while(false) body runs once, and each break jumps straight to the throw.
        int id;
        do {
            // extraTagView
            ImageView extraTagView = ViewBindings.findChildViewById(view, id = R.id.extraTagView);
            if (extraTagView == null) {
                break;
            }
            // extraInfoView
            ImageView extraInfoView = ViewBindings.findChildViewById(view, id = R.id.extraInfoView);
            if (extraInfoView == null) {
                break;
            }
            // itemCard
            CardView itemCard = ViewBindings.findChildViewById(view, id = 2131362411);
            if (itemCard == null) {
                break;
            }
            // coverIv
            ImageView coverIv = ViewBindings.findChildViewById(view, id = 2131362619);
            if (coverIv == null) {
                break;
            }
            // coverMask
            View coverMask = ViewBindings.findChildViewById(view, id = R.id.coverMask);
            if (coverMask == null) {
                break;
            }
            // rightIconImage
            ImageView rightIconImage = ViewBindings.findChildViewById(view, id = 2131363418);
            if (rightIconImage == null) {
                break;
            }
            // leftShadow
            View leftShadow = ViewBindings.findChildViewById(view, id = 2131363747);
            if (leftShadow == null) {
                break;
            }
            // limitLabel
            TextView limitLabel = ViewBindings.findChildViewById(view, id = 2131363782);
            if (limitLabel == null) {
                break;
            }
            // playLayout
            ConstraintLayout playLayout = ViewBindings.findChildViewById(view, id = 2131364290);
            // playLayout is a descendant ConstraintLayout distinct from the root, which is why it
            // is looked up rather than cast.
            if (playLayout == null) {
                break;
            }
            // leftIconImage
            ImageView leftIconImage = ViewBindings.findChildViewById(view, id = R.id.leftIconImage);
            if (leftIconImage == null) {
                break;
            }
            // typeImage
            ImageView typeImage = ViewBindings.findChildViewById(view, id = R.id.typeImage);
            if (typeImage == null) {
                break;
            }
            // leftIconText
            TextView leftIconText = ViewBindings.findChildViewById(view, id = R.id.leftIconText);
            if (leftIconText == null) {
                break;
            }
            // rightIconText
            TextView rightIconText = ViewBindings.findChildViewById(view, id = R.id.rightIconText);
            if (rightIconText == null) {
                break;
            }

            // Arguments must follow the constructor's parameter order. The root is cast here, so a
            // root of another type throws ClassCastException instead of the missing-view
            // NullPointerException.
            return new CardItemBinding2((ConstraintLayout) view,
                    extraTagView,
                    extraInfoView,
                    itemCard,
                    coverIv,
                    coverMask,
                    rightIconImage,
                    leftShadow,
                    limitLabel,
                    playLayout,
                    leftIconImage,
                    typeImage,
                    leftIconText,
                    rightIconText);
        } while (false);
        // The message calls getResourceName on the failing ID, so the thrown text carries the
        // resource's full name rather than the raw integer. Callers that catch failures by type
        // must catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent's layout parameters apply without adding
        // it. When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        View view = inflater.inflate(2131558455, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}

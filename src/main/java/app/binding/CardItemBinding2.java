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

/**
 * Typed references to fourteen views of a card item. bind() sets all of them or throws.
 */
public final class CardItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final ImageView coverIv;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final View leftShadow;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final ImageView imageSix;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final TextView footerView;

    /**
     * Parameter order differs from field order: for example, cardView is fourth and captionView
     * thirteenth. Six ImageView and two plain View parameters mean a misordered call still
     * compiles and binds the wrong image.
     */
    public CardItemBinding2(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageFive,
            @NonNull ImageView imageTwo,
            @NonNull CardView cardView,
            @NonNull ImageView coverIv,
            @NonNull View overlayView,
            @NonNull ImageView imageFour,
            @NonNull View leftShadow,
            @NonNull TextView labelView,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ImageView imageSix,
            @NonNull ImageView imageOne,
            @NonNull TextView captionView,
            @NonNull TextView footerView) {
        this.rootView = constraintLayout;
        this.cardView = cardView;
        this.imageFive = imageFive;
        this.imageTwo = imageTwo;
        this.captionView = captionView;
        this.coverIv = coverIv;
        this.overlayView = overlayView;
        this.imageFour = imageFour;
        this.leftShadow = leftShadow;
        this.labelView = labelView;
        this.innerLayout = innerLayout;
        this.imageSix = imageSix;
        this.imageOne = imageOne;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View view) {
        int id;
        // Each failed lookup breaks to the single throw after the loop. id still holds the ID that
        // was not found, so only the first missing view in this order is reported.
        do {
            // imageFive
            ImageView imageFive = ViewBindings.findChildViewById(view, id = 2131362155);
            if (imageFive == null) {
                break;
            }
            // imageTwo
            ImageView imageTwo = ViewBindings.findChildViewById(view, id = 2131362160);
            if (imageTwo == null) {
                break;
            }
            // cardView
            CardView cardView = ViewBindings.findChildViewById(view, id = 2131362411);
            if (cardView == null) {
                break;
            }
            // coverIv
            ImageView coverIv = ViewBindings.findChildViewById(view, id = 2131362619);
            if (coverIv == null) {
                break;
            }
            // overlayView
            View overlayView = ViewBindings.findChildViewById(view, id = 2131362962);
            if (overlayView == null) {
                break;
            }
            // imageFour
            ImageView imageFour = ViewBindings.findChildViewById(view, id = 2131363418);
            if (imageFour == null) {
                break;
            }
            // leftShadow
            View leftShadow = ViewBindings.findChildViewById(view, id = 2131363747);
            if (leftShadow == null) {
                break;
            }
            // labelView
            TextView labelView = ViewBindings.findChildViewById(view, id = 2131363782);
            if (labelView == null) {
                break;
            }
            // innerLayout
            ConstraintLayout innerLayout = ViewBindings.findChildViewById(view, id = 2131364290);
            // innerLayout is a descendant ConstraintLayout distinct from the root, which is why it
            // is looked up rather than cast.
            if (innerLayout == null) {
                break;
            }
            // imageSix
            ImageView imageSix = ViewBindings.findChildViewById(view, id = 2131364990);
            if (imageSix == null) {
                break;
            }
            // imageOne
            ImageView imageOne = ViewBindings.findChildViewById(view, id = 2131364994);
            if (imageOne == null) {
                break;
            }
            // captionView
            TextView captionView = ViewBindings.findChildViewById(view, id = 2131365198);
            if (captionView == null) {
                break;
            }
            // footerView
            TextView footerView = ViewBindings.findChildViewById(view, id = 2131365199);
            if (footerView == null) {
                break;
            }

            // The root is cast rather than searched for, because findChildViewById only looks
            // below it. A root that is not a ConstraintLayout throws ClassCastException.
            return new CardItemBinding2((ConstraintLayout) view,
                    imageFive,
                    imageTwo,
                    cardView,
                    coverIv,
                    overlayView,
                    imageFour,
                    leftShadow,
                    labelView,
                    innerLayout,
                    imageSix,
                    imageOne,
                    captionView,
                    footerView);
        } while (false);
        // Reached only through a break. getResourceName gives the readable name of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind() gets this layout's root. addView attaches it
        // afterward when requested.
        View view = inflater.inflate(2131558455, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}

/*
 * Holds typed references to a card view and a cover image that sit under a ConstraintLayout root.
 * There is no inflate method, so the caller must pass an already inflated root to bind. bind looks
 * up both children by resource ID and returns a binding only when both exist; otherwise it throws.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView coverImage;

    public CardImageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull ImageView coverImage) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.coverImage = coverImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardImageBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when a lookup returns null the
        // exception below names exactly the view that was missing.
        int id = 2131362617;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, 2131362617);
        if (cardView != null) {
            id = 2131362618;
            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362618);
            if (coverImage != null) {
                // The root cast runs only after both children are found, and it throws
                // ClassCastException if the view passed in is not a ConstraintLayout.
                return new CardImageBinding((ConstraintLayout) rootView, cardView, coverImage);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

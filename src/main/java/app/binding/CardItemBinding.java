/*
 * Gives typed access to the views of a card-shaped item layout whose root is a CardView. bind
 * first casts the root, then resolves ten child IDs in a fixed order. It returns a new instance
 * only when all of them are present, and otherwise throws with the name of the first missing ID.
 * inflate creates the layout unattached, adds it to the parent when asked, and binds the inflated
 * view.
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

public final class CardItemBinding implements ViewBinding {
    /**
     * root and cardView refer to the same object when built through bind, because bind passes the
     * cast root view for both arguments.
     */
    @NonNull
    public final CardView root;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView durationView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView priceView;

    /**
     * Arguments are stored as given; nothing here checks that rootView and cardView are the same
     * view, which only bind arranges.
     */
    public CardItemBinding(@NonNull final CardView rootView, @NonNull final CardView cardView, @NonNull final ConstraintLayout constraintLayout, @NonNull final ImageView imageView, @NonNull final TextView titleVw, @NonNull final TextView subtitleVw, @NonNull final TextView countVw, @NonNull final TextView durationVw, @NonNull final ImageView coverImageVw, @NonNull final ConstraintLayout infoLayout, @NonNull final TextView nameVw, @NonNull final TextView priceVw) {
        this.root = rootView;
        this.cardView = cardView;
        this.container = constraintLayout;
        this.imageView = imageView;
        this.titleView = titleVw;
        this.subtitleView = subtitleVw;
        this.countView = countVw;
        this.durationView = durationVw;
        this.coverImage = coverImageVw;
        this.infoLayout = infoLayout;
        this.nameView = nameVw;
        this.priceView = priceVw;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull final View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // immediately, even if every child ID exists.
        final CardView cardView = (CardView)rootView;
        // id is reassigned right before each search. When a search returns null, the remaining
        // nested blocks are skipped and the throw below uses whichever ID was last assigned.
        int id = R.id.card_container;
        final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.card_container);
        if (constraintLayout == null) {
        }
        else {
            id = R.id.image_view;
            final ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
            if (imageView == null) {
            }
            else {
                id = R.id.title_view;
                final TextView titleVw = ViewBindings.findChildViewById(rootView, R.id.title_view);
                if (titleVw == null) {
                }
                else {
                    id = R.id.subtitle_view;
                    final TextView subtitleVw = ViewBindings.findChildViewById(rootView, R.id.subtitle_view);
                    if (subtitleVw == null) {
                    }
                    else {
                        id = R.id.count_view;
                        final TextView countVw = ViewBindings.findChildViewById(rootView, R.id.count_view);
                        if (countVw == null) {
                        }
                        else {
                            id = R.id.duration_view;
                            final TextView durationVw = ViewBindings.findChildViewById(rootView, R.id.duration_view);
                            if (durationVw == null) {
                            }
                            else {
                                id = R.id.cover_img;
                                final ImageView coverImageVw = ViewBindings.findChildViewById(rootView, R.id.cover_img);
                                if (coverImageVw == null) {
                                }
                                else {
                                    id = R.id.info_layout;
                                    final ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.info_layout);
                                    if (infoLayout == null) {
                                    }
                                    else {
                                        id = R.id.name_view;
                                        final TextView nameVw = ViewBindings.findChildViewById(rootView, R.id.name_view);
                                        if (nameVw == null) {
                                        }
                                        else {
                                            // Example: if every view exists except price_view,
                                            // nine lookups succeed, id ends as R.id.price_view,
                                            // and the exception names price_view.
                                            id = R.id.price_view;
                                            final TextView priceVw = ViewBindings.findChildViewById(rootView, R.id.price_view);
                                            if (priceVw != null) {
                                                return new CardItemBinding(cardView, cardView, constraintLayout, imageView, titleVw, subtitleVw, countVw, durationVw, coverImageVw, infoLayout, nameVw, priceVw);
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
        // The numeric ID is turned into its full resource name so the message identifies the view
        // by name.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Creates a detached tree; a non-null parent still lets the inflater derive layout params
        // for the card from it.
        final View view = layoutInflater.inflate(R.layout.card_item, parent, false);
        // A true flag requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // Returns the CardView type so callers get the card without casting.
        return this.root;
    }
}

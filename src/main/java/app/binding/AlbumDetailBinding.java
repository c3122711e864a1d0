/*
 * Holds typed references to the children of one inflated layout, so callers can reach each view
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an existing view tree straight to bind.
 * bind resolves 25 child views by fixed resource id in a fixed order, and builds the binding
 * through the constructor only if every one is found. The first id that finds nothing stops the
 * search and raises an exception naming that id's resource. The fields are final, so a binding
 * stays tied to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.payment.DenyUserScrollRecyclerView;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

/**
 * Final, with only public final fields, so a binding is a fixed snapshot of view references. Every
 * field can be marked NonNull because bind refuses to construct an instance while any required
 * view is absent.
 */
public final class AlbumDetailBinding implements ViewBinding {
      /**
       * Top of the tree, returned by getRoot. bind casts the view it is given to ConstraintLayout,
       * so a root of any other type fails there with a ClassCastException.
       */
      @NonNull
      public final ConstraintLayout rootView;

      @NonNull
      public final ImageView coverImage;

      @NonNull
      public final AlbumTagImageLayout firstTagLayout;

      @NonNull
      public final AlbumTagImageLayout secondTagLayout;

      @NonNull
      public final ImageView badgeImage;

      @NonNull
      public final ConstraintLayout infoLayout;

      /**
       * Typed as a plain View, so the lookup in bind accepts any view class that carries this id.
       */
      @NonNull
      public final View divider;

      @NonNull
      public final TextView titleText;

      @NonNull
      public final TextView subtitleText;

      @NonNull
      public final TextView countText;

      @NonNull
      public final ConstraintLayout tagLayout;

      @NonNull
      public final DenyUserScrollRecyclerView episodeList;

      @NonNull
      public final TextView playText;

      @NonNull
      public final TextView likeText;

      @NonNull
      public final ImageView likeIcon;

      @NonNull
      public final TextView shareText;

      @NonNull
      public final TextView commentText;

      @NonNull
      public final ConstraintLayout bottomLayout;

      @NonNull
      public final ConstraintLayout actionLayout;

      @NonNull
      public final TextView priceText;

      @NonNull
      public final TextView originalPriceText;

      @NonNull
      public final ImageView vipIcon;

      @NonNull
      public final TextView vipText;

      @NonNull
      public final TextView expiryText;

      @NonNull
      public final TextView hintText;

      @NonNull
      public final ImageView arrowIcon;

      /**
       * Only stores references and does no lookups or checks of its own. A direct caller must
       * therefore supply views from rootView's tree, while bind passes only views it actually
       * found under the root.
       */
      public AlbumDetailBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ImageView coverImage,
                                 @NonNull AlbumTagImageLayout firstTagLayout,
                                 @NonNull AlbumTagImageLayout secondTagLayout,
                                 @NonNull ImageView badgeImage,
                                 @NonNull ConstraintLayout infoLayout,
                                 @NonNull View divider,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView countText,
                                 @NonNull ConstraintLayout tagLayout,
                                 @NonNull DenyUserScrollRecyclerView episodeList,
                                 @NonNull TextView playText,
                                 @NonNull TextView likeText,
                                 @NonNull ImageView likeIcon,
                                 @NonNull TextView shareText,
                                 @NonNull TextView commentText,
                                 @NonNull ConstraintLayout bottomLayout,
                                 @NonNull ConstraintLayout actionLayout,
                                 @NonNull TextView priceText,
                                 @NonNull TextView originalPriceText,
                                 @NonNull ImageView vipIcon,
                                 @NonNull TextView vipText,
                                 @NonNull TextView expiryText,
                                 @NonNull TextView hintText,
                                 @NonNull ImageView arrowIcon) {
            this.rootView = rootView;
            this.coverImage = coverImage;
            this.firstTagLayout = firstTagLayout;
            this.secondTagLayout = secondTagLayout;
            this.badgeImage = badgeImage;
            this.infoLayout = infoLayout;
            this.divider = divider;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.countText = countText;
            this.tagLayout = tagLayout;
            this.episodeList = episodeList;
            this.playText = playText;
            this.likeText = likeText;
            this.likeIcon = likeIcon;
            this.shareText = shareText;
            this.commentText = commentText;
            this.bottomLayout = bottomLayout;
            this.actionLayout = actionLayout;
            this.priceText = priceText;
            this.originalPriceText = originalPriceText;
            this.vipIcon = vipIcon;
            this.vipText = vipText;
            this.expiryText = expiryText;
            this.hintText = hintText;
            this.arrowIcon = arrowIcon;
      }

      /**
       * Satisfies ViewBinding with the narrower ConstraintLayout return type, a covariant override
       * that Java allows, so callers get the layout type without casting.
       */
      @Override
      @NonNull
      public ConstraintLayout getRoot() {
          return rootView;
      }

      /**
       * Passing null and false means the inflated root gets no LayoutParams from a parent, and the
       * tree stays detached until the caller adds it somewhere.
       */
      @NonNull
      public static AlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
          return inflate(inflater, null, false);
      }

      /**
       * Inflates with attachToRoot always false so that LayoutInflater returns the layout's own
       * root rather than the parent. A non-null parent still lets the inflater build matching
       * LayoutParams for that root, and attaching is then done by hand with addView. Passing true
       * for attachToParent therefore needs a non-null parent, because addView is called on it
       * directly.
       */
      @NonNull
      public static AlbumDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
          View root = inflater.inflate(2131558517, parent, false);
          if (attachToParent) {
              parent.addView(root);
          }
          // bind runs whether or not the root was attached. If a view is missing, the exception is
          // thrown after the root has already been added to parent, and it stays there.
          return bind(root);
      }

      /**
       * Works on any view tree, not only one from inflate. Each lookup writes its id into the
       * shared local before searching, so when a check fails and breaks out of the labelled block,
       * id still holds exactly the id that was not found. Lookups run in field order and stop at
       * the first miss: if both the badge and price views are absent, only the badge id is
       * reported.
       */
      @NonNull
      public static AlbumDetailBinding bind(@NonNull View rootView) {
          // Declared outside the labelled block so that its last value survives the break and
          // reaches the error path below.
          int id;
          // Labelled block that gives every failed lookup a single exit. Control reaches the code
          // after it only through a break, because the successful path returns from inside.
          missingId: {
              id = 2131361957;
              // findChildViewById searches the children of rootView and their descendants, not
              // rootView itself, and returns null when nothing there has the id. The assignment
              // also casts to the declared type, so a view of the wrong class fails with
              // ClassCastException rather than returning null.
              ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
              if (coverImage == null) {
                  break missingId;
              }

              id = 2131361958;
              AlbumTagImageLayout firstTagLayout = ViewBindings.findChildViewById(rootView, id);
              if (firstTagLayout == null) {
                  break missingId;
              }

              id = 2131361960;
              AlbumTagImageLayout secondTagLayout = ViewBindings.findChildViewById(rootView, id);
              if (secondTagLayout == null) {
                  break missingId;
              }

              id = 2131362498;
              ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
              if (badgeImage == null) {
                  break missingId;
              }

              id = 2131362565;
              ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
              if (infoLayout == null) {
                  break missingId;
              }

              id = 2131362692;
              View divider = ViewBindings.findChildViewById(rootView, id);
              if (divider == null) {
                  break missingId;
              }

              id = 2131363656;
              TextView titleText = ViewBindings.findChildViewById(rootView, id);
              if (titleText == null) {
                  break missingId;
              }

              id = 2131363665;
              TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
              if (subtitleText == null) {
                  break missingId;
              }

              id = 2131363666;
              TextView countText = ViewBindings.findChildViewById(rootView, id);
              if (countText == null) {
                  break missingId;
              }

              id = 2131363667;
              ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
              if (tagLayout == null) {
                  break missingId;
              }

              id = 2131363668;
              DenyUserScrollRecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
              if (episodeList == null) {
                  break missingId;
              }

              id = 2131363670;
              TextView playText = ViewBindings.findChildViewById(rootView, id);
              if (playText == null) {
                  break missingId;
              }

              id = 2131363729;
              TextView likeText = ViewBindings.findChildViewById(rootView, id);
              if (likeText == null) {
                  break missingId;
              }

              id = 2131363742;
              ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
              if (likeIcon == null) {
                  break missingId;
              }

              id = 2131363798;
              TextView shareText = ViewBindings.findChildViewById(rootView, id);
              if (shareText == null) {
                  break missingId;
              }

              id = 2131363799;
              TextView commentText = ViewBindings.findChildViewById(rootView, id);
              if (commentText == null) {
                  break missingId;
              }

              id = 2131364120;
              ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
              if (bottomLayout == null) {
                  break missingId;
              }

              id = 2131364160;
              ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
              if (actionLayout == null) {
                  break missingId;
              }

              id = 2131364313;
              TextView priceText = ViewBindings.findChildViewById(rootView, id);
              if (priceText == null) {
                  break missingId;
              }

              id = 2131364518;
              TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
              if (originalPriceText == null) {
                  break missingId;
              }

              id = 2131364528;
              ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
              if (vipIcon == null) {
                  break missingId;
              }

              id = 2131364701;
              TextView vipText = ViewBindings.findChildViewById(rootView, id);
              if (vipText == null) {
                  break missingId;
              }

              id = 2131364934;
              TextView expiryText = ViewBindings.findChildViewById(rootView, id);
              if (expiryText == null) {
                  break missingId;
              }

              id = 2131364936;
              TextView hintText = ViewBindings.findChildViewById(rootView, id);
              if (hintText == null) {
                  break missingId;
              }

              id = 2131364977;
              ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
              if (arrowIcon == null) {
                  break missingId;
              }

              // Reached only when all 25 lookups succeeded, so every constructor argument is
              // non-null as the annotations promise.
              return new AlbumDetailBinding((ConstraintLayout) rootView, coverImage, firstTagLayout,
                  secondTagLayout, badgeImage, infoLayout, divider, titleText, subtitleText,
                  countText, tagLayout, episodeList, playText, likeText, likeIcon, shareText,
                  commentText, bottomLayout, actionLayout, priceText, originalPriceText, vipIcon,
                  vipText, expiryText, hintText, arrowIcon);
          }
          // Turns the failing numeric id back into its resource name, in package, type and entry
          // form, so the message names the view that the tree lacks.
          String missingId = rootView.getResources().getResourceName(id);
          // Thrown instead of returning null, so bind never yields a partial binding. Callers see
          // an unchecked exception whose message ends with the resource name.
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
  }

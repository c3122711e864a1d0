/*
 * Holds typed references to the views of the album_detail_2 layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by ID in a fixed order, casts the root to ConstraintLayout and passes everything
 * to the constructor. A binding is produced only when every lookup succeeds; the first absent
 * child ends the lookups with a NullPointerException naming that child's resource. All fields are
 * final, so a binding keeps pointing at the one tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.widget.CheckableImageButton;
import com.ximalaya.ting.kid.widget.SetsChooseLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;
import com.ximalaya.ting.kid.R;

/**
 * Each public field refers to one view of a single inflated tree; when built through bind,
 * bodyLayout and rootLayout are the same object.
 */
public final class AlbumDetailBinding5 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout tagContainer;

  /**
   * Filled from the view with ID album_tag_image; the constructor parameter albumTagImage is what
   * lands in this field.
   */
  @NonNull
  public final AlbumTagImageLayout coverIv;

  /**
   * bind passes the root view here rather than a separate child, so any change made through
   * bodyLayout also affects rootLayout.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final SetsChooseLayout setsChooser;

  @NonNull
  public final ConstraintLayout pickerLayout;

  @NonNull
  public final CheckableImageButton favoriteButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final XRecyclerView trackList;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView priceText;

  /**
   * Only stores the references, with no lookups or null checks. Several parameters share a type
   * (six ConstraintLayout, five TextView, two ImageView), so swapping two of them still compiles
   * but binds the wrong views.
   */
  public AlbumDetailBinding5(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView coverImage,
      @NonNull LinearLayout tagContainer, @NonNull AlbumTagImageLayout albumTagImage,
      @NonNull ConstraintLayout bodyLayout, @NonNull ImageView badgeIcon,
      @NonNull ConstraintLayout actionLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ConstraintLayout infoLayout,
      @NonNull SetsChooseLayout setsChooser, @NonNull ConstraintLayout pickerLayout,
      @NonNull CheckableImageButton favoriteButton, @NonNull TextView countText,
      @NonNull XRecyclerView trackList, @NonNull TextView durationText,
      @NonNull TextView priceText) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.coverImage = coverImage;
    this.tagContainer = tagContainer;
    this.coverIv = albumTagImage;
    this.bodyLayout = bodyLayout;
    this.badgeIcon = badgeIcon;
    this.actionLayout = actionLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoLayout = infoLayout;
    this.setsChooser = setsChooser;
    this.pickerLayout = pickerLayout;
    this.favoriteButton = favoriteButton;
    this.countText = countText;
    this.trackList = trackList;
    this.durationText = durationText;
    this.priceText = priceText;
  }

  /**
   * Returns the top of the inflated tree, which callers add to a parent or set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates album_detail_2 and binds it in one step; the result's root is attached to parent only
   * when attachToParent is true.
   */
  @NonNull
  public static AlbumDetailBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root instead of
    // parent; parent, when given, still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.album_detail_2, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly and a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated album_detail_2 tree. rootView must be a
   * ConstraintLayout, and each child found must have the declared type, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public static AlbumDetailBinding5 bind(@NonNull View rootView) {
    // On a missing child view, break out and report the ID that was looked up last.
    int id;
    // id is set before each lookup, so on an early exit it holds the failing ID; for example, if
    // tag_container is absent, id is R.id.tag_container and the message names that resource.
    missingId: {
      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.album_tag_image;
      AlbumTagImageLayout albumTagImage = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImage == null) {
        break missingId;
      }

      // The root is cast after the first four lookups, so a missing header_layout, cover_image,
      // tag_container or album_tag_image is reported before a wrong root type is.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.sets_chooser;
      SetsChooseLayout setsChooser = ViewBindings.findChildViewById(rootView, id);
      if (setsChooser == null) {
        break missingId;
      }

      id = R.id.picker_layout;
      ConstraintLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      CheckableImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.track_list;
      XRecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // rootLayout fills both the root and the bodyLayout slot, so no separate body view is looked
      // up.
      return new AlbumDetailBinding5(rootLayout, headerLayout, coverImage, tagContainer,
          albumTagImage, rootLayout, badgeIcon, actionLayout, titleText, subtitleText, infoLayout,
          setsChooser, pickerLayout, favoriteButton, countText, trackList, durationText, priceText);
    }
    // Reached only through a break, because the block otherwise ends in return; getResourceName
    // turns the int ID into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException even though nothing was dereferenced, so code that
    // handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

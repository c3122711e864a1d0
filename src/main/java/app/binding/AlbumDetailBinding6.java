/*
 * Holds typed references to the 61 required child views of one inflated layout whose root is a
 * ConstraintLayout. It lets screen code reach those views without calling findViewById itself.
 * Callers either inflate the layout through inflate, which hands the new root to bind, or pass an
 * existing root straight to bind. bind resolves every child by its resource ID and feeds them all,
 * together with the root, into the constructor. The resulting object is immutable: each field is
 * final and set once. If any child is absent, no binding is built and bind throws instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.widget.CustomShadowLayout;
import com.ximalaya.ting.kid.widget.MarqueeTextView;

public final class AlbumDetailBinding6 implements ViewBinding {
  /**
   * Same object that getRoot returns; bind gets it by casting the view it was given, so the bound
   * layout's top element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AlbumTagImageLayout albumTagImage;

  @NonNull
  public final MarqueeTextView titleMarquee;

  @NonNull
  public final MarqueeTextView subtitleMarquee;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final CustomShadowLayout shadowLayout;

  @NonNull
  public final TextView priceText;

  /**
   * The five dividers and footerDivider are typed as plain View, so their lookups succeed whatever
   * concrete view class carries the ID.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView timeText;

  /**
   * Space fields exist in the layout only to take up room, yet bind still treats them as required,
   * and a missing one aborts binding like any other view.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView listView1;

  @NonNull
  public final TextView titleText2;

  @NonNull
  public final RecyclerView listView2;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final Space bottomSpacer;

  @NonNull
  public final ConstraintLayout itemLayout1;

  @NonNull
  public final ConstraintLayout itemLayout2;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout itemLayout3;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final ConstraintLayout itemLayout4;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout itemLayout5;

  @NonNull
  public final TextView extraText1;

  @NonNull
  public final TextView extraText2;

  @NonNull
  public final ConstraintLayout itemLayout6;

  @NonNull
  public final TextView extraText3;

  @NonNull
  public final TextView extraText4;

  @NonNull
  public final TextView extraText5;

  @NonNull
  public final ConstraintLayout itemLayout7;

  @NonNull
  public final TextView extraText6;

  @NonNull
  public final TextView extraText7;

  @NonNull
  public final TextView extraText8;

  @NonNull
  public final ConstraintLayout itemLayout8;

  @NonNull
  public final ImageView playIcon;

  /**
   * The only scroll container bound here; which of the other fields sit inside it is decided by
   * the layout, not by this class.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView bottomText1;

  @NonNull
  public final TextView bottomText2;

  @NonNull
  public final TextView bottomText3;

  public AlbumDetailBinding6(@NonNull ConstraintLayout rootView,
      @NonNull AlbumTagImageLayout albumTagImage, @NonNull MarqueeTextView titleMarquee,
      @NonNull MarqueeTextView subtitleMarquee, @NonNull TextView label,
      @NonNull ImageView coverImage, @NonNull LinearLayout infoLayout, @NonNull ImageView arrowImage,
      @NonNull TextView valueText, @NonNull CustomShadowLayout shadowLayout,
      @NonNull TextView priceText, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull ImageView iconImage, @NonNull TextView countText, @NonNull LinearLayout tagLayout,
      @NonNull TextView timeText, @NonNull Space spacer, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView listView1, @NonNull TextView titleText2,
      @NonNull RecyclerView listView2, @NonNull TextView descText, @NonNull TextView ratingText,
      @NonNull ImageView badgeImage, @NonNull Space bottomSpacer,
      @NonNull ConstraintLayout itemLayout1, @NonNull ConstraintLayout itemLayout2,
      @NonNull TextView nameText, @NonNull ConstraintLayout itemLayout3,
      @NonNull ImageView thumbImage, @NonNull RecyclerView tagList,
      @NonNull ConstraintLayout itemLayout4, @NonNull TextView dateText,
      @NonNull TextView authorText, @NonNull TextView statusText,
      @NonNull ConstraintLayout itemLayout5, @NonNull TextView extraText1,
      @NonNull TextView extraText2, @NonNull ConstraintLayout itemLayout6,
      @NonNull TextView extraText3, @NonNull TextView extraText4, @NonNull TextView extraText5,
      @NonNull ConstraintLayout itemLayout7, @NonNull TextView extraText6,
      @NonNull TextView extraText7, @NonNull TextView extraText8,
      @NonNull ConstraintLayout itemLayout8, @NonNull ImageView playIcon,
      @NonNull NestedScrollView scrollContainer, @NonNull LinearLayout footerLayout,
      @NonNull View footerDivider, @NonNull TextView footerText,
      @NonNull RecyclerView commentList, @NonNull TextView moreText,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView bottomText1,
      @NonNull TextView bottomText2, @NonNull TextView bottomText3) {
    // One assignment per parameter, in parameter order; adding a view means adding a field, a
    // parameter, an assignment and a lookup in bind together.
    this.rootView = rootView;
    this.albumTagImage = albumTagImage;
    this.titleMarquee = titleMarquee;
    this.subtitleMarquee = subtitleMarquee;
    this.label = label;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.arrowImage = arrowImage;
    this.valueText = valueText;
    this.shadowLayout = shadowLayout;
    this.priceText = priceText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.iconImage = iconImage;
    this.countText = countText;
    this.tagLayout = tagLayout;
    this.timeText = timeText;
    this.spacer = spacer;
    this.contentLayout = contentLayout;
    this.listView1 = listView1;
    this.titleText2 = titleText2;
    this.listView2 = listView2;
    this.descText = descText;
    this.ratingText = ratingText;
    this.badgeImage = badgeImage;
    this.bottomSpacer = bottomSpacer;
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.nameText = nameText;
    this.itemLayout3 = itemLayout3;
    this.thumbImage = thumbImage;
    this.tagList = tagList;
    this.itemLayout4 = itemLayout4;
    this.dateText = dateText;
    this.authorText = authorText;
    this.statusText = statusText;
    this.itemLayout5 = itemLayout5;
    this.extraText1 = extraText1;
    this.extraText2 = extraText2;
    this.itemLayout6 = itemLayout6;
    this.extraText3 = extraText3;
    this.extraText4 = extraText4;
    this.extraText5 = extraText5;
    this.itemLayout7 = itemLayout7;
    this.extraText6 = extraText6;
    this.extraText7 = extraText7;
    this.extraText8 = extraText8;
    this.itemLayout8 = itemLayout8;
    this.playIcon = playIcon;
    this.scrollContainer = scrollContainer;
    this.footerLayout = footerLayout;
    this.footerDivider = footerDivider;
    this.footerText = footerText;
    this.commentList = commentList;
    this.moreText = moreText;
    this.bottomLayout = bottomLayout;
    this.bottomText1 = bottomText1;
    this.bottomText2 = bottomText2;
    this.bottomText3 = bottomText3;
  }

  /**
   * Satisfies ViewBinding by returning the stored root as is, so setContentView or a fragment can
   * use this same view tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a new view tree from the layout resource and binds it; attachToParent decides whether
   * the root also becomes a child of parent.
   */
  @NonNull
  public static AlbumDetailBinding6 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting parent supply
    // layout params when it is non-null, so the same root reaches bind whether or not it gets
    // attached.
    View root = inflater.inflate(2131558643, parent, false);
    if (attachToParent) {
      // Added after inflation as parent's last child, which gives the same result as letting the
      // inflater attach it.
      parent.addView(root);
    }
    // Any missing child makes bind throw here, after the view may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Works for a root from inflate or one inflated elsewhere, such as a list item or a fragment
   * view. rootView must hold every required child and must itself be a ConstraintLayout.
   */
  @NonNull
  public static AlbumDetailBinding6 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block with id still naming that view. The
    // return at the end of the block is reached only when all lookups succeed, so the code after
    // the block runs only on failure.
    missingId: {
      // id is set before each lookup so the error path can name the exact view that failed.
      // findChildViewById searches rootView's descendants, and the result is cast to the
      // variable's type, so a view with the right ID but the wrong class throws ClassCastException
      // here instead of breaking out.
      id = 2131361958;
      AlbumTagImageLayout albumTagImage = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImage == null) {
        break missingId;
      }

      id = 2131361990;
      MarqueeTextView titleMarquee = ViewBindings.findChildViewById(rootView, id);
      if (titleMarquee == null) {
        break missingId;
      }

      id = 2131361992;
      MarqueeTextView subtitleMarquee = ViewBindings.findChildViewById(rootView, id);
      if (subtitleMarquee == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first failure. If label were absent, the
      // four views above would already be found and nothing below would be checked.
      id = 2131362051;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131362076;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362150;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131362153;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = 2131362414;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362415;
      CustomShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = 2131362416;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131362626;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // This ID is read from a resource class constant instead of a literal; the lookup and its
      // failure handling are the same as for the others.
      id = com.huawei.android.hms.push.R.id.divider;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131362724;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131362725;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131362726;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = 2131362816;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362959;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362960;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = 2131362961;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // spacer and bottomSpacer are looked up as android.widget.Space, so the layout must declare
      // exactly that class, or a subclass of it, for these IDs.
      id = 2131363105;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363111;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The RecyclerViews are only located here; adapters and layout managers are not set in this
      // class.
      id = 2131363112;
      RecyclerView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = 2131363113;
      TextView titleText2 = ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = 2131363662;
      RecyclerView listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      id = 2131363669;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = 2131363673;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131363736;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131363950;
      Space bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = 2131364043;
      ConstraintLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = 2131364099;
      ConstraintLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout2 == null) {
        break missingId;
      }

      id = 2131364188;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131364189;
      ConstraintLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout3 == null) {
        break missingId;
      }

      id = 2131364190;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131364378;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = 2131364381;
      ConstraintLayout itemLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout4 == null) {
        break missingId;
      }

      id = 2131364382;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131364384;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131364431;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131364432;
      ConstraintLayout itemLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout5 == null) {
        break missingId;
      }

      // The itemLayout groups and the extraText views beside them get no special treatment; each
      // one is just another required ID.
      id = 2131364433;
      TextView extraText1 = ViewBindings.findChildViewById(rootView, id);
      if (extraText1 == null) {
        break missingId;
      }

      id = 2131364435;
      TextView extraText2 = ViewBindings.findChildViewById(rootView, id);
      if (extraText2 == null) {
        break missingId;
      }

      id = 2131364436;
      ConstraintLayout itemLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout6 == null) {
        break missingId;
      }

      id = 2131364437;
      TextView extraText3 = ViewBindings.findChildViewById(rootView, id);
      if (extraText3 == null) {
        break missingId;
      }

      id = 2131364438;
      TextView extraText4 = ViewBindings.findChildViewById(rootView, id);
      if (extraText4 == null) {
        break missingId;
      }

      id = 2131364444;
      TextView extraText5 = ViewBindings.findChildViewById(rootView, id);
      if (extraText5 == null) {
        break missingId;
      }

      id = 2131364445;
      ConstraintLayout itemLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout7 == null) {
        break missingId;
      }

      id = 2131364446;
      TextView extraText6 = ViewBindings.findChildViewById(rootView, id);
      if (extraText6 == null) {
        break missingId;
      }

      id = 2131364447;
      TextView extraText7 = ViewBindings.findChildViewById(rootView, id);
      if (extraText7 == null) {
        break missingId;
      }

      id = 2131364448;
      TextView extraText8 = ViewBindings.findChildViewById(rootView, id);
      if (extraText8 == null) {
        break missingId;
      }

      id = 2131364452;
      ConstraintLayout itemLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout8 == null) {
        break missingId;
      }

      id = 2131364524;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // Another ID read from a resource class constant; NestedScrollView is the required type, so
      // a plain ScrollView with this ID would fail the cast.
      id = com.lanvatia.R.id.scrollView;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = 2131364776;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131364777;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = 2131364794;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131364912;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = 2131365728;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = 2131365729;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131365730;
      TextView bottomText1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomText1 == null) {
        break missingId;
      }

      id = 2131365731;
      TextView bottomText2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomText2 == null) {
        break missingId;
      }

      // Last check in the chain; passing it means all 61 children were found.
      id = 2131365732;
      TextView bottomText3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomText3 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout. Arguments follow the constructor's parameter order exactly. Swapping two
      // of the same type, such as two TextViews, would still compile but would wire fields to the
      // wrong views.
      return new AlbumDetailBinding6((ConstraintLayout) rootView, albumTagImage, titleMarquee,
          subtitleMarquee, label, coverImage, infoLayout, arrowImage, valueText, shadowLayout,
          priceText, divider1, divider2, divider3, divider4, divider5, iconImage, countText,
          tagLayout, timeText, spacer, contentLayout, listView1, titleText2, listView2, descText,
          ratingText, badgeImage, bottomSpacer, itemLayout1, itemLayout2, nameText, itemLayout3,
          thumbImage, tagList, itemLayout4, dateText, authorText, statusText, itemLayout5,
          extraText1, extraText2, itemLayout6, extraText3, extraText4, extraText5, itemLayout7,
          extraText6, extraText7, extraText8, itemLayout8, playIcon, scrollContainer, footerLayout,
          footerDivider, footerText, commentList, moreText, bottomLayout, bottomText1, bottomText2,
          bottomText3);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null. For example,
    // a failed coverImage lookup leaves id at 2131362076, and getResourceName turns it into its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception, rather than a null return, keeps the @NonNull promise on bind and on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

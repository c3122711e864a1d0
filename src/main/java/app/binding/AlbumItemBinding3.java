/*
 * Holds typed references to the views of one album item layout so callers can reach them without
 * repeated lookups. The static inflate method creates the view tree and hands it to bind. bind
 * resolves each child by resource id in a fixed order and fails on the first one that is absent.
 * The constructor only stores what bind found, and every field is final, so a binding stays tied
 * to the view tree it was built from.
 */
package app.binding;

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

import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.MarqueeTextView;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing the concrete layout.
 */
public final class AlbumItemBinding3 implements ViewBinding {
  /**
   * When built through bind this is the same object as rootView, so changing its visibility or
   * padding changes the whole item.
   */
  @NonNull 
  public final View bottomLayout;

  @NonNull 
  public final ImageView cover;

  @NonNull 
  public final ImageView coverCover;

  @NonNull
  public final View rootView;

  @NonNull 
  public final FrameLayout shadow;

  @NonNull 
  public final RelativeLayout subscribeContainer;

  @NonNull 
  public final RelativeLayout titleLayout;

  @NonNull 
  public final LinearLayout titleLayoutContent;

  @NonNull 
  public final FrameLayout subscribeBtn;

  @NonNull 
  public final View subscribeLine;

  @NonNull 
  public final ImageView subscribeText;

  @NonNull 
  public final AlbumTagImageView tag;

  @NonNull 
  public final TextView title;

  @NonNull 
  public final MarqueeTextView titleProgram;

  @NonNull 
  public final ViewStub vipTagViewStub;

  /**
   * Parameter order differs from field declaration order, with bottomLayout fourth; several
   * parameters share a type, so a swapped argument still compiles and binds the wrong view.
   */
  public AlbumItemBinding3(
      @NonNull View rootView,
      @NonNull ImageView cover,
      @NonNull ImageView coverCover,
      @NonNull View bottomLayout,
      @NonNull FrameLayout shadow,
      @NonNull RelativeLayout subscribeContainer,
      @NonNull RelativeLayout titleLayout,
      @NonNull LinearLayout titleLayoutContent,
      @NonNull FrameLayout subscribeBtn,
      @NonNull View subscribeLine,
      @NonNull ImageView subscribeText,
      @NonNull AlbumTagImageView tag,
      @NonNull TextView title,
      @NonNull MarqueeTextView titleProgram,
      @NonNull ViewStub vipTagViewStub) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverCover = coverCover;
    this.bottomLayout = bottomLayout;
    this.shadow = shadow;
    this.subscribeContainer = subscribeContainer;
    this.titleLayout = titleLayout;
    this.titleLayoutContent = titleLayoutContent;
    this.subscribeBtn = subscribeBtn;
    this.subscribeLine = subscribeLine;
    this.subscribeText = subscribeText;
    this.tag = tag;
    this.title = title;
    this.titleProgram = titleProgram;
    this.vipTagViewStub = vipTagViewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one call.
   */
  @NonNull
  public static AlbumItemBinding3 inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view, so only the flag below decides attachment.
    View root = inflater.inflate(2131558672, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if bind throws, the inflated view is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding3 bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw below; only a full set of views reaches the constructor.
    missingId: {
      // Lookups search the descendants of rootView, and every one of these views is required.
      id = 2131362030;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362031;
      ImageView coverCover = ViewBindings.findChildViewById(rootView, id);
      if (coverCover == null) {
        break missingId;
      }

      id = 2131362034;
      FrameLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = 2131362035;
      RelativeLayout subscribeContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscribeContainer == null) {
        break missingId;
      }

      id = 2131362036;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = 2131362037;
      LinearLayout titleLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutContent == null) {
        break missingId;
      }

      id = 2131362039;
      FrameLayout subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      // Resolved through the imported R class instead of a literal id, but checked the same way as
      // the others.
      id = R.id.divider;
      View subscribeLine = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLine == null) {
        break missingId;
      }

      id = 2131363238;
      ImageView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      id = 2131363295;
      AlbumTagImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = 2131365676;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131365707;
      MarqueeTextView titleProgram = ViewBindings.findChildViewById(rootView, id);
      if (titleProgram == null) {
        break missingId;
      }

      // Last required lookup; the ViewStub is stored as found, so its content does not exist until
      // a caller inflates it.
      id = 2131365847;
      ViewStub vipTagViewStub = ViewBindings.findChildViewById(rootView, id);
      if (vipTagViewStub == null) {
        break missingId;
      }

      // The root view also serves as the bottom layout.
      return new AlbumItemBinding3(rootView, cover, coverCover, rootView, shadow,
          subscribeContainer, titleLayout, titleLayoutContent, subscribeBtn, subscribeLine,
          subscribeText, tag, title, titleProgram, vipTagViewStub);
    }
    // Example: if the first three lookups succeed and the fourth fails, id still holds the fourth
    // id, so the message names the view meant for shadow. getResourceName turns the numeric id
    // into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException carrying that resource name,
    // not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

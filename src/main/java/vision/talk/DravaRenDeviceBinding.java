/*
 * Wraps the fragment_vision_talk_device layout, whose root must be a ConstraintLayout, in an
 * object that keeps one reference per required child view. Callers either go through inflate,
 * which builds the view tree and hands it to bind, or call bind on a tree they already have. bind
 * resolves every child by ID before any instance exists, so a binding it builds never holds a null
 * field. If any ID is absent it throws instead of returning a partial binding. Once built, the
 * references are final and are not looked up again.
 */
package vision.talk;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.vt.R;
import com.ximalaya.ting.vt.preview.EffectImageView;

public final class DravaRenDeviceBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView QRCodeIV;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewBottom;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewMiddle;

  @NonNull
  public final ImageView imageViewRight;

  @NonNull
  public final TextView pageTV;

  @NonNull
  public final ConstraintLayout playCL;

  @NonNull
  public final CardView playCoverCV;

  @NonNull
  public final ImageView playCoverIV;

  @NonNull
  public final RadioButton rbAlbumRecommend;

  @NonNull
  public final RadioButton rbCurPlay;

  @NonNull
  public final RadioButton rbMoreVersion;

  @NonNull
  public final ConstraintLayout recognizeCL;

  @NonNull
  public final RadioGroup rgFunctionChange;

  @NonNull
  public final TextView subTitle2TV;

  @NonNull
  public final TextView subTitleTV;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitle2;

  @NonNull
  public final ConstraintLayout tipsCL;

  @NonNull
  public final ImageView tipsIV;

  @NonNull
  public final TextView tipsTV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final EffectImageView togglePlayIV;

  @NonNull
  public final TextView togglePlayTV;

  @NonNull
  public final EffectImageView toggleRepeatIV;

  @NonNull
  public final TextView toggleRepeatTV;

  /**
   * Only stores the given references. The NonNull annotations are not checked at runtime, so a
   * direct caller passing null gets a binding with a null field, which bind never produces.
   */
  public DravaRenDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView QRCodeIV,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewBottom, @NonNull ImageView imageViewLeft,
      @NonNull ImageView imageViewMiddle, @NonNull ImageView imageViewRight,
      @NonNull TextView pageTV, @NonNull ConstraintLayout playCL, @NonNull CardView playCoverCV,
      @NonNull ImageView playCoverIV, @NonNull RadioButton rbAlbumRecommend,
      @NonNull RadioButton rbCurPlay, @NonNull RadioButton rbMoreVersion,
      @NonNull ConstraintLayout recognizeCL, @NonNull RadioGroup rgFunctionChange,
      @NonNull TextView subTitle2TV, @NonNull TextView subTitleTV,
      @NonNull SurfaceView surfaceView, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTitle2, @NonNull ConstraintLayout tipsCL, @NonNull ImageView tipsIV,
      @NonNull TextView tipsTV, @NonNull TextView titleTV, @NonNull EffectImageView togglePlayIV,
      @NonNull TextView togglePlayTV, @NonNull EffectImageView toggleRepeatIV,
      @NonNull TextView toggleRepeatTV) {
    this.rootView = rootView;
    this.QRCodeIV = QRCodeIV;
    this.constraintLayout = constraintLayout;
    this.imageViewBack = imageViewBack;
    this.imageViewBottom = imageViewBottom;
    this.imageViewLeft = imageViewLeft;
    this.imageViewMiddle = imageViewMiddle;
    this.imageViewRight = imageViewRight;
    this.pageTV = pageTV;
    this.playCL = playCL;
    this.playCoverCV = playCoverCV;
    this.playCoverIV = playCoverIV;
    this.rbAlbumRecommend = rbAlbumRecommend;
    this.rbCurPlay = rbCurPlay;
    this.rbMoreVersion = rbMoreVersion;
    this.recognizeCL = recognizeCL;
    this.rgFunctionChange = rgFunctionChange;
    this.subTitle2TV = subTitle2TV;
    this.subTitleTV = subTitleTV;
    this.surfaceView = surfaceView;
    this.textViewTitle = textViewTitle;
    this.textViewTitle2 = textViewTitle2;
    this.tipsCL = tipsCL;
    this.tipsIV = tipsIV;
    this.tipsTV = tipsTV;
    this.titleTV = titleTV;
    this.togglePlayIV = togglePlayIV;
    this.togglePlayTV = togglePlayTV;
    this.toggleRepeatIV = toggleRepeatIV;
    this.toggleRepeatTV = toggleRepeatTV;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout type, so callers get the layout root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when asked to attach, so the inflater only uses parent
   * to build the root's layout params. It then adds root to parent itself when attachToParent is
   * true. Passing a null parent with attachToParent true therefore fails with a
   * NullPointerException at addView. For example, inflate(inflater, container, false) returns a
   * binding whose root has container-derived layout params but no parent yet.
   */
  @NonNull
  public static DravaRenDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vision_talk_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravaRenDeviceBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID of the first view that was
    // not found; that value is what the error message reports.
    int id;
    // Labeled block used as an early exit: each failed lookup jumps past the constructor call
    // straight to the error path, while the success path returns from inside the block.
    missingId: {
      id = R.id.QRCodeIV;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup. Its generic result is cast to the declared variable
      // type, so a view with this ID but another class fails with ClassCastException rather than
      // the missing-view error.
      ImageView QRCodeIV = ViewBindings.findChildViewById(rootView, id);
      if (QRCodeIV == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewBottom;
      ImageView imageViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBottom == null) {
        break missingId;
      }

      id = R.id.imageViewLeft;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      id = R.id.imageViewMiddle;
      ImageView imageViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMiddle == null) {
        break missingId;
      }

      id = R.id.imageViewRight;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.pageTV;
      TextView pageTV = ViewBindings.findChildViewById(rootView, id);
      if (pageTV == null) {
        break missingId;
      }

      id = R.id.playCL;
      ConstraintLayout playCL = ViewBindings.findChildViewById(rootView, id);
      if (playCL == null) {
        break missingId;
      }

      id = R.id.playCoverCV;
      CardView playCoverCV = ViewBindings.findChildViewById(rootView, id);
      if (playCoverCV == null) {
        break missingId;
      }

      id = R.id.playCoverIV;
      ImageView playCoverIV = ViewBindings.findChildViewById(rootView, id);
      if (playCoverIV == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several IDs are absent only the first one met is
      // reported. For example, if both rb_cur_play and tipsTV were missing, the exception names
      // rb_cur_play.
      id = R.id.rb_album_recommend;
      RadioButton rbAlbumRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rbAlbumRecommend == null) {
        break missingId;
      }

      id = R.id.rb_cur_play;
      RadioButton rbCurPlay = ViewBindings.findChildViewById(rootView, id);
      if (rbCurPlay == null) {
        break missingId;
      }

      id = R.id.rb_more_version;
      RadioButton rbMoreVersion = ViewBindings.findChildViewById(rootView, id);
      if (rbMoreVersion == null) {
        break missingId;
      }

      id = R.id.recognizeCL;
      ConstraintLayout recognizeCL = ViewBindings.findChildViewById(rootView, id);
      if (recognizeCL == null) {
        break missingId;
      }

      id = R.id.rg_function_change;
      RadioGroup rgFunctionChange = ViewBindings.findChildViewById(rootView, id);
      if (rgFunctionChange == null) {
        break missingId;
      }

      id = R.id.subTitle2TV;
      TextView subTitle2TV = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2TV == null) {
        break missingId;
      }

      id = R.id.subTitleTV;
      TextView subTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTV == null) {
        break missingId;
      }

      // The ID surface_view is spelled differently from the field surfaceView; what ties them
      // together is the position of this variable in the constructor call below.
      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle2;
      TextView textViewTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle2 == null) {
        break missingId;
      }

      id = R.id.tipsCL;
      ConstraintLayout tipsCL = ViewBindings.findChildViewById(rootView, id);
      if (tipsCL == null) {
        break missingId;
      }

      id = R.id.tipsIV;
      ImageView tipsIV = ViewBindings.findChildViewById(rootView, id);
      if (tipsIV == null) {
        break missingId;
      }

      id = R.id.tipsTV;
      TextView tipsTV = ViewBindings.findChildViewById(rootView, id);
      if (tipsTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.togglePlayIV;
      EffectImageView togglePlayIV = ViewBindings.findChildViewById(rootView, id);
      if (togglePlayIV == null) {
        break missingId;
      }

      id = R.id.togglePlayTV;
      TextView togglePlayTV = ViewBindings.findChildViewById(rootView, id);
      if (togglePlayTV == null) {
        break missingId;
      }

      id = R.id.toggleRepeatIV;
      EffectImageView toggleRepeatIV = ViewBindings.findChildViewById(rootView, id);
      if (toggleRepeatIV == null) {
        break missingId;
      }

      id = R.id.toggleRepeatTV;
      TextView toggleRepeatTV = ViewBindings.findChildViewById(rootView, id);
      if (toggleRepeatTV == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new DravaRenDeviceBinding((ConstraintLayout) rootView, QRCodeIV, constraintLayout,
          imageViewBack, imageViewBottom, imageViewLeft, imageViewMiddle, imageViewRight, pageTV,
          playCL, playCoverCV, playCoverIV, rbAlbumRecommend, rbCurPlay, rbMoreVersion, recognizeCL,
          rgFunctionChange, subTitle2TV, subTitleTV, surfaceView, textViewTitle, textViewTitle2,
          tipsCL, tipsIV, tipsTV, titleTV, togglePlayIV, togglePlayTV, toggleRepeatIV,
          toggleRepeatTV);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry, so
    // a missing playCL yields a message ending in id/playCL.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers need no throws clause. When bind was
    // reached through inflate with attachToParent true, root has already been added to parent
    // before this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AspectRatioFrameLayout;

/**
 * Binding for layout fragment_comment_work: a pupil's work to comment on, its picture and details, the comment box,
 * the voice comment's record and play buttons and the submit button.
 */
public final class FragmentCommentWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final TextView btnRecord;

  @NonNull
  public final TextView btnRecordAgain;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AspectRatioFrameLayout imageContainer;

  @NonNull
  public final LinearLayout recordedLayout;

  @NonNull
  public final TextView tvBabyName;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUnitName;

  private FragmentCommentWorkBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPlay, @NonNull TextView btnRecord, @NonNull TextView btnRecordAgain, @NonNull TextView btnSubmit, @NonNull EditText etComment, @NonNull ImageView image, @NonNull AspectRatioFrameLayout imageContainer, @NonNull LinearLayout recordedLayout, @NonNull TextView tvBabyName, @NonNull TextView tvCount, @NonNull TextView tvSubjectName, @NonNull TextView tvUid, @NonNull TextView tvUnitName) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.btnRecordAgain = btnRecordAgain;
    this.btnSubmit = btnSubmit;
    this.etComment = etComment;
    this.image = image;
    this.imageContainer = imageContainer;
    this.recordedLayout = recordedLayout;
    this.tvBabyName = tvBabyName;
    this.tvCount = tvCount;
    this.tvSubjectName = tvSubjectName;
    this.tvUid = tvUid;
    this.tvUnitName = tvUnitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comment_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentWorkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPlay;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      TextView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnRecordAgain;
      TextView btnRecordAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordAgain == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      AspectRatioFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.recordedLayout;
      LinearLayout recordedLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordedLayout == null) {
        break missingId;
      }

      id = R.id.tvBabyName;
      TextView tvBabyName = ViewBindings.findChildViewById(rootView, id);
      if (tvBabyName == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tvUnitName;
      TextView tvUnitName = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitName == null) {
        break missingId;
      }

      return new FragmentCommentWorkBinding((LinearLayout) rootView, btnPlay, btnRecord, btnRecordAgain, btnSubmit, etComment, image, imageContainer, recordedLayout, tvBabyName, tvCount, tvSubjectName, tvUid, tvUnitName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.dubbing.DubbingSegmentPageCardView;

/**
 * Binding for layout dubbing_record: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class DubbingRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DubbingSegmentPageCardView stageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View rootProtocolCheckbox;

  @NonNull
  public final View startRecordButton;

  @NonNull
  public final ProgressBar recordProgress;

  @NonNull
  public final ImageView topLeftIv;

  @NonNull
  public final ImageView topRightIv;

  @NonNull
  public final ImageView topCoverIv;

  @NonNull
  public final View rootProtocolDescTv;

  @NonNull
  public final View btnSubmit;

  @NonNull
  public final ImageView recordBtn;

  @NonNull
  public final ImageView nativeBtn;

  @NonNull
  public final View previewAudioBtn;

  @NonNull
  public final View congratulationBtn;

  @NonNull
  public final ImageView previewAudioIv;

  @NonNull
  public final View startLayout;

  @NonNull
  public final View recordLayout;

  @NonNull
  public final View recordGuideView;

  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final View recordingLabel;

  @NonNull
  public final TextView recordTipsText;

  @NonNull
  public final View recordPanel;

  @NonNull
  public final LinearLayout selectLeftRoleLayout;

  @NonNull
  public final TextView duiUserName;

  @NonNull
  public final LinearLayout selectRightRoleLayout;

  @NonNull
  public final TextView tingUserName;

  @NonNull
  public final LinearLayout selectAllRoleLayout;

  @NonNull
  public final View imageSelectAll;

  @NonNull
  public final View exitButton;

  @NonNull
  public final View continueButton;

  @NonNull
  public final ImageView selectLeftRoleIv;

  @NonNull
  public final ImageView selectRightRoleIv;

  @NonNull
  public final View selectAllRoleIv;

  @NonNull
  public final TextView duiRoleName;

  @NonNull
  public final TextView tingRoleName;

  @NonNull
  public final TextView allUserName;

  @NonNull
  public final View btnCancel;

  private DubbingRecordBinding(@NonNull LinearLayout rootView, @NonNull DubbingSegmentPageCardView stageView, @NonNull RecyclerView recyclerView, @NonNull View rootProtocolCheckbox, @NonNull View startRecordButton, @NonNull ProgressBar recordProgress, @NonNull ImageView topLeftIv, @NonNull ImageView topRightIv, @NonNull ImageView topCoverIv, @NonNull View rootProtocolDescTv, @NonNull View btnSubmit, @NonNull ImageView recordBtn, @NonNull ImageView nativeBtn, @NonNull View previewAudioBtn, @NonNull View congratulationBtn, @NonNull ImageView previewAudioIv, @NonNull View startLayout, @NonNull View recordLayout, @NonNull View recordGuideView, @NonNull View recordingIndicator, @NonNull View recordingLabel, @NonNull TextView recordTipsText, @NonNull View recordPanel, @NonNull LinearLayout selectLeftRoleLayout, @NonNull TextView duiUserName, @NonNull LinearLayout selectRightRoleLayout, @NonNull TextView tingUserName, @NonNull LinearLayout selectAllRoleLayout, @NonNull View imageSelectAll, @NonNull View exitButton, @NonNull View continueButton, @NonNull ImageView selectLeftRoleIv, @NonNull ImageView selectRightRoleIv, @NonNull View selectAllRoleIv, @NonNull TextView duiRoleName, @NonNull TextView tingRoleName, @NonNull TextView allUserName, @NonNull View btnCancel) {
    this.rootView = rootView;
    this.stageView = stageView;
    this.recyclerView = recyclerView;
    this.rootProtocolCheckbox = rootProtocolCheckbox;
    this.startRecordButton = startRecordButton;
    this.recordProgress = recordProgress;
    this.topLeftIv = topLeftIv;
    this.topRightIv = topRightIv;
    this.topCoverIv = topCoverIv;
    this.rootProtocolDescTv = rootProtocolDescTv;
    this.btnSubmit = btnSubmit;
    this.recordBtn = recordBtn;
    this.nativeBtn = nativeBtn;
    this.previewAudioBtn = previewAudioBtn;
    this.congratulationBtn = congratulationBtn;
    this.previewAudioIv = previewAudioIv;
    this.startLayout = startLayout;
    this.recordLayout = recordLayout;
    this.recordGuideView = recordGuideView;
    this.recordingIndicator = recordingIndicator;
    this.recordingLabel = recordingLabel;
    this.recordTipsText = recordTipsText;
    this.recordPanel = recordPanel;
    this.selectLeftRoleLayout = selectLeftRoleLayout;
    this.duiUserName = duiUserName;
    this.selectRightRoleLayout = selectRightRoleLayout;
    this.tingUserName = tingUserName;
    this.selectAllRoleLayout = selectAllRoleLayout;
    this.imageSelectAll = imageSelectAll;
    this.exitButton = exitButton;
    this.continueButton = continueButton;
    this.selectLeftRoleIv = selectLeftRoleIv;
    this.selectRightRoleIv = selectRightRoleIv;
    this.selectAllRoleIv = selectAllRoleIv;
    this.duiRoleName = duiRoleName;
    this.tingRoleName = tingRoleName;
    this.allUserName = allUserName;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DubbingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DubbingRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dubbing_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DubbingRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stageView;
      DubbingSegmentPageCardView stageView = ViewBindings.findChildViewById(rootView, id);
      if (stageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rootProtocolCheckbox;
      View rootProtocolCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rootProtocolCheckbox == null) {
        break missingId;
      }

      id = R.id.startRecordButton;
      View startRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (startRecordButton == null) {
        break missingId;
      }

      id = R.id.recordProgress;
      ProgressBar recordProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordProgress == null) {
        break missingId;
      }

      id = R.id.topLeftIv;
      ImageView topLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftIv == null) {
        break missingId;
      }

      id = R.id.topRightIv;
      ImageView topRightIv = ViewBindings.findChildViewById(rootView, id);
      if (topRightIv == null) {
        break missingId;
      }

      id = R.id.topCoverIv;
      ImageView topCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (topCoverIv == null) {
        break missingId;
      }

      id = R.id.rootProtocolDescTv;
      View rootProtocolDescTv = ViewBindings.findChildViewById(rootView, id);
      if (rootProtocolDescTv == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      View btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.nativeBtn;
      ImageView nativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (nativeBtn == null) {
        break missingId;
      }

      id = R.id.previewAudioBtn;
      View previewAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewAudioBtn == null) {
        break missingId;
      }

      id = R.id.congratulationBtn;
      View congratulationBtn = ViewBindings.findChildViewById(rootView, id);
      if (congratulationBtn == null) {
        break missingId;
      }

      id = R.id.previewAudioIv;
      ImageView previewAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (previewAudioIv == null) {
        break missingId;
      }

      id = R.id.startLayout;
      View startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      View recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.recordGuideView;
      View recordGuideView = ViewBindings.findChildViewById(rootView, id);
      if (recordGuideView == null) {
        break missingId;
      }

      id = R.id.recordingIndicator;
      View recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.recordingLabel;
      View recordingLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingLabel == null) {
        break missingId;
      }

      id = R.id.recordTipsText;
      TextView recordTipsText = ViewBindings.findChildViewById(rootView, id);
      if (recordTipsText == null) {
        break missingId;
      }

      id = R.id.recordPanel;
      View recordPanel = ViewBindings.findChildViewById(rootView, id);
      if (recordPanel == null) {
        break missingId;
      }

      id = R.id.selectLeftRoleLayout;
      LinearLayout selectLeftRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLeftRoleLayout == null) {
        break missingId;
      }

      id = R.id.duiUserName;
      TextView duiUserName = ViewBindings.findChildViewById(rootView, id);
      if (duiUserName == null) {
        break missingId;
      }

      id = R.id.selectRightRoleLayout;
      LinearLayout selectRightRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectRightRoleLayout == null) {
        break missingId;
      }

      id = R.id.tingUserName;
      TextView tingUserName = ViewBindings.findChildViewById(rootView, id);
      if (tingUserName == null) {
        break missingId;
      }

      id = R.id.selectAllRoleLayout;
      LinearLayout selectAllRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAllRoleLayout == null) {
        break missingId;
      }

      id = R.id.imageSelectAll;
      View imageSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectAll == null) {
        break missingId;
      }

      id = R.id.exitButton;
      View exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      View continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.selectLeftRoleIv;
      ImageView selectLeftRoleIv = ViewBindings.findChildViewById(rootView, id);
      if (selectLeftRoleIv == null) {
        break missingId;
      }

      id = R.id.selectRightRoleIv;
      ImageView selectRightRoleIv = ViewBindings.findChildViewById(rootView, id);
      if (selectRightRoleIv == null) {
        break missingId;
      }

      id = R.id.selectAllRoleIv;
      View selectAllRoleIv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllRoleIv == null) {
        break missingId;
      }

      id = R.id.duiRoleName;
      TextView duiRoleName = ViewBindings.findChildViewById(rootView, id);
      if (duiRoleName == null) {
        break missingId;
      }

      id = R.id.tingRoleName;
      TextView tingRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tingRoleName == null) {
        break missingId;
      }

      id = R.id.allUserName;
      TextView allUserName = ViewBindings.findChildViewById(rootView, id);
      if (allUserName == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DubbingRecordBinding((LinearLayout) rootView, stageView, recyclerView, rootProtocolCheckbox, startRecordButton, recordProgress, topLeftIv, topRightIv, topCoverIv, rootProtocolDescTv, btnSubmit, recordBtn, nativeBtn, previewAudioBtn, congratulationBtn, previewAudioIv, startLayout, recordLayout, recordGuideView, recordingIndicator, recordingLabel, recordTipsText, recordPanel, selectLeftRoleLayout, duiUserName, selectRightRoleLayout, tingUserName, selectAllRoleLayout, imageSelectAll, exitButton, continueButton, selectLeftRoleIv, selectRightRoleIv, selectAllRoleIv, duiRoleName, tingRoleName, allUserName, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

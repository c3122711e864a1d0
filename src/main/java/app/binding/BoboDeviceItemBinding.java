package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout bobo_device_item: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class BoboDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View deviceInfoGroup;

  @NonNull
  public final View loginGuideGroup;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final View onlineView;

  @NonNull
  public final View offlineView;

  @NonNull
  public final ImageView boboBallIv;

  @NonNull
  public final ImageView batteryIv;

  @NonNull
  public final View batteryStatusView;

  @NonNull
  public final View loginEntryView;

  @NonNull
  public final View loginEntryButton;

  @NonNull
  public final View switchDeviceView;

  private BoboDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull View deviceInfoGroup, @NonNull View loginGuideGroup, @NonNull TextView deviceNameTv, @NonNull View onlineView, @NonNull View offlineView, @NonNull ImageView boboBallIv, @NonNull ImageView batteryIv, @NonNull View batteryStatusView, @NonNull View loginEntryView, @NonNull View loginEntryButton, @NonNull View switchDeviceView) {
    this.rootView = rootView;
    this.deviceInfoGroup = deviceInfoGroup;
    this.loginGuideGroup = loginGuideGroup;
    this.deviceNameTv = deviceNameTv;
    this.onlineView = onlineView;
    this.offlineView = offlineView;
    this.boboBallIv = boboBallIv;
    this.batteryIv = batteryIv;
    this.batteryStatusView = batteryStatusView;
    this.loginEntryView = loginEntryView;
    this.loginEntryButton = loginEntryButton;
    this.switchDeviceView = switchDeviceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoboDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoboDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bobo_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoboDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceInfoGroup;
      View deviceInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoGroup == null) {
        break missingId;
      }

      id = R.id.loginGuideGroup;
      View loginGuideGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideGroup == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.onlineView;
      View onlineView = ViewBindings.findChildViewById(rootView, id);
      if (onlineView == null) {
        break missingId;
      }

      id = R.id.offlineView;
      View offlineView = ViewBindings.findChildViewById(rootView, id);
      if (offlineView == null) {
        break missingId;
      }

      id = R.id.boboBallIv;
      ImageView boboBallIv = ViewBindings.findChildViewById(rootView, id);
      if (boboBallIv == null) {
        break missingId;
      }

      id = R.id.batteryIv;
      ImageView batteryIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryIv == null) {
        break missingId;
      }

      id = R.id.batteryStatusView;
      View batteryStatusView = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusView == null) {
        break missingId;
      }

      id = R.id.loginEntryView;
      View loginEntryView = ViewBindings.findChildViewById(rootView, id);
      if (loginEntryView == null) {
        break missingId;
      }

      id = R.id.loginEntryButton;
      View loginEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (loginEntryButton == null) {
        break missingId;
      }

      id = R.id.switchDeviceView;
      View switchDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (switchDeviceView == null) {
        break missingId;
      }

      return new BoboDeviceItemBinding((LinearLayout) rootView, deviceInfoGroup, loginGuideGroup, deviceNameTv, onlineView, offlineView, boboBallIv, batteryIv, batteryStatusView, loginEntryView, loginEntryButton, switchDeviceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

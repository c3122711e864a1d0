package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout history_container: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class HistoryContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View actionButton;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View playRecordButton;

  private HistoryContainerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull View actionButton, @NonNull ViewPager2 viewPager, @NonNull View playRecordButton) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.actionButton = actionButton;
    this.viewPager = viewPager;
    this.playRecordButton = playRecordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.actionButton;
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.play_record_button;
      View playRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (playRecordButton == null) {
        break missingId;
      }

      return new HistoryContainerBinding((LinearLayout) rootView, tabLayout, actionButton, viewPager, playRecordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

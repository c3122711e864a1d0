/*
 * Binds a tabbed layout with a ViewPager, a TabLayout, a TextView and three included sub-layouts
 * under a ConstraintLayout root. bind is the class's only factory, so callers pass a root they
 * have already inflated. It looks up each id in order and wraps each included root with that
 * sub-layout's own bind before moving on. The first missing id aborts with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;

public final class TabPagerBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final IncludedFooterBinding tab11;

  @NonNull
  public final TextView title;

  @NonNull
  public final TwoColumnLinearBinding tab21;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextPairBinding tab3;

  /**
   * The parameter names follow the ids, but two fields do not: tab111 is stored as title and tab22
   * as tabs, so those field names do not match the ids they were found under.
   */
  public TabPagerBinding3(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull IncludedFooterBinding tab11, @NonNull TextView tab111,
      @NonNull TwoColumnLinearBinding tab21, @NonNull TabLayout tab22,
      @NonNull TextPairBinding tab3) {
    this.rootView = rootView;
    this.pager = pager;
    this.tab11 = tab11;
    this.title = tab111;
    this.tab21 = tab21;
    this.tabs = tab22;
    this.tab3 = tab3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab1_1;
      View tab11 = ViewBindings.findChildViewById(rootView, id);
      if (tab11 == null) {
        break missingId;
      }
      // The nested binding is built only once the include's root is found, and before the later
      // ids are checked, so it is created even if a later lookup then fails.
      IncludedFooterBinding tab11Binding = IncludedFooterBinding.bind(tab11);

      id = R.id.tab1_1_1;
      TextView tab111 = ViewBindings.findChildViewById(rootView, id);
      if (tab111 == null) {
        break missingId;
      }

      id = R.id.tab2_1;
      View tab21 = ViewBindings.findChildViewById(rootView, id);
      if (tab21 == null) {
        break missingId;
      }
      TwoColumnLinearBinding tab21Binding = TwoColumnLinearBinding.bind(tab21);

      id = R.id.tab2_2;
      TabLayout tab22 = ViewBindings.findChildViewById(rootView, id);
      if (tab22 == null) {
        break missingId;
      }

      id = R.id.tab3;
      View tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }
      TextPairBinding tab3Binding = TextPairBinding.bind(tab3);

      return new TabPagerBinding3((ConstraintLayout) rootView, pager, tab11Binding, tab111,
          tab21Binding, tab22, tab3Binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

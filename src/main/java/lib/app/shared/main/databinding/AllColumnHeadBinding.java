package lib.app.shared.main.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for layout column_item_all_column_head: the filter rows above the all-column list. The
 * caller looks the views up itself and builds this binding with them.
 */
public final class AllColumnHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAge;

  @NonNull
  public final ConstraintLayout clFilter;

  @NonNull
  public final RecyclerView rvGender;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final RecyclerView rvPayment;

  public AllColumnHeadBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvAge,
      @NonNull ConstraintLayout clFilter, @NonNull RecyclerView rvGender, @NonNull RecyclerView rvSort,
      @NonNull RecyclerView rvSubCategory, @NonNull RecyclerView rvPayment) {
    this.rootView = rootView;
    this.rvAge = rvAge;
    this.clFilter = clFilter;
    this.rvGender = rvGender;
    this.rvSort = rvSort;
    this.rvSubCategory = rvSubCategory;
    this.rvPayment = rvPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

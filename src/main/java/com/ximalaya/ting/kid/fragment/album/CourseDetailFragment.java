/*
 * Shows a course's units in a paged `XRecyclerView`. A delegate adapter holds a unit adapter and
 * an update footer. `onLoadFinished` creates `CourseUnitViewModel2` once, then resets it and
 * requests a page on every call. Each loaded list is pushed to `AppDataHub` and the adapters, the
 * refresh and load-more switches are updated, and the list scrolls once to the last studied unit.
 * Record-state and star-count LiveData from `AppDataHub` feed the unit adapter. Record and quiz
 * clicks open their screen when the unit is authorized, is a try-out or the course has vip type 0.
 * Otherwise vip type 2 passes the click to the parent `CourseFragment`, and any other type shows
 * the purchase dialog.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.CourseRecordAdapter;
import com.ximalaya.ting.kid.adapter.CourseUnitAdapter;
import com.ximalaya.ting.kid.adapter.CourseUpdateAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.model.course.CourseUnitRecord;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.dialog.CoursePurchaseDialog;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

import course.CourseUnitViewModel2;
import datahub.AppDataHub;
import app.navigation.Navigator;
import recycler.DelegateRecyclerAdapter;
import app.util3.NumberFormatUtils;
import app.util3.SubscriptionHelper;

/**
 * 老课程 详情 UnitFragment
 */

public class CourseDetailFragment extends AnalyticFragment implements BaseDialogFragmentCallback {

    public XRecyclerView recyclerView;
    /**
     * Set after the first automatic scroll, so later page loads never move the list again.
     */
    public boolean hasScrolledToStudy;
    /**
     * Null until the first `onLoadFinished`, which creates it.
     */
    public CourseUnitViewModel2 viewModel;
    public CourseUnitAdapter unitAdapter;
    public CourseUpdateAdapter updateAdapter;
    /**
     * Created lazily and reused; `onDialogClick` compares against this instance by reference.
     */
    public CoursePurchaseDialog purchaseDialog;
    /**
     * Read from arguments; ids, title, cover and vip type are all taken from it.
     */
    public CourseDetail courseDetail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558673;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read under the key "arg.course"; `courseDetail` stays null when there are no
            // arguments.
            courseDetail = getArguments().getParcelable("arg.course");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the listener and the hub observers below use `recyclerView` and
        // `unitAdapter`.
        initRecyclerView();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both gestures only ask the view model; results come back through the
                // `getCourseUnits` observer set up in `onLoadFinished`.
                viewModel.refresh();
            }

            @Override
            public void onLoadMore() {
                viewModel.loadMore();
            }
        });
        // These use the fragment as lifecycle owner, not the view lifecycle owner.
        AppDataHub.getInstance()
                .getUnitRecordStates()
                .observe(this, this::onUnitStatusChanged);
        AppDataHub.getInstance()
                .getStarCounts()
                .observe(this, this::onUnitRecordChanged);
        view.findViewById(R.id.btn_reload).setOnClickListener(this::onReloadClick);
    }

    private void onUnitStatusChanged(HashMap unitRecordStates) {
        // The whole map replaces the adapter's state, and a full notify follows because any row
        // may show a changed status.
        unitAdapter.setUnitRecordStates(unitRecordStates);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onUnitRecordChanged(HashMap unitRecordCounts) {
        unitAdapter.setStarCounts(unitRecordCounts);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings("all")
    public CourseUnitAdapter.OnUnitClickListener unitClickListener = (unit, isExpanded) -> onUnitClick(unit, isExpanded);

    public static void onUnitClick(CourseUnit unit, boolean isExpanded) {
    }

    private void onReloadClick(View view) {
        reloadCourse();
    }

    public final void initRecyclerView() {
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setLoadingMoreEnabled(true);
        DelegateAdapterManager delegateAdapterManager = new DelegateAdapterManager();
        DelegateRecyclerAdapter recyclerAdapter = new DelegateRecyclerAdapter(delegateAdapterManager);
        recyclerView.setAdapter(recyclerAdapter);
        // The adapter fields are assigned inline while each delegate is registered with the same
        // manager.
        delegateAdapterManager.addDelegate(unitAdapter = new CourseUnitAdapter(getContext()));
        delegateAdapterManager.addDelegate(updateAdapter = new CourseUpdateAdapter(getContext()));

        unitAdapter.setRecordClickListener(recordClickListener);
        unitAdapter.setUnitClickListener(unitClickListener);
        if (getArguments() != null) {
            long lastStudyUnitId = courseDetail.getLastStudyUnitId();
            long lastStudyRecordId = courseDetail.getLastStudyRecordId();
            // The last studied record and unit ids are handed to the adapter with the course id,
            // so it can find the focused unit later.
            unitAdapter.setIds(lastStudyRecordId, lastStudyUnitId, courseDetail.getCourseId());
        }
    }

    @Override
    public void onLoadFinished() {
        // The view model is built and observed only once; a reload reuses it.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(CourseUnitViewModel2.class);
            viewModel.setCourse(courseDetail.getAlbumId(),
                    courseDetail.getCourseId());
            viewModel.getCourseUnits()
                    .observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<CourseUnit>>() {
                        @Override
                        public void onDataChange(List<CourseUnit> courseUnits) {
                            onUnitsLoaded(courseUnits);
                            // Page loading is reported as a success with no error each time data
                            // arrives.
                            reportPageErrorOnce(true, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e);
                            reportPageErrorOnce(false, e);
                        }
                    }));
        }

        // The hub is refreshed, then paging is reset before `loadMore`, so each call starts the
        // list again from the reset position.
        AppDataHub.getInstance().refresh();
        viewModel.reset();
        viewModel.loadMore();
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        // Only the positive button of this fragment's own purchase dialog triggers a refresh;
        // other dialogs and buttons are ignored.
        if (dialog == purchaseDialog && which == Dialog.BUTTON_POSITIVE) {
            refreshParentCourse();
        }
    }

    public final void refreshParentCourse() {
        // Does nothing unless the parent is a `CourseFragment`.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof CourseFragment) {
            ((CourseFragment) parentFragment).onPurchaseClick();
        }
    }

    public final void onUnitsLoaded(List<CourseUnit> courseUnits) {
        AppDataHub.getInstance().setCourseUnits(courseDetail, courseUnits);
        unitAdapter.setUnits(courseUnits);
        // The footer counts as loaded when more pages exist or the course has finished updating.
        // For example, `hasMore` false with updates unfinished gives `setLoaded(false)`.
        updateAdapter.setLoaded(viewModel.hasMore() || courseDetail.isCourseUpdateFinish());
        // The returned position is -1 when no unit was expanded, and `scrollToLastStudyUnit` skips
        // that case.
        int expandAt = unitAdapter.expandFocusedUnit();
        // Both refresh and load-more spinners are stopped whichever gesture started the load.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Pull refresh is allowed only while earlier pages exist; load-more only while later pages
        // exist.
        recyclerView.setPullRefreshEnabled(viewModel.hasPrevious());
        recyclerView.setLoadingMoreEnabled(viewModel.hasMore());
        recyclerView.setNoMore(!viewModel.hasMore());
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        scrollToLastStudyUnit(expandAt);
        showLoading2();
    }

    public void reloadCourse() {
        refreshLoadingState();
        onLoadFinished();
    }

    public final void scrollToLastStudyUnit(int expandAt) {
        if (hasScrolledToStudy) {
            return;
        }
        // The scroll happens only when `getCurrentPage()` returns 2, that is the `getCurrentPage()
        // - 1 == 1` check, and a unit was expanded.
        if (expandAt != -1 && viewModel.getCurrentPage() - 1 == 1) {
            recyclerView.smoothScrollToPosition(expandAt);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(expandAt, 0);
            hasScrolledToStudy = true;
        }
    }

    public final void showPurchaseDialog() {
        if (purchaseDialog == null) {
            purchaseDialog = new CoursePurchaseDialog();
        }
        purchaseDialog.setTitleText(courseDetail.getTitle())
                .setIconUrl(courseDetail.getCoverPath());
        // Description, price and the HTML confirm label are filled only for vip type 1.
        if (courseDetail.getVipType() == 1) {
            String descText = String.format(getString(R.string.desc_course_purchase),
                    NumberFormatUtils.formatCount(courseDetail.getJoinUserCount()));
            purchaseDialog.setDescText(descText)
                    .setPriceText(getString(R.string.desc_course_subscribe_tip))
                    .setConfirmText(Html.fromHtml(getString(R.string.btn_course_purchase_vip)));
        }
        // This confirm text from `SubscriptionHelper` is set for every vip type, after the branch
        // above.
        purchaseDialog.setConfirmText(SubscriptionHelper.getTitleText());
        purchaseDialog.refreshViews();
        // Clicks on the dialog come back through `onDialogClick`.
        showDialog(purchaseDialog, 1);
    }

    /**
     * Opens the first record that is authorized or a try-out in the first unit only. It returns
     * quietly if there is no adapter or no units, if the first unit is locked, or if no record
     * qualifies.
     */
    public void playFirstAuthorizedRecord() {
        if (unitAdapter == null) {
            return;
        }
        List<CourseUnit> units = unitAdapter.getUnits();
        if (units == null || units.size() == 0) {
            return;
        }
        CourseUnit unit = units.get(0);
        if (!unit.isAuthorized() && !unit.isTryOut()) {
            return;
        }
        List<CourseUnitRecord> records = unit.getRecordList();
        for (CourseUnitRecord record : records) {
            if (record.isAuthorized() || record.isTryOut()) {
                Navigator.openCourseUnitDetailForFragment(this,
                        record.getAlbumId(), courseDetail.getCourseId(),
                        unit.getId(), record.getRecordId());
                return;
            }
        }
    }

    public CourseRecordAdapter.onRecordClickListener recordClickListener
            = new CourseRecordAdapter.onRecordClickListener() {


        @Override
        public void onRecordClick(CourseUnit unit, CourseUnitRecord record) {
            // A record opens if its unit is authorized or a try-out, or if the course has vip type
            // 0.
            if (unit.isAuthorized()
                    || unit.isTryOut()
                    || courseDetail.getVipType() == 0) {

                Navigator.openCourseUnitDetailForFragment(
                        CourseDetailFragment.this, record.getAlbumId(),
                        courseDetail.getCourseId(), unit.getId(), record.getRecordId());
            } else {
                // Vip type 2 hands the purchase to the parent course screen; other types show the
                // dialog.
                if (courseDetail.getVipType() == 2) {
                    refreshParentCourse();
                } else {
                    showPurchaseDialog();
                }
            }
        }

        @Override
        public void onTestClick(CourseUnit unit, long quizId) {
            AccountService accountService = getAccountService();
            // A quiz needs a logged-in account before any access check; a record click does not.
            if (!accountService.hasLogin()) {
                Navigator.openLoginDefault();
                return;
            }
            if (unit.isAuthorized()
                    || unit.isTryOut()
                    || courseDetail.getVipType() == 0) {
                // The `ResId` combines the quiz id with the course id, unit id and album id for
                // the quiz screen.
                ResId resId = new ResId(3,
                        quizId, courseDetail.getCourseId(), unit.getId(), courseDetail.getAlbumId());
                Navigator.openQuiz(mBaseActivity, resId, unit.getUnitIndex());
            } else {
                if (courseDetail.getVipType() == 2) {
                    refreshParentCourse();
                } else {
                    showPurchaseDialog();
                }
            }
        }
    };
}

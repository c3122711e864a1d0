/*
 * Loads the listening home screen: it fetches the age groups from the content service, picks a
 * starting group from the selected child or the last stored choice, then loads that group's
 * columns into a tab pager that starts with a recommend tab. Loading begins in onLoadFinished,
 * which first checks free storage and shows a blocking dialog instead when space is low. The
 * account and children listeners run that same path again when the user or the children change.
 * The stage picker and child popup are built on first use and released in onDestroyView, where the
 * listeners are also unregistered. Analytics events and page lookups go through the fragment the
 * pager is showing, so they return early or give null until an adapter is set.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.ColumnPagerAdapter;
import com.ximalaya.ting.kid.adapter.TabFragmentAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.exception.content.EmptyAgeGroupTip;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.service.config.RemoteConfig;
import com.ximalaya.ting.kid.util.ContentNavigator;
import com.ximalaya.ting.kid.util.DeviceUtils;
import com.ximalaya.ting.kid.util.StorageUtils;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.popup.ChildPopupWindow;
import com.ximalaya.ting.kid.widget.popup.StagePickerPopupWindow;

import java.util.List;

/**
 * Acts as its own dialog callback so that a click on the low-storage dialog can finish the host
 * activity.
 */
public class ListenFragment extends TabbedFragment implements BaseDialogFragmentCallback {

    private TextView stageText;
    private TextView stageLabel;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LottieAnimationView giftView;
    private ImageView avatarView;
    private View stageGroup;

    private StagePickerPopupWindow stagePicker;
    private ChildPopupWindow childPopup;

    private BaseDialog noSpaceDialog;
    private ColumnPagerAdapter pagerAdapter;

    /**
     * Last list received from getAgeGroups; null until the first success, and it may be empty, in
     * which case an error tip is shown instead of a group being selected.
     */
    private List<AgeGroup> ageGroups;
    /**
     * The current stage, assigned only in selectGroup; the stage labels and the picker read it.
     */
    private AgeGroup selectedGroup;

    /**
     * Any change to the children runs the whole load path again through reload.
     */
    private ChildrenListener childrenListener = this::reload;

    private AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountStateChanged() {
        }

        // Restarts the storage check and age-group load for the new account, then updates the
        // crash-report user id.
        @Override
        public void onAccountChanged() {
            onLoadFinished();
            updateCrashReportUser();
        }
    };

    /**
     * Uses the account id when logged in and the device id otherwise, so account 42 reports "42".
     * Exceptions are printed and swallowed, so a failure here does not stop the account change.
     */
    private void updateCrashReportUser() {
        try {
            AccountService as = getAccountService();
            String userId = as.hasLogin() ? String.valueOf(as.getCurrentAccount().getId()) : DeviceUtils.getDeviceId(getTingApplication());
            CrashReport.setUserId(userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches taps by view id, and each branch sends its analytics item before acting. An
     * avatar tap opens the child popup when logged in; otherwise it goes to login and logs the
     * same item as a tap on the stage group.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.txt_stage:
                showStagePicker();
                sendItemEvent(new Event.Item().setItem("stage"));
                break;
            case R.id.grp_stage:
                sendItemEvent(new Event.Item().setItem("add-baby-login"));
                ContentNavigator.toLogin(this);
                break;
            case R.id.btn_search:
                sendItemEvent(new Event.Item().setItem("search"));
                startFragment(new Intent(mBaseActivity, SearchFragment.class));
                break;
            case R.id.img_avatar:
                if (getAccountService().hasLogin()) {
                    sendItemEvent(new Event.Item().setItem("add-baby"));
                    showChildPopup();
                } else {
                    sendItemEvent(new Event.Item().setItem("add-baby-login"));
                    ContentNavigator.toLogin(this);
                }
                break;
            case R.id.img_gift:
                sendItemEvent(new Event.Item().setItem("open").setModule("gift_button"));
                openGiftPage();
                break;
            default:
                break;
        }
    };

    /**
     * A group with an empty name is replaced by a copy named from ageGroups: a group with id 3 and
     * no name becomes a new group with id 3 and the name listed for id 3, or a null name if no
     * entry matches. The choice is stored under "stage" so getInitialAgeGroup can restore it
     * later. Then the labels are refreshed and the columns for that group are loaded.
     */
    private void selectGroup(AgeGroup group) {
        selectedGroup = TextUtils.isEmpty(group.name) ?
                new AgeGroup(group.id, findAgeGroupName(group.id)) : group;
        if (stagePicker != null) {
            stagePicker.setSelectedGroup(selectedGroup);
        }
        getTingApplication().getDataStoreCompat().put("stage", selectedGroup);
        // The labels are only touched through postToUi, since this can run from a service
        // callback.
        postToUi(updateStageRunnable);
        loadColumns(selectedGroup);
    }

    /**
     * Linear search of ageGroups by id; returns null when the list is not loaded yet or has no
     * match.
     */
    private String findAgeGroupName(long id) {
        if (ageGroups == null) {
            return null;
        }
        for (AgeGroup ag : ageGroups) {
            if (ag.id == id) {
                return ag.name;
            }
        }
        return null;
    }

    /**
     * Built on first use with the groups and selection current at that moment; later calls reuse
     * the same window, and selectGroup pushes each new selection into it.
     */
    private void showStagePicker() {
        if (stagePicker == null) {
            stagePicker = new com.ximalaya.ting.kid.widget.popup.StagePickerPopupWindow(mBaseActivity);
            stagePicker.setAgeGroups(ageGroups);
            stagePicker.setSelectedGroup(selectedGroup);
            stagePicker.setOnStageSelectListener(stageSelectListener);
        }
        stagePicker.show();
    }

    /**
     * Confirming in the picker logs the chosen id, then runs the full selectGroup path, which
     * reloads the columns.
     */
    private StagePickerPopupWindow.OnStageSelectListener stageSelectListener = (group) -> {
        sendItemEvent(new Event.Item()
                .setModule("stage_popup")
                .setItem("confirm")
                .setItemId(String.valueOf(group.id)));
        selectGroup(group);
    };

    /**
     * Shared by every age-group load; onComplete does nothing.
     */
    private TingService.Callback<List<AgeGroup>> ageGroupCallback = new TingService.SimpleCallback<List<AgeGroup>>() {
        @Override
        protected void onComplete() {
        }

        // The result is stored before the empty check, so a null or empty list is kept too. In
        // that case the empty-age-group tip is shown and the load stops. Otherwise the initial
        // group is selected and the avatar updated; when no initial group is found, nothing
        // further happens.
        @Override
        public void onSuccess(List<AgeGroup> groups) {
            ageGroups = groups;
            if (groups == null || groups.size() == 0) {
                ListenFragment.this.showError(new EmptyAgeGroupTip());
                return;
            }

            AgeGroup group = getInitialAgeGroup();
            if (group != null) {
                selectGroup(group);
                updateAvatar();
            }
        }

        @Override
        public void onError(Throwable t) {
            ListenFragment.this.showError(t);
        }
    };

    /**
     * Posted from selectGroup. It reads selectedGroup when it runs, so it shows the latest
     * selection, and it writes the same name into both the clickable stage text and the label.
     */
    private Runnable updateStageRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadingState(true);
            stageText.setText(selectedGroup.name);
            stageLabel.setText(selectedGroup.name);
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_listen;
    }

    /**
     * The screen turns off pull-to-refresh, swipe-back and the toolbar while keeping the title
     * visible.
     */
    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_listen;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onLoadFinished() {
        // onLoadFinished is also driven by account and children listeners, so the loading view is shown
        // through the main thread.
        postToUi(() -> showLoadingState(true));
        // Less than about 5 MB of free storage
        if (StorageUtils.getAvailableSize() < 5000000L) {
            // On low storage the event is logged and the dialog shown instead of loading; age
            // groups are not requested on this path.
            buildEvent("dialog").setType("not_enough_space").send();
            showNoSpaceDialog();
        } else {
            loadAgeGroups();
        }
    }

    /**
     * Makes the tab text bold on top of the base tab styling.
     */
    @Override
    protected void applyTabStyle(TextView tv) {
        super.applyTabStyle(tv);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected View getContentView() {
        return getView();
    }

    /**
     * Created once and given the account service at creation; later taps reuse it.
     */
    private void showChildPopup() {
        if (childPopup == null) {
            childPopup = new ChildPopupWindow(mBaseActivity);
            childPopup.setAccountService(getAccountService());
        }
        childPopup.show();
    }

    /**
     * Both listeners are registered here and unregistered in onDestroyView, which keeps them
     * paired with the view's lifetime. The login tip text comes from remote config under
     * "soundMainNotLoginText", with a local string as the fallback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAccountService().registerChildrenListener(childrenListener);
        getAccountService().registerAccountListener(accountListener);
        stageText = (TextView) findView(R.id.txt_stage);
        stageText.setOnClickListener(clickListener);
        stageLabel = (TextView) findView(R.id.lbl_stage);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        giftView = (LottieAnimationView) findView(R.id.img_gift);
        giftView.setOnClickListener(clickListener);
        View btnSearch = findView(R.id.btn_search);
        btnSearch.setOnClickListener(clickListener);
        avatarView = (ImageView) findView(R.id.img_avatar);
        avatarView.setOnClickListener(clickListener);
        stageGroup = findView(R.id.grp_stage);
        stageGroup.setOnClickListener(clickListener);
        TextView txtLoginTips = (TextView) findView(R.id.txt_login_tips);
        txtLoginTips.setText(
                RemoteConfig.getString("soundMainNotLoginText", R.string.lbl_login_to_select_stage));
        // Reselecting the current tab scrolls that page to the top; selecting or leaving a tab
        // does nothing here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (pagerAdapter == null) {
                    return;
                }
                int pos = tab.getPosition();
                scrollPageToTop(pos);
            }
        });
    }

    /**
     * Does nothing before the view is created, since viewPager is still null then.
     */
    public void scrollCurrentToTop() {
        if (viewPager != null) {
            scrollPageToTop(viewPager.getCurrentItem());
        }
    }

    /**
     * Only pages that implement IScrollUp respond; other pages are ignored, and nothing happens
     * while there is no adapter.
     */
    private void scrollPageToTop(int position) {
        if (pagerAdapter == null) {
            return;
        }
        Fragment f = pagerAdapter.getFragment(viewPager, position);
        if (f instanceof IScrollUp) {
            ((IScrollUp) f).scroll2Top();
        }
    }

    /**
     * Shows the gift view and plays its animation, with images loaded from the "activities/"
     * assets folder.
     */
    private void playGiftAnimation() {
        giftView.setVisibility(View.VISIBLE);
        giftView.setImageAssetsFolder("activities/");
        giftView.setAnimation("activities/ic_7_days_vip_gift.json");
        giftView.a();
    }

    /**
     * Releases whichever popups were created and unregisters the listeners before the base
     * teardown runs.
     */
    @Override
    public void onDestroyView() {
        if (stagePicker != null) {
            stagePicker.release();
        }
        if (childPopup != null) {
            childPopup.release();
        }
        getAccountService().unregisterChildrenListener(childrenListener);
        getAccountService().unregisterAccountListener(accountListener);
        super.onDestroyView();
    }

    /**
     * The result arrives in ageGroupCallback.
     */
    private void loadAgeGroups() {
        getTingService().getAgeGroups(ageGroupCallback);
    }

    /**
     * Runs on the UI thread. When logged in, the stage text replaces the login-prompt group and
     * the selected child's avatar is loaded; a default avatar chosen by the child's sex is shown
     * directly when the avatar URL is empty. When logged out, the prompt group is shown, the stage
     * text is hidden, and a gray default matching the default child's sex is used.
     */
    private void updateAvatar() {
        postToUi(() -> {
            stageGroup.setVisibility(View.GONE);
            stageText.setVisibility(View.VISIBLE);
            if (getAccountService().hasLogin()) {
                Child child = getAccountService().getSelectedChild();
                int defaultAvatarRes = child.getSex() == Child.Sex.Male ?
                        R.drawable.ic_avatar_default_male : R.drawable.ic_avatar_default_female;
                if (TextUtils.isEmpty(child.getAvatar())) {
                    avatarView.setImageResource(defaultAvatarRes);
                } else {
                    Picasso.get()
                            .load(child.getAvatar())
                            .a(defaultAvatarRes)
                            .b(defaultAvatarRes)
                            .a()
                            .into(avatarView);
                }
            } else {
                stageGroup.setVisibility(View.VISIBLE);
                stageText.setVisibility(View.GONE);
                Child child = getAccountService().getDefaultChild();
                avatarView.setImageResource(child.getSex() == Child.Sex.Male ?
                        R.drawable.ic_avatar_default_male_gray : R.drawable.ic_avatar_default_female_gray);
            }
        });
    }

    /**
     * On success, a column with id -1 and the recommend title is inserted at index 0, so the first
     * tab is the recommend tab. The previous adapter is released before it is replaced, and the
     * tab layout is bound to the pager again.
     */
    private void loadColumns(AgeGroup group) {
        getTingService().getColumns(group.id, new TingService.SimpleCallback<List<Column>>() {
            @Override
            public void onSuccess(List<Column> list) {
                showLoading2();
                postToUi(() -> {
                    list.add(0, new Column(-1L, getString(R.string.tab_recommend)));

                    if (pagerAdapter != null) {
                        pagerAdapter.release();
                    }

                    pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager(), list);
                    pagerAdapter.setTabIds("0", "1", "2");
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);

                    Account a = getAccountService().getCurrentAccount();
                    // The gift animation plays when logged out, or when the logged-in account has
                    // not gained the 7-day VIP. Otherwise the view is made invisible but keeps its
                    // space; a logged-in user with a null account also takes this hidden branch.
                    if (!getAccountService().hasLogin() || a != null && !a.hasGained7DaysVip()) {
                        playGiftAnimation();
                    } else {
                        giftView.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            protected void onComplete() {
            }

            @Override
            public void onError(Throwable ex) {
                ListenFragment.this.showError(ex);
            }
        });
    }

    private void openGiftPage() {
        ContentNavigator.toGiftPage(ListenFragment.this);
    }

    /**
     * Marks the current pager page as visible when this screen resumes; onPauseView does the
     * reverse.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((TabFragmentAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((TabFragmentAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).setUserVisibleHint(false);
        }
    }

    /**
     * Prefers the selected child's age group. Without a selected child it falls back to the stored
     * stage, which is null if nothing was stored, and ageGroupCallback then selects nothing.
     */
    private AgeGroup getInitialAgeGroup() {
        Child child = getAccountService().getSelectedChild();
        AgeGroup result;

        if (child != null) {
            result = child.getAgeGroup();
        } else {
            // Without a selected child, restore the age group selected last time.
            result = (AgeGroup) getTingApplication().getDataStoreCompat().get("stage");
        }

        return result;
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {
    }

    /**
     * Only the low-storage dialog reacts: any click on it finishes the host activity. Clicks that
     * arrive after the fragment is detached are ignored.
     */
    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        if (getActivity() == null) {
            return;
        }

        if (dialog == noSpaceDialog) {
            getActivity().finish();
        }
    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {
    }

    /**
     * Built once and not cancelable, so the single button is the way to close it; request code 1
     * is passed when it is shown.
     */
    private void showNoSpaceDialog() {
        if (noSpaceDialog == null) {
            noSpaceDialog = new BaseDialog.DialogBuilder().setMessage(R.string.tips_no_space_available)
                    .setLayout(R.layout.dlg_single_button)
                    .setPositiveText(R.string.no_space_available_confirm)
                    .setCancelable(false)
                    .build();
        }
        showDialog(noSpaceDialog, 1);
    }

    /**
     * Tags the item with the analytics page of the current tab. Events are dropped until the pager
     * has an adapter, so a stage tap made before any columns have loaded is not logged.
     */
    private void sendItemEvent(Event.Item item) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        TabFragmentAdapter adapter = (TabFragmentAdapter) viewPager.getAdapter();
        AnalyticFragment curFragment = (AnalyticFragment) adapter.getItem(viewPager.getCurrentItem());
        buildItemEvent(item).setCurPage(curFragment.getPage()).send();
    }

    /**
     * Reports the current tab's page rather than a page of its own, or null before the pager has
     * an adapter.
     */
    @Override
    public Event.Page getPage() {
        AnalyticFragment f = getCurrentPageFragment();
        return f == null ? null : f.getPage();
    }

    private AnalyticFragment getCurrentPageFragment() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        TabFragmentAdapter adapter = (TabFragmentAdapter) viewPager.getAdapter();
        return (AnalyticFragment) adapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Same lookup as getPage, but returns the current tab's parent page.
     */
    @Override
    public Event.Page getParentPage() {
        AnalyticFragment f = getCurrentPageFragment();
        return f == null ? null : f.getParentPage();
    }
}

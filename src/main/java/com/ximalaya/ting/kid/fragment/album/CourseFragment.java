/*
 * Shows a course detail page. It reads an album id, source, origin tag and an optional pre-loaded
 * course detail from the arguments, binds that detail when the view is created, and queries a
 * fresh detail through the view model each time onLoadFinished runs or the account changes.
 * Binding closes the page on a missing detail and shows a dialog for a black-listed one. Otherwise
 * it fills the header, then shows either an off-shelf view or the course content. The content
 * shows purchase controls or study-progress labels and a two-page pager, and its popups are built
 * lazily, then released in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.talreto.common.android.lib.widget.CommonDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Price;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragment.AlbumIntroductionFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport;
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow;

import app.binding.TabbedPageBinding;

import kotlin.Unit;

import app.share.LoadingView;
import app.share.ShareContent;
import app.share.ShareContentBuilder;

import app.util3.NumberFormatUtils;
import app.util3.SubscriptionHelper;
import app.util3.ViewUtils;

import app.playlist.SharePopup;

import app.util4.ImageUtil;

import app.navigation.Navigator;

import app.core.ImageUrlResizer;

import app.album.BlackListDialogHelper;
import app.album.AlbumCourseViewModel;

public class CourseFragment extends UpstairsFragment implements IScreenShotSupport {

    /**
     * Replaced on every bindCourseContent call; it is null until content has been bound once, and
     * the footer click reads page 1 from it.
     */
    public CourseFragment.CoursePagerAdapter pagerAdapter;
    /**
     * Built on the first black-listed detail and reused; onDestroyView drops it so a later view
     * builds a new one.
     */
    public DialogFragment blackListDialog;
    public View.OnClickListener clickListener;

    public CourseFragment() {
        // One listener serves the back, share, VIP, buy and footer views, dispatching on the
        // clicked view's id.
        this.clickListener = view -> {
            switch (view.getId()) {
                case R.id.button_left:
                    this.sendKeyBackEvent();
                    break;
                case R.id.btn_share:
                    this.showShareDialog();
                    break;
                case R.id.btn_vip:
                    this.onVipClick();
                    break;
                case R.id.button_buy:
                    this.showPaymentPopup();
                    break;
                case R.id.tv_foot:
                    // Asks the lessons page (index 1) to play its first authorized record; getItem
                    // creates that page if the adapter has no cached one, and the instanceof check
                    // guards the cast.
                    Fragment item = this.pagerAdapter.getItem(1);
                    if (item instanceof CourseDetailFragment) {
                        ((CourseDetailFragment) item).playFirstAuthorizedRecord();
                    }
                    break;
                default:
                    break;
            }
        };
    }

    public TabbedPageBinding binding;
    /**
     * Used for the detail query, the VIP purchase page, the payment info and the share URL.
     */
    public long albumId;
    /**
     * A value of 1 turns the off-shelf button into a help-page link.
     */
    public int sourceFrom;
    /**
     * Set only from the arguments; fresh details from the query are bound without being stored
     * here, so study status, payment and share content read this copy.
     */
    public CourseDetail courseDetail;
    public AlbumCourseViewModel viewModel;
    /**
     * Built on the first payment request and reused, so it keeps the payment info from that first
     * call.
     */
    public AlbumPaymentPopupWindow paymentPopup;
    /**
     * Inflated from its ViewStub on first use; a stub inflates only once, so later binds toggle
     * visibility instead.
     */
    public LinearLayout purchasePanel;
    public SharePopup shareDialog;
    /**
     * Compared case-insensitively with "live" to hide sharing.
     */
    public String fromTag;
    public TextView detailEntry;

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them albumId stays 0 and courseDetail stays null, so the
        // bind in onViewCreated finishes the page.
        Bundle args = getArguments();
        if (args != null) {
            this.albumId = args.getLong("albumId");
            this.sourceFrom = args.getInt("arg.from");
            this.fromTag = args.getString("from");
            this.courseDetail = (CourseDetail) args.getParcelable("arg.course_detail");
        }
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        this.viewModel = new ViewModelProvider(this).get(AlbumCourseViewModel.class);
    }

    @Override
    public void onLoadFinished() {
        // Each call starts a new query; the lambda returns Unit because the callback comes from a
        // Kotlin-typed view model.
        this.viewModel.queryCourseDetail(this.albumId, d -> this.handleDetailResult(d));
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public View getTopPaddingView() {
        // Relies on getView, so this is valid only once the view exists.
        return this.getView().findViewById(R.id.tab_divider);
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558671;
    }

    @Override
    public View getCustomContentView() {
        return this.binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return 2131558672;
    }

    @Override
    public int getRightIconRes() {
        // Live-origin pages report -1 for the right icon; otherwise onRightClick opens the share
        // popup.
        if (this.isLiveSource()) {
            return -1;
        }
        return 2131232681;
    }

    @Override
    public void onRightClick() {
        this.showShareDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before super.onCreateView so getCustomContentView already has a root if the
        // base class asks for it while building the view.
        this.binding = TabbedPageBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated so account events stop reaching a page
        // without a view.
        this.getAccountService().unregisterAccountListener(this.accountListener);
        if (this.paymentPopup != null) {
            this.paymentPopup.release();
        }
        if (this.shareDialog != null) {
            this.shareDialog.release();
        }
        if (this.binding != null) {
            // Stops any slide on the VIP panel image so a pending animation does not outlive the
            // view.
            this.binding.fourthImage.clearAnimation();
        }
        if (this.blackListDialog != null) {
            // Dropping the reference makes showBlackListDialog build a new dialog for the next
            // view.
            this.blackListDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getAccountService().registerAccountListener(this.accountListener);
        // Binds the argument copy at once; with no detail passed, the page finishes here.
        this.bindCourseDetail(this.courseDetail);
        this.binding.appBar.addOnOffsetChangedListener(this.offsetListener);
        // The base right button is hidden; the header's own share button is used instead, unless
        // the page came from a live source.
        View rightView = this.getView().findViewById(R.id.v_btn_right);
        rightView.setVisibility(View.GONE);
        if (this.isLiveSource()) {
            View v = this.findView(R.id.btn_share);
            v.setVisibility(View.GONE);
        }
        View v = this.findView(R.id.cl_header);
        // Moves the header below the status bar by making its top padding equal to the status bar
        // inset, keeping the other paddings.
        int v2 = this.getStatusBarInset();
        v.setPadding(v.getPaddingLeft(), v2, v.getPaddingRight(), v.getPaddingBottom());
        // Posted so it runs after the app bar has been laid out; before that its behavior may not
        // be set yet.
        this.binding.appBar.post(() -> this.disableAppBarDrag());
    }

    public final boolean isLiveSource() {
        // Calling equalsIgnoreCase on the literal treats a missing tag as not live.
        return "live".equalsIgnoreCase(this.fromTag);
    }

    public final void bindCourseDetail(CourseDetail detail) {
        // A null context means the fragment is not attached, so nothing is bound.
        if (this.getContext() == null) {
            return;
        }
        if (detail == null) {
            this.finish();
            return;
        }
        // A black-listed course gets only the dialog; no header text, listeners or pager are set.
        if (detail.isInAlbumBlackList()) {
            this.showBlackListDialog();
            return;
        }
        this.findView(R.id.button_left).setOnClickListener(this.clickListener);
        this.findView(R.id.btn_share).setOnClickListener(this.clickListener);
        this.binding.label7.setText(detail.getTitle());
        this.binding.label5.setText(String.format(this.getString(2131952803), detail.getPlanDays()));
        // The join count is formatted by NumberFormatUtils, put into the string resource, and
        // rendered as HTML.
        this.binding.label2.setText(Html.fromHtml(String.format(this.getString(2131952131), NumberFormatUtils.formatCount(detail.getJoinUserCount()))));
        TextView textView = this.getView().findViewById(R.id.tv_title);
        textView.setText(detail.getTitle());
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(this.binding.secondImage, ImageUrlResizer.INSTANCE.resizeFull(detail.getCoverPath()), 0, 2131231419);
        if (detail.isOutOfShelf()) {
            this.showOutOfShelfView();
        } else {
            this.bindCourseContent(detail);
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback; a result arriving after detach is ignored,
     * and a null result shows the load error instead of binding.
     */
    private Unit handleDetailResult(CourseDetail detail) {
        if (this.isDetached()) {
            return null;
        }
        if (detail != null) {
            this.showLoading2();
            this.bindCourseDetail(detail);
        } else {
            this.showLoadError();
        }
        return null;
    }

    public final void bindCourseContent(CourseDetail detail) {
        if (this.getContext() == null) {
            return;
        }
        // Authorization picks the layout: unauthorized users get the purchase panel, authorized
        // users get the study-status label.
        boolean isAuthorized = detail.isAuthorized();
        if (!isAuthorized) {
            ViewStub viewStub = (ViewStub) this.findView(R.id.layout_purchase);
            if (this.purchasePanel == null) {
                this.purchasePanel = (LinearLayout) viewStub.inflate();
            } else {
                this.purchasePanel.setVisibility(View.VISIBLE);
            }
            TextView buyBtn = (TextView) this.findView(R.id.button_buy);
            TextView vipBtn = (TextView) this.findView(R.id.btn_vip);
            vipBtn.setText(SubscriptionHelper.getTitleText());
            // The footer entry is hidden here but still gets the shared listener.
            this.detailEntry = (TextView) this.findView(R.id.tv_foot);
            this.detailEntry.setVisibility(View.GONE);
            this.detailEntry.setOnClickListener(this.clickListener);
            // Type 1 is handled as VIP-only (VIP button shown, buy button and both price labels
            // hidden). Type 2 is handled as paid (buy button with both prices). Other types leave
            // both buttons as inflated.
            if (detail.getVipType() == 1) {
                vipBtn.setOnClickListener(this.clickListener);
                buyBtn.setVisibility(View.GONE);
                vipBtn.setVisibility(View.VISIBLE);
                this.binding.label3.setVisibility(View.GONE);
                this.binding.label4.setVisibility(View.GONE);
            } else if (detail.getVipType() == 2) {
                Price priceInfo = detail.getPriceInfo();
                // Without price info the type-2 buttons and labels keep their earlier state.
                if (priceInfo != null) {
                    buyBtn.setText(Html.fromHtml(this.getString(2131952126,
                            SubscriptionHelper.formatPrice(priceInfo.getVipPrice()),
                            SubscriptionHelper.formatPrice(priceInfo.getPrice()))));
                    buyBtn.setOnClickListener(this.clickListener);
                    this.binding.label3.setText(Html.fromHtml(String.format(this.getString(2131951926), SubscriptionHelper.formatPrice(priceInfo.getPrice()))));
                    this.binding.label4.setText(Html.fromHtml(String.format(this.getString(2131951936), SubscriptionHelper.formatPrice(priceInfo.getVipPrice()))));
                    buyBtn.setVisibility(View.VISIBLE);
                    vipBtn.setVisibility(View.GONE);
                }
            }
            this.binding.label1.setVisibility(View.GONE);
        } else {
            if (this.purchasePanel != null) {
                this.purchasePanel.setVisibility(View.GONE);
            }
            this.binding.label3.setVisibility(View.GONE);
            this.binding.label4.setVisibility(View.GONE);
            this.binding.label1.setVisibility(View.VISIBLE);
            // Reads study status from the argument copy, not from detail. Status 0 keeps the text
            // color and clears the background. Statuses 1 to 3 set white text and each set its own
            // background. Any other value leaves label1's text and background unchanged.
            switch (this.courseDetail.getStudyFinishStatus()) {
                case 0:
                    this.binding.label1.setText(Html.fromHtml(String.format(this.getString(2131953103),
                            this.courseDetail.getStudyDays())));
                    this.binding.label1.setBackground(null);
                    break;
                case 1:
                    this.binding.label1.setTextColor(ContextCompat.getColor(this.mBaseActivity, com.dortevio.ta_yxp_ac_sdk.R.color.white));
                    this.binding.label1.setText(Html.fromHtml(String.format(this.getString(2131951957),
                            this.courseDetail.getStudyDays())));
                    this.binding.label1.setBackground(ContextCompat.getDrawable(this.getContext(), 2131231654));
                    break;
                case 2:
                    this.binding.label1.setTextColor(ContextCompat.getColor(this.mBaseActivity, com.dortevio.ta_yxp_ac_sdk.R.color.white));
                    this.binding.label1.setText(Html.fromHtml(String.format(this.getString(2131951955),
                            this.courseDetail.getStudyDays())));
                    this.binding.label1.setBackground(ContextCompat.getDrawable(this.getContext(), 2131231666));
                    break;
                case 3:
                    this.binding.label1.setTextColor(ContextCompat.getColor(this.mBaseActivity, com.dortevio.ta_yxp_ac_sdk.R.color.white));
                    this.binding.label1.setText(Html.fromHtml(String.format(this.getString(2131951956),
                            this.courseDetail.getStudyDays())));
                    this.binding.label1.setBackground(ContextCompat.getDrawable(this.getContext(), 2131231602));
                    break;
            }
        }
        // Passes 1 for authorized and 0 otherwise.
        ViewUtils.setAuthorizedState(this.binding.pager, isAuthorized ? 1 : 0);
        // A new adapter on the child fragment manager, so its pages become children of this
        // fragment.
        this.binding.pager.setAdapter(this.pagerAdapter = new CourseFragment.CoursePagerAdapter(this.mBaseActivity, this.getChildFragmentManager(), detail));
        this.binding.tabs.setupWithViewPager(this.binding.pager);
        this.binding.pager.addOnPageChangeListener(this.pageChangeListener);
        // Deferred to the UI queue; bindDetailTitle rechecks the view because it may be gone by
        // then.
        this.postToUi(() -> this.bindDetailTitle(detail));
    }

    private void bindDetailTitle(CourseDetail detail) {
        View view = this.getView();
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(detail.text);
        this.binding.tabs.setSelectedTabIndicatorColor(this.getResources().getColor(2131100235));
        ViewUtils.adjustTabIndicator(this.binding.tabs);
        // Authorized VIP-type courses get the sliding panel, which hides itself after a delay.
        if (detail.isAuthorized() && detail.getVipType() == 1) {
            this.showPanelAnimated();
        }
    }

    /**
     * Inflates a ViewStub, so this must run at most once per view; once inflated, the stub leaves
     * the hierarchy.
     */
    public final void showOutOfShelfView() {
        this.setRightIconVisible(false);
        this.binding.label4.setVisibility(View.GONE);
        this.binding.label3.setVisibility(View.GONE);
        this.binding.tabs.setVisibility(View.GONE);
        ViewStub viewStub = (ViewStub) this.findView(R.id.stub_out_of_shelf);
        View v = viewStub.inflate();
        TextView submitComplaints = v.findViewById(R.id.button_submit_complaints);
        // Source 1 relabels the button and opens customer care; any other source returns to the
        // main page's listen tab.
        if (this.sourceFrom == 1) {
            submitComplaints.setText(this.getString(2131951967));
            submitComplaints.setOnClickListener(this::openHelpPage);
        } else {
            submitComplaints.setOnClickListener(this::openListenFragment);
        }
    }

    public final void showBlackListDialog() {
        if (this.blackListDialog == null) {
            this.blackListDialog = BlackListDialogHelper.INSTANCE.createDialog(this, null);
        }
        // Skips a second commit while the dialog is already showing.
        if (this.blackListDialog.isVisible()) {
            return;
        }
        // Only a CommonDialog is committed, through the parent fragment manager under a fixed tag.
        if (this.blackListDialog instanceof CommonDialog) {
            ((CommonDialog) this.blackListDialog).commitDialog(this.getParentFragmentManager(), "BlackListDialog");
        }
    }

    private void openListenFragment(View view) {
        Intent intent = new Intent(this.mBaseActivity, MainFragment.class);
        // CLEAR_TOP plus the extra ask the main page to come forward and show its listen tab,
        // through this fragment's startFragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        this.startFragment(intent);
    }

    private void openHelpPage(View v) {
        Navigator.openCustomerCare(this.mBaseActivity);
    }

    public final void onVipClick() {
        // Logged-out users go to login, logged-in non-VIPs go to the VIP purchase page for this
        // album, and VIPs get no action.
        if (!this.getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
        } else if (!this.getAccountService().isCurrentAccountVip()) {
            Navigator.openVipPurchaseForFragment(this, this.albumId);
        }
    }

    public void onPurchaseClick() {
        // Routes by VIP type like the buttons bound in bindCourseContent; other types do nothing.
        if (this.courseDetail.getVipType() == 1) {
            this.onVipClick();
        } else if (this.courseDetail.getVipType() == 2) {
            this.showPaymentPopup();
        }
    }

    public final void showPaymentPopup() {
        // Login is required first; a course with no price info opens no popup.
        if (!this.getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
            return;
        }
        if (this.courseDetail.getPriceInfo() == null) {
            return;
        }
        // The popup is given the RMB price and RMB VIP price, with the discount flag always on.
        AlbumPaymentInfo paymentInfo = new AlbumPaymentInfo.Builder()
                .albumId(this.albumId)
                .albumName(this.courseDetail.getTitle())
                .hasDiscount(true)
                .price(this.courseDetail.getPriceInfo().getRmbPrice())
                .finished(this.courseDetail.isCourseUpdateFinish())
                .vipPrice(this.courseDetail.getPriceInfo().getVipRmbPrice())
                .build();
        if (this.paymentPopup == null) {
            this.paymentPopup = new AlbumPaymentPopupWindow(this.mBaseActivity, this.getAppComponent().getServiceManager(), paymentInfo);
            // A successful payment signals an account state change, which makes accountListener
            // query the detail again and rebind the page.
            this.paymentPopup.setPaymentSuccessListener(this::notifyAccountChanged);
        }
        if (!this.paymentPopup.isShowing()) {
            this.paymentPopup.showInPlace();
        }
    }

    private void notifyAccountChanged() {
        this.getAccountService().notifyAccountStateChanged();
    }

    /**
     * Builds the popup and its share content once, from courseDetail at the first call, then shows
     * it on every call.
     */
    public final void showShareDialog() {
        if (this.shareDialog == null) {
            this.shareDialog = new SharePopup(this.mBaseActivity);
            // The popup's loading callbacks map onto this fragment's progress dialog.
            this.shareDialog.bindPlayer(new LoadingView() {
                @Override
                public void showLoading() {
                    CourseFragment.this.showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    CourseFragment.this.dismissProgressDialog();
                }
            });
            ShareContent shareContent = ShareContentBuilder.newWebPageBuilder()
                    .description(this.courseDetail.getShortIntro())
                    .linkUrl(this.getAccountService().getCourseShareUrl(this.albumId))
                    .title(this.courseDetail.getTitle())
                    .thumbUrl(ImageUrlResizer.INSTANCE.resizeFull(this.courseDetail.getCoverPath()))
                    .extInfo("album")
                    .build();
            this.shareDialog.setShareHandler(shareContent);
        }
        this.shareDialog.showInPlace();
    }

    @Override
    public void onScreenShotCaptured(String url) {
    }

    private void disableAppBarDrag() {
        // The cast assumes the app bar sits directly in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams coorLP = (CoordinatorLayout.LayoutParams) this.binding.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coorLP.getBehavior();
        // A behavior not set yet leaves the app bar unchanged.
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    public final void scheduleHidePanel() {
        // Hides the panel 2250 ms after it was shown.
        this.postToUiHandler(this::hidePanelAnimated, 2250L);
    }

    private void hidePanelAnimated() {
        // Slides the panel right by its full width over 250 ms. It is set INVISIBLE at once, but a
        // view with a running animation still draws until the slide ends.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(250);
        this.binding.fourthImage.startAnimation(animation);
        this.binding.fourthImage.setVisibility(View.INVISIBLE);
    }

    public final void showPanelAnimated() {
        // Slides the panel in from one full width to the right over 250 ms, then schedules the
        // hide.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(250);
        this.binding.fourthImage.startAnimation(animation);
        this.binding.fourthImage.setVisibility(View.VISIBLE);
        this.scheduleHidePanel();
    }

    /**
     * Holds exactly two pages and caches created fragments by position; destroyItem evicts an
     * entry, so the next getItem builds a fresh page.
     */
    public static class CoursePagerAdapter extends FragmentStatePagerAdapter {
        public SparseArray<Fragment> fragments;
        public CourseDetail detail;
        public String[] titles;

        public CoursePagerAdapter(Context context, FragmentManager fm, CourseDetail detail) {
            super(fm);
            this.detail = detail;
            this.fragments = new SparseArray<>();
            // Page titles are indexed by position, so this array needs at least two entries.
            this.titles = context.getResources().getStringArray(2130903042);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = this.fragments.get(i);
            if (fragment == null) {
                if (i == 0) {
                    // Page 0 is the introduction, loading the course's rich-info URL
                    // automatically.
                    fragment = new AlbumIntroductionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("arg.name", this.detail.getTitle());
                    bundle.putString("arg.url", this.detail.getRichInfo());
                    bundle.putBoolean("arg.auto_load", true);
                    fragment.setArguments(bundle);
                } else if (i == 1) {
                    // Page 1 is the lesson list, given the whole course detail as a parcelable.
                    fragment = new CourseDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("arg.course", this.detail);
                    fragment.setArguments(bundle);
                }
                this.fragments.put(i, fragment);
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            this.fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Every callback is empty, so page changes trigger nothing.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };
    /**
     * Both account events run the same reload on the UI queue: refresh the loading state, then
     * query the detail again through onLoadFinished.
     */
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            CourseFragment.this.postToUi(this::reloadAfterAccountChange);
        }

        @Override
        public void onAccountStateChanged() {
            CourseFragment.this.postToUi(this::refreshAfterAccountStateChange);
        }

        private void reloadAfterAccountChange() {
            CourseFragment.this.refreshLoadingState();
            CourseFragment.this.onLoadFinished();
        }

        private void refreshAfterAccountStateChange() {
            CourseFragment.this.refreshLoadingState();
            CourseFragment.this.onLoadFinished();
        }
    };
    /**
     * Runs on each app bar offset change; it exits early when there is no binding or no view.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (CourseFragment.this.binding == null) return;
            if (CourseFragment.this.getView() != null) {
                // getLocalVisibleRect overwrites r with the header image's visible part and
                // returns whether any of it is on screen.
                Rect r = new Rect();
                CourseFragment.this.binding.coordinator.getHitRect(r);
                // Show the toolbar title once the header image scrolls out of view
                if (CourseFragment.this.binding.firstImage.getLocalVisibleRect(r)) {
                    CourseFragment.this.hideToolbar();
                    CourseFragment.this.getView().findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
                } else {
                    CourseFragment.this.showToolbar();
                    CourseFragment.this.getView().findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
            }
        }
    };
}

/*
 * Builds the "me" screen that shows the signed-in account, its children, recent play records, a
 * VIP card and several remotely configured entries. Account and children listeners re-run
 * refreshChildView on the UI thread, which re-reads the selected child, moves the play-record
 * listener to that child's UserDataService and redraws the header and VIP card. Play records come
 * in through that listener, are stored in a field and drawn by a posted Runnable. Clicks on all
 * entries go to one listener that switches on the view id, and most entries send the user to login
 * first when no account is signed in. onViewCreated must find every view before the first refresh,
 * and onDestroyView removes the listeners it added.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util5.Logger2;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.anaytics.Event.Item;
import com.ximalaya.ting.kid.badge.Badge;
import com.ximalaya.ting.kid.badge.BadgeManager;
import com.ximalaya.ting.kid.badge.OnBadgeChangeListener;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.fragment.account.ChildInfoFragment;
import com.ximalaya.ting.kid.fragment.account.SettingsFragment;
import com.ximalaya.ting.kid.fragment.download.DownloadManageFragment;
import com.ximalaya.ting.kid.fragment.paid.PaidAlbumFragment;
import com.ximalaya.ting.kid.fragment.record.RecordManageFragment;
import com.ximalaya.ting.kid.fragment.subscribe.SubscribeManageFragment;
import com.bumptech.glide.Glide;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.listener.WrappedOnClickListener;
import com.ximalaya.ting.kid.router.ActionRouter;
import com.ximalaya.ting.kid.service.config.RemoteConfig;
import com.ximalaya.ting.kid.util.PageNavigator;
import com.ximalaya.ting.kid.util.QrCodeScanner;
import com.ximalaya.ting.kid.widget.AspectRatioFrameLayout;
import com.ximalaya.ting.kid.widget.ChildPickerView;
import com.ximalaya.ting.kid.widget.PlayRecordShopWindow;
import com.ximalaya.ting.kid.widget.PunchTipsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the PunchTipsView.PunchTipsController for this page, supplying the margins and the
 * enabled flag that the tips view asks for.
 */
public class MeFragment extends AnalyticFragment implements PunchTipsView.PunchTipsController {

    private PlayRecordShopWindow recordShopWindow;
    private TextView vipTitleText;
    private TextView vipSubtitleText;
    private TextView vipBuyText;
    private TextView activityDescText;
    private ImageView activityImage;
    private View interestActivityView;
    private View punch300View;
    private ImageView punch300Image;

    /**
     * Latest list passed to playRecordListener. It is written in the callback and read later by
     * refreshRecordsTask after postToUi, so the task always draws the most recently delivered
     * list.
     */
    private List<PlayRecord> playRecords;
    /**
     * Child that the account service reported as selected at the last refreshChildView. getPage
     * uses it for the page id, and it can be null when nobody is logged in.
     */
    private Child selectedChild;
    /**
     * Child the user last picked in the header. It is compared by reference, so a second tap on
     * the same object opens its info page. It is cleared whenever the children list changes, which
     * stops a stale object from matching.
     */
    private Child currentChild;
    /**
     * Service that playRecordListener is currently registered with. refreshChildView replaces it,
     * unregistering from the old one first, so records arrive from only one child's service at a
     * time.
     */
    private UserDataService userDataService;

    private ImageView loginButton;
    private TextView loginTipsText;
    private ChildPickerView childPicker;

    /**
     * Used only in updateVipCard to parse the expiry string and format it again.
     * DateFormat.parse(String) stops after the date part, so any trailing text in the stored value
     * is dropped from the displayed subtitle.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fires when the account's children change. The work is posted to the UI thread because it
     * touches views.
     */
    private ChildrenListener childrenListener = new ChildrenListener() {
        @Override
        public void onChildrenChanged() {

            postToUi(new Runnable() {
                @Override
                public void run() {
                    // Cleared before redrawing so that a new Child object with the same identity
                    // is treated as a fresh pick, not as a tap on the current child.
                    currentChild = null;
                    refreshChildView();
                }
            });
        }
    };

    /**
     * Both account callbacks do the same work. They redraw the header, play-record source and VIP
     * card, then set up the punch entry again, all on the UI thread.
     */
    private AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {

            postToUi(new Runnable() {
                @Override
                public void run() {

                    refreshChildView();
                    refreshPunch300Badge();
                }
            });
        }

        @Override
        public void onAccountStateChanged() {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    refreshChildView();
                    refreshPunch300Badge();
                }
            });
        }
    };

    /**
     * Reads from getView(), so it is only valid once the view exists. The returned panel is
     * grp_top_panel from fragment_me.
     */
    @Override
    public View getTopPaddingView() {
        return getView().findViewById(R.id.grp_top_panel);
    }

    /**
     * One dispatcher for every entry on the page, keyed by view id. For gated entries the pattern
     * is: track, then send to login if no account is signed in, otherwise open the target.
     */
    private View.OnClickListener clickListener  = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grp_history: {

                    trackEvent(new Item().setModule("function-bar")
                            .setItem("history")
                            .setItemId("More"));

                    startFragment(new Intent(context, PlayRecordFragment.class));
                    break;
                }

                case R.id.grp_subscription: {

                    trackEvent(new Item().setModule("function-bar")
                            .setItem("subscribe"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        startFragment(new Intent(context, SubscribeManageFragment.class));
                    }
                    break;
                }

                case R.id.grp_download: {
                    trackEvent(new Item().setModule("function-bar")
                            .setItem("download"));

                    startFragment(new Intent(context, DownloadManageFragment.class));
                    break;
                }

                case R.id.grp_my_sounds: {
                    trackEvent(new Item().setModule("function-bar")
                            .setItem("record"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        startFragment(new Intent(getActivity(), RecordManageFragment.class));

                    }
                    break;
                }

                // Unlike most entries, the VIP exchange event is tracked only after the login
                // check passes.
                case R.id.btn_vip_convert: {

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        trackEvent(new Item().setModule("function-bar")
                                .setItem("VIP-exchange"));

                        startFragment(new Intent(context, VipConvertFragment.class));
                    }

                    break;
                }

                case R.id.btn_settings: {
                    trackEvent(new Item().setModule("function-bar")
                            .setItem("setting"));

                    startFragment(new Intent(context, SettingsFragment.class));
                    break;
                }

                case R.id.btn_paid_album: {
                    trackEvent(new Item().setModule("function-bar")
                            .setItem("bought"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        Intent intent = new Intent(context, PaidAlbumFragment.class);
                        startFragment(intent);
                    }
                    break;
                }

                case R.id.grp_course: {
                    trackEvent(new Item().setModule("function-bar")
                            .setItem("course"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        PageNavigator.toCourse(context);
                    }
                    break;
                }

                case R.id.btn_login:
                    trackAction("login");
                    PageNavigator.toLogin();
                    break;
                // The target comes from the tag that loadSignUpActivity stored. The entry is
                // hidden when that url is empty, so a visible entry normally carries a url.
                case R.id.grp_interest_activity: {
                    trackEvent(new Item().setModule("activity"));

                    ActionRouter.open(context, (String) interestActivityView.getTag());
                    break;
                }

                // A logged-out tap goes straight to login and sends no tracking event, because the
                // break skips the tracking call.
                case R.id.grp_punch_300: {

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();
                        break;
                    }

                    trackEvent(new Item().setModule("function-bar")
                            .setItem("sign_300days"));

                    PageNavigator.openUrl(context, getAccountService().getPunch300HomeUrl());
                    break;
                }

                case R.id.btn_orders:
                    trackEvent(new Item()
                            .setModule("function-bar")
                            .setItem("orders"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        PageNavigator.openUrl(context, getAccountService().getOrdersUrl());
                    }
                    break;

                case R.id.btn_wallet:
                    trackEvent(new Item()
                            .setModule("function-bar")
                            .setItem("wallet"));

                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();

                    } else {
                        PageNavigator.openUrl(context, getAccountService().getWithdrawUrl());
                    }
                    break;

                // No event is tracked here. The url is read again from remote config on each
                // click, and onViewCreated hides this entry when the value is blank or "none".
                case R.id.grp_ort_course:
                    PageNavigator.openUrl(context, RemoteConfig.getString("systemCourseUrl"));
                    break;

                case R.id.view_vip_layout:
                    trackEvent(new Item()
                            .setModule("function-bar")
                            .setItem("VIP-card"));

                    PageNavigator.toVipPage(MeFragment.this);
                    break;

                case R.id.btn_scan_qr_code:
                    QrCodeScanner.scan(context);
                    break;
                case R.id.grp_my_hardware:
                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();
                    } else {
                        PageNavigator.toMyHardware(MeFragment.this);
                    }
                    break;
                // Uses newEvent(...).send() instead of trackEvent. The link is the tag that
                // loadInviteBanner set from the "minePageLink" config value.
                case R.id.btnLaXin:
                    newEvent(new Item().setModule("function-bar")
                            .setItem("Invitation_activities")).send();
                    PageNavigator.openUrl(context, (String) v.getTag());
                    break;

                // Login-gated like the punch entry. When no account is signed in it breaks early,
                // and no event is tracked in either case.
                case R.id.grp_live_course:
                    if (!getAccountService().hasLogin()) {
                        PageNavigator.toLogin();
                        break;
                    }
                    PageNavigator.openUrl(context, getAccountService().getLiveCourseCenterUrl());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles taps in the child picker. Picking a different child stores it locally and asks the
     * account service to select it, and the add button opens the add-child page.
     */
    private ChildPickerView.OnChildPickListener childPickListener = new ChildPickerView.OnChildPickListener() {
        @Override
        public void onChildPick(Child child) {
            // Picking the already selected child opens its info page
            if (child == currentChild) {
                // The info page gets the child through the "arg.child_id" extra.
                Intent intent = new Intent(context, ChildInfoFragment.class);
                intent.putExtra("arg.child_id", child.getId());
                startFragment(intent);
                return;
            }

            // Stored before selectChild so that the next tap on this same child takes the
            // info-page branch above.
            currentChild = child;
            getAccountService().selectChild(child.getId());
        }

        @Override
        public void addAddChild() {
            trackEvent(new Item().setModule("top-kid-info")
                    .setItem("add-kid"));

            PageNavigator.toAddChild(context);
        }
    };

    /**
     * Click handler for the history strip. Every tap is tracked with the album id, and then the
     * record is either played or rejected.
     */
    private OnItemClickListener<PlayRecord> playRecordItemListener = new OnItemClickListener<PlayRecord>() {
        @Override
        public void onItemClick(PlayRecord item) {
            onRecordClick(item);
        }

        public void onRecordClick(PlayRecord item) {

            trackEvent(new Item().setModule("function-bar")
                    .setItem("history")
                    .setItemId(item.albumId));

            // Albums no longer on shelf show a sold-out toast instead of starting playback.
            if (!item.isOnShelf) {
                showToast(R.string.t_album_sold_out);

            } else {
                PageNavigator.playRecord(MeFragment.this, item);
            }
        }
    };

    /**
     * Receives the selected child's records from the current userDataService. It stores them, then
     * redraws on the UI thread.
     */
    private PlayRecordListener playRecordListener = new PlayRecordListener() {
        @Override
        public void onPlayRecordChanged(List<PlayRecord> records) {
            Logger2.log(tag, records.toString());
            playRecords = records;
            postToUi(refreshRecordsTask);
        }
    };

    /**
     * A single instance is reused for every post. It reads the field when it runs, not when it is
     * posted.
     */
    private Runnable refreshRecordsTask = new Runnable() {
        @Override
        public void run() {
            recordShopWindow.setData(playRecords);
        }
    };

    /**
     * Kept in a field so the same listener object is passed to BadgeManager on each
     * refreshPunch300Badge call.
     */
    private OnBadgeChangeListener badgeChangeListener = this::onBadgeChanged;

    private void onBadgeChanged(String componentName,
                                Badge badge, int num) {

        setPunchImageHidden(num);
    }

    /**
     * The order matters. All views used by refreshChildView, refreshPunch300Badge and the two
     * config loaders are looked up before those methods run, and account listeners are registered
     * before the first manual refresh.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One wrapped listener instance is shared by every clickable entry, so all of them reach
        // clickListener's switch through the same wrapper.
        WrappedOnClickListener listener = new WrappedOnClickListener(clickListener);

        findView(R.id.grp_history).setOnClickListener(listener);
        findView(R.id.grp_subscription).setOnClickListener(listener);
        findView(R.id.grp_download).setOnClickListener(listener);
        findView(R.id.grp_my_sounds).setOnClickListener(listener);
        findView(R.id.btn_vip_convert).setOnClickListener(listener);
        findView(R.id.btn_settings).setOnClickListener(listener);
        findView(R.id.btn_paid_album).setOnClickListener(listener);
        findView(R.id.grp_course).setOnClickListener(listener);
        findView(R.id.grp_ort_course).setOnClickListener(listener);
        findView(R.id.view_vip_layout).setOnClickListener(listener);
        findView(R.id.btn_scan_qr_code).setOnClickListener(listener);
        findView(R.id.grp_my_hardware).setOnClickListener(listener);
        findView(R.id.btnLaXin).setOnClickListener(listener);
        findView(R.id.grp_live_course).setOnClickListener(listener);

        recordShopWindow = (PlayRecordShopWindow) findView(R.id.grp_window_histories);
        vipTitleText = (TextView) findView(R.id.tv_vip_title);
        vipSubtitleText = (TextView) findView(R.id.tv_vip_subtitle);
        vipBuyText = (TextView) findView(R.id.tv_vip_buy);
        recordShopWindow.setOnItemClickListener(playRecordItemListener);
        // Paired with the unregister calls in onDestroyView.
        getAccountService().registerAccountListener(accountListener);
        getAccountService().registerChildrenListener(childrenListener);

        interestActivityView = findView(R.id.grp_interest_activity);
        activityImage = (ImageView) findView(R.id.img_activity_desc);
        activityDescText = (TextView) findView(R.id.txt_activity_desc);
        interestActivityView.setOnClickListener(listener);
        loadSignUpActivity();

        punch300View = findView(R.id.grp_punch_300);
        punch300Image = (ImageView) findView(R.id.img_punch_300_desc);
        punch300View.setOnClickListener(listener);

        findView(R.id.btn_wallet).setOnClickListener(listener);
        findView(R.id.btn_orders).setOnClickListener(listener);

        loginButton = (ImageView) findView(R.id.btn_login);
        loginButton.setOnClickListener(listener);

        loginTipsText = (TextView) findView(R.id.txtLoginTips);
        // Uses the remote text when it is configured, and falls back to the bundled string
        // resource otherwise.
        loginTipsText.setText(RemoteConfig.getStringWithDefault("soundMainNotLoginText", R.string.lbl_login_to_select_stage));

        childPicker = (ChildPickerView) findView(R.id.child_picker_view);
        childPicker.setOnChildPickListener(childPickListener);

        // The first refresh also registers playRecordListener with the selected child's data
        // service.
        refreshChildView();
        refreshPunch300Badge();

        // Hide the course entry when no course url is configured
        if (TextUtils.isEmpty(RemoteConfig.getString("systemCourseUrl").trim())
                || RemoteConfig.getString("systemCourseUrl").trim().equalsIgnoreCase("none")) {
            // Example: a configured value of " None " trims to "None" and matches
            // case-insensitively, so the entry is hidden. An empty or all-space value is hidden
            // the same way.
            findView(R.id.grp_ort_course).setVisibility(View.GONE);
        }
        loadInviteBanner();
    }

    /**
     * Shows the invite banner only when both the image url and the link are configured. Any
     * failure, such as a missing config object or key, lands in the catch and hides the banner.
     */
    private void loadInviteBanner() {
        AspectRatioFrameLayout bannerLayout = (AspectRatioFrameLayout) findView(R.id.grpLaXin);
        try {
            // The aspect ratio and resize mode are fixed before the config is read, so they apply
            // whenever the banner is shown.
            bannerLayout.setAspectRatio(5.948276F);
            bannerLayout.setResizeMode(1);

            JSONObject config = RemoteConfig.getJsonObject("inviteNewUserImage");
            // JSONObject.getString throws when a key is absent, so a missing key goes to the catch
            // and is not treated as empty.
            String url = config.getString("minePage");
            String act_url = config.getString("minePageLink");
            // The tag is set before the emptiness check, so the click handler reads whatever link
            // was configured.
            findView(R.id.btnLaXin).setTag(act_url);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(act_url)) {

                bannerLayout.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(url)
                        .into((ImageView) findView(R.id.btnLaXin));


            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the interest-activity entry from the "signUpActivityUrl" object. Without a config
     * object all three values stay null, and the entry is hidden.
     */
    private void loadSignUpActivity() {
        try {
            String url = null;
            String image = null;
            String desc = null;
            JSONObject config = RemoteConfig.getJsonObject("signUpActivityUrl");
            if (config != null) {
                // getJsonString turns a missing key into null, so one absent field hides or falls
                // back only its own part. Without it, that field would hide the whole entry.
                url = getJsonString(config, "url");
                image = getJsonString(config, "image");
                desc = getJsonString(config, "title");
            }
            // The url decides whether the entry shows at all, and it is stored as the tag for the
            // click handler.
            interestActivityView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            interestActivityView.setTag(url);
            // Show the image when one is configured, otherwise fall back to the title text
            activityImage.setVisibility(TextUtils.isEmpty(image) ? View.INVISIBLE : View.VISIBLE);
            activityDescText.setVisibility(TextUtils.isEmpty(image) ? View.VISIBLE : View.INVISIBLE);
            activityDescText.setText(desc);
            // This checks the visibility that was just set, so Glide loads only when an image url
            // is present.
            if (activityImage.getVisibility() == View.VISIBLE) {
                Glide.with(this)
                        .load(image)
                        .into(activityImage);
            }
        } catch (Exception e) {
            interestActivityView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null in place of the exception that getString throws for a missing key, which lets
     * callers test the result with TextUtils.isEmpty.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When the page becomes visible again and the app-wide update flag is set, the account state
     * is refreshed once. The flag is then reset so later shows skip the refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getAppState().updateFlag()) {
            refreshAccount();
            getAppState().resetUpdateFlag();
        }
    }

    /**
     * Only refreshes when an account is signed in, and passes a null callback. Any redraw then
     * comes through accountListener.
     */
    private void refreshAccount() {
        if (getAccountService().getCurrentAccount() != null) {
            getAccountService().refreshAccountState(null);
        }
    }

    /**
     * Re-reads the selected child and account, moves the play-record listener to that child's data
     * service, switches the header between logged-out and picker modes, and then updates the VIP
     * card.
     */
    private void refreshChildView() {
        selectedChild = getAccountService().getSelectedChild();
        Account account = getAccountService().getCurrentAccount();

        if (userDataService != null) {
            userDataService.unregisterPlayRecordListener(playRecordListener);
        }

        // Runs even when selectedChild is null, so a data service is always registered after this
        // method.
        userDataService = getUserDataService(selectedChild);
        userDataService.registerPlayRecordListener(playRecordListener);

        // Either a missing account or a missing selected child shows the logged-out header.
        // INVISIBLE keeps the layout space, so the header does not jump between modes.
        if (account == null || selectedChild == null) {
            childPicker.setVisibility(View.INVISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            loginTipsText.setVisibility(View.VISIBLE);
        } else {
            childPicker.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.INVISIBLE);
            loginTipsText.setVisibility(View.INVISIBLE);

            childPicker.setVip(account.isVip());
            childPicker.setData(getAccountService().getChildren());
            childPicker.setSelectedChild(selectedChild);
        }

        // If the expiry string fails to parse, the VIP title and icon are already set by then. The
        // subtitle and buy text keep their earlier values.
        try {
            updateVipCard();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the badge manager off, shows the punch entry, registers the badge listener for
     * "item_punch_300", and applies the current count once so the image state does not wait for a
     * change event.
     */
    private void refreshPunch300Badge() {
        BadgeManager.INSTANCE.setEnabled(false);
        punch300View.setVisibility(View.VISIBLE);
        BadgeManager.INSTANCE.addListener("item_punch_300", badgeChangeListener);
        setPunchImageHidden(BadgeManager.INSTANCE.getCount("item_punch_300"));
    }

    private void setPunchImageHidden(int num) {
        punch300Image.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes all three listeners that the view lifecycle added before the base class tears the
     * view down.
     */
    @Override
    public void onDestroyView() {
        getAccountService().unregisterChildrenListener(childrenListener);
        getAccountService().unregisterAccountListener(accountListener);
        userDataService.unregisterPlayRecordListener(playRecordListener);
        super.onDestroyView();
    }

    /**
     * Page name "me". The page id is the selected child's id when one is selected, and it is left
     * unset otherwise.
     */
    @Override
    public Event.Page getPage() {
        Event.Page page = new Event.Page().setPage("me");
        if (selectedChild != null) {
            page.setPageId(selectedChild.getId());
        }
        return page;
    }

    /**
     * Returns the same page as getPage, so events from this screen name "me" as their parent too.
     */
    @Override
    public Event.Page getParentPage() {
        return getPage();
    }

    /**
     * Fills the VIP card. A VIP account gets the honor icon, an expiry subtitle and the renew
     * label. Any other account, including a missing one, gets remotely configured texts with
     * resource fallbacks and no icon.
     */
    private void updateVipCard() throws ParseException {

        // With no context the fragment is detached, and getResources or getString would fail, so
        // nothing is drawn.
        if (getContext() == null) {
            return;
        }

        Account account = getAccountService().getCurrentAccount();
        if (account != null && account.isVip()) {
            Drawable vip_honor = getResources().getDrawable(R.drawable.ic_vip_honor);
            // setCompoundDrawables draws nothing without bounds. Here the width is the intrinsic
            // width and the height is the minimum height.
            vip_honor.setBounds(0, 0, vip_honor.getIntrinsicWidth(), vip_honor.getMinimumHeight());
            vipTitleText.setText(R.string.vip_title);
            vipTitleText.setCompoundDrawables(vip_honor, null, null, null);

            if (!TextUtils.isEmpty(account.getExpiryTime())) {
                Date date = dateFormat.parse(account.getExpiryTime());
                // The parsed date is formatted back into the vip_subtitle resource template.
                vipSubtitleText.setText(String.format(getString(R.string.vip_subtitle), dateFormat.format(date)));

            } else {
                vipSubtitleText.setText("");
            }

            vipBuyText.setText(R.string.vip_renew);

        } else {
            String vipPriceInfo = RemoteConfig.getString("newVipPriceInfo");
            if (TextUtils.isEmpty(vipPriceInfo)) {
                vipTitleText.setText(R.string.no_vip_title);

            } else {
                vipTitleText.setText(vipPriceInfo);
            }

            String vipRecommendText = RemoteConfig.getString("vipCardRecommendText");
            if (TextUtils.isEmpty(vipRecommendText)) {
                vipSubtitleText.setText(R.string.no_vip_subtitle);

            } else {
                vipSubtitleText.setText(vipRecommendText);
            }

            // Clears the icon that the VIP branch may have set on an earlier refresh.
            vipTitleText.setCompoundDrawables(null, null, null, null);

            vipBuyText.setText(R.string.vip_buy);
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * The values returned below are the PunchTipsController settings for this page: bottom margin
     * 120, right margin 10, and tips enabled.
     */
    @Override
    public int getPunchTipsMarginBottom() {
        return 120;
    }

    @Override
    public int getPunchTipsMarginRight() {
        return 10;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean shouldTrackPage() {
        return true;
    }

    /**
     * The layout that holds every view id looked up in onViewCreated.
     */
    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}

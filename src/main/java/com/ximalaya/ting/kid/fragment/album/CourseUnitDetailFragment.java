/*
 * Shows one course unit: a video player, the unit's list of records, a web view with the current
 * record's rich info, and buy buttons when the course is not authorized. Two loads run side by
 * side: the course detail is fetched by album id, and the unit comes through CourseUnitViewModel.
 * Each result sets its own field, and whichever arrives second sets dataReady and starts the
 * record named by recordId. Player callbacks, account changes and record clicks all feed back into
 * the same fields. An account change saves the playback position and clears both results so they
 * reload, and a click plays only if the unit or course allows it.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.album.AlbumCourseViewModel;
import app.binding.VideoDetailBinding;
import app.navigation.Navigator;
import app.preload2.PlaybackControls;
import app.util3.NumberFormatUtils;
import app.util3.SubscriptionHelper;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.CourseRecordAdapter;
import com.ximalaya.ting.kid.common.WebSupport;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Price;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.model.course.CourseUnitRecord;
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragment.VideoPlayerFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.platform.StatusBarManager;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.widget.dialog.CoursePurchaseDialog;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.util.HashMap;
import java.util.List;

import datahub.AppDataHub;

import kotlin.Unit;

import observer.ResourceObserver;

import listener.PlayerStateListener;

import viewmodel.CourseUnitViewModel;

/**
 * Implements BaseDialogFragmentCallback so that clicks in the purchase dialog, shown with
 * showDialog, come back through onDialogClick.
 */
public class CourseUnitDetailFragment extends UpstairsFragment implements BaseDialogFragmentCallback {

    /**
     * The ids and from are read from the arguments in onCreate and replaced by intent extras in
     * onNewIntent; recordId is the record to start with, not the one playing now.
     */
    public long albumId;
    public long unitId;
    public long courseId;
    public long recordId;
    public String from;

    /**
     * Created in onCreateView; later callbacks use it without a null check, apart from
     * onCoveredChanged and onDestroyView.
     */
    public VideoDetailBinding binding;
    /**
     * Null until the player reports ready through playerHandleCreatedListener; stopped and
     * released in onDestroyView.
     */
    public PlayerHandle playerHandle;

    public AlbumCourseViewModel courseDetailViewModel;
    /**
     * Both stay null until their loads finish and are cleared again by reloadUnit; refreshIfReady
     * needs both to be non-null.
     */
    public CourseDetail courseDetail;
    public CourseUnitViewModel unitViewModel;
    public CourseUnit currentUnit;
    public CourseRecordAdapter recordAdapter;
    public CoursePurchaseDialog purchaseDialog;
    public AlbumPaymentPopupWindow paymentPopup;

    public AlbumPaymentPopupWindow.OnPaymentSuccessListener paymentSuccessListener =
            this::notifyAccountState;

    /**
     * Start position for the next play call; updatePlaybackPosition fills it before a reload and
     * playUnitRecord resets it to 0 once used.
     */
    public int playingPosition;
    /**
     * Holds the layout inflated from the ViewStub, so the stub is inflated only once and the
     * layout is only shown or hidden after that.
     */
    public LinearLayout inflatedLayout;

    /**
     * Track id last shown in the title and web view, used by selectRecord to skip repeated updates
     * for the same track.
     */
    public long currentRecordId;
    /**
     * URL last loaded into the web view; loadRecordRichInfo compares against it to avoid loading
     * the same page twice.
     */
    public String recordRichInfo;

    /**
     * Both account events run the same steps on the UI thread: save the playback position, refresh
     * the loading state, then clear and reload the unit and the course detail.
     */
    public AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountChanged() {
            postToUi(this::refreshUnitAndPosition);
        }

        @Override
        public void onAccountStateChanged() {
            postToUi(this::refreshUnitAndState);
        }

        private void refreshUnitAndPosition() {
            updatePlaybackPosition();
            refreshLoadingState();
            reloadUnit();
        }

        private void refreshUnitAndState() {
            updatePlaybackPosition();
            refreshLoadingState();
            reloadUnit();
        }
    };

    /**
     * Playing, paused and stopped all go through onTrackChanged, so the list's playing mark and
     * the title follow whatever the player reports.
     */
    public PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayingMedia(Media media) {
            onTrackChanged(media);
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            onTrackChanged(media);
        }

        @Override
        public void onStopped(Media media) {
            onTrackChanged(media);
        }
    };

    public PlayerHelper.OnPlayerHandleCreatedListener playerHandleCreatedListener =
            new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
            playerHandle.addPlayerStateListener(playerStateListener);
            // Drops this named environment flag from the new handle right after it is attached.
            playerHandle.removeEnv("flg.mobile_data_granted_course");
        }
    };

    public View.OnClickListener vipClickListener = this::handleClick;
    /**
     * Set by refreshIfReady once both loads are in and cleared by reloadUnit; selectInitialRecord
     * plays nothing while it is false.
     */
    public boolean dataReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            unitId = getArguments().getLong("unitId");
            recordId = getArguments().getLong("recordId");
            courseId = getArguments().getLong("courseId");
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VideoDetailBinding.inflate(inflater, container, false);
        // The binding is built before super runs, since getCustomContentView returns its root.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onLoadFinished() {
        // When the base page finishes loading, both the unit and the course detail are fetched
        // again through reloadUnit.
        reloadUnit();
    }

    @Override
    public View getCustomContentView() {
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558793;
    }

    @Override
    public View getTopPaddingView() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        courseDetailViewModel = new ViewModelProvider(this).get(AlbumCourseViewModel.class);

        // The shared record states and star counts are pushed into the adapter whenever they
        // change, for as long as the view exists.
        AppDataHub.getInstance().getRecordStates().observe(getViewLifecycleOwner(), this::applyRecordStates);
        AppDataHub.getInstance().getStarCounts().observe(getViewLifecycleOwner(), this::applyRecordProgress);

        recordAdapter = new CourseRecordAdapter(mBaseActivity, true);
        recordAdapter.setChildId(courseId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        binding.recyclerView.setAdapter(recordAdapter);
        recordAdapter.setRecordClickListener(recordClickListener);

        binding.videoPlayer.setActionListener(actionListener);
        binding.videoPlayer.initViews(
                mBaseActivity, 2131559336);
        binding.videoPlayer.setAspectRatio(1.33f);
        binding.videoPlayer.setResizeMode(1);

        View statusBarView = view.findViewById(R.id.view_status_bar);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                StatusBarManager.getStatusBarHeight(mBaseActivity));
        statusBarView.setLayoutParams(layoutParams);

        // On the first view creation unitViewModel is still null and loadUnit does the observing;
        // when the view is created again the kept view model must be observed with the new view
        // lifecycle owner.
        if (unitViewModel != null) {
            unitViewModel.getUnitData().observe(getViewLifecycleOwner(), unitObserver);
        }
        loadCourseDetail();
        loadUnit(albumId, courseId, unitId, recordId);
        // Registered here and unregistered in onDestroyView, so account events reach this page
        // only while its view exists.
        getAccountService().registerAccountListener(accountListener);
        getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleCreatedListener);

        // The web view gets the service manager and the activity; error, loading, close and toast
        // requests from it are ignored here.
        binding.webView.bindDataProvider(getAppComponent().getServiceManager(), new WebSupport() {

            @Override
            public void showErrorView() {

            }

            @Override
            public void hideErrorView() {

            }

            @Override
            public void showLoadingView() {

            }

            @Override
            public void hideLoadingView() {

            }

            @Override
            public void close() {

            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public BaseActivity getActivity() {
                return mBaseActivity;
            }
        });

        binding.titleText.setOnClickListener(this::onAlbumClick);
    }

    @Override
    public void onCoveredChanged(boolean covered) {
        super.onCoveredChanged(covered);

        // Playback resumes only when the page is uncovered and the binding exists.
        if (!covered && binding != null) {
            binding.videoPlayer.resumePlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: stop account events, release the payment popup, stop and release the
        // player, detach the unit observer, and finally destroy the web view.
        getAccountService().unregisterAccountListener(accountListener);
        if (paymentPopup != null) {
            paymentPopup.release();
            paymentPopup = null;
        }
        if (playerHandle != null) {
            playerHandle.stop();
            playerHandle.release();
        }
        if (unitViewModel != null) {
            unitViewModel.getUnitData().removeObserver(unitObserver);
        }
        if (binding != null) {
            binding.webView.destroy();
        }
    }

    /**
     * Shared by the buy VIP and buy course buttons that updateVipView wires up; any other id is
     * ignored.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.buy_vip:
                handleBuyVip();
                break;

            case R.id.buy_course:
                showPaymentPopup();
                break;
        }
    }

    private void applyRecordStates(HashMap<ResId, AppDataHub.RecordState> states) {
        if (recordAdapter != null) {
            recordAdapter.setRecordStates(states);
            // The whole list is redrawn because the map may change any row.
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void applyRecordProgress(HashMap<ResId, Integer> progresses) {
        if (recordAdapter != null) {
            recordAdapter.setStarCounts(progresses);
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Missing extras fall back to 0 and from to null. loadUnit starts a load with the new ids,
     * then onLoadFinished goes through reloadUnit, which clears both results and fetches the unit
     * and the detail again.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        albumId = intent.getLongExtra("albumId", 0);
        unitId = intent.getLongExtra("unitId", 0);
        recordId = intent.getLongExtra("recordId", 0);
        courseId = intent.getLongExtra("courseId", 0);
        from = intent.getStringExtra("from");

        loadUnit(albumId, courseId, unitId, recordId);
        onLoadFinished();
        return super.onNewIntent(intent);
    }

    public CourseRecordAdapter.onRecordClickListener recordClickListener =
            new CourseRecordAdapter.onRecordClickListener() {
        // Clicks are ignored until the course detail is in. A record plays if its unit is
        // authorized or a try-out, or if the course's VIP type is 0. Type 2 opens the payment
        // popup, and any other type opens the purchase dialog.
        @Override
        public void onRecordClick(CourseUnit unit, CourseUnitRecord record) {
            if (courseDetail == null) {
                return;
            }
            if (unit.isAuthorized() || unit.isTryOut() ||
                    courseDetail.getVipType() == 0) {
                playUnitRecord(unit, record);
            } else if (courseDetail.getVipType() == 2) {
                showPaymentPopup();
            } else {
                showPurchaseDialog();
            }
        }

        @Override
        public void onTestClick(CourseUnit unit, long testId) {
            // A test first needs a login. After that it follows the same gate as a record click
            // and opens the quiz with the course, unit and album ids and the unit's index.
            if (!getAccountService().hasLogin()) {
                Navigator.openLoginDefault();
            } else if (courseDetail == null) {
                return;
            } else if (unit.isAuthorized() || unit.isTryOut() ||
                    courseDetail.getVipType() == 0) {
                Navigator.openQuiz(mBaseActivity, new ResId(
                                3,
                                testId,
                                courseDetail.getCourseId(),
                                unit.getId(),
                                courseDetail.getAlbumId()),
                        unit.getUnitIndex());
            } else if (courseDetail.getVipType() == 2) {
                showPaymentPopup();
            } else {
                showPurchaseDialog();
            }
        }
    };

    /**
     * Used as the payment popup's success callback; it asks the account service to announce an
     * account state change.
     */
    private void notifyAccountState() {
        getAccountService().notifyAccountStateChanged();
    }

    private void onAlbumClick(View view) {
        openAlbum();
    }

    /**
     * Callback for queryCourseDetail; it returns null because the Kotlin function type needs a
     * Unit result. A detached page ignores the result, and a null detail shows the load error.
     */
    private Unit onCourseDetailLoaded(CourseDetail d) {
        if (isDetached()) {
            return null;
        }
        if (d == null) {
            showLoadError();
            return null;
        }
        courseDetail = d;
        updateVipView(courseDetail);
        refreshIfReady();
        selectInitialRecord();
        return null;
    }

    /**
     * Reads the name and track id from the media at once and defers the view work with postToUi;
     * the media is cast to ConcreteTrack, so it must be one. A null media is ignored.
     */
    public final void onTrackChanged(Media param) {
        if (param == null) {
            return;
        }
        ConcreteTrack media = (ConcreteTrack) param;
        String recordTitle = media.getName();
        long trackId = media.getTrackId();
        postToUi(() -> selectRecord(trackId, recordTitle));
    }

    //具体更新UI
    private void selectRecord(long trackId, String recordTitle) {
        // The playing mark is updated on every state change, even for the same track, so pause and
        // play show in the list.
        recordAdapter.updatePlaying(trackId, PlaybackControls.isPlaying(playerHandle));
        if (currentRecordId == trackId) return;

        // Only a new track id changes the title and the rich info. For example, a pause and resume
        // of track 5 reach here twice, but only the first updates the text.
        binding.countText.setText(recordTitle);
        CourseUnitRecord record = recordAdapter.findRecord(trackId);
        currentRecordId = trackId;
        loadRecordRichInfo(record);
    }

    /**
     * Both the course detail and the unit must be present; the second of the two to arrive sets
     * dataReady here.
     */
    public final void refreshIfReady() {
        if (courseDetail == null || currentUnit == null) return;
        dataReady = true;
        showLoading2();

    }

    /**
     * Matches on the requested recordId and returns null when no record matches, for example when
     * recordId is 0 and no record has that id.
     */
    public final CourseUnitRecord findSelectedRecord(List<CourseUnitRecord> records) {
        for (CourseUnitRecord r : records) {
            if (r.getRecordId() == recordId) {
                return r;
            }
        }
        return null;
    }

    /**
     * Called after each load; a null record from findSelectedRecord makes playUnitRecord do
     * nothing, so playback starts only when the requested record is in the unit.
     */
    public final void selectInitialRecord() {
        if (!dataReady) return;

        //找到要播放的record，找到则播放。
        CourseUnitRecord record = findSelectedRecord(currentUnit.getRecordList());
        playUnitRecord(currentUnit, record);
    }

    public ResourceObserver<CourseUnit> unitObserver =
            new ResourceObserver<>(
                    new ResourceObserver.ResultCallback<CourseUnit>() {

                        // Runs on the UI thread via postToUi. It stores the unit, shows its
                        // header, may set dataReady and start playback, then reports the page as
                        // loaded.
                        private void onUnitLoaded(CourseUnit unit) {
                            currentUnit = unit;
                            showUnitHeader(currentUnit);
                            refreshIfReady();
                            selectInitialRecord();
                            reportPageErrorOnce(true, null);
                        }

                        @Override
                        public void onSuccess(CourseUnit data) {
                            postToUi(() -> onUnitLoaded(data));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Errors are handled right away without postToUi: the progress dialog
                            // is dismissed, the error is shown and reported.
                            dismissProgressDialog();
                            showError(throwable);
                            reportPageErrorOnce(false, throwable);
                        }
                    });

    /**
     * Clears both results and dataReady first, so playback restarts only after the reloaded unit
     * and detail have both come back.
     */
    public final void reloadUnit() {
        dataReady = false;
        courseDetail = null;
        currentUnit = null;
        unitViewModel.reload();
        loadCourseDetail();
    }

    /**
     * The view model is created and observed here only once; later calls only start a new load with
     * the given ids.
     */
    public final void loadUnit(long albumId, long courseId, long unitId, long recordId) {
        if (unitViewModel == null) {
            unitViewModel = ViewModelProviders.of(this).get(CourseUnitViewModel.class);
            unitViewModel.getUnitData().observe(getViewLifecycleOwner(), unitObserver);
        }
        // Each call starts a load with the given ids; results arrive through unitObserver.
        unitViewModel.load(getContentService2(), albumId, courseId, unitId, recordId);
    }

    public final void showUnitHeader(CourseUnit unit) {
        binding.coordinatorLayout.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(unit.getAlbumTitle());
        recordAdapter.setUnit(unit);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * The same check runs twice; with no context nothing is changed.
     */
    public final void updateVipView(CourseDetail detail) {
        if (getContext() == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }
        // Unauthorized courses show the buy layout. Type 1 shows only the VIP button, and type 2
        // shows only the course button with its price text, but only when price info exists. Any
        // other type leaves the buttons as they were.
        if (!detail.isAuthorized()) {
            ViewStub stub = (ViewStub) findView(R.id.view_stub);
            if (inflatedLayout == null) {
                inflatedLayout = (LinearLayout) stub.inflate();
            }
            // Shown again after an authorized course of this page hid it (onNewIntent reuses the page).
            inflatedLayout.setVisibility(View.VISIBLE);

            TextView buyCourseButton = (TextView) findView(R.id.buy_course);
            TextView buyVipButton = (TextView) findView(R.id.buy_vip);
            buyVipButton.setText(SubscriptionHelper.getTitleText());
            findView(R.id.tv_quick_buy_title).setVisibility(View.GONE);

            if (detail.getVipType() == 1) {
                buyVipButton.setOnClickListener(vipClickListener);
                buyCourseButton.setVisibility(View.GONE);
                buyVipButton.setVisibility(View.VISIBLE);
            } else if (detail.getVipType() == 2) {
                Price priceInfo = detail.getPriceInfo();
                if (priceInfo != null) {
                    // The string format takes the formatted VIP price first and the normal price
                    // second, and the result is read as HTML.
                    buyCourseButton.setText(
                            Html.fromHtml(
                                    getString(
                                            R.string.buy_now_format,
                                            SubscriptionHelper.formatPrice(
                                                    priceInfo.getVipPrice()),
                                            SubscriptionHelper.formatPrice(priceInfo.getPrice()))));
                    buyCourseButton.setOnClickListener(vipClickListener);
                    buyCourseButton.setVisibility(View.VISIBLE);
                    buyVipButton.setVisibility(View.GONE);
                }
            }
        } else if (inflatedLayout != null) {
            inflatedLayout.setVisibility(View.GONE);
        }
    }

    public void openAlbum() {
        // The intent targets the album fragment class and carries the album id and from, with
        // FLAG_ACTIVITY_CLEAR_TOP added.
        Intent intent = new Intent(mBaseActivity, AlbumFactoryFragment.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startFragment(intent);
    }

    public final void loadCourseDetail() {
        // The result comes back through onCourseDetailLoaded, which also handles a null detail.
        courseDetailViewModel.queryCourseDetail(albumId, detail -> onCourseDetailLoaded(detail));
    }

    public final void handleBuyVip() {
        // Without a login this opens login; a user who is already a VIP gets no action.
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
        } else if (!getAccountService().isCurrentAccountVip()) {
            Navigator.openVipPurchaseForFragment(this, albumId);
        }
    }

    /**
     * Needs courseDetail to be non-null. The dialog is created once and reused. Title and icon are
     * set on every call, but the description, price and confirm text are set only for VIP type 1.
     */
    public final void showPurchaseDialog() {
        if (purchaseDialog == null) {
            purchaseDialog = new CoursePurchaseDialog();
        }

        purchaseDialog.setTitleText(courseDetail.getTitle())
                .setIconUrl(courseDetail.getCoverPath());

        if (courseDetail.getVipType() == 1) {
            purchaseDialog
                    .setDescText(
                            String.format(
                                    getString(R.string.vip_count_format),
                                    NumberFormatUtils.formatCount(courseDetail.getJoinUserCount())))
                    .setPriceText(getString(R.string.vip_turn_on))
                    .setConfirmText(SubscriptionHelper.getTitleText());
        }
        purchaseDialog.refreshViews();
        showDialog(purchaseDialog, 1);
    }

    public final void showPaymentPopup() {
        // Without a login only the login page opens. The popup opens only for an unauthorized
        // course whose detail and price info are present.
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
            return;
        }

        CourseDetail detail = courseDetail;
        if (detail != null && !detail.isAuthorized() && detail.getPriceInfo() != null) {
            AlbumPaymentInfo paye =
                    new AlbumPaymentInfo.Builder()
                            .albumId(albumId)
                            .albumName(detail.getTitle())
                            .price(detail.getPriceInfo().getRmbPrice())
                            .finished(detail.isCourseUpdateFinish())
                            .vipPrice(detail.getPriceInfo().getVipRmbPrice())
                            .hasDiscount(true)
                            .build();
            // The popup and its success listener are created on first use and kept until
            // onDestroyView releases it; a popup already showing is not shown again.
            if (paymentPopup == null) {
                paymentPopup = new AlbumPaymentPopupWindow(mBaseActivity, getAppComponent().getServiceManager(), paye);
                paymentPopup.setPaymentSuccessListener(paymentSuccessListener);
            }
            if (!paymentPopup.isShowing()) {
                paymentPopup.showInPlace();
            }
        }
    }

    /**
     * A null record does nothing. Otherwise the list mark and title are set, a track is built from
     * the unit, record and course detail, and it plays from playingPosition; courseDetail must be
     * non-null.
     */
    public final void playUnitRecord(CourseUnit unit, CourseUnitRecord record) {

        if (record != null) {
            recordAdapter.updatePlaying(record.getRecordId(), PlaybackControls.isPlaying(playerHandle));
            binding.countText.setText(record.getTitle());

            binding.videoPlayer.play(new ConcreteTrack()
                            .setSource(7)
                            .setType(courseDetail.getVipType())
                            .setFreeTrial(courseDetail.getHighLevelContentAccessFlag())
                            .setCoverImageUrl(unit.getAlbumCoverPath())
                            .setAlbumName(unit.getAlbumTitle())
                            .setValidUntil(courseId)
                            .setName(record.getTitle())
                            .setAlbumId(record.getAlbumId())
                            .setTrackId(record.getRecordId())
                            .setUnitId(unit.getId())
                            .setEpisodeNo(record.getRecordIndex())
                            .setVideo(record.isVideo()), playingPosition
            );
            // Resetting after use means only the first play after a reload resumes. For example,
            // if the position was 120 when the account changed, the replayed record starts at 120,
            // and the next record clicked starts at 0.
            playingPosition = 0;

            loadRecordRichInfo(record);
        }
    }

    /**
     * Saves where the player is before a reload; with no player handle yet the next play starts at
     * 0.
     */
    public final void updatePlaybackPosition() {
        if (playerHandle != null) {
            playingPosition = playerHandle.getPlayingPosition();
        } else {
            playingPosition = 0;
        }
    }

    /**
     * Only full screen and close do anything. Full screen opens the video player page with the
     * unit id, and close finishes this page; the other actions are left empty.
     */
    public VideoPlayingView.ActionListener actionListener =
            new VideoPlayingView.VideoPlayingActionAdapter() {

                @Override
                public void onActionPause() {
                }

                @Override
                public void onActionPlay() {
                }

                @Override
                public void onActionSeek(int position) {

                }

                @Override
                public void onActionFullScreen() {
                    Intent intent = new Intent(mBaseActivity, VideoPlayerFragment.class);
                    intent.putExtra("unitId", unitId);
                    CourseUnitDetailFragment.this.startFragment(intent);
                }

                @Override
                public void onActionClose() {
                    CourseUnitDetailFragment.this.finish();
                }

                @Override
                public void onActionSwitchToAudio() {

                }

                @Override
                public void onActionSwitchToVideo() {

                }

                @Override
                public void onActionLock() {

                }

                @Override
                public void onActionUnlock() {

                }
            };

    /**
     * A null record is ignored. The URL for the record is looked up, and the web view loads it
     * only when it differs from the last URL loaded.
     */
    public final void loadRecordRichInfo(CourseUnitRecord record) {
        if (record == null) {
            return;
        }
        String url = getContentService2().getRecordRichInfo(record.getUnitRecordId());
        if (url.equals(recordRichInfo)) {
            return;
        }
        recordRichInfo = url;
        binding.webView.loadUrl(url);
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    /**
     * Only the positive button of the purchase dialog acts: it opens login when logged out, or VIP
     * purchase for a logged-in user who is not a VIP.
     */
    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        if (dialog == purchaseDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (!getAccountService().hasLogin()) {
                    Navigator.openLoginDefault();
                } else if (!getAccountService().isCurrentAccountVip()) {
                    Navigator.openVipPurchaseForFragment(this, albumId);
                }
            }
        }
    }
}

/*
 * Shows the child's works on three pager tabs (reading uploads, albums and dubbing) and reacts
 * when an upload finishes. onViewCreated builds the pages from the arguments, wires the tabs,
 * schedules an album guide one second later and registers as an upload listener, which
 * onDestroyView removes again. When an upload succeeds for the record and create time this screen
 * was opened with, it posts the track and broadcasts a refresh. It then either shares the track at
 * once or, when a config switch is on, first asks a competition service whether to show a commit
 * dialog. That dialog's button sends a commit request, and its callbacks toggle a progress bar and
 * rebind the dialog texts.
 */
package com.ximalaya.ting.kid.fragment.record;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import dubbing.ReadCompetitionDialogs;
import dubbing.RecordManageViewModel;

import com.talreto.common.android.lib.widget.CommonDialog;
import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo;
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import app.upload.listener.UploadListener;

import util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.share.ShareContent;
import app.share.ShareContentBuilder;
import app.share.LoadingView;

import app.trace2.MyWorkTracker;

import app.errorupload.FollowTrackUploader;

import app.playlist.SharePopup;

import app.util4.LogUtil;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

import app.delivery.ItemPagerAdapter;
import app.delivery.PageItem;

import org.greenrobot.eventbus.EventBus;

public class RecordManageFragment extends UpstairsFragment implements UploadListener {
    /**
     * Queries whether the commit popup should appear and sends the commit; its results come back
     * through handleCommitPopInfo, onCompetitionCommitDone and onCompetitionFailed.
     */
    public RecordManageViewModel competitionService = new RecordManageViewModel();
    /**
     * Created on the first showShareDialog call and reused afterwards, so its loading binding and
     * click listener are set only once.
     */
    public SharePopup shareDialog;
    /**
     * Also serves as the parent view when the share popup is shown at the bottom of the screen.
     */
    public View guideAnchor;
    public ViewPager viewPager;
    /**
     * Read from "arg:go_dubbing"; when true, onViewCreated selects the third page (index 2).
     */
    public boolean goDubbing;

    public RecordUploadFragment uploadFragment;
    /**
     * Set the first time page 1 is selected, so the guide flag is written at most once per
     * fragment instance.
     */
    public boolean albumPageShown = false;

    public RecordAlbumFragment albumFragment;
    public MyDubbingFragment dubbingFragment;

    /**
     * recordId and createTime identify the upload this screen waits for; both must be nonzero for
     * onUploadSuccess to act, and onNewIntent may overwrite them.
     */
    public long recordId;
    public long createTime;
    public long recordSetId;
    /**
     * Holds the last FollowTrack reported by onUploadSuccess; it is stored before the ids are
     * compared, so it can hold a track that did not match.
     */
    public FollowTrack uploadedTrack;


    /**
     * Set only when handleCommitPopInfo shows the competition dialog; the helpers that touch it
     * return early while it is null.
     */
    public CommonDialog commitPopDialog = null;

    @Override
    public int getTitleRes() {
        return R.string.my_works;
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.common_ic_bianji;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.video_record_fragment_manage;
    }

    /**
     * Matches the three pages added in onViewCreated.
     */
    public int getTabCount() {
        return 3;
    }

    @Override
    public void onRightClick() {
        Navigator.openReadList((KidActivity) mBaseActivity);
        MyWorkTracker.INSTANCE.trackMyWorkEdit();
    }

    @Override
    public void onTitleSet(TextView title) {
        super.onTitleSet(title);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(getResources().getColor(R.color.color_1A1A1A));
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(0, 0, 0, 0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_title_text_size));
    }

    /**
     * Defers the reload-and-share step through postToUi instead of running it in the caller's
     * turn.
     */
    public final void postShareTrack(FollowTrack track) {
        postToUi(() -> shareTrackAfterUpload(track));
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // When the previous fragment is RecordFragment, it is restarted with CLEAR_TOP and the
        // pop-back extra, and the press is reported as handled; otherwise false is returned after
        // super has run.
        if (getPrevFragment() instanceof RecordFragment) {
            Intent intent = new Intent(mBaseActivity, RecordFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BaseFragment.INTENT_EXTRA_POP_BACK, true);
            startFragment(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onViewCreated, so upload callbacks stop reaching this
        // fragment after its view is gone.
        FollowTrackUploader.getInstance().removeListener(this);
        MyWorkTracker.INSTANCE.trackMyWorkExit();
        super.onDestroyView();
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // A missing flag means 0, which routes to the upload tab; missing extras also leave
        // recordId and createTime unchanged.
        int fromAlbumEdit = 0;
        if (intent.getExtras() != null) {
            recordId = intent.getExtras().getLong("arg.recordId");
            createTime = intent.getExtras().getLong("arg.createTime");
            fromAlbumEdit = intent.getExtras().getInt("arg:from_album_edit", 0);
        }
        // Both branches only refresh a page's data; neither changes which page is selected.
        if (fromAlbumEdit == 0) {
            showUploadTab();
        } else {
            showAlbumTab();
        }
        return super.onNewIntent(intent);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Marks the page at the current index as user-visible again on each resume, because the
        // pager's child pages stay alive while this screen is paused.
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((ItemPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }

        MyWorkTracker.INSTANCE.trackMyWorkView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
        guideAnchor = view.findViewById(R.id.guide_anchor);
        viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Without arguments the ids stay 0, and onUploadSuccess then ignores every upload.
        if (getArguments() != null) {
            recordId = getArguments().getLong("arg.recordId");
            recordSetId = getArguments().getLong("arg.recordSetId", 0);
            createTime = getArguments().getLong("arg.createTime");
            goDubbing = getArguments().getBoolean("arg:go_dubbing", false);

        }
        List<PageItem> items = new ArrayList<>();
            // Page order is fixed: 0 reading uploads, 1 albums, 2 dubbing. onPageSelected,
            // goDubbing and the guide anchor rely on these indices. The assignments keep
            // references to the pages for showUploadTab, showAlbumTab and shareTrackAfterUpload.
            items.add(new PageItem(
                    getString(R.string.record_tab_reading),
                    uploadFragment = RecordUploadFragment.newInstance(recordId, createTime, recordSetId)
            ));

        items.add(new PageItem(
                getString(R.string.album_title),
                albumFragment = new RecordAlbumFragment()
        ));

        items.add(new PageItem(
                getString(R.string.compound_dubbing),
                dubbingFragment = new MyDubbingFragment()
        ));

        ItemPagerAdapter pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Visiting the album page stores KEY_ALBUM_RECORD_GUIDE as true, which stops
                // showAlbumGuide from showing the hint later.
                if (position == 1 && !albumPageShown) {
                    albumPageShown = true;
                    ConfigService.getInstance().putBoolean("KEY_ALBUM_RECORD_GUIDE", true);
                }
                int title;
                if (position == 0) {
                    title = R.string.record_tab_reading;
                } else if (position == 1) {
                    title = R.string.album_title;
                } else {
                    title = R.string.compound_dubbing;
                }
                // Tracking errors are swallowed so that a page change never fails, for example
                // getString throwing on a detached fragment.
                try {
                    MyWorkTracker.INSTANCE.trackMyWorkButtonClick(getString(title));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, so the tab views exist when the anchor is looked up a
        // second later.
        scheduleAlbumGuide(tabLayout);
        FollowTrackUploader.getInstance().addListener(this);
        // Called after the adapter and the listener are set, so the jump to the dubbing page is
        // also tracked by onPageSelected.
        if (goDubbing) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onUploadProgress(IToUploadObject track, int percent) {

    }

    @Override
    public void onUploadSuccess(IToUploadObject data) {
        // Both ids must be set, and the track's create time and set record id must equal them. For
        // example, recordId 42 and createTime 1000 only match a track with getSetRecordId 42 and
        // getCreateTime 1000; any other upload is ignored.
        if (recordId != 0 && createTime != 0) {
            if (data == null) {
                return;
            }
            if (data instanceof FollowTrack) {
                FollowTrack track = (FollowTrack) data;
                uploadedTrack = track;
                if (createTime == track.getCreateTime() && recordId == track.getSetRecordId()) {
                    // Publishes the track on the event bus, then sends a local broadcast tagged
                    // with the add/delete action type so listeners on the home screen can refresh.
                    EventBus.getDefault().post(track);
                    Intent intent = new Intent("com.ximalaya.tind.kid.home_data_refresh_action");
                    intent.putExtra("action_type", "action_type_add_delete_ugc");
                    LocalBroadcastManager.getInstance(TingApplication.getInstance()).sendBroadcast(intent);

                    // With the switch off (the default), the track is shared directly. With it on,
                    // the query's result callback goes to handleCommitPopInfo and its other
                    // callback shares directly.
                    boolean switchOn = ConfigManager.getBoolOrDefault("readAlbumRecordActivitySwitch", false);
                    if (switchOn) {
                        competitionService.queryReadCompetitionCommitPop(
                                uploadedTrack.getRecordId(),
                                info -> handleCommitPopInfo(track, info),
                                () -> shareTrackDirectly(track)
                        );
                    } else {
                        postShareTrack(track);
                    }

                }
            }
        }
    }

    /**
     * Returns a null Unit so it can serve as a Kotlin function-typed callback.
     */
    private Unit shareTrackDirectly(FollowTrack track) {
        postShareTrack(track);
        return null;
    }


    private Unit handleCommitPopInfo(FollowTrack track, ReadCompetitionCommitPopInfo info) {
        LogUtil.instance.logDebug("RecordManageFragment", "onUploadFinish: queryReadCompetitionCommitPop " + info);
        // A null info does nothing, neither dialog nor share. Boolean.TRUE.equals treats a null
        // NeedPop as false, so the track is then shared.
        if (info != null) {
            if (Boolean.TRUE.equals(info.getNeedPop())) {
                commitPopDialog = ReadCompetitionDialogs.INSTANCE.showReadCompetitionDialog(
                        getContext(),
                        this,
                        info,
                        () -> requestCompetitionCommit(info),
                        () -> emptyPopResult()
                );
            } else {
                postShareTrack(track);
            }
        }
        return null;
    }

    /**
     * Reloads the first page of the upload list, then shares with result code 0, which share
     * routes to shareRecord.
     */
    private void shareTrackAfterUpload(FollowTrack track) {
        uploadFragment.loadFirstPage();
        share(track, 0);
    }

    @Override
    public void onUploadError(IToUploadObject data, int progress, String msg) {

    }

    public final void scheduleAlbumGuide(TabLayout tabLayout) {
        // The hint appears 1000 ms after scheduling, on the UI handler.
        postToUiHandler(() -> showAlbumGuide(tabLayout), 1000);
    }

    private void showAlbumGuide(TabLayout tabLayout) {
        // Shown only while the guide flag is unset; selecting the album page sets it.
        if (!ConfigService.getInstance().getBoolean("KEY_ALBUM_RECORD_GUIDE")) {
            LayoutInflater inflater = LayoutInflater.from(mBaseActivity);
            ImageView richScanHintView = (ImageView) inflater.inflate(R.layout.common_layout_richscan_guide_tip, null);
            new GlobalHintLayout.Builder(mBaseActivity)
                    .setHintView(richScanHintView)
                    .setWidth(DisplayUtils.dp2px(mBaseActivity, 176))
                    .setHeight(DisplayUtils.dp2px(mBaseActivity, 60))
                    .setGravity(2, 0)
                    .setMargin(0, -5, 0, 9)
                    .setAnchorView(getGuideAnchorView(tabLayout))
                    .setDecorView((ViewGroup) getView())
                    .addUnblockedView(getGuideAnchorView(tabLayout))
                    .build()
                    .show();
        }
    }

    // The second tab view inside the TabLayout's tab strip
    public final View getGuideAnchorView(TabLayout tabLayout) {
        // Walks the TabLayout's first child, then that child's second child, and returns its
        // second child, which is the tab of page 1 (albums).
        ViewGroup vgTab = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup vgSlidTab = (ViewGroup) vgTab.getChildAt(1);
        return vgSlidTab.getChildAt(1);
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onLoadFinished() {

    }

    public void showUploadTab() {
        uploadFragment.reloadTracks();
    }

    public void share(FollowTrack track, int resultCode) {
        // Returns when the fragment has no context, because the share paths need it for strings
        // and dialogs.
        if (getContext() == null) {
            return;
        }

        // Result codes 0 and 2 open the record share page. Any other code builds a music share
        // popup, and only when the track has a cover path.
        if (resultCode == 0 || resultCode == 2) {
            shareRecord(track, resultCode);
            return;
        }

        Child child = getAccountService().getSelectedChild();
        // The read set id is preferred; when it is 0, the plain set id is used instead.
        long setId = track.getReadSetId() == 0 ? track.getSetId() : track.getReadSetId();
        String shareUrl = getContentService2().getShareUrl(new ResId(7, track.getRecordId(), setId));

        if (track.getCoverPath() != null) {
            showShareDialog(ShareContentBuilder.newMusicBuilder()
                    .linkUrl(shareUrl)
                    .musicDataUrl(track.getPlayPath())
                    .thumbUrl(track.getCoverPath())
                    .title(buildShareTitle(child, track, track.getTitle()))
                    .description(getString(R.string.share_desc_detault))
                    .sourceType("reading_list")
                    .build(), track);
        }
    }

    public final String buildShareTitle(Child child, FollowTrack track, String trackTitle) {
        String format = getString(R.string.listen_story_share_title);
        // Only trackTitle fills the format; the child and track arguments are not read.
        return String.format(format, trackTitle);
    }

    public final void shareRecord(FollowTrack track, int resultCode) {
        long setId = track.getReadSetId() == 0 ? track.getSetId() : track.getReadSetId();
        long recordId = track.getRecordId();
        int readType = track.getReadType();
        // A track without score info shares a score of 0. A result code of 2 marks the source as a
        // score share.
        int score = track.getScoreInfo() == null ? 0 : track.getScoreInfo().getOverall();
        String source = resultCode == 2 ? "reading_list_score" : "reading_record";
        RecordShareInfo shareInfo = new RecordShareInfo(setId, recordId, source, readType, score, 0L);

        Navigator.openRecordShare(this, shareInfo, false);
    }

    public final void showShareDialog(ShareContent shareContent, FollowTrack track) {
        // The popup is built and bound only on the first call.
        if (shareDialog == null) {
            shareDialog = new SharePopup((BaseActivity) mBaseActivity);
            shareDialog.bindPlayer(new LoadingView() {
                @Override
                public void showLoading() {
                    RecordManageFragment.this.showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    RecordManageFragment.this.dismissProgressDialog();
                }
            });
            bindShareDialog(shareDialog, track);
        }
        // The content is replaced on every call, so a reused popup always shares the latest track.
        shareDialog.setShareHandler(shareContent);
        shareDialog.showAtLocation(guideAnchor, Gravity.BOTTOM, 0, 0);
    }

    public final void bindShareDialog(SharePopup dialog, FollowTrack track) {
        dialog.setItemClickListener(type -> onShareSelected(type));
    }

    private Unit requestCompetitionCommit(ReadCompetitionCommitPopInfo info) {
        // Shows the dialog's progress bar before committing; both the success and the failure
        // callback hide it again.
        setCommitPopLoading(true);
        competitionService.readCompetitionCommit(
                info.xmlyTrackId(),
                info.activityCode(),
                success -> onCompetitionCommitDone(info, success),
                () -> onCompetitionFailed()
        );
        return null;
    }

    public final void setCommitPopLoading(boolean b) {
        // Does nothing when no dialog is shown yet or it has no content view.
        if (commitPopDialog == null) {
            return;
        }
        View contentView = commitPopDialog.getContentView();
        if (contentView == null) {
            return;
        }
        contentView.findViewById(R.id.progress_bar).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * The success flag is not checked: the dialog is rebound to the submitted state and the
     * loading bar is hidden either way.
     */
    private Unit onCompetitionCommitDone(ReadCompetitionCommitPopInfo info, Boolean it) {
        bindCommitPopView(info);
        setCommitPopLoading(false);
        return null;
    }

    public final void bindCommitPopView(ReadCompetitionCommitPopInfo info) {
        if (commitPopDialog == null) {
            return;
        }
        View contentView = commitPopDialog.getContentView();
        if (contentView == null) {
            return;
        }
        TextView commitButton = contentView.findViewById(R.id.view_btn);
        TextView titleText = contentView.findViewById(R.id.tv_title);
        TextView closeButton = contentView.findViewById(R.id.close_btn);
        TextView contentText = contentView.findViewById(R.id.content_text);
        // Switches the dialog to its submitted state with fixed literal texts, hides the close
        // button and rebinds the main button to open the work.
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setText("已提交作品");
        contentText.setText("恭喜你已提交成功");
        commitButton.setText("查看我的作品");
        closeButton.setVisibility(View.GONE);
        commitButton.setOnClickListener(v -> onViewWorkClick(info, v));
    }

    private void onViewWorkClick(ReadCompetitionCommitPopInfo info, View v) {
        // Opens the skip URL from info, records the click with the activity code, track id and
        // text id, and then dismisses the dialog with state loss allowed.
        SchemeRouter.openUrlFromFragment(this, info.getButtonSkipUrl());
        ReadCompetitionDialogs.INSTANCE.trackCommitClick(
                info.activityCode(),
                String.valueOf(info.xmlyTrackId()),
                info.getTextId(),
                "查看作品按钮"
        );
        commitPopDialog.dismissAllowingStateLoss();
    }

    private Unit onCompetitionFailed() {
        setCommitPopLoading(false);
        return null;
    }


    public void showAlbumTab() {
        albumFragment.startRefreshing();
    }


    /**
     * A no-op Unit callback, passed as the dialog's second action.
     */
    public static Unit emptyPopResult() {
        return null;
    }

    public static void onShareSelected(int type) {

    }
}

/*
 * Shows the user's recorded works in a paged pull-to-refresh list with a tip line about pending
 * uploads above it, and marks the row of whatever the shared player is playing. On view creation
 * it reads the record id, set id and creation time from its arguments, sets up the list, registers
 * with the upload singleton and asks for a player handle, then runs reloadTracks and
 * loadFirstPage. Page results arrive through pageLoadCallback, are stored in tracks and applied on
 * the UI thread by refreshTask, while upload callbacks rebuild the tip or reload everything.
 * Deleting goes from the row popup to a confirmation dialog, then a delUgc call followed by local
 * broadcasts.
 */
package com.ximalaya.ting.kid.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.RecordUploadAdapter;
import com.ximalaya.ting.kid.domain.Broadcasts;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.pageload.PageLoadManager;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.widget.ListDivider;
import com.ximalaya.ting.kid.widget.dialog.DeleteDialog;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;
import com.ximalaya.ting.kid.widget.popup.RecordAgainPopupWindow;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pageload.loaders.FollowTracksLoadManager;
import app.navigation.Navigator;
import app.preload2.PlaybackControls;
import listener.PlayerStateListener;
import app.trace2.MyWorkTracker;
import app.upload.listener.UploadListener;
import app.errorupload.FollowTrackUploader;
import util2.DisplayUtils;

/**
 * Acts as the adapter's row listener, the uploader's listener and the callback target for its own
 * dialogs.
 */
public class RecordUploadFragment extends UpstairsFragment implements RecordUploadAdapter.OnItemClickListener, UploadListener, BaseDialogFragmentCallback {

    /**
     * These three identify the work that opened the screen and are matched against pending uploads
     * in reloadTracks; they stay 0 when no arguments bundle was set.
     */
    public long recordId;
    public long recordSetId;
    public long createTime;
    public TextView tipView;
    public View emptyView;
    public com.ximalaya.ting.kid.xrecyclerview.XRecyclerView recyclerView;
    public RecordUploadAdapter adapter;
    public DeleteDialog<FollowTrack> deleteDialog;
    public FollowTracksLoadManager pageLoadManager;
    /**
     * Replaced as a whole by each successful page result rather than appended to; refreshTask
     * reads it and treats null as empty.
     */
    public List<FollowTrack> tracks = new ArrayList<>();
    /**
     * Starts at 10 and is passed as the first argument when loadFirstPage builds a loader; each
     * successful load overwrites it with the loader's total count, so a total of 23 makes the next
     * first-page load pass 23.
     */
    public int pageSize = 10;
    /**
     * Written by onMediaChanged and read later by the posted tasks, so it may lag behind the
     * player until the next state or pause event.
     */
    public Media currentMedia;
    public PlayerHandle playerHandle;
    /**
     * Runs once the player is ready; it marks the row for media already playing before adding the
     * state listener, so the list is correct without waiting for an event.
     */
    public PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener = handle -> {
        playerHandle = handle;

        if (playerHandle.getCurrentMedia() instanceof ConcreteTrack) {
            ConcreteTrack track = (ConcreteTrack) playerHandle.getCurrentMedia();
            bindTrack(track);
        }

        playerHandle.addPlayerStateListener(this.playerStateListener);
    };
    public PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // Posted to the UI thread because it touches the adapter.
            postToUi(mediaChangeTask);
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            postToUi(trackUpdateTask);
        }

        @Override
        public void onMediaChanged(Media media) {
            // Only records the media; rows change on the next state change or pause.
            currentMedia = media;
        }
    };

    public PageLoadManager.Callback<FollowTrack> pageLoadCallback = new PageLoadManager.Callback<FollowTrack>() {
        @Override
        public void onSuccess(List<FollowTrack> albumList) {
            // Keeps the loader's total so a later reload asks for that many items at once.
            pageSize = pageLoadManager.getTotalCount();
            tracks = albumList;
            postToUi(refreshTask);
            reportPageErrorOnce(true, null);
        }

        @Override
        public void onError(Throwable e) {
            postToUi(() -> reportError(e));
            reportPageErrorOnce(false, e);
        }

        private void reportError(Throwable e) {
            RecordUploadFragment.this.showError(e);
        }
    };

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Closes both the refresh and load-more indicators, re-enables load-more, and sets the
            // no-more footer from whether the loader has a next page.
            showLoading2();
            adapter.setData(tracks);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(true);
            boolean noMore = !pageLoadManager.hasNextPage();
            recyclerView.setNoMore(noMore);
            // A null list counts as 0 items so the empty view is shown.
            int emptyCount = tracks == null ? 0 : tracks.size();
            updateEmptyState(emptyCount);
            adapter.notifyDataSetChanged();
        }
    };

    public Runnable mediaChangeTask = new Runnable() {
        @Override
        public void run() {
            ConcreteTrack track = currentMedia instanceof ConcreteTrack ? (ConcreteTrack) currentMedia : null;
            bindTrack(track);
        }
    };

    public Runnable trackUpdateTask = new Runnable() {
        @Override
        public void run() {
            ConcreteTrack track = currentMedia instanceof ConcreteTrack ? (ConcreteTrack) currentMedia : null;
            // Non-track media is ignored, so pausing other content leaves the rows as they are.
            if (track == null) {
                return;
            }
            adapter.setPlaybackState(track.getTrackId(), PlaybackControls.getPlayState(playerHandle));
        }
    };

    public RecordAgainPopupWindow popupWindow;

    /**
     * Exactly one of the empty view and the list is visible after each call.
     */
    public final void updateEmptyState(int itemCount) {
        if (itemCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bundle keys must match the ones onViewCreated reads.
     */
    public static RecordUploadFragment newInstance(
            long recordId, long createTime, long setId) {
        RecordUploadFragment fragment = new RecordUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("arg.recordId", recordId);
        bundle.putLong("arg.createTime", createTime);
        bundle.putLong("arg.recordSetId", setId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_record_upload;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When detached there is no context, so nothing below runs: no arguments are read and no
        // listeners are registered.
        if (getContext() == null) return;

        if (getArguments() != null) {
            recordId = getArguments().getLong("arg.recordId");
            recordSetId = getArguments().getLong("arg.recordSetId");
            createTime = getArguments().getLong("arg.createTime");
        }

        tipView = (TextView) findView(R.id.tv_upload_repair_tip);

        recyclerView = (XRecyclerView) findView(R.id.rv_record_upload);

        TextView recordEntryView = (TextView) findView(R.id.goto_record);

        emptyView = findView(R.id.v_record_upload_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new ListDivider(getContext()));

        // Pull-to-refresh rebuilds the tip and restarts from page one with a new loader; load-more
        // continues the current loader.
        recyclerView.setLoadingListener(new com.ximalaya.ting.kid.xrecyclerview.XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reloadTracks();
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                pageLoadManager.loadNextPage();
            }
        });

        recyclerView.setNoMorePaddingBottom(DisplayUtils.dp2px(getContext(), 60.0F));

        adapter = new RecordUploadAdapter(getContext());
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

        // Registered here and removed in onDestroyView, so upload callbacks stop reaching this
        // fragment once its views are gone.
        FollowTrackUploader.getInstance().addListener(this);

        // The handle may arrive later, through playerHandleListener.
        getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleListener);

        recordEntryView.setOnClickListener(v -> openRecordPage(v));
        tipView.setOnClickListener(v -> openRecordList(v));
        // Performs the first load of the tip and list.
        onLoadFinished();
    }

    private void openRecordPage(View view) {
        MyWorkTracker.INSTANCE.trackMyWorkEdit();
        Navigator.openReadList((KidActivity) mBaseActivity);
    }

    private void openRecordList(View view) {
        Navigator.openRecordDraft(this);
    }

    /**
     * Same pair of calls as onLoadFinished and the pull-to-refresh handler.
     */
    private void refreshAll(){
        reloadTracks();
        loadFirstPage();
    }

    @Override
    public void onLoadFinished() {
        reloadTracks();
        loadFirstPage();
    }

    /**
     * 请求上传的任务
     */
    public void reloadTracks() {
        List<FollowTrack> pendingTracks = FollowTrackUploader.getInstance().getPendingTracks();
        // With nothing pending, the upload for the work this screen was opened from is taken as
        // done, so a finished broadcast goes out before the tip is hidden.
        if (pendingTracks.size() == 0) {
            if (recordSetId > 0) {//代表当前从某个作品进入的列表页
                Intent intent = new Intent(Broadcasts.Companion.getUploadFinishedAction());
                intent.putExtra(Broadcasts.Companion.getExtraRecordSetId(), recordSetId);
                LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(intent);
            }
            tipView.setVisibility(View.GONE);
            return;
        }
        FollowTrack uploadedTrack = null;
        FollowTrack failTrack = null;
        int uploadFailNumber = 0;
        // States 0 and 1 count as in progress and 2 as failed. Example: states [2, 0 (another
        // work), 1 (this record and create time)] give a fail count of 1, keep the second as
        // fallback, and stop at the third. Items after the match are not scanned or counted.
        for (FollowTrack tempTrack : pendingTracks) {
            if (tempTrack.getUploadState() == 1 || tempTrack.getUploadState() == 0) {
                if (tempTrack.getRecordId() == recordId && tempTrack.getCreateTime() == createTime) {
                    uploadedTrack = tempTrack;
                    break;
                }
                if (failTrack == null) {
                    failTrack = tempTrack;
                }
            } else if (tempTrack.getUploadState() == 2) {
                uploadFailNumber++;
            }

            // The check compares the item's record id with recordSetId; the inner condition holds
            // only when the state is 0.
            if (tempTrack.getRecordId() == recordSetId && tempTrack.getCreateTime() == createTime) {
                if (tempTrack.getUploadState() != 1 && tempTrack.getUploadState() == 0
                        && tempTrack.getUploadState() != 2) {
                    Intent intent = new Intent(Broadcasts.Companion.getUploadFinishedAction());
                    intent.putExtra(Broadcasts.Companion.getExtraRecordSetId(), recordSetId);
                    LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(intent);
                }
            }
        }
        // The tip shows the matching item if found, else the first in-progress item, else the
        // failure count; the last branch is reached only when no item had state 0 or 1.
        if (uploadedTrack != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(Html.fromHtml(String.format(getString(R.string.upload_completed), uploadedTrack.getReadTitle())));

        } else if (failTrack != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(Html.fromHtml(String.format(getString(R.string.upload_completed), failTrack.getReadTitle())));
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(String.format(getString(R.string.upload_fail), uploadFailNumber));
        }
    }

    @Override
    public void onUploadSuccess(IToUploadObject object) {
        // Success reloads both the tip and the list; an error only rebuilds the tip.
        postToUi(() -> {
            refreshAll();
        });
    }

    @Override
    public void onUploadProgress(IToUploadObject object, int progress) {

    }

    @Override
    public void onUploadError(IToUploadObject object, int errorCode, String errorMsg) {
        postToUi(() -> {
            reloadTracks();
        });
    }

    /**
     * Built once and reused; its listeners are set only on creation.
     */
    public final void initPopupWindow() {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new RecordAgainPopupWindow((BaseActivity) mBaseActivity);
        popupWindow.setRecordListener(new RecordAgainPopupWindow.OnRecordPopClickListener() {
            /**
             * 重录音
             */
            @Override
            public void onReRecord(FollowTrack data) {
                // Builds a new track from the row's read fields, so the record page gets the read
                // record id and read set id, while the read type argument comes from the row
                // separately.
                FollowTrack followTrack = new FollowTrack();
                followTrack.setRecordId(data.getReadRecordId());
                followTrack.setSetId(data.getReadSetId());
                followTrack.setReadType(data.getSetType());
                followTrack.setCoverPath(data.getCoverPath());
                Navigator.openRecordFragment(RecordUploadFragment.this, followTrack, data.getReadType(), "");
            }

            /**
             * 删除
             */
            @Override
            public void onDel(FollowTrack data) {
                showDeleteDialog(data);
            }
        });

        popupWindow.setCloseListener(new BasePopupWindow.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });
    }

    /**
     * 获取待上传的作品列表
     */
    public void loadFirstPage() {
        // Detaches the old loader's callback so a late result from it cannot overwrite tracks
        // after this reload.
        if (pageLoadManager != null) {
            pageLoadManager.setCallback(null);
        }
        pageLoadManager = new FollowTracksLoadManager(getContentService2(), pageSize, 10, true);
        pageLoadManager.setCallback(pageLoadCallback);
        // Loading starts at page 1; results arrive through pageLoadCallback.
        pageLoadManager.initPage(1);
    }

    /**
     * One dialog is reused; its data is replaced on each call and it is shown under request code
     * 3001 only if not already added.
     */
    public final void showDeleteDialog(FollowTrack followTrack) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog<>();
        }
        deleteDialog.setData(followTrack);
        if (!deleteDialog.isAdded()) {
            showDialog(deleteDialog, 3001);
        }
    }

    public final void deleteSelectedTrack() {
        // The track is read back from the dialog because onDialogClick carries only the dialog and
        // the button.
        FollowTrack deleteTrack = deleteDialog.getData();
        if (deleteTrack == null) {
            return;
        }
        showProgressDialog();
        final FollowTrack track = deleteTrack;
        List<Long> idList = new ArrayList<>();
        idList.add(track.getRecordId());
        // Deletes by record id, one item, with flag 1.
        getContentService2().delUgc(idList, 1, new TingService.ServiceCallback<Void>() {
            @Override
            public void doOnSuccess(Void response) {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        // refresh() restarts the list through the pull-to-refresh handler; the two
                        // broadcasts let other screens drop the deleted work.
                        recyclerView.refresh();
                        dismissProgressDialog();

                        Intent intent = new Intent("com.ximalaya.tind.kid.home_data_refresh_action");
                        intent.putExtra("action_type", "action_type_add_delete_ugc");
                        LocalBroadcastManager.getInstance(TingApplication.getAppContext()).sendBroadcast(intent);

                        Intent mineIntent = new Intent(Broadcasts.Companion.getUgcDeletedAction());
                        mineIntent.putExtra(Broadcasts.Companion.getExtraRecordId(), track.getRecordId());
                        LocalBroadcastManager.getInstance(TingApplication.getAppContext()).sendBroadcast(mineIntent);
                    }
                });
            }

            @Override
            public void doOnError(Throwable error) {
                // Defers to the base error handling, then only dismisses the progress dialog; the
                // list is left unchanged.
                super.doOnError(error);
                postToUi(() -> dismissProgressDialog());
            }
        });
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        // Any button on the delete dialog starts the deletion, whatever its value.
        if (dialog == deleteDialog) {
            deleteSelectedTrack();
        }
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onScoreClick(FollowTrack data) {
        // Sharing is done only when the parent is RecordManageFragment; the score click passes 2
        // and the share click passes 1.
        Fragment parent = getParentFragment();
        if (parent instanceof RecordManageFragment) {
            ((RecordManageFragment) parent).share(data, 2);
        }
    }

    @Override
    public void onClick(FollowTrack data) {
        MyWorkTracker.INSTANCE.trackMyWorkCreate();
        // Copies the read set id into the set id before the track is opened.
        data.setSetId(data.getReadSetId());
        Navigator.openUgcTrack(mBaseActivity, data);
    }

    @Override
    public void onMore(FollowTrack data) {
        // Creates the popup on first use so the track can be set on it.
        initPopupWindow();
        MyWorkTracker.INSTANCE.trackMyWorkDelete();
        popupWindow.setFollowTrack(data);
        // A second tap while showing only swaps the track, without showing again.
        if (!popupWindow.isShowing()) {
            popupWindow.showInPlace();
        }
    }

    @Override
    public void onShare(FollowTrack data) {
        Fragment parent = getParentFragment();
        if (parent instanceof RecordManageFragment) {
            ((RecordManageFragment) parent).share(data, 1);
        }
        // 点击分享
        MyWorkTracker.INSTANCE.trackMyWorkRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the uploader and releases the player handle before the views go away.
        FollowTrackUploader.getInstance().removeListener(this);
        if (playerHandle != null) {
            playerHandle.release();
        }
        super.onDestroyView();
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    /**
     * Null-safe helper shared by playerHandleListener and mediaChangeTask; it needs playerHandle
     * to read the play state.
     */
    public final void bindTrack(ConcreteTrack track) {
        if (track == null) {
            return;
        }
        adapter.setPlaybackState(track.getTrackId(), PlaybackControls.getPlayState(playerHandle));
    }
}

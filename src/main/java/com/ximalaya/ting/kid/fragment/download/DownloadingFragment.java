/*
 * Lists the downloads still in progress and lets the user pause, resume or delete each one.
 * onViewCreated loads the incomplete tracks through AsyncMainUtil and passes them to setTracks. A
 * TrackDownloadCallback then keeps the adapter current: finished or deleted tasks are removed, and
 * tasks sent to handleItem or handleBatch are added. RecyclerView throws if its adapter changes
 * while it is computing layout, so each callback checks isComputingLayout and either posts the
 * change or skips it. If the network type is not 1 and data downloads are not allowed, resuming a
 * track asks for confirmation first, and pendingTrack holds the track until the user answers.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadingTrackAdapter;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import download.DownloadItem;

import java.util.List;

import app.download3.DownloadTaskCallback;

import app.download4.TrackDownloadCallback;

import net.dorraro.NetworkUtils;

/**
 * 下载中列表
 */
public class DownloadingFragment extends PlayerCtlFragment
        implements BaseDialogFragmentCallback {

    public XRecyclerView recyclerView;
    public View emptyView;
    public DownloadingTrackAdapter adapter;
    public TrackDownloadCallback downloadCallback;

    /**
     * The dialog is built once and reused. pendingTrack is overwritten on each guarded resume tap
     * and read only when the user taps the positive button.
     */
    public BaseDialog confirmDialog;
    public DownloadTrack pendingTrack;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_downloading;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();
        // initViews must come before setupListeners, because the callbacks and click listener use
        // adapter and recyclerView.
        AsyncMainUtil.executeAsync(
                () -> queryIncompleteTracks(),
                list -> setTracks(list)
        );
    }

    @Override
    public void onDestroyView() {
        // Unregisters the instance stored by setupListeners; the field is null if registration
        // never ran.
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        super.onDestroyView();
    }

    public final void initViews() {
        emptyView = findView(R.id.empty_view);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        // The empty view is given to the list widget here and is also toggled by hand in
        // updateEmptyState.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.margin_bottom_download_track_list)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        adapter = new DownloadingTrackAdapter(mBaseActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Only removeTrack calls this. Example: when the last downloading track completes, the count
     * is 0, the empty view shows and the list is hidden.
     */
    public final void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void removeTrack(@NonNull DownloadTrack track) {
        adapter.removeTrack(track);
        updateEmptyState();
    }

    public final void setupListeners() {
        getDownloadTrackService2().registerDownloadCallback(
                downloadCallback = new TrackDownloadCallback(
                        new DownloadTaskCallback() {
                            @Override
                            public void onComplete(@NonNull DownloadItem task) {
                                // During layout the removal is posted to run later, and the posted
                                // action checks again and drops the removal if layout is still
                                // running. The task is cast straight to DownloadTrack.
                                if (recyclerView.isComputingLayout()) {
                                    recyclerView.post(
                                            () -> completeTrackSafely(task)
                                    );
                                } else {
                                    removeTrack((DownloadTrack) task);
                                }
                            }

                            private void completeTrackSafely(DownloadItem task) {
                                if (!recyclerView.isComputingLayout()) {
                                    removeTrack((DownloadTrack) task);
                                }
                            }

                            @Override
                            public void onDelete(@NonNull List<DownloadItem> tasks) {
                                // Each track in the batch is removed at once or posted on its own.
                                // This path calls adapter.removeTrack directly, so the empty view
                                // is not updated here.
                                List<DownloadTrack> completeTracks =
                                        DownloadTrack.convertIModels(tasks);
                                for (DownloadTrack track : completeTracks) {
                                    if (!recyclerView.isComputingLayout()) {
                                        adapter.removeTrack(track);
                                    } else {
                                        recyclerView.post(
                                                () -> removeTrackSafely(track)
                                        );
                                    }
                                }
                            }

                            private void removeTrackSafely(DownloadTrack track) {
                                if (!recyclerView.isComputingLayout()) {
                                    adapter.removeTrack(track);
                                }
                            }

                            @Override
                            public void onDelete(@NonNull DownloadItem task) {
                                // Same pattern as onComplete: the removal is deferred during
                                // layout and dropped if layout is still running when the posted
                                // action runs.
                                if (recyclerView.isComputingLayout()) {
                                    recyclerView.post(
                                            () -> deleteTrackSafely(task)
                                    );
                                } else {
                                    removeTrack((DownloadTrack) task);
                                }
                            }

                            private void deleteTrackSafely(DownloadItem task) {
                                if (!recyclerView.isComputingLayout()) {
                                    removeTrack((DownloadTrack) task);
                                }
                            }

                            @Override
                            public void handleBatch(List<DownloadItem> tasks) {
                                addTracks(tasks);
                            }

                            @Override
                            public void handleItem(DownloadItem downloadItem) {
                                DownloadTrack track = (DownloadTrack) downloadItem;
                                // Tracks flagged by onDelClick are not added back. A track that
                                // arrives during layout is skipped, not posted.
                                if (!track.isDel() && !recyclerView.isComputingLayout()) {
                                    adapter.addTrack(track);
                                }
                            }
                        }
                )
        );
        findView(R.id.btn_goto_listen).setOnClickListener(this::openListen);
        adapter.setOnItemClickListener(
                new DownloadingTrackAdapter.OnItemClickListener() {
                    @Override
                    public void onStateClick(DownloadTrack track) {
                        // Only states 0, 1 and 3 act; any other state ignores the tap. Example:
                        // state 3 with network type 2 and data downloads disallowed stores the
                        // track and opens the dialog instead of resuming.
                        switch (track.getDownloadState()) {
                            case 0:
                                getDownloadTrackService2().pauseDownloadTrack(track.getTrackId());
                                break;
                            case 1:
                                getDownloadTrackService2().resumeDownloadTrack(track);
                                break;
                            case 3:
                                if (NetworkUtils.getNetworkType(mBaseActivity) != 1
                                        && !getTingApplication().getConfigService().isDownloadDataAllowed()) {
                                    pendingTrack = track;
                                    showResumeDialog();
                                } else {
                                    getDownloadTrackService2()
                                            .resumeDownloadTrack(track);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onDelClick(DownloadTrack track) {
                        // The flag is set before the delete call, so handleItem skips this track
                        // if the service reports it again.
                        track.setDel(true);
                        getDownloadTrackService2().delDownloadTrack(track);
                    }
                }
        );
    }

    /**
     * The dialog is built on first use, is not cancelable, and is shown with request code 0.
     */
    public final void showResumeDialog() {
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog.Builder()
                    .setMessage(R.string.dialog_message_download_resume)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.download_resume)
                    .setCancelable(false)
                    .build();
        }
        showDialog(confirmDialog, 0);
    }

    @Override
    public void onDialogClick(BaseDialogFragment fragment, int target) {
        // The dialog is matched by identity with the cached one. Only the positive button resumes
        // the track; cancel leaves pendingTrack set but unused.
        if (fragment == confirmDialog) {
            if (target == DialogInterface.BUTTON_POSITIVE) {
                getDownloadTrackService2().resumeDownloadTrack(pendingTrack);
            }
        }
    }

    private void openListen(View view) {
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }

    /**
     * Supplier for the executeAsync call in onViewCreated; the raw list goes straight to
     * setTracks.
     */
    private List queryIncompleteTracks() {
        return getDownloadTrackService2().queryTracks(16);
    }

    private void setTracks(List tracks) {
        adapter.setData(tracks);
    }

    /**
     * Unlike removals, additions that arrive during layout are dropped, not posted.
     */
    public final void addTracks(@NonNull List<DownloadItem> tasks) {
        List<DownloadTrack> tracks = DownloadTrack.convertIModels(tasks);
        for (DownloadTrack track : tracks) {
            if (!recyclerView.isComputingLayout()) {
                adapter.addTrack(track);
            }
        }
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    /**
     * Embedded as a child page with no toolbar, loading indicator, edge drag or player bar;
     * DownloadingChildFragment reverses some of these.
     */
    @Override
    public boolean isChild() {
        return true;
    }

    /**
     * Show, cancel and dismiss need no handling; only onDialogClick acts on the dialog.
     */
    @Override
    public void onDialogShow(BaseDialogFragment baseDialogFragment) {

    }

    @Override
    public boolean isPlayerCtlEnabled() {
        return false;
    }

    @Override
    public void onDialogCancel(BaseDialogFragment baseDialogFragment) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment baseDialogFragment) {

    }
}

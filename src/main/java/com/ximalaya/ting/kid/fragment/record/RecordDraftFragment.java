/*
 * Lists recordings that are still waiting to upload, and lets the user play, re-upload, re-record
 * or delete each one. loadDrafts fills the adapter from FollowTrackUploader's pending tracks. The
 * fragment registers as an upload listener in onViewCreated and unregisters in onDestroyView, and
 * it handles upload callbacks on the UI thread through postToUi. A single lazily created
 * MediaPlayer plays one track at a time. playingTrack records which track that is, and
 * setPlayingTrack mirrors it into the adapter. Audio focus is requested on play and abandoned on
 * pause, stop and completion. Deletion runs popup → DeleteDialog → onDialogClick → removeDraft.
 */
package com.ximalaya.ting.kid.fragment.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.RecordDraftAdapter;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.ListDivider;
import com.ximalaya.ting.kid.widget.dialog.DeleteDialog;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;
import com.ximalaya.ting.kid.widget.popup.RecordAgainPopupWindow;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.upload.listener.UploadListener;

import app.navigation.Navigator;

import app.errorupload.FollowTrackUploader;

import util2.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 录制草稿列表
 */
public class RecordDraftFragment extends UpstairsFragment implements
        RecordDraftAdapter.OnItemClickListener,
        UploadListener,
        BaseDialogFragmentCallback {

    public XRecyclerView recyclerView;
    public View emptyView;
    public TextView recordButton;
    public RecordDraftAdapter adapter;
    public AudioManager audioManager;

    /**
     * Reused across deletions; its data holds the track waiting for confirmation.
     */
    public DeleteDialog<FollowTrack> deleteDialog;
    /**
     * Created on first play, reused for every track, and released in onDestroyView.
     */
    public MediaPlayer player;
    /**
     * The track currently playing, or null; stopPlayback saves a position only while this is set.
     */
    public FollowTrack playingTrack;
    /**
     * Built once by createPopupWindow and then reused for every row.
     */
    public RecordAgainPopupWindow popupWindow;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_home_page;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_draft;
    }

    @Override
    public boolean isDividerEnabled() {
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
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // A detached fragment returns here with no views bound, so every field set below stays
        // null.
        if (getContext() == null) {
            return;
        }

        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        emptyView = findView(R.id.v_empty);
        recordButton = (TextView) findView(R.id.tv_record);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDivider(getContext()));
        // Pull-to-refresh is off; the list changes only through loadDrafts and the upload
        // callbacks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNoMorePaddingBottom(DisplayUtils.dp2px(getContext(), 60));
        adapter = new RecordDraftAdapter(getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.layout_xt_title_bar).setVisibility(View.GONE);
        // Paired with removeListener in onDestroyView, so upload callbacks stop once the view is
        // gone.
        FollowTrackUploader.getInstance().addListener(this);

        loadDrafts();

        if (getContext() != null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        recordButton.setOnClickListener(v -> Navigator.openReadList((KidActivity) mBaseActivity));
    }

    @Override
    public void onDestroyView() {
        FollowTrackUploader.getInstance().removeListener(this);
        // After release the field is nulled, so a later startPlayback builds a fresh player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Order matters: stopPlayback saves the position only while playingTrack is set, so the
        // track is cleared afterwards.
        stopPlayback();
        setPlayingTrack(null);
        abandonFocus();
    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onItemPlay(FollowTrack track) {
        if (playingTrack != null) {
            stopPlayback();
        }
        startPlayback(track);
        requestFocus();
        setPlayingTrack(track);
    }

    @Override
    public void onItemPause(FollowTrack track) {
        stopPlayback();
        setPlayingTrack(null);
        abandonFocus();
    }

    @Override
    public void onReUpload(FollowTrack track) {
        // A track being re-uploaded is stopped first.
        if (track.equals(playingTrack)) {
            stopPlayback();
            setPlayingTrack(null);
        }
        List<UploadItem> uploadItems = track.getUploadItems();
        if (uploadItems != null && uploadItems.size() > 0) {
            // Old upload items are cleared and rebuilt by initUploadItems before the retry is
            // handed to the uploader.
            uploadItems.clear();
        }
        track.initUploadItems();
        FollowTrackUploader.getInstance().retryUpload(track);
    }

    @Override
    public void onMore(FollowTrack track) {
        createPopupWindow();
        popupWindow.setFollowTrack(track);
        if (!popupWindow.isShowing()) {
            popupWindow.showInPlace();
        }
    }

    @Override
    public void onUploadSuccess(IToUploadObject toUploadObject) {
        // The adapter and views are touched only inside postToUi.
        postToUi(new Runnable() {
            @Override
            public void run() {
                FollowTrack track = (FollowTrack) toUploadObject;
                if (track.equals(playingTrack)) {
                    stopPlayback();
                    setPlayingTrack(null);
                }
                // Once uploaded, the local audio file is deleted and the row removed. The empty
                // view is shown if this was the last draft.
                String path = track.getPath();
                deleteFile(path);
                adapter.removeTrack(track);
                updateEmptyState(adapter.getItemCount());
                notifyPrevFragment();
            }
        });
    }

    @Override
    public void onUploadError(IToUploadObject toUploadObject, int code, String message) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (toUploadObject instanceof FollowTrack) {
                    adapter.updateTrack((FollowTrack) toUploadObject);
                }
            }
        });
    }

    @Override
    public void onUploadProgress(IToUploadObject toUploadObject, int progress) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (toUploadObject instanceof FollowTrack) {
                    FollowTrack track = (FollowTrack) toUploadObject;
                    track.setUploadProgress(progress);
                    adapter.updateTrack(track);
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        // Only the delete dialog triggers removal, and the which value is not checked.
        if (dialog == deleteDialog) {
            removeDraft();
        }
    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    public final void createPopupWindow() {
        if (popupWindow != null) {
            return;
        }
        // The listener is set only here, once, because later calls return early.
        popupWindow = new RecordAgainPopupWindow((BaseActivity) getActivity());
        popupWindow.setRecordListener(new RecordAgainPopupWindow.OnRecordPopClickListener() {
            @Override
            public void onReRecord(FollowTrack followTrack) {
                // The new track carries only the record id, set id, read type and cover from the
                // draft; the draft's audio path is not copied.
                FollowTrack ft = new FollowTrack();
                ft.setRecordId(followTrack.getSetRecordId());
                ft.setSetId(followTrack.getSetId());
                ft.setReadType(followTrack.getSetType());
                ft.setCoverPath(followTrack.getCoverPath());
                Navigator.openRecordFollowDefault(RecordDraftFragment.this, ft);
            }

            @Override
            public void onDel(FollowTrack followTrack) {
                showDeleteDialog(followTrack);
            }
        });
        popupWindow.setCloseListener(new BasePopupWindow.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
    }

    /**
     * A null track or null path does nothing. IOException is only logged, so a file that fails to
     * open leaves the player silent.
     */
    public final void startPlayback(FollowTrack track) {
        if (track == null || track.getPath() == null) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playingTrack != null) {
                        playingTrack.setPlayPosition(0);
                    }
                    setPlayingTrack(null);
                    abandonFocus();
                }
            });
            // reset is needed because the player is reused; it must be idle before setDataSource
            // accepts a new path.
            player.reset();
            player.setDataSource(track.getPath());
            player.prepare();
            // Resumes where the track was stopped; for example, a saved 12000 ms seeks to 12000
            // ms. The completion listener sets the position back to 0, so a finished track starts
            // over.
            if (track.getPlayPosition() != 0) {
                player.seekTo(track.getPlayPosition());
            }
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current position into playingTrack before stopping, but leaves playingTrack set;
     * callers clear it with setPlayingTrack(null).
     */
    public final void stopPlayback() {
        if (playingTrack == null) {
            return;
        }
        if (player != null && player.isPlaying()) {
            int position = player.getCurrentPosition();
            playingTrack.setPlayPosition(position);
            player.stop();
        }
    }

    public final void removeDraft() {
        // The track comes from the dialog's data, set in showDeleteDialog.
        FollowTrack track = deleteDialog.getData();
        if (track == null) {
            return;
        }
        if (track.equals(playingTrack)) {
            stopPlayback();
        }
        deleteFile(track.getPath());
        // The track is removed from the uploader as well, so it is not listed again by
        // getPendingTracks.
        FollowTrackUploader.getInstance().removeTrack(track);
        adapter.removeTrack(track);

        updateEmptyState(adapter.getItemCount());
        notifyPrevFragment();
    }

    public final void showDeleteDialog(FollowTrack track) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog<>();
        }
        deleteDialog.setData(track);
        // If the dialog is already showing, only its data is swapped.
        if (!deleteDialog.isAdded()) {
            showDialog(deleteDialog, 3001);
        }
    }

    public final void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public final void updateEmptyState(int size) {
        if (size == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The whole draft list is loaded at once, so the footer is marked as having no more
            // items.
            recyclerView.setNoMore(true);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void setPlayingTrack(FollowTrack track) {
        // The old track is kept so that both the old row and the new row refresh; either one may
        // be null.
        FollowTrack updatingTrack = playingTrack;
        playingTrack = track;
        adapter.setPlayingTrack(track);

        adapter.updateTrack(updatingTrack);
        adapter.updateTrack(playingTrack);
    }

    public void loadDrafts() {
        List<FollowTrack> tracks = FollowTrackUploader.getInstance().getPendingTracks();
        // Sorts the uploader's list in place by FollowTrack's natural ordering.
        Collections.sort(tracks);
        adapter.setData(tracks);
        updateEmptyState(tracks.size());
    }

    /**
     * Calls showUploadTab only when the previous fragment is a RecordManageFragment.
     */
    public final void notifyPrevFragment() {
        BaseFragment prev = getPrevFragment();
        if (prev instanceof RecordManageFragment) {
            ((RecordManageFragment) prev).showUploadTab();
        }
    }

    public final void requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * A permanent or transient focus loss stops playback and clears the mark. Other focus changes
     * are ignored, and nothing resumes playback when focus returns.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                stopPlayback();
                setPlayingTrack(null);
            }
        }
    };
}

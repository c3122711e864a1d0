/*
 * Pop-up menu of actions for one subscribed track. onViewCreated finds the download, share and
 * album-detail labels and wires every action, unsubscribe included, to hand the bound track to the
 * listener and then dismiss. bindTrack stores the track and mode, then refreshes visibility and
 * the label, so it only takes effect after the views exist: the update methods return early while
 * the views are null.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

public class SubsTrackPopupWindow extends BasePopupWindow {

    public TextView downloadView;
    public TextView shareView;
    public TextView albumDetailView;
    public SubscribeTrack track;
    public int mode;
    public boolean hasVipAccess;
    public OnSubsTrackMoreListener moreListener;

    public SubsTrackPopupWindow(BaseActivity activity, boolean hasVipAccess) {
        super(activity);
        this.hasVipAccess = hasVipAccess;
    }

    public final void updateDownloadVisibility() {
        if (track == null || downloadView == null) {
            return;
        }
        // modes 2 and 1 never offer a download
        if (mode == 2 || mode == 1) {
            downloadView.setVisibility(View.GONE);
        } else {
            // Outside modes 1 and 2, download is hidden only when getVipType is 1,
            // isRecordIsTryOut is false and the user has no VIP access; every other case shows it.
            if (track.getVipType() == 1
                    && !track.isRecordIsTryOut()
                    && !hasVipAccess) {
                downloadView.setVisibility(View.GONE);
            } else {
                downloadView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateShareVisibility() {
        if (track == null || downloadView == null) {
            return;
        }
        // This runs after updateDownloadVisibility in bindTrack, so an off-shelf or deleted track
        // ends with download hidden even if the VIP check showed it. The else branch leaves
        // download as that check set it.
        if (track.isOutOfShelf() || track.isRecordIsDelete()) {
            shareView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateAlbumLabel() {
        if (albumDetailView == null) {
            return;
        }
        // Puts the track title into the localized album-detail format string.
        String format = String.format(albumDetailView.getContext().getString(R.string.album_detail_label), track.getTitle());
        albumDetailView.setText(format);
    }

    public void bindTrack(SubscribeTrack track, int mode) {
        this.track = track;
        this.mode = mode;
        updateDownloadVisibility();
        updateShareVisibility();
        updateAlbumLabel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bookshelf_album_more_operate;
    }

    @Override
    public void onViewCreated(View view) {
        downloadView = view.findViewById(R.id.tv_download);
        downloadView.setOnClickListener(v -> {
            // Each action calls clearCloseOnDismiss before notifying and dismissing; the cancel
            // button skips that call and only dismisses. With no listener set, a tap still
            // dismisses.
            clearCloseOnDismiss();
            if (moreListener != null) {
                moreListener.onDownload(track);
            }
            dismiss();
        });

        shareView = view.findViewById(R.id.tv_share);
        shareView.setOnClickListener(v -> {
            clearCloseOnDismiss();
            if (moreListener != null) {
                moreListener.onShare(track);
            }
            dismiss();
        });

        albumDetailView = view.findViewById(R.id.tv_album_detail);
        albumDetailView.setOnClickListener(v -> {
            clearCloseOnDismiss();
            if (moreListener != null) {
                moreListener.onAlbumDetail(track);
            }
            dismiss();
        });

        view.findViewById(R.id.tv_unsubscribe).setOnClickListener(v -> {
            clearCloseOnDismiss();
            if (moreListener != null) {
                moreListener.onUnsubscribe(track);
            }
            dismiss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setMoreListener(OnSubsTrackMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Each callback gets the track field as it is at click time, which stays null if bindTrack was
     * never called.
     */
    public interface OnSubsTrackMoreListener {
        void onDownload(SubscribeTrack track);

        void onShare(SubscribeTrack track);

        void onAlbumDetail(SubscribeTrack track);

        void onUnsubscribe(SubscribeTrack track);
    }
}

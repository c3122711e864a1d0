/*
 * Declares the callbacks a detail-screen strategy receives: an album id with a record-sync
 * contract, a fragment manager and container id to place its UI in, loaded DalteNixDetail data,
 * media changes, and view resume and destroy hooks.
 */
package com.ximalaya.ting.kid.fragment.album.daltenix;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;
import com.ximalaya.ting.kid.fragment.album.OnPicBookRecordSyncContract;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

public interface PicBookDetailStrategy {
    void onInit(long albumId, OnPicBookRecordSyncContract syncContract);

    void onShowUI(FragmentManager childFragmentManager, int containerId);

    void onResumeView();

    void onDataLoadSuccess(DalteNixDetail detail);

    void onDestroyView();

    void onDalteNixChanged(DalteNixMedia mediaInstance);
}

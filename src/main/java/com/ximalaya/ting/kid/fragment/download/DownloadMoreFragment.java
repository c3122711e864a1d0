/*
 * Lets the user pick tracks from one album, shown in pages of twenty, and queue them for download.
 * onCreate reads the album id and onViewCreated builds the views, listeners and default texts.
 * onLoadFinished fetches the album detail, builds the page tags and loads page one through an
 * AlbumTrackPageLoader, whose pageCallback fills the adapter. The download button passes the
 * adapter's selected tracks to downloadTracks, which may first ask about mobile data, then fetches
 * play info per track and hands each one to the download service. A registered DownloadCallback
 * refreshes matching rows and the downloading button until the view is destroyed.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import download.DownloadItem;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadMoreAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.PageInfo;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.network.NetworkUtils;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.download.DownloadCallback;
import com.ximalaya.ting.kid.util.AlbumTrackPageLoader;
import com.ximalaya.ting.kid.util.FileSizeUtils;
import com.ximalaya.ting.kid.util.PageLoadManager;
import com.ximalaya.ting.kid.util.StorageUtils;
import com.ximalaya.ting.kid.widget.CenteredTextView;
import com.ximalaya.ting.kid.widget.SetsChooseLayout;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.flowlayout.FlowLayout;
import com.ximalaya.ting.kid.widget.flowlayout.TagAdapter;
import com.ximalaya.ting.kid.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadMoreFragment extends UpstairsFragment implements BaseDialogFragmentCallback {

    /**
     * Tracks per page tag; createPages splits the album into ranges of this size, so 45 tracks
     * give 1-20, 21-40 and 41-45.
     */
    private static final int PER_PAGE_SIZE = 20;

    private long albumId;
    /**
     * Set only in showAlbumDetail; resetPageLoader and fetchDownloadInfo both read it, so they
     * rely on the album detail having loaded first.
     */
    private AlbumDetail albumDetail;

    private TextView spaceTakeText;
    /**
     * Kept so updateSpaceInfo can restore the original text colors after switching to the error
     * color.
     */
    private ColorStateList spaceTakeDefaultColors;

    private RecyclerView recyclerView;
    private CenteredTextView selectAllButton;
    private TextView downloadButton;

    private TextView albumCountText;
    private ToggleButton chooseToggle;
    private SetsChooseLayout setsChooseLayout;
    private TextView downloadingButton;

    private TagAdapter<PageInfo> tagAdapter;
    private LayoutInflater inflater;

    private AlbumTrackPageLoader pageLoader;

    /**
     * Built once on first need; onDialogClick tells its clicks apart by comparing the dialog with
     * this field.
     */
    private BaseDialog mobileDataDialog;

    private DownloadMoreAdapter adapter;

    /**
     * Registered in bindListeners and unregistered in onDestroyView, so row updates stop once the
     * view is gone.
     */
    private DownloadCallback downloadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments bundle; if the key is absent, Bundle.getLong returns 0.
        albumId = getArguments().getLong("arg.album_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindListeners uses the adapter and views created here, and
        // initDefaultState calls updateDownloadingButton, which needs downloadingButton.
        initViews();
        bindListeners();
        initDefaultState();
    }

    private void initViews() {
        spaceTakeText = findView(R.id.tv_space_take);
        spaceTakeDefaultColors = spaceTakeText.getTextColors();
        recyclerView = findView(R.id.recycler_view);
        selectAllButton = findView(R.id.btn_select_all);
        downloadButton = findView(R.id.btn_download);
        albumCountText = findView(R.id.txt_album_count);
        chooseToggle = findView(R.id.tgl_choose);
        setsChooseLayout = findView(R.id.ll_sets_choose);

        // Title-bar button inflated without a parent; it stays hidden until
        // updateDownloadingButton finds a running task for this album.
        downloadingButton = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.btn_edit, null);
        addTitleBarView(downloadingButton);
        downloadingButton.setText(getString(R.string.download_downloading));
        downloadingButton.setTextColor(ContextCompat.getColor(getContext(), R.color.xn_yellow));
        downloadingButton.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadMoreAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setAccount(getAccountService().getCurrentAccount());

        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onDestroyView() {
        // The listener exists only once bindListeners has run, so there may be nothing to
        // unregister.
        if(downloadListener != null) {
            getDownloadService().unregisterCallback(downloadListener);
        }
        super.onDestroyView();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_download_more;
    }

    @Override
    public int getTitleRes() {
        return R.string.download_more;
    }

    private void bindListeners() {
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state stands for "all selected" and is kept in sync by the
                // adapter's change listener below.
                if(selectAllButton.isSelected()) {
                    logEvent(new Event.Item().setItem("un-select-all"));
                    deselectAll();
                } else {
                    logEvent(new Event.Item().setItem("select-all"));
                    selectAll();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(new Event.Item().setItem("download"));
                List<DownloadTrack> list = adapter.getSelectedTracks();
                downloadTracks(list, true);
            }
        });

        // The adapter reports every selection change; the count drives the size and button texts,
        // and selectStatus is mirrored on the select-all button.
        adapter.setOnDelSelectChangeListener(new DownloadMoreAdapter.OnDelSelectChangeListener() {
            @Override
            public void onChange(boolean selectStatus, int selectCount) {
                updateSpaceInfo(selectCount);
                if (selectStatus) {
                    selectAllButton.setSelected(true);
                } else {
                    selectAllButton.setSelected(false);
                }
            }
        });

        chooseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility is set before open(); the unchecked branch only calls close().
                if(isChecked) {
                    setsChooseLayout.setVisibility(View.VISIBLE);
                    setsChooseLayout.open();
                } else {
                    setsChooseLayout.close();
                }
            }
        });

        setsChooseLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Choosing a tag relabels the toggle and loads that page with a fresh loader,
                // detaching the previous one so its late results are dropped.
                PageInfo page = tagAdapter.getItem(position);
                chooseToggle.setText(getString(R.string.download_sets_choose, page.getPageInfo()));
                resetPageLoader();
                pageLoader.loadPage(page.page);
            }

            @Override
            public void onTagSelect(int position) {

            }
        });

        downloadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download manage screen with CLEAR_TOP and a show_item argument of 2.
                Intent intent = new Intent(getContext(), DownloadManageFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("arg.show_item", 2);
                startFragment(intent);
            }
        });

        // Each added track updates its row if it belongs to this album, then the downloading
        // button is re-evaluated against the service's running tasks.
        downloadListener = new DownloadCallback() {
            @Override
            public void onTrackAdded(DownloadItem track) {
                addTrack((DownloadTrack) track);
                updateDownloadingButton();
            }

            @Override
            public void onTracksAdded(List<DownloadItem> tracks) {
                addTracks(tracks);
                updateDownloadingButton();
            }
        };

        getDownloadService().registerCallback(downloadListener);
    }

    private void downloadTracks(List<DownloadTrack> tracks, boolean checkMobileData) {
        // A null or empty list does nothing: no dialog, no selection reset.
        if(tracks == null || tracks.size() == 0) return;

        ConfigService config = getConfigService();
        // Network type 1 is Wi-Fi; other networks need the user's permission unless always allowed
        if(checkMobileData){
            if(NetworkUtils.getNetworkType(getContext()) != 1 && !config.isMobileDownloadAlwaysAllowed()) {
                // The tracks are not queued here; a click on the dialog calls this method again
                // with the current selection.
                showMobileDataDialog();
                return;
            }
        }
        // Each track gets its own asynchronous play-info request, and the selection is reset right
        // away without waiting for the responses.
        for (DownloadTrack track : tracks) {
            fetchDownloadInfo(track);
        }
        adapter.getSelectedTracks().clear();
        adapter.notifyDataSetChanged();
        selectAllButton.setSelected(false);
        // The count uses the adapter's item count, while pageCallback uses the size of the loaded
        // page.
        albumCountText.setText(getString(R.string.download_tracks_count, adapter.getItemCount()));
        updateSpaceInfo(adapter.getSelectedTracks().size());
    }

    private void showMobileDataDialog() {
        if (mobileDataDialog == null) {
            mobileDataDialog = new BaseDialog.Builder()
                    .setMessage(R.string.tips_mobile_download_auth)
                    .setNegativeButton(R.string.lbl_allow_always)
                    .setPositiveButton(R.string.lbl_allow_this_time)
                    .setCancelable(false)
                    .build();
        }
        // Reuses the same dialog instance on every prompt, so onDialogClick's identity check
        // matches.
        showDialog(mobileDataDialog, 0);
    }

    private void addTracks(List<DownloadItem> tracks) {
        List<DownloadTrack> downloadTracks = DownloadTrack.convertIModels(tracks);
        for (DownloadTrack track : downloadTracks) {
            addTrack(track);
        }
    }

    private void addTrack(DownloadTrack track) {
        // Only tracks of this album reach the adapter; tasks from other albums are ignored.
        if(track.getAlbumId() == albumId) {
            adapter.updateTrack(track);
        }
    }

    private void updateDownloadingButton() {
        // Scans all downloading tasks and shows the button as soon as one belongs to this album,
        // e.g. two tasks from other albums and one from this one make it visible.
        List<DownloadTrack> downloadingTracks = DownloadTrack.convertIModels(getDownloadService().getDownloadingTasks());
        boolean result = false;
        for (DownloadTrack track : downloadingTracks) {
            if(track.getAlbumId() == albumId) {
                result = true;
                break;
            }
        }

        downloadingButton.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    private void resetPageLoader() {
        // Clearing the old loader's callback keeps a slow earlier page from overwriting rows of
        // the newly chosen page.
        if(pageLoader != null) pageLoader.setCallback((PageLoadManager.Callback) null);
        pageLoader = new AlbumTrackPageLoader(getTingService(), albumDetail, true);
        pageLoader.setCallback(pageCallback);
    }

    private PageLoadManager.Callback<Track> pageCallback = new PageLoadManager.Callback<Track>() {
        @Override
        public void onSuccess(final List<Track> list) {
            // Tracks the download service already holds for this album, used below to carry their
            // state onto the fresh page rows.
            List<DownloadTrack> downloadedTracks = getDownloadService().getTracksByAlbumId(albumId);
            ConfigService config = getConfigService();
            final List<DownloadTrack> needDownloadTracks = new ArrayList<>();

            for (Track track : list) {
                DownloadTrack downloadTrack = new DownloadTrack(track);
                // Quality 0 downloads the 224 kbps AAC file
                if(config.getQuality() == 0){
                    downloadTrack.setContentLength(track.aacv224Size);
                }else{
                    // Any other quality setting uses the 164 kbps AAC size, which feeds the space
                    // estimate.
                    downloadTrack.setContentLength(track.aacv164Size);
                }
                needDownloadTracks.add(downloadTrack);
            }

            for (DownloadTrack downloadTrack : downloadedTracks) {
                // Matching relies on DownloadTrack.equals; a loaded track that the service already
                // holds takes over its stored download state.
                int index = needDownloadTracks.indexOf(downloadTrack);
                if(index != -1) {
                    needDownloadTracks.get(index).setDownloadState(downloadTrack.getDownloadState());
                }
            }

            // Building the list happens on the calling thread; only the view updates are posted to
            // the UI thread.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    showLoading2();
                    // A new page replaces all rows, so the selection is emptied and the space text
                    // drops to zero selected.
                    adapter.getSelectedTracks().clear();
                    updateSpaceInfo(adapter.getSelectedTracks().size());
                    adapter.setTracks(needDownloadTracks);
                    // Shows the size of this page, e.g. 5 for the last page of a 45-track album.
                    albumCountText.setText(getString(R.string.download_tracks_count, list.size()));
                }
            });
        }

        @Override
        public void onError(Throwable error) {
            showError(error);
        }
    };

    /**
     * Compares free storage with the summed content length of the selected tracks; with three 10
     * MB tracks and 25 MB free, 30 MB > 25 MB turns the text red and disables the button.
     * selectCount only feeds the texts.
     */
    private void updateSpaceInfo(int selectCount) {
        long availableSpace = StorageUtils.getAvailableSize();
        long totalSize = calculateTotalSize(adapter.getSelectedTracks());
        String availableSpaceString = FileSizeUtils.format(availableSpace);
        String totalSizeString =  FileSizeUtils.format(totalSize);
        spaceTakeText.setText(getString(R.string.download_space_take_download_more,
                selectCount, totalSizeString, availableSpaceString));
        // Set first, then replaced by the no-space text when the selection does not fit.
        downloadButton.setText(getString(R.string.download_all_count, selectCount));
        if(totalSize > availableSpace){
            spaceTakeText.setTextColor(ContextCompat.getColor(getContext(), R.color.error));
            downloadButton.setText(getString(R.string.no_enough_space));
            downloadButton.setEnabled(false);
        } else {
            spaceTakeText.setTextColor(spaceTakeDefaultColors);
            downloadButton.setEnabled(true);
        }
    }

    /**
     * A null track is skipped. Otherwise a minimal Track with album id, track id and album type is
     * built to request download info.
     */
    private void fetchDownloadInfo(final DownloadTrack track) {
        if (track == null) {
            return;
        }

        Track t = Track.createBuilder()
                .setAlbumId(track.getAlbumId())
                .setId(track.getTrackId())
                .setType(albumDetail.type)
                .build();

        getTingService().getDownloadInfo(t, new TingService.Callback() {
            @Override
            public void onSuccess(Object playInfo) {
                // On success the track gets its URL, duration, title and album detail and is then
                // queued with the download service; on error or cancel the track is simply not
                // queued.
                applyPlayInfo((PlayInfo) playInfo);
            }

            @Override
            public void onError(Throwable error) {

            }

            public void applyPlayInfo(PlayInfo playInfo) {
                track.setDownloadUrl(playInfo.dataSource);
                track.setDuration(playInfo.duration);
                track.setTitle(playInfo.title);
                track.setAlbumDetail(albumDetail);
                getDownloadService().addTask(track);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void deselectAll() {
        adapter.deselectAll();
        selectAllButton.setSelected(false);
    }

    private void selectAll() {
        adapter.selectAll();
        selectAllButton.setSelected(true);
    }

    private void initDefaultState() {
        // Default before any page loads: zero selected, a fixed "0M" size and the current free
        // space.
        String rightSpace = FileSizeUtils.format(StorageUtils.getAvailableSize());
        int selectCount = 0;
        spaceTakeText.setText(getString(R.string.download_space_take_download_more, selectCount, "0M", rightSpace));
        downloadButton.setText(getString(R.string.download_all_count, selectCount));
        updateDownloadingButton();
    }

    @Override
    public void onLoadFinished() {
        // The album detail is fetched here and shown on the UI thread, which starts the first page
        // load.
        getTingService().getAlbumDetail(albumId, new TingService.SimpleCallback<AlbumDetail>() {
            @Override
            public void onSuccess(final AlbumDetail album) {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        showAlbumDetail(album);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showError(error);
            }
        });
    }

    private void showAlbumDetail(AlbumDetail album) {
        albumDetail = album;
        // An album with zero tracks gives no pages, so the toggle keeps its text, yet page one is
        // still requested below.
        List<PageInfo> pageInfos = createPages(album.trackCount);
        if(pageInfos.size() > 0) {
            PageInfo page = pageInfos.get(0);
            chooseToggle.setText(getString(R.string.download_sets_choose, page.getPageInfo()));
        }
        setsChooseLayout.setAdapter(tagAdapter = new TagAdapter<PageInfo>(pageInfos) {
            @Override
            public View getView(FlowLayout parent, int position, PageInfo pageInfo) {
                TextView textView = (TextView) inflater.inflate(R.layout.item_flow_layout_child, parent, false);
                textView.setText(pageInfo.getPageInfo());
                return textView;
            }
        });
        // Marks the first tag as chosen to match page one being loaded next.
        tagAdapter.selectPositions(new int[]{0});
        resetPageLoader();
        pageLoader.loadPage(1);
    }

    private long calculateTotalSize(List<DownloadTrack> list) {
        long totalSize = 0;
        for (DownloadTrack track : list) {
            totalSize += track.getContentLength();
        }
        return totalSize;
    }

    private List<PageInfo> createPages(int trackCount) {
        List<PageInfo> list = new ArrayList<>();
        // Float division rounded up: 45 tracks give 45 / 20 = 2.25, so 3 pages.
        int totalPages = (int) Math.ceil(trackCount * 1f / PER_PAGE_SIZE);
        for (int i = 1; i <= totalPages; i++) {
            // Caps the last page's end at the track count, so page 3 of 45 ends at 45 instead of
            // 60.
            int end = Math.min(trackCount, i * PER_PAGE_SIZE);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage(i);
            // Ranges are 1-based: page 2 starts at (2 - 1) * 20 + 1 = 21.
            pageInfo.setStart((i - 1) * PER_PAGE_SIZE + 1);
            pageInfo.setEnd(end);
            list.add(pageInfo);
        }
        return list;
    }

    @Override
    public Event.Page getPage() {
        return new Event.Page().setPage("me-download-more");
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        if (dialog == mobileDataDialog) {
            // -1 is the "allow this time" button; the other button allows mobile downloads always
            if (which == -1) {
                // Skips the network check so this one download proceeds over mobile data.
                downloadTracks(adapter.getSelectedTracks(), false);
            } else {
                // Stores permanent consent first, so the repeated check in downloadTracks now
                // passes and the selected tracks are queued.
                getConfigService().setMobileDownloadAlwaysAllowed(true);
                downloadTracks(adapter.getSelectedTracks(), true);
            }
        }
    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {
    }
}

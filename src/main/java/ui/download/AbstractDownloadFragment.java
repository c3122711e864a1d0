package ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.delivery.CopyrightManager;
import app.download3.DownloadTaskCallback;
import app.download4.TrackDownloadCallback;
import app.util3.CacheUtils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadMoreAdapter;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragment.download.DownloadManageFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.widget.CenteredTextView;
import com.ximalaya.ting.kid.widget.SetsChooseLayout;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import download.DownloadItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  已下载曲目多选删除页面的基类
 */
public  abstract class AbstractDownloadFragment extends UpstairsFragment implements BaseDialogFragmentCallback {
    public DownloadMoreAdapter adapter;

    public TextView manageButton;

    /**
     * Kept so onDestroyView can unregister the same instance it registered.
     */
    public TrackDownloadCallback downloadCallback;

    /**
     * Built lazily once and reused; onDialogClick recognises it by identity.
     */
    public BaseDialog confirmDialog;

    public CenteredTextView selectAllView;
    public XRecyclerView recyclerView;
    public TextView deleteButton;

    public SetsChooseLayout chooseLayout;
    public TextView storageInfoView;
    public TextView titleView2;
    public ToggleButton editToggle;

    public abstract void addTrack(DownloadTrack track);
    public abstract void deleteTracks(List<DownloadTrack> tracks);

    /**
     * Needs the adapter and every view already set, which onViewCreated guarantees by calling
     * initViews first.
     */
    public final void registerListeners() {
        adapter.setOnDelSelectChangeListener((isSelectAll, totalSelect) -> onSelectionChanged(isSelectAll, totalSelect));
        selectAllView.setOnClickListener(v -> onSelectAllClicked(v));
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));
        manageButton.setOnClickListener(v -> onManageClicked(v));
        // 根据下载状态变化重设列表元素 刷新删除状态
        getDownloadTrackService2().registerDownloadCallback(downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void handleBatch(List<DownloadItem> item) {
                appendTracks(item);
                //更新数据
                refreshDeleteState();
            }

            @Override
            public void handleItem(DownloadItem item) {
                //刷新数据
                addTrack((DownloadTrack) item);
                refreshDeleteState();
            }
        }));
    }

    public final void refreshDeleteState() {
        // Skips work once detached; the query result goes to updateDeleteButton through
        // AsyncMainUtil.
        if (getContext() == null) return;
        AsyncMainUtil.executeAsync(() -> queryDownloadedTracks(), items -> updateDeleteButton(items));
    }

    // 后台查询状态为16的Track
    private List queryDownloadedTracks() {
        return getDownloadTrackService2().queryTracks(16);
    }

    // 根据查询结果更新管理按钮状态
    private void updateDeleteButton(List tracks) {
        // Checked again because the fragment may have detached while the query ran.
        if (getContext() == null) return;

        // For example three downloaded tracks enable the button with the count formatted into its
        // text; null or an empty list disables it and restores the plain label.
        boolean arrayNotNull = tracks != null && tracks.size() > 0;
        if (arrayNotNull) {
            manageButton.setEnabled(true);
            manageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_222222));
            manageButton.setText(String.format(getString(R.string.download_more_manage_text_1), tracks.size()));
        } else {
            manageButton.setEnabled(false);
            manageButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            manageButton.setText(getString(R.string.download_more_manage_text));
        }
    }

    /**
     * Keeps the select-all view in step with the adapter's isSelectAll flag after refreshing the
     * counts.
     */
    private void onSelectionChanged(boolean isSelectAll, int totalSelect) {
        updateStorageInfo(totalSelect);
        if (isSelectAll) {
            selectAllView.setSelected(true);
        } else {
            selectAllView.setSelected(false);
        }
    }

    // 处理全选事件
    private void onSelectAllClicked(View view) {
        // The view's selected state is the toggle: selected means the next tap clears the
        // selection.
        if (selectAllView.isSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    // 处理删除事件
    private void onDeleteClicked(View view) {
        List<DownloadTrack> tracks = adapter.getSelectedTracks();
        CopyrightManager.Companion.getInstance().requestCopyrightForSet(toResIds(tracks), () -> onDeleteConfirmed(tracks));
    }

    private void onDeleteConfirmed(List<DownloadTrack> tracks) {
        deleteTracks(tracks);
    }

    // 打开下载管理页
    private void onManageClicked(View view) {
        Intent intent = new Intent(mBaseActivity, DownloadManageFragment.class);
        intent.putExtra("arg.show_item", 2);
        startFragment(intent);
    }

    public final void selectAll() {
        // Stops scrolling first; if RecyclerView is still computing a layout the call does
        // nothing, avoiding adapter changes mid-layout, and the select-all view keeps its state.
        recyclerView.stopScroll();
        if (recyclerView.isComputingLayout()) return;
        adapter.selectAll();
        selectAllView.setSelected(true);
    }

    public final void deselectAll() {
        recyclerView.stopScroll();
        if (recyclerView.isComputingLayout()) return;
        adapter.deselectAll();
        selectAllView.setSelected(false);
    }

    public void showConfirmDialog() {
        // Built with setCancelable(false); any click on it reaches onDialogClick, which finishes
        // the page.
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog.Builder()
                    .setMessage(R.string.toast_not_log_in)
                    .setLayoutId(R.layout.dialog_download_in_parent_mode)
                    .setPositiveButton(R.string.dialog_pos_btn_to_log_in)
                    .setCancelable(false)
                    .build();
        }
        showDialog(confirmDialog, 1);
    }

    public final void appendTracks(List<DownloadItem> list) {
        // Converts the whole batch first, then hands each track to addTrack in order.
        List<DownloadTrack> tracks = DownloadTrack.convertIModels(list);
        for (DownloadTrack t : tracks) {
            addTrack(t);
        }
    }

    public void updateStorageInfo(int count) {
        // For example two selected tracks totalling more than the free external space turn the
        // summary red, replace the delete label with the denied text and disable the button;
        // otherwise the button is enabled only when count is non-zero.
        long availableSize = CacheUtils.getExternalAvailableSize();
        // count comes from the adapter callback, while the size is summed from the adapter's
        // current selection.
        long totalSize = getTotalSize(adapter.getSelectedTracks());
        String strAvail = CacheUtils.formatMegabytes(availableSize);
        String strToal = CacheUtils.formatMegabytes(totalSize);
        storageInfoView.setText(getString(R.string.download_more_storage_text, count, strToal, strAvail));
        deleteButton.setText(getString(R.string.download_more_delete_text, count));

        if (totalSize > availableSize) {
            storageInfoView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.color_e83f4a));
            deleteButton.setText(getString(R.string.download_more_delete_denied_text));
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(count != 0);
        }

        // A zero count clears the select-all view here; onSelectionChanged then sets it again from
        // the adapter's flag.
        if (count == 0) {
            selectAllView.setSelected(false);
        }
    }

    public final long getTotalSize(List<DownloadTrack> tracks) {
        // Sums getContentLength over the list; an empty list gives 0.
        long totalSize = 0;
        for (DownloadTrack t : tracks) {
            totalSize += t.getContentLength();
        }
        return totalSize;
    }

    public final Set<ResId> toResIds(List<DownloadTrack> tracks) {
        // A null list gives an empty set; each track maps to its album id under the fixed type
        // 100001, and equal ids are kept once by the set.
        Set<ResId> resIds = new HashSet<>();
        if (tracks != null) {
            for (DownloadTrack t : tracks) {
                resIds.add(new ResId(100001, t.getAlbumId()));
            }
        }
        return resIds;
    }

    @Override
    public void onDestroyView() {
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        CopyrightManager.Companion.getInstance().clearCopyrightCache();
        super.onDestroyView();
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        // Any button on confirmDialog finishes the page; other dialogs are ignored.
        if (dialog == confirmDialog) {
            finish();
        }
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_download;
    }

    @Override
    public int getTitleRes() {
        return R.string.download_title_downloaded;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews attaches this adapter, registerListeners needs the adapter and
        // views, and resetStorageInfo writes to views and starts the first refresh.
        adapter = new DownloadMoreAdapter(mBaseActivity);
        adapter.setAccount(getAccountService().getCurrentAccount());
        initViews();
        registerListeners();
        resetStorageInfo();
    }

    public void resetStorageInfo() {
        long availableSize = CacheUtils.getExternalAvailableSize();
        String strAvail = CacheUtils.formatMegabytes(availableSize);
        // Shows zero selected with a literal 0M total, then queries downloads to set the manage
        // button.
        storageInfoView.setText(getString(R.string.download_more_storage_text, 0, "0M", strAvail));
        deleteButton.setText(getString(R.string.download_more_delete_text, 0));
        refreshDeleteState();
    }

    public final void initViews() {
        storageInfoView = (TextView) findView(R.id.tv_storage_info);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        selectAllView = (CenteredTextView) findView(R.id.ctv_select_all);
        deleteButton = (TextView) findView(R.id.btn_del);
        titleView2 = (TextView) findView(R.id.tv_title);
        editToggle = (ToggleButton) findView(R.id.toggle);
        chooseLayout = (SetsChooseLayout) findView(R.id.rl_choose);

        // Inflated without a parent and installed through setTopView rather than found in the
        // content layout.
        manageButton = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_normal_text_view, null);
        setTopView(manageButton);

        manageButton.setText(getString(R.string.download_more_manage_text));
        manageButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.color_ffb937));

        recyclerView.setNoMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources().getDimensionPixelOffset(R.dimen.learn_feed_page_bottom_divider_width)));
        recyclerView.setNoMoreHint(getResources().getString(R.string.choose_item_empty_text), getResources().getString(R.string.choose_item_empty_text_sub));
    }
}

/*
 * Fragment that lists the selected child's play history and offers an edit mode for batch
 * deletion. It registers with that child's UserDataService in onViewCreated and unregisters in
 * onDestroyView. Each update is stored in latestRecords and applied on the UI thread by
 * refreshTask, which is posted to the recycler view. The editMode flag drives refreshEditMode,
 * which pushes the state to the adapter, the edit button, the bottom bar and the delete button,
 * and the adapter reports selection changes back through selectionListener. readOnly comes from
 * the newInstance argument; it turns on the toolbar and turns off all PlayRecordTracker reporting.
 */
package com.ximalaya.ting.kid.container.historyAndCollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.common.FloatingBarController;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.navigation.Navigator;
import app.trace2.PlayRecordTracker;

import app.util4.LogUtil;

public class PlayRecordFragment extends UpstairsFragment implements PlayRecordListener {

    /**
     * Bundle key for the boolean passed to newInstance; onViewCreated reads it into readOnly.
     */
    public static String argKey = "arg_key";
    public boolean editMode = false;
    /**
     * After the first selection callback this field refers to the adapter's own selectedRecords
     * list, so the two share contents.
     */
    public List<PlayRecord> selectedRecords = new ArrayList<>();
    public boolean readOnly = false;

    public TextView editButton;
    public TextView deleteButton;
    public TextView selectAllButton;
    public View bottomBar;

    public PlayRecordAdapter adapter;
    public XRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Written by onPlayRecordChanged and read by refreshTask. If several updates arrive before the
     * task runs, each run reads the newest list.
     */
    public List<PlayRecord> latestRecords;

    public UserDataService userDataService;

    public PlayRecordAdapter.OnPlayRecordAlbumListener albumListener = new PlayRecordAdapter.OnPlayRecordAlbumListener() {
        @Override
        public void onItemClick(PlayRecord album) {
            if (!readOnly) {
                PlayRecordTracker.instance.reportPlayRecordItemClick(album);
            }
            // The click is reported before this check, so taps on off-shelf albums are tracked
            // too; they show a toast instead of navigating.
            if(!album.isOnShelf){
                showToast(R.string.album_show_limit);
                return;
            }

            Navigator.playFromRecord(PlayRecordFragment.this, album);
        }

        @Override
        public void onBindView(PlayRecord album) {
            if (!readOnly) {
                PlayRecordTracker.instance.reportPlayRecordItemShow(album);
            }
        }
    };

    /**
     * showTopBar becomes readOnly, which controls both the toolbar and tracking.
     */
    public static PlayRecordFragment newInstance(boolean showTopBar) {

        Bundle args = new Bundle();
        args.putBoolean(argKey,showTopBar);

        PlayRecordFragment fragment = new PlayRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_play_record;
    }

    @Override
    public boolean isToolbarEnabled() {
        return readOnly;
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.host_ic_common_back_gray;
    }

    @Override
    public int getTitleRes() {
        return R.string.host_play_history;
    }

    @Override
    public int getPlayerGravity() {
        // 3 while editing and 1 otherwise, the same values enterEditMode and exitEditMode pass to
        // applyPlayerGravity.
        return editMode ? 3 : 1;
    }

    @Override
    public boolean isChild() {
        // A tab of the history container's pager; opened by startFragment (the Me tab's 更多, the
        // edit page) it is a page of the activity's own stack.
        return getParentFragment() != null;
    }

    @Override
    public String getPageName() {
        return "播放历史页";
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // readOnly is assigned before super.onViewCreated, so base-class calls to isToolbarEnabled
        // made during that call already see the argument.
        Bundle arguments = getArguments();
        if(arguments != null){
            readOnly = arguments.getBoolean(argKey,false);
        }
        super.onViewCreated(rootView, savedInstanceState);
        deleteButton = (TextView) findView(R.id.deleteButton);
        selectAllButton = (TextView) findView(R.id.selectAllButton);
        bottomBar = findView(R.id.bottomBar);
        // Inflated with no parent; setTopView places it in the top bar.
        editButton = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.host_layout_edit_button, null);
        setTopView(editButton);
        editButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);

        recyclerView = (XRecyclerView) findView(R.id.recyclerView);
        recyclerView.setNoMoreHint(this.getResources().getString(R.string.list_no_more_data_format),this.getResources().getString(R.string.list_empty_play_record));
        // No paging or pull-to-refresh; the full list arrives only through onPlayRecordChanged.
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        // Leaves space at the bottom equal to the floating play bar height.
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.common_float_play_bar_height)));
        emptyView = (LinearLayout) findView(R.id.emptyView);
        findView(R.id.gotoListenButton).setOnClickListener(this::openListenFragment);

        adapter = new PlayRecordAdapter(getContext());
        adapter.setAlbumListener(albumListener);
        adapter.setSelectedListener(selectionListener);
        recyclerView.setAdapter(adapter);

        // Fetches the service for the child selected at this moment and keeps it for the life of
        // the view.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        userDataService.registerPlayRecordListener(this);
        // Stays hidden until refreshTask receives a non-empty list.
        editButton.setVisibility(View.GONE);
    }

    private void openListenFragment(View view) {
        // Asks for MainFragment with CLEAR_TOP and an extra flag to show the listen page, routed
        // through startFragment.
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }

    public PlayRecordAdapter.OnSelectedPlayRecordsChangedListener selectionListener = (List<PlayRecord> selectedRecords) -> {
        updateSelectedRecords(selectedRecords);
    };

    private void updateSelectedRecords(List<PlayRecord> selectedRecords) {
        this.selectedRecords = selectedRecords;
        updateDeleteButton(selectedRecords == null ? 0 : selectedRecords.size());
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The edit button is matched by identity and the other buttons by id. Its selected
            // state mirrors editMode because refreshEditMode sets it.
            if (v == editButton) {
                if (editButton.isSelected()){
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                return;
            }
            switch (v.getId()) {
                case R.id.selectAllButton:
                    if (selectAllButton.isSelected()) {
                        deselectAll();
                    } else {
                        selectAll();
                    }
                    break;
                case R.id.deleteButton:
                    // Copies the selection first, because clearSelection on the next line empties
                    // the adapter list that selectedRecords refers to.
                    ArrayList<PlayRecord> records = new ArrayList<>(selectedRecords);
                    userDataService.removePlayRecord(records);
                    // clearSelection sends no callback, so the select-all state and the delete
                    // count are reset by hand.
                    adapter.clearSelection();
                    selectAllButton.setSelected(false);
                    updateDeleteButton(0);
                    sendKeyBackEvent();
                    break;
            }
        }
    };

    public final void selectAll() {
        adapter.selectAll();
        selectAllButton.setSelected(true);
    }

    public final void deselectAll() {
        adapter.deselectAll();
        selectAllButton.setSelected(false);
    }

    public final void updateDeleteButton(int count) {
        // A count of zero disables the button; the count is also formatted into its label.
        deleteButton.setEnabled(count != 0);
        deleteButton.setText(getContext().getString(R.string.host_batch_delete, count));
    }

    @Override
    public void onDestroyView() {
        userDataService.unregisterPlayRecordListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!readOnly) {
            PlayRecordTracker.instance.reportTrackPlayRecordPageExit();
        }
    }

    @Override
    public void onPlayRecordChanged(List<PlayRecord> recentListened) {
        // recentListened must be non-null, since toString is called on it.
        LogUtil.instance.logDebug(logTag, recentListened.toString());
        // Updates that arrive before onViewCreated sets recyclerView are dropped and not stored.
        if (recyclerView != null) {
            latestRecords = recentListened;
            recyclerView.post(refreshTask);
        }
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A null or empty list shows the empty view, hides the edit button and forces edit
            // mode off.
            if (latestRecords == null||latestRecords.size()==0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                exitEditMode();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }
            showLoading2();
            adapter.setData(latestRecords);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (!readOnly) {
            PlayRecordTracker.instance.reportTrackPlayRecordPageShow();
        }
    }

    public final void refreshEditMode() {
        adapter.setSelectionMode(editMode);
        editButton.setSelected(editMode);
        editButton.setText(editMode ? R.string.host_done : R.string.host_edit);
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // For example, leaving edit mode with 3 rows selected works like this:
        // setSelectionMode(false) clears the selection and reports an empty list, deselectAll also
        // unselects the select-all button, and the delete label then shows 0.
        if (!editMode) {
            deselectAll();
        }
        updateDeleteButton(selectedRecords == null ? 0 : selectedRecords.size());
    }

    public final void enterEditMode() {
        editMode = true;
        // Gravity is applied only when the host activity is a FloatingBarController; the values 3
        // and 1 match getPlayerGravity.
        if(mBaseActivity instanceof FloatingBarController){
            applyPlayerGravity(3);
        }
        refreshEditMode();
    }

    public final void exitEditMode() {
        editMode = false;
        if(mBaseActivity instanceof FloatingBarController){
            applyPlayerGravity(1);
        }
        refreshEditMode();
    }
}

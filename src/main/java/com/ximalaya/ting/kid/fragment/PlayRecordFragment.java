/*
 * Shows the play history of the selected child and lets the user delete entries. onViewCreated
 * wires the views and the adapter, then registers the fragment with the child's UserDataService.
 * After that, each onPlayRecordChanged callback stores the new list and posts refreshTask, which
 * copies that list into the adapter and switches between the list and the empty view. The title's
 * edit button toggles editMode. refreshEditState then pushes that flag to the adapter, shows or
 * hides the delete and select-all bar, and clears the selection when editing ends. The listener is
 * removed again in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PlayRecordAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.common.FloatingBarController;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.widget.ListDividerWithBottomPadding;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.text.StringUtils;
import app.kid.modules.main.config.PageMeta;
import app.kid.modules.main.log.Logger;
import app.kid.modules.main.fragment.ActionClickListener;
import app.kid.modules.main.fragment.ItemClickListener;
import app.kid.modules.main.fragment.SelectedRecordsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录
 */
public class PlayRecordFragment extends UpstairsFragment implements PlayRecordListener {

    public static final int INITIAL_STATE = 0;

    public XRecyclerView recordList;
    public TextView editButton;
    public TextView deleteButton;
    public TextView selectAllButton;
    public View bottomBar;
    public LinearLayout emptyView;

    public List<PlayRecord> playRecords;
    public UserDataService userDataService;
    public boolean editMode = false;

    /**
     * Records chosen while editing. The delete button passes a copy of this list to the service,
     * and its size is used for the delete label in refreshEditState.
     */
    public List<PlayRecord> selectedRecords = new ArrayList<>();

    public PlayRecordAdapter adapter;

    public OnItemClickListener<PlayRecord> itemClickListener = new ItemClickListener(this);

    public PlayRecordAdapter.OnSelectedPlayRecordsChangedListener selectionListener = new SelectedRecordsListener(this);

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_play_record;
    }

    @Override
    public int getTitleRes() {
        return R.string.menu_play_history;
    }

    /**
     * The edit button is inflated separately and placed in the title bar, so it is matched by
     * identity. The delete and select-all buttons come from the layout and are matched by id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PluginAgent.click(view);
            if (view == editButton) {
                // The edit button's selected flag mirrors editMode (refreshEditState sets it), so
                // a selected button means the tap ends editing and an unselected one starts it.
                if (editButton.isSelected()) {
                    createEvent("finish").send();
                    editMode = false;
                    if (mBaseActivity instanceof FloatingBarController) {
                        setFloatingBarState(1);
                    }
                    refreshEditState();
                } else {
                    createEvent("edit").send();
                    editMode = true;
                    if (mBaseActivity instanceof FloatingBarController) {
                        setFloatingBarState(3);
                    }
                    refreshEditState();
                }
            } else {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        createEvent("delete").send();

                        // The service gets its own copy, so clearing the selection below does not
                        // empty the list it is working on.
                        ArrayList<PlayRecord> records = new ArrayList<>(selectedRecords);
                        userDataService.removePlayRecord(records);
                        if (adapter.selectedRecords != null) {
                            adapter.selectedRecords.clear();
                        }
                        // After a delete nothing is selected, so select-all is reset and the label
                        // shows a count of zero. The list itself is redrawn when the service
                        // reports the change through onPlayRecordChanged.
                        selectAllButton.setSelected(false);
                        updateSelectedCount(0);
                        break;
                    case R.id.tv_select_all:
                        createEvent("select-all").send();

                        // The select-all button acts as a toggle. When it is selected, a tap
                        // clears the selection. Otherwise the tap copies every adapter record into
                        // the selection. Both paths redraw the rows and notify the selection
                        // change.
                        if (selectAllButton.isSelected()) {
                            adapter.selectedRecords.clear();
                            adapter.notifyDataSetChanged();
                            adapter.notifySelectionChanged();
                            selectAllButton.setSelected(false);
                        } else {
                            adapter.selectedRecords.clear();
                            adapter.selectedRecords.addAll(adapter.records);
                            adapter.notifyDataSetChanged();
                            adapter.notifySelectionChanged();
                            selectAllButton.setSelected(true);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public int getFloatingBarState() {
        // Reports 3 while editing and 1 otherwise. These are the same values the click handler and
        // refreshTask pass to setFloatingBarState.
        return editMode ? 3 : 1;
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // An empty or missing history also forces edit mode off, so the delete bar cannot stay
            // open over an empty list.
            if (playRecords == null || playRecords.size() == 0) {
                recordList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                editMode = false;
                if (mBaseActivity instanceof FloatingBarController) {
                    setFloatingBarState(1);
                }
                refreshEditState();
            } else {
                recordList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }

            showLoading2();
            // The adapter gets a new list filled from playRecords, so it never shares the list
            // object handed in by the listener callback.
            ArrayList<PlayRecord> records = new ArrayList<>();
            adapter.records = records;
            records.addAll(playRecords);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public Event.Page getPage() {
        // Starts from the generic history page and, when a child is selected, sets the page id to
        // the child's id plus "-history". For example, child id 42 gives "42-history".
        Event.Page page = StringUtils.createPage("me-history");
        Child selectedChild = getAccountService().getSelectedChild();
        if (selectedChild != null) {
            page.setPageId(selectedChild.getId() + "-history");
        }
        return page;
    }

    @Override
    public PageMeta.PageTitle getPageTitle() {
        return new PageMeta.PageTitle("播放历史页");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deleteButton = (TextView) findView(R.id.tv_delete);
        selectAllButton = (TextView) findView(R.id.tv_select_all);
        bottomBar = findView(R.id.bottom_bar);

        View editView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_header_records_delete, null);
        editButton = (TextView) editView;
        setTitleRightView(editButton);
        editButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);

        recordList = (XRecyclerView) findView(R.id.recyclerView_records);
        recordList.setNoMore(true);
        recordList.setPullRefreshEnabled(false);
        // The list is configured as a fixed, non-paging list: no pull-to-refresh, and it is always
        // marked as having no more data.
        recordList.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recordList.addItemDecoration(new ListDividerWithBottomPadding(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.play_history_bottom_space)));
        emptyView = (LinearLayout) findView(R.id.empty_view);
        findView(R.id.tv_superior).setOnClickListener(new ActionClickListener(this));

        // The adapter must exist before the service listener is registered below, because
        // refreshTask writes straight into it.
        adapter = new PlayRecordAdapter(getContext());
        adapter.onItemClickListener = itemClickListener;
        adapter.onSelectedPlayRecordsChangedListener = selectionListener;
        recordList.setAdapter(adapter);

        // History is bound to whichever child is selected when the view is created. onDestroyView
        // unregisters from this same service instance.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        userDataService.registerPlayRecordListener(this);

        // 初始化按钮状态
        editButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        userDataService.unregisterPlayRecordListener(this);
        super.onDestroyView();
    }

    /**
     * Pushes editMode to the adapter and updates the edit button, the bottom bar and the delete
     * label. When leaving edit mode it clears the adapter's selection and turns select-all off, so
     * a new edit session starts with nothing selected.
     */
    public final void refreshEditState() {
        adapter.editMode = editMode;
        if (!editMode) {
            adapter.selectedRecords.clear();
            adapter.notifySelectionChanged();
        }
        adapter.notifyDataSetChanged();
        editButton.setSelected(editMode);
        editButton.setText(editMode ? R.string.complete : R.string.edit);
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            adapter.selectedRecords.clear();
            adapter.notifyDataSetChanged();
            adapter.notifySelectionChanged();
            selectAllButton.setSelected(false);
        }
        updateSelectedCount(selectedRecords != null ? selectedRecords.size() : 0);
    }

    /**
     * A count of zero disables the delete button. Any other count enables it, and the count is
     * formatted into the delete_x string, for example 3 gives that label with 3.
     */
    public void updateSelectedCount(int count) {
        deleteButton.setEnabled(count != 0);
        deleteButton.setText(getContext().getString(R.string.delete_x, count));
    }

    @Override
    public void onPlayRecordChanged(List<PlayRecord> playRecords) {
        Logger.debug(logTag, playRecords.toString());
        this.playRecords = playRecords;
        postToUiHandler(refreshTask, 0);
    }
}

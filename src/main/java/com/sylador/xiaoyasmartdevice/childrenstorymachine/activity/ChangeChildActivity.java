/*
 * Shows the account's children in a two-column pull-to-refresh grid so the user can pick a child
 * that is not yet bound to a device and continue to ChildMachineActivity. Each onStart or
 * pull-down runs loadData, which fetches the child list and hands it to getThirdInfo. getThirdInfo
 * gets a token on a background thread, fetches binding data and returns to the UI thread to mark
 * bound children, add an extra entry while fewer than five children exist, and restore the
 * preselected child. The string mBaby holds the selected child's id and controls whether Next is
 * enabled. A local broadcast can close the screen from elsewhere.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.ChangeChildListAdapter;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean.ChidrenItemBean;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.sylador.xiaoyasmartdevice.dialog.CommonPicTipsDialog;
import com.sylador.xiaoyasmartdevice.dialog.DialogUtil;
import com.sylador.xiaoyasmartdevice.http.XYChildStoryRequest;
import com.sylador.xiaoyasmartdevice.http.control.AuthManager;
import com.ximalaya.ting.android.framework.base.activity.ActivityManager;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.android.framework.data.bean.Sub;
import com.ximalaya.ting.android.framework.data.bean.ThirdInfoList;
import com.ximalaya.ting.android.framework.data.bean.ThirdInfoListItem;
import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.view.dialog.LoadingHelper;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;

import java.util.ArrayList;
import java.util.List;

import app.device2.LogUtil;
import app.device2.NetworkUtil;
import app.device2.PlayRecord2;
import app.device2.ToastUtil;

/**
 * One object handles the title-bar clicks, the grid item clicks and the pull-to-refresh callback,
 * so all three share the selection state kept in mBaby and mCurrentItemBean.
 */
public class ChangeChildActivity extends BaseFragmentActivity2 implements View.OnClickListener, OnItemClickListener, OnRefreshListener {
    /**
     * Static, so it outlives any one instance: startIntentForResult is the only place that sets
     * it, and once set, the back button and back icon on every later instance in the process
     * report RESULT_OK.
     */
    private static int acceptRequestCode = -1;
    private LoadingHelper mLoadingHelper;
    private RecyclerView mRv;
    private ChangeChildListAdapter mAdapter;
    /**
     * The list given to the adapter; getThirdInfo rebuilds its contents from each fresh response.
     */
    private List<ChildrenBean.ChidrenItemBean> mDataList = new ArrayList<>();
    private Button mBtnNext;
    /**
     * The bean of the selected unbound child, or null after clearSelectedBaby.
     */
    private ChildrenBean.ChidrenItemBean mCurrentItemBean;
    public static String CHILD_SN = "child_sn";
    private String mChildSn;
    public static String BABY_ID = "baby_id";
    public static String ISFINISH = "isFinish";
    public static String CHILD_BIRTHDAY = "birthday";
    private ConstraintLayout mClParent;
    private CommonPicTipsDialog connectPicDialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Starts equal to the only message showDialogTips is called with, so the first show keeps the
     * message passed when the dialog is built and does not call setMessage.
     */
    private int mCurrentMessage = R.string.smart_child_change_child_dialog_already_bind_tips;
    /**
     * The selected child's id as a decimal string; empty means nothing is selected. It comes from
     * the BABY_ID extra and is changed by item clicks and cleared by refresh. Loading code parses
     * it with Long.parseLong, so a non-empty value must be numeric.
     */
    private String mBaby = "";

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_change_child;
    }

    /**
     * Connects the views to this activity. It must run before loadData, because the loading and
     * refresh code use mSmartRefreshLayout and mBtnNext without null checks.
     */
    private void initView() {
        findViewById(R.id.iv_change_child_name).setOnClickListener(this);
        findViewById(R.id.tv_right_change_child_name).setOnClickListener(this);
        mClParent = findViewById(R.id.cl_parent);
        mBtnNext = findViewById(R.id.btn_change_child_next);
        mBtnNext.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.sr_layout);

        mRv = findViewById(R.id.rv_change_child);
        // Two columns, so with five children plus the extra entry the grid shows three rows.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ChangeChildListAdapter(R.layout.item_children_change, mDataList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Pull-down refresh is enabled and load-more is disabled: the whole list comes from one
        // request.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the status bar height as the title bar's top padding so the title sits below the
        // status bar, and sets the bottom padding to zero.
        int statusBarHeight = BaseUtil.getStatusBarHeight(this);
        View titleBar = findViewById(R.id.rl_title_change_child_name);
        titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingLeft(), 0);
        // Reads the device serial and the preselected child id. getThirdInfo uses the id to
        // reselect that child once the list arrives.
        Intent intent = getIntent();
        if (intent != null) {
            mChildSn = intent.getStringExtra(CHILD_SN);
            mBaby = intent.getStringExtra(BABY_ID);
        }
        initView();
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole life, including while it is in the back stack.
        mLocalFinishReceiver = new LocalFinishReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalFinishReceiver,
                new IntentFilter("action_close_change_child"));
    }

    /**
     * Created only once, on the first loadData call, over the parent layout; pressing retry in its
     * error view runs loadData again.
     */
    public void initLoadingHelper(View pageView) {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(this, pageView, new LoadingHelper.OnClickRetryListener() {
                @Override
                public void onClickRetry() {
                    loadData();
                }
            }, true);
        }
    }

    /**
     * Sets RESULT_OK only if a caller started this screen for a result, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            if (acceptRequestCode != -1) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper returns false for clicks it rejects, and those clicks are ignored before
        // any branch runs.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        // The back icon repeats onBackPressed's result handling, so both ways out report the same
        // result.
        if (id == R.id.iv_change_child_name) {
            if (!isFinishing()) {
                if (acceptRequestCode != -1) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        } else if (id == R.id.tv_right_change_child_name) {
            PlayRecord2.openHelpPage(this, "帮助", XYConstant.CHILD_STORY_HELP);
        } else if (id == R.id.btn_change_child_next) {
            // Passes the current mBaby, which an item click or the restored preselection sets.
            // Next is only enabled when a child is selected.
            ChildMachineActivity.startIntent(this, mBaby, true);
        }
    }


    /**
     * Shared by onStart, pull-to-refresh and the retry view. Any outcome ends the refresh spinner
     * and leaves either the content or the retry view showing.
     */
    private void loadData() {
        initLoadingHelper(mClParent);
        // When offline it makes no request and shows a toast and the retry view at once.
        if (!NetworkUtil.isNetworkConnected()) {
            hideLoading();
            ToastManager.showToast(this, "现在没有网了哦，请检查一下");
            showRetryView();
            mSmartRefreshLayout.finishRefresh(true);
            return;
        }
        // The callbacks may run off the main thread, so each one moves its view work onto the UI
        // thread with runOnUiThread.
        XYChildStoryRequest.INSTANCE.getChildrenList(new IDataCallBack<List<ChidrenItemBean>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.error("ChildMachine", "ChangeChildActivity——错误码：" + i + ",错误信息：" + s);
                runOnUiThread(() -> {
                    hideLoading();
                    // A failed reload keeps the list already shown and only toasts. The retry view
                    // replaces the list only when nothing has loaded yet.
                    if (mAdapter.getData().isEmpty()) {
                        showRetryView();
                    } else {
                        mSmartRefreshLayout.finishRefresh(true);
                        showContentView();
                    }
                    ToastUtil.showToastById(R.string.smart_request_error_toast);
                });
            }

            @Override
            public void onSuccess(@Nullable List<ChidrenItemBean> babyList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A non-empty list goes on to the binding lookup, and the grid is only
                        // filled at the end of that step. An empty or null list clears the grid
                        // and shows the retry view.
                        if (babyList != null && babyList.size() > 0) {
                            getThirdInfo(babyList);
                        } else {
                            hideLoading();
                            mSmartRefreshLayout.finishRefresh(true);//结束刷新
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                            showRetryView();
                        }
                    }
                });
            }
        });
    }


    /**
     * Does nothing until initLoadingHelper has run. loadData calls it first, so the call is always
     * active in the load callbacks.
     */
    public void showContentView() {
        if (mLoadingHelper == null) {
            return;
        }
        mLoadingHelper.showContentView();
    }

    /**
     * Same null guard as showContentView.
     */
    public void showRetryView() {
        if (mLoadingHelper == null) {
            return;
        }
        mLoadingHelper.showRetryView();
    }

    /**
     * Dismisses the dialog and removes the receiver registered in onCreate, so neither outlives
     * the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (connectPicDialog != null) {
            connectPicDialog.dismiss();
            connectPicDialog = null;
        }
        if (mLocalFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalFinishReceiver);
        }
    }

    /**
     * Items come from the adapter, so the extra entry appended in getThirdInfo can be clicked here
     * like a child.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        ChildrenBean.ChidrenItemBean item = (ChildrenBean.ChidrenItemBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Items whose isShowAddView is set open AddChildFirstActivity. When the user returns,
        // onStart reloads the list.
        if (item.isShowAddView()) {  //点击添加按钮
            AddChildFirstActivity.startIntent(getContext(), mChildSn, false);
            return;
        }

        // A child already bound cannot be chosen. It only gets a toast worded for the product
        // type, and neither toast shows if neither product check passes.
        if (item.isBinding()) { //点击已绑定设备的用户
            if (ChildMachineHelper.INSTANCE.isChildStoryProductType()) {
                ToastManager.showToast(ChangeChildActivity.this, getResources().getString(R.string.smart_child_has_machine_toast));
            } else if (ChildMachineHelper.INSTANCE.isChildBoBoBallType()) {
                ToastManager.showToast(ChangeChildActivity.this, getResources().getString(R.string.smart_child_has_machine_bobo_toast));
            }
        } else {
            // Selects by id: the clicked item is marked and every other item with a different id
            // is unmarked. Example: clicking id 12 in [11, 12, 13] leaves only 12 selected and
            // mBaby "12".
            mBaby = String.valueOf(item.getId());
            mCurrentItemBean = item;
            item.setSelected(true);
            List<ChildrenBean.ChidrenItemBean> data = adapter.getData();
            for (ChidrenItemBean itemBean : data) {
                if (itemBean.getId() != mCurrentItemBean.getId()) {
                    itemBean.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            mBtnNext.setEnabled(true);
        }
    }

    /**
     * Plain start with no result. acceptRequestCode keeps whatever value earlier calls set.
     */
    public static void startIntent(Context context, String childSn, String baby) {
        Intent intent = new Intent(context, ChangeChildActivity.class);
        intent.putExtra(CHILD_SN, childSn);
        intent.putExtra(BABY_ID, baby);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity because of the cast below. It also puts a birthday extra,
     * but onCreate and onNewIntent read only CHILD_SN and BABY_ID.
     */
    public static void startIntentForResult(Context context, String childSn, String birthDay, int requestCode) {
        Intent intent = new Intent(context, ChangeChildActivity.class);
        intent.putExtra(CHILD_SN, childSn);
        intent.putExtra(CHILD_BIRTHDAY, birthDay);
        // Stored statically before the activity starts, so the new instance can see it in
        // onBackPressed and onClick.
        acceptRequestCode = requestCode;
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Swaps in the new serial and preselected id, so the next loadData restores that child. The
     * list itself is not reloaded here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            mChildSn = intent.getStringExtra(CHILD_SN);
            mBaby = intent.getStringExtra(BABY_ID);
        }
    }

    /**
     * Loading in onStart refreshes the list each time the screen becomes visible again, for
     * example after adding a child.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    /**
     * Reads binding data for the fetched children. It runs on a background thread because
     * getThirdInfoList is called synchronously, then applies every UI change in runOnUiThread.
     */
    private void getThirdInfo(List<ChidrenItemBean> babyList) {
        HandlerManager.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AuthManager authManager = new AuthManager();
                    // The AuthManager is released in both the success and the fault callback,
                    // after the token has been used or has failed.
                    authManager.getToken(new AuthManager.TokenCallBack() {
                        @Override
                        public void onSuccess(@NonNull String s) {
                            authManager.release();
                            // The token is passed straight to a blocking call. A null result is
                            // handled below by skipping the binding marks.
                            ThirdInfoList childrenThirdInfo = XYChildStoryRequest.INSTANCE.getThirdInfoList(s);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    mSmartRefreshLayout.finishRefresh(true);
                                    // A child is marked bound when its id equals the id of any Sub
                                    // under any item of the third-party info. Example: children
                                    // 11, 12, 13 and Sub ids {12, 40} mark only 12, so tempCount
                                    // ends at 1.
                                    if (childrenThirdInfo != null) {
                                        List<ThirdInfoListItem> data = childrenThirdInfo.getData();
                                        int tempCount = 0;
                                        for (ChidrenItemBean itemBean : babyList) {
                                            for (ThirdInfoListItem thirdInfoListItem : data) {
                                                List<Sub> sub = thirdInfoListItem.getSub();
                                                if (sub != null && sub.size() > 0) {
                                                    for (Sub sub1 : sub) {
                                                        if (sub1.getId() == itemBean.getId()) {
                                                            itemBean.setBinding(true);
                                                        }
                                                    }
                                                }
                                            }

                                            if (itemBean.isBinding()) {
                                                tempCount++;
                                            }
                                        }
                                        mAdapter.getData().clear();
                                        // Fewer than five children get one extra
                                        // ChidrenItemBean(true) appended. With 3 children the grid
                                        // gets 4 items; with 5 it gets none.
                                        if (babyList.size() < 5) {
                                            babyList.add(new ChidrenItemBean(true));
                                        }

                                        // The dialog only appears when exactly five children are
                                        // bound, which is the case where the extra entry is also
                                        // missing and no child can be chosen.
                                        if (tempCount == 5) {  //已绑定数量为5个 弹窗
                                            showDialogTips(R.string.smart_child_change_child_dialog_already_bind_tips);
                                        }
                                    } else {
                                        mAdapter.getData().clear();
                                        if (babyList.size() < 5) {
                                            babyList.add(new ChidrenItemBean(true));
                                        }
                                    }

                                    // Reselects the child whose id matches mBaby and enables Next.
                                    // If the id is missing from the new list, the selection is
                                    // cleared and Next is disabled.
                                    if (!TextUtils.isEmpty(mBaby)) {
                                        boolean changeChild = false;
                                        for (ChidrenItemBean chidrenItemBean : babyList) {
                                            // The extra entry's id takes part in this comparison
                                            // too, like any other item in babyList.
                                            if (Long.parseLong(mBaby) == chidrenItemBean.getId()) {
                                                mCurrentItemBean = chidrenItemBean;
                                                chidrenItemBean.setSelected(true);
                                                changeChild = true;
                                                mBtnNext.setEnabled(true);
                                                break;
                                            }
                                        }
                                        if (!changeChild) {
                                            //当前选中的宝宝不在后台的列表了 自动灰色按钮 并归零存的babyid
                                            clearSelectedBaby();
                                        }
                                    }

                                    // The new children are added to the adapter's list and pushed
                                    // with setList, then the content view replaces any loading or
                                    // retry view.
                                    mDataList.addAll(babyList);
                                    mAdapter.setList(mDataList);
                                    showContentView();
                                }
                            });
                        }

                        @Override
                        public void onFault(@NonNull String s) {
                            Log.d("getThirdInfo", "errorMsg " + s);
                            authManager.release();
                            runOnUiThread(() -> {
                                hideLoading();
                                mSmartRefreshLayout.finishRefresh(true);
                                if (mAdapter.getData().isEmpty()) {
                                    showRetryView();
                                } else {
                                    showContentView();
                                }
                            });
                        }
                    });

                } catch (final Throwable e) {
                    // Handles anything thrown inside the try block on the background thread. The
                    // view updates still run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            mSmartRefreshLayout.finishRefresh(true);
                            if (e instanceof ServerError) {
                                int code = ((ServerError) e).getCode();
                                final String msg = ((ServerError) e).getMessage();
                                // For a ServerError with code 500 and message "5005", the children
                                // are shown anyway. The binding flags are those the beans already
                                // carry, the preselected child is restored and the extra entry is
                                // added the same way, but without clearing a selection that has no
                                // match.
                                if (code == 500 && "5005".equals(msg)) {
                                    int tempCount = 0;
                                    for (ChidrenItemBean childrenListsBean : babyList) {
                                        if (!TextUtils.isEmpty(mBaby)) {
                                            if (Long.parseLong(mBaby) == childrenListsBean.getId()) {
                                                mCurrentItemBean = childrenListsBean;
                                                childrenListsBean.setSelected(true);
                                                mBtnNext.setEnabled(true);
                                            }
                                        }
                                        if (childrenListsBean.isBinding()) {
                                            tempCount++;
                                        }
                                    }
                                    mAdapter.getData().clear();
                                    if (babyList.size() < 5) {
                                        babyList.add(new ChidrenItemBean(true));
                                    }

                                    mDataList.addAll(babyList);
                                    mAdapter.setList(mDataList);
                                    showContentView();
                                    if (tempCount == 5) {  //已绑定数量为5个 弹窗
                                        showDialogTips(R.string.smart_child_change_child_dialog_already_bind_tips);
                                    }
                                    return;
                                }

                                // Any other error follows the same rule as onError: keep an
                                // existing list, otherwise show the retry view.
                                if (mAdapter.getData().isEmpty()) {
                                    showRetryView();
                                } else {
                                    mSmartRefreshLayout.finishRefresh(true);
                                    showContentView();
                                }
                            } else {
                                if (mAdapter.getData().isEmpty()) {
                                    showRetryView();
                                } else {
                                    mSmartRefreshLayout.finishRefresh(true);
                                    showContentView();
                                }
                            }

                            Log.e("ChangeChildActivity", "getThirdInfo" + String.valueOf(e));
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any callback thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHelper != null) {
                    mLoadingHelper.hideLoading();
                }
            }
        });
    }

    /**
     * A pull-down clears the selection before reloading, so Next stays disabled until the restored
     * or newly clicked child sets it again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            clearSelectedBaby();
            loadData();
        }
    }

    /**
     * The dialog is built once and reused. Its positive button opens the help page and its
     * negative button only dismisses.
     */
    private void showDialogTips(@StringRes int message) {
        if (connectPicDialog == null) {
            connectPicDialog = DialogUtil.createPicTipsDialog(this, R.string.smart_child_change_child_dialog_title,
                    Typeface.defaultFromStyle(Typeface.BOLD), R.color.framework_color_333333_cfcfcf,
                    16, R.color.smartdevice_color_000000, R.string.smart_child_change_child_dialog_negative_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    },
                    R.color.smartdevice_text_color_b31f1f1f,
                    R.string.smart_child_change_child_dialog_positive_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            PlayRecord2.openHelpPage(com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChangeChildActivity.this, "帮助", XYConstant.CHILD_STORY_HELP);
                            dialog.dismiss();
                        }
                    },
                    R.color.framework_white_ffffff,
                    message);
        }

        // Rewrites the text only when it differs from the last message shown, compared by resource
        // id.
        if (mCurrentMessage != message) {
            connectPicDialog.setMessage(getContext().getString(message));
        }
        mCurrentMessage = message;
        connectPicDialog.setAutoClose(true);
        connectPicDialog.show();
    }

    /**
     * Resets the selection state and disables Next. The isSelected flags on the beans are left
     * unchanged.
     */
    private void clearSelectedBaby() {
        mBaby = "";
        mCurrentItemBean = null;
        mBtnNext.setEnabled(false);
    }

    /**
     * Set in onCreate and checked against null in onDestroy before it is unregistered.
     */
    private ChangeChildActivity.LocalFinishReceiver mLocalFinishReceiver;

    /**
     * Inner class, so it can finish this activity directly when another screen asks it to close.
     */
    public class LocalFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Besides finishing, it removes this activity from the framework's ActivityManager so
            // that manager stops tracking it.
            if ("action_close_change_child".equals(action)) {
                finish();
                ActivityManager.removeActivity(ChangeChildActivity.this);
            }
        }
    }
}

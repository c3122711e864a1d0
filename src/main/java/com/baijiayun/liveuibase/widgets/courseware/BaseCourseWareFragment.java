/*
 * Runs a courseware management panel that lists class documents, cloud files and homework in one
 * RecyclerView, and lets the user search, upload, refresh and browse cloud folders while it shows
 * upload, translate and download progress. Subclasses supply the live room, presenter, view
 * listener and their own setup. onCreateView calls initPresenter, initChildData, initViewId and
 * initCourseWareViewListener in that order before it builds the adapter, so the adapter receives
 * both the presenter and the listener. The tabState field steers most branches: which search
 * runnable is posted, which upload type is opened, which refresh request is sent and which empty
 * text appears. Presenter callbacks either update the adapter and then recompute the list state
 * through showContent, or post a task object onto contentView's queue.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.base.BaseUIConstant.FileUploadState;
import com.baijiayun.liveuibase.base.BaseUIConstant.ListState;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.common.DirRecordTextView;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.feature.ui.courseware.tasks.DownloadFailedTask;
import lib.feature.ui.courseware.tasks.DownloadProgressTask;
import lib.feature.ui.courseware.tasks.DownloadSuccessTask;
import lib.feature.ui.courseware.tasks.DocSearchTask;
import lib.feature.ui.courseware.tasks.HomeworkSearchTask;
import lib.feature.ui.courseware.tasks.CloudSearchTask;
import lib.feature.ui.courseware.tasks.LoadMoreListener;
import lib.feature.ui.courseware.tasks.RefreshDocListObserver;
import lib.feature.ui.courseware.tasks.RemoveUploadDocumentTask;
import lib.feature.ui.courseware.tasks.SearchEditorActionListener;
import lib.feature.ui.courseware.tasks.StartTranslateTask;
import lib.feature.ui.courseware.tasks.TranslateFailureTask;
import lib.feature.ui.courseware.tasks.UploadFailureTask;

public abstract class BaseCourseWareFragment extends Fragment implements BaseCourseWareContract.BaseCourseWareView, View.OnTouchListener {
    /**
     * Passed to the system settings dialog when the storage read permission is denied in
     * doUploadImage.
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE = 12345;

    /**
     * Starts on DocFile to match tabDocTab.setSelected(true) in onCreateView; showAsUserType moves
     * students to HomeworkFile.
     */
    public TabState tabState = TabState.DocFile;
    public boolean isOnSearching;
    /**
     * Holds the last result given to updateHomeworkSupport; while false, updateTabView reminds the
     * user instead of asking the presenter again.
     */
    public boolean allIsSupportHomework = true;
    /**
     * Goes to WAITING_FOR_RST when updateTabView asks for homework support, and back to
     * HAS_SHOW_RST once updateHomeworkSupport has shown a reminder.
     */
    public HomeworkRemindStatus homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;
    /**
     * Cloud folder path from the last updateCloudDirRecord call; an empty list means the root,
     * which hides the breadcrumb views in updateFinderRecordView.
     */
    public List<LPCloudFileModel> dirRecordList = new ArrayList<>();
    public ICourseWareViewListener courseWareViewListener;

    public Context context;
    public View contentView;

    public BaseCourseWareFileAdapter courseWareAdapter;
    public RecyclerView rlCourseware;
    public SmartRefreshLayout smartRefreshLayout;
    public DirRecordTextView tvDirRecordMore;
    public CheckBox cbEnableStudentUpload;
    public EditText etSearcher;

    public BaseCourseWareContract.BaseCourseWarePresenter presenter;

    public View tabCloudTab;
    public View tabHomeWork;
    public View tabDocTab;

    /**
     * Screen orientation handed to the image picker theme in selectImage.
     */
    public int defaultPickImageOrientation = 0;
    /**
     * Built lazily on the first showUploadDialog call and reused afterwards.
     */
    public BaseCourseWareUploadDialog uploadDialog;
    // 维护输入框要不要定时触发
    public Runnable homeworkSearchRunnable = new HomeworkSearchTask(this);
    /**
     * Every text change removes all three runnables from etSearcher before posting one with a 500
     * ms delay, so only the last edit inside that window starts a search.
     */
    public Runnable cloudSearchRunnable = new CloudSearchTask(this);
    public Runnable docSearchRunnable = new DocSearchTask(this);

    /**
     * Bound to the fragment lifecycle in onCreateView; onRefreshDocList uses it so the homework
     * refresh subscription is disposed with the fragment.
     */
    public ScopeProvider scopeProvider;

    /**
     * getDocumentMaxSize, isOrganizationUser, isEnableHomework, isTeacherOrAssistant and
     * onRefreshDocList treat a null result as having no room.
     */
    public abstract LiveRoom getLiveRoom();

    /**
     * Called once at the start of onCreateView, before initChildData, the views or the adapter
     * read presenter.
     */
    public abstract BaseCourseWareContract.BaseCourseWarePresenter initPresenter();

    /**
     * Runs after the presenter exists and before any view is looked up.
     */
    public abstract void initChildData();

    /**
     * Runs after initViewId and before initCoursewareContainer, which hands the returned listener
     * to the adapter.
     */
    public abstract ICourseWareViewListener initCourseWareViewListener();

    @Override
    public boolean addUploadModel(LPUploadingDocumentModel uploadingModel) {
        courseWareAdapter.addUploadModel(uploadingModel);
        showContent(getNowAdapterState());
        boolean checkSuccess = checkUploadFileSize(uploadingModel.getFilePath());
        if (!checkSuccess) {
            String sizeTip = String.format(context.getResources().getString(R.string.base_tip_upload_file_over_size), getDocumentMaxSize());
            courseWareAdapter.updateUploadState(uploadingModel, FileUploadState.UploadFailed, new LPDocTranslateProgressModel(-1, sizeTip));
            return false;
        } else {
            return true;
        }
    }

    private boolean checkUploadFileSize(String filePath) {
        // A path that does not exist fails the check.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;   // 文件不存在
        }
        long maxSize = getDocumentMaxSize();
        // Integer division truncates to whole megabytes: 11,429,478 bytes gives 11161 KB, then 10
        // MB, so it passes a limit of 10. With no live room the limit is 0, so only files under 1
        // MB pass.
        long fileSize = file.length() / 1024 / 1024;
        return fileSize <= maxSize;
    }

    /**
     * Limit in megabytes from the partner config; 0 when there is no live room.
     */
    private int getDocumentMaxSize() {
        if (getLiveRoom() == null) {
            return 0;
        }
        return getLiveRoom().getPartnerConfig().documentMaxSize;
    }

    /**
     * 清除EditText焦点且收起输入法
     */
    public void clearEditFocus(View view) {
        // Focus is cleared for any view, but the soft keyboard is hidden only when the view is an
        // EditText, using that view's window token.
        view.clearFocus();
        if (view instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void doUploadImage() {
        // From Android 13 on the picker opens without asking for READ_EXTERNAL_STORAGE. On older
        // versions the permission request is disposed at ON_DESTROY, and a denial opens the system
        // settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            selectImage();
        } else {
            AppPermissions.newPermissions(getActivity())
                    .request(PermissionTipBuilderFactory.createPermissionTipsView(context, Manifest.permission.READ_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(granted -> {
                        if (granted) {
                            selectImage();
                        } else {
                            BaseUtilsKt.showSystemSettingDialog(getActivity(), REQUEST_CODE_PERMISSION_WRITE);
                        }
                    });
        }
    }

    /**
     * Looks only at the adapter's item count, so the result is Empty or NotEmpty and never
     * Requesting.
     */
    public ListState getNowAdapterState() {
        return courseWareAdapter.getItemCount() == 0 ? ListState.Empty : ListState.NotEmpty;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initCoursewareContainer() {
        // A finger down anywhere on the list drops the search focus and hides the keyboard;
        // returning false leaves the touch to the list.
        rlCourseware.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    clearEditFocus(etSearcher);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // The adapter is built here from courseWareViewListener and presenter, so both must
        // already be set; the text watcher added in initViewId reads courseWareAdapter only when
        // the text changes.
        rlCourseware.setLayoutManager(new LinearLayoutManager(context));
        courseWareAdapter = new BaseCourseWareFileAdapter(courseWareViewListener, isTeacherOrAssistant(), context);
        courseWareAdapter.setPresenter(presenter);
        rlCourseware.setAdapter(courseWareAdapter);
        // Pull-to-refresh is off; the list reloads through the refresh button, and the layout only
        // loads more pages at the bottom.
        smartRefreshLayout.setEnableRefresh(false);
        ClassicsFooter footer = contentView.findViewById(R.id.window_course_ware_file_refresh_footer);
        footer.setAccentColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color));
        smartRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        // Load-more is allowed only when the content is taller than the view and scrolled to the
        // end. Example: range 2000, offset 1200, extent 800 gives 2000 <= 2000, so it loads; a
        // view 800 high with range 600 shows everything and does not load.
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View content) {
                if (rlCourseware == null) {
                    return false;
                }
                int height = rlCourseware.getHeight();
                int allContentHeight = rlCourseware.computeVerticalScrollRange();
                int scrollHeight = rlCourseware.computeVerticalScrollOffset();
                int showHeight = rlCourseware.computeVerticalScrollExtent();
                boolean contentCanShowAll = rlCourseware.getHeight() > allContentHeight;
                boolean isBottom = allContentHeight <= (scrollHeight + showHeight);
                return contentCanShowAll ? false : isBottom;
            }

            @Override
            public boolean canRefresh(View content) {
                // Returns true, but refreshing is already switched off on the layout.
                return true;
            }
        });
    }

    /**
     * Looks up the three tab views and the folder breadcrumb; a click on a breadcrumb item goes to
     * changeDirPosition.
     */
    public void initTabsAndDirTextView() {
        tabHomeWork = contentView.findViewById(R.id.window_course_ware_homework_tab);
        tabDocTab = contentView.findViewById(R.id.window_course_ware_class_files_tab);
        tabCloudTab = contentView.findViewById(R.id.window_course_ware_cloud_files_tab);
        tvDirRecordMore = contentView.findViewById(R.id.window_course_ware_record_dir_more);
        tvDirRecordMore.setOnItemClickListener(BaseCourseWareFragment.this::changeDirPosition);
    }

    private void changeDirPosition(int position) {
        // With three entries, positions 0 and 1 ask the cloud view model to go back to that
        // folder, while 2 and any out-of-range value do nothing.
        if (position < 0 || position >= dirRecordList.size() - 1) {
            // 最后一个不需要跳
            return;
        }
        getLiveRoom().getCloudFileVM().requestBackDirRecord(position);
    }

    /**
     * Must run before initCoursewareContainer, which uses rlCourseware, smartRefreshLayout and
     * etSearcher.
     */
    public void initViewId() {
        initTabsAndDirTextView();
        cbEnableStudentUpload = contentView.findViewById(R.id.window_course_ware_enable_student_upload_check_box);
        rlCourseware = contentView.findViewById(R.id.window_course_ware_file_list_rl);
        smartRefreshLayout = contentView.findViewById(R.id.window_course_ware_file_refresh_layout);
        etSearcher = contentView.findViewById(R.id.window_course_ware_searcher);
        etSearcher.addTextChangedListener(new SimpleTextWatcher() {
            // True when the edit replaced or inserted at least one character; only the cloud tab
            // reads it.
            public boolean hasChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hasChange = count + after > 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as searching, and the adapter is told so it can switch
                // what it lists.
                isOnSearching = !TextUtils.isEmpty(s);
                courseWareAdapter.setOnSearching(isOnSearching);
                // Pending searches for every tab are cancelled, not just the current one, so a
                // search queued before a tab switch cannot fire later.
                etSearcher.removeCallbacks(homeworkSearchRunnable);
                etSearcher.removeCallbacks(cloudSearchRunnable);
                etSearcher.removeCallbacks(docSearchRunnable);
                if (isOnSearching) {
                    // A search shows the loading state until results arrive; clearing the text
                    // brings back the adapter's own state.
                    showContent(ListState.Requesting);
                } else {
                    showContent(getNowAdapterState());
                }

                if (tabState == TabState.HomeworkFile) {
                    // Old homework results are dropped at once, before the delayed search runs.
                    courseWareAdapter.updateHomeworkSearchRst(null);
                    if (isOnSearching) {
                        etSearcher.postDelayed(homeworkSearchRunnable, 500);
                    }
                } else if (tabState == TabState.CloudFile) {
                    if (hasChange) {
                        if (isOnSearching) {
                            etSearcher.postDelayed(cloudSearchRunnable, 500);
                        } else {
                            // When the text is cleared on the cloud tab, the search request goes
                            // out at once with the current text instead of after a delay. An edit
                            // with hasChange false sends nothing.
                            getLiveRoom().getCloudFileVM().requestSearchFile(etSearcher.getText().toString(), true);
                        }
                    }
                } else {
                    if (isOnSearching) {
                        etSearcher.postDelayed(docSearchRunnable, 500);
                    }
                }
                // The clear button shows only while there is text.
                setVisibility(R.id.window_course_ware_search_clear, isOnSearching);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: presenter, child data, views, lifecycle scope, then the listener,
        // because the adapter and the click handlers below depend on each of them.
        context = getContext();
        contentView = LayoutInflater.from(context).inflate(R.layout.uibase_courseware_manage_layout, container, false);
        presenter = initPresenter();
        initChildData();
        initViewId();
        scopeProvider = AndroidLifecycleScopeProvider.from(getLifecycle());
        courseWareViewListener = initCourseWareViewListener();
        // Touches that reach the content view drop the search focus; see onTouch.
        contentView.setOnTouchListener(this);
        contentView.findViewById(R.id.base_courseware_container).setBackground(ThemeDataUtil.getCommonWindowBg(context));
        contentView.findViewById(R.id.window_course_ware_close).setOnClickListener(view -> {
            PluginAgent.click(view);
            if (courseWareViewListener != null) {
                courseWareViewListener.onClose();
            }
        });
        // The homework tab is styled only when the partner config enables homework; otherwise it
        // is hidden.
        initTabView(tabDocTab, TabState.DocFile);
        initTabView(tabCloudTab, TabState.CloudFile);
        initCoursewareContainer();
        if (isEnableHomework()) {
            initTabView(tabHomeWork, TabState.HomeworkFile);
        } else {
            tabHomeWork.setVisibility(View.GONE);
        }
        // Starts with student uploads allowed: the box is checked and, for students, both upload
        // buttons are shown.
        updateAllowUpdateHomework(true);
        contentView.findViewById(R.id.window_course_ware_enable_student_upload_tv).setOnClickListener(view -> {
            PluginAgent.click(view);
            // The label forwards clicks to the checkbox, so both paths run the same listener with
            // the toggled state.
            cbEnableStudentUpload.performClick();
        });
        cbEnableStudentUpload.setOnClickListener(view -> {
            PluginAgent.click(view);
            // Reports the state after the click has toggled it.
            courseWareViewListener.onUpdateAllowUploadHomework(cbEnableStudentUpload.isChecked());
        });
        tabDocTab.setSelected(true);
        etSearcher.setOnEditorActionListener(new SearchEditorActionListener(this));
        contentView.findViewById(R.id.window_course_ware_search_clear).setOnClickListener(view -> {
            PluginAgent.click(view);
            clearEditFocus(etSearcher);
            // Setting empty text goes through the text watcher, which cancels pending searches and
            // resets the list state.
            etSearcher.setText("");
        });
        contentView.findViewById(R.id.window_course_ware_upload).setOnClickListener(view -> {
            PluginAgent.click(view);
            // An assistant without the documentUpload admin right gets a toast and nothing opens.
            // The homework tab goes straight to the system file manager; the other tabs first ask
            // for static or animated upload through the dialog.
            if (getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && !getLiveRoom().getAdminAuth().documentUpload) {
                showToast(getString(R.string.base_ui_forbid_upload_ppt));
                return;
            }
            if (tabState == TabState.HomeworkFile) {
                ExtensionKt.openSystemFileManager(BaseCourseWareFragment.this, BaseUIConstant.UploadType.HomeWork.getValue(), false);
            } else {
                showUploadDialog();
            }
        });
        contentView.findViewById(R.id.window_course_ware_upload_image).setOnClickListener(view -> {
            PluginAgent.click(view);
            doUploadImage();
        });
        contentView.findViewById(R.id.window_course_ware_refresh).setOnClickListener(view -> {
            PluginAgent.click(view);
            onRefreshDocList();
        });
        contentView.findViewById(R.id.window_course_ware_record_dir_root).setOnClickListener(view -> {
            PluginAgent.click(view);
            // Goes back to the cloud root: requests the full listing, shows loading and clears any
            // search.
            getLiveRoom().getCloudFileVM().requestCloudFileAll();
            showContent(ListState.Requesting);
            clearEditFocus(etSearcher);
            etSearcher.setText("");
        });
        // Runs last because, for students, it calls updateTabView, which needs the adapter and all
        // views set up above.
        showAsUserType();
        return contentView;
    }

    /**
     * Teachers and assistants keep the tab row, but the cloud tab is hidden unless they are
     * organization users. Students are moved to the homework tab and lose the tab row, search box
     * and upload toggle, and the title is set to the homework label.
     */
    private void showAsUserType() {
        if (isTeacherOrAssistant()) {
            if (!isOrganizationUser()) {
                tabCloudTab.setVisibility(View.GONE);
            }
        } else {
            //学生
            updateTabView(TabState.HomeworkFile);
            setVisibility(R.id.window_course_ware_tab_container, false);
            TextView title = contentView.findViewById(R.id.base_course_ware_title);
            title.setText(R.string.base_course_manage_homework_tab);
            cbEnableStudentUpload.setVisibility(View.GONE);
            setVisibility(R.id.window_course_ware_enable_student_upload_tv, false);
            setVisibility(R.id.window_course_ware_search_container, false);
        }
    }

    private boolean isOrganizationUser() {
        if (getLiveRoom() == null) {
            return false;
        }
        return getLiveRoom().isOrganizationUser();
    }


    private boolean isEnableHomework() {
        LiveRoom liveRoom = getLiveRoom();
        if (liveRoom == null) {
            return false;
        }
        // Homework counts as enabled only when enableUseHomeWork is exactly 1.
        return getLiveRoom().getPartnerConfig().enableUseHomeWork == 1;
    }

    public boolean isTeacherOrAssistant() {
        LiveRoom liveRoom = getLiveRoom();
        if (liveRoom == null) {
            return false;
        }
        // In NewSmallGroup rooms a group teacher or assistant also counts; in other rooms only the
        // room-level role does.
        return getLiveRoom().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup ?
                getLiveRoom().isTeacherOrAssistant() || getLiveRoom().isGroupTeacherOrAssistant() :
                getLiveRoom().isTeacherOrAssistant();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and adapter are destroyed, the spinner is stopped and the listener is
        // dropped, so listener calls after this point would hit null.
        presenter.destroy();
        courseWareAdapter.destroy();
        stopLoadingAnim();
        courseWareViewListener = null;
    }

    /**
     * The parameter shadows the field; each tab's click switches to the state it was set up with.
     * The selected background is filled with the product colour, the unselected one has a 0.5 dp
     * stroke, and both round only the top corners by 2 dp.
     */
    private void initTabView(View tab, final TabState tabState) {
        Drawable selectedBg = new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();
        Drawable unselectedBg = new DrawableBuilder().strokeWidth((int) UtilsKt.getDp(0.5f)).strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();
        tab.setOnClickListener(v -> {
            PluginAgent.click(v);
            updateTabView(tabState);
        });
        tab.setBackground(new StateListDrawableBuilder().normal(unselectedBg)
                .selected(selectedBg)
                .build());
    }

    /**
     * Each state shows exactly one of the empty container, the loading spinner and the list. The
     * empty text depends on whether a search is running and whether the homework tab is active.
     */
    public void showContent(ListState state) {
        switch (state) {
            case Empty:
                setVisibility(R.id.window_course_ware_empty_file_container, true);
                setVisibility(R.id.window_course_ware_loading, false);
                String emptyDes = isOnSearching ? context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_search_homework_file : R.string.base_course_manage_no_search_file) :
                        context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_homework_file : R.string.base_course_manage_no_file);
                TextView tvEmptyDes = contentView.findViewById(R.id.window_course_ware_empty_file_des);
                tvEmptyDes.setText(emptyDes);
                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                stopLoadingAnim();
                break;
            case Requesting:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, true);
                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                startLoadingAnim();
                break;
            case NotEmpty:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, false);
                setVisibility(R.id.window_course_ware_file_refresh_layout, true);
                stopLoadingAnim();
                break;
        }

    }

    private void startLoadingAnim() {
        // Returns early while an animation is attached, so repeated Requesting calls do not
        // restart the spin.
        if (contentView.findViewById(R.id.window_course_ware_loading).getAnimation() != null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // One full turn every 2000 ms around the view's centre, linear and endless, until
        // stopLoadingAnim clears it.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        contentView.findViewById(R.id.window_course_ware_loading).setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void stopLoadingAnim() {
        contentView.findViewById(R.id.window_course_ware_loading).clearAnimation();
    }

    /**
     * Ids that are not in the layout are ignored; hiding uses GONE, so hidden views take no space.
     */
    public void setVisibility(int viewId, boolean visible) {
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateAllowUpdateHomework(boolean allowUpload) {
        cbEnableStudentUpload.setChecked(allowUpload);
        if (!isTeacherOrAssistant()) {
            int visibility = allowUpload ? View.VISIBLE : View.GONE;
            contentView.findViewById(R.id.window_course_ware_upload).setVisibility(visibility);
            contentView.findViewById(R.id.window_course_ware_upload_image).setVisibility(visibility);
        }
    }

    @Override
    public void updateAllDocList(List<LPDocModel> allList) {
        courseWareAdapter.updateAllDocList(allList);
        showContent(getNowAdapterState());
    }

    @Override
    public void updateAllCloudFile(List<LPCloudFileModel> allCloudFile) {
        courseWareAdapter.updateAllCloudFile(allCloudFile);
        showContent(getNowAdapterState());
        // Ends the footer's load-more spinner after a cloud page arrives; the homework paths below
        // do the same.
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateAllHomework(LPResHomeworkAllModel resHomeworkAllModel) {
        courseWareAdapter.updateAllHomework(resHomeworkAllModel);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateHomeworkSearchRst(LPResHomeworkAllModel resHomeworkAllModel) {
        courseWareAdapter.updateHomeworkSearchRst(resHomeworkAllModel);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateCloudDirRecord(List<LPCloudFileModel> dirList) {
        // The breadcrumb views are updated before the empty check, so returning to the root still
        // hides them.
        this.dirRecordList = dirList;
        updateFinderRecordView();
        if (dirRecordList.size() == 0) {
            return;
        }
        ArrayList<String> records = new ArrayList<>();
        // Labels come from folder names until an entry with a search key, whose key is added and
        // ends the list. Example: Root, A with key k, B gives Root, k.
        for (LPCloudFileModel model : dirList) {
            if (!TextUtils.isEmpty(model.getSearchKey())) {
                records.add(model.getSearchKey());
                break;
            }
            records.add(model.getName());
        }
        tvDirRecordMore.updateItems(records);
    }

    @Override
    public void uploadProgress(String filePath, int percentage) {

    }

    @Override
    public void uploadFailure(final LPUploadingDocumentModel uploadingModel, final String message) {
        // Upload, translate and download callbacks post a task holding this fragment onto
        // contentView, so the list is changed from the view's queue after the current message.
        contentView.post(new UploadFailureTask(BaseCourseWareFragment.this, message, uploadingModel));
    }

    @Override
    public void removeUploadDocument(String filePath) {
        contentView.post(new RemoveUploadDocumentTask(BaseCourseWareFragment.this, filePath));
    }

    @Override
    public void startTranslate(final LPUploadingDocumentModel uploadingModel) {
        contentView.post(new StartTranslateTask(BaseCourseWareFragment.this, uploadingModel));
    }

    @Override
    public void translateProgress(String filePath, int progress) {

    }

    @Override
    public void translateFailure(final LPUploadingDocumentModel uploadingModel, final LPDocTranslateProgressModel translateProgress) {
        contentView.post(new TranslateFailureTask(BaseCourseWareFragment.this, uploadingModel, translateProgress));
    }

    @Override
    public void updateMediaCoursewareList(List<LPMediaCoursewareModel> coursewareList) {
        courseWareAdapter.updateMediaCoursewareList(coursewareList);
        showContent(getNowAdapterState());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger down outside the search box drops its focus. Returning true consumes the touch,
        // so it does not reach views behind the panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() != R.id.window_course_ware_searcher) {
            clearEditFocus(etSearcher);
        }
        return true;
    }

    /**
     * With no live room nothing happens. Otherwise loading is shown, and the current tab decides
     * the request: all docs, a cloud refresh, or homework.
     */
    public void onRefreshDocList() {
        if (getLiveRoom() == null) {
            return;
        }
        showContent(ListState.Requesting);
        switch (tabState) {
            case DocFile:
                getLiveRoom().getDocListVM().requestDocAllReq();
                break;
            case CloudFile:
                getLiveRoom().getCloudFileVM().onRefresh();
                break;
            case HomeworkFile:
                // Teachers and assistants subscribe to the doc list refresh stream, bound to
                // scopeProvider; other users ask for the homework list directly.
                if (getLiveRoom().isTeacherOrAssistant()) {
                    getLiveRoom().getDocListVM().getObservableOfRefreshDocList()
                            .as(AutoDispose.autoDisposable(scopeProvider))
                            .subscribe(new RefreshDocListObserver(BaseCourseWareFragment.this));
                } else {
                    getLiveRoom().getDocListVM().requestHomeworkAllList("");
                }
                break;
        }
    }

    public void updateFinderRecordView() {
        // The breadcrumb replaces the upload buttons only on the cloud tab inside a folder.
        boolean isNow = tabState == TabState.CloudFile && dirRecordList.size() != 0;
        setVisibility(R.id.window_course_ware_upload, !isNow);
        setVisibility(R.id.window_course_ware_upload_image, !isNow);
        setVisibility(R.id.window_course_ware_record_dir_root, isNow);
        setVisibility(R.id.window_course_ware_record_dir_more, isNow);
    }

    public void showUploadDialog() {
        if (uploadDialog == null) {
            // The callbacks read tabState when the user chooses, so one dialog serves both the
            // cloud tab (cloud types) and the doc tab (doc types).
            uploadDialog = new BaseCourseWareUploadDialog(context, new BaseCourseWareUploadDialog.IOnChooseUploadTypeListener() {
                @Override
                public void onChooseStatic() {
                    ExtensionKt.openSystemFileManager(BaseCourseWareFragment.this,
                            tabState == TabState.CloudFile ? BaseUIConstant.UploadType.StaticCloudFile.getValue() :
                                    BaseUIConstant.UploadType.StaticDoc.getValue(), false);
                }

                @Override
                public void onChooseAnim() {
                    ExtensionKt.openSystemFileManager(BaseCourseWareFragment.this,
                            tabState == TabState.CloudFile ? BaseUIConstant.UploadType.AnimCloudFile.getValue() :
                                    BaseUIConstant.UploadType.AnimDoc.getValue(), false);
                }
            });
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    public void onUpload(Map<BaseUIConstant.UploadType, String> uploadInfo) {
        // A key that is not an UploadType ends the whole method. A .bds path shows a toast and
        // stops the loop, skipping the remaining entries. Any other invalid path shows a toast and
        // moves on to the next entry.
        for (Object obj : uploadInfo.keySet()) {
            if (!(obj instanceof BaseUIConstant.UploadType)) {
                return;
            }
            BaseUIConstant.UploadType uploadType = (BaseUIConstant.UploadType) obj;
            String filePath = uploadInfo.get(obj);
            if (filePath.endsWith(".bds")) {
                // 不支持上传 .bds 文件
                showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                break;
            }
            switch (uploadType) {
                case AnimDoc:
                    // Animated uploads must pass the animated path check, and the toast asks for a
                    // ppt or pptx file.
                    if (FileUtils.checkAnimFilePathValid(filePath)) {
                        presenter.sendPPTDocument(filePath, true);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                case StaticDoc:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        // Static doc images are sent as image shapes; other static files go up as
                        // non-animated documents.
                        boolean isImageFile = FileUtils.isImageFile(filePath);
                        if (isImageFile) {
                            presenter.sendImageShape(filePath, false);
                        } else {
                            presenter.sendPPTDocument(filePath, false);
                        }
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case AnimCloudFile:
                    if (FileUtils.checkAnimFilePathValid(filePath)) {
                        presenter.sendPPTCloudFile(filePath, true, false);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                case StaticCloudFile:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        // Cloud uploads pass the image flag, so the presenter can tell images from
                        // documents.
                        presenter.sendPPTCloudFile(filePath, false, FileUtils.isImageFile(filePath));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case HomeWork:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        presenter.sendHomeWork(filePath, FileUtils.isImageFile(filePath));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                case TransferFromChatImg:
                    if (FileUtils.checkStaticFilePathValid(filePath)) {
                        presenter.sendChatImageShape(filePath);
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
            }
        }
    }

    private void selectImage() {
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setScreenOrientation(defaultPickImageOrientation)
                .setMainElementsColor(ContextCompat.getColor(context, R.color.base_product_color_50_press));
        // Up to 20 images can be picked; each result is routed by the tab active when the picker
        // returns, one presenter call per photo.
        BJCommonImageCropHelper.openImageMulti(context, 20, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(List<PhotoInfo> resultList) {
                switch (tabState) {
                    case DocFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendImageShape(photoInfo.getPhotoPath(), false);
                        }
                        break;
                    case CloudFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendPPTCloudFile(photoInfo.getPhotoPath(), false, true);
                        }
                        break;
                    case HomeworkFile:
                        for (PhotoInfo photoInfo : resultList) {
                            presenter.sendHomeWork(photoInfo.getPhotoPath(), true);
                        }
                        break;
                }
            }

            @Override
            public void onHandlerFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    public void showToast(String message) {
        // A new toast object is built for each message.
        new ToastUtil(context).setText(message).show();
    }

    @Override
    public void updateHomeworkSupport(boolean isAll) {
        this.allIsSupportHomework = isAll;
        if (homeworkRemindStatus == HomeworkRemindStatus.WAITING_FOR_RST && !isAll) {
            courseWareViewListener.onRemindHomeworkSupport();
            homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;
        }
    }

    public void updateTabView(TabState tabState) {
        // Tab-specific requests run only on a real tab change. The rest below always runs, so
        // selecting the current tab again still clears the search and redraws the views.
        if (this.tabState != tabState) {
            if (tabState == TabState.HomeworkFile && isTeacherOrAssistant()) {
                // When homework is known to be unsupported, or the status is DO_NOT_REMIND, the
                // reminder shows only for HAS_SHOW_RST, so DO_NOT_REMIND stays silent.
                if (!allIsSupportHomework || homeworkRemindStatus == HomeworkRemindStatus.DO_NOT_REMIND) {
                    if (homeworkRemindStatus == HomeworkRemindStatus.HAS_SHOW_RST) {
                        courseWareViewListener.onRemindHomeworkSupport();
                    }
                } else {
                    // 检查是否设备都支持
                    homeworkRemindStatus = HomeworkRemindStatus.WAITING_FOR_RST;
                    presenter.requestHomeworkSupport();
                }
            }
            if (tabState == TabState.CloudFile) {
                getLiveRoom().getCloudFileVM().onRefresh();
                showContent(ListState.Requesting);
            }
        }
        // The field is assigned before the adapter and the helpers below read it.
        this.tabState = tabState;
        courseWareAdapter.updateTabState(tabState);
        updateTabSelected();
        // Clearing the text runs the text watcher, which cancels searches queued for the old tab.
        etSearcher.setText("");
        etSearcher.setHint(tabState == TabState.HomeworkFile ? R.string.base_course_manage_homework_search_hint : R.string.base_course_manage_search_hint);
        updateUploadText();
        clearEditFocus(etSearcher);
        updateHomeworkHintVisibility();
        updateFinderRecordView();
        // Recomputes Empty or NotEmpty from the adapter's current items.
        showContent(getNowAdapterState());
    }

    public void updateUploadText() {
        // The upload label switches to the homework wording on the homework tab.
        TextView tvUploadName = contentView.findViewById(R.id.window_course_ware_upload_name);
        tvUploadName.setText(tabState == TabState.HomeworkFile ? R.string.base_course_manage_upload_homework_file : R.string.base_course_manage_upload_file);
    }

    @Override
    public void onDownloadProgress(String url, float percent) {
        contentView.post(new DownloadProgressTask(BaseCourseWareFragment.this, url, percent));
    }

    @Override
    public void onDownloadSuccess(String localPath) {
        contentView.post(new DownloadSuccessTask(BaseCourseWareFragment.this, localPath));
    }

    @Override
    public void onDownloadFailed(String url, String errorMsg) {
        contentView.post(new DownloadFailedTask(BaseCourseWareFragment.this, errorMsg, url));
    }

    /**
     * DO_NOT_REMIND silences the unsupported-homework reminder, WAITING_FOR_RST marks a pending
     * support check, and HAS_SHOW_RST means the reminder may show again.
     */
    public enum HomeworkRemindStatus {
        DO_NOT_REMIND,
        WAITING_FOR_RST,
        HAS_SHOW_RST
    }

    public void updateHomeworkHintVisibility() {
        // The hint and the allow-student-upload controls show only on the homework tab.
        setVisibility(R.id.window_course_ware_tab_hint, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_tab_hint_icon, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_check_box, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_tv, tabState == TabState.HomeworkFile);
    }

    public void updateTabSelected() {
        // The selected flag picks the selected background set up in initTabView.
        tabDocTab.setSelected(tabState == TabState.DocFile);
        tabCloudTab.setSelected(tabState == TabState.CloudFile);
        tabHomeWork.setSelected(tabState == TabState.HomeworkFile);
    }
}

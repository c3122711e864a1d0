/*
 * Builds a shared page frame for subclasses: the frag_base layout supplies a toolbar with optional
 * left and right icons and a title, top and bottom slots, a content frame filled from a subclass
 * view or layout, and loading and error panels, all steered by overridable hooks. UI work goes
 * through postToUiHandler, which wraps each task in SafeRunnable and, until the page is ready,
 * parks it in pendingTasks through a synchronous handler message. After onViewCreated,
 * scheduleFinishLoading sends a delayed readiness message that sets isReady, releases the parked
 * tasks in order and unlocks swiping, while onDestroyView drops the handler and the queue. Each
 * resume reapplies the orientation lock, status bar styling and the host activity's punch tips
 * settings, and lifecycle events are forwarded to analytics and PluginAgent.
 */
package com.ximalaya.ting.kid;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.container.DomainContext;

import app.util4.LogUtil;

import app.util2.LandModeHelper;

import app.util3.WindowUiHelper;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.domain.exception.common.NetworkAbnormally;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.domain.service.SmartDeviceService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.WhiteListService;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.fragmentui.ProgressDialogFragment;
import com.ximalaya.ting.kid.passport.PassportService;
import com.ximalaya.ting.kid.platform.SystemInsetSupportable;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.widget.PunchTipsView;

import java.util.LinkedList;

/**
 * 统一样式和页面过渡的多个页面继承自该类。
 */
public abstract class AppBaseFragment extends BaseFragment {

    /**
     * Simple name of the concrete subclass, so each page gets its own tag.
     */
    public final String logTag = getClass()
            .getSimpleName();

    /**
     * These view references are filled in onViewCreated and are null before it, so the setters
     * that use them must not run earlier.
     */
    public ImageView leftIconView;
    public ImageView rightIconView;
    public TextView titleView;
    public FrameLayout topContainer;
    public FrameLayout bottomContainer;
    public ViewGroup toolbarContainer;
    public FrameLayout contentFrame;
    public ViewGroup loadingView;
    public ViewGroup errorView;
    public ImageView errorImageView;
    public TextView errorTextView;
    public ViewGroup backgroundContainer;

    /**
     * Hands PluginAgent the root view together with getContentLayoutRes(), which is passed even
     * when getCustomContentView supplies the content.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PluginAgent.setBuryPageAndLayoutTag(this, getContext(), getView(), getContentLayoutRes());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_base;
    }

    /**
     * Inflated into contentFrame only when getCustomContentView returns null.
     */
    @LayoutRes
    public abstract int getContentLayoutRes();

    /**
     * A non-null view returned here is added to contentFrame instead of the inflated content
     * layout.
     */
    public View getCustomContentView() {
        return null;
    }

    /**
     * When false, isPortrait always reports portrait, so applyStatusBarStyle locks portrait unless
     * one of its landscape rules applies first.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Returning false hides the toolbar and makes the divider invisible in onViewCreated.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean isDividerEnabled() {
        return true;
    }

    /**
     * Decides whether onViewCreated shows the initial loading state, whether scheduleFinishLoading
     * calls onLoadFinished, and whether showLoading2 queues its work or runs it at once.
     */
    public boolean isLoadingEnabled() {
        return true;
    }

    /**
     * True shows the loading panel immediately with the content hidden; false waits 1000 ms and
     * then shows it over visible content, only if neither content nor error has been shown by
     * then.
     */
    public boolean useDelayedLoading() {
        return true;
    }

    /**
     * -1 means no icon: setupIconButton then leaves the button as the layout defines it and
     * attaches no click listener, so onLeftClick cannot fire.
     */
    @DrawableRes
    public int getLeftIconRes() {
        return -1;
    }

    @DrawableRes
    public int getRightIconRes() {
        return -1;
    }

    /**
     * -1 means no title is set and onTitleSet is not called.
     */
    @StringRes
    public int getTitleRes() {
        return -1;
    }

    /**
     * Passed to KidActivity.setStatusBarColor unchanged, including the -1 default.
     */
    @ColorRes
    public int getStatusBarColor() {
        return -1;
    }

    /**
     * Checked before isLightStatusBar in applyStatusBarTheme, so it wins when both return true.
     */
    public boolean isDarkStatusBar() {
        return false;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Called only when getTitleRes returns something other than -1, right after the text is set.
     */
    public void onTitleSet(TextView textView) {
    }

    /**
     * Called by scheduleFinishLoading when loading is enabled and again after a tap on the error
     * panel, so loading code placed here also runs on retry.
     */
    public void onLoadFinished() {
    }

    /**
     * Receives the tab layout only after setupTabLayout has inflated the stub and found it.
     */
    public void onTabLayoutReady(TabLayout tabLayout) {
    }

    /**
     * The returned view's top padding is replaced by the activity's top inset when the activity
     * implements SystemInsetSupportable.
     */
    public View getTopPaddingView() {
        return null;
    }

    public void onLeftClick() {
    }

    /**
     * Like onLeftClick, reachable only when getRightIconRes returns an icon.
     */
    public void onRightClick() {
    }

    /**
     * The handler and queue are created before the view so that posts made during view setup
     * already have a place to wait; a Handler built without a Looper binds to the calling thread's
     * looper, here the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1: 投递任务（未就绪时先缓存）；2: 页面就绪，执行缓存的任务
                switch (msg.what) {
                    // Reached synchronously from postToUiHandler while it holds the fragment's
                    // lock; before readiness the task is parked, afterwards it is posted with no
                    // delay.
                    case 1:
                        if (isReady) {
                            post((Runnable) msg.obj);
                        } else {
                            pendingTasks.add((Runnable) msg.obj);
                        }
                        break;
                    // Readiness signal from scheduleFinishLoading. Example: with A then B parked,
                    // i=2 polls A and i=1 polls B, so tasks are posted in the order they arrived;
                    // the lock keeps postToUiHandler from adding while the queue drains.
                    case 2:
                        synchronized (AppBaseFragment.this) {
                            isReady = true;
                            for (int i = pendingTasks.size(); i > 0; i--) {
                                post(pendingTasks.poll());
                            }
                        }
                        // Swiping is unlocked here, once the page has become ready.
                        unlockSwipe();
                        break;
                }
                // Drops the task reference held by the message once it has been handled.
                msg.obj = null;
                super.handleMessage(msg);
            }
        };
        pendingTasks = new LinkedList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Any Throwable from the logger is caught and printed, so logging never breaks the caller.
     */
    public void logEvent(String logType, String msg) {
        try {
            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid").put("logType", logType).put("msg", msg));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyActivityColor();
        backgroundContainer = findView(R.id.bg_container);
        toolbarContainer = findView(R.id.toolbar_container);
        if (!isToolbarEnabled()) {
            toolbarContainer.setVisibility(View.GONE);
        }
        setupIconButton(leftIconView = findView(R.id.left_icon_btn), getLeftIconRes());
        setupIconButton(rightIconView = findView(R.id.right_icon_btn), getRightIconRes());
        titleView = findView(R.id.title);
        // The resource is read again for setText, so the override must return the same id on both
        // calls.
        if (getTitleRes() != -1) {
            titleView.setText(getTitleRes());
            onTitleSet(titleView);
        }
        topContainer = findView(R.id.top_container);
        bottomContainer = findView(R.id.bottom_container);
        LayoutInflater inflater = mBaseActivity.getLayoutInflater();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        contentFrame = findView(R.id.content_frame);
        View customView = getCustomContentView();
        // Without a custom view the layout is inflated with a null parent, so its root's XML
        // layout attributes are dropped and contentFrame's default layout params apply.
        if (customView != null) {
            contentFrame.addView(customView);
        } else {
            contentFrame.addView(inflater.inflate(getContentLayoutRes(), null));
        }
        loadingView = findView(R.id.loading_view);
        errorView = findView(R.id.error_view);
        // A tap on the error panel retries through clickListener.
        errorView.setOnClickListener(clickListener);
        errorImageView = findView(R.id.error_img);
        errorTextView = findView(R.id.error_msg);
        View divider = findView(R.id.divider);
        // INVISIBLE here keeps the divider's space, whereas setDividerVisible(false) uses GONE.
        divider.setVisibility(isToolbarEnabled() && isDividerEnabled() ? View.VISIBLE : View.INVISIBLE);

        View paddingView = getTopPaddingView();
        // Example: with a top inset of 72 px the view's top padding becomes 72 while its left,
        // right and bottom padding stay as they were.
        if (paddingView != null && mBaseActivity instanceof SystemInsetSupportable) {
            paddingView.setPadding(paddingView.getPaddingLeft(), ((SystemInsetSupportable) mBaseActivity).getTopInset(), paddingView.getPaddingRight(), paddingView.getPaddingBottom());
        }

        if (isLoadingEnabled()) {
            refreshLoadingState();
        }

        //延迟回调
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The zero-delay post defers readiness until after the current setup pass; the
                // context check skips it if the fragment was detached in the meantime.
                if (getContext() != null) {
                    scheduleFinishLoading();
                }
            }
        }, 0);
    }

    /**
     * Also hides the divider, whereas showToolbar leaves the divider as it is.
     */
    public void hideToolbar() {
        toolbarContainer.setVisibility(View.GONE);
        setDividerVisible(false);
    }

    public void showToolbar() {
        toolbarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the view exists or when the layout has no divider.
     */
    public void setDividerVisible(boolean visible) {
        View view = getView();
        if (view == null) {
            return ;
        }
        View divider = view.findViewById(R.id.divider);
        if (divider == null) {
            return ;
        }
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any previous bottom view; null hides the container entirely.
     */
    public void setBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
        if (view != null) {
            bottomContainer.addView(view);
        }
    }

    /**
     * Same contract as setBottomView, for the top slot.
     */
    public void setTopView(View view) {
        topContainer.removeAllViews();
        topContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
        if (view != null) {
            topContainer.addView(view);
        }
    }

    /**
     * INVISIBLE keeps the icon's slot in the toolbar layout.
     */
    public void setRightIconVisible(boolean visible) {
        if (visible) {
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            rightIconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setContainerBackgroundRes(@DrawableRes int id) {
        backgroundContainer.setBackgroundResource(id);
    }

    public void setContainerBackgroundColor(int color) {
        backgroundContainer.setBackgroundColor(color);
    }

    public void setViewBackgroundRes(@DrawableRes int id) {
        // Needs a created view, because getView() returns null otherwise.
        getView().setBackgroundResource(id);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * Null image views are ignored and an icon of -1 leaves the view untouched; otherwise the view
     * is shown with the icon and wired to clickListener, which dispatches by view id.
     */
    public final void setupIconButton(ImageView imageView, @DrawableRes int icon) {
        if (imageView == null) {
            return ;
        }
        if (icon != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(icon);
            imageView.setOnClickListener(clickListener);
        }
    }

    /**
     * The title is removed and the tab stub is inflated in its place; a ViewStub can be inflated
     * only once, so call this at most once per view.
     */
    public void setupTabLayout() {
        toolbarContainer.removeView(titleView);
        FrameLayout inflated = (FrameLayout) ((ViewStub) findView(R.id.v_tab_stub))
                .inflate();
        TabLayout tabLayout = inflated.findViewById(R.id.tab_layout);
        if (tabLayout != null) {
            onTabLayoutReady(tabLayout);
        }
    }

    public DomainContext getAppComponent() {
        return DomainContext.Companion.getInstance();
    }

    public TingApplication getTingApplication() {
        return TingApplication.getInstance();
    }

    public Application getApp() {
        return TingApplication.getInstance();
    }

    /**
     * Each of these service getters looks the service up through DomainContext's service manager
     * on every call.
     */
    public ContentService getContentService2() {
        return getAppComponent().getServiceManager().getContentService();
    }

    public DownloadTrackService getDownloadTrackService2() {
        return getAppComponent().getServiceManager().getDownloadService();
    }

    public WhiteListService getWhiteListService2() {
        return getAppComponent().getServiceManager().getWhiteListService();
    }

    public SmartDeviceService getSmartDeviceService() {
        return getAppComponent().getServiceManager().getSmartDeviceService();
    }

    public PassportService getPassportService() {
        return getTingApplication().getPassportService();
    }

    public UserDataService getUserDataService(Child child) {
        return getAccountService().getUserDataService(child);
    }

    /**
     * Every loading and error method returns early when this is false.
     */
    public boolean canShowLoading() {
        return true;
    }

    public AccountService getAccountService() {
        return getAppComponent().getServiceManager().getAccountService();
    }

    public DataStoreCompat getDataStore() {
        return getTingApplication().getDataStoreCompat();
    }

    /**
     * Casts the root view, so it requires the view to exist.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        return ((ViewGroup) getView()).findViewById(viewId);
    }

    public ConfigService getConfigService() {
        return getTingApplication().getConfigService();
    }

    public void log(String tag, String message) {
        LogUtil.instance.logDebug(tag, message);
    }

    /**
     * Pages that are not full-screen always count as portrait; full-screen pages follow the
     * current configuration orientation.
     */
    public boolean isPortrait() {
        if (!isFullScreen()) {
            return true;
        }
        return requireActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The dialog cannot be cancelled by the user and is shown under the Integer.MAX_VALUE key,
     * which dismissProgressDialog uses to remove it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        showDialog(progressDialog, Integer.MAX_VALUE);
    }

    public void dismissProgressDialog() {
        dismissDialog(Integer.MAX_VALUE);
        progressDialog = null;
    }

    public boolean isLoadingShown = false;
    public boolean isErrorShown = false;

    /**
     * The error contents are staged in errorMessageRes and errorImageRes, and showErrorRunnable
     * reads them when it runs from the UI queue.
     */
    public void showLoadError() {
        if (!canShowLoading()) {
            return;
        }
        errorMessageRes = R.string.error_network;
        errorImageRes = R.drawable.no_network;
        postToUi(showErrorRunnable);
    }

    public void showError(Throwable throwable) {
        if (!canShowLoading()) {
            return;
        }
        // Both branches stage the same network message and image and post showErrorRunnable.
        if (throwable instanceof NetworkAbnormally) {
            showLoadError();
        } else {
            errorMessageRes = R.string.error_network;
            errorImageRes = R.drawable.no_network;
            postToUi(showErrorRunnable);
        }
    }

    /**
     * With loading enabled, the content reveal goes through the UI queue and so waits for
     * readiness; otherwise it runs on the calling thread at once.
     */
    public void showLoading2() {
        if (!canShowLoading()) {
            return;
        }
        if (isLoadingEnabled()) {
            postToUi(showLoadingRunnable);
        } else {
            showLoadingRunnable.run();
        }
    }

    /**
     * Does nothing until onViewCreated has bound the panels; isDelayed hides the content behind
     * the loading panel, otherwise the content stays visible beneath it, and the error panel is
     * hidden either way.
     */
    public void showLoadingState(boolean isDelayed) {
        if (contentFrame == null ||
                loadingView == null ||
                errorView == null) {
            return;
        }
        if (isDelayed) {
            contentFrame.setVisibility(View.INVISIBLE);
        } else {
            contentFrame.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public ProgressDialogFragment progressDialog;

    /**
     * Skipped when isChild() is true; only KidActivity hosts receive the colour.
     */
    public final void applyActivityColor() {
        if (isChild()) {
            return;
        }
        if (mBaseActivity instanceof KidActivity) {
            ((KidActivity) mBaseActivity).setStatusBarColor(getStatusBarColor());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PluginAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Runs on every resume, so each page overwrites the orientation, bar style, colour and punch
     * tips state that the previous page left on the shared activity.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        applyStatusBarStyle();
        applyActivityColor();
        // A page that is not a controller explicitly hides the punch tips and clears the filter,
        // so it does not inherit the previous page's settings.
        if (mBaseActivity instanceof PunchTipsView.PunchTipsContainer) {
            if (this instanceof PunchTipsView.PunchTipsController) {
                PunchTipsView.PunchTipsController controller = (PunchTipsView.PunchTipsController) this;
                ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchInfoVisibility(controller.isPunchTipsEnabled());
                ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchTipsLocation(controller.getPunchTipsMarginRight(),
                        controller.getPunchTipsMarginBottom());
                if (this instanceof PunchTipsView.PunchTipsFilter) {
                    ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchInfoFilter((PunchTipsView.PunchTipsFilter) this);
                } else {
                    ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchInfoFilter(null);
                }
            } else {
                ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchInfoVisibility(false);
                ((PunchTipsView.PunchTipsContainer) mBaseActivity).setPunchInfoFilter(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is recorded only after privacy consent and uses the subclass's simple name,
        // the same name onPause ends.
        if (PrivacyService.INSTANCE.isAgreed()) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        PluginAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        // The page end is recorded before super.onPause runs.
        if (PrivacyService.INSTANCE.isAgreed()) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        PluginAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PluginAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void unlockSwipe() {
        setSwipeLocked(false);
    }


    /**
     * Shows the content frame and hides both panels; isLoadingShown then stops showLoadingIfNeeded
     * from bringing up the loading panel later.
     */
    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            contentFrame.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            isLoadingShown = true;
        }
    };

    /**
     * Resource ids read by showErrorRunnable; they must be set before it is posted.
     */
    public int errorMessageRes;
    public int errorImageRes;
    /**
     * Hides the content, shows the error panel with the staged image and text, and sets
     * isErrorShown so that a delayed loading panel is skipped.
     */
    public Runnable showErrorRunnable = new Runnable() {
        @Override
        public void run() {
            contentFrame.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorImageView.setImageResource(errorImageRes);
            errorTextView.setText(errorMessageRes);
            isErrorShown = true;
        }
    };

    /**
     * Shared by both icons and the error panel; a tap on the error panel shows the loading state
     * again and then calls onLoadFinished to reload.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_icon_btn:
                    onLeftClick();
                    break;
                case R.id.right_icon_btn:
                    onRightClick();
                    break;
                case R.id.error_view:
                    refreshLoadingState();
                    onLoadFinished();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Example with useDelayedLoading false: the check runs 1000 ms later and does nothing if
     * content or an error appeared within that second. The delay applies only when the page is
     * already ready, because a task parked before readiness is posted without delay when it is
     * released.
     */
    public void refreshLoadingState() {
        if (!canShowLoading()) {
            return;
        }
        if (useDelayedLoading()) {
            showLoadingState(true);
        } else {
            postToUiHandler(new Runnable() {
                @Override
                public void run() {
                    showLoadingIfNeeded();
                }
            }, 1000);
        }
    }

    /**
     * Both flags are set only by the two runnables above.
     */
    private void showLoadingIfNeeded() {
        if (!isLoadingShown && !isErrorShown) {
            showLoadingState(false);
        }
    }

    /**
     * The lock keeps postToUiHandler from queuing onto a handler that is being torn down; later
     * posts find it null and are dropped, and clearing pendingTasks stops parked tasks from ever
     * running.
     */
    @Override
    public void onDestroyView() {
        synchronized (this) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
            pendingTasks.clear();
        }
        super.onDestroyView();
    }

    /**
     * Set once by the readiness message; it is volatile and also read and written under the
     * fragment's lock.
     */
    public volatile boolean isReady = false;
    public Handler uiHandler;
    public LinkedList<Runnable> pendingTasks;

    /**
     * Returning false from the IdleHandler removes it after one run. Off the main thread the
     * registration is posted, so Looper.myQueue() is evaluated on the main thread, and that post
     * waits for readiness like any other.
     */
    public void runWhenIdle(Runnable task) {
        MessageQueue.IdleHandler idleHandler = () -> {
            task.run();
            return false;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else {
            postToUi(() -> Looper.myQueue().addIdleHandler(idleHandler));
        }
    }

    public void postToUi(final Runnable runnable) {
        postToUiHandler(runnable, 0);
    }

    /**
     * Synchronized with readiness handling and onDestroyView. dispatchMessage calls handleMessage
     * directly on the calling thread rather than through the queue, so the task is already parked
     * when this returns.
     */
    public synchronized void postToUiHandler(Runnable runnable, long delay) {
        if (uiHandler == null) {
            return;
        }
        SafeRunnable safeRunnable = new SafeRunnable(runnable);
        if (isReady) {
            uiHandler.postDelayed(safeRunnable, delay);
        } else {
            // 页面未就绪时交给 handler 缓存
            Message message = Message.obtain();
            message.what = 1;
            message.obj = safeRunnable;
            uiHandler.dispatchMessage(message);
        }

    }

    /**
     * When animations are enabled the readiness message is delayed by anim_duration_mid
     * milliseconds, otherwise it is sent with no delay; onLoadFinished runs before the handler
     * check.
     */
    public final void scheduleFinishLoading() {
        if (isLoadingEnabled()) {
            onLoadFinished();
        }
        long delay;
        if (isAnimationEnabled()) {
            delay = getResources().getInteger(R.integer.anim_duration_mid);
        } else {
            delay = 0;
        }
        if (uiHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 2;
        uiHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Orientation rules are checked in order: before consent a landscape device locks landscape;
     * after consent landscape mode locks landscape; otherwise isPortrait decides. The bar theme is
     * posted, so before readiness it waits in the queue.
     */
    public void applyStatusBarStyle() {
        if (isChild()) {
            return;
        }
        PrivacyService privacyService = PrivacyService.INSTANCE;
        if (!privacyService.isAgreed() && LandModeHelper.INSTANCE.isDeviceLandscape()) {
            WindowUiHelper.lockLandscape(mBaseActivity);
        } else if (privacyService.isAgreed() && LandModeHelper.INSTANCE.isLandscapeMode()) {
            WindowUiHelper.lockLandscape(mBaseActivity);
        } else {
            if (isPortrait()) {
                WindowUiHelper.lockPortrait(mBaseActivity);
            } else {
                WindowUiHelper.lockLandscape(mBaseActivity);
            }
        }
        postToUi(() -> applyStatusBarTheme());
    }

    /**
     * A dark bar setting takes precedence over a light one, and with neither set, light system
     * bars are applied.
     */
    public void applyStatusBarTheme() {
        if (isChild()) {
            return;
        }
        if (isDarkStatusBar()) {
            WindowUiHelper.INSTANCE.setTransparentBarsForActivity(mBaseActivity);
        } else if (isLightStatusBar()) {
            WindowUiHelper.INSTANCE.applyImmersiveToActivity(mBaseActivity);
        } else {
            WindowUiHelper.INSTANCE.applyLightSystemBarsToActivity(mBaseActivity);
        }
    }

    /**
     * Returns 0 when the host activity provides no insets.
     */
    public int getStatusBarInset() {
        if (mBaseActivity instanceof SystemInsetSupportable) {
            return ((SystemInsetSupportable) mBaseActivity).getTopInset();
        }
        return 0;
    }

    /**
     * After onDestroyView the handler is null and nothing is removed.
     */
    public void removeUiCallback(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Wraps each task from postToUiHandler so that an Exception is logged and printed instead of
     * propagating into the main loop; Errors still propagate.
     */
    public static class SafeRunnable implements Runnable {
        public static final String TAG = "AppBaseFragment$f";
        public Runnable runnable;

        public SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Exception e) {
                LogUtil.INSTANCE.logError(TAG, e);
                e.printStackTrace();
            }
        }
    }

}

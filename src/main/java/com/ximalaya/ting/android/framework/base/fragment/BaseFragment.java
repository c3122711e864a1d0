/*
 * Builds the fragment's view from a subclass layout id, placed inside a swipe-to-close SlideView,
 * inside a wrapper that can hold loading, network-error and empty-state overlays, or used bare.
 * Subclasses supply the layout, the three state views, initUi and loadData. onCreateView builds
 * the tree. onActivityCreated then runs initUi and, when the fragment counts as visible, the first
 * loadData. After that, onPageLoadingCompleted swaps the overlays in and out of the wrapper.
 * Visibility is tracked through the fragment's own user-visible flag and its hidden state, and
 * both are pushed recursively to child fragments as direct onPause/onResume or setUserVisibleHint
 * calls.
 */
package com.ximalaya.ting.android.framework.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lifecycle.ConfigStartup;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.firework.FragmentFireworkHelper;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.reflect.MethodUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CheckHashCodeAndEqualWeakReference;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import app.util5.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragment extends Fragment {
    /**
     * fragment隐藏时存储数据Tag
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Host activity cached in onAttach. Many helpers below check it for null and return a default
     * or do nothing before attach.
     */
    protected Activity mActivity;
    /**
     * 是否已经加载过数据，防止重复加载，初始为false
     */
    protected boolean hasLoadData = false;

    /**
     * Read only in onCreateView, so changing it with setCanSlided after the view exists does not
     * rebuild the view.
     */
    private boolean mCanSlided = false;
    /**
     * Image views registered for bitmap recycling, held through weak references so the set does
     * not keep them alive; emptied in onDestroyView.
     */
    private Set<CheckHashCodeAndEqualWeakReference<ImageView>> mImageViewList = new HashSet<CheckHashCodeAndEqualWeakReference<ImageView>>();
    /**
     * Second argument bundle that lives only in this field; this class never writes it into saved
     * state.
     */
    private Bundle mArguments2;
    @Keep
    private ConfigStartup mFragmentLifecycleCallback;

    /**
     * True only while the fragment is added, not being removed or detached, and both the framework
     * and cached activity and context are set. onPageLoadingCompleted returns early when this is
     * false, so overlays are not touched after detach.
     */
    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null && mActivity != null
                && getContext() != null && mContext != null;
    }

    // 是否有别的fragment处于播放
    private boolean underThisHasPlayFragment = false;

    public void setUnderThisHasPlayFragment(boolean e) {
        underThisHasPlayFragment = e;
    }

    public boolean getUnderThisHasPlayFragment() {
        return underThisHasPlayFragment;
    }

    /**
     * Layout params for state overlays, built in onCreateView to match the wrapper type and center
     * the overlay. Stays null when the layout is inflated without a wrapper.
     */
    private ViewGroup.LayoutParams lp;
    /**
     * Store the view created from onCreatView
     */
    public View mContainerView;
    private boolean isHighPriority = false;
    /**
     * Current network-error overlay, or null when none is shown. It is protected, so initUi may
     * assign it; onActivityCreated then gives it the retry click listener.
     */
    protected View mNetworkErrorView;
    private View mNoContentView;
    private View mLoadingView;
    /**
     * Created only on the slideable path of onCreateView. While it is null, the slide setters
     * below only log.
     */
    private SlideView mSlideView;
    public boolean hasPaused = false;
    public int fid = Integer.MIN_VALUE;
    /**
     * Kept so onActivityCreated can reapply it to the SlideView, which is created anew on each
     * onCreateView.
     */
    private SlideView.SlideListener mSlideListener;
    /**
     * Overwritten with the activity in onAttach; canUpdateUi requires it to be non-null.
     */
    protected Context mContext = getActivity();


    /**
     * True when the inflated layout sits inside a SlideView or state wrapper rather than being the
     * root view itself; getContainerView uses it to decide how deep to look.
     */
    public boolean isViewContained = false;

    /**
     * The default content view type.<br>
     * Possible values:<br>
     * 0: use a FrameLayout as the default content view.<br>
     * 1: use a RelativeLayout as the default content view.<br>
     * 2: use a LinearLayout as the default content view.<br>
     * 3: use a vertical LinearLayout as the default content view.<br>
     *
     */
    protected int mContentViewType = 0;
    /**
     * Color resource id handed only to the SlideView; the non-slide paths of onCreateView do not
     * use it.
     */
    private int mContentViewBackgroundColor = R.color.framework_color_ffffff_121212;
    @Nullable
    private SlideView.IOnFinishListener mOnFinishListener;
    /**
     * Forwarded to SlideView.setFullSlideAble when the slide view is built in onCreateView.
     */
    private boolean mFullSlideAble = true;
    private boolean mIsBackHintFragment = false;
    /**
     * Own copy of the user-visible hint, starting true. A fragment that never receives a hint
     * therefore counts as visible and loads its data in onActivityCreated.
     */
    private boolean mIsVisibleToUser = true;

    /**
     * Uses content view type 0, the FrameLayout wrapper, and the default background color.
     */
    public BaseFragment(boolean canSlided, SlideView.IOnFinishListener onFinishListener) {
        this(canSlided, 0, onFinishListener);
    }

    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener) {
        this(canSlided, contentViewType, onFinishListener, R.color.framework_color_ffffff_121212);
    }

    /**
     * The color is a resource id that becomes the SlideView background when the fragment is
     * slideable.
     */
    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener, @ColorRes int contentViewBackgroundColor) {
        this.mCanSlided = canSlided;
        mOnFinishListener = onFinishListener;
        mContentViewType = contentViewType;
        this.mContentViewBackgroundColor = contentViewBackgroundColor;
    }

    /**
     * Leaves the background color at its default and stores the full-area slide flag for the
     * SlideView.
     */
    public BaseFragment(boolean canSlided, int contentViewType, SlideView.IOnFinishListener onFinishListener, boolean touchAnywhereCanSlided) {
        this.mCanSlided = canSlided;
        mOnFinishListener = onFinishListener;
        mContentViewType = contentViewType;
        mFullSlideAble = touchAnywhereCanSlided;
    }

    /**
     * Not slideable, FrameLayout wrapper type, default background, no finish listener.
     */
    public BaseFragment() {

    }

    /**
     * Called from onActivityCreated after cached overlays are dropped and before the first
     * loadData, so views it looks up come from the freshly created hierarchy.
     */
    public abstract void initUi(Bundle savedInstanceState);

    /**
     * Its value is attached to the root view and used as the page title by setPageLogicName at the
     * end of onActivityCreated.
     */
    public abstract String getPageLogicName();

    public boolean isBackHintFragment() {
        return mIsBackHintFragment;
    }

    public void setBackHintFragment(boolean isBackHintFragment) {
        mIsBackHintFragment = isBackHintFragment;
    }

    public boolean canSlided() {
        return mCanSlided;
    }

    public void setCanSlided(boolean canSlided) {
        mCanSlided = canSlided;
    }

    public enum LoadCompleteType {
        OK, NETWOEKERROR, NOCONTENT, LOADING
    }

    public enum LoadingViewShowType {
        SHOW, HIDE
    }

    /**
     * Caches the activity both as host and as context; the null-tolerant helpers below depend on
     * this assignment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * The activity this fragment was attached to; null before onAttach.
     */
    public Activity getHostActivity() {
        return mActivity;
    }

    /**
     * Goes through the cached activity. Before attach, the intent is dropped silently and nothing
     * is thrown.
     */
    @Override
    public void startActivity(Intent intent) {
        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(intent);
    }

    /**
     * Pops only when the child back stack holds more than one entry. For example, with three
     * entries it pops the one at index 2 inclusively and returns true. With one entry it returns
     * false, so that child stays and the caller handles back.
     */
    public boolean onBackPressed() {

        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack(getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }

        return false;
    }

    /**
     * On recreation, the saved hidden flag is applied through a show or hide transaction. The
     * transaction is committed allowing state loss because it runs during restoration.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.i("CurrentFragment:", getClass().getSimpleName());
        // Fresh creation has no saved hidden state to apply.
        if (savedInstanceState == null) {
            return;
        }
        boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (isSupportHidden) {
            ft.hide(this);
        } else {
            ft.show(this);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Pairs with onCreate: only the hidden flag is added on top of the framework's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) throws IllegalStateException {
        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(intent, options);

    }

    /**
     * Three paths build the view. A slideable fragment gets a SlideView root. A fragment whose
     * subclass returns any state view gets a wrapper sized to fill the parent. Otherwise the
     * layout is returned bare.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated into the SlideView's content view with attachToRoot true, and the
        // SlideView itself becomes the fragment's root.
        if (mCanSlided) {
            mSlideView = new SlideView(getActivity(), mContentViewType, mContentViewBackgroundColor);
            mSlideView.setFullSlideAble(mFullSlideAble);

            boolean isHandle = false;
            try {
                inflateViewInner(inflater, getContainerLayoutId(), mSlideView.getContentView(), true);
            } catch (Resources.NotFoundException e) {
                inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), mSlideView.getContentView(), true);
            } catch (Throwable e) {
                if (rtyCount == 0 && e instanceof NullPointerException) {
                    String msg = e.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("StringBlock")) {
                        Context context = getActivity();
                        if (context != null) {
                            rtyCount++;
                            coverStringBlockError(context.getAssets());
                            inflateViewInner(LayoutInflater.from(this.getActivity()), getContainerLayoutId(), mSlideView.getContentView(), true);
                            isHandle = true;
                        }
                    }
                }
                if (!isHandle) {
                    throw e;
                }
            }
            mContainerView = mSlideView;
            isViewContained = true;
        } else {
            // The state views are fetched here only to decide whether a wrapper is needed. The
            // order is loading view, then error view, then no-content view, stopping at the first
            // non-null. None of them is added to the tree here.
            View loadingView = getLoadingView();
            View networkErrorView = null;
            // The no-content result is stored in networkErrorView, so this variable stays null and
            // takes no part in the decision below.
            View noContentView = null;
            if (loadingView == null) {
                networkErrorView = getNetworkErrorView();
                if (networkErrorView == null) {
                    networkErrorView = getNoContentView();
                }
            }
            // Any non-null probe means overlays may be shown later, so the wrapper type comes from
            // mContentViewType: 1 RelativeLayout, 2 horizontal LinearLayout, 3 vertical
            // LinearLayout, anything else FrameLayout.
            if (loadingView != null || (networkErrorView != null || noContentView != null)) {
                ViewGroup loadExtraView = null;
                if (mContentViewType == 1) {
                    loadExtraView = new RelativeLayout(getActivity());

                } else if (mContentViewType == 2) {
                    loadExtraView = new LinearLayout(getActivity());

                } else if (mContentViewType == 3) {
                    loadExtraView = new LinearLayout(getActivity());
                    ((LinearLayout) loadExtraView).setOrientation(LinearLayout.VERTICAL);

                } else {
                    loadExtraView = new FrameLayout(getActivity());
                }
                boolean isHandle = false;
                try {
                    // With attachToRoot true, inflate returns the root it attached to, so
                    // mContainerView is the wrapper and not the layout's own top view.
                    mContainerView = inflateViewInner(inflater, getContainerLayoutId(), loadExtraView, true);
                } catch (Resources.NotFoundException e) {
                    mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), loadExtraView, true);
                } catch (Throwable e) {
                    if (rtyCount == 0 && e instanceof NullPointerException) {
                        String msg = e.getMessage();
                        if (!TextUtils.isEmpty(msg) && msg.contains("StringBlock")) {
                            Context context = getActivity();
                            if (context != null) {
                                rtyCount++;
                                coverStringBlockError(context.getAssets());
                                mContainerView = inflateViewInner(LayoutInflater.from(this.getActivity()), getContainerLayoutId(), loadExtraView, true);
                                isHandle = true;
                            }
                        }
                    }
                    if (!isHandle) {
                        throw e;
                    }
                }
                isViewContained = true;
            } else {
                // No overlays expected. The layout is inflated unattached and returned directly,
                // which skips the params, clickable flag and lp setup below, so lp stays null.
                isViewContained = false;
                try {
                    // container is passed only so the layout root gets proper layout params; the
                    // fragment framework attaches the returned view.
                    mContainerView = inflateViewInner(inflater, getContainerLayoutId(), container, false);
                } catch (Resources.NotFoundException e) {
                    mContainerView = inflateViewInner(LayoutInflater.from(getActivity()), getContainerLayoutId(), container, false);
                } catch (Throwable e) {
                    boolean isNullPoint = false;
                    if (rtyCount == 0 && e instanceof NullPointerException) {
                        String msg = e.getMessage();
                        if (!TextUtils.isEmpty(msg) && msg.contains("StringBlock")) {
                            Context context = getActivity();
                            if (context != null) {
                                rtyCount++;
                                coverStringBlockError(context.getAssets());
                                mContainerView = inflateViewInner(LayoutInflater.from(this.getActivity()), getContainerLayoutId(), container, false);
                                isNullPoint = true;
                            }
                        }
                    }
                    if (!isNullPoint) {
                        if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                            StackTraceElement[] stackTrace = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTrace) {
                                stackTraceElement.toString();
                            }
                        }
                        throw e;
                    }
                }

                // Status bar padding is applied on this early-return path too, before the bare
                // layout is handed back.
                fitStatusBar();
                return mContainerView;
            }
        }
        // A wrapper root fills the parent and is clickable, so touches on empty areas are consumed
        // rather than reaching views underneath.
        mContainerView.setLayoutParams(params);
        mContainerView.setClickable(true);

        // lp is sized WRAP_CONTENT and centered in whatever container type was built. For example,
        // in a RelativeLayout wrapper it carries CENTER_IN_PARENT; in a plain ViewGroup it has no
        // centering.
        if (mContainerView instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (mContainerView instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (mContainerView instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        fitStatusBar();
        return mContainerView;
    }

    /**
     * Retry counter shared by all three inflation paths, so at most one StringBlock retry happens
     * for each fragment instance.
     */
    int rtyCount = 0;

    /**
     * Extends the title bar views under a translucent status bar. It does nothing unless
     * StatusBarManager allows changing the status bar color.
     */
    private void fitStatusBar() {
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            //有状态栏
            View[] statusBarViews = new View[StatusBarManager.FEATURE_BANG_SCREEN ? 2 : 1];
            // BaseUtil fills the array with title bar views from the root. The array has two slots
            // when the notch flag is set, otherwise one.
            BaseUtil.getTileBarView((ViewGroup) mContainerView, mContext, statusBarViews);
            View topBar = statusBarViews[0];
            if (topBar != null) {
                ViewGroup.LayoutParams lp = topBar.getLayoutParams();
                // Only margin layout params are adjusted. Height and top padding both grow by the
                // status bar height, so the bar reaches under the status bar while its content
                // keeps its position. Example: 48px height with a 24px status bar becomes 72px,
                // with 24px more top padding.
                if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                    lp.height += BaseUtil.getStatusBarHeight(mContext);
                    statusBarViews[0].setLayoutParams(lp);
                    statusBarViews[0].setPadding(statusBarViews[0].getPaddingLeft(),
                            statusBarViews[0].getPaddingTop() + BaseUtil.getStatusBarHeight(mContext),
                            statusBarViews[0].getPaddingRight(), statusBarViews[0].getPaddingBottom());
                }
            }

            if (StatusBarManager.FEATURE_BANG_SCREEN) {
                //刘海屏手机, 多处理一个topbar
                View topbar2 = statusBarViews[1];
                // The second view is skipped when it is the same as the first, so one bar is never
                // grown twice.
                if (topbar2 != null && topbar2 != topBar) {
                    ViewGroup.LayoutParams lp = topbar2.getLayoutParams();
                    if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                        lp.height += BaseUtil.getStatusBarHeight(mContext);
                        statusBarViews[1].setLayoutParams(lp);
                        statusBarViews[1].setPadding(statusBarViews[1].getPaddingLeft(),
                                statusBarViews[1].getPaddingTop() + BaseUtil.getStatusBarHeight(mContext),
                                statusBarViews[1].getPaddingRight(), statusBarViews[1].getPaddingBottom());
                    }
                }
            }

        }
    }

    /**
     * 获取创建fragment内的view的布局id
     */
    public abstract int getContainerLayoutId();

    /**
     * Rethrows every failure unchanged. For a missing resource it first runs
     * processResourceNotFoundException, which swallows its own errors.
     */
    private View inflateViewInner(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        try {
            return inflater.inflate(resource, root, attachToRoot);
        } catch (Throwable t) {
            if (t instanceof Resources.NotFoundException) {
                processResourceNotFoundException(inflater, resource);
            }
            throw t;
        }
    }

    /**
     * Looks up the resource's TypedValue through the private ResourcesImpl of the inflater's
     * context, using reflection helpers, and formats its fields into strings. Any reflection
     * failure is printed and swallowed, so the caller's original exception still propagates.
     */
    private void processResourceNotFoundException(LayoutInflater inflater, int resource) {
        try {
            Object impl = FieldUtils.readField(inflater.getContext().getResources(), "mResourcesImpl");

            TypedValue typedValue = new TypedValue();

            MethodUtils.invokeMethod(impl, "getValue", resource, typedValue, true);

            String resourcePath = Integer.toHexString(resource);
            String resourceFilePath = typedValue.string.toString();
            String type = Integer.toHexString(typedValue.type);
            String data = typedValue.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取加载中的view用于显示
     */
    public abstract View getLoadingView();

    /**
     * 获取无网页面的view用于显示
     */
    public abstract View getNetworkErrorView();

    /**
     * 获取内容为空页面的view用于显示
     */

    public abstract View getNoContentView();

    public View getCreateNoContentView() {
        return mNoContentView;
    }
    /**
     * Adds a state overlay to the given parent with the given params. A null parent or view is
     * ignored.
     */
    public void addLoadStateView(ViewGroup parent, View stateView, ViewGroup.LayoutParams params, LoadCompleteType type) {
        if (parent == null || stateView == null) {
            return;
        }
        parent.addView(stateView, params);
    }

    public boolean isHighPriority() {
        return isHighPriority;
    }

    public void setHighPriority(boolean highPriority) {
        isHighPriority = highPriority;
    }

    /**
     * 是否加载完成，如果是则展示内容或者空页面
     *
     * @param lct type
     */
    public void onPageLoadingCompleted(LoadCompleteType lct) {
        onPageLoadingCompleted(lct, false);
    }

    /**
     * Each state first removes the other overlays from their parents and nulls their fields. It
     * then shows its own overlay: an existing one is brought to front, a missing one is fetched
     * from the subclass and added to mContainerView with lp. With hadRemoveAll, the state's own
     * existing overlay is removed first, so a fresh one is fetched.
     */
    public void onPageLoadingCompleted(LoadCompleteType lct, boolean hadRemoveAll) {
        if (!canUpdateUi()) {
            return;
        }
        switch (lct) {
            case OK:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                        // HIDE is reported only when the loading view was actually attached to a
                        // parent.
                        loadingViewCallback(LoadingViewShowType.HIDE);
                    }
                    mLoadingView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                break;

            case LOADING:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }

                // Example: two LOADING calls with hadRemoveAll true. The second removes the old
                // loading view and fires HIDE, then fetches a new one, adds it and fires SHOW.
                if (hadRemoveAll && mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                        loadingViewCallback(LoadingViewShowType.HIDE);
                    }
                    mLoadingView = null;
                }

                if (mLoadingView == null) {
                    // Only getLoadingView is wrapped in a catch; an exception is printed and
                    // leaves the loading view null.
                    try {
                        mLoadingView = getLoadingView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Before onCreateView has set mContainerView, the fetched view is kept in the
                    // field but not added, and SHOW is not fired.
                    if (mLoadingView != null && mContainerView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        addLoadStateView((ViewGroup) mContainerView, mLoadingView, lp, lct);
                        loadingViewCallback(LoadingViewShowType.SHOW);
                    }
                } else {
                    mLoadingView.bringToFront();
                    loadingViewCallback(LoadingViewShowType.SHOW);
                }
                break;

            case NOCONTENT:
                if (mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                        loadingViewCallback(LoadingViewShowType.HIDE);
                    }
                    mLoadingView = null;
                }

                if (hadRemoveAll && mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }

                if (mNoContentView == null) {
                    mNoContentView = getNoContentView();
                    if (mNoContentView != null && mContainerView != null) {
                        mNoContentView.setVisibility(View.VISIBLE);
                        addLoadStateView((ViewGroup) mContainerView, mNoContentView, lp, lct);
                    }
                } else {
                    mNoContentView.bringToFront();
                }
                break;

            case NETWOEKERROR:
                if (mLoadingView != null) {
                    ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                    if (parent != null) {
                        parent.removeView(mLoadingView);
                        loadingViewCallback(LoadingViewShowType.HIDE);
                    }
                    mLoadingView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup parent = (ViewGroup) mNoContentView.getParent();
                    if (parent != null) {
                        parent.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }

                if (hadRemoveAll && mNetworkErrorView != null) {
                    ViewGroup parent = (ViewGroup) mNetworkErrorView.getParent();
                    if (parent != null) {
                        parent.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }

                if (mNetworkErrorView == null) {
                    mNetworkErrorView = getNetworkErrorView();
                    if (mNetworkErrorView != null && mContainerView != null) {
                        mNetworkErrorView.setVisibility(View.VISIBLE);
                        addLoadStateView((ViewGroup) mContainerView, mNetworkErrorView, lp, lct);
                    }
                } else {
                    mNetworkErrorView.bringToFront();
                }

                // Tapping the error overlay switches to LOADING and calls loadData. When
                // clickability is off, any earlier listener is cleared.
                if (mNetworkErrorView != null) {
                    if (isNetworkErrorViewClickable) {
                        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPageLoadingCompleted(LoadCompleteType.LOADING);
                                loadData();
                            }
                        });
                        AutoTraceHelper.setTraceData(mNetworkErrorView, "");
                    } else {
                        mNetworkErrorView.setOnClickListener(null);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Read each time the error overlay is shown and once in onActivityCreated.
     */
    private boolean isNetworkErrorViewClickable = true;

    public void setNetworkErrorViewClickable(boolean clickable) {
        isNetworkErrorViewClickable = clickable;
    }


    /**
     * who使用了这个view(加载loadingview)，就要实现各自的隐藏和显示逻辑
     */
    public abstract void loadingViewCallback(LoadingViewShowType type);

    /**
     * Runs after the view exists. Cached overlays from an earlier view are dropped, initUi runs,
     * the first loadData fires if the hint is true, then listeners and the page name are attached
     * to the new view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PluginAgent.setBuryPageAndLayoutTag(this, getContext(), getView(), getContainerLayoutId());

        // Overlays kept from a previous view would belong to a discarded container. Nulling them
        // makes onPageLoadingCompleted fetch and add fresh ones.
        if (this.mLoadingView != null) {
            this.mLoadingView = null;
        }
        if (this.mNetworkErrorView != null) {
            this.mNetworkErrorView = null;
        }
        if (this.mNoContentView != null) {
            this.mNoContentView = null;
        }
        initUi(savedInstanceState);
        // hasLoadData is set before loading, so setUserVisibleHint will not load a second time.
        if (getUserVisibleHint()) {
            hasLoadData = true;
            loadData();
            Logger2.log(this + "__onActivityCreated_loadData");
        }
        Logger2.log("BaseFragment0 onActivityCreated getUserVisibleHint11:" + getUserVisibleHint() + " classname:" + getClass().getName());
        // Only reaches an error view that initUi or a synchronous loadData has already assigned.
        if (isNetworkErrorViewClickable) {
            if (mNetworkErrorView != null) {
                mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageLoadingCompleted(LoadCompleteType.LOADING);
                        loadData();
                    }
                });
                AutoTraceHelper.setTraceData(mNetworkErrorView, "");
            }
        }
        // The SlideView is new for each onCreateView, so stored listeners are applied again here.
        if (mSlideView != null) {
            mSlideView.setOnFinishListener(this.mOnFinishListener);
            mSlideView.setOnSlideListener(this.mSlideListener);
        }
        setPageLogicName();
    }

    /**
     * Skipped when the fragment has no view; otherwise the name is attached to the root and also
     * used as the page title.
     */
    private void setPageLogicName() {
        String pageLogicName = getPageLogicName();
        View view = getView();
        if (view == null) {
            return;
        }
        FragmentFireworkHelper.setPageLogicName(view, pageLogicName);
        setPageTitle(pageLogicName);
    }

    public void setPageTitle(String title) {
        PluginAgent.setFragmentTitle(getView(), title);
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * setUserVisibleHint为true的时候是否setUserVisibleHint到子Fragment
     *
     * @return
     */
    public boolean isOnUserHintPerformChildUserHint() {
        return true;
    }

    /**
     * The flag is stored first, so getUserVisibleHint reflects it even while not added. Without a
     * FragmentManager, super is bypassed and the framework's private fields are set by reflection:
     * mUserVisibleHint to the value and mDeferStart to its inverse.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        Logger2.log("BaseFragment0:" + getClass().getName() + " : setUserVisibleHint = " + isVisibleToUser);

        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        } else {
            try {
                Class<?> tmpClass = this.getClass();
                // Walks up the class chain to the framework Fragment class that declares those
                // private fields.
                while (tmpClass != Fragment.class && tmpClass != android.app.Fragment.class) {
                    tmpClass = tmpClass.getSuperclass();
                }
                Field mUserVisibleHint = tmpClass.getDeclaredField("mUserVisibleHint");
                if (mUserVisibleHint != null) {
                    mUserVisibleHint.setAccessible(true);
                    mUserVisibleHint.setBoolean(this, isVisibleToUser);
                }
                Field mDeferStart = tmpClass.getDeclaredField("mDeferStart");
                if (mDeferStart != null) {
                    mDeferStart.setAccessible(true);
                    mDeferStart.setBoolean(this, !isVisibleToUser);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The rest needs an added fragment: bitmap restore, propagation to children, the first
        // load and reporting.
        if (!isAdded()) return;
        if (isVisibleToUser) {
            restoreImageViewBitmap();
        }
        if (isOnUserHintPerformChildUserHint()) {
            setUserVisibleHintChildFragment(this, isVisibleToUser);
        }
        // The data loads at most once through this path; later visibility changes do not reload
        // it.
        if (isVisibleToUser && !hasLoadData) {
            hasLoadData = true;
            loadData();
            Logger2.log(this + "__setUserVisibleHint_loadData");
        }
        PluginAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        FragmentFireworkHelper.onHiddenChanged(this, isVisibleToUser);
    }

    /**
     * Returns the fragment's own flag, which defaults to true, instead of the framework's value.
     */
    @Override
    public boolean getUserVisibleHint() {
        return mIsVisibleToUser;
    }


    @Nullable
    public SlideView.IOnFinishListener getFinishListener() {
        return mOnFinishListener;
    }

    /**
     * Listeners are detached from overlay views, which stay in their fields until
     * onActivityCreated clears them. The recycle hook then runs and the weak image set is emptied.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSlideView != null) {
            mSlideView.setOnFinishListener(null);
        }

        if (mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(null);
            AutoTraceHelper.setTraceData(mNetworkErrorView, "");
        }
        if (mNoContentView != null) {
            mNoContentView.setOnClickListener(null);
            AutoTraceHelper.setTraceData(mNoContentView, "");
        }
        recycleImageViewBitmap();
        // Image views must be registered again for the new hierarchy after the view is recreated.
        mImageViewList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginAgent.onFragmentDestroy(this);
    }

    /**
     * Hiding calls this fragment's onPause directly, and showing calls onMyResume rather than
     * onResume. Then each added descendant gets onPause or onResume directly, each parent before
     * its children.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded()) {
            return;
        }
        if (hidden) {
            onPause();
        } else {
            onMyResume();
        }
        pauseOrResumeChildFragment(this, hidden);
        PluginAgent.onFragmentHiddenChanged(this, hidden);
        FragmentFireworkHelper.onVisibilityChanged(this, hidden);
    }

    /**
     * 判断所有的父Fragment是否可见
     */
    public boolean isParentFraVisible() {
        // Returns false as soon as any ancestor is hidden or has a false user-visible hint; a
        // fragment with no parent counts as visible.
        Fragment parentFragment = this.getParentFragment();
        while (parentFragment != null) {
            if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return true;
    }

    /**
     * Visible only when not hidden, user-visible, resumed and every ancestor is visible.
     */
    public boolean isRealVisable() {
        return !isHidden() && getUserVisibleHint() && isResumed() && isParentFraVisible();
    }

    /**
     * Depth-first over added children. Each child is paused or resumed before its own children are
     * visited.
     */
    private static void pauseOrResumeChildFragment(Fragment fragment, boolean isHide) {
        if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager() != null && fragment.getChildFragmentManager().getFragments() != null) {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f != null && f.isAdded()) {
                    pauseOrResume(f, isHide);
                    //递归调用上面的方法，主要模拟从上至下递归
                    pauseOrResumeChildFragment(f, isHide);
                }
            }
        }
    }

    /**
     * Calls the lifecycle method directly on an added fragment, outside the framework's state
     * handling.
     */
    private static void pauseOrResume(Fragment fragment, boolean isHide) {
        if (fragment != null && fragment.isAdded()) {
            if (isHide) {
                fragment.onPause();
            } else {
                fragment.onResume();
            }
        }
    }

    /**
     * Depth-first like pauseOrResumeChildFragment, but it calls setUserVisibleHint on each added
     * descendant.
     */
    private static void setUserVisibleHintChildFragment(Fragment fragment, boolean isVisibleToUser) {
        if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager() != null && fragment.getChildFragmentManager().getFragments() != null) {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f != null && f.isAdded()) {
                    setUserVisible(f, isVisibleToUser);
                    //递归调用上面的方法，主要模拟从上至下递归
                    setUserVisibleHintChildFragment(f, isVisibleToUser);
                }
            }
        }
    }

    private static void setUserVisible(Fragment fragment, boolean isVisibleToUser) {
        if (fragment != null && fragment.isAdded()) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * The bitmap recycle hook runs on every pause, including the direct calls made when the
     * fragment or an ancestor is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        recycleImageViewBitmap();
        PluginAgent.onFragmentPause(this);
        FragmentFireworkHelper.showIfVisible(this);
    }

    /**
     * Used when the fragment becomes visible without a real resume, for example when it is shown
     * after being hidden.
     */
    public void onMyResume() {
        restoreImageViewBitmap();
    }

    /**
     * Empty hook for subclasses. It is called on pause and in onDestroyView, and its counterpart
     * restore runs when the fragment becomes visible.
     */
    public void recycleImageViewBitmap() {
    }

    public void restoreImageViewBitmap() {
    }

    /**
     * super.onResume runs only while added. onMyResume runs only when the fragment is not hidden,
     * its hint is true and every ancestor is visible. Reporting runs in every case.
     */
    @Override
    public void onResume() {
        if (isAdded()) {
            super.onResume();
            if (!isHidden() && getUserVisibleHint() && isParentFraVisible()) {
                onMyResume();
            }
        }
        PluginAgent.onFragmentResume(this);
        FragmentFireworkHelper.showIfShown(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onRefresh() {
    }

    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    public void setArguments2(@Nullable Bundle args) {
        mArguments2 = args;
    }

    public Bundle getArguments2() {
        return mArguments2;
    }


    /**
     * 设置切换页面的滑动回调
     *
     * @param slideListener
     */
    public void setSlideListener(SlideView.SlideListener slideListener) {
        // When there is no SlideView the listener is neither applied nor remembered, so
        // onActivityCreated cannot apply it later.
        if (mSlideView != null) {
            mSlideListener = slideListener;
            mSlideView.setOnSlideListener(slideListener);
        }
    }

    /**
     * Clears the stored listener too, so onActivityCreated does not reapply it.
     */
    public void removeSlideListener() {
        mSlideListener = null;
        if (mSlideView != null) {
            mSlideView.setOnSlideListener(null);
        }
    }

    public void removeFinishListener() {
        mOnFinishListener = null;
        if (mSlideView != null) {
            mSlideView.setOnFinishListener(null);
        }
    }

    /**
     * 设置是否可以滑动
     *
     * @param canSlide
     */
    public void setSlideAble(boolean canSlide) {
        // A fragment built without sliding has no SlideView, so the call only logs a message.
        if (mSlideView == null) {
            Logger2.log("\u8be5fragment\u4e0d\u652f\u6301\u6ed1\u52a8\uff0c\u8bbe\u7f6e\u65e0\u6548\uff0c\u8bf7\u4f7f\u7528\u53e6\u5916\u4e00\u4e2a\u6784\u9020\u51fd\u6570\u521d\u59cb\u5316fragment!");
        } else {
            mSlideView.setSlide(canSlide);
        }
    }

    /**
     * 设置全屏都可以滑动
     *
     * @param isAllSlide
     */
    public void setFullSlideAble(boolean isAllSlide) {
        if (mSlideView == null) {
            Logger2.log("\u8be5fragment\u4e0d\u652f\u6301\u6ed1\u52a8\uff0c\u8bbe\u7f6e\u65e0\u6548\uff0c\u8bf7\u4f7f\u7528\u53e6\u5916\u4e00\u4e2a\u6784\u9020\u51fd\u6570\u521d\u59cb\u5316fragment!");
        } else {
            mSlideView.setFullSlideAble(isAllSlide);
        }
    }

    /**
     * 设置滑动完成的回调
     */
    public void setOnFinishListener(SlideView.IOnFinishListener onFinishListener) {
        // Null listeners are ignored here; removeFinishListener is the way to clear one.
        if (mSlideView != null && onFinishListener != null) {
            mOnFinishListener = onFinishListener;
            mSlideView.setOnFinishListener(onFinishListener);
        }
    }

    /**
     * Builds the intent with intent(cls) and sends it through the activity-guarded startActivity.
     */
    public void startActivityClass(Class<?> cls) {
        startActivity(intent(cls));
    }

    /**
     * Requires an attached activity. It adds the host activity's class name under "from_activity"
     * and sets REORDER_TO_FRONT, so a running instance of the target is brought forward instead of
     * a new one being stacked.
     */
    public Intent intent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("from_activity", getActivity().getComponentName().getClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public SlideView getSlideView() {
        return mSlideView;
    }

    /**
     * Looks for the corresponding view in the hierarchy.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches the fragment's own root first and falls back to the activity's hierarchy before
        // onCreateView has run.
        if (mContainerView != null) {
            return (T) mContainerView.findViewById(id);
        }

        return (T) getActivity().findViewById(id);
    }

    /**
     * If this fragment contains SlideView, which shows that there is a slideable background view.This method would then return the container of background view.
     *
     * @return
     */
    public View getContainerView() {
        // Uses the ViewUtil helpers on the root view, going one level deeper when the layout sits
        // inside a SlideView or state wrapper.
        if (isViewContained) {
            return ViewUtil.getGrandChildView(getView());
        } else {
            return ViewUtil.getChildView(getView());
        }
    }

    /**
     * 根据View获取图片加入集合，用于回收图片，注意是否需要给view加tag 区分显示 避免回收错误的图片
     */
    public void addImageViewInRecycleList(ImageView imageView, String url, int defaultBg, int uiType) {
        // The URL, default background and UI type are stored in view tags, so a subclass restore
        // can reload the image later. A null view is ignored.
        if (imageView == null) {
            return;
        }
        mImageViewList.add(new CheckHashCodeAndEqualWeakReference<ImageView>(imageView));
        imageView.setTag(R.id.framework_tag_first, url);
        imageView.setTag(R.id.framework_tag_second, defaultBg);
        imageView.setTag(R.id.framework_tag_third, uiType);
    }

    /**
     * 用于回收图片，注意是否需要给view加tag 区分显示 避免回收错误的图片
     */
    public void addImageViewInRecycleList(ImageView imageView, String thirdKey, int defaultBg) {
        // Like the overload above, but the third tag is left unchanged.
        if (imageView == null) {
            return;
        }
        mImageViewList.add(new CheckHashCodeAndEqualWeakReference<ImageView>(imageView));
        imageView.setTag(R.id.framework_tag_first, thirdKey);
        imageView.setTag(R.id.framework_tag_second, defaultBg);
    }

    /**
     * Manual flag combined with isAdded() in isAddFix; nothing here resets it.
     */
    private boolean isAdd = false;

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * True when either the manual flag or the framework's added state is set.
     */
    public boolean isAddFix() {
        return this.isAdd || this.isAdded();
    }

    /**
     * Unlike the helpers below, this throws NullPointerException before attach.
     */
    public Resources getResourcesSafe() throws NullPointerException {
        return mActivity.getResources();
    }

    /**
     * Returns an empty string before attach.
     */
    public String getStringSafe(@StringRes int id) {
        if (mActivity == null) {
            return "";
        }
        return mActivity.getString(id);
    }

    /**
     * Returns 0 before attach, the same value a transparent color resolves to.
     */
    public int getColorSafe(@ColorRes int resId) {
        if (mActivity == null || mActivity.getResources() == null) {
            return 0;
        }
        return mActivity.getResources().getColor(resId);
    }

    public final int getDimenSafe(@DimenRes int id) {
        if (mActivity == null || mActivity.getResources() == null) {
            return 0;
        }
        return mActivity.getResources().getDimensionPixelSize(id);
    }

    public final String getStringSafe(@StringRes int id, Object... args) {
        if (mActivity == null) {
            return "";
        }
        return mActivity.getString(id, args);
    }


    /**
     * Clears the asset manager's private string block array and calls ensureStringBlocks so it is
     * rebuilt. A reflection failure is printed and swallowed, and the caller's retry inflation
     * then runs anyway.
     */
    public void coverStringBlockError(AssetManager am) {
        try {
            Field field = AssetManager.class.getDeclaredField("mStringBlocks");
            field.setAccessible(true);
            Method method = AssetManager.class.getDeclaredMethod("ensureStringBlocks");
            method.setAccessible(true);
            // The field must be nulled first, since ensureStringBlocks is invoked only after it to
            // rebuild the array.
            field.set(am, null);
            method.invoke(am);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the cached activity, falls back to the framework's, and returns null when neither is
     * available.
     */
    public Window getWindow() {
        if (mActivity == null) {
            if (getActivity() != null)
                return getActivity().getWindow();
            else
                return null;
        } else {
            return mActivity.getWindow();
        }
    }
}

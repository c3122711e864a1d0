/*
 * Base for the activity's full-screen page fragments, stacked in R.id.fragment_container and
 * tracked in a page list kept by BaseActivity alongside the FragmentManager back stack. The static
 * startFragmentForResult turns an Intent naming a fragment class into a back-stack entry,
 * honouring single-top, clear-top and new-task flags, and records the entry id that popBack and
 * clearTop later pop to. Lifecycle callbacks keep a covered flag and a paired
 * onResumeView/onPauseView signal so that only the top page counts as visible, and they hand
 * visibility back to the page below when one is removed. Results set with setResult reach the
 * target's onFragmentResult when the started page is removed.
 */
package com.ximalaya.ting.kid.fragmentui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.kid.fragmentui.hintmanager.HintLayout;
import com.ximalaya.ting.kid.fragmentui.hintmanager.PartHintLayout;
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackFragment;

public abstract class BaseFragment extends SwipeBackFragment implements BaseFragmentCallback {

    /**
     * These share the bit values of the Intent activity flags, so they can be set on and read from
     * intent.getFlags(); startFragmentForResult tests them with bitwise AND.
     */
    public static final int FLAG_NEW_TASK = 0x10000000;
    public static final int FLAG_SINGLE_TOP = 0x20000000;
    public static final int FLAG_CLEAR_TOP = 0x4000000;

    /**
     * Boolean extra; when an Intent reaching onNewIntent carries it as true, the page pops itself
     * instead of handling the intent.
     */
    public static final String INTENT_EXTRA_POP_BACK = BaseFragment.class.getSimpleName() + ":extra_pop_back";
    /**
     * Set only when a page is started with a request code of zero or more; checkFragmentResult
     * delivers a result only if this argument is present.
     */
    private static final String ARGUMENT_START_FRAGMENT_FOR_RESULT = "argument:start_fragment_for_result";

    private static final String SAVE_RESULT_CODE = "save:result_code";
    private static final String SAVE_RESULT_DATA = "save:result_data";

    /**
     * Same values as the Activity result codes; a page that never calls setResult reports
     * RESULT_CANCELED with null data.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;

    private int mResultCode = RESULT_CANCELED;
    private Intent mResultData;
    public FragmentManager mFragmentManager;
    public BaseActivity mBaseActivity;

    private View mContentView;

    /**
     * Back stack entry id returned by the commit that added this page, or -1 when unknown; popBack
     * and clearTop pop by id when it is zero or more.
     */
    private int mBackStackId = -1;

    /**
     * With the two flags below, this limits onStartView from onStart to the first start and makes
     * onResumeView and onPauseView alternate rather than repeat.
     */
    private boolean mIsOnStartViewCalled = false;
    private boolean mIsOnResumeViewCalled = false;
    private boolean mIsOnPauseViewCalled = false;
    /**
     * Alpha 1 to 1 keeps the view fully visible for the shared fragment duration; a child returns
     * it as its exit animation so it lingers while its parent animates away.
     */
    protected Animation mAnimNone = null;
    /**
     * One-shot animation armed by markHidden and consumed by the next onCreateAnimation.
     */
    private Animation mAnimHideImmediate = null;

    /**
     * 标记是否被覆盖(被前一个fragment覆盖)
     */
    private boolean mIsCovered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a subclass which assigns its own animation before calling super keeps
        // it.
        if (mAnimNone == null) {
            mAnimNone = new AlphaAnimation(1, 1);
            mAnimNone.setDuration(getContext().getResources().getInteger(R.integer.fragment_anim_duration));
        }

        mBaseActivity = (BaseActivity) getActivity();
        // Restores a result set before the state save, so it is still delivered after the page is
        // recreated.
        if (savedInstanceState != null) {
            mResultCode = savedInstanceState.getInt(SAVE_RESULT_CODE, mResultCode);
            mResultData = savedInstanceState.getParcelable(SAVE_RESULT_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Child pages navigate inside their parent's child manager; top-level pages use the
        // manager they were added to.
        mFragmentManager = isChild() ? getChildFragmentManager() : getFragmentManager();
        if (!isChild()) {
            //暂停前面的fragment
            BaseFragment preFragment = mBaseActivity.getFragmentBelow(null);
            if (preFragment != null) {
                preFragment.dispatchOnPauseView();
            }
            mBaseActivity.pushFragment(this);
        }

        // A subclass may supply a ready view through getLayout; otherwise getLayoutId is inflated
        // with no parent, so the root's XML layout params are not applied.
        View view = getLayout();
        if (view != null) {
            mContentView = view;
        } else {
            mContentView = inflater.inflate(getLayoutId(), null);
        }
        // Order matters: the hint layer wraps the content first, and the swipe-back wrapper, if
        // enabled, becomes the outermost view around both.
        if (showHint()) {
            mContentView = attachToHint(mContentView);
        }
        if (canEdgeDrag()) {
            mContentView = attachToSwipeBack(mContentView);
        }
        return mContentView;
    }

    @NonNull
    private HintLayout attachToHint(View view) {

        // Full-size PartHintLayout holding the content as its only child; the fixed id
        // R.id.high_light_view lets it be found in the page's hierarchy.
        HintLayout hintLayout = new PartHintLayout(getContext());
        hintLayout.setId(R.id.high_light_view);
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hintLayout.setLayoutParams(clp);
        hintLayout.addView(view);
        return hintLayout;
    }

    @Override
    public void onDestroyView() {
        // Sends the view-paused signal before the view goes away; dispatchOnPauseView ignores it
        // if the page has already paused.
        dispatchOnPauseView();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A hide armed by markHidden wins over every other animation and is cleared so it applies
        // to one transition only.
        if (mAnimHideImmediate != null) {
            Animation a = mAnimHideImmediate;
            mAnimHideImmediate = null;
            return a;
        } else if (!enter && getParentFragment() != null) {
            //父类fragment的退出动画会工作，子类fragment的退出动画无效
            return mAnimNone;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    public boolean showHint() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        printStartFragmentInfo(this);
    }

    private static void printStartFragmentInfo(Fragment fragment) {
    }

    @Override
    public void onDestroy() {
        // Child pages are not pushed in onCreateView, so only top-level pages remove themselves
        // from the list and wake the page beneath.
        if (!isChild()) {
            mBaseActivity.removeFragment(this);
            //恢复前fragment事件
            BaseFragment fragment = mBaseActivity.getFragmentBelow(null);
            // The page below is resumed only if it is not being removed itself and the activity is
            // not destroyed or paused; the swipe lock set when this page was started is released
            // even while the activity is paused.
            if (fragment != null && !fragment.isRemoving() && !mBaseActivity.isDestroyed()) {
                if (!mBaseActivity.paused) {
                    fragment.dispatchOnResumeView();
                }
                fragment.setSwipeLocked(false);
            }
        }
        super.onDestroy();
    }

    /**
     * Pops every entry above this page's entry but keeps the page itself (flags 0, not inclusive),
     * then reruns onStartView so it clears its covered mark; without an id only the top entry is
     * popped.
     */
    public void clearTop() {
        mBaseActivity.popToFragment(this);
        if (mBackStackId >= 0) {
            mFragmentManager.popBackStackImmediate(mBackStackId, 0);
        } else {
            mFragmentManager.popBackStackImmediate();
        }
        onStartView();
    }

    public boolean isAnimationEnabled() {
        return true;
    }

    @AnimRes
    @AnimatorRes
    public int getEnterAnimation() {
        return R.anim.fragment_slide_in_right;
    }

    @AnimRes
    @AnimatorRes
    public int getExitAnimation() {
        return R.anim.fragment_slide_out_right;
    }


    /**
     * 子类可重写
     */
    public boolean canEdgeDrag() {
        return true;
    }

    /**
     * Edge a swipe-back starts from, as a ViewDragHelper edge flag; 子类可重写
     */
    public int getEdgeOrientation() {
        return androidx.customview.widget.ViewDragHelper.EDGE_LEFT;
    }

    public BaseFragment getPrevFragment() {
        return mBaseActivity.getFragmentBelow(this);
    }

    public BaseFragment[] getFragmentList() {
        return mBaseActivity.getFragments();
    }

    public void showDesktop() {
        mBaseActivity.goHome();
    }

    public BaseFragment startFragment(Intent intent) {
        // A request code of -1 means no target fragment and no result delivery.
        return startFragmentForResult(intent, -1);
    }

    public BaseFragment startFragmentForResult(Intent intent, int requestCode) {
        return startFragmentForResult(mBaseActivity, intent, this, requestCode);
    }

    public abstract int getLayoutId();

    public View getBaseContentView() {
        return mContentView;
    }

    public View getLayout() {
        return null;
    }

    public void popBack() {
        popBack(false);
    }

    public void popBackImmediate() {
        popBack(true);
    }

    public void finish() {
        popBackImmediate();
    }

    /**
     * Popping the only back stack entry would leave the container empty, so in that case the
     * activity is finished instead. With a known id the pop is inclusive, removing this page's
     * entry and everything above it, and the id is reset so a second call pops just the top entry.
     * An IllegalStateException, such as from popping after state is saved, is ignored and nothing
     * is popped.
     */
    private void popBack(boolean immediate) {
        try {
            FragmentManager fm = mBaseActivity.getSupportFragmentManager();
            boolean lastFragment = fm.getBackStackEntryCount() == 1;
            if (lastFragment) {
                mBaseActivity.finish();
            } else if (mBackStackId >= 0) {
                if (immediate)
                    mFragmentManager.popBackStackImmediate(mBackStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                else
                    mFragmentManager.popBackStack(mBackStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mBackStackId = -1;
            } else {
                if (immediate)
                    mFragmentManager.popBackStackImmediate();
                else
                    mFragmentManager.popBackStack();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    public void showToast(int res) {
        // getString needs an attached host; a detached page skips the toast instead of throwing.
        if (getHost() == null) {
            return;
        }
        mBaseActivity.showToastMessage(getString(res));
    }

    public void showToast(String msg) {
        mBaseActivity.showToastMessage(msg);
    }

    public void showToastInCenter(final int resId) {
        showToastInCenter(getString(resId));
    }

    public void showToastInCenter(String msg) {
        if (mBaseActivity != null) {
            mBaseActivity.showMessage(msg);
        }
    }

    public void setBackStackId(int backStackId) {
        // Only the first id is kept; later calls are ignored until popBack resets it to -1.
        if (mBackStackId >= 0) return;
        mBackStackId = backStackId;
    }

    public int getBackStackId() {
        return mBackStackId;
    }

    public boolean isChild() {
        // Nested subclasses return true; child pages then skip the activity page list, the covered
        // bookkeeping and the start, stop and pause signals.
        return false;
    }

    public void sendKeyBackEvent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A down followed by an up event gives the activity a complete back key press, as the
        // hardware key would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public boolean onBackPressed() {
        // This and the key and touch handlers below return false, meaning the event is not
        // consumed here.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean isCovered() {
        return mIsCovered;
    }

    /**
     * Set true by dispatchOnResumeView and false by dispatchOnPauseView.
     */
    private boolean isViewResumed = false;
    //单独记录自己是否处于resume状态
    public boolean isViewResumed() {
        return isViewResumed;
    }

    private void setCovered(boolean covered) {
        // Every covered change goes through here so that subclasses hear of it through
        // onCoveredChanged.
        mIsCovered = covered;
        onCoveredChanged(covered);
    }

    public void onCoveredChanged(boolean covered) {
    }

    public boolean onNewIntent(Intent intent) {
        // Returns false after popping the page for a pop-back intent and true otherwise;
        // startFragmentForResult does not read the return value.
        if (intent.getBooleanExtra(INTENT_EXTRA_POP_BACK, false)) {
            popBackImmediate();
            return false;
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only the first onStart triggers onStartView; later starts, such as coming back from the
        // background, do not.
        if (!mIsOnStartViewCalled && !isChild()) {
            mIsOnStartViewCalled = true;
            onStartView();
        }
    }

    @Override
    public void onStartView() {
        if (isCovered() && !isChild()) {
            setCovered(false);
        }
    }

    @Override
    public void onStop() {
        // Only a top-level page that is being removed runs onStopView here.
        if (isRemoving() && !isChild()) {
            onStopView();
        }
        super.onStop();
    }

    @Override
    public void onStopView() {
        // Marks this page covered and also the page the activity lists below it; with pages A and
        // B stacked and C resuming, B.onStopView covers both B and A.
        if (!isCovered() && !isRemoving() && !isChild()) {
            setCovered(true);
            BaseFragment fragment = getPrevFragment();
            if (fragment != null) {
                fragment.setCovered(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //认为在front
        if (!isCovered() && !isChild()) {
            dispatchOnResumeView();
            BaseFragment fragment = mBaseActivity.getFragmentBelow(this);
            if (fragment != null) {
                fragment.onStopView();
            }
        }
    }

    @Override
    public void onPause() {
        if (isRemoving() && !isChild()) {
            // The result is delivered before the page below restarts, so the target sees it before
            // its onStartView uncovers it.
            checkFragmentResult();
            BaseFragment fragment = mBaseActivity.getFragmentBelow(this);
            if (fragment != null) {
                fragment.onStartView();
            }
        }
        if (!isChild()) {
            dispatchOnPauseView();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Data is saved only when present; getParcelable returns null for the missing key on
        // restore, matching the unset state.
        outState.putInt(SAVE_RESULT_CODE, mResultCode);
        if (mResultData != null) {
            outState.putParcelable(SAVE_RESULT_DATA, mResultData);
        }
    }

    /**
     * A result reaches the target only when the page was started with a request code and its
     * target is still set; the target must be a BaseFragment or the cast throws. Code and data are
     * read under the lock setResult writes under, so both come from one call. Example:
     * startFragmentForResult(intent, 7) then setResult(RESULT_OK, data) gives
     * target.onFragmentResult(7, -1, data).
     */
    private void checkFragmentResult() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean(ARGUMENT_START_FRAGMENT_FOR_RESULT, false)) {
            BaseFragment targetFragment = (BaseFragment) getTargetFragment();
            int targetCode = getTargetRequestCode();
            if (targetFragment != null && targetCode >= 0) {
                int resultCode;
                Intent resultData;
                synchronized (this) {
                    resultCode = mResultCode;
                    resultData = mResultData;
                }
                targetFragment.onFragmentResult(targetCode, resultCode, resultData);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Intent data) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    public void hideSoftInput() {
        mBaseActivity.hideSoftInput();
    }

    /**
     * 里面的fragment已经不可见了
     */
    @Override
    public void onPauseView() {
        // Clearing the resume flag lets the next dispatchOnResumeView run; the soft keyboard is
        // hidden whenever the page stops being visible.
        mIsOnResumeViewCalled = false;
        hideSoftInput();
    }

    /**
     * 只分发一次onResumeView，重复调用不再分发，dispatchOnPauseView也是
     */
    private void dispatchOnResumeView() {
        // Example: resume, resume, pause, pause calls onResumeView once and onPauseView once,
        // because each signal re-arms only the other.
        if (!mIsOnResumeViewCalled) {
            mIsOnResumeViewCalled = true;
            mIsOnPauseViewCalled = false;
            isViewResumed = true;
            onResumeView();
        }
    }

    private void dispatchOnPauseView() {
        if (!mIsOnPauseViewCalled) {
            isViewResumed = false;
            mIsOnPauseViewCalled = true;
            mIsOnResumeViewCalled = false;
            onPauseView();
        }
    }

    private boolean isAllParentShow() {
        BaseFragment fragment = this;
        while (true) {
            // Walks the parents up to the root, returning false at the first covered ancestor;
            // every ancestor must be a BaseFragment or the cast throws.
            fragment = (BaseFragment) fragment.getParentFragment();
            if (fragment != null && fragment.isCovered()) {
                return false;
            } else if (fragment == null) {
                break;
            }
        }
        return true;
    }

    /**
     * 说明fragment已经可见了,包含父级别已经改变
     */
    @Override
    public void onResumeView() {
    }

    //跟isCovered不同
    public boolean isHiddenIncludeParent() {
        // Unlike isCovered, this is also true when any ancestor page is covered.
        boolean allParentShow = isAllParentShow();
        if (!allParentShow) {
            return true;
        }
        return isCovered();
    }

    /**
     * 标记隐藏，这个时候不会走动画
     */
    public void markHidden() {
        // A zero-length fade to alpha 0 makes the next transition hide the view at once instead of
        // playing its animation; repeated calls before that transition change nothing.
        if (mAnimHideImmediate == null) {
            mAnimHideImmediate = new AlphaAnimation(1, 0);
            mAnimHideImmediate.setDuration(0);
        }
    }


    public void dismissDialog(int dialogId) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        // Looks up the tag showDialog uses for the same request code, in the host fragment manager
        // rather than mFragmentManager.
        BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag(getDialogFragmentTag(dialogId));
        if (df != null) {
            df.dismissAllowingStateLoss();
        }
    }

    public void showDialog(BaseDialogFragment df, int requestCode) {
        String tag = getDialogFragmentTag(requestCode);
        // At most one dialog per request code: if a fragment with this tag already exists, the new
        // dialog is not shown.
        Fragment oldDialog = getFragmentManager().findFragmentByTag(tag);
        if (oldDialog != null) {
            return;
        }
        df.setOwnerFragment(this);
        df.show(getFragmentManager(), tag);
    }

    private String getDialogFragmentTag(int requestCode) {
        return BaseActivity.getDialogTag(-1, requestCode);
    }

    public static BaseFragment startFragmentForResult(BaseActivity activity, Intent intent, BaseFragment targetFragment,
                                                      int requestCode) {
        try {
            BaseFragment belowFragment = activity.getFragmentBelow(null);
            //lock current fragment
            if (belowFragment != null) {
                // The current top page is swipe-locked while the new page sits above it; onDestroy
                // of the page above unlocks it.
                belowFragment.setSwipeLocked(true);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            int flags = intent.getFlags();
            // The intent must have a component naming a BaseFragment subclass with a public
            // no-argument constructor, or the lookup, cast or reflective creation below throws.
            Class cls = Class.forName(intent.getComponent().getClassName());
            BaseFragment f = null;
            // A flag word with the sign bit set is negative and skips all three flag checks.
            if (flags > 0) {
                // Single-top reuses the current top page only when it is an instance of the
                // requested class.
                if ((flags & FLAG_SINGLE_TOP) != 0) {
                    f = activity.getFragmentBelow(null);
                    if (f == null || !cls.isInstance(f)) {
                        f = null;
                    }
                }
                // Clear-top reuses the topmost instance of the class anywhere in the list and pops
                // the entries above it, keeping it, unless state is saved or its id is unknown.
                if ((flags & FLAG_CLEAR_TOP) != 0) {
                    BaseFragment[] fragments = activity.getFragments();
                    if (fragments != null) {
                        for (int i = fragments.length - 1; i >= 0; i--) {
                            Fragment fragment = fragments[i];
                            if (fragment instanceof BaseFragment && cls.isInstance(fragment)) {
                                f = (BaseFragment) fragment;
                                break;
                            }
                        }
                    }
                    if (fm != null && !fm.isStateSaved() && f != null && f.mBackStackId >= 0) {
                        fm.popBackStack(f.mBackStackId, 0);
                    }
                }
                // New-task removes the topmost existing instance of the class from the manager,
                // without a back stack entry for the removal.
                if ((flags & FLAG_NEW_TASK) != 0) {
                    //去除栈中相同的fragment
                    BaseFragment[] fragments = activity.getFragments();
                    if (fragments != null) {
                        for (int i = fragments.length - 1; i >= 0; i--) {
                            Fragment fragment = fragments[i];
                            if (fragment instanceof BaseFragment && cls.isInstance(fragment)) {
                                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                                break;
                            }
                        }
                    }
                }
            }
            if (f == null) {
                f = (BaseFragment) cls.newInstance();
                Bundle args = intent.getExtras();
                // Only a request code of zero or more marks the arguments and sets the target;
                // startFragment passes -1, so such pages never report results.
                if (requestCode >= 0) {
                    if (args == null) {
                        args = new Bundle();
                    }
                    args.putBoolean(ARGUMENT_START_FRAGMENT_FOR_RESULT, true);
                    f.setTargetFragment(targetFragment, requestCode);
                }
                f.setArguments(args);
                FragmentTransaction ft = fm.beginTransaction();
                if (f.isAnimationEnabled()) {
                    // Enter plays as the page is added and pop-exit as it is popped; the zeros
                    // leave the page underneath without animation.
                    ft.setCustomAnimations(
                            f.getEnterAnimation(), 0, 0, f.getExitAnimation()
                    );
                }
                // Because of addToBackStack the commit returns the new entry's id, which popBack
                // and clearTop later pop by.
                f.mBackStackId = ft.add(R.id.fragment_container, f).addToBackStack(null).commitAllowingStateLoss();
            } else {
                // A reused page receives the intent through onNewIntent instead of being
                // recreated.
                f.onNewIntent(intent);
            }
            return f;
        } catch (ClassNotFoundException e) {
            // Reflection failures are rethrown unchecked, so a bad class name fails the caller at
            // once.
            throw new RuntimeException(e);
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

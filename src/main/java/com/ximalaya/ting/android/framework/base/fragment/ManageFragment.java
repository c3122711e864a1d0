/*
 * Keeps a back stack of child fragments shown in one container, so that screens inside this
 * fragment behave like activities. Pushes add the fragment to base_manage_layout through the child
 * FragmentManager and append a weak reference, with an optional tag, to the end of mStacks. Back
 * presses and the trims by tag, class or identity remove entries from that list and their
 * fragments from the manager, and most of them notify the registered StackChangeListeners. The
 * host BaseFragmentActivity gets onPauseMy when a push finds the stack empty and onResumeMy when
 * removals leave no live top. Because entries are weak, every path has to handle entries whose
 * fragment has been collected.
 */
package com.ximalaya.ting.android.framework.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.FragmentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.base.env.app.data.StatusFlags;

@Keep
public class ManageFragment extends BaseFragment {

    // Weak reference to a stacked fragment, together with its optional tag.
    public static class MySoftReference extends WeakReference<Fragment> {
        private final String fragmentTag;

        public MySoftReference(Fragment cls, String tag) {
            super(cls);
            fragmentTag = tag;
        }

        public String getFragmentTag() {
            return this.fragmentTag;
        }
    }
    /**
     * Told once per initUi call; a callback set after initUi has run is not told about that
     * creation.
     */
    private IManageFragmeStateChange mManageFragmeStateChange;

    public interface IManageFragmeStateChange {
        void onCreated();
    }

    /**
     * True after a back press that the top fragment handled itself, and false after one that
     * popped the stack.
     */
    private boolean isFragmentInsideBack = false;
    /**
     * Set to true by every back press on a non-empty stack; only the setter turns it back off.
     */
    private boolean isCurFragmentFinish = false;

    /**
     * Created lazily by the first addStackChangeListener call, so null means no listener was ever
     * added.
     */
    private ArrayList<StackChangeListener> mStackChangeListeners;

    public interface StackChangeListener {
        void onEntryAdd(Fragment entry);

        void onEntryRemove(Fragment entry);
    }

    /**
     * Ordered bottom to top, with the last entry being the visible fragment. An entry can outlive
     * its fragment, in which case get() returns null, so sizes here count collected entries too.
     */
    public List<MySoftReference> mStacks = new ArrayList<>();

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_manage;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        if (mManageFragmeStateChange != null) {
            mManageFragmeStateChange.onCreated();
        }
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public View getNetworkErrorView() {
        return null;
    }

    @Override
    public View getNoContentView() {
        return null;
    }

    public void addStackChangeListener(StackChangeListener listener) {
        // Null listeners are ignored and the same listener may be added twice, in which case it is
        // called twice.
        if (listener == null) return;
        if (this.mStackChangeListeners == null) this.mStackChangeListeners = new ArrayList<>();
        this.mStackChangeListeners.add(listener);
    }

    /**
     * Frees stacked fragments from the bottom up, keeping the top. index counts entries visited,
     * and the loop stops once the size - 1 entries below the top have been visited. Collected
     * entries are pruned, and high-priority fragments are skipped. For example, three live,
     * normal entries lose the first two.
     */
    public void cleanFragmentsAsLowMemory() {
        int size = mStacks.size();
        if (size > 1) {
            Iterator<MySoftReference> iterator = this.mStacks.iterator();
            int index = 0;
            while (iterator.hasNext() && index != size - 1) {
                Fragment fragment = iterator.next().get();
                index++;
                if (fragment == null) {
                    iterator.remove();
                } else {
                    if (fragment instanceof BaseFragment) {
                        if (((BaseFragment) fragment).isHighPriority()) {
                            // A skipped high-priority entry stays in the stack but still counts
                            // toward index.
                            continue;
                        }
                    }
                    iterator.remove();
                    // Removal here is unanimated and sends no listener callback.
                    removeFragment(fragment, false);
                }
            }
        }
    }

    /**
     * Removes every live fragment in one transaction, then empties the list; collected entries are
     * dropped only by the clear. No StackChangeListener is notified.
     */
    public void clearAllFragmentFromStacks() {
        if (this.mStacks.size() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (MySoftReference softReference : this.mStacks) {
                Fragment fragment = softReference.get();
                if (fragment != null) {
                    transaction.remove(fragment);
                    ((BaseFragment) fragment).setIsAdd(false);
                }
            }
            transaction.commitAllowingStateLoss();
            this.mStacks.clear();
        }
    }

    /**
     * Finds fragment by identity, searching from the top. When it is found, every entry above it
     * is popped, each live BaseFragment in its own unanimated transaction, and no listener is
     * notified. When execOnStop is true, the found fragment is first shown again with the same
     * call showPreFragment uses. If fragment is not in the stack, nothing changes.
     */
    public void clearTopFragment(BaseFragment fragment, boolean execOnStop) {
        if (this.mStacks != null && !this.mStacks.isEmpty()) {
            MySoftReference removedReference;
            for (int i = this.mStacks.size() - 1; i >= 0; i--) {
                MySoftReference rTemp = this.mStacks.get(i);
                Fragment target = rTemp.get();
                if (fragment == target) {
                    if (execOnStop) FragmentUtil.hideOrShowFragment(target, false);
                    for (int j = this.mStacks.size() - 1; j > i; j--) {
                        removedReference = this.mStacks.remove(j);
                        Fragment removed = removedReference.get();
                        // Collected entries and non-BaseFragment entries are dropped from the list
                        // without touching the FragmentManager.
                        if ((removed instanceof BaseFragment)) {
                            ((BaseFragment) removed).setIsAdd(false);
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.remove(removed);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only rebuilds the list when it is null; an existing stack is kept as is.
     */
    public void init() {
        if (this.mStacks == null) mStacks = new ArrayList<>();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadingViewCallback(LoadingViewShowType paramType) {

    }

    /**
     * name must be the fully qualified class name. The topmost live match wins, and matches that
     * are not BaseFragments are passed over.
     */
    public BaseFragment findFragment(String name) {
        if (this.mStacks != null && !this.mStacks.isEmpty()) {
            for (int i = this.mStacks.size() - 1; i >= 0; i--) {
                Fragment entry = this.mStacks.get(i).get();
                if (entry != null && entry.getClass().getName().equals(name) && (entry instanceof BaseFragment)) {
                    return ((BaseFragment) entry);
                }
            }
        }
        return null;
    }

    public Fragment findPreFragment() {
        // Returns the entry just below the top only when both it and the top are still live; for a
        // one-entry stack [A] the result is null.
        if (getCurrentFragment() == null || mStacks.size() < 1 || mStacks.get(mStacks.size() - 1).get() == null || mStacks.size() < 2 || mStacks.get(mStacks.size() - 2).get() == null)
            return null;
        return mStacks.get(mStacks.size() - 2).get();
    }

    @Keep
    public Fragment getCurrentFragment() {
        // Can return null even for a non-empty stack when the top entry's fragment has been
        // collected.
        if (this.mStacks != null && this.mStacks.size() > 0) {
            return ((Fragment) (this.mStacks.get(this.mStacks.size() - 1)).get());
        }
        return null;
    }

    public boolean getCurFragmentFinish() {
        return this.isCurFragmentFinish;
    }

    public int getFragmentCount() {
        // Counts every entry, including collected ones.
        if (this.mStacks == null) {
            return 0;
        }
        return this.mStacks.size();
    }

    public int getStackNum() {
        return mStacks.size();
    }

    /**
     * When needHide is true, the top fragment is hidden, or the activity's content when there is
     * no live top. When needHide is false, the one below the top is hidden, or the activity's
     * content when the stack has one entry. hideViewOnly sets the view to GONE instead of running
     * a fragment hide. For example, [A,B] with needHide false and hideViewOnly true makes A's view
     * GONE. If the second entry is collected in a larger stack, nothing is hidden.
     */
    public void hidePreFragment(boolean needHide, boolean hideViewOnly) {
        if (getCurrentFragment() == null) {
            if (needHide) {
                Activity activity = getHostActivity();
                if (!(activity == null || activity.isFinishing())) {
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).hideFragment(hideViewOnly);
                    }
                }
            }
        } else if (mStacks.size() < 1 ||
                mStacks.get(mStacks.size() - 1).get() == null) {
        } else if (needHide) {
            if (hideViewOnly) {
                View view = mStacks.get(mStacks.size() - 1).get().getView();
                if (view != null)
                    view.setVisibility(View.GONE);
            } else {
                FragmentUtil.hideOrShowFragment(mStacks.get(mStacks.size() - 1).get(), true);
            }
        } else if (mStacks.size() >= 2 && mStacks.get(mStacks.size() - 2).get() != null) {
            if (hideViewOnly) {
                View view = mStacks.get(mStacks.size() - 2).get().getView();
                if (view != null)
                    view.setVisibility(View.GONE);
            } else {
                FragmentUtil.hideOrShowFragment(mStacks.get(mStacks.size() - 2).get(), true);
            }
        } else if (mStacks.size() == 1) {
            Activity activity = getHostActivity();
            if (!(activity == null || activity.isFinishing())) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).hideFragment(hideViewOnly);
                }
            }
        }
    }

    public boolean isFragmentInsideBack() {
        return this.isFragmentInsideBack;
    }

    /**
     * Returns true whenever the stack is non-empty, even when the top entry was collected and only
     * its entry was dropped.
     */
    @Override
    public boolean onBackPressed() {
        boolean handleBack = false;
        if (this.mStacks.size() > 0) {
            handleBack = true;
            // The top fragment must be a BaseActivityLikeFragment, because the cast throws
            // otherwise.
            BaseActivityLikeFragment curFrag = (BaseActivityLikeFragment) getCurrentFragment();
            setCurFragmentFinish(true);
            if (curFrag == null) {
                // The top fragment was collected; drop its entry.
                this.mStacks.remove(this.mStacks.size() - 1);
                if (this.mStacks.isEmpty()) {
                    Activity activity = getHostActivity();
                    if (activity instanceof BaseFragmentActivity && !activity.isFinishing()) {
                        ((BaseFragmentActivity) activity).onResumeMy();
                    }
                }
            } else if (curFrag.onBackPressed()) {
                this.isFragmentInsideBack = true;
            } else {
                // Runs before the pop so that size - 2 inside showPreFragment still points at the
                // fragment about to become the top. Passing getUnderThisHasPlayFragment() as
                // needHide makes it show the current top instead.
                showPreFragment(getHostActivity(), curFrag.getUnderThisHasPlayFragment(), false);
                removeTopFragment();
                this.isFragmentInsideBack = false;
            }
        }
        return handleBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Matches the exact class only, so subclasses are not found. For [A,B,C] with B's class, C is
     * popped and B is shown. When no entry matches, the whole stack is cleared without any
     * listener callback.
     */
    public void removeClassTop(Class cls) {
        if (cls == null) return;
        int pos = -1;
        for (int i = this.mStacks.size() - 1; i >= 0; i--) {
            Fragment candidate = this.mStacks.get(i).get();
            if (candidate != null && candidate.getClass() == cls) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            clearAllFragmentFromStacks();
            return;
        }
        // Pops from the top down to, but not including, the match; each pop is unanimated and
        // notifies listeners.
        for (int i = this.mStacks.size() - 1; i > pos; i--) {
            Fragment entry = (this.mStacks.remove(i).get());
            removeFragment(entry, false);
            execStackRemoveCallback(entry);
        }
        Fragment frag = getCurrentFragment();
        // The new top is shown again; if it was collected, the host activity is resumed instead.
        if (frag != null)
            FragmentUtil.hideOrShowFragment(frag, false);
        else {
            Activity activity = getHostActivity();
            if (activity != null && !activity.isFinishing())
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onResumeMy();
                }
        }
    }

    /**
     * When entry is the current top, this becomes a back press, which the fragment may consume.
     * Otherwise the list is walked bottom up, and collected entries met on the way are pruned.
     * Only the first match is removed.
     */
    public void removeFragmentFromStacks(Fragment entry, boolean checkClass) {
        if (entry == null) {
            return;
        }
        if (this.mStacks.size() > 0) {
            if (entry != getCurrentFragment()) {
                Iterator<MySoftReference> iterator = this.mStacks.iterator();
                while (iterator.hasNext()) {
                    Fragment fragment = iterator.next().get();
                    if (fragment == null) {
                        iterator.remove();
                    } else if (checkClass) {
                        // With checkClass, the first entry of the same class is removed, but only
                        // when entry is a BaseActivityLikeFragment that refuses repeats. Listeners
                        // are passed entry, the argument, and not the removed instance held in
                        // fragment.
                        if (fragment.getClass().equals(entry.getClass()) &&
                                (entry instanceof BaseActivityLikeFragment) &&
                                !((BaseActivityLikeFragment) entry).canRepeatInActivity()) {
                            iterator.remove();
                            removeFragment(fragment, false);
                            execStackRemoveCallback(entry);
                            return;
                        }
                    } else if (fragment == entry) {
                        iterator.remove();
                        // Animates only when the matched entry was the last one in the list.
                        removeFragment(fragment, !iterator.hasNext());
                        execStackRemoveCallback(entry);
                        return;
                    }
                }
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Null is ignored. With needAnim, the in_anim/out_anim values stored by pushFragment are used
     * when both are non-zero and neither is -1. When both are non-zero and either is -1, there is
     * no animation. When either is 0, including when a key is missing (Bundle.getInt gives 0), the
     * default right slide is used. The cast requires a BaseFragment.
     */
    private void removeFragment(Fragment fragment, boolean needAnim) {
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (needAnim) {
                Bundle bundle = fragment.getArguments();
                int enterAnim = 0;
                int exitAnim = 0;
                if (bundle != null) {
                    enterAnim = bundle.getInt("in_anim");
                    exitAnim = bundle.getInt("out_anim");
                }
                if (enterAnim != 0 && exitAnim != 0) {
                    if (!(enterAnim == -1 || exitAnim == -1)) {
                        transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
                    }
                } else {
                    enterAnim = R.anim.framework_slide_in_right;
                    exitAnim = R.anim.framework_slide_out_right;
                    transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
                }
            }
            transaction.remove(fragment);
            ((BaseFragment) fragment).setIsAdd(false);
            // commitAllowingStateLoss lets removal run even after the host's state was saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeStackChangeListener(StackChangeListener listener) {
        if (listener == null) return;
        if (this.mStackChangeListeners != null) this.mStackChangeListeners.remove(listener);
    }

    /**
     * Removes only the topmost entry with this tag; entries above and below it stay, and the new
     * top is not re-shown. Listeners may receive null if that entry's fragment was collected.
     */
    public void removeTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (int i = this.mStacks.size() - 1; i >= 0; i--) {
                MySoftReference softReference = this.mStacks.get(i);
                if (tag.equals(softReference.getFragmentTag())) {
                    this.mStacks.remove(i);
                    Fragment fragment = softReference.get();
                    removeFragment(fragment, false);
                    execStackRemoveCallback(fragment);
                    return;
                }
            }
        }
    }

    /**
     * pos starts at 0 and the search stops above index 0, so both "no match" and "match at the
     * bottom" pop everything above the bottom entry. For example, [A,B,C] with an unknown tag pops
     * C and B and then shows A.
     */
    public void removeTagTop(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            int pos = 0;
            for (int i = this.mStacks.size() - 1; i > 0; i--) {
                if (tag.equals(this.mStacks.get(i).getFragmentTag())) {
                    pos = i;
                    break;
                }
            }
            for (int i = this.mStacks.size() - 1; i > pos; i--) {
                Fragment fragment = (this.mStacks.remove(i).get());
                removeFragment(fragment, false);
                execStackRemoveCallback(fragment);
            }
            Fragment endFragment = getCurrentFragment();
            if (endFragment != null)
                FragmentUtil.hideOrShowFragment(endFragment, false);
            else {
                Activity activity = getHostActivity();
                if (activity != null && !activity.isFinishing())
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).onResumeMy();
                    }
            }
        }
    }

    /**
     * Unlike removeTagTop, an unmatched tag leaves the stack alone and returns null. On a match,
     * everything above the tagged entry is popped, and the new top, which is the tagged fragment
     * or null if it was collected, is shown and returned.
     */
    public Fragment removeTopAndReturnTagFragment(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        int pos = -1;
        for (int i = this.mStacks.size() - 1; i >= 0; i--) {
            if (tag.equals(this.mStacks.get(i).getFragmentTag())) {
                pos = i;
                break;
            }
        }
        if (pos < 0) return null;
        for (int i = this.mStacks.size() - 1; i > pos; i--) {
            Fragment entry = (this.mStacks.remove(i)).get();
            removeFragment(entry, false);
            execStackRemoveCallback(entry);
        }
        Fragment frag = getCurrentFragment();
        if (frag != null)
            FragmentUtil.hideOrShowFragment(frag, false);
        else {
            Activity activity = getHostActivity();
            // With no live top and no usable activity, the method returns null without resuming
            // anything.
            if (activity == null || activity.isFinishing()) return frag;
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).onResumeMy();
            }
        }

        return frag;
    }

    /**
     * Pops with the animation removeFragment chooses from the fragment's stored arguments. If the
     * top entry is already collected, nothing is removed.
     */
    public void removeTopFragment() {
        Fragment entry = getCurrentFragment();
        if (entry != null) {
            this.mStacks.remove(this.mStacks.size() - 1);
            removeFragment(entry, true);
            execStackRemoveCallback(entry);
            // Resumes the host activity when the stack is now empty or the new top was collected.
            if (getCurrentFragment() == null) {
                Activity activity = getHostActivity();
                if (!(activity == null || activity.isFinishing())) {
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).onResumeMy();
                    }
                }
            }
        }
    }

    /**
     * Called once per push, after the add transaction is committed.
     */
    private void execStackAddCallback(Fragment entry) {
        if (this.mStackChangeListeners != null) {
            Iterator iterator = this.mStackChangeListeners.iterator();
            while (iterator.hasNext()) {
                ((StackChangeListener) iterator.next()).onEntryAdd(entry);
            }
        }
    }

    private void execStackRemoveCallback(Fragment entry) {
        if (this.mStackChangeListeners != null) {
            Iterator iterator = this.mStackChangeListeners.iterator();
            while (iterator.hasNext()) {
                ((StackChangeListener) iterator.next()).onEntryRemove(entry);
            }
        }
    }

    public void setCurFragmentFinish(boolean curFragmentFinish) {
        this.isCurFragmentFinish = curFragmentFinish;
    }

    public void setManageFragmeStateChange(IManageFragmeStateChange mManageFragmeStateChange) {
        this.mManageFragmeStateChange = mManageFragmeStateChange;
    }

    /**
     * Mirrors hidePreFragment: with needHide true, the top fragment, or the activity content when
     * there is no live top, is shown. With needHide false, the entry below the top is shown, or
     * the activity content when there is just one entry. hideViewOnly toggles only the view to
     * VISIBLE.
     */
    public void showPreFragment(Activity activity, boolean needHide, boolean hideViewOnly) {
        if (getCurrentFragment() == null) {
            Activity hostActivity = getHostActivity();
            if (!needHide) {
            } else if (hostActivity == null || hostActivity.isFinishing()) {
            } else if (hostActivity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) hostActivity).showFragment(hideViewOnly);
            }
        } else if (mStacks.size() >= 1 && mStacks.get(mStacks.size() - 1).get() != null) {
            if (needHide) {
                if (!hideViewOnly) {
                    FragmentUtil.hideOrShowFragment(mStacks.get(mStacks.size() - 1).get(), false);
                } else {
                    View contentView = mStacks.get(mStacks.size() - 1).get().getView();
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mStacks.size() >= 2 && mStacks.get(mStacks.size() - 2).get() != null) {
                if (hideViewOnly) {
                    View preView = mStacks.get(mStacks.size() - 2).get().getView();
                    if (preView != null)
                        preView.setVisibility(View.VISIBLE);
                } else {
                    FragmentUtil.hideOrShowFragment(mStacks.get(mStacks.size() - 2).get(), false);
                }
            } else if (mStacks.size() == 1) {
                Activity hostActivity = getHostActivity();
                if (hostActivity == null || hostActivity.isFinishing()) {
                } else if (hostActivity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) hostActivity).showFragment(hideViewOnly);
                }
            }
        }
    }

    public void startFragment(Fragment fragment, View contentView) {
        if (fragment != null) pushFragment(fragment, 0, 0);
    }

    public void startFragment(Fragment fragment, View contentView, int fragEnterAnim, int fragExitAnim) {
        if (fragment != null) pushFragment(fragment, fragEnterAnim, fragExitAnim);
    }

    /**
     * Pushes without a tag.
     */
    private void pushFragment(Fragment fragment, int fragEnterAnim, int fragExitAnim) {
        pushFragment(fragment, null, fragEnterAnim, fragExitAnim);
    }

    private void pushFragment(Fragment fragment, @Nullable String fragmentTag, int fragEnterAnim, int fragExitAnim) {
        // Drops an earlier non-repeatable instance of the same class. If fragment is already the
        // top, this runs a back press first.
        removeFragmentFromStacks(fragment, true);
        // Checked after that removal, so the activity is paused only when this push covers an
        // empty stack; for a null fragment the pause still happens and nothing is pushed.
        if (this.mStacks.size() <= 0) {
            Activity activity = getHostActivity();
            if (!(activity == null || activity.isFinishing())) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onPauseMy();
                }
            }
        }
        if (fragment != null) {
            if (fragment instanceof BaseFragment) {
                // A fragment whose isAddFix() is true is not pushed again, though any removal and
                // pause above have already run.
                if (((BaseFragment) fragment).isAddFix()) {
                    return;
                }
                ((BaseFragment) fragment).setIsAdd(true);
            }

            mStacks.add(new MySoftReference(fragment, fragmentTag));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Both animations non-zero and neither -1: they are applied and stored in the
            // arguments for removeFragment. Both non-zero with a -1: no animation now, and the
            // stored -1 also suppresses it on removal. Either one 0: the default slide is used and
            // nothing is stored.
            if (fragEnterAnim != 0 && fragExitAnim != 0) {
                if (!(fragEnterAnim == -1 || fragExitAnim == -1)) {
                    transaction.setCustomAnimations(fragEnterAnim, fragExitAnim, fragEnterAnim, fragExitAnim);
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putInt("in_anim", fragEnterAnim);
                    bundle.putInt("out_anim", fragExitAnim);
                    fragment.setArguments(bundle);
                } else {
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putInt("in_anim", fragEnterAnim);
                    bundle.putInt("out_anim", fragExitAnim);
                    fragment.setArguments(bundle);
                }
            } else {
                int enterAnim = R.anim.framework_slide_in_right;
                int exitAnim = R.anim.framework_slide_out_right;
                transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            }

            // Fragments are added on top of earlier ones and not replaced, so hiding lower entries
            // is left to hidePreFragment and showPreFragment.
            transaction.add(R.id.base_manage_layout, fragment);
            transaction.commitAllowingStateLoss();
            execStackAddCallback(fragment);
        }
    }

    /**
     * Counts live entries whose class equals cls exactly.
     */
    public int getFragmentCount(Class<?> cls) {
        int count = 0;
        if (this.mStacks != null && this.mStacks.size() > 0) {
            for (int i = 0; i < this.mStacks.size(); i++) {
                Fragment entry = this.mStacks.get(i).get();
                if (entry != null && entry.getClass().equals(cls)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Pushes with the default slide animation; args replaces the arguments even when it is null.
     */
    public Fragment startFragment(Fragment fragment, Bundle args, View contentView) {
        if (fragment == null) {
            return null;
        }
        startFragment(fragment, args, contentView, 0, 0);
        return fragment;
    }

    public Fragment startFragment(Fragment fragment, Bundle args, View contentView, int fragEnterAnim, int fragExitAnim) {
        if (fragment == null) {
            return null;
        }
        // The arguments are replaced before the push, so animation values it stores land in args.
        fragment.setArguments(args);
        startFragment(fragment, fragEnterAnim, fragExitAnim);
        return fragment;
    }

    public Fragment startFragment(Fragment fragment, Bundle args, String fragmentTag, int fragEnterAnim, int fragExitAnim) {
        if (fragment == null) {
            return null;
        }
        fragment.setArguments(args);
        pushFragment(fragment, fragmentTag, fragEnterAnim, fragExitAnim);
        return fragment;
    }

    public Fragment startFragment(Fragment fragment, Bundle args) {
        if (fragment == null) {
            return null;
        }
        // Unlike the overloads above, a null args keeps the fragment's existing arguments.
        if (args != null) {
            fragment.setArguments(args);
        }
        startFragment(fragment);
        return fragment;
    }

    /**
     * Creates the fragment through its no-argument constructor. Any exception is caught, so the
     * result is the fragment assigned before the failure, or null when the class could not be
     * instantiated or is not a Fragment.
     */
    public Fragment startFragment(Class<?> cls, Bundle args) {
        Fragment fragment = null;
        try {
            Object instance = cls.newInstance();
            if (instance != null && instance instanceof Fragment) {
                fragment = (Fragment) instance;
            }
            if (!(fragment == null || args == null)) {
                fragment.setArguments(args);
            }
            if (fragment != null) {
                startFragment(fragment);
            } else {
                int flag = StatusFlags.value;
            }
        } catch (Exception e) {
        }
        return fragment;
    }

    public void startFragment(Fragment fragment) {
        // 0 for both animations selects the default right slide.
        pushFragment(fragment, 0, 0);
    }

    public void startFragment(Fragment fragment, int fragEnterAnim, int fragExitAnim) {
        pushFragment(fragment, fragEnterAnim, fragExitAnim);
    }

    public void startFragment(Fragment fragment, String fragmentTag, int fragEnterAnim, int fragExitAnim) {
        pushFragment(fragment, fragmentTag, fragEnterAnim, fragExitAnim);
    }

    @Override
    public String getPageLogicName() {
        return "managerFragment";
    }
}

/*
 * Shows a firework popup as a Fragment inside a full-screen FrameLayout with a fixed id, added to
 * the activity's root view, and later removes it. show adds the fragment hidden, and only
 * onLoadSuccess reveals it with an enter animation and records the display counts. Close requests
 * (close button, jump, back press, load failure, page hidden) go through closeShowing, which
 * notifies the manager, logs the reason and saves the show info when a popup is in progress, then
 * removes the container. The calls share checkingInfo, popFragment, pageKey and a weak activity
 * reference, and a non-null checkingInfo marks a popup in progress.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

import time.TimeUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 放置Fragment和Activity的控制逻辑
 */
public class FireworkController implements IController {

    /**
     * Bound to the main looper, so delayed removals and removals posted from other threads run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so a pending popup does not keep the activity alive. show sets it; closeShowing
     * and onLoadSuccess clear it, after which ensureContainer does nothing.
     */
    private WeakReference<FragmentActivity> activityRef = null;
    /**
     * show registers this on the activity's FragmentManager and onLoadSuccess unregisters it. It
     * reacts only to attaching fragments that are pop pages.
     */
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            if (f instanceof IFireworkPopPage) {
                ensureContainer(f);
            }
        }
    };
    /**
     * Used only to load the fallback exit animation resource.
     */
    private Context context;
    private Fragment popFragment;


    private IFireworkManager manager;
    private FireworkApi.CheckingInfo checkingInfo;

    /**
     * Page key saved in show. hide(Activity) compares against it, and every close clears it.
     */
    private String pageKey;

    public FireworkController(Context context, IFireworkManager manager) {
        this.context = context;
        this.manager = manager;
    }


    /**
     * 如果当前的Fragment已经被Attached，需要把窗口Attached起来。
     */
    private void ensureContainer(Fragment fragment) {
        // It acts only for the fragment from the latest show call, and only while that activity is
        // still referenced and alive.
        if (popFragment == null) {
            return;
        }
        if (fragment != popFragment) {
            return;
        }
        if (activityRef == null) {
            return;
        }
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ViewGroup rootView = FireworkUtils.getRootView(activity);
        if (rootView == null) {
            return;
        }
        View containerView = rootView.findViewById(R.id.firework_container_id);
        // If the container is gone before the fragment attaches, a hidden wrap-content placeholder
        // with the same id is added back, so a view with that id exists. The next show call
        // resizes it and makes it visible.
        if (containerView == null) {
            FrameLayout child = new FrameLayout(activity);
            child.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setVisibility(View.GONE);
            rootView.addView(child, layoutParams);
        }


    }

    @Override
    public void show(Activity activity, FireworkApi.CheckingInfo checkingInfo) {
        if (checkingInfo == null || activity == null) {
            return;
        }
        // Plan id, name and location are copied into the show info before any check, so every
        // real_show log below carries them even when the show is refused.
        checkingInfo.showFirework.inPlanId = checkingInfo.plan.id;
        checkingInfo.showFirework.inPlanName = checkingInfo.plan.name;
        checkingInfo.showFirework.setLocationId(checkingInfo.location.getLocationId() + "");

        // Logs the attempt. The next two logs record refusals with the reasons other_showing and
        // other_showing_checking_try.
        FireworkApi.getInstance().stepLog("real_show", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                checkingInfo.plan.type + "", false, null, "real show", checkingInfo.location);

        // Only a FragmentActivity can host the popup fragment, so other activities stop here after
        // the attempt is logged.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        // A true result is logged as other_showing, and the request is dropped.
        if (FireworkUtils.isDecorViewAttached(activity)) {
            FireworkApi.getInstance().stepLog("real_show", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                    checkingInfo.plan.type + "", false, "10", "other_showing", checkingInfo.location);

            return;
        }

        // The manager can refuse per activity, and a refusal is logged under its own reason.
        if (!manager.tryToShow((FragmentActivity) activity)) {
            FireworkApi.getInstance().stepLog("real_show", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                    checkingInfo.plan.type + "", false, "10", "other_showing_checking_try", checkingInfo.location);
            return;
        }

        // From here checkingInfo is kept, even if a later check returns early. That means
        // isShowing, hide and the close paths all act on this request.
        this.checkingInfo = checkingInfo;
        this.checkingInfo.showFirework.setLocationId(this.checkingInfo.location.getLocationId() + "");

        if (this.checkingInfo.showFirework instanceof Firework) {
            FireworkUtils.applyScreenResource((Firework) this.checkingInfo.showFirework, activity);
        }
        // The page must be a Fragment implementing IFireworkPopPage, and preToShow must agree;
        // otherwise nothing is added to the view tree.
        Fragment fragment = manager.createPopPage(checkingInfo.showFirework);
        if (!(fragment instanceof IFireworkPopPage)) {
            return;
        }
        if (!manager.preToShow()) {
            return;
        }

        ViewGroup container = FireworkUtils.getRootView(activity);
        if (container == null) {
            return;
        }
        // An existing container is reused. Any leftover exit animation, which was run with
        // fillAfter, is cleared, and the view grows from placeholder size to full screen.
        View child = container.findViewById(R.id.firework_container_id);
        if (child != null) {
            child.clearAnimation();
            if (child.getVisibility() != View.VISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            child.setLayoutParams(layoutParams);
        } else {
            child = new FrameLayout(activity);
            child.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(child, layoutParams);
        }
        // Stored before the commit so hide(Activity) can match the requesting page.
        pageKey = checkingInfo.pageId;
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        activityRef = new WeakReference<>((FragmentActivity) activity);
        // Replace and hide happen in one transaction, so nothing is visible until onLoadSuccess
        // shows the fragment. commitAllowingStateLoss avoids an exception if the activity's state
        // was already saved.
        transaction.replace(child.getId(), fragment, "pop_fragment");
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
        popFragment = fragment;
        // Unregistering first leaves exactly one registration when show runs again on the same
        // FragmentManager.
        fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false);
    }

    @Override
    public void show(Fragment fragment, FireworkApi.CheckingInfo checkingInfo) {
        // A request from a page that is already hidden is dropped. Otherwise checkingInfo is
        // stored before the activity check, so it always reflects the latest request.
        if (checkingInfo.hidden.get()) {
            return;
        }
        this.checkingInfo = checkingInfo;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity, checkingInfo);
    }

    @Override
    public boolean isOpen() {
        if (manager == null) {
            return false;
        }
        return manager.isOpen();
    }

    @Override
    public boolean isShowing() {
        // True from show until a close clears the state, including while the fragment is still
        // added but hidden.
        return (checkingInfo != null && popFragment != null && popFragment.isAdded());
    }

    @Override
    public boolean pageChanged() {
        return checkingInfo != null && checkingInfo.hidden.get();
    }


    @Override
    public FireworkShowInfo getCurrShowInfo() {
        return checkingInfo != null ? checkingInfo.showFirework : null;
    }

    @Override
    public void hide(Fragment fragment) {
        if (checkingInfo == null) {
            return;
        }
        if (!FireworkUtils.getPageKey(fragment).equals(checkingInfo.pageId)) {
            //不是同一个页面，不操作。
            return;
        }
        // Status 3 is set before closing with reason 10, the same as in hide(Activity).
        if (checkingInfo.showFirework != null) {
            checkingInfo.showFirework.setStatus(3);
        }
        closeShowing("10");
    }

    @Override
    public void hide(Activity activity) {
        if (checkingInfo == null) {
            return;
        }

        // A page mismatch blocks the close only when the activity is itself a pop page. Any other
        // activity closes the popup even if its key differs.
        if (!FireworkUtils.getPageKey(activity).equals(pageKey)) {
            if (activity instanceof IFireworkPopPage) {
                //Activity非降级页面，不是同一个页面，不操作。
                return;
            }
        }
        if (checkingInfo.showFirework != null) {
            checkingInfo.showFirework.setStatus(3);
        }
        closeShowing("10");
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        if (checkingInfo == null) {
            return false;
        }
        // The back press is consumed only when the popup belongs to this activity. If popFragment
        // is null but checkingInfo is set, it still closes and returns true.
        Fragment fragment = this.popFragment;
        if (fragment != null) {
            if (fragment.getActivity() != activity) {
                return false;
            }
        }
        closeShowing("3");
        if (this.manager != null) {
            this.manager.onBackPressed();
        }
        return true;
    }

    @Override
    public void onClose(Fragment fragment) {
        // The close button path: status 2, then close reason 1.
        if (checkingInfo != null && checkingInfo.showFirework != null) {
            checkingInfo.showFirework.setStatus(2);
        }
        closeShowing("1");
    }

    /**
     * Unlike closeShowing, this sends no close log, saves no show info, deletes no firework and
     * removes the container without animation. onLoadSuccess uses it when the page hid during
     * loading.
     */
    private void forceClose() {
        if (popFragment == null || checkingInfo == null) {
            manager.onClose(null);
            return;
        }
        manager.onClose(checkingInfo.showFirework);
        FragmentActivity activity = popFragment.getActivity();
        checkingInfo = null;
        pageKey = null;
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(popFragment);
                transaction.commitAllowingStateLoss();
            }
            ViewGroup container = FireworkUtils.getRootView(activity);
            if (container == null) {
                return;
            }
            View child = container.findViewById(R.id.firework_container_id);
            if (child == null) {
                return;
            }
            removeContainer(activity, container, child);
            popFragment = null;
        }

    }


    /**
     * Callers pass these reasons: 1 for the close button, 2 for a jump, 3 for back press, 5 for
     * load failure and 10 for a hidden page. With no popup in progress, it only tells the manager
     * to close with null.
     */
    private void closeShowing(String closeReason) {
        activityRef = null;
        if (popFragment == null || checkingInfo == null) {
            manager.onClose(null);
            return;
        }
        manager.onClose(checkingInfo.showFirework);
        Map<String, String> param = new HashMap<>();
        param.put("planId", checkingInfo.plan.id + "");
        param.put("fireworkId", checkingInfo.showFirework.getId() + "");
        param.put("locationId", checkingInfo.location.locationId + "");
        param.put("closeType", closeReason);
        FireworkApi.getInstance().closeLog(param);

        // A local copy is needed because the field is cleared next, while removeWithAnimation and
        // delete still read the show info.
        FireworkApi.CheckingInfo checkingInfo = this.checkingInfo;
        FireworkApi.getInstance().saveShowInfo(this.checkingInfo);
        this.checkingInfo = null;
        pageKey = null;
        if (popFragment != null) {
            removeWithAnimation(closeReason, checkingInfo.showFirework.popupType);
        }
        if (checkingInfo.showFirework instanceof Firework) {
            manager.delete((Firework) checkingInfo.showFirework);
        }
    }

    /**
     * The manager's exit animation is preferred, then one chosen by popupType. With no animation,
     * or for a jump (reason 2), the container is removed at once. Otherwise the animation runs and
     * removal is posted after its duration.
     */
    private void removeWithAnimation(String closeReason, String popType) {
        FragmentActivity activity = popFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup container = FireworkUtils.getRootView(activity);
        if (container == null) {
            return;
        }
        View child = container.findViewById(R.id.firework_container_id);
        if (child == null) {
            return;
        }
        Animation anim = manager.createOutAnim();
        if (anim == null) {
            try {
                anim = AnimationUtils.loadAnimation(context, getOutAnimRes(popType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (anim == null || "2".equals(closeReason)) {
            removeContainer(activity, container, child);
            popFragment = null;
            return;
        }

        // fillAfter holds the last animation frame until the view is removed, so the popup does
        // not snap back into view before the delayed removal.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        child.startAnimation(anim);
        // The fragment being closed is captured. If a new show replaced popFragment during the
        // animation, the delayed task returns and leaves the new popup's container in place.
        final Fragment closing = popFragment;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popFragment != closing) {
                    return;
                }
                removeContainer(activity, container, child);
                popFragment = null;
            }
        }, anim.getDuration());
    }

    // 根据弹出类型获取对应的进入动画
    private int getInAnimRes(String popupType) {
        // An empty type gives 0, which setCustomAnimations treats as no enter animation. Types
        // other than inTop and inBottom get the default animation.
        if (TextUtils.isEmpty(popupType)) {
            return 0;
        }
        int animRes;
        switch (popupType) {
            case "inTop":
                animRes = R.anim.firework_in_top_anim;
                break;
            case "inBottom":
                animRes = R.anim.firework_in_bottom_anim;
                break;
            default:
                animRes = R.anim.firework_in_default_anim;
        }
        return animRes;
    }

    // 根据弹出类型获取对应的退出动画
    private int getOutAnimRes(String popupType) {
        // Empty and unknown types both fall back to the default dismiss animation, so the exit
        // path always has a resource to try.
        if (TextUtils.isEmpty(popupType)) {
            return R.anim.firework_dismiss_default_anim;
        }
        int animRes;
        switch (popupType) {
            case "inTop":
                animRes = R.anim.firework_out_top_anim;
                break;
            case "inBottom":
                animRes = R.anim.firework_out_bottom_anim;
                break;
            default:
                animRes = R.anim.firework_dismiss_default_anim;
        }
        return animRes;
    }

    private void removeContainer(FragmentActivity activity, ViewGroup container, View child) {
        // The fragment is removed only if it is still added. The view must then leave the
        // container on the main thread, so calls from other threads post the removal to handler.
        if (popFragment != null && popFragment.isAdded()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(popFragment);
                transaction.commitAllowingStateLoss();
            }
            popFragment = null;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (container == null || child == null) {
                return;
            }
            container.removeView(child);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(child);
                }
            });
        }
    }

    @Override
    public void onJump(Fragment fragment, FireworkButton button) {
        // Status, jump time, manager notification and jump log all happen before closing. An
        // AdModel with no realLink returns here, so the popup stays and startEarn is not called.
        if (checkingInfo != null && checkingInfo.showFirework != null) {
            checkingInfo.showFirework.setStatus(3);
            checkingInfo.showFirework.setJumpTime(TimeUtils2.getCurrentTime());
            manager.onJump(checkingInfo.showFirework, button);
            FireworkApi.getInstance().upJumpLog(checkingInfo);
            if (checkingInfo.showFirework instanceof AdModel) {
                if (((AdModel) checkingInfo.showFirework).realLink == null) {
                    return;
                }
            }
        }
        // startEarn is called even when checkingInfo is null, and the close then goes through
        // reason 2 with no animation.
        FireworkApi.getInstance().startEarn(checkingInfo);
        closeShowing("2");
    }

    @Override
    public void onLoadFail() {
        // Logs loadResFail when a popup is in progress, then closes with reason 5.
        if (checkingInfo != null) {
            FireworkApi.getInstance().stepLog("load_success", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                    checkingInfo.plan.type + "", false, "13", "loadResFail", checkingInfo.location);
        }
        closeShowing("5");
    }

    @Override
    public void onLoadSuccess() {
        // The activity reference is cleared first, so ensureContainer does nothing from this
        // point.
        activityRef = null;
        if (popFragment == null || checkingInfo == null) {
            return;
        }
        // ended is set below once the show transaction is built, so a second success call for the
        // same request returns here without counting twice.
        if (checkingInfo.ended.get()) {
            return;
        }
        // A fragment that is already added, visible and not hidden is not shown or counted again.
        if (popFragment != null && !popFragment.isHidden() && popFragment.isAdded() && popFragment.isVisible()) {
            return;
        }
        FireworkApi.getInstance().stepLog("load_success", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                checkingInfo.plan.type + "", false, null, "succ", checkingInfo.location);
        ViewGroup container = FireworkUtils.getRootView(popFragment.getActivity());
        if (container == null)
            return;
        View child = container.findViewById(R.id.firework_container_id);
        // If the page was hidden during loading, or the container is missing or not visible, the
        // case is logged as succ_pageHidden and closed by forceClose without counting a show.
        if (checkingInfo.hidden.get() || child == null || child.getVisibility() != View.VISIBLE) {
            FireworkApi.getInstance().stepLog("load_success", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                    checkingInfo.plan.type + "", false, "11", "succ_pageHidden", checkingInfo.location);
            if (popFragment != null) {
                forceClose();
            }
            return;
        }
        FragmentActivity activity = popFragment != null ? popFragment.getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            FireworkApi.getInstance().stepLog("load_success", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                    checkingInfo.plan.type + "", false, "12", "succ_act_finish", checkingInfo.location);
            return;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }
        // The attach callback is no longer needed once the popup is about to be revealed.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        FireworkApi.getInstance().stepLog("load_success", checkingInfo.plan.id + "", checkingInfo.plan.name, checkingInfo.showFirework.getId() + "", (checkingInfo.showFirework.getId() + ""),
                checkingInfo.plan.type + "", true, null, "succ_realShow", checkingInfo.location);
        // One timestamp e is used for the device count, the real start and end times and the
        // last-show times, so all of them match.
        long e = TimeUtils2.getCurrentTime();
        checkingInfo.showFirework.setHasShow(true);
        // The device-wide count is skipped only when there is an event action and its location
        // ignores the global frequency.
        if (checkingInfo.action == null || !checkingInfo.location.isIgnoreGlobalFrequence())
            FireworkApi.getInstance().updateDeviceShowCount(e);
        checkingInfo.showFirework.setRealEndTime(e);
        checkingInfo.showFirework.setRealStartTime(e);
        checkingInfo.location.setLastShowTime(e);
        // Location and the optional business limit each go up by one. For example, a location
        // shown 2 times records 3, with last show time e.
        checkingInfo.location.setShowCount(checkingInfo.location.getShowCount() + 1);
        if (checkingInfo.bizLimit != null) {
            checkingInfo.bizLimit.setLastShowTime(e);
            checkingInfo.bizLimit.setShowCount(checkingInfo.bizLimit.getShowCount() + 1);
        }
        //限制计划的显示频率
        checkingInfo.plan.addDisPlayNum();
        // Counts and times are saved before the show transaction commits.
        FireworkApi.getInstance().saveShowInfo(checkingInfo);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // 设置进入动画
        if (popFragment != null) {
            int inAnimRes = getInAnimRes(checkingInfo.showFirework.popupType);
            // Only an enter animation is set here; the exit is handled separately by
            // removeWithAnimation.
            fragmentTransaction.setCustomAnimations(inAnimRes, 0);
            fragmentTransaction.show(popFragment);
        }
        checkingInfo.ended.set(true);
        fragmentTransaction.commitAllowingStateLoss();
        // Shows triggered by an event action are also recorded in the event show info with the
        // same time e.
        if (checkingInfo.action != null) {
            FireworkApi.getInstance().saveEventFireworkShowInfo(e, checkingInfo);
        }
        checkingInfo.showFirework.setRealEndTime(e);
        FireworkApi.getInstance().feedbackFirework(checkingInfo);
        manager.onShow(checkingInfo.showFirework);
    }

}

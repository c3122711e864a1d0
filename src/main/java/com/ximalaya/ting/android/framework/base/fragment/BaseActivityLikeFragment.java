/*
 * Fragment base that acts like a standalone screen: it holds readiness callbacks until its enter
 * animation is done, and closes itself through its host activity. The three animation flags decide
 * in doAfterAnimation whether a callback waits in showEndCallback or runs at once. finish and
 * finishFragment act only while the fragment is added.
 */
package com.ximalaya.ting.android.framework.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.ColorRes;

import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.view.SlideView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.core.util.app.log.LogConfig;

public abstract class BaseActivityLikeFragment extends BaseFragment {
    /**
     * Copy-on-write list, so a loop over it is not disturbed when callbacks are added or removed
     * meanwhile.
     */
    public List<IHandleOk> showEndCallback = new CopyOnWriteArrayList<IHandleOk>();
    public boolean isAnimationShowing = true;
    public boolean hasEnterAnimation = true;
    public boolean isOnCreateAnimationCalled = false;
    
    public BaseActivityLikeFragment() {
        super();
    }

    public BaseActivityLikeFragment(boolean shown, SlideView.IOnFinishListener l) {
        super(shown, l);
    }

    public BaseActivityLikeFragment(boolean shown, int anim, SlideView.IOnFinishListener l) {
        super(shown, anim, l);
    }

    public BaseActivityLikeFragment(boolean shown, int anim, SlideView.IOnFinishListener l,
            @ColorRes int backgroundRes) {
        super(shown, anim, l, backgroundRes);
    }

    public BaseActivityLikeFragment(boolean shown, int anim, SlideView.IOnFinishListener l,
            boolean slideBackEnabled) {
        super(shown, anim, l, slideBackEnabled);
    }

    public boolean canRepeatInActivity() {
        return false;
    }

    /**
     * Queues the handle while an enter animation is showing, or before onCreateAnimation has been
     * recorded; otherwise runs it now. Example: hasEnterAnimation true, isAnimationShowing false
     * and isOnCreateAnimationCalled true go to the else branch, which first drops any queued copy
     * of the handle. A null handle is ignored.
     */
    public void doAfterAnimation(IHandleOk handle) {
		if (handle != null) {
			if ((hasEnterAnimation && isAnimationShowing) || !isOnCreateAnimationCalled) {
				showEndCallback.add(handle);
			} else {
				showEndCallback.remove(handle);
				handle.onReady();
			}
		}
	}

    public void finish() {
        if (isAdded() && getHostActivity() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Removal from the managed fragments happens only when the host's class name
                    // contains MainActivity; other hosts are left as they are.
                    if (getHostActivity() != null && getHostActivity().getClass().getName().contains("MainActivity")) {
                        ((BaseFragmentActivity) getHostActivity()).removeFramentFromManageFragment(BaseActivityLikeFragment.this);
                    }
                }
            };
            // Runs inline on the main thread; from any other thread it is posted with
            // runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if(getHostActivity()!=null){
            	getHostActivity().runOnUiThread(runnable);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sliding the view away now calls finish(), and the listener always returns true.
        setOnFinishListener(new SlideView.IOnFinishListener() {
            @Override
            public boolean onFinish() {
                finish();
                return true;
            }
        });
    }

    public void finishFragment() {
        finishFragment(false);
    }

    public void finishFragment(boolean finishActivity) {
        // both results are unused
        getClass().getSimpleName();
        int level = LogConfig.level;
        
        if (isAdded()) {
            try {
                // true finishes the whole host activity, and false passes a back press to the
                // host. Any exception is printed and swallowed.
                if (finishActivity) {
                    getHostActivity().finish();
                } else {
                    getHostActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNewIntent(Intent intent) {

    }
}

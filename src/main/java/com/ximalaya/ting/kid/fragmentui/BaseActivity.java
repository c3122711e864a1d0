/*
 * Hosts a stack of BaseFragment screens inside one activity and routes input to the top one before
 * the activity's own handling. Key, touch and back events go first to the fragment on top of
 * fragmentStack, which getFragmentBelow(null) returns, and reach the AppCompatActivity defaults
 * only when that fragment declines them. Touch-downs that come too soon after the last accepted
 * one are dropped, using a timestamp shared by all instances. Dialogs shown here are tagged by id
 * so each id appears at most once, and with no owner fragment they report their events to this
 * activity.
 */
package com.ximalaya.ting.kid.fragmentui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ListIterator;
import java.util.Stack;

import toast.ToastInMainThread;

public class BaseActivity extends AppCompatActivity implements BaseDialogFragmentCallback {
    /**
     * Static, so the 250 ms window in isFastClick is shared by every BaseActivity instance; it
     * starts at class initialization time.
     */
    public static long lastClickTime = SystemClock.uptimeMillis();
    /**
     * Holds screens in bottom-to-top order and is created in onCreate, so methods that use it
     * directly must not run before then; only getFragmentCount tolerates null.
     */
    public Stack<BaseFragment> fragmentStack;
    /**
     * True until the first onResume and again after each onPause.
     */
    public boolean paused = true;

    /**
     * Activity-level dialogs pass -1 as dialogId, so id 5 yields "dialog_fragment_-1_5"; show and
     * dismiss must build the same tag to find each other.
     */
    public static String getDialogTag(int dialogId, int id) {
        return String.format("dialog_fragment_%d_%d", dialogId, id);
    }

    public void dismissDialogFragment(int id) {
        BaseDialogFragment dialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(getDialogTag(-1, id));
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Walks from the top down and returns the entry directly under the given fragment, or the top
     * itself for null. For [A, B, C], C gives B, while A (the bottom) or an absent fragment gives
     * null.
     */
    public BaseFragment getFragmentBelow(BaseFragment fragment) {
        if (fragmentStack.isEmpty()) {
            return null;
        }
        if (fragment == null) {
            return fragmentStack.lastElement();
        }
        ListIterator<BaseFragment> li = fragmentStack.listIterator(fragmentStack.size());
        while (li.hasPrevious()) {
            BaseFragment cmp = li.previous();
            if (cmp == fragment && li.hasPrevious()) {
                return li.previous();
            }
        }
        return null;
    }

    public BaseFragment[] getFragments() {
        BaseFragment[] array = new BaseFragment[fragmentStack.size()];
        fragmentStack.toArray(array);
        return array;
    }

    // Treats touches within 250 ms of the last accepted one as repeated clicks.
    public final boolean isFastClick() {
        long time = SystemClock.uptimeMillis();
        // With the last accepted touch at 1000 ms, one at 1200 is rejected and the mark stays at
        // 1000, while one at 1251 is accepted and becomes the new mark.
        if (time - lastClickTime <= 250) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment below = getFragmentBelow(null);
        if (below != null && below.dispatchKeyEvent(event)) {
            return true;
        }
        // Exceptions from the default dispatch are swallowed and reported as unhandled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked, so mouse presses bypass the filter; a
        // rejected press is consumed and never reaches the fragment or the views.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE
                && isFastClick()) {
            return true;
        }
        BaseFragment below = getFragmentBelow(null);
        if (below != null && below.dispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void hideSoftInput() {
        View v = getCurrentFocus();
        // Hiding goes through the focused view's window token, so nothing happens without a
        // focused, attached view.
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
    }

    public int getFragmentCount() {
        return fragmentStack == null ? 0 : fragmentStack.size();
    }

    public int getLayoutId() {
        return R.layout.fragment_ui_activity_base;
    }

    @Nullable
    public BaseFragment getRootFragment() {
        return fragmentStack.isEmpty() ? null : fragmentStack.firstElement();
    }

    @Nullable
    public BaseFragment getTopFragment() {
        return fragmentStack.isEmpty() ? null : fragmentStack.peek();
    }

    public boolean isFullScreen() {
        return false;
    }

    public void onFragmentStackEmpty() {
    }

    public void onInitData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment below = getFragmentBelow(null);
        return (below != null && below.onKeyDown(keyCode, event)) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment below = getFragmentBelow(null);
        return (below != null && below.onKeyUp(keyCode, event)) ||
                super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseFragment below = getFragmentBelow(null);
        return (below != null && below.onTouchEvent(event)) ||
                super.onTouchEvent(event);
    }

    public void pushFragment(BaseFragment fragment) {
        fragmentStack.push(fragment);
    }

    /**
     * The hook fires whenever the stack ends up empty, even if the fragment was absent and the
     * stack was already empty.
     */
    public void removeFragment(BaseFragment fragment) {
        fragmentStack.remove(fragment);
        if (fragmentStack.empty()) {
            onFragmentStackEmpty();
        }
    }

    public void popToFragment(BaseFragment fragment) {
        int index = fragmentStack.indexOf(fragment);
        // Nothing happens if the fragment is absent (-1). Otherwise the loop
        // ends because the fragment is known to be on the stack.
        if (index < 0) {
            return;
        }
        // Removes entries above the target until it is on top: popping [A, B, C] to A leaves [A].
        // The empty-stack hook is not called here.
        while (fragmentStack.lastElement() != fragment) {
            fragmentStack.remove(fragmentStack.size() - 1);
        }
    }

    public void goHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            // If the home screen cannot be started, the activity finishes instead.
            finish();
        }
    }

    public boolean shouldFinishOnBack() {
        return true;
    }

    public void showDialogFragment(BaseDialogFragment dialog, int id) {
        // A repeated request with the same id is ignored while a dialog with that tag is still
        // attached.
        if (getSupportFragmentManager().findFragmentByTag(getDialogTag(-1, id)) != null) {
            return;
        }
        // With no owner fragment, the dialog's callbacks fall back to this activity.
        dialog.setOwnerFragment(null);
        dialog.show(getSupportFragmentManager(), getDialogTag(-1, id));
    }

    public void showMessage(String text) {
        showToastMessage(text);
    }

    public void showMessage(int textRes) {
        showMessage(getString(textRes));
    }

    public void showToast(int resId) {
        showToastMessage(getString(resId));
    }

    public void showToastMessage(String msg) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastInMainThread.makeText(getApplicationContext(), msg).show();
    }

    public void startIntentForResult(Intent intent) {
        BaseFragment.startFragmentForResult(this, intent, null, -1);
    }

    public void startFragment(Intent intent) {
        startIntentForResult(intent);
    }

    @Override
    public void onBackPressed() {
        BaseFragment below = getFragmentBelow(null);
        if (below != null && below.onBackPressed()) {
            return;
        }
        // The top fragment had the first chance. With more than one fragment the default back
        // handling runs, and with one or none shouldFinishOnBack chooses between finishing and
        // going home.
        if (fragmentStack.size() > 1) {
            super.onBackPressed();
            return;
        }
        if (!shouldFinishOnBack()) {
            goHome();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is added before the content view is set.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The stack is created and onInitData runs before super.onCreate, so subclasses can use
        // fragmentStack from onInitData.
        fragmentStack = new Stack<>();
        onInitData();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    //<<---------------- BaseDialogFragmentCallback start ------------------

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int clickId) {
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {
    }

    //<<---------------- BaseDialogFragmentCallback end ------------------
}

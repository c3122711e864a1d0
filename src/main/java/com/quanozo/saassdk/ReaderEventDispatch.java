/*
 * Static event hooks between an IEllaReaderUse listener and the reader, covering view creation,
 * readiness, lifecycle, key and touch input, visibility, focus, page and script events. As shown,
 * the query methods return fixed answers and turnPageDown is the only one that reaches the viewer.
 */
package com.quanozo.saassdk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.quanozo.QuanoZoViewer;

public final class ReaderEventDispatch {

    public static View createReaderView(final IEllaReaderUse eventListener, final Context context) {
        // Returns null, so callers get no view from this hook.
        return null;
    }

    public static boolean isReaderReady(IEllaReaderUse listener) {
        // Always reports the reader as not ready.
        return false;
    }

    public static void onEvent(final IEllaReaderUse listener, final String event, final int pageIndex) {
    }

    public static void onPageChanged(final IEllaReaderUse listener, final int pageIndex) {
    }

    public static void onReaderStart(final IEllaReaderUse listener) {
    }

    public static void onReaderPause(final IEllaReaderUse listener) {
    }

    public static boolean onKeyDown(final IEllaReaderUse listener, final int keyCode, final KeyEvent event) {
        // Returning false leaves the key event unconsumed, here and in onKeyUp.
        return false;
    }

    public static boolean onKeyUp(final IEllaReaderUse listener, final int keyCode, final KeyEvent event) {
        return false;
    }

    public static boolean onTouchEvent(final IEllaReaderUse listener, final MotionEvent event){
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    public static void onVisibilityChanged(final IEllaReaderUse listener, final boolean isVisible) {
    }

    public static void onFocusChanged(final IEllaReaderUse listener, final boolean hasWindowFocus) {
    }

    public static void onPageLoaded(final IEllaReaderUse listener, final int currentPage) {
    }

    public static void turnPageDown(final IEllaReaderUse listener, final int orientation) {
        // Advances the static viewer by one page through QuanoZoViewer.pageDown.
        QuanoZoViewer.pageDown();
    }

    public static void onScriptEvent(final IEllaReaderUse listener, final Object[] args, final String methodName) {
    }
}

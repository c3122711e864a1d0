/*
 * Keeps a stack of page records for fragments, each pairing a page name from
 * ViewTraceUtils.getObjectKey with a generated id, and exposes the id on top as the current page.
 * When a fragment resumes and its name is already in the stack, every entry above it is popped so
 * its earlier id becomes current again; in every other case a new record is pushed.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmtrace.model.NewPageIdInfo;

import java.util.Iterator;
import java.util.LinkedList;

import app.trace.ViewTraceUtils;

public class PageIdStack {

    public LinkedList<NewPageIdInfo> pageIdStack = new LinkedList<>();

    public static PageIdStack getInstance() {
        return PageIdStack.InstanceHolder.getInstance();
    }

    public String getCurrentPageId() {
        if (pageIdStack.size() > 0) {
            // The newest entry is the last element, so the current id is the most recently pushed
            // or restored one; an empty stack yields null.
            return pageIdStack.getLast().newPageId;
        }
        return null;
    }

    public final boolean containsPageName(String pageName) {
        if (TextUtils.isEmpty(pageName)) return false;
        // Scans newest to oldest and drops null entries it passes; it stops at the first match, so
        // nulls older than the match stay.
        Iterator<NewPageIdInfo> iterator = pageIdStack.descendingIterator();
        while (iterator.hasNext()) {
            NewPageIdInfo t = iterator.next();
            if (t == null) {
                iterator.remove();
                continue;
            }
            if (pageName.equals(t.pageName)) {
                return true;
            }
        }
        return false;
    }

    public void updatePageStack(Fragment fragment, boolean isResume) {
        if (fragment == null) return;
        String pageName = ViewTraceUtils.getObjectKey(fragment);
        if (isResume && containsPageName(pageName)) {
            // containsPageName has just removed any nulls above the match, so getLast() is
            // non-null here and the loop halts with the matching record on top.
            while (pageIdStack.size() > 0 && !pageName.equals(pageIdStack.getLast().pageName)) {
                pageIdStack.removeLast();
            }
        } else {
            // A non-resume call pushes even when the name is already present, so the same name can
            // appear more than once.
            pageIdStack.add(new NewPageIdInfo(pageName, buildPageId(fragment)));
        }
    }

    public final String buildPageId(Fragment fragment) {
        // The simple class name joined by an underscore to wall-clock millis; the same class built
        // twice in one millisecond gets the same id.
        return fragment.getClass().getSimpleName() + "_" + System.currentTimeMillis();
    }

    public void resumePage(Fragment fragment) {
        updatePageStack(fragment, true);
    }

    public static class InstanceHolder {
        public static final PageIdStack INSTANCE = new PageIdStack();

        public static PageIdStack getInstance() {
            return INSTANCE;
        }
    }
}

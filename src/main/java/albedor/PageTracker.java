package albedor;

import android.text.TextUtils;

import java.util.LinkedList;

import app.trace.ViewTraceUtils;

/**
 * The pages trace events are reported against: the current page, the page under it on the page
 * stack, and the page that was current before it. A page shown again moves to the top.
 */
public class PageTracker {

    private static final int MAX_PAGES = 20;

    private static final class Entry {
        final String key;
        final String name;

        Entry(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    private static final LinkedList<Entry> pages = new LinkedList<>();
    private static String previousPageName;

    /**
     * A page object was shown: info names its page class, key tells this object apart from other
     * objects of that class.
     */
    public static void updatePage(ViewTraceUtils.ViewTraceInfo info, String key) {
        if (info == null || TextUtils.isEmpty(info.pageClassName)) {
            return;
        }
        push(info.pageClassName + "@" + key, info.pageClassName);
    }

    /**
     * A page reported by name, as a pageview event does, was shown.
     */
    public static void updateNativePage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        push(pageName, pageName);
    }

    private static synchronized void push(String key, String name) {
        Entry top = pages.peekLast();
        if (top != null && TextUtils.equals(top.key, key)) {
            return;
        }
        if (top != null) {
            previousPageName = top.name;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(pages.get(i).key, key)) {
                pages.remove(i);
            }
        }
        pages.addLast(new Entry(key, name));
        while (pages.size() > MAX_PAGES) {
            pages.removeFirst();
        }
    }

    public static synchronized String getCurrentPageName() {
        Entry top = pages.peekLast();
        return top != null ? top.name : null;
    }

    /**
     * The page under the current one on the stack.
     */
    public static synchronized String getStackedPageName() {
        return pages.size() > 1 ? pages.get(pages.size() - 2).name : null;
    }

    /**
     * The page that was current before the current one.
     */
    public static synchronized String getPreviousPageName() {
        return previousPageName;
    }
}

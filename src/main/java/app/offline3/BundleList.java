/*
 * Wraps a copy-on-write list of download bundles and exposes it as a List. contains, indexOf,
 * lastIndexOf and remove also accept a String and match it against each bundle's id string.
 * contains compares a DownloadBundle argument by id as well, not by equality. Every other method
 * passes straight through to the backing list, and an iterator taken from it sees a fixed snapshot
 * while other threads add or remove.
 */
package app.offline3;

import android.text.TextUtils;

import app.download2.DownloadBundle;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BundleList implements List<DownloadBundle> {
    /**
     * Each write copies the whole array, so readers iterating it are not disturbed by concurrent
     * writes. The field is public, so callers can also change it directly.
     */
    public final List<DownloadBundle> items = new CopyOnWriteArrayList<DownloadBundle>();

    /**
     * Appends at the end, and add(DownloadBundle) routes here. Duplicates are not filtered, and
     * CopyOnWriteArrayList.add always returns true.
     */
    public final boolean addBundle(DownloadBundle bundle) {
        return items.add(bundle);
    }
    
    public final void add(int index, DownloadBundle object) {
        items.add(index, object);
    }

    public final boolean add(DownloadBundle object) {
        return addBundle(object);
    }

    public final boolean addAll(int index, Collection<? extends DownloadBundle> collection) {
        return items.addAll(index, collection);
    }

    public final boolean addAll(Collection<? extends DownloadBundle> collection) {
        return items.addAll(collection);
    }

    public final void clear() {
        items.clear();
    }

    /**
     * A DownloadBundle whose id is null or empty is never found, and stored bundles with such ids
     * never match. A String is compared with each non-empty id directly. Any other type, and an
     * empty list, give false. Example: with ids a and b stored, contains("b") and contains(a
     * different bundle object with id b) both return true.
     */
    public final boolean contains(Object object) {
        if (isEmpty()) {
            return false;
        }
        if (object instanceof DownloadBundle) {
            String bundleId = ((DownloadBundle) object).getBundleIdString();
            if (TextUtils.isEmpty(bundleId)) {
                return false;
            }
            for (DownloadBundle curBundle : items) {
                if (!TextUtils.isEmpty(curBundle.getBundleIdString())
                        && curBundle.getBundleIdString().equals(bundleId)) {
                    return true;
                }
            }
            return false;
        } else if (object instanceof String) {
            String bundleName = (String) object;
            for (DownloadBundle curBundle : items) {
                if (!TextUtils.isEmpty(curBundle.getBundleIdString())
                        && curBundle.getBundleIdString().equals(bundleName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to the backing list, so it uses equals rather than the id matching of contains.
     */
    public final boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    public final DownloadBundle get(int index) {
        return items.get(index);
    }

    /**
     * For a String, scans front to back and returns the position of the first bundle whose
     * non-empty id equals it, or -1 if none does. Other arguments fall back to the backing list's
     * equals-based lookup.
     */
    public final int indexOf(Object object) {
        if (object instanceof String) {
            for (int i = 0; i < items.size(); i++) {
                DownloadBundle curBundle = items.get(i);
                if (!TextUtils.isEmpty(curBundle.getBundleIdString())
                        && curBundle.getBundleIdString().equals(object)) {
                    return i;
                }
            }
            return -1;
        }
        return items.indexOf(object);
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final Iterator<DownloadBundle> iterator() {
        return items.iterator();
    }

    /**
     * Uses the same id match as indexOf but scans from the end. With ids a, b, a stored,
     * lastIndexOf("a") gives 2 where indexOf("a") gives 0.
     */
    public final int lastIndexOf(Object object) {
        if (object instanceof String) {
            for (int i = items.size() - 1; i >= 0; i--) {
                DownloadBundle curBundle = items.get(i);
                if (!TextUtils.isEmpty(curBundle.getBundleIdString())
                        && curBundle.getBundleIdString().equals(object)) {
                    return i;
                }
            }
            return -1;
        }
        return items.lastIndexOf(object);
    }

    public final ListIterator<DownloadBundle> listIterator() {
        return items.listIterator();
    }

    public final ListIterator<DownloadBundle> listIterator(int location) {
        return items.listIterator(location);
    }

    public final DownloadBundle remove(int index) {
        return items.remove(index);
    }

    /**
     * A String removes only the first bundle whose id matches: it is found on a snapshot and then
     * removed as an object, and the result comes from the backing list's remove. Any other
     * argument goes to the backing list unchanged and is matched by equals.
     */
    public final boolean remove(Object object) {
        if (object instanceof String) {
            String bundleName = (String) object;
            for (DownloadBundle curBundle : items) {
                if (!TextUtils.isEmpty(curBundle.getBundleIdString())
                        && curBundle.getBundleIdString().equals(bundleName)) {
                    return items.remove(curBundle);
                }
            }
            return false;
        }
        return items.remove(object);
    }

    public final boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    public final boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    public final DownloadBundle set(int index, DownloadBundle object) {
        return items.set(index, object);
    }

    public final int size() {
        return items.size();
    }

    public final List<DownloadBundle> subList(int start, int end) {
        return items.subList(start, end);
    }

    public final Object[] toArray() {
        return items.toArray();
    }

    public final <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }

}

package com.ximalaya.ting.kid.bookview.internal;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * You use PageAdapter the same as you would use a
 * {@link androidx.viewpager.widget.PagerAdapter}.
 */

public abstract class PageAdapter {

    /**
     * Backs register/unregisterDataSetObserver; notifyDataSetChanged() reaches every observer
     * registered here.
     */
    public DataSetObservable observable = new DataSetObservable();


    /**
     * Sets the page view as the "primary item" for the specified position.
     */
    public abstract void setPrimaryItem(@NonNull ViewGroup container, int position, Object object);

    /**
     * Return the view at specified position.
     * <p>
     * You can return any object that represents the item,
     * as long as isViewFromObject returns true when
     * is given the view for this object.
     * </p>
     */
    @NonNull
    public abstract Object instantiateItem(@NonNull ViewGroup container, int position);

    /**
     * Called by {@link #startUpdate}; empty by default.
     */
    public void onStartUpdate(@NonNull View container) {

    }

    /**
     * Called by {@link #finishUpdate}; empty by default.
     */
    public void onFinishUpdate(@NonNull View container) {

    }

    /**
     * Returns the position of the given item. Default is -1.
     *
     * @param object the object to test, or null for space between the pages.
     */
    public int getItemPosition(@Nullable Object object) {
        return -1;
    }

    /**
     * @param position the specified position
     * @return the width in percent of the screen width.
     * Default is 1.
     */
    public float getPageWidth(int position) {
        // 1 means a page spans the full width; 0.5 would be half the screen width.
        return 1.f;
    }

    /**
     * Returns true if view is view managed by specified objects,
     * otherwise returns false.
     *
     * @param view          the view expected to be contained by the
     *                      specified object.
     * @param primaryObject owner object of the specified view.
     */
    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object primaryObject);

    /**
     * Return the count of how many items are there in the adapter.
     */
    public abstract int getCount();

    /**
     * Notifies the registered observers that the data set has changed.
     */
    public void notifyDataSetChanged() {
        // Observers are called synchronously on the calling thread.
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering an observer twice, or unregistering one that is not registered, makes the
        // observable throw IllegalStateException.
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Destroys the item at the given position.
     *
     * @param container the container of the pages.
     * @param position  the position object at the given position belongs to.
     * @param object    the object to be destroyed.
     */
    public abstract void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object);

    /**
     * Saves the adapter state.
     *
     * @return the saved state; null by default
     */
    @Nullable
    public Parcelable saveState() {
        // Null means there is nothing to restore; the default restoreState() ignores its argument
        // anyway.
        return null;
    }

    /**
     * Restores the adapter state; does nothing by default.
     *
     * @param state the state to restore.
     * @param ctx   the class loader for the state.
     */
    public void restoreState(@Nullable Parcelable state, ClassLoader ctx) {

    }


    /**
     * These public entry points only forward to the hooks, so subclasses override
     * onStartUpdate/onFinishUpdate instead.
     */
    public void startUpdate(ViewGroup container) {
        onStartUpdate(container);
    }

    public void finishUpdate(ViewGroup container) {
        onFinishUpdate(container);
    }

}

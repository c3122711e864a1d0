/*
 * Relays the host activity's lifecycle and memory callbacks to image loading. onStart, onStop and
 * onDestroy record the new state on the shared ManagedLifecycle and then notify its registered
 * callbacks. onLowMemory and onTrimMemory shrink the memory cache and bitmap pool of the attached
 * request manager's loader. Attaching links this fragment to the one that FragmentRetriever
 * returns for the activity's fragment manager, and detaching unlinks it.
 */
package com.hpplay.glide.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;

import java.util.HashSet;

import image.loader.core.ImageLoader;
import image.loader.core.ImageRequestManager;
import image.loader.core.load.engine.cache.ResourceMemoryCache;
import image.loader.core.manager.FragmentRetriever;
import image.loader.core.manager.LifecycleCallback;
import image.loader.core.manager.ManagedLifecycle;
import image.loader.core.manager.ManagerTreeNode;
import image.loader.core.util.CoreUtils;
import image.loader.core.util.SizedLruCache;

@TargetApi(11)
public class RequestManagerFragment extends Fragment {
    public final ManagedLifecycle lifecycle;
    public final ManagerTreeNode treeNode;
    /**
     * Fragments that found this one as their parent when they attached; each removes itself again
     * on its own detach.
     */
    public final HashSet<RequestManagerFragment> childFragments;

    public RequestManagerFragment parentFragment;
    /**
     * While this is null, both memory callbacks do nothing.
     */
    public ImageRequestManager requestManager;

    public RequestManagerFragment() {
        lifecycle = new ManagedLifecycle();
        treeNode = new EmptyTreeNode();
        this.childFragments = new HashSet<RequestManagerFragment>();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.parentFragment = FragmentRetriever.instance.getFragment(getActivity().getFragmentManager());
        // When the retriever returns this same fragment, it is not added to its own children.
        // parentFragment still points to itself, so the remove in onDetach finds nothing to
        // remove.
        if (this.parentFragment != this) {
            this.parentFragment.childFragments.add(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.parentFragment != null) {
            this.parentFragment.childFragments.remove(this);
            this.parentFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before notifying, so a listener that checks the lifecycle during its
        // callback already sees it started.
        this.lifecycle.started = true;
        for (LifecycleCallback listener : CoreUtils.getSnapshot(this.lifecycle.listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycle.started = false;
        for (LifecycleCallback listener : CoreUtils.getSnapshot(this.lifecycle.listeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.destroyed = true;
        for (LifecycleCallback listener : CoreUtils.getSnapshot(this.lifecycle.listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (this.requestManager != null) {
            final ImageLoader glide = this.requestManager.imageLoader;
            CoreUtils.assertMainThread();
            ((SizedLruCache) glide.memoryCache).trimToSize(0);
            glide.bitmapPool.clearMemory();
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        if (this.requestManager != null) {
            final ImageLoader glide = this.requestManager.imageLoader;
            CoreUtils.assertMainThread();
            SizedLruCache memoryCache = (ResourceMemoryCache) glide.memoryCache;
            // 60 = TRIM_MEMORY_MODERATE, 40 = TRIM_MEMORY_BACKGROUND
            if (level >= 60) {
                memoryCache.trimToSize(0);
            } else if (level >= 40) {
                memoryCache.trimToSize(memoryCache.currentSize / 2);
            }
            glide.bitmapPool.trimMemory(level);
        }
    }

    /**
     * Tree node with no members of its own, used as this fragment's treeNode.
     */
    public class EmptyTreeNode implements ManagerTreeNode {
    }
}

/*
 * Shows a tab strip and a pager with one page per scene, loaded through a shared view model.
 * onCreate obtains the view model, onViewCreated finds the pager and tabs and subscribes the
 * observer, and onLoadFinished asks the view model to load the list. When a list state arrives,
 * the observer posts work to the UI thread that stores the scenes, picks the starting page,
 * installs a new adapter and binds the tabs to it. Pausing and resuming this view toggles the
 * visibility hint of the current page's fragment.
 */
package com.ximalaya.ting.kid.fragment.scene;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import viewmodel.SceneListViewModel;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.scene.Scene;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.ViewUtils;

import observer.ResourceObserver;

public class ScenesFragment extends UpstairsFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    
    public SceneListViewModel viewModel;
    public PagerAdapter pagerAdapter;

    public List<Scene> scenes = new ArrayList<>();

    /**
     * Linear scan that returns the first position whose id matches, or -1 if none does; for ids
     * [5, 9, 12] and sceneId 9 it returns 1.
     */
    public final int indexOfSceneId(long sceneId) {
        for (int index = 0; index < scenes.size(); index++) {
            if (scenes.get(index).id == sceneId)
                return index;
        }
        return -1;
    }

    @Override
    public int getLeftIconRes() {
        return 2131232140;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558765;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558764;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested from mBaseActivity rather than from this fragment, so the view model is held
        // by that activity's store.
        viewModel = ViewModelProviders.of(mBaseActivity).get(SceneListViewModel.class);
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Relies on getItem returning the cached fragment, so the hint reaches the page instance
        // that is already built for the current position.
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((ScenePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).setUserVisibleHint(false);
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((ScenePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.frame_scenelist);
        tabLayout = view.findViewById(R.id.tabs_scene_list);
        // Observing with this fragment as lifecycle owner ties delivery of list states to its
        // lifecycle.
        viewModel.getSceneListState().observe(this, sceneObserver);
    }

    @Override
    public void onLoadFinished() {
        viewModel.loadSceneList();
    }

    public ResourceObserver<SceneListViewModel.SceneListState> sceneObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<SceneListViewModel.SceneListState>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(SceneListViewModel.SceneListState result) {
            // Defers handling to the UI thread because it touches the pager and tabs.
            postToUi(() -> handleSceneList(result));
        }

        @Override
        public void onError(Throwable e) {
            showError(e);
            reportPageErrorOnce(false, e);
        }

        private void handleSceneList(SceneListViewModel.SceneListState state) {
            // Without a pager there is nothing to populate, so the state is ignored.
            if (viewPager == null) return;
            scenes = state.scenes;
            // Prefer the scene from the state, then the one passed in the arguments
            long sceneId = scenes.get(0).id;
            if (state.sceneId != null)
                sceneId = state.sceneId.id;
            else if (getArguments() != null)
                sceneId = getArguments().getLong("arg.default_scene_id", scenes.get(0).id);
            // With ids [5, 9, 12], no scene in the state and argument 12, the index is 2; with no
            // such argument, the first scene's id is used and the index is 0.
            ViewUtils.selectPage(viewPager, indexOfSceneId(sceneId));
            // A new adapter per state gives each list its own fragment cache.
            pagerAdapter = new ScenePagerAdapter(getChildFragmentManager(), scenes);
            viewPager.setAdapter(pagerAdapter);
            // Tab labels come from the adapter's getPageTitle, so this must follow setAdapter.
            tabLayout.setupWithViewPager(viewPager);
            ViewUtils.styleTabs(tabLayout);
            showLoading2();
            reportPageErrorOnce(true, null);
        }

        @Override
        public void onComplete() {

        }
    });

    public class ScenePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by position so repeated getItem calls for one position return the same fragment
         * within this adapter.
         */
        public Map<Integer, Fragment> fragments;
        public List<Scene> scenes;

        public ScenePagerAdapter(FragmentManager fm, List<Scene> scenes) {
            super(fm);
            this.scenes = scenes;
            fragments = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                // Each page receives the full list along with its own scene.
                fragment = SceneFragment.newInstance(scenes, scenes.get(position));
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return scenes == null ? 0 : scenes.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return scenes.get(position).name;
        }
    }
}

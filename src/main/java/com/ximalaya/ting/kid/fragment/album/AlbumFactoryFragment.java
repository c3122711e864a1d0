/*
 * Hosts one child detail screen, picked from data loaded for `albumId`. When the view is created,
 * `onLoadFinished` asks the view model for either a course detail or an album detail. The matching
 * observer then starts preload tasks and posts a fragment transaction. That transaction puts a
 * course, picture-book or album child into `fl_detail_container`. The child is kept in
 * `currentDetailFragment`, and back presses, resume, new intents, player gravity, screenshots and
 * swipe lock are passed on to it. A null detail shows the load error and is reported to analytics
 * at most once per instance.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper;
import com.ximalaya.ting.kid.container.album.AlbumDetailFragment;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackFragment;
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport;

import app.album.AlbumFactoryViewModel;
import app.preload.CourseUnitsPreloadTask;
import app.preload.PlayRecordLoader;
import app.preload.TracksPreloadTask;

public class AlbumFactoryFragment extends UpstairsFragment implements IScreenShotSupport {

    /**
     * Created in `onCreate`, so it exists before `onViewCreated` registers observers and issues
     * the query.
     */
    public AlbumFactoryViewModel viewModel;
    /**
     * Null until the first posted transaction runs; every delegating override checks or casts it.
     */
    public BaseFragment currentDetailFragment;
    /**
     * Zero when the fragment has no arguments or the argument is absent; `onNewIntent` can
     * overwrite it.
     */
    public long albumId;
    public boolean isCourseAlbum;
    public boolean isPicBook;

    /**
     * Each of the three preload tasks is set up only when its detail arrives, and all three are
     * disposed in `onDestroy`.
     */
    @SuppressWarnings("rawtypes")
    public final CourseUnitsPreloadTask courseDetailLoader = new CourseUnitsPreloadTask();
    @SuppressWarnings("rawtypes")
    public final TracksPreloadTask albumDetailLoader = new TracksPreloadTask();
    @SuppressWarnings("rawtypes")
    public final PlayRecordLoader albumUnitLoader = new PlayRecordLoader();

    /**
     * Shared by both observers, so a null course or album detail is reported once even if LiveData
     * emits null again.
     */
    public boolean errorReported2;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_album_factory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `ViewModelProvider(this)` scopes the view model to this fragment rather than to the
        // activity.
        viewModel = new ViewModelProvider(this).get(AlbumFactoryViewModel.class);
        // Without arguments both flags stay false, so the album query and the album page name are
        // used.
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            isCourseAlbum = getArguments().getBoolean("is_course_album");
            isPicBook = getArguments().getBoolean("ARG_PIC_BOOK");
        }
        // This runs after the flags are read because `getPageName3` depends on them.
        YouShuPageAnalyticHelper.INSTANCE.sendYouShuPageStart(getPageName3());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        onLoadFinished();
    }

    @Override
    public void onLoadFinished() {
        // Only the query that matches `isCourseAlbum` is issued on each call.
        if (isCourseAlbum) {
            viewModel.queryCourseDetail(albumId);
        } else {
            viewModel.queryAlbumDetail(albumId);
        }
    }

    public final void observeViewModel() {
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view does not add duplicates.
        viewModel.getCourseDetail().observe(getViewLifecycleOwner(), it -> {
            onCourseDetailChanged(it);
        });
        viewModel.getAlbumDetail().observe(getViewLifecycleOwner(), it -> {
            onAlbumDetailChanged(it);
        });
    }

    private void onCourseDetailChanged(CourseDetail it) {
        if (it != null) {
            // The course id and album id go into the `ResId`; `subscribeNoCallback` starts the
            // preload without delivering a result here.
            courseDetailLoader.setResId(new ResId(2, it.getCourseId(), 0L, 0L, it.getAlbumId()));
            courseDetailLoader.setPagingRequest(new PagingRequest());
            courseDetailLoader.subscribeNoCallback();
            postShowCourseDetail(it);
        } else {
            showLoadError();
            if (!errorReported2) {
                errorReported2 = true;
                YouShuPageAnalyticHelper.INSTANCE.notifyLoadingDataYou(false, getPageName3(), new Throwable("data is null"));
            }
        }
    }

    private void onAlbumDetailChanged(AlbumDetail it) {
        if (it != null) {
            albumUnitLoader.setTrackId(it.id);
            albumUnitLoader.subscribeNoCallback();
            // The fourth `ResId` field is 1 when the album supports reading and 0 otherwise, and
            // the last field is the album's `uid`.
            albumDetailLoader.setResId(new ResId(4, it.id, 0L, it.isReadSupported ? 1L : 0L, it.uid));
            albumDetailLoader.setPagingRequest(new PagingRequest());
            albumDetailLoader.subscribeNoCallback();
            postShowAlbumDetail(it);
        } else {
            showLoadError();
            if (!errorReported2) {
                errorReported2 = true;
                YouShuPageAnalyticHelper.INSTANCE.notifyLoadingDataYou(false, getPageName3(), new Throwable("data is null"));
            }
        }
    }

    /**
     * The course flag is checked first, so a course album flagged as a picture book still gets the
     * course page name.
     */
    public final String getPageName3() {
        if (isCourseAlbum) {
            return "老课程详情页";
        } else if (isPicBook) {
            return "绘本详情页";
        }
        return "专辑详情页";
    }

    public final void postShowAlbumDetail(AlbumDetail it) {
        postToUi(() -> showAlbumDetail(it));
    }

    public final void postShowCourseDetail(CourseDetail it) {
        postToUi(() -> showCourseDetail(it));
    }

    private void showAlbumDetail(AlbumDetail albumDetail) {
        // This local reads the loaded data and hides the field, so the child type follows the
        // server detail, not the argument.
        boolean isPicBook = albumDetail.isPicBook();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        if (isPicBook) {
            fragment = createPicBookDetailFragment();
        } else {
            fragment = createAlbumDetailFragment();
        }
        // `replace` removes any earlier child, so a second emission swaps the child instead of
        // stacking another one.
        transaction.replace(R.id.fl_detail_container, fragment);
        currentDetailFragment = (BaseFragment) fragment;
        // Allowing state loss lets the posted transaction commit even after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
        // Album and course children call `showLoading2` right after commit; the picture-book child
        // does not.
        if (!isPicBook) {
            showLoading2();
        }
    }

    private void showCourseDetail(CourseDetail courseDetail) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CourseFragment fragment = createCourseFragment(courseDetail);
        transaction.replace(R.id.fl_detail_container, fragment);
        currentDetailFragment = fragment;
        transaction.commitAllowingStateLoss();
        showLoading2();
    }

    public void notifyDetailLoaded() {
        showLoading2();
    }

    public final Fragment createAlbumDetailFragment() {
        AlbumDetailFragment result = new AlbumDetailFragment();
        // The child receives this fragment's own arguments `Bundle`, so it sees the same `albumId`
        // and flags.
        result.setArguments(getArguments());
        return result;
    }

    public final CourseFragment createCourseFragment(CourseDetail courseDetail) {
        CourseFragment result = new CourseFragment();
        Bundle bundle = new Bundle();
        // A new `Bundle` is used, so adding the course detail leaves the host's arguments
        // unchanged.
        bundle.putAll(getArguments());
        bundle.putParcelable("arg.course_detail", courseDetail);
        result.setArguments(bundle);
        return result;
    }

    public final PicBookDetailFragment createPicBookDetailFragment() {
        PicBookDetailFragment result = new PicBookDetailFragment();
        result.setArguments(getArguments());
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // The call goes to the child only while it is attached; if the child returns true, the
        // press is consumed.
        if (currentDetailFragment != null
                && currentDetailFragment.isAdded()
                && currentDetailFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        albumDetailLoader.dispose();
        courseDetailLoader.dispose();
        albumUnitLoader.dispose();

        super.onDestroy();
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (currentDetailFragment != null) {
            currentDetailFragment.onResumeView();
        }
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // A missing extra reads as 0. Only the field is updated here, the intent is passed to the
        // child, and the method always returns true.
        long albumId = intent.getLongExtra("albumId", 0L);
        if (albumId != this.albumId) {
            this.albumId = albumId;
        }
        if(currentDetailFragment != null){
            currentDetailFragment.onNewIntent(intent);
        }
        return true;
    }

    @Override
    public int getPlayerGravity() {
        // A child that controls the player decides the gravity; otherwise the base class default
        // applies.
        if (currentDetailFragment instanceof PlayerCtlFragment) {
            return ((PlayerCtlFragment) currentDetailFragment).getPlayerGravity();
        }
        return super.getPlayerGravity();
    }

    @Override
    public void onScreenShotCaptured(String paramString) {
        if(currentDetailFragment instanceof IScreenShotSupport) {
            ((IScreenShotSupport) currentDetailFragment).onScreenShotCaptured(paramString);
        }
    }

    @Override
    public void setSwipeLocked(boolean locked) {
        super.setSwipeLocked(locked);
        // The child is given the same lock state as the host.
        SwipeBackFragment child = (SwipeBackFragment) currentDetailFragment;
        if(child!=null) {
            child.setSwipeLocked(locked);
        }
    }

    /**
     * These overrides turn off the base class's player control, toolbar, divider, view resume and
     * loading features for this host.
     */
    @Override
    public boolean isPlayerCtlEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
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
    public boolean isLoadingEnabled() {
        return false;
    }
}

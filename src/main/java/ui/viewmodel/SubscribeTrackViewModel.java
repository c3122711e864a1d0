/*
 * Pages through subscribed tracks with a SubscribeTracksLoadManager and posts each page, or the
 * error, wrapped in Resource2 to one LiveData. loadTracks creates the loader and wires the
 * callback. getItemCount, hasMore and loadMore all use the loader unchecked, so loadTracks must
 * run before any of them.
 */
package ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import java.util.List;

import pageload.loaders.SubscribeTracksLoadManager;
import mvvm.Resource2;
import mvvm.ViewModelBase;

public class SubscribeTrackViewModel extends ViewModelBase {

    public MutableLiveData<Resource2<List<SubscribeTrack>>> tracksLiveData =
            new MutableLiveData<>();

    /**
     * postValue lets the loader report from any thread; each result replaces the previous value.
     */
    public PageLoadManager.Callback<SubscribeTrack> pageCallback = new PageLoadManager.Callback<SubscribeTrack>() {
        @Override
        public void onSuccess(List<SubscribeTrack> pageData) {
            tracksLiveData.postValue(new Resource2<List<SubscribeTrack>>().success(pageData));
        }

        @Override
        public void onError(Throwable throwable) {
            tracksLiveData.postValue(new Resource2<List<SubscribeTrack>>().error(throwable));
        }
    };

    public SubscribeTracksLoadManager pageLoader;

    public MutableLiveData<Resource2<List<SubscribeTrack>>> getTracksLiveData() {
        return tracksLiveData;
    }

    public void loadTracks() {
        // The old loader's callback is cleared so its pending responses cannot overwrite the new
        // loader's results.
        if (pageLoader != null) {
            pageLoader.setCallback(null);
        }
        pageLoader = new SubscribeTracksLoadManager(getUserDataService(), 20, true);
        // The new loader starts marked as not on its last page, so hasMore reflects it from the
        // start.
        pageLoader.setLastPage(false);
        pageLoader.setCallback(pageCallback);
    }

    public int getItemCount() {
        return pageLoader.getTotalCount();
    }

    public boolean hasMore() {
        return pageLoader.hasNextPage();
    }

    public void loadMore() {
        pageLoader.loadNextPage();
    }
}

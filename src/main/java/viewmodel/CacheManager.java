package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import java.util.ArrayList;
import java.util.List;

import app.container.DomainContext;
import mvvm.Resource2;
import pageload.loaders.ReadingsLoadManager;
import params.PlaybackParams2;

/**
 * The follow-reading tracks of one album, page by page: setQuery names the album, loadNextPage
 * appends the next page, refresh starts again from the first page. Each answer publishes the whole
 * list gathered so far, or the error.
 */
public class CacheManager extends ViewModel {

    private final MutableLiveData<Resource2<List<FollowTrack>>> followTracks = new MutableLiveData<>();
    private PlaybackParams2 query;
    private ReadingsLoadManager loader;

    private final PageLoadManager.Callback<FollowTrack> pageCallback = new PageLoadManager.Callback<FollowTrack>() {
        @Override
        public void onSuccess(List<FollowTrack> data) {
            followTracks.postValue(new Resource2<List<FollowTrack>>().success(new ArrayList<>(data)));
        }

        @Override
        public void onError(Throwable error) {
            followTracks.postValue(new Resource2<List<FollowTrack>>().error(error));
        }
    };

    public LiveData<Resource2<List<FollowTrack>>> getFollowTracks() {
        return followTracks;
    }

    /**
     * Drops the previous loader, so its answers still on their way are not published.
     */
    @SuppressWarnings("unchecked")
    public void setQuery(PlaybackParams2 query) {
        this.query = query;
        if (loader != null) {
            loader.setCallback(null);
        }
        loader = new ReadingsLoadManager(
                DomainContext.Companion.getInstance().getServiceManager().getContentService(), query);
        loader.setCallback(pageCallback);
    }

    public void loadNextPage() {
        if (loader != null) {
            loader.loadNextPage();
        }
    }

    public void refresh() {
        if (query != null) {
            setQuery(query);
            loader.loadNextPage();
        }
    }

    public boolean canRefresh() {
        return query != null;
    }

    public boolean hasMore() {
        return loader != null && loader.hasNextPage();
    }
}

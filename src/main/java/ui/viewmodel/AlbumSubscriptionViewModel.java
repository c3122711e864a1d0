/*
 * Pages through the user's subscribed albums with a type-specific loader and publishes each page,
 * or the error, into one LiveData. loadSubscriptions must run before hasMore or loadMore, which
 * use the loader without a null check. Each posted result replaces the previous value instead of
 * adding to it.
 */
package ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import java.util.List;

import pageload.loaders.SubscribeAlbumsTypeLoadManager;
import mvvm.Resource2;
import mvvm.ViewModelBase;

public class AlbumSubscriptionViewModel extends ViewModelBase {

    public MutableLiveData<Resource2<List<Subscription>>> subscriptionsLiveData;
    public SubscribeAlbumsTypeLoadManager pageLoader;

    public AlbumSubscriptionViewModel() {
        subscriptionsLiveData = new MutableLiveData<>();
    }

    /**
     * postValue lets the loader deliver from any thread, and observers see only the latest page or
     * error.
     */
    public PageLoadManager.Callback<Subscription> pageCallback = new PageLoadManager.Callback<Subscription>() {
        @Override
        public void onSuccess(List<Subscription> pageData) {
            subscriptionsLiveData.postValue(new Resource2<List<Subscription>>().success(pageData));
        }

        @Override
        public void onError(Throwable throwable) {
            subscriptionsLiveData.postValue(new Resource2<List<Subscription>>().error(throwable));
        }
    };

    public void loadSubscriptions() {
        // The old loader's callback is detached first, so a late response from it cannot overwrite
        // the new loader's results.
        if (pageLoader != null) {
            pageLoader.setCallback(null);
        }

        pageLoader = new SubscribeAlbumsTypeLoadManager(getUserDataService(), 20, true);
        // The new loader is explicitly marked as not on its last page, so hasMore reflects it from
        // the start.
        pageLoader.setLastPage(false);
        pageLoader.setCallback(pageCallback);
    }

    public MutableLiveData<Resource2<List<Subscription>>> getSubscriptionsLiveData() {
        return subscriptionsLiveData;
    }

    public boolean hasMore() {
        return pageLoader.hasNextPage();
    }

    public void loadMore() {
        pageLoader.loadNextPage();
    }
}

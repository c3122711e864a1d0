/*
 * Runs paged track searches through an AutoWordSearchLoadManager and posts each page or error to
 * one LiveData. initPageLoader builds the loader, search sets the keyword and sort filter on it,
 * and refresh asks it for the next page. Before initPageLoader, search does nothing, while refresh
 * and hasMore throw on the null loader.
 */
package ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import java.util.ArrayList;
import java.util.List;

import pageload.loaders.AutoWordSearchLoadManager;
import mvvm.Resource2;
import mvvm.ViewModelBase;

public class SearchTracksViewModel extends ViewModelBase {

    public MutableLiveData<Resource2<List<SearchTrack>>> tracksLiveData =
            new MutableLiveData<>();

    public PageLoadManager.Callback<SearchTrack> pageCallback = new PageLoadManager.Callback<SearchTrack>() {
        @Override
        public void onSuccess(List<SearchTrack> pageData) {
            tracksLiveData.postValue(new Resource2<List<SearchTrack>>().success(pageData));
        }

        @Override
        public void onError(Throwable throwable) {
            tracksLiveData.postValue(new Resource2<List<SearchTrack>>().error(throwable));
        }
    };

    public AutoWordSearchLoadManager pageLoader;

    public MutableLiveData<Resource2<List<SearchTrack>>> getTracksLiveData() {
        return tracksLiveData;
    }

    /**
     * Reports the loader's last key, and null when no loader exists yet.
     */
    public String getKeyword() {
        if (pageLoader != null) {
            return pageLoader.getLastKey();
        }
        return null;
    }

    public void refresh() {
        // An empty or null keyword posts an empty successful list instead of querying, which
        // clears the shown results.
        if (TextUtils.isEmpty(pageLoader.getKeyword())) {
            tracksLiveData.postValue(new Resource2<List<SearchTrack>>().success(new ArrayList<>()));
            return;
        }

        pageLoader.loadNextPage();
    }

    public void initPageLoader() {
        if (pageLoader != null) {
            // The previous loader is unhooked so its late pages cannot reach tracksLiveData.
            pageLoader.setCallback(null);
        }
        // The loader is bound to the user-data service of the child selected at this moment, so a
        // different child needs another initPageLoader.
        pageLoader = new AutoWordSearchLoadManager(getAccountService().getUserDataService(getAccountService().getSelectedChild()), 10, true, true);
        pageLoader.setLastPage(false);
        pageLoader.setCallback(pageCallback);
    }

    public void search(String keyword, UserDataService.SortType sortType) {
        if (pageLoader != null) {
            // Only stores the query; nothing loads until refresh is called.
            pageLoader.setKeyword(keyword);
            pageLoader.setFilter(sortType);
        }
    }

    /**
     * Zero when no loader exists, otherwise the loader's total count.
     */
    public int getItemCount() {
        return pageLoader == null ? 0 : pageLoader.getTotalCount2();
    }

    public boolean hasMore() {
        return pageLoader.hasNextPage();
    }

}

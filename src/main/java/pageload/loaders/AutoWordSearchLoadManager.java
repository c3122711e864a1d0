/*
 * Runs keyword searches through UserDataService for albums or, when trackMode is set, tracks,
 * delivering results as pages to PageLoadManager. Keyword and filter must be set before a fetch,
 * since each search call reads them. Each success stores the response's last-page flag, total and
 * key through updateResult before handing the list to the base. hasNextPage follows that flag
 * rather than any count.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

public class AutoWordSearchLoadManager extends PageLoadManager {

    public UserDataService userDataService;

    public boolean trackMode;
    public String keyword;
    public UserDataService.SortType filter;
    public boolean lastPage;
    public int totalCount2;
    public String lastKey;

    public AutoWordSearchLoadManager(UserDataService userDataService, int pageCount, boolean reverse, boolean trackMode) {
        // Starts at page 1 with the given page size.
        super(1, pageCount, reverse);
        this.userDataService = userDataService;
        this.trackMode = trackMode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public AutoWordSearchLoadManager setFilter(UserDataService.SortType filterType) {
        this.filter = filterType;
        return this;
    }

    @Override
    public boolean hasNextPage() {
        return !lastPage;
    }

    /**
     * Fixed at 1 whatever the response holds; lastPage is what hasNextPage reports.
     */
    @Override
    public int getPageCount() {
        return 1;
    }

    /**
     * Runs on each success before onDataLoaded, so the getters already return this response's
     * values when the list is delivered.
     */
    public final void updateResult(boolean isLastPage, int totalCount, String lastKey) {
        lastPage = isLastPage;
        totalCount2 = totalCount;
        this.lastKey = lastKey;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        if (trackMode) {
            searchTracks(targetPage, pageCount);
        } else {
            searchAlbums(targetPage, pageCount);
        }
    }

    public final void searchAlbums(int targetPage, int pageCount) {
        userDataService.searchAlbum(keyword, filter, targetPage, pageCount, new TingService.Callback2<AutoWord>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(AutoWord result) {
                // Album results take the album-specific last flag, total and list.
                updateResult(result.isAlbumIsLast(), result.getAlbumTotalCount(), result.getKeyValue());
                onDataLoaded(result.getAlbumList());
            }
        });
    }

    public final void searchTracks(int targetPage, int pageCount) {
        userDataService.searchTrack(keyword, filter, targetPage, pageCount, new TingService.Callback2<AutoWord>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(AutoWord result) {
                // Track results read the record flag, total and list instead.
                updateResult(result.isRecordIsLast(), result.getRecordTotalCount(), result.getKeyValue());
                onDataLoaded(result.getRecordList());
            }
        });
    }

    public String getLastKey() {
        return lastKey;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getTotalCount2() {
        return totalCount2;
    }
}

/*
 * Loads a recommendation page made of RecommendCItem cards. When the last card of a response is an
 * open feed card (itemType 9, not last), the loader switches to feed mode, and further loadMore
 * calls page that card's albums through a nested FeedLoadMoreManager. Card loads try a preloaded
 * result first. For the first page they also try a cached page, then go to the network, and fall
 * back to the cache on error. applyData is the single place that stores the title, textbook and
 * has-more state and reports the cards. Feed pages advance the base page counter without adding
 * cards, so loadCount offsets them out of the page index sent to the server.
 */
package com.ximalaya.ting.kid.widget.loadmore;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.FeedItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendCData;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC;
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;

import params.BookParams;

import java.util.ArrayList;
import java.util.List;

import app.util3.AccountHelper;
import app.util3.HomePageCacheHelper;

import app.util4.LogUtil;

import app.core.NewUserFlowHelper;

import age.BirthDateUtils;

public class RecommendCLoadMoreManager extends LoadMoreManager<RecommendCItem> {

    public final ContentService contentService;
    public final int pageId;
    public final String sourceId;
    public final long contentKey;
    public final int sceneType;

    public String pageTitle;
    public TextBookGradeTermAndBook textBook;
    public TextBookGradeTermAndBook initialTextBook;

    /**
     * True while loadMore should page the feed card's albums instead of requesting more cards.
     */
    public boolean feedMode;
    /**
     * Whether the card response that opened feed mode said there were no more cards. It is acted
     * on only once the feed runs out.
     */
    public boolean noMoreAfterFeed;
    public FeedItem feedItem;
    public FeedLoadMoreManager feedLoader;
    /**
     * Number of finished feed pages, successful or failed. It is subtracted from the base page
     * counter so the card page index skips feed loads.
     */
    public int loadCount = 0;

    public RecommendCLoadMoreManager(
            ContentService contentService,
            int pageId,
            String sourceId,
            long contentKey,
            TextBookGradeTermAndBook initialTextBook,
            int sceneType) {
        this(contentService, pageId, sourceId, contentKey, sceneType);
        this.initialTextBook = initialTextBook;
    }

    public RecommendCLoadMoreManager(
            ContentService contentService,
            int pageId,
            String sourceId,
            long contentKey,
            int sceneType) {
        this.contentService = contentService;
        this.pageId = pageId;
        this.sourceId = sourceId;
        this.contentKey = contentKey;
        this.sceneType = sceneType;
    }

    @Override
    public void doLoad(int page, int pageSize) {
        if (feedMode) {
            loadFeedMore();
        } else {
            loadFromNetwork(page, pageSize);
        }
    }

    @Override
    public synchronized void setCallback(Callback<RecommendCItem> callback) {
        super.setCallback(callback);
    }

    public TextBookGradeTermAndBook getTextBook() {
        return textBook;
    }

    public String getPageTitle() {
        return pageTitle;
    }


    /**
     * Uses the selected child, or else the default child, trims the birthday to year and month,
     * and returns the age from it. Returns -1 when there is no child or no usable birthday.
     */
    public final int getChildAge() {
        Child selectedChild = AccountManager.getInstance().getSelectedChild() != null ? AccountManager.getInstance().getSelectedChild()
                : AccountManager.getInstance().getDefaultChild();
        String birthday = selectedChild != null ? selectedChild.getBirthday() : null;
        if (!TextUtils.isEmpty(birthday)) {
            birthday = BirthDateUtils.INSTANCE.trimToYearMonth(birthday);
            if (!TextUtils.isEmpty(birthday)) {
                return BirthDateUtils.INSTANCE.calculateAge(birthday);
            }
        }
        return -1;
    }

    @Nullable
    public final UserHobbyConfig getHobbyConfig() {
        // Logged-in users get null. Only signed-out users carry the new-user hobby config into the
        // card request.
        boolean isLogin = TingApplication.getInstance().getServiceManager().getAccountService().hasLogin();
        if (isLogin) {
            return null;
        }
        //未登录兴趣承接逻辑
        NewUserFlowHelper newUserFlowHelper = NewUserFlowHelper.INSTANCE;
        UserHobbyConfig userHobbyConfig = newUserFlowHelper.getHobbyConfig();
        return userHobbyConfig;
    }

    /**
     * 统一写入：主卡片列表、教材信息、pageTitle、是否进入 feed 模式。
     */
    public final void applyData(RecommendCData data) {
        pageTitle = data.getPageTitle();
        textBook = data.getData().textBookGradeTermAndBook;
        // An empty list or a false hasMore marks this as the last card response.
        boolean noMore = data.getData().items.isEmpty() || !data.getData().hasMore;
        if (!data.getData().items.isEmpty()) {
            RecommendCItem lastItem = data.getData().items.get(data.getData().items.size() - 1);
            // Example: 10 cards, the last an open feed card, hasMore false. Feed mode starts,
            // noMoreAfterFeed is true and hasMore stays true, so the next loadMore pages the feed
            // instead of stopping.
            if (lastItem.itemType == 9 && !lastItem.getFeedItem().isLast()) {
                feedMode = true;
                feedItem = lastItem.getFeedItem();
                noMoreAfterFeed = noMore;
                startFeedLoad();
            } else if(noMore){
                setHasMore(false);
            }
        } else {
            setHasMore(false);
        }
        // This always runs, so the cards are appended and the page advances even when feed mode
        // starts.
        onLoadSuccess(data.getData().items);
    }

    public final void startFeedLoad() {
        FeedLoadMoreManager loader = this.feedLoader;
        // The first feed card creates the loader with pageId as scene, contentKey as album id and
        // the card's contents id as feed id. Later feed cards only rewind it through resetFeed.
        if (loader == null) {
            feedLoader = new FeedLoadMoreManager(contentService,
                    pageId, feedItem.getViewId(), contentKey, feedItem.getContentsId(), feedItem.getPageSize());
            feedLoader.setCallback(albumCallback);
        } else {
            loader.resetFeed(feedItem.getViewId(), feedItem.getPageSize());
        }
    }


    public final void loadFromNetwork(int page, int pageSize) {
        // Cleared up front. applyData sets it again if the new response ends with an open feed
        // card.
        feedMode = false;
        //预加载命中与缓存降级
        HomePageCacheHelper cacheHelper = HomePageCacheHelper.INSTANCE;
        RecommendCData preloaded = cacheHelper.getPreloadedRecommendData(pageId);
        // A preloaded page is used once without any request, and the cache is cleared afterwards.
        if (preloaded != null) {
            applyData(preloaded);
            cacheHelper.clearCache();
            LogUtil.instance.logDebug("home", "loadPageContent 命中缓存1");
            cacheHelper.trackLoadDuration("loadPageContent 命中缓存1");
            return;
        }

        int age = getChildAge();
        // Example: after card page 1 and two feed pages, page is 4 and loadCount is 2, so the
        // server is asked for page index 2.
        BookParams params = new BookParams(pageId, contentKey, sourceId, page - loadCount,
                pageSize, initialTextBook, sceneType, age, AccountHelper.INSTANCE.getChildGrade());
        params.hobbyConfig = getHobbyConfig();

        RecommendCData cacheData = cacheHelper.loadCachedPageContent(pageId);
        // For the first card page with a non-empty cached page, the cache is shown at once. The
        // request then only refreshes the stored copy under the child grade, and its result is not
        // applied.
        if (params.pageIndex <= 1 && cacheData != null && !cacheData.getData().items.isEmpty()) {
            LogUtil.instance.logDebug("home", "loadPageContent 命中缓存2");
            cacheHelper.trackErrorRate("loadPageContent 命中缓存2");
            applyData(cacheData);
            contentService.getRecommendC(params, new TingService.Callback2<RecommendCData>() {
                @Override
                public void doOnSuccess(RecommendCData recommendCData) {
                    HomePageCacheHelper.INSTANCE.saveCachedPageContent(params.grade, recommendCData);
                }
            });
        } else {
            contentService.getRecommendC(params, new TingService.Callback2<RecommendCData>() {
                @Override
                public void doOnSuccess(RecommendCData recommendCData) {
                    applyData(recommendCData);
                    if (params.pageIndex <= 1) {
                        HomePageCacheHelper.INSTANCE.saveCachedPageContent(params.grade, recommendCData);
                    }
                }

                @Override
                public void doOnError(Throwable throwable) {
                    //缓存降级机制
                    if (params.pageIndex <= 1) {
                        HomePageCacheHelper cacheHelper = HomePageCacheHelper.INSTANCE;
                        RecommendCData cacheData = cacheHelper.loadCachedPageContent(params.grade);
                        if (cacheData != null && !cacheData.getData().items.isEmpty()) {
                            cacheHelper.trackErrorRate("loadPageContent 命中缓存");
                            applyData(cacheData);
                        } else {
                            onLoadError(throwable);
                        }
                    } else {
                        onLoadError(throwable);
                    }
                }
            });
        }
    }

    public final void loadFeedMore() {
        // Reached only in feed mode, which is entered only after startFeedLoad has created
        // feedLoader.
        feedLoader.loadMore();
    }

    public final Callback<HomeAlbum> albumCallback = new Callback<HomeAlbum>() {
        @Override
        public void onSuccess(List<HomeAlbum> items) {
            // The feed loader updates its has-more flag before calling back, so this sees the
            // state after the current batch. Once the feed is exhausted, card loading resumes,
            // unless the card response had already said there were no more cards.
            if (!feedLoader.isHasMore()) {
                if (noMoreAfterFeed) {
                    setHasMore(false);
                }
                feedMode = false;
            }

            FeedItem item = feedItem;
            if (item != null) {
                if (item.getAlbumList() == null) {
                    item.setAlbumList(new ArrayList<>());
                }
                // The albums go into the feed card's own album list rather than becoming new
                // items.
                item.getAlbumList().addAll(items);
            }
            // A null batch adds no cards but clears loading, advances the page and notifies the
            // callback. loadCount then offsets that page advance.
            onLoadSuccess(null);
            loadCount++;
        }

        @Override
        public void onError(Throwable e) {
            // A feed failure ends all further loading, including card pages, and still notifies
            // the callback.
            setHasMore(false);
            onLoadSuccess(null);
            loadCount++;
        }
    };
}

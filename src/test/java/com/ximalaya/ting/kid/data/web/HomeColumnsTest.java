package com.ximalaya.ting.kid.data.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCData;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.service.PrivacyService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;

import params.BookParams;

/**
 * The home page's tabs (and the learning tab's own) and each tab's columns of albums, read through the app's content service
 * (the requests and parsing the home page uses) from the backend stand-in, after consent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class HomeColumnsTest {

    @Test
    public void homeTabsAndColumnsComeFromTheStandIn() throws Throwable {
        StandInServer.start();
        ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).postSync(PrivacyService.INSTANCE::grant);
        ContentService content = TingApplication.getInstance().getServiceManager().getContentService();

        List<AgePageView> views = content.getAgePageViewList("app", null, "qqx", 0, null);
        List<String> tabs = new ArrayList<>();
        for (AgePageView.PageCard card : views.get(0).getPages()) {
            tabs.add(card.getTitle());
        }
        assertEquals(List.of("推荐", "故事"), tabs);
        tabs.clear(); // the learning tab's pages (HomeStudyFragment's category)
        for (AgePageView.PageCard card : content.getAgePageViewList("e9f3f6ca224740ee8da143d5dfc0ddd2", null, null, 0, null).get(0).getPages()) {
            tabs.add(card.getTitle());
        }
        assertEquals(List.of("英语", "国学"), tabs);

        CompletableFuture<RecommendCData> page = new CompletableFuture<>();
        content.getRecommendC(new BookParams(views.get(0).getPages().get(1).getPageId(), 0, "", 1, 20, null, 0, 0, -1),
                new TingService.Callback<RecommendCData>() {
                    @Override
                    public void onSuccess(RecommendCData data) {
                        page.complete(data);
                    }

                    @Override
                    public void onError(Throwable error) {
                        page.completeExceptionally(error);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        List<String> columns = new ArrayList<>();
        for (RecommendCItem item : page.get(30, TimeUnit.SECONDS).getData().items) {
            columns.add(item.title + ":" + item.getRecommendList().getAlbumList().get(0).name);
        }
        assertEquals(List.of("睡前故事:小熊晚安故事", "科普探索:恐龙探险队"), columns);
    }
}

package com.ximalaya.ting.kid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.web.CommonJsInterface;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.Punchable;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A new listener plays the check-in album the player bar offers (with its hint) (1001, with the stand-in's
 * check-in activity); once its listening time is reached the punch tips show, and a tap opens the
 * album's check-in page, whose bridge answers the time listened; checked in there (with the cookies the app gave
 * its pages), the tips go and the task center shows the day's check-in; the album's track played from the album
 * page counts for the check-in as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "punchtipsviewtest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PunchTipsViewTest {

    @Test
    public void tipsShowAfterListeningAndOpenTheCheckInPage() throws Exception {
        // The player service as in its own process, where the check-in time is counted.
        AgreedApp app = new AgreedApp(true);
        MainActivity main = app.main;
        AgreedApp.waitFor(20, () -> AccountManager.getInstance().getSelectedChild() != null
                && main.getTopFragment() instanceof MainFragment);
        app.logIn();
        assertTrue(AgreedApp.waitFor(20, () -> main.getTopFragment() instanceof MainFragment && main.newerRecommendAlbumInfo != null));
        assertTrue(AgreedApp.waitFor(10, () -> main.hintView != null && main.hintView.isShown()));
        AgreedApp.ui(() -> main.findViewById(R.id.floating_bar).findViewById(R.id.ib_play_bar).performClick());
        assertTrue(AgreedApp.waitFor(40, () -> main.punchTipsView.getVisibility() == View.VISIBLE));

        AgreedApp.ui(main.punchTipsView::performClick);
        AgreedApp.idle(2);
        WebView page = AgreedApp.find(main.getTopFragment().getView(), WebView.class);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://m.audiokids.example/kids/h5/punch?activityId=1001", pageUrl);
        CommonJsInterface bridge = (CommonJsInterface) shadowOf(page).getJavascriptInterface("native");
        AgreedApp.ui(() -> bridge.getPlayingDuration(1, 1001, "cb"));
        assertTrue(AgreedApp.waitFor(5, () -> shadowOf(page).getLastLoadedUrl().matches("javascript:.*cb\\('[1-9]\\d*'\\)")));

        // The page's own script checks in (with the cookies the app gave the page), then asks the app to
        // refresh: the album counts as checked in.
        String cookies = com.ximalaya.ting.kid.AccountJobsTest.webCookies();
        HttpURLConnection checkIn = (HttpURLConnection) new URL(new URL(pageUrl), "/kids/punch/submit").openConnection();
        checkIn.setRequestMethod("POST");
        checkIn.setRequestProperty("Cookie", cookies);
        checkIn.setDoOutput(true);
        checkIn.getOutputStream().close();
        assertEquals(200, checkIn.getResponseCode());
        AgreedApp.ui(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof MainFragment && main.punchTipsView.isShown()));
        AgreedApp.ui(() -> bridge.refreshPunchInfo(1));
        assertTrue(AgreedApp.waitFor(10, () -> main.punchTipsView.getVisibility() != View.VISIBLE));
        // The task center (its link) shows the day's check-in to the page with the app's cookies.
        app.open("itingkid://wireless/task_center");
        WebView[] tasks = new WebView[1];
        assertTrue(AgreedApp.waitFor(10, () -> (tasks[0] = AgreedApp.find(main.getTopFragment().getView(), WebView.class)) != null));
        java.net.URLConnection taskPage = new URL(shadowOf(tasks[0]).getLastLoadedUrl()).openConnection();
        taskPage.setRequestProperty("Cookie", com.ximalaya.ting.kid.AccountJobsTest.webCookies());
        assertTrue(new String(taskPage.getInputStream().readAllBytes(), "UTF-8").contains("今日打卡：已打卡"));

        // A track of the album played from the album page counts for the check-in too (as the player plays it).
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> {
            View track = app.find("小熊不想睡觉");
            while (!track.isClickable()) {
                track = (View) track.getParent();
            }
            track.performClick();
        });
        PlayerHandle[] player = new PlayerHandle[1];
        AgreedApp.ui(() -> player[0] = PlayerHelper.getInstance().getPlayerHandle());
        assertTrue(AgreedApp.waitFor(15, () -> player[0].getCurrentMedia() instanceof ConcreteTrack
                && ((ConcreteTrack) player[0].getCurrentMedia()).getTrackId() == 10011
                && ((Punchable) player[0].getCurrentMedia()).isPunchEnabled()));
    }
}

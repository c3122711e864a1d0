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

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * J36: a new listener plays the check-in album the player bar offers (with its hint) (1001, with the stand-in's
 * check-in activity); once its listening time is reached the punch tips show, and a tap opens the
 * album's check-in page, whose bridge answers the time listened; checked in there, the tips go.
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
        assertEquals("https://m.audiokids.example/kids/h5/punch?activityId=1001", shadowOf(page).getLastLoadedUrl());
        CommonJsInterface bridge = (CommonJsInterface) shadowOf(page).getJavascriptInterface("native");
        AgreedApp.ui(() -> bridge.getPlayingDuration(1, 1001, "cb"));
        assertTrue(AgreedApp.waitFor(5, () -> shadowOf(page).getLastLoadedUrl().matches("javascript:.*cb\\('[1-9]\\d*'\\)")));

        // The page's own script checks in, then asks the app to refresh: the album counts as checked in.
        HttpURLConnection checkIn = (HttpURLConnection) new URL("https://xxm.audiokids.example/kids/punch/submit").openConnection();
        checkIn.setRequestMethod("POST");
        checkIn.setRequestProperty("Cookie", "uid=20001");
        checkIn.setDoOutput(true);
        checkIn.getOutputStream().close();
        assertEquals(200, checkIn.getResponseCode());
        AgreedApp.ui(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof MainFragment && main.punchTipsView.isShown()));
        AgreedApp.ui(() -> bridge.refreshPunchInfo(1));
        assertTrue(AgreedApp.waitFor(10, () -> main.punchTipsView.getVisibility() != View.VISIBLE));
    }
}

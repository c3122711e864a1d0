package com.ximalaya.ting.kid.container.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.navigation.SchemeRouter;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.container.web.CommonJsInterface;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

/**
 * Dress-up: the skin page's useSkin call (the page's `native` bridge) downloads the stand-in's
 * play-page package, installs it and answers the page; the package's images are then the app's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SkinPackageBridgeTest {
    private static final String PAGE = "https://m.audiokids.example/kids/h5/skin?source=me";

    @Test
    public void useSkinLoadsThePackageFromTheServer() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] app = new MainActivity[1];
        main.postSync(() -> {
            app[0] = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        });
        main.idleFor(Duration.ofSeconds(5));
        // The app downloads nothing before the privacy consent: the user agrees first.
        if (!PrivacyService.isAgreed()) { // asked once per install
            View agree = ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
            CountDownLatch agreed = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(() -> {
                agree.performClick();
                agreed.countDown();
            });
            assertTrue(agreed.await(60, TimeUnit.SECONDS));
        }
        main.postSync(() -> SchemeRouter.routeUri(app[0], Uri.parse("itingkid://wireless/web?url=" + Uri.encode(PAGE))));
        main.idleFor(Duration.ofSeconds(3));
        WebView web = app[0].getTopFragment().getView().findViewById(R.id.fragment_page_web);
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        CommonJsInterface bridge = (CommonJsInterface) page.getJavascriptInterface("native");

        bridge.xmKidSkin("{\"action\":\"useSkin\",\"callback\":\"skinDone\",\"param\":{\"decorationId\":7,"
                + "\"decorationType\":3,\"resourceConfig\":{\"clientResourceUrl\":"
                + "\"https://m.audiokids.example/stand-in/skin/3_7.zip\",\"playerSkinColor\":\"#336699\"}}}");
        String answer = "";
        for (int i = 0; i < 100 && !answer.startsWith("javascript:window.nativeCallBack.skinDone"); i++) {
            Thread.sleep(50);
            main.idle();
            answer = String.valueOf(page.getLastLoadedUrl());
        }
        assertEquals("javascript:window.nativeCallBack.skinDone('{\"ret\":0,\"msg\":\"\",\"data\":{\"success\":true}}')", answer);
        SkinInfo background = SkinPackageHelper.INSTANCE.getSkinInfo("play_page_background_image");
        assertNotNull(background);
        assertEquals(7L, background.getDecorationId());
    }
}

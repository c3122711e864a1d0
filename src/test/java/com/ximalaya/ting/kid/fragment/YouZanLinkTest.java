package com.ximalaya.ting.kid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.navigation.SchemeRouter;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The /YZ_H5_Page_Encode link opens the YouZan shop page on the link's decoded address. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class YouZanLinkTest {

    @Test
    public void encodedLinkOpensShopPage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        // As on a device, the main looper runs on its own thread (the app's crash handler nests a loop there).
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] app = new MainActivity[1];
        looper.postSync(() -> app[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        MainActivity main = app[0];
        String shop = "https://shop.youzan.example/wscshop/goods?id=5";
        boolean[] routed = new boolean[1];
        looper.postSync(() -> routed[0] = SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/YZ_H5_Page_Encode?url=" + Uri.encode(shop))));
        assertTrue(routed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(main.getTopFragment() instanceof YouZanFragment);
        WebView web = main.getTopFragment().getView().findViewById(R.id.web_view);
        assertEquals(shop, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}

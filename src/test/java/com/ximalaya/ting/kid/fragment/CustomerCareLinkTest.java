package com.ximalaya.ting.kid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.navigation.SchemeRouter;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The /customer_service link opens the customer care page on the web host's care page. */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of the web link tests: a sandbox of their own, on a
// first run (other tests' apps leave consent and a crash handler's nested loop behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "weblinktests.own.sandbox"})
public class CustomerCareLinkTest {

    @Test
    public void customerServiceLinkOpensCarePage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/customer_service")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(main.getTopFragment() instanceof CustomerCareFragment);
        TextView title = main.getTopFragment().getView().findViewById(R.id.title);
        assertEquals("联系客服", title.getText().toString());
        WebView web = main.getTopFragment().getView().findViewById(R.id.fragment_page_web);
        assertEquals("https://m.audiokids.example/kids/h5/customer-care",
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}

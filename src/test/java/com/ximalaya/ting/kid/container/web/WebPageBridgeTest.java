package com.ximalaya.ting.kid.container.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.navigation.SchemeRouter;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.service.PrivacyService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * A /web link opens the stand-in's H5 page in the app's web page, and the page's jssdk request
 * (its prompt call, as the page's script makes it) is run by the app and answered into the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebPageBridgeTest {
    private static final String PAGE = "https://m.audiokids.example/kids/h5/story?enableMainAppJsSdk=1";

    @Test
    public void webLinkOpensPageWhoseRequestIsAnswered() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] app = new MainActivity[1];
        main.postSync(() -> {
            app[0] = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        });
        main.idleFor(Duration.ofSeconds(5));
        // The app asks nothing of a server before the privacy consent: the user agrees first.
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
        assertEquals(PAGE, page.getLastLoadedUrl());
        // The https page loads no plain-http script or resource into the page that has the bridges.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // As the page's script does: common.config grants its APIs, then net.request asks the server.
        call(main, web, page, "c1", "common", "config", "{\"appId\":\"kids-h5\",\"apiList\":[\"net.request\",\"ui.alert\"]}");
        String answer = call(main, web, page, "r1", "net", "request",
                "{\"url\":\"https://m.audiokids.example/kids/h5/api/page?name=story\"}");
        assertTrue(answer, answer.contains("\"_httpCode\":200") && answer.contains("\"name\":\"story\""));

        // The page's confirm (ui.alert) shows its title and message above its two worded buttons;
        // a tap on the first answers its index into the page.
        call(main, web, page, "a1", "ui", "alert", "{\"title\":\"提示\",\"message\":\"要离开吗\",\"buttonLabels\":[\"离开\",\"留下\"]}");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("提示", ((TextView) box.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(bottom(box, R.id.title_tv) <= top(box, R.id.msg_tv) && bottom(box, R.id.msg_tv) <= top(box, R.id.ok_btn));
        assertEquals(top(box, R.id.cancel_btn), top(box, R.id.ok_btn));
        assertEquals("[留下, 离开]", buttons(box, new ArrayList<>()).toString()); // no blank button
        main.postSync(() -> box.findViewById(R.id.ok_btn).performClick());
        String tapped = answer(main, page, "a1");
        assertTrue(tapped, tapped.contains("\"buttonIndex\":0"));

        // An http link is loaded over https; the page it names in its query stays as it is.
        String back = "m.audiokids.example/kids/h5/story?back=http://m.audiokids.example/kids/h5/home";
        main.postSync(() -> SchemeRouter.routeUri(app[0], Uri.parse("itingkid://wireless/web?url=" + Uri.encode("http://" + back))));
        main.idleFor(Duration.ofSeconds(3));
        WebView next = app[0].getTopFragment().getView().findViewById(R.id.fragment_page_web);
        assertEquals("https://" + back, shadowOf((android.webkit.WebView) next.getView()).getLastLoadedUrl());
    }

    private static int top(View box, int id) {
        int[] at = new int[2];
        box.findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View box, int id) {
        assertTrue(box.findViewById(id).getHeight() > 0);
        return top(box, id) + box.findViewById(id).getHeight();
    }

    private static List<String> buttons(View view, List<String> shown) {
        if (view instanceof Button && view.isShown()) {
            shown.add(((Button) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            buttons(((ViewGroup) view).getChildAt(i), shown);
        }
        return shown;
    }

    private static String call(ShadowPausedLooper main, WebView web, ShadowWebView page, String key,
                               String service, String action, String args) throws InterruptedException {
        String call = "{\"cmd\":{\"service\":\"" + service + "\",\"action\":\"" + action
                + "\",\"version\":\"oxm\"},\"key\":\"" + key + "\",\"args\":" + args + "}";
        main.postSync(() -> web.getWebChromeClient().onJsPrompt(web, PAGE, "callNative", call, new JsPromptResult() {
            public void confirm(String result) { }
            public void confirm() { }
            public void cancel() { }
        }));
        return answer(main, page, key);
    }

    private static String answer(ShadowPausedLooper main, ShadowWebView page, String key) throws InterruptedException {
        String answer = "";
        for (int i = 0; i < 100 && !answer.startsWith("javascript:_xmJsBridge.callH5('" + key + "'"); i++) {
            Thread.sleep(50);
            main.idle();
            answer = String.valueOf(page.getLastEvaluatedJavascript());
        }
        return answer;
    }
}

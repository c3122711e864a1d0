package com.ximalaya.ting.kid.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.container.web.CommonJsInterface;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The companion tab shows once the config center (signed answer) carries its config: on the next
 * start the tab is there, and tapping it opens, for a logged-in parent, the companion page the
 * stand-in serves, whose bridge calls the app answers (its host is on the config center's JS SDK white
 * list); the gift bubble shows over the tab until the parent has seen it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own: the login it sets must reach this app, not an earlier test's app still running in a shared one.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "accompanytabtest.own.sandbox"})
public class AccompanyTabTest {
    private final ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    private org.robolectric.android.controller.ActivityController<MainActivity> launched;

    @Test
    public void configCenterTurnsOnTheCompanionTab() throws Exception {
        AgreedApp first = new AgreedApp();
        await(() -> ConfigManager.getJsonObject("AccompanyTabConfig") != null);
        first.open("itingkid://wireless/open_bo_bo_main_page");
        assertTrue(AgreedApp.waitFor(10, () -> first.find("去登录") != null));
        first.logIn(); // a logged-in parent: the companion page asks a guest to log in
        main.postSync(() -> { // closed before its next start: one home asks for the bubble
            Instrumentation home = new Instrumentation();
            home.callActivityOnPause(first.main);
            home.callActivityOnStop(first.main);
            home.callActivityOnDestroy(first.main);
        });
        MainActivity app = start();
        View tab = app.findViewById(R.id.accompany_tab);
        assertTrue(tab.isShown());
        ImageView[] bubble = new ImageView[1];
        await(() -> (bubble[0] = bubble((ViewGroup) tab.getParent())) != null);
        assertTrue(bubble[0] != null);
        main.postSync(tab::performClick);
        WebView[] web = new WebView[1];
        await(() -> (web[0] = shownWeb(app.getTopFragment().getChildFragmentManager()
                .findFragmentByTag("AccompanyWebFragment").getView())) != null);
        org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) web[0].getView());
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.audiokids.example/kids/h5/accompany?"));
        // The page's first bridge call (common.config, as its script makes it) is answered into the page.
        main.postSync(() -> web[0].getWebChromeClient().onJsPrompt(web[0], url, "callNative", "{\"cmd\":{\"service\":"
                + "\"common\",\"action\":\"config\",\"version\":\"oxm\"},\"key\":\"c1\",\"args\":{\"appId\":\"kids-h5\",\"apiList\":[\"account.getUserInfo\"]}}",
                new com.tencent.smtt.export.external.interfaces.JsPromptResult() {
                    public void confirm(String result) { }
                    public void confirm() { }
                    public void cancel() { }
                }));
        await(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:_xmJsBridge.callH5('c1'"));
        String answer = String.valueOf(page.getLastEvaluatedJavascript());
        assertTrue(answer, answer.startsWith("javascript:_xmJsBridge.callH5('c1',{\"ret\":0,"));
        // The page's own hideBoboOnLineLoadingPage (its script's call) takes the loading view (努力加载中…%) away; the guest's
        // 去登录 view never shows to the logged-in parent.
        View frame = app.getTopFragment().getChildFragmentManager().findFragmentByTag("AccompanyWebFragment").getView();
        main.postSync(((CommonJsInterface) page.getJavascriptInterface("native"))::hideBoboOnLineLoadingPage);
        await(() -> !frame.findViewById(R.id.progress_wrap).isShown());
        assertTrue(!frame.findViewById(R.id.progress_wrap).isShown() && !frame.findViewById(R.id.notLoginLayout).isShown());
        // The parent switches to the other child: the page that is up loads again, for that child.
        main.postSync(() -> TingApplication.getInstance().getServiceManager().getAccountService().selectChild(30002));
        await(() -> frame.findViewById(R.id.progress_wrap).isShown());
        assertTrue(frame.findViewById(R.id.progress_wrap).isShown());
    }

    private static ImageView bubble(ViewGroup tabs) { // the guide image laid over the tab, tagged with its gift type
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View view = tabs.getChildAt(i);
            if (view.getId() == View.NO_ID && view instanceof ImageView && Integer.valueOf(1).equals(view.getTag())) {
                return (ImageView) view;
            }
        }
        return null;
    }

    private static WebView shownWeb(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = shownWeb(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MainActivity start() {
        main.postSync(() -> launched = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        main.idleFor(Duration.ofSeconds(3));
        return launched.get();
    }

    private void await(Supplier<Boolean> shown) throws InterruptedException {
        boolean[] seen = new boolean[1];
        for (int i = 0; i < 120 && !seen[0]; i++) { // up to 30 s of real time: under load the home's popup check and the gift query come late
            main.postSync(() -> seen[0] = shown.get());
            Thread.sleep(250);
            main.idleFor(Duration.ofMillis(250));
        }
    }
}

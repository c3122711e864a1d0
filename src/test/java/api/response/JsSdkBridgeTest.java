package api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;
import com.ximalaya.ting.kid.jsapi.jssdk.TingJsSdkInitProviderOrActions;
import com.ximalaya.ting.kid.jsapi.jssdk.TingJsSdkNetworkAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.jsbridge.config.ConfigStore;

/**
 * Web pages' JavaScript bridge: a page's prompt call names a service and action; the bridge finds
 * the app's provider for it, runs the action only if the page's domain was granted that API, and
 * answers the page through _xmJsBridge.callH5 with the call's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsSdkBridgeTest {

    private static final String COPY = "{\"cmd\":{\"service\":\"util\",\"action\":\"copyText\","
            + "\"version\":\"oxm\"},\"key\":\"k7\",\"args\":{\"text\":\"晚安故事\"}}";

    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private FragmentActivity activity;
    private BridgeHost host;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        WebView webView = new WebView(activity) {
            @Override
            public String getUrl() {
                return "https://page.test/story";
            }

            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        Set<PageListener> listeners = new HashSet<>();
        host = new BridgeHost() {
            public boolean isAlive() { return true; }
            public FragmentActivity getActivity() { return activity; }
            public Fragment getFragment() { return fragment; }
            public WebView getWebView() { return webView; }
            public void addPageListener(PageListener l) { listeners.add(l); }
            public void removePageListener(PageListener l) { listeners.remove(l); }
            public Set<PageListener> getPageListeners() { return listeners; }
        };
        BridgeManager.getInstance().init(activity.getApplication(),
                TingJsSdkInitProviderOrActions.class, new TingJsSdkNetworkAdapter());
    }

    private String call(String message) throws Throwable {
        Response2 immediate = JsSdkBridge.getInstance().callNative(host, "https://page.test/story",
                JsCmdArgs.parse("callNative", message));
        assertEquals(0, immediate.getErrno());
        for (int i = 0; i < 200 && scripts.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return scripts.remove(0);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void grantedPageRunsTheActionAndGetsItsAnswer() throws Throwable {
        ConfigStore.getInstance().putConfig(host, "page.test", "app1", "util.copyText,ui.toast");

        String answer = call(COPY);

        assertTrue(answer, answer.startsWith("javascript:_xmJsBridge.callH5('k7',"));
        assertTrue(answer, answer.contains("\"ret\":0"));
        assertEquals("晚安故事", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A page whose domain was never granted the API gets 401 and the action does not run. */
    @Test
    public void ungrantedPageIsRefused() throws Throwable {
        ConfigStore.getInstance().putConfig(host, "page.test", "app1", "ui.toast");

        String answer = call(COPY);

        assertTrue(answer, answer.contains("\"ret\":401"));
        assertNull(clipboard().getPrimaryClip());
    }

    /** A list that names only a longer API (util.copyTextAll) does not grant util.copyText. */
    @Test
    public void apiWhoseNameIsPartOfAListedOneIsRefused() throws Throwable {
        ConfigStore.getInstance().putConfig(host, "page.test", "app1", "util.copyTextAll,ui.toast");

        String answer = call(COPY);

        assertTrue(answer, answer.contains("\"ret\":401"));
        assertNull(clipboard().getPrimaryClip());
    }

    /** A page off the app's own domain that asks for an API list is not granted it. */
    @Test
    public void configOfAnotherDomainGrantsNothing() throws Throwable {
        String config = call("{\"cmd\":{\"service\":\"common\",\"action\":\"config\",\"version\":\"oxm\"},"
                + "\"key\":\"c1\",\"args\":{\"appId\":\"app1\",\"apiList\":[\"util.copyText\"]}}");
        assertTrue(config, config.startsWith("javascript:_xmJsBridge.callH5('c1',") && config.contains("\"ret\":401"));

        String answer = call(COPY);

        assertTrue(answer, answer.contains("\"ret\":401"));
        assertNull(clipboard().getPrimaryClip());
    }
}

package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.android.pay.basepay.ThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;

import org.json.JSONObject;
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

import api.response.BridgeHost;
import api.response.PageListener;
import api.response.Response2;
import pay.webbridge.LifecycleCallback;
import pay.webbridge.PayHost;
import router.ServiceRouter;

/**
 * Payment: a pay page asks for an Alipay payment; the action hands the order through the app's
 * pay manager to Alipay and tells both the page and the pay screen how it ended. Here no payment
 * service exists, so the order must come back unpaid, never as paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliPayActionTest {

    private final List<String> results = new CopyOnWriteArrayList<>();

    public static class PayPage extends Fragment implements PayHost {
        final List<String> reports = new CopyOnWriteArrayList<>();

        public void reportResult(String json, int code, String msg) { reports.add(code + " " + msg); }
        public void onPaySucceeded() { reports.add("paid"); }
        public void setLifecycleCallback(LifecycleCallback callback) { }
        public WebView getWebView() { return null; }
        public boolean canUpdateUi() { return true; }
    }

    @Test
    public void orderComesBackUnpaid() throws Exception {
        ServiceRouter.getInstance().registerService(IThirdPayManager.class, ThirdPayManager.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayPage page = new PayPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "pay").commitNow();
        Set<PageListener> listeners = new HashSet<>();
        BridgeHost host = new BridgeHost() {
            public boolean isAlive() { return true; }
            public FragmentActivity getActivity() { return activity; }
            public Fragment getFragment() { return page; }
            public WebView getWebView() { return null; }
            public void addPageListener(PageListener l) { listeners.add(l); }
            public void removePageListener(PageListener l) { listeners.remove(l); }
            public Set<PageListener> getPageListeners() { return listeners; }
        };

        new AliPayAction().doAction(host, new JSONObject("{\"payInfo\":\"order=88&sign=x\"}"),
                new JsAbility.ActionCallback() {
                    @Override
                    public void onResult(Response2 response) {
                        results.add(response.getErrno() + " " + response.getErrmsg());
                    }
                }, "https://page.test/pay");
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("-1 payment service unavailable"), results);
        assertEquals(List.of("-1 支付失败"), page.reports);
    }
}

package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The payment jobs from their links, for a logged-in parent who agreed to the terms, on the
 * backend stand-in's data: buying an album ends unpaid, the membership sheet lists the products
 * and hands the chosen one to the cashier, the coupons page lists the coupons.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox to each test (its own name added to these): the login it makes must reach its own app, not an earlier
// test's, and the logged-in parent and pages it leaves behind kept a later test's home from loading.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PaymentRoutesTest {
    private final ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    private MainActivity activity;

    @Before
    public void startLoggedIn() throws Exception {
        AgreedApp app = new AgreedApp();
        activity = app.main;
        app.logIn();
    }

    private void open(String link) {
        main.postSync(() -> SchemeRouter.openUrl(activity, link));
    }

    private void tap(Supplier<View> view) {
        main.postSync(() -> view.get().performClick());
    }

    private void await(Supplier<Boolean> shown) throws InterruptedException {
        boolean[] seen = new boolean[1];
        for (int i = 0; i < 40 && !seen[0]; i++) {
            main.postSync(() -> seen[0] = shown.get());
            Thread.sleep(250);
            main.idleFor(Duration.ofMillis(250));
        }
    }

    private static int color(View view) {
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    @Test
    @Config(instrumentedPackages = "paymentroutestest.album.sandbox")
    public void paidAlbumOrderComesBackUnpaid() throws Exception {
        open("itingkid://wireless/album_detail?albumId=1003");
        await(() -> shown(activity.findViewById(R.id.singleBuyBtn)));
        tap(() -> activity.findViewById(R.id.singleBuyBtn));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> shown(panel.getContentView().findViewById(R.id.btnPay)));
        assertEquals("西游记儿童版", ((TextView) panel.getContentView().findViewById(R.id.txtAlbumName)).getText());
        assertEquals("确认购买", ((TextView) panel.getContentView().findViewById(R.id.btnPay)).getText().toString());
        // the sheet says what is to pay and what VIP would save (price 19.9, VIP price 15.92)
        assertEquals("需支付：19.9元", ((TextView) panel.getContentView().findViewById(R.id.txtPayPrice)).getText().toString());
        assertEquals("开通VIP再省3.98元", ((TextView) panel.getContentView().findViewById(R.id.btnBuyVip)).getText().toString());
        tap(() -> panel.getContentView().findViewById(R.id.btnPay));
        tap(() -> panel.getContentView().findViewById(R.id.panel_one));
        // The chosen pay mode is told apart from the others by its background.
        main.postSync(() -> assertNotEquals(color(panel.getContentView().findViewById(R.id.panel_four)),
                color(panel.getContentView().findViewById(R.id.panel_one))));
        tap(() -> panel.getContentView().findViewById(R.id.button_confirm));
        await(() -> shown(panel.getContentView().findViewById(R.id.payment_failure_view)));
        assertTrue(shown(panel.getContentView().findViewById(R.id.payment_failure_view)));
        String orders = orders();
        assertTrue(orders, orders.contains("西游记儿童版 ¥19.9 待支付"));
    }

    @Test
    @Config(instrumentedPackages = "paymentroutestest.sheet.sandbox")
    public void membershipSheetHandsTheProductToTheCashier() throws Exception {
        open("itingkid://wireless/half_pay?orderSource=test&albumId=1002");
        Dialog[] sheet = new Dialog[1];
        await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> (sheet[0] = d).findViewById(R.id.payAmountList) != null
                        && ((TextView) d.findViewById(R.id.payBtn)).length() > 0));
        assertEquals("立即开通 ¥18", ((TextView) sheet[0].findViewById(R.id.payBtn)).getText().toString());
        tap(() -> sheet[0].findViewById(R.id.payLayout));
        String cashier = shadowOf(activity).getNextStartedActivity().getStringExtra("arg.uri");
        assertTrue(cashier, cashier.contains("cashier%3FitemId%3D3001"));
        // The SVIP sheet's link without its scene: the sheet shows its offer
        open("itingkid://wireless/open_svip_dialog?albumId=1001");
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> AgreedApp.find(d.getWindow().getDecorView(), "开通SVIP免费体验") != null));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> AgreedApp.find(d.getWindow().getDecorView(), "开通SVIP免费体验") != null));
    }

    @Test
    @Config(instrumentedPackages = "paymentroutestest.coupons.sandbox")
    public void couponsPageListsTheUsableCoupons() throws Exception {
        open("itingkid://wireless/my_coupon");
        Supplier<ViewGroup> list = () -> activity.getTopFragment().getView().findViewById(R.id.recyclerView);
        await(() -> list.get() != null && list.get().getChildCount() > 0);
        assertEquals("新人立减券", ((TextView) list.get().getChildAt(0).findViewById(R.id.tv_coupon_name)).getText());
    }

    @Test
    @Config(instrumentedPackages = "paymentroutestest.vippage.sandbox")
    public void membershipPagePaymentComesBackToThePageUnpaid() throws Exception {
        open("itingkid://wireless/pay_vip");
        ShadowWebView[] page = new ShadowWebView[1];
        await(() -> (page[0] = web(activity.getTopFragment().getView())) != null);
        // As the stand-in page's buy(3001, 1) does: place the order, hand its parameters to jspay.
        HttpURLConnection order = (HttpURLConnection) new URL("http://m.audiokids.example/kids/h5/api/vip/order").openConnection();
        order.setDoOutput(true);
        order.setRequestProperty("Content-Type", "application/json");
        order.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie());
        order.getOutputStream().write("{\"itemId\":3001,\"channelTypeId\":1}".getBytes(UTF_8));
        JSONObject params = new JSONObject(new String(order.getInputStream().readAllBytes(), UTF_8)).getJSONObject("data");
        Object jspay = page[0].getJavascriptInterface("jspay");
        jspay.getClass().getMethod("appPay", String.class, String.class).invoke(jspay, new JSONObject()
                .put("payType", 1).put("payInfo", params.getJSONObject("paymentParams").toString()).toString(), "onPay");
        await(() -> page[0].getLastLoadedUrl().startsWith("javascript:window.nativeCallBack.onPay("));
        assertEquals("javascript:window.nativeCallBack.onPay('{\"ret\":-1,\"msg\":\"payment service unavailable\"}')",
                page[0].getLastLoadedUrl());
        String orders = orders();
        assertTrue(orders, orders.contains(params.getString("orderNo") + " 会员连续包月 ¥18.0 待支付"));
    }

    @Test
    @Config(instrumentedPackages = "paymentroutestest.wechat.sandbox")
    public void weChatPaymentAndRenewalComeBackToThePageCancelled() throws Exception {
        wechat.WeChatApp.install(RuntimeEnvironment.getApplication());
        open("itingkid://wireless/pay_vip");
        ShadowWebView[] page = new ShadowWebView[1];
        await(() -> (page[0] = web(activity.getTopFragment().getView())) != null);
        HttpURLConnection order = (HttpURLConnection) new URL("http://m.audiokids.example/kids/h5/api/vip/order").openConnection();
        order.setDoOutput(true);
        order.setRequestProperty("Content-Type", "application/json");
        order.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie());
        order.getOutputStream().write("{\"itemId\":3001,\"channelTypeId\":2}".getBytes(UTF_8));
        JSONObject params = new JSONObject(new String(order.getInputStream().readAllBytes(), UTF_8)).getJSONObject("data");
        Object jspay = page[0].getJavascriptInterface("jspay");
        jspay.getClass().getMethod("appPay", String.class, String.class).invoke(jspay, new JSONObject()
                .put("payType", 2).put("payInfo", params.getJSONObject("paymentParams").toString()).toString(), "onPay");
        answerCancelled();
        await(() -> page[0].getLastLoadedUrl().startsWith("javascript:window.nativeCallBack.onPay("));
        assertEquals("javascript:window.nativeCallBack.onPay('{\"ret\":-6,\"msg\":\"微信支付已取消\"}')", page[0].getLastLoadedUrl());
        // As the stand-in page's renew(2) does: the contract-signing page goes through WeChat's provider.
        jspay.getClass().getMethod("autoRenew", String.class, String.class).invoke(jspay, "onRenew",
                "{\"payType\":2,\"params\":{\"preTrustWebId\":\"stand-in\"}}");
        answerCancelled();
        await(() -> page[0].getLastLoadedUrl().startsWith("javascript:window.nativeCallBack.onRenew("));
        assertEquals("javascript:window.nativeCallBack.onRenew('{\"ret\":-4,\"msg\":\"\"}')", page[0].getLastLoadedUrl());
    }

    /** WeChat, once the app has turned to it, answers as a user who goes back without paying. */
    private void answerCancelled() throws InterruptedException {
        await(() -> {
            try {
                return wechat.WeChatApp.answerPayCancelled(RuntimeEnvironment.getApplication()) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The parent's orders page (the orders of the account the app's cookie names). */
    private static String orders() throws Exception {
        URLConnection page = new URL("http://m.audiokids.example/kids/h5/orders").openConnection();
        page.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie());
        return new String(page.getInputStream().readAllBytes(), UTF_8);
    }

    private static ShadowWebView web(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShadowWebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

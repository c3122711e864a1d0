package com.ximalaya.ting.kid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.container.newuserflow.NewUserFlutterFragment;
import com.ximalaya.ting.kid.container.newuserflow.NewUserInfoSetActivity;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragment.RecommendCFragment;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import messaging.MethodCall;
import messaging.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs from the launcher, on the backend stand-in: logging in with a phone number and the
 * SMS code the stand-in sends (a wrong code is refused), by WeChat and by QR code; the home of the child's
 * age (a birthday given, a child switched to), the album black list and logout; and recommending the app to
 * friends through WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, so the consent
// and login these tests leave in the app's process-wide state reach no other test class.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "accountjobstest.own.sandbox"})
public class AccountJobsTest {
    private MainActivity main;
    private AccountService accounts;

    @Before
    public void startAndAgree() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        main = onMain(() -> Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        idle(5);
        accounts = TingApplication.getInstance().getServiceManager().getAccountService();
        if (ShadowDialog.getLatestDialog() == null) {
            return; // consent given by an earlier test in this JVM
        }
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
        CountDownLatch tapped = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            agree.performClick();
            tapped.countDown();
        });
        assertTrue(tapped.await(60, TimeUnit.SECONDS));
        idle(2);
    }

    /**
     * Logged out, as the next test starts; and the JVM-wide singletons that its app would take over dropped: the
     * passport service (with this app's account service) and FileProvider's roots (under this app's files).
     */
    @After
    public void logOutAndDropThisAppsSingletons() throws Exception {
        if (accounts.hasLogin()) {
            onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/logout")));
            idle(2);
        }
        java.lang.reflect.Field passport = app.passport2.PassportServiceImpl.class.getDeclaredField("instance");
        passport.setAccessible(true);
        passport.set(null, null);
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The onboarding (as the new-user flow opens it) sets the selected child's birthday; the home shows the cards
     * it saved first and fetches the new age's meanwhile, which its next load (the app opened again) shows,
     * with its columns.
     */
    @Test
    public void birthdayGivesTheHomeOfItsAge() throws Exception {
        logIn();
        NewUserInfoSetActivity onboarding = onMain(() -> Robolectric.buildActivity(NewUserInfoSetActivity.class).setup().get());
        idle(1);
        NewUserFlutterFragment newUser = (NewUserFlutterFragment) onboarding.getSupportFragmentManager().findFragmentByTag("NewUserFlutterFragment");
        boolean[] answered = new boolean[1];
        onMain(() -> { newUser.handleSetChildInfo(new MethodCall("setChildInfo", Map.of("sex", 1, "birthday", "2016-06-06")), new MethodChannel.Result() {
            public void success(Object ok) { answered[0] = Boolean.TRUE.equals(ok); }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        }); return null; });
        idle(3);
        assertTrue(answered[0]);
        assertEquals("2016-06-06", accounts.getSelectedChild().getBirthday());
        onMain(() -> { onboarding.finish(); return null; });
        reopen();
        assertTrue(AgreedApp.waitFor(20, () -> homeAge(main.getSupportFragmentManager()) == 3L));
        // Its 推荐 page's 英语学习 column, scrolled to as a finger would, half a page at a time: both English courses.
        View[] list = new View[1];
        assertTrue(AgreedApp.waitFor(20, () -> (list[0] = AgreedApp.find(main.getWindow().getDecorView(), "今日推荐")) != null));
        onMain(() -> {
            while (!list[0].canScrollVertically(1)) {
                list[0] = (View) list[0].getParent();
            }
            return null;
        });
        boolean[] column = new boolean[1];
        assertTrue(AgreedApp.waitFor(20, () -> {
            column[0] |= AgreedApp.find(main.getWindow().getDecorView(), "英语学习") != null;
            if (AgreedApp.find(main.getWindow().getDecorView(), "英语儿歌体验课") != null) {
                return column[0];
            }
            list[0].scrollBy(0, list[0].getHeight() / 2);
            return false;
        }));
    }

    /** The child list from the stand-in; switching (confirmed) changes the home page's age on its next load. */
    @Test
    public void switchedChildGivesTheHomeOfItsAge() throws Exception {
        logIn();
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/child_manager")));
        idle(2);
        RecyclerView list = find(main.getTopFragment().getView(), RecyclerView.class);
        assertEquals(2, list.getChildCount());
        onMain(() -> list.getChildAt(1).findViewById(R.id.user_btn_switch_child).performClick());
        idle(1);
        DialogFragment confirm = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                confirm = (DialogFragment) f;
            }
        }
        View yes = app.binding.LeadingDotTextBinding.bind(confirm.getView()).subtitleText;
        onMain(() -> yes.performClick());
        idle(2);
        assertEquals("朵朵", accounts.getSelectedChild().getName());
        reopen();
        assertTrue(AgreedApp.waitFor(20, () -> homeAge(main.getSupportFragmentManager()) == 1L));
    }

    /**
     * The home's next load as a user has it: once the home has loaded the saved cards and fetched the fresh ones, the
     * app is closed and opened again from the launcher.
     */
    private void reopen() throws Exception {
        assertTrue(AgreedApp.waitFor(20, () -> homeAge(main.getSupportFragmentManager()) != -1));
        idle(3);
        onMain(() -> {
            android.app.Instrumentation phone = new android.app.Instrumentation();
            phone.callActivityOnPause(main);
            phone.callActivityOnStop(main);
            phone.callActivityOnDestroy(main);
            return null;
        });
        main = onMain(() -> Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
    }

    /**
     * The black-list page opens past the parent check (a sum the parent works out); there the parent blocks
     * album 1001 (its form, on the stand-in, with the page's cookies); leaving it brings the list to the app.
     * /logout logs out and ends the token: the page's old cookies no longer name the parent.
     */
    @Test
    public void blackListThenLogOut() throws Exception {
        logIn();
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/mine_album_black_list")));
        idle(2);
        assertFalse(app.album.BlackListDialogHelper.INSTANCE.isAlbumIdInBlackList(1001));
        app.binding.DetailContentBinding check = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ximalaya.ting.kid.fragment.account.ParentVerityDialog) {
                check = app.binding.DetailContentBinding.bind(f.getView());
            }
        }
        String digits = "零壹贰叁肆伍陆柒捌玖";
        int sum = digits.indexOf(check.label13.getText().toString()) * digits.indexOf(check.label14.getText().toString());
        View[] keys = {check.label2, check.label3, check.label4, check.label5, check.label6, check.label7,
                check.label8, check.label9, check.label10, check.label11};
        onMain(() -> keys[sum / 10].performClick() && keys[sum % 10].performClick());
        idle(2);
        String page = ((com.ximalaya.ting.kid.container.web.BaseWebViewFragment) main.getTopFragment()).getPageUrl();
        String cookies = webCookies();
        http(new URL(new URL(page), "/kids/h5/albumBlackList/set").toString(), "albumId=1001&block=1", cookies);
        onMain(() -> { main.onBackPressed(); return null; });
        idle(2);
        assertTrue(app.album.BlackListDialogHelper.INSTANCE.isAlbumIdInBlackList(1001));
        // album 100 stays free: its id is only a part of 1001's
        assertFalse(app.album.BlackListDialogHelper.INSTANCE.isAlbumIdInBlackList(100));
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/logout")));
        idle(2);
        assertFalse(accounts.hasLogin());
        assertTrue(http(new URL(new URL(page), "/kids/account/antiAddiction/set").toString(), "period=30", cookies)
                .contains("\"ret\": 50"));
    }

    @Test
    public void checkUpdateLinkSaysLatest() throws Exception {
        // Once the start-up check has found no newer version, the user's own check says so. That check runs as home
        // shows at a start with consent given, so the first start (consent given over the child form) is opened again.
        reopen();
        assertTrue(AgreedApp.waitFor(20, () -> TingApplication.getInstance().getServiceManager().getUpgradeService().isLatestVersion()));
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/check_update")));
        String latest = main.getString(R.string.string_7f1305c3);
        for (int i = 0; i < 20 && (ShadowToast.getLatestToast() == null || !latest.equals(lastMessage())); i++) {
            idle(1);
        }
        assertEquals(latest, lastMessage());
    }

    /** The age group of the page cards that the home page's recommendation shows (-1 when none are there). */
    private static long homeAge(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            long age = f instanceof RecommendCFragment && ((RecommendCFragment) f).agePageViews != null
                    ? ((RecommendCFragment) f).agePageViews.get(0).getAgeGroup()
                    : f.isAdded() ? homeAge(f.getChildFragmentManager()) : -1;
            if (age != -1) {
                return age;
            }
        }
        return -1;
    }

    /**
     * The app's share sheet hands the page to WeChat (the stand-in app), whose answer comes back to the sheet;
     * so does the album page's share card.
     */
    @Test
    public void recommendToFriendsThroughWeChat() throws Exception {
        wechat.WeChatApp.install(main.getApplication());
        for (int answer : new int[] {-2, 0}) {
            onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/recommend_to_friends")));
            idle(1);
            View sheet = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
            onMain(() -> sheet.findViewById(R.id.iv_wx).performClick());
            idle(1);
            onMain(() -> wechat.WeChatApp.answerShare(main.getApplication(), answer));
            idle(1);
            assertEquals(answer == 0 ? "分享成功" : "分享取消", lastMessage());
        }
        // The album page's share card (its poster): the WeChat button, which says 微信, hands the poster to WeChat.
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/album_detail?albumId=1002")));
        idle(4);
        onMain(() -> main.getTopFragment().getView().findViewById(R.id.share_icon).performClick());
        idle(2);
        View card = main.getTopFragment().getView();
        assertEquals("微信", ((TextView) card.findViewById(R.id.sub_title_textview)).getText().toString());
        onMain(() -> card.findViewById(R.id.sub_title_textview).performClick());
        idle(2);
        assertNotNull(onMain(() -> wechat.WeChatApp.answerShare(main.getApplication(), 0)));
        idle(1);
        assertEquals("分享成功", lastMessage());
    }

    /**
     * Logging in on a large screen: its login page's QR code, then WeChat sign-in on a login page (the stand-in app answers
     * cancelled, then its user's code, which the passport exchanges): the phone app of account 20001. Its session
     * confirms the code the large screen shows, and the large screen's page logs in with it.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void logInThroughWeChatThenQrCode() throws Exception {
        wechat.WeChatApp.install(main.getApplication());
        android.widget.ImageView qr = loginPage().getTopFragment().getView().findViewById(R.id.ivQrCode);
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The page draws the code with no quiet zone (QrCodeUtils margin 0), so it is read as a pure code: without
        // that hint about one random code in fifteen is not found.
        String scanned = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        image.getWidth(), image.getHeight(), pixels))),
                Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        View form = loginPage().getTopFragment().getView();
        onMain(() -> { ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true); return null; });
        for (String code : new String[] {null, "wxcode-o-xiaoxiong"}) {
            onMain(() -> form.findViewById(R.id.btnWechatLogin).performClick());
            idle(1);
            onMain(() -> wechat.WeChatApp.answerAuth(main.getApplication(), code == null ? -2 : 0, code));
            idle(4);
        }
        assertTrue(lastMessage().startsWith("登录取消"));
        assertEquals(20001L, accounts.getCurrentAccount().getId());
        String token = accounts.getCurrentAccount().getBasicInfo().token, phone = "1&_token=20001&" + token; // its sign-in's
        String code = Uri.parse(scanned).getQueryParameter("qrId"); // confirmed by the parent's phone as the app's own path has it: id, then code
        String confirm = "http://xxm.audiokids.example/mobile/qrcodeV2/login/" + code + "/qrcode-" + code;
        assertTrue(http(confirm, "", phone).contains("\"ret\": 0"));
        assertTrue(AgreedApp.waitFor(10, () -> !token.equals(accounts.getCurrentAccount().getBasicInfo().token)));
        assertEquals(20001L, accounts.getCurrentAccount().getId());
    }

    /**
     * Logging in on a large screen, where the code is typed on the login page: once the send button's 60 s countdown has
     * run out it says 发送验证码 and can be tapped again; the new code it sends logs the phone in.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void sendCodeAgainAfterItsCountdown() throws Exception {
        View form = loginPage().getTopFragment().getView();
        TextView send = form.findViewById(R.id.tvSendCode);
        onMain(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            return send.performClick();
        });
        idle(3);
        assertTrue(send.getText().toString().startsWith("重新获取(") && !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        onMain(() -> send.performClick());
        idle(3);
        assertTrue(send.getText().toString().startsWith("重新获取(") && !send.isEnabled());
        String code = http("http://stand-in.example/stand-in/sms/last").replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
        onMain(() -> {
            ((TextView) form.findViewById(R.id.etVerifyCode)).setText(code);
            return form.findViewById(R.id.btnCodeLogin).performClick();
        });
        idle(5);
        assertTrue(accounts.hasLogin());
    }

    /** The phone field, whose layout gives it no input type, takes the digits a keyboard types. */
    @Test
    public void phoneFieldTakesTheKeyboardsDigits() throws Exception {
        View form = loginPage().getTopFragment().getView();
        EditText phone = ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText();
        String typed = onMain(() -> {
            InputConnection keyboard = phone.onCreateInputConnection(new EditorInfo());
            assertNotNull(keyboard);
            keyboard.commitText("13800138000", 1);
            return phone.getText().toString();
        });
        assertEquals("13800138000", typed);
    }

    private LoginActivityPortrait loginPage() throws Exception {
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/login")));
        idle(1);
        LoginActivityPortrait login = onMain(() -> Robolectric.buildActivity(LoginActivityPortrait.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        idle(3);
        return login;
    }

    /** The login page from its link: the number, the agreement box, the code sent, a wrong code, the right one. */
    private void logIn() throws Exception {
        LoginActivityPortrait login = loginPage();
        View form = login.getTopFragment().getView();
        onMain(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            return form.findViewById(R.id.btnNext).performClick();
        });
        idle(3);
        String sms = http("http://stand-in.example/stand-in/sms/last");
        String code = sms.replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
        FixedNumberEditText codeInput = find(login.getTopFragment().getView(), FixedNumberEditText.class);
        onMain(() -> { codeInput.setText(code.equals("000000") ? "111111" : "000000"); return null; });
        idle(3);
        assertFalse(accounts.hasLogin());
        assertTrue(lastMessage().contains("验证码错误"));
        onMain(() -> { codeInput.setText(code); return null; });
        idle(5);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String lastMessage() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * The cookies the app gave its web pages: those of the pages' domain (Robolectric's cookie store keeps a
     * cookie under the address it was set for, not under its Domain attribute).
     */
    public static String webCookies() {
        return com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(com.ximalaya.ting.kid.env.internal.Host.COOKIE_DOMAIN);
    }

    private static String http(String url, String... formAndCookie) throws Exception {
        java.net.URLConnection c = new URL(url).openConnection();
        if (formAndCookie.length > 1) {
            c.setRequestProperty("Cookie", formAndCookie[1]);
        }
        if (formAndCookie.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(formAndCookie[0].getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T onMain(Callable<T> call) {
        Object[] result = new Object[1];
        ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).postSync(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return (T) result[0];
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}

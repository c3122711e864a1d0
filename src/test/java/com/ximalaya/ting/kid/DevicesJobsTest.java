package com.ximalaya.ting.kid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.SchemeRouter;

import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChildMachineActivity;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineBatteryHelper;
import com.sylador.xiaoyasmartdevice.dialog.DeviceOfflineDialog;
import com.sylador.xiaoyasmartdevice.view.BatteryView;

import com.ximalaya.ting.kid.container.NfcWriteActivity;
import com.ximalaya.ting.kid.container.netdisk.BaiduNetDiskFlutterFragment;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.container.story.StoryHardCenterFragment;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;
import com.ximalaya.ting.kid.zxing.XScannerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import shadows.device.BleBadge;
import shadows.device.BleStoryMachine;
import shadows.device.NfcCard;
import shadows.device.QrCamera;

/**
 * A talking ball found over Bluetooth is bound (a network picked from its 选择WiFi list, a typed password kept when the page resumes, Wi-Fi sent over its protocol, the stand-in device
 * binds itself with the app's device code; a mistyped password first opens the ball's help page); the
 * device list then shows it with the account's others (and the pen, story machine and badge it bound), an online
 * one's battery as it reported it.
 * A card tapped on the phone reaches MainActivity as an NDEF intent; the stand-in identifies its
 * serial and the app shows the benefit and opens the card's album (or the album page its link names); an unknown
 * card gets the server's word;
 * /nfc_write writes a serial onto a card; a badge found over Bluetooth is bound and shows in its center.
 * A ball's offline album and its download state, what offline listening is (the server's words), the child's play
 * history to pick another from (only while the ball charges, as it reported; a paid album not bought is refused, a free one
 * downloads), the firmware page of the ball its center shows. The camera stand-in shows QR codes that the app's scanner decodes: a login code (once only),
 * a device's authorization code. A phone story machine's code scanned on its bind page binds it, and its
 * center opens; a reading pen's code pairs it (one the server refuses leaves the paired pen's serial on its page).
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run
// (other tests' apps leave consent, a chosen child and the home page's state behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "devicesjobstest.own.sandbox"}, shadows = QrCamera.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DevicesJobsTest {
    private MainActivity main;

    private void startAndLogIn() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        main = onMain(() -> Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        idle(5);
        if (ShadowDialog.getLatestDialog() != null) {
            View agree = ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
            onMain(agree::performClick);
            idle(2);
        }
        // the child listened to an album on another phone: its play history is on the server
        HttpURLConnection history = (HttpURLConnection) new URL("http://stand-in.example/kids/content/merge-record").openConnection();
        history.setDoOutput(true);
        history.setRequestProperty("Content-Type", "application/json");
        history.getOutputStream().write(("{\"babyId\":30001,\"recordList\":[{\"itemId\":1001,\"trackId\":10011,\"trackTitle\":\"小熊不想睡觉\"},"
                + "{\"itemId\":1002,\"trackId\":10021,\"trackTitle\":\"霸王龙来了\"},{\"itemId\":1003,\"trackId\":10031,\"trackTitle\":\"石猴出世\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, history.getResponseCode());
        logIn();
    }

    @Test
    public void cardTapPlaysAndBoundBallJoinsDeviceList() throws Exception {
        startAndLogIn();
        // The camera sees a QR code; the scanner decodes it and the app takes it on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the scanner's beep
        // A reading pen's code scanned on the home tab pairs the pen
        scan("HD2001");
        assertTrue(shows(main.getTopFragment().getView(), "点读笔")); // and its banner's picture
        assertTrue(shows(main.getTopFragment().getView(), v -> v instanceof android.widget.ImageView
                && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        onMain(() -> { main.onBackPressed(); return null; }); // back home, where the scanner is
        idle(3);
        scan("HD9999"); // a pen the server refuses: the paired pen's page keeps the paired pen's serial
        assertEquals("点读笔序列号无效", lastMessage());
        onMain(() -> find(main.getTopFragment().getView(), TextView.class, "点读笔").performClick());
        idle(2);
        assertTrue(shows(main.getTopFragment().getView(), "HD2001") && !shows(main.getTopFragment().getView(), "HD9999"));
        for (int i = 0; i < 2; i++) {
            onMain(() -> { main.onBackPressed(); return null; });
            idle(3);
        }
        for (String result : new String[] {"扫码登录成功", "扫码登录失败"}) {
            scan("https://m.app.example/fe-service/policy/scQrLogin?qrId=QR7001&qrcode=C7001");
            tapTop(R.id.confirm);
            assertEquals(result, lastMessage());
        }
        scan("https://api.audiokids.example/xy-os/oauth2/authorize?k=APPK01");
        tapTop(R.id.id_7f0a0d3c); // the bind button (RelativeItemBinding.timeView)
        assertTrue(shows(main.getTopFragment().getView(), "授权成功"));
        // A phone story machine's code scanned on its bind page
        route("phone_story_bind");
        QrCamera.show("https://m.company.example/xmkp-fe-service/policy/xxmSCQRLogin?qrId=QR7002&qrcode=C7002&sn=PS0001");
        tapTop(R.id.button);
        scanned();
        assertEquals("设备绑定成功", lastMessage());
        route("phone_story_center");
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof StoryHardCenterFragment);
        View center = main.getTopFragment().getView(); // its page of albums fills the screen below the bar
        for (int i = 0; i < 10 && !shows(center, "故事机精选"); i++) {
            idle(1);
        }
        assertTrue(shows(center, "故事机精选") && center.findViewById(R.id.recommend_page_fragment_container).getHeight() > 200);
        tap("XMK0001");
        assertEquals("碰一碰赠送权益和5能量已到账", lastMessage());
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof KidTrackPlayerFragment);
        tap("XMK9999");
        assertEquals("未识别的卡片", lastMessage());
        tap("XMK0003"); // a card that links to an album's page
        assertEquals("碰一碰赠送3能量已到账", lastMessage());
        assertTrue(String.valueOf(main.getTopFragment()), shows(main.getTopFragment().getView(), "恐龙探险队"));
        // A talking ball set up (one app run: the device SDK keeps its first session for the JVM)
        bindBall();
        // Devices and their content
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/my_hardware")));
        idle(5);
        onMain(() -> main.getTopFragment().getView().findViewById(R.id.allDeviceBtn).performClick());
        idle(3);
        assertTrue(shows(main.getTopFragment().getView(), "您有 5 个智能设备") && shows(main.getTopFragment().getView(), "故事机")
                && shows(main.getTopFragment().getView(), "点读笔") && shows(main.getTopFragment().getView(), "电话故事机")); // paired, bound above
        assertTrue(shows(main.getTopFragment().getView(), v -> v instanceof BatteryView && !((BatteryView) v).isCharging()
                && ((BatteryView) v).getProcess() == ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(76))); // as the ball reported it
        route("smartdevice?target=upgrade"); // the firmware page of the ball the center showed
        String upgrade = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) main.getTopFragment().getView()
                .findViewById(R.id.fragment_page_web)).getView()).getLastLoadedUrl();
        assertTrue(upgrade, upgrade.matches("https://m.device-home.example/device-h5-inapp/upgrade/\\w+\\?romVersion=[\\d.]+&xyUid=20001.*"));
        // The ball's offline album
        Activity offline = start("smartdevice?target=offlineListen&sn=BOBO2288A001");
        assertTrue(shows(offline.getWindow().getDecorView(), "小熊晚安故事"));
        // Its album is on the ball (the state the page knows): 已下载 with its icon, and no 恢复下载.
        assertTrue(shows(offline.getWindow().getDecorView(), "已下载") && !offline.findViewById(R.id.tv_recover_download).isShown());
        assertEquals(R.drawable.listen_download_success, shadowOf(((android.widget.ImageView) offline.findViewById(R.id.iv_download_status))
                .getDrawable()).getCreatedFromResId());
        onMain(() -> find(offline.getWindow().getDecorView(), TextView.class, "换听").performClick()); // only while it charges
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeviceOfflineDialog); // as it reported: not charging
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        Activity ball = start("smartdevice?target=offlineListen&sn=BB2288A0017X01"); // the ball set up on its charger
        onMain(() -> ball.findViewById(R.id.ll_enter_outside_listen).performClick()); // 离线听: what it is, as the server explains it
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设备离线时也能听"));
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick()); // 知道了
        onMain(() -> ball.findViewById(R.id.tv_replace_album).performClick()); // 换听: the child's play history
        idle(1);
        View played = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(played, "小熊不想睡觉") && played.findViewById(R.id.tv_go_home).getHeight() > 0); // 去首页 below its rows
        onMain(() -> replace(played, "西游记儿童版").performClick()); // a paid album not bought: the delivery refuses it
        for (int i = 0; i < 20 && !"《大闹天宫》购买专辑后才能在设备上收听".equals(lastMessage()); i++) {
            idle(1);
        }
        assertEquals("《大闹天宫》购买专辑后才能在设备上收听", lastMessage());
        java.util.List<String> states = new java.util.concurrent.CopyOnWriteArrayList<>(); // the download states the page shows
        onMain(() -> { ((TextView) ball.findViewById(R.id.tv_download_status)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
            public void onTextChanged(CharSequence t, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable t) { states.add(t.toString()); }
        }); return null; });
        onMain(() -> ball.findViewById(R.id.tv_replace_album).performClick()); // 换听 again: a free album is pushed, downloading, then on the ball
        View history = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        onMain(() -> { history.measure(1000, 1800); history.layout(0, 0, 1000, 1800); return null; });
        onMain(() -> replace(history, "小熊晚安故事").performClick());
        for (int i = 0; i < 20 && !(states.contains("下载中") && "已下载".equals(states.get(states.size() - 1))); i++) {
            Thread.sleep(500);
            idle(1);
        }
        assertTrue(states.toString(), states.contains("下载中") && states.indexOf("下载中") < states.lastIndexOf("已下载"));
        assertTrue(shows(ball.getWindow().getDecorView(), "已下载") && !ball.findViewById(R.id.tv_recover_download).isShown());
        route("bobo_baidu_net_disk"); // the account's disk is signed in: its page opens
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof BaiduNetDiskFlutterFragment);
        // A card written on the NFC page
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/nfc_write")));
        ActivityController<NfcWriteActivity> write = onMain(() -> Robolectric.buildActivity(NfcWriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        NfcCard card = new NfcCard(64);
        onMain(() -> {
            find(write.get().getWindow().getDecorView(), EditText.class).setText("XMK0002");
            return write.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag()));
        });
        assertTrue(shows(write.get().getWindow().getDecorView(), "写入成功：XMK0002"));
        assertEquals("XMK0002", new String(card.content().getRecords()[0].getPayload(), StandardCharsets.UTF_8));
        // A badge found over Bluetooth is bound; its center shows it, its control page opens
        onMain(() -> new BleBadge("BZ0001-Badge", "00:11:22:33:44:66", "BZ0001", "Prisaro"));
        route("baji_device_bind");
        onMain(() -> find(main.getTopFragment().getView(), TextView.class, "BZ0001-Badge").performClick());
        for (int i = 0; i < 20 && !shows(main.getTopFragment().getView(), "SN：BZ0001"); i++) { // bound over Bluetooth, then its center
            idle(1);
        }
        assertTrue(shows(main.getTopFragment().getView(), "SN：BZ0001"));
        route("smartdevice?target=allDevice&pagefrom=center"); // the center's 全部设备: the badge is in the list
        assertTrue(shows(main.getTopFragment().getView(), "您有 6 个智能设备") && shows(main.getTopFragment().getView(), "吧唧"));
        route("baji_device_control");
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof BaseFlutterFragment);
    }

    /** The 替换 button of the play history's row of that album, the rows scrolled down to it. */
    private static View replace(View history, String album) {
        RecyclerView rows = find(history, RecyclerView.class);
        for (int step = 0; step < 10; step++, rows.scrollBy(0, rows.getHeight() / 2)) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), album)) {
                    return rows.getChildAt(i).findViewById(R.id.tv_replace_album);
                }
            }
        }
        throw new AssertionError(album);
    }

    private void route(String link) throws Exception {
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/" + link)));
        idle(4);
    }

    private Activity start(String link) throws Exception {
        route(link);
        return start(main);
    }

    private void tapTop(int id) throws Exception {
        onMain(() -> main.getTopFragment().getView().findViewById(id).performClick());
        idle(4);
    }

    private void scan(String qr) throws Exception {
        QrCamera.show(qr);
        route("scanpage?from=homeTab");
        scanned();
    }

    /** The scanner the app started runs on the camera stand-in; its result goes back to the app. */
    private void scanned() throws Exception {
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity scanner = onMain(() -> Robolectric.buildActivity(XScannerActivity.class, scan).setup().get());
        onMain(() -> { QrCamera.showPreviews(scanner.getWindow().getDecorView()); return null; });
        idle(3);
        onMain(() -> { shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent()); return null; });
        idle(4);
    }

    private void bindBall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        onMain(() -> {
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
            shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.List.of(
                    ShadowScanResult.newInstance("Home", "", "", -50, 2437), ShadowScanResult.newInstance("Cafe", "", "", -60, 2412)));
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            return new BleStoryMachine("XMBB-1A01", "00:11:22:33:44:55", "BB2288A0017X01", Map.of("Home", "secret12"));
        });
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/smartdevice?target=boboball")));
        Activity setup = start(main);
        connect(setup, "secret21"); // mistyped: the device's password error opens the ball's set-up help page
        String help = shadowOf((WebView) setup.findViewById(R.id.wv_networking_fail_help)).getLastLoadedUrl();
        assertTrue(help, help.endsWith("/kids/h5/device/network-fail/4?type=boboqiu"));
        onMain(() -> setup.findViewById(R.id.btn_networking_help_right).performClick()); // 重新配网
        connect(setup, "secret12");
        assertEquals("WiFi连接成功", lastMessage());
    }

    private void connect(Activity setup, String password) throws Exception {
        assertEquals("开始搜索波波球", ((TextView) setup.findViewById(R.id.tv_start_search)).getText().toString());
        onMain(() -> setup.findViewById(R.id.tv_start_search).performClick());
        idle(1);
        android.app.Dialog found = ShadowDialog.getLatestDialog(); // the ball found, read before 连接设备 is touched
        idle(3);
        assertTrue(found.isShowing() && onMain(() -> tap(found.findViewById(R.id.tv_start_connect))));
        idle(5);
        if (shadowOf(setup).peekNextStartedActivity() != null) { // the child the device is for (asked once)
            pickChild(setup);
        }
        onMain(() -> tap(setup.findViewById(R.id.tv_cannot_wifi_support))); // 无法连接WiFi？: the Wi-Fi the ball can't join
        idle(1);
        android.app.Dialog help = ShadowDialog.getLatestDialog(); // not cancelable: its 知道了 closes it
        assertTrue(shows(help.getWindow().getDecorView(), "不支持5G网络")); // the help's words, above 知道了
        onMain(() -> tap(help.findViewById(R.id.tv_cannot_support)));
        idle(1);
        assertTrue(!help.isShowing());
        onMain(() -> { ((EditText) setup.findViewById(R.id.et_wifi_name)).setText("Home-5G"); return null; }); // a 5 GHz name: 连接 stays off
        assertTrue(shows(setup.getWindow().getDecorView(), "不支持5G网络") && !setup.findViewById(R.id.tv_connect_new).isEnabled());
        for (String network : new String[] {"Cafe", "Home"}) { // 选择WiFi: the networks the phone sees; a picked one fills the name
            onMain(() -> tap(setup.findViewById(R.id.tv_select_wifi)));
            idle(1);
            onMain(() -> tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, network)));
            idle(1);
            assertEquals(network, ((EditText) setup.findViewById(R.id.et_wifi_name)).getText().toString());
        }
        onMain(() -> { ((EditText) setup.findViewById(R.id.et_wifi_password)).setText(password); return null; });
        onMain(() -> { // back from a permission or settings screen: the typed password stays
            new android.app.Instrumentation().callActivityOnPause(setup);
            new android.app.Instrumentation().callActivityOnResume(setup);
            return null;
        });
        assertEquals(password, ((EditText) setup.findViewById(R.id.et_wifi_password)).getText().toString());
        assertTrue(setup.findViewById(R.id.tv_connect_new).isEnabled());
        onMain(() -> setup.findViewById(R.id.tv_connect_new).performClick());
        idle(4);
    }

    /** A finger's tap (down, up) at the view's middle. */
    private static boolean tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationOnScreen(at);
        root.getLocationOnScreen(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f;
        float y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        boolean taken = root.dispatchTouchEvent(down) & root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return taken;
    }

    private void pickChild(Activity setup) throws Exception {
        Activity child = start(setup);
        RecyclerView children = child.findViewById(R.id.rv_change_child);
        onMain(() -> children.findViewHolderForAdapterPosition(1).itemView.performClick());
        onMain(() -> child.findViewById(R.id.btn_change_child_next).performClick());
        Intent picked = shadowOf(child).getNextStartedActivity();
        onMain(() -> { ((ChildMachineActivity) setup).onNewIntent(picked); return null; });
        idle(1);
    }

    private Activity start(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity started = onMain(() -> Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get());
        idle(3);
        return started;
    }

    private void tap(String sn) throws Exception {
        NdefRecord record = NdefRecord.createExternal("xmkid", "sn", sn.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, record.toUri())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(record)});
        onMain(() -> { main.onNewIntent(intent); return null; });
        idle(3);
    }

    private void logIn() throws Exception {
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/login")));
        idle(1);
        LoginActivityPortrait login = onMain(() -> Robolectric.buildActivity(LoginActivityPortrait.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        idle(3);
        View form = login.getTopFragment().getView();
        onMain(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            return form.findViewById(R.id.btnNext).performClick();
        });
        idle(3);
        String code;
        try (InputStream in = new URL("http://stand-in.example/stand-in/sms/last").openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
        }
        FixedNumberEditText codeInput = find(login.getTopFragment().getView(), FixedNumberEditText.class);
        onMain(() -> { codeInput.setText(code); return null; });
        idle(5);
    }

    /** The first view of the type (a text view: with the text, if one is given). */
    private static <V extends View> V find(View v, Class<V> type, String... text) {
        if (type.isInstance(v) && (text.length == 0 || text[0].equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        return shows(v, w -> w instanceof TextView && text.equals(((TextView) w).getText().toString()));
    }

    private static boolean shows(View v, java.util.function.Predicate<View> what) {
        if (v.isShown() && what.test(v)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), what)) {
                return true;
            }
        }
        return false;
    }

    private static String lastMessage() {
        Toast toast = ShadowToast.getLatestToast(); // the app's own toasts show a text view
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static <T> T onMain(java.util.concurrent.Callable<T> call) {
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

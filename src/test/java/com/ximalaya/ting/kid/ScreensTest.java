package com.ximalaya.ting.kid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.navigation.Navigator;

import com.ximalaya.ting.kid.container.historyAndCollection.PlayRecordFragment;
import com.ximalaya.ting.kid.fragment.account.login.LoginFragment;
import com.ximalaya.ting.kid.service.startup.InitQDownloadAndUpload;
import com.ximalaya.ting.kid.widget.DrawableEditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Screens opened through the app's own routes once it has started (first run, logged out): the
 * 我的 tab, the recordings page and the login page (the rank page: container/rank/RankDetailFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void startApp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle(4);
    }

    @Test
    public void mineTabLoggedOutShowsLoginHead() {
        main.findViewById(R.id.me_tab).performClick();
        idle(1);
        assertTrue(main.findViewById(R.id.tv_login_hint).isShown());
        assertTrue(AgreedApp.find(main.getWindow().getDecorView(), "我的订单").getHeight() > 10);
        // 更多 opens the play history as the page on top; back closes it again.
        Object tab = main.getTopFragment();
        main.findViewById(R.id.playHistoryMore).performClick();
        idle(1);
        assertTrue(main.getTopFragment() instanceof PlayRecordFragment);
        main.onBackPressed();
        idle(1);
        assertSame(tab, main.getTopFragment());
    }

    @Test
    public void myWorksOpenAfterStartupUploadTask() {
        new InitQDownloadAndUpload().create(main);
        Navigator.openRecordManage(main, false);
        idle(1);
        TextView title = main.getTopFragment().getView().findViewById(R.id.title);
        assertTrue(title.isShown());
        assertEquals("我的作品", title.getText().toString());
    }

    @Test
    public void loginFallsBackToPhoneForm() throws Exception {
        Navigator.openLogin();
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivityPortrait login = Robolectric.buildActivity(LoginActivityPortrait.class, next).setup().get();
        // The quick-login preload has no answer here; its timeout (1 s, on RxJava's clock) sends
        // the page to the phone form in its fragment container.
        for (int i = 0; i < 10 && !(login.getTopFragment() instanceof LoginFragment); i++) {
            Thread.sleep(500);
            idle(1);
        }
        DrawableEditText phone = login.getTopFragment().getView().findViewById(R.id.phoneInput);
        assertEquals("请输入手机号", phone.getEditText().getHint().toString());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

package com.ximalaya.ting.kid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Another app asks to sign in with the parent's account (OAuthActivity). Logged out, the login page
 * opens; a parent new to the app logs in there (the app adds the account's first child and stays logged
 * in) and the authorization page follows. Logged in, it comes at once. Authorized, the other app gets
 * the stand-in's token. Logged out again, a WeChat user new to the app signs in through the WeChat app: a new
 * parent, with its first child, stays logged in. (In one app of its own: the passport, made once per process,
 * keeps the account service of the first app that a JVM's sandbox starts.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "oauthactivitytest.own.sandbox"})
public class OAuthActivityTest {

    @Test
    public void signInForAnotherApp() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.waitFor(20, () -> app.main.getTopFragment() instanceof MainFragment);
        AccountService accounts = TingApplication.getInstance().getServiceManager().getAccountService();
        OAuthActivity sso = askedBy();
        Intent page = shadowOf(app.main).getNextStartedActivity();
        ActivityController<LoginActivityPortrait>[] login = new ActivityController[1];
        AgreedApp.ui(() -> login[0] = Robolectric.buildActivity(LoginActivityPortrait.class, page).setup());
        assertTrue(AgreedApp.waitFor(10, () -> login[0].get().getTopFragment() != null && login[0].get().getTopFragment().getView() != null));
        View form = login[0].get().getTopFragment().getView();
        AgreedApp.ui(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13900139000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            form.findViewById(R.id.btnNext).performClick();
        });
        FixedNumberEditText[] code = new FixedNumberEditText[1];
        assertTrue(AgreedApp.waitFor(20, () -> (code[0] = AgreedApp.find(login[0].get().getTopFragment().getView(), FixedNumberEditText.class)) != null));
        try (InputStream in = new URL("http://stand-in.example/stand-in/sms/last").openStream()) {
            String sms = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
            AgreedApp.ui(() -> code[0].setText(sms));
        }
        assertTrue(AgreedApp.waitFor(20, () -> accounts.hasLogin() && login[0].get().isFinishing()));
        assertEquals("宝贝", accounts.getSelectedChild().getName());
        AgreedApp.ui(() -> login[0].pause().stop().destroy()); // as Android ends the page that finished
        authorize(sso);

        sso = askedBy();
        assertNull(shadowOf(app.main).getNextStartedActivity());
        authorize(sso);

        // Logged out, a WeChat user new to the app signs in through the WeChat app: a new parent with its first child.
        app.open("itingkid://wireless/logout");
        assertTrue(AgreedApp.waitFor(5, () -> !accounts.hasLogin()));
        wechat.WeChatApp.install(app.main.getApplication());
        app.open("itingkid://wireless/login");
        AgreedApp.ui(() -> login[0] = Robolectric.buildActivity(LoginActivityPortrait.class, shadowOf(app.main).getNextStartedActivity()).setup());
        assertTrue(AgreedApp.waitFor(10, () -> login[0].get().getTopFragment() != null && login[0].get().getTopFragment().getView() != null));
        View wechatForm = login[0].get().getTopFragment().getView();
        AgreedApp.ui(() -> ((CheckBox) wechatForm.findViewById(R.id.cbAgreement)).setChecked(true));
        AgreedApp.ui(() -> wechatForm.findViewById(R.id.btnWechatLogin).performClick());
        AgreedApp.idle(1);
        AgreedApp.ui(() -> {
            try { wechat.WeChatApp.answerAuth(app.main.getApplication(), 0, "wxcode-o-oauthtest-newparent"); } catch (Exception e) { throw new IllegalStateException(e); }
        });
        assertTrue(AgreedApp.waitFor(20, () -> accounts.hasLogin() && "宝贝".equals(accounts.getSelectedChild().getName())));
        AgreedApp.waitFor(3, () -> false);
        assertTrue(accounts.hasLogin() && login[0].get().isFinishing());
    }

    private static OAuthActivity askedBy() throws Exception {
        Bundle ask = new Bundle();
        ask.putString("app_key", "demo-app-key");
        ask.putString("redirect_uri", "storyfriends://auth");
        ask.putString("pack_id", "com.example.storyfriends");
        OAuthActivity[] sso = new OAuthActivity[1];
        AgreedApp.ui(() -> sso[0] = Robolectric.buildActivity(OAuthActivity.class, new Intent().putExtras(ask)).setup().get());
        AgreedApp.waitFor(3, () -> false);
        return sso[0];
    }

    private static void authorize(OAuthActivity sso) throws Exception {
        assertTrue(AgreedApp.waitFor(10, () -> sso.getTopFragment() != null && "故事小伙伴".equals(
                ((TextView) sso.getTopFragment().getView().findViewById(R.id.tv_app_name)).getText().toString())));
        AgreedApp.ui(() -> sso.getTopFragment().getView().findViewById(R.id.btn_auth).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> shadowOf(sso).getResultCode() == Activity.RESULT_OK));
        assertTrue(shadowOf(sso).getResultIntent().getStringExtra("access_token").startsWith("sso-"));
    }
}

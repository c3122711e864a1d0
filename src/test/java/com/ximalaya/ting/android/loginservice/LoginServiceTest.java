package com.ximalaya.ting.android.loginservice;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.passport2.LoginStrategyFactory;

/**
 * Account and login: "log in with WeChat" picks the app's WeChat strategy, which asks WeChat for
 * an auth code; on a phone without WeChat the login screen is told to install it, and no login
 * succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginServiceTest {

    @Test
    public void weChatLoginWithoutWeChatFails() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> screen = new ArrayList<>();

        LoginService.getInstance().loginWithThirdSdk(4, new LoginStrategyFactory(), activity,
                new XMLoginCallBack() {
                    public void onLoginBegin() { screen.add("begin"); }
                    public void onXMLoginSuccess(LoginInfoModelNew model, XmLoginInfo info) { screen.add("success"); }
                    public void onLoginFailed(LoginFailMsg msg) { screen.add(msg.getErrorCode() + " " + msg.getErrorMsg()); }
                });

        assertEquals(List.of("begin", "1 请安装微信"), screen);
    }
}

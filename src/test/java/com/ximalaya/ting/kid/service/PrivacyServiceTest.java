package com.ximalaya.ting.kid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener;
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener.PrivacyGrantState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Privacy consent: the app asks before its start-up tasks run. Agreeing tells the listeners and
 * the other processes at once and is kept for the next run; consent given to older terms counts
 * as expired, so the app asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyServiceTest {

    @Test
    public void consentIsKeptAcrossRunsAndOlderTermsAskAgain() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigService config = new ConfigService();
        config.init(app);
        AccountService noAccount = (AccountService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccountService.class}, (proxy, method, args) -> null);
        List<PrivacyGrantState> seen = new ArrayList<>();
        PrivacyGrantStateListener listener = seen::add;

        PrivacyService.INSTANCE.init(app, config, noAccount);
        PrivacyService.INSTANCE.addListener(listener);
        assertFalse(PrivacyService.isAgreed());
        PrivacyService.INSTANCE.grant();
        assertTrue(PrivacyService.isAgreed());
        assertEquals("PrivacyService.Grant", shadowOf(app).getBroadcastIntents().get(0).getAction());

        ConfigService nextRun = new ConfigService();
        nextRun.init(app);
        assertEquals(PrivacyGrantState.GRANTED, nextRun.getPrivacyGrantState());

        app.getSharedPreferences("ting_configs", Context.MODE_PRIVATE).edit()
                .putInt("KEY_PRIVACY_PROTOCOL_VERSION", 9).commit();
        PrivacyService.INSTANCE.refresh();
        PrivacyService.INSTANCE.removeListener(listener);

        assertFalse(PrivacyService.isAgreed());
        assertEquals(List.of(PrivacyGrantState.UNSET, PrivacyGrantState.GRANTED, PrivacyGrantState.EXPIRED), seen);
    }
}

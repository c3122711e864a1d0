package com.baijiayun.liveuibase.ppt;

import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The erase-all reminder, shown when the page turns: the page comes back without it, and goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindDialogTest {

    @Test
    public void aTurnedPageComesBackWithoutTheReminder() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        RemindDialog.RemindClickListener listener = new RemindDialog.RemindClickListener() {
            @Override
            public void check(boolean isNotRemind) {
            }

            @Override
            public void eraseAll() {
            }
        };
        new RemindDialog(listener).show(page.get().getSupportFragmentManager(), "remind");
        ShadowLooper.idleMainLooper();
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("remind"));
    }
}

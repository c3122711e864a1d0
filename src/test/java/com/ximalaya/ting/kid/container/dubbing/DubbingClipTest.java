package com.ximalaya.ting.kid.container.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.LoginActivityPortrait;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionSegmentBean;
import com.ximalaya.ting.kid.domain.model.dubbing.IpRoleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * /ip_fragment_list → a clip's page; its start button asks for a login, then opens the clip's lines for dubbing;
 * the child picks a role, records its lines and submits the work, whose page then plays it;
 * /ip_fragment_work plays a work's lines.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "dubbingcliptest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DubbingClipTest {

    @Test
    public void clipPageOpensItsLinesForDubbing() throws Exception {
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        // The character's list of clips; a clip's row opens its page.
        app.open("itingkid://wireless/ip_fragment_list?ip_id=51");
        assertTrue(AgreedApp.waitFor(10, () -> find(main, "小猪佩奇：生日派对") != null && find(main, "小猪佩奇：跳泥坑") != null));
        AgreedApp.ui(((View) find(main, "小猪佩奇：跳泥坑").getParent().getParent())::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> find(main, "佩奇和乔治去跳泥坑") != null && find(main, "开始配音") != null));
        AgreedApp.ui(find(main, "开始配音")::performClick);
        AgreedApp.idle(1);
        assertEquals(LoginActivityPortrait.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in there (the stand-in's parent), the app goes on to the clip's lines.
        app.logIn();
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof DubbingRecordFragment && find(main, "恐龙！") != null));
        assertNotNull(find(main, "好开心呀！"));

        // Started only once the protocol is agreed; the role dialog then gives the child one role's lines to record.
        View start = main.getTopFragment().getView().findViewById(R.id.startRecordButton);
        assertFalse(start.isEnabled());
        AgreedApp.ui(main.getTopFragment().getView().findViewById(R.id.rootProtocolCheckbox)::performClick);
        AgreedApp.ui(start::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> roleDialog(main) != null && roleDialog(main).isShown()));
        assertTrue(roleDialog(main).findViewById(R.id.btnSubmit).isShown());
        AgreedApp.ui(roleDialog(main).findViewById(R.id.selectLeftRoleLayout)::performClick);
        AgreedApp.ui(roleDialog(main).findViewById(R.id.btnSubmit)::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> find(main, "佩奇（我）") != null));

        // Each of 佩奇's two lines recorded and done; the last one's submit uploads the work, and its page plays it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int line = 0; line < 2; line++) {
            View top = main.getTopFragment().getView();
            AgreedApp.waitFor(1, () -> false); // taps closer than 500 ms are dropped (ClickThrottle)
            AgreedApp.ui(top.findViewById(R.id.recordBtn)::performClick);
            AgreedApp.waitFor(2, () -> false);
            AgreedApp.ui(top.findViewById(R.id.recordBtn)::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> top.findViewById(R.id.btnSubmit).isShown()));
            AgreedApp.ui(top.findViewById(R.id.btnSubmit)::performClick);
            AgreedApp.idle(2);
        }
        AgreedApp.waitFor(1, () -> false);
        AgreedApp.ui(main.getTopFragment().getView().findViewById(R.id.congratulationBtn)::performClick);
        assertTrue(AgreedApp.waitFor(30, () -> main.getTopFragment() instanceof DubbingWorksFragment && find(main, "3/3") != null));
        assertNotNull(find(main, "未上榜"));

        // A finished work plays its lines one after another.
        app.open("itingkid://wireless/ip_fragment_work?segmentWorkId=90001");
        assertTrue(AgreedApp.waitFor(30, () -> main.getTopFragment() instanceof DubbingWorksFragment && find(main, "3/3") != null));
        assertNotNull(find(main, "饰 佩奇"));
    }

    /** A clip row shown again for a clip with no roles no longer shows the roles of the clip it showed before. */
    @Test
    public void reusedClipRowDropsTheRolesOfTheClipBefore() {
        IpCollectionPageFragment.ContentAdapter adapter = new IpCollectionPageFragment.ContentAdapter(new IpCollectionPageFragment());
        adapter.setList(Arrays.asList(
                new IpCollectionPageFragment.ListItem(1, new IpCollectionSegmentBean(null, 3L, 501L, "小猪佩奇：跳泥坑", Arrays.asList(
                        new IpRoleBean(null, 1L, "https://img.example/1.png", "佩奇"), new IpRoleBean(null, 2L, "https://img.example/2.png", "乔治")), false)),
                new IpCollectionPageFragment.ListItem(1, new IpCollectionSegmentBean(null, 2L, 502L, "汪汪队：救援出发", Collections.emptyList(), false))));
        BaseViewHolder[] row = new BaseViewHolder[1];
        AgreedApp.ui(() -> {
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(adapter);
            row[0] = adapter.onCreateViewHolder(list, 1);
            adapter.onBindViewHolder(row[0], 0);
            adapter.onBindViewHolder(row[0], 1);
        });
        assertNotEquals(View.VISIBLE, row[0].getView(R.id.tv_roles).getVisibility());
        assertNotEquals(View.VISIBLE, row[0].getView(R.id.ivRole1).getVisibility());
    }

    /** The shown role dialog's content (showRoleSelectDialog), or null. */
    private static View roleDialog(MainActivity main) {
        for (Fragment f : main.getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewById(R.id.selectLeftRoleLayout) == null
                        ? null : ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The top page's view with that text. */
    private static View find(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        if (main.getTopFragment() != null && main.getTopFragment().getView() != null) {
            main.getTopFragment().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.isEmpty() ? null : found.get(0);
    }
}

package com.ximalaya.ting.kid.fragment.exampleclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.exampleclass.ExampleSmallClassAdapter;
import com.ximalaya.ting.kid.domain.model.example.ExampleSection;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.record.ReadAloudTest;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Camp class: the link shows the class; entering lists its units and items; a photo answer (the
 * camera hands back a picture) is cropped, uploaded, posted and its item shows as done; a spoken
 * answer (the microphone gives a tone) is scored by the scoring engine and its score shows, and shows
 * scored when the class is opened again; another child of the account has none of those answers. A
 * small class's row, bound again to a small class without items, lists none of the first one's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own: the login stays in the app's process-wide state.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "exampledetailfragmenttest.own.sandbox"}, shadows = ReadAloudTest.Microphone.class)
// The class's walk runs first, on the sandbox's first start (the home's tip it touches shows only there).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleDetailFragmentTest {

    @Test
    public void classShowsItsItemsAndAPhotoAnswerIsDone() throws Exception {
        AppRun app = new AppRun();
        app.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.standin", "camera.standin.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        app.open("itingkid://wireless/example_detail?albumId=2001");
        assertNotNull(app.text("每天读一首诗，再画一幅画"));
        app.onMain(app.main.getTopFragment().getView().findViewById(R.id.btn_purchase)::performClick);
        assertNotNull(app.text("第1单元 春天"));
        // 学习进度, tapped, lists each unit's row and the units done inside its panel; its close, tapped, closes it.
        TextView progress = app.text("学习进度");
        app.onMain(() -> tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class))); // the home's tip goes at the first touch
        AppRun.idle(1);
        app.onMain(() -> tap(progress));
        AppRun.idle(2);
        DialogFragment panel = (DialogFragment) app.main.getTopFragment().getParentFragmentManager().findFragmentByTag(BaseActivity.getDialogTag(-1, 10));
        View window = panel.getDialog().getWindow().getDecorView();
        View units = AgreedApp.find(window, "已完成 0/2 单元");
        int[] at = new int[2];
        units.getLocationInWindow(at);
        assertTrue(AgreedApp.find(window, "第2单元 夏天") != null && at[1] + units.getHeight() <= window.getHeight());
        // This camp has no sign-in: its two sign-in texts, which only the sign-in code fills and shows, stay hidden.
        assertTrue(!window.findViewById(R.id.id_7f0a0d59).isShown() && !window.findViewById(R.id.id_7f0a0d5a).isShown());
        app.onMain(() -> tap(window.findViewById(R.id.ivClose)));
        AppRun.idle(1);
        assertTrue(panel.getDialog() == null || !panel.getDialog().isShowing());
        RecyclerView items = app.main.getTopFragment().getView().findViewById(R.id.rv_example_sections);
        app.onMain(() -> items.scrollToPosition(1));
        AppRun.idle(1);
        View photo = items.getChildAt(items.getChildCount() - 1);
        assertEquals(ExampleSection.TYPE_PHOTO, ((ExampleSection) photo.getTag()).getType());
        app.onMain(photo::performClick);
        AppRun.idle(3);
        // The reveal is a render-thread animation, which Robolectric never ends: end it as a frame would.
        Animator reveal = ((ExamplePhotoFragment) app.main.getTopFragment()).getRevealAnimator();
        app.onMain(() -> reveal.getListeners().forEach(l -> l.onAnimationEnd(reveal)));
        ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(app.main).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "images/example_photo_original_file.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent taken = shot.intent;
        app.onMain(() -> shadowOf(app.main).receiveResult(taken, Activity.RESULT_OK, new Intent()));
        AppRun.idle(2);
        app.onMain(app.main.getTopFragment().getView().findViewById(R.id.btnConfirm)::performClick);
        AppRun.idle(6);
        app.onMain(app.main::onBackPressed);
        AppRun.idle(1);
        app.onMain(app.main::onBackPressed);
        AppRun.idle(2);
        RecyclerView after = app.main.getTopFragment().getView().findViewById(R.id.rv_example_sections);
        ExampleSection done = (ExampleSection) after.getChildAt(after.getChildCount() - 1).getTag();
        assertEquals("画一画春天", done.getTitle());
        assertEquals(ExampleSection.FINISH_STATUS_DONE, done.getFinishStatus());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app.onMain(() -> after.scrollToPosition(0));
        AppRun.idle(1);
        app.onMain(after.getChildAt(0)::performClick);
        AppRun.idle(4);
        View read = app.main.getTopFragment().getView();
        app.onMain(read.findViewById(R.id.mainButton)::performClick);
        AppRun.idle(8);
        app.onMain(read.findViewById(R.id.mainButton)::performClick);
        // The score comes once the engine (on its own thread) has scored the take: up to 30 s on a busy machine.
        for (int i = 0; i < 30 && ((TextView) read.findViewById(R.id.label10)).getText().length() == 0; i++) {
            Thread.sleep(1000);
            AppRun.idle(1);
        }
        assertEquals("100", ((TextView) read.findViewById(R.id.label10)).getText().toString());
        // Left and opened again, the class shows the read item scored; its list has moved on to the next small class.
        for (int i = 0; i < 6 && !(app.main.getTopFragment() instanceof MainFragment); i++) {
            app.onMain(app.main::onBackPressed);
            AppRun.idle(2);
        }
        app.open("itingkid://wireless/example_detail?albumId=2001");
        assertNotNull(app.text("每天读一首诗，再画一幅画"));
        app.onMain(app.main.getTopFragment().getView().findViewById(R.id.btn_purchase)::performClick);
        assertTrue(AgreedApp.waitFor(30, () -> app.main.getTopFragment() instanceof ExampleUnitFragment unit && unit.getView() != null
                && ((RecyclerView) unit.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0));
        RecyclerView classes = app.main.getTopFragment().getView().findViewById(R.id.recyclerView);
        View[] row = new View[1];
        app.onMain(() -> {
            // The rows are bound by the app's own adapters: the first small class, then its first item.
            RecyclerView.Adapter adapter = classes.getAdapter();
            RecyclerView.ViewHolder first = adapter.createViewHolder(classes, 0);
            adapter.bindViewHolder(first, 0);
            RecyclerView sections = first.itemView.findViewById(R.id.rv_example_sections);
            RecyclerView.Adapter list = sections.getAdapter();
            RecyclerView.ViewHolder item = list.createViewHolder(sections, 0);
            list.bindViewHolder(item, 0);
            row[0] = item.itemView;
        });
        ExampleSection poem = (ExampleSection) row[0].getTag();
        assertEquals("朗读《春晓》", poem.getTitle());
        assertNotNull(poem.getUgcInfo());
        assertEquals("", ((TextView) row[0].findViewById(R.id.label_view)).getText().toString());
        // 朵朵 (switched to by touch) has none of 豆豆's answers: her class starts at 朗读《春晓》, still to read.
        for (int i = 0; i < 6 && !(app.main.getTopFragment() instanceof MainFragment); i++) {
            app.onMain(app.main::onBackPressed);
            AppRun.idle(2);
        }
        app.open("itingkid://wireless/child_manager");
        app.onMain(() -> tap(AgreedApp.find(AgreedApp.find(app.main.getTopFragment().getView(), RecyclerView.class).getChildAt(1), "切换")));
        AppRun.idle(1);
        app.onMain(() -> tap(AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定切换")));
        AppRun.idle(2);
        app.open("itingkid://wireless/example_detail?albumId=2001");
        app.onMain(() -> tap(app.main.getTopFragment().getView().findViewById(R.id.btn_purchase)));
        AppRun.idle(3);
        View hers = ((RecyclerView) app.main.getTopFragment().getView().findViewById(R.id.rv_example_sections)).getChildAt(0);
        assertEquals("朗读《春晓》", ((ExampleSection) hers.getTag()).getTitle());
        assertEquals("朗读后可分享作品", ((TextView) hers.findViewById(R.id.label_view)).getText().toString());
    }

    @Test
    public void rowReboundToAClassWithoutItemsListsNone() {
        List<ExampleUnit> units = new Gson().fromJson("[{\"title\": \"第1单元\", \"instructions\": [{\"title\": \"春晓\", "
                + "\"items\": [{\"title\": \"朗读《春晓》\"}]}, {\"title\": \"夏天\"}]}]", new TypeToken<List<ExampleUnit>>() { }.getType());
        int[] shown = new int[2];
        AgreedApp.ui(() -> {
            ExampleSmallClassAdapter classes = new ExampleSmallClassAdapter(RuntimeEnvironment.getApplication(), new ExampleUnitFragment());
            classes.setUnits(units);
            ExampleSmallClassAdapter.ExampleSmallClassHolder row = classes.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            RecyclerView.Adapter<?> sections = ((RecyclerView) row.itemView.findViewById(R.id.rv_example_sections)).getAdapter();
            classes.bindViewHolder(row, 0);
            shown[0] = sections.getItemCount();
            classes.bindViewHolder(row, 1);
            shown[1] = sections.getItemCount();
        });
        assertEquals(1, shown[0]);
        assertEquals(0, shown[1]);
    }

    /** A finger's tap at the middle of the view, through its window's root as a user's touch goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

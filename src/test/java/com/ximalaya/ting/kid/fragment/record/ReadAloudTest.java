package com.ximalaya.ting.kid.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioRecord;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.RecordFinishFragment;
import com.ximalaya.ting.kid.fragment.WebViewFragment;
import com.ximalaya.ting.kid.fragment.share.RecordPosterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * /read_album_list, logged in: the read set's album lists its texts, and a text's read icon opens /record_page; the child records over the text (a microphone giving a tone), submits, the
 * scoring engine scores the take on the finish page, which plays it back (and whose arguments, the scored take
 * among them, can be saved), and uploading there publishes it;
 * the uploads list then shows it first, with its length, and its poster opens, whose 排行榜 row opens the rank page and whose 微信 choice shares it.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "readaloudtest.own.sandbox"}, shadows = ReadAloudTest.Microphone.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ReadAloudTest {

    /** The device's microphone: a 440 Hz tone in real time (Robolectric's own rounds 44.1 kHz stereo buffers wrongly). */
    @Implements(AudioRecord.class)
    public static class Microphone {
        private long sample;

        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return rate / 10 * 2 * channels;
        }

        @Implementation
        protected int native_read_in_short_array(short[] out, int offset, int size, boolean blocking) throws InterruptedException {
            Thread.sleep(size * 1000L / 88200);
            for (int i = 0; i < size; i++, sample++) {
                out[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sample / 2) / 44100.0));
            }
            return size;
        }
    }

    /** The view or its nearest parent that meets the condition. */
    private static View up(View view, java.util.function.Predicate<View> condition) {
        while (!condition.test(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void recordingOverATextIsPublished() throws Exception {
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        AgreedApp.homeWithChild(main);
        app.logIn(); // the stand-in's parent, its child 豆豆
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // /read_album_list: the read set (古诗朗读, 跟着读，背古诗) opens as an album; its text 春晓's read icon opens the recording page.
        app.open("itingkid://wireless/read_album_list");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("跟着读，背古诗") != null));
        AgreedApp.ui(() -> up(app.find("跟着读，背古诗"), View::isClickable).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> app.find("春晓") != null));
        AgreedApp.ui(() -> up(app.find("春晓"), v -> v.findViewById(R.id.iv_track_type) != null).findViewById(R.id.iv_track_type).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> main.findViewById(R.id.record_button) != null));
        // The music picker lists the built-in piece and the server's two; confirming keeps the built-in one.
        AgreedApp.ui(main.findViewById(R.id.bgm_select_text)::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> "共3首配乐".equals(((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_bgm_count)).getText().toString())));
        AgreedApp.ui(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_bgm)::performClick);
        AgreedApp.ui(main.findViewById(R.id.record_button)::performClick);
        View submit = main.findViewById(R.id.submit_button);
        assertTrue(AgreedApp.waitFor(10, submit::isShown));
        Thread.sleep(3000);
        AgreedApp.ui(submit::performClick);
        assertTrue(AgreedApp.waitFor(20, () -> main.getTopFragment() instanceof RecordFinishFragment));
        View finish = main.getTopFragment().getView();
        assertEquals("100", ((TextView) finish.findViewById(R.id.label10)).getText().toString());
        // Its arguments, the scored take among them, go into a parcel as the page's saved state does.
        android.os.Parcel.obtain().writeBundle(main.getTopFragment().getArguments());
        // Its play control plays the take back: the image turns to pause while playing, to play when it ends.
        ImageView play = finish.findViewById(R.id.img_read_play);
        AgreedApp.ui(play::performClick);
        assertTrue(AgreedApp.waitFor(2, () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_icon_pause4));
        assertTrue(AgreedApp.waitFor(5, () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_icon_play4));
        // Leaving asks whether to upload the take first; its close keeps the finish page.
        AgreedApp.ui(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(5, () -> ShadowDialog.getLatestDialog().isShowing() && AgreedApp.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "作品还没有上传，现在上传吗？取消将重新录制") != null));
        AgreedApp.ui(ShadowDialog.getLatestDialog().findViewById(R.id.img_close)::performClick);
        AgreedApp.ui(finish.findViewById(R.id.id_7f0a0da3)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RecordManageFragment && ((RecordManageFragment) f).uploadFragment.tracks.size() == 3)));
        RecordManageFragment page = (RecordManageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordManageFragment).findFirst().get();
        assertEquals("春晓", page.uploadFragment.tracks.get(0).getTitle());
        assertTrue(page.uploadFragment.tracks.get(0).getDuration() >= 1);
        // Then the work's poster page: the poster drawn from the stored work names the child and the text read.
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordPosterFragment
                && main.getTopFragment().getView().findViewById(R.id.tv_readTitle) != null));
        View poster = main.getTopFragment().getView();
        assertEquals("春晓", ((TextView) poster.findViewById(R.id.tv_readTitle)).getText().toString());
        assertEquals("豆豆 的朗读作品", ((TextView) poster.findViewById(R.id.tv_name)).getText().toString());
        // Its 排行榜 row opens the read set's rank page.
        AgreedApp.ui(poster.findViewById(R.id.id_7f0a0fa4)::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> main.getTopFragment() instanceof WebViewFragment));
        Thread.sleep(2000); // MainActivity ignores a back press within 2 s (real time) of the one before, the finish page's
        AgreedApp.ui(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(5, () -> main.getTopFragment() instanceof RecordPosterFragment));
        // Its 微信 choice hands the poster to WeChat (the stand-in app), whose answer shows 分享成功.
        wechat.WeChatApp.install(main.getApplication());
        TextView share = poster.findViewById(R.id.wxShareTv);
        assertEquals("微信", share.getText().toString());
        AgreedApp.ui(share::performClick);
        Activity[] answered = new Activity[1];
        assertTrue(AgreedApp.waitFor(5, () -> {
            try {
                return (answered[0] = wechat.WeChatApp.answerShare(main.getApplication(), 0)) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        assertTrue(AgreedApp.waitFor(5, () -> ShadowToast.getLatestToast() != null
                && "分享成功".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
    }
}

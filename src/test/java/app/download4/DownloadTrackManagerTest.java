package app.download4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.StandInServer;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import download.listener.DownloadTrackListenerAdapter;
import downloader.DownloadManager2;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Download for offline: a track asked for through the app's download service is fetched from
 * the backend's play info and audio into the app's storage, listed as downloaded (also where the
 * download page sums their size and batch delete lists them), and deleting it
 * removes its file. In the downloading list, on mobile data with mobile downloading off, a paused
 * download asks before it goes on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTrackManagerTest {

    /** Consent lives in a static service: the next test starts without it, as a first run does. */
    @After
    public void withdrawConsent() {
        PrivacyService.INSTANCE.updateGrantState(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.UNSET);
    }

    @Test
    public void downloadedTrackIsListedWithItsFileAndDeletingRemovesIt() throws Exception {
        StandInServer.start();
        PrivacyService.INSTANCE.grant();
        DownloadTrackService downloads = ((TingApplication) RuntimeEnvironment.getApplication())
                .getServiceManager().getDownloadService();
        DownloadTrack track = new DownloadTrack();
        track.setAlbumId(1001);
        track.setTrackId(10011);
        track.setEpisodeNo(1);
        downloads.startDownloadTrack(track);

        List<DownloadTrack> done = new ArrayList<>();
        for (int i = 0; i < 40 && done.isEmpty(); i++) {
            downloads.queryCompleteTracks(new DownloadTrackListenerAdapter() {
                @Override
                public void queryTracks(List<DownloadTrack> list) {
                    done.addAll(list);
                }
            });
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(1, done.size());
        File file = new File(done.get(0).getSavedFileToSdcardPath());
        assertTrue(file.length() > 1000);
        assertEquals("小熊不想睡觉", done.get(0).getTitle());
        // The downloaded ones, as the download page sums their size and batch delete lists them.
        assertEquals(10011, downloads.queryTracks(1).get(0).getTrackId());

        downloads.delDownloadTrack(done.get(0));
        assertFalse(file.exists());
    }

    /**
     * The downloading list on mobile data, mobile downloading off: a track waits there while another
     * download runs; tapped, it pauses; tapped again, it asks 还有未下载完的声音，是否继续下载？ First 取消: the
     * track stays paused and mobile downloading stays off. Asked again, 继续下载 puts it back in the queue.
     */
    @Test
    // A sandbox of its own: the app's pages and the downloads' queue stay out of the test above.
    @Config(instrumentedPackages = "downloadtrackmanagertest.downloading.sandbox")
    public void pausedDownloadOnMobileDataAsksAndCancelLeavesItPaused() throws Exception {
        AgreedApp app = new AgreedApp();
        TingApplication ting = (TingApplication) RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) ting.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        DownloadTrackService downloads = ting.getServiceManager().getDownloadService();
        try (ServerSocket slowHost = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A record's background music from a slow host holds the one download that the app runs at a time.
            CountDownLatch holding = new CountDownLatch(1);
            Thread slow = new Thread(() -> {
                try (Socket socket = slowHost.accept(); OutputStream out = socket.getOutputStream()) {
                    holding.countDown();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    while (!slowHost.isClosed()) {
                        out.write(0);
                        out.flush();
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // the host is closed
                }
            });
            slow.setDaemon(true);
            slow.start();
            downloads.downloadBgm(new DownloadBgm(1, "http://127.0.0.1:" + slowHost.getLocalPort() + "/bgm.mp3",
                    new File(ting.getFilesDir(), "bgm.mp3").getPath(), -1));
            assertTrue(holding.await(10, TimeUnit.SECONDS));
            DownloadTrack track = new DownloadTrack();
            track.setAlbumId(1001);
            track.setTrackId(10012);
            track.setEpisodeNo(2);
            downloads.startDownloadTrack(track);
            assertTrue(AgreedApp.waitFor(10, () -> downloads.queryDownloadTrack(10012).getDownloadState() == DownloadManager2.STATE_WAITING));

            app.open("itingkid://wireless/to_downloading");
            assertTrue(AgreedApp.waitFor(10, () -> app.find("下载中") != null));
            AgreedApp.ui(((View) app.find("下载中").getParent())::performClick); // the 下载中 tab
            View page = app.main.getTopFragment().requireView();
            assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(page, "月亮船") != null
                    && "等待".contentEquals(((TextView) page.findViewById(R.id.tv_state_text)).getText())));
            DownloadTrack listed = (DownloadTrack) page.findViewById(R.id.ll_state).getTag();
            AgreedApp.ui(page.findViewById(R.id.ll_state)::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> listed.getDownloadState() == DownloadManager2.STATE_PAUSED
                    && !"等待".contentEquals(((TextView) page.findViewById(R.id.tv_state_text)).getText())));
            String paused = ((TextView) page.findViewById(R.id.tv_state_text)).getText().toString();

            AgreedApp.ui(page.findViewById(R.id.ll_state)::performClick);
            Dialog[] asked = new Dialog[1];
            assertTrue(AgreedApp.waitFor(5, () -> (asked[0] = ShadowDialog.getLatestDialog()) != null && asked[0].isShowing()
                    && AgreedApp.find(asked[0].getWindow().getDecorView(), "还有未下载完的声音，是否继续下载？") != null));
            AgreedApp.ui(AgreedApp.find(asked[0].getWindow().getDecorView(), "取消")::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> !asked[0].isShowing()));
            assertFalse(AgreedApp.waitFor(3, () -> listed.getDownloadState() != DownloadManager2.STATE_PAUSED
                    || !paused.contentEquals(((TextView) page.findViewById(R.id.tv_state_text)).getText())));
            assertFalse(ting.getConfigService().isDownloadDataAllowed());

            AgreedApp.ui(page.findViewById(R.id.ll_state)::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> (asked[0] = ShadowDialog.getLatestDialog()) != null && asked[0].isShowing()
                    && AgreedApp.find(asked[0].getWindow().getDecorView(), "继续下载") != null));
            AgreedApp.ui(AgreedApp.find(asked[0].getWindow().getDecorView(), "继续下载")::performClick);
            assertTrue(AgreedApp.waitFor(5, () -> "等待".contentEquals(((TextView) page.findViewById(R.id.tv_state_text)).getText())));
        }
    }
}

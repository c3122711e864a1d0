package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import download.DownloadItem;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Track downloads: DownloadManager2 fetches each queued track over HTTP into its file, picking up a
 * partial file where it stopped. A small HTTP server on the loopback address plays the audio host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManager2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] audio = new byte[40_000];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private volatile int status = 200;
    private volatile boolean honourRange = true;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i * 31);
        }
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                int from = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("range: bytes=")) {
                        ranges.add(line.substring(13));
                        if (honourRange) {
                            from = Integer.parseInt(line.substring(13, line.indexOf('-')));
                        }
                    }
                }
                OutputStream out = socket.getOutputStream();
                if (status != 200) {
                    out.write(("HTTP/1.1 " + status + " Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    String head = (from > 0 ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK")
                            + "\r\nContent-Length: " + (audio.length - from) + "\r\nConnection: close\r\n\r\n";
                    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                    out.write(audio, from, audio.length - from);
                }
                out.flush();
            } catch (Exception e) {
                // closed
            }
        }
    }

    private DownloadTrack track(long id, File file) {
        DownloadTrack track = new DownloadTrack().setTrackId(id);
        track.setDownloadUrl("http://127.0.0.1:" + server.getLocalPort() + "/track/" + id + ".m4a");
        track.setSavedFileToSdcardPath(file.getAbsolutePath());
        return track;
    }

    private void awaitState(DownloadTrack track, int state) throws InterruptedException {
        for (int i = 0; i < 200 && track.getDownloadState() != state; i++) {
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, track.getDownloadState());
    }

    /** A track queued to start downloads whole into its file and leaves the queue finished. */
    @Test
    public void queuedTrackDownloadsIntoItsFile() throws Exception {
        File file = new File(folder.getRoot(), "t1.m4a");
        DownloadTrack track = track(1, file);

        DownloadManager2.getInstance().enqueue(track, true);

        awaitState(track, DownloadManager2.STATE_FINISHED);
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
        assertEquals(audio.length, track.getContentLength());
        assertEquals(100, track.getDownloadProgress());
        assertTrue(ranges.isEmpty());
        assertTrue(DownloadManager2.getInstance().getDownloadingItems().isEmpty());
    }

    /** A paused track whose file holds the first bytes asks only for the rest and appends it. */
    @Test
    public void resumeAsksForTheMissingBytesOnly() throws Exception {
        File file = new File(folder.getRoot(), "t2.m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio, 0, 12_345);
        }
        DownloadTrack track = track(2, file);

        DownloadManager2.getInstance().resume(track);

        awaitState(track, DownloadManager2.STATE_FINISHED);
        assertEquals(Arrays.asList("12345-"), ranges);
        assertEquals(audio.length, track.getContentLength());
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
    }

    /** A host that ignores the range sends the whole file again: it replaces the partial bytes. */
    @Test
    public void fullAnswerToARangeStartsTheFileOver() throws Exception {
        honourRange = false;
        File file = new File(folder.getRoot(), "t3.m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5_000]);
        }
        DownloadTrack track = track(3, file);

        DownloadManager2.getInstance().enqueue(track, true);

        awaitState(track, DownloadManager2.STATE_FINISHED);
        assertEquals(Arrays.asList("5000-"), ranges);
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
    }

    /** A failing host marks the track as an error, which stays in the queue to retry. */
    @Test
    public void httpErrorMarksTheTrackFailed() throws Exception {
        status = 404;
        DownloadTrack track = track(4, new File(folder.getRoot(), "t4.m4a"));

        DownloadManager2.getInstance().enqueue(track, true);

        awaitState(track, DownloadManager2.STATE_ERROR);
        DownloadManager2.getInstance().delete(track);
    }

    /**
     * At start the queue comes back from the store: unfinished tracks return paused and wait for
     * the user, finished ones stay out of the queue.
     */
    @Test
    public void storedUnfinishedTracksComeBackPaused() throws Exception {
        DownloadTrack waiting = track(5, new File(folder.getRoot(), "t5.m4a"));
        waiting.setDownloadState(DownloadManager2.STATE_STARTED);
        DownloadTrack finished = track(6, new File(folder.getRoot(), "t6.m4a"));
        finished.setDownloadState(DownloadManager2.STATE_FINISHED);

        DownloadManager2.getInstance().setTaskManager(new DownloadActions() {
            @Override
            public void queryAll(DownloadCallback2 callback) {
                callback.onResult(Arrays.asList(waiting, finished), false);
            }

            @Override public boolean delete(DownloadItem data) { return true; }
            @Override public boolean stop(DownloadItem data) { return true; }
            @Override public boolean deleteAll(List<? extends DownloadItem> datas) { return true; }
            @Override public boolean pauseAll(List<? extends DownloadItem> datas) { return true; }
        });

        assertEquals(DownloadManager2.STATE_PAUSED, waiting.getDownloadState());
        assertTrue(DownloadManager2.getInstance().getDownloadingItems().isEmpty());
        assertTrue(DownloadManager2.getInstance().getWaitingItems().isEmpty());

        DownloadManager2.getInstance().resume(waiting);
        awaitState(waiting, DownloadManager2.STATE_FINISHED);
        assertArrayEquals(audio, Files.readAllBytes(new File(waiting.getSavedFileToSdcardPath()).toPath()));
        assertEquals(DownloadManager2.STATE_FINISHED, finished.getDownloadState());
    }
}

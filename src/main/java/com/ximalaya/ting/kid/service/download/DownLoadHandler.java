/*
 * Supplies the download engine with three collaborators built once in the constructor: a task
 * handler that checks the network, picks the download folder, names local files and opens HTTP
 * connections; a data source that loads and stores tasks through DbTracksManager; and a callback
 * that records the album of each DownloadTrack with the DownloadManager. Each getter returns the
 * same instance on every call.
 */
package com.ximalaya.ting.kid.service.download;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ximalaya.download.android.f;
import com.ximalaya.download.android.g;
import com.ximalaya.download.android.h;
import com.ximalaya.download.android.l;
import com.ximalaya.ting.kid.data.internal.DbTracksManager;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.network.NetworkUtils;
import com.ximalaya.ting.kid.util.UrlHashUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownLoadHandler {

    private l adTaskHandler;
    private f adDatasource;
    private DownloadAlbumRecorder albumRecorder;

    public DownLoadHandler(Context context, DownloadManager downloadManager) {
        adTaskHandler = new DownLoadTaskHandler(context);
        adDatasource = new DbTracksListener(downloadManager.getTracksManager());
        albumRecorder = new DownloadAlbumRecorder(downloadManager);
    }

    public l getTaskHandler() {
        return adTaskHandler;
    }

    public f getDataSource() {
        return adDatasource;
    }

    public DownloadAlbumRecorder getAlbumRecorder() {
        return albumRecorder;
    }

    /**
     * Forwards every insert and delete, single or batch, straight to DbTracksManager.
     */
    private static class DbTracksListener implements f {

        private DbTracksManager tracksManager;

        public DbTracksListener(DbTracksManager tracksManager) {
            this.tracksManager = tracksManager;
        }

        @Override
        public void a(g completionHandler) {
            completionHandler.a(tracksManager.getAllTasks(), false);
        }

        @Override
        public boolean a(@NonNull h xmDownloadTask) {
            tracksManager.insert(xmDownloadTask);
            return true;
        }

        @Override
        public boolean a(@NonNull List<h> xmDownloadTasks) {
            tracksManager.insert(xmDownloadTasks);
            return true;
        }

        @Override
        public boolean b(@NonNull h xmDownloadTask) {
            tracksManager.delete(xmDownloadTask);
            return true;
        }

        @Override
        public boolean b(@NonNull List<h> xmDownloadTasks) {
            tracksManager.delete(xmDownloadTasks);
            return true;
        }
    }

    private static class DownLoadTaskHandler implements l {

        private Context context;

        public DownLoadTaskHandler(Context context) {
            this.context = context;
        }

        /**
         * Reports whether NetworkUtils considers any network available; Wi-Fi and mobile data are
         * not told apart here.
         */
        @Override
        public boolean a() {
            return NetworkUtils.isNetworkAvailable(context);
        }

        @Override
        public String b() {
            File[] dirs = ContextCompat.getExternalFilesDirs(context, "download");
            String appDir;
            if (dirs != null && dirs.length != 0 && dirs[0] != null) {
                appDir = dirs[0].getPath();
            } else {
                appDir = context.getFilesDir().getPath() + File.separator + "download";
            }
            return appDir;
        }

        @Override
        public String a(String targetPath, h task) {
            // The file name is the URL hash followed by everything from the last '.' in the last
            // path segment of the URL, ignoring any query or fragment.
            // For example, ".../track.m4a" gives hash + ".m4a". A URL with no dot there gives the
            // hash alone.
            String downloadUrl = task.getDownloadUrl();
            // Cutting off the query and fragment keeps a '.' there from being taken as the
            // extension, while the hash below is computed from the full URL, query included.
            String urlPath = downloadUrl.split("[?#]", 2)[0];
            int beginIndex = urlPath.lastIndexOf(".");
            StringBuilder localFilePath = new StringBuilder();
            localFilePath.append(UrlHashUtils.hash(downloadUrl));
            // Requiring the dot after the last '/' ignores dots in the host or in earlier folders:
            // for a path ending in "/v1.2/track" the dot belongs to a folder, so nothing is
            // appended.
            if (beginIndex > urlPath.lastIndexOf('/')) {
                localFilePath.append(urlPath.substring(beginIndex));
            }

            return new File(targetPath, localFilePath.toString()).getAbsolutePath();
        }

        @Override
        public HttpURLConnection a(h t, Map<String, String> headers) throws IOException {
            URL url;
            try {
                url = new URL(t.getDownloadUrl());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            return connection;
        }

        @Override
        public void a(h t) {
        }

        @Override
        public void b(h t) {
        }
    }

    /**
     * Records with the DownloadManager the album behind each task passed to j, singly, or to f, as
     * a list.
     */
    static class DownloadAlbumRecorder extends DownloadCallback {

        private DownloadManager downloadManager;

        public DownloadAlbumRecorder(DownloadManager downloadManager) {
            this.downloadManager = downloadManager;
        }

        @Override
        public void j(@NonNull h task) {
            recordAlbum(task);
        }

        @Override
        public void f(@NonNull List<h> list) {
            for (h t : list) {
                recordAlbum(t);
            }
        }

        /**
         * Tasks of any other class are skipped. An album whose built id is 0 is not added, so a
         * track without usable album details leaves the album list unchanged; how a repeated album
         * is handled is up to DownloadManager.addAlbum.
         */
        private void recordAlbum(h task) {
            if (!(task instanceof DownloadTrack)) {
                return;
            }

            DownloadTrack downloadTrack = (DownloadTrack) task;
            DownloadAlbum album = new DownloadAlbum.Builder(downloadTrack.getAlbumDetail()).build();
            if (album.getAlbumId() != 0) {
                downloadManager.addAlbum(album);
            }
        }
    }
}

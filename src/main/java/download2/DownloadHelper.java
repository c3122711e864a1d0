/*
 * Enqueues one download through the system DownloadManager and shows a toast when that download
 * completes. startDownload builds a request that saves to the public Downloads directory under a
 * file name guessed from url, contentDisposition and mimeType. It then enqueues the request and
 * registers a DownloadCompleteReceiver on the application context, keyed to the returned id. The
 * receiver shares activityRef and the three string fields with the helper, and reuses them to
 * rebuild the file name for its message.
 */
package download2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class DownloadHelper {
    public String url, contentDisposition, mimeType;

    /**
     * Held weakly so a pending download does not keep the activity alive; startDownload and
     * onReceive both stop early once it has been cleared.
     */
    public WeakReference<Activity> activityRef;

    public DownloadHelper(Activity activity, String url, String contentDisposition, String mimeType){
        this.activityRef = new WeakReference<>(activity);
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    public void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        // guessFileName derives a name from the url, the content disposition and the mime type;
        // onReceive repeats the same call to show that name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                fileName);

        // If the activity is gone, nothing is enqueued and no receiver is registered.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            // enqueue returns the id that the receiver later compares with EXTRA_DOWNLOAD_ID, so
            // completions of other downloads are ignored.
            long downloadId = downloadManager.enqueue(request);
            Log.d("downloadId", String.valueOf(downloadId));

            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(activity, downloadId);
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered on the application context, so unregistering must use that same context,
            // which onReceive does.
            activity.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public class DownloadCompleteReceiver extends BroadcastReceiver {

        public long downloadId;

        public DownloadCompleteReceiver(Activity activity, long downloadId){
            // Rebinds the helper's activity reference to the given activity.
            activityRef = new WeakReference<>(activity);
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityRef.get();
            if (activity == null) {
                context.getApplicationContext().unregisterReceiver(this);
                return;
            }

            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                // Defaults to -1 when the extra is absent; such a broadcast then fails the
                // comparison below unless downloadId is also -1.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("downloadId", String.valueOf(id));
                if(downloadId != id){
                    // Returning here leaves the receiver registered, so it keeps waiting for its
                    // own download to finish.
                    return;
                }

                DownloadManager providerManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(providerManager == null){
                    return;
                }
                Toast.makeText(context, "下载成功 " + URLUtil.guessFileName(url, contentDisposition, mimeType), Toast.LENGTH_SHORT).show();
            }
            // Also reached for a null intent or another action, so those broadcasts end the
            // receiver as well; the null-manager return above skips this step.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}

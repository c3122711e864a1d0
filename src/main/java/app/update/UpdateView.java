package app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ximalaya.ting.android.update.UpdateDialog2;
import com.ximalaya.ting.android.update.model.CheckVersionResult;

import java.util.Map;

import api.callback.Callback2;

/**
 * The screen that hosts the app update flow: it asks the server for the latest version, shows the
 * update dialogs and messages, and runs the download.
 */
public interface UpdateView extends UiHost {

    void setLatestVersion(boolean latest);

    void onLatestVersion(boolean showToast);

    void finishApp();

    void showUpdateMessage(String message);

    void onUpdateDialogDismissed();

    void onUpdateDialogShown();

    void checkVersion(String uri, Map<String, String> headers, Callback2<CheckVersionResult> callback);

    void addCommonParams(Map<String, String> headers);

    UpdateDialog2 getUpdater();

    boolean isWifi();

    boolean isTestEnvironment();

    /**
     * Whether the active network of a host that is a Context goes over cellular.
     */
    default boolean isCellularConnected() {
        if (!(this instanceof Context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ((Context) this).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
}

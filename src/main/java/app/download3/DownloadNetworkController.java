/*
 * Pauses downloads when the network is not Wi-Fi and a flag copied from the mobile-data setting is
 * false. The config listener refreshes that flag. The network listener stores each new status and
 * then runs the pause check. Both do this while holding this controller's lock, so the check sees
 * a flag and status updated together. Nothing is observed until register is called.
 */
package app.download3;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor;
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.service.ConfigService;

public class DownloadNetworkController {

    public DownloadTrackService downloadService;
    public ConfigService configService;
    public NetworkMonitor networkMonitor;

    /**
     * Holds configService.isMobileDataAllowed(); while it is true, non-Wi-Fi networks do not
     * trigger a pause.
     */
    public boolean paused = false;
    /**
     * Starts as NONE until the first network callback replaces it.
     */
    public NetworkStatus networkType = new NetworkStatus(NetworkStatus.NetworkType2.NONE);

    public DownloadNetworkController(TingApplication application) {
        configService = application.getConfigService();
        downloadService = application.getServiceManager().getDownloadService();
        networkMonitor = NetworkMonitor.getInstance(application);
    }

    public ConfigService.OnConfigChangedListener configListener = new ConfigService.OnConfigChangedListener() {
        @Override
        public void onConfigChanged() {
            synchronized (DownloadNetworkController.this) {
                // Only the flag changes here; a pause is considered again on the next network
                // change.
                paused = configService.isMobileDataAllowed();
            }
        }
    };

    public NetworkMonitor.NetworkListener networkListener = new NetworkMonitor.NetworkListener() {
        @Override
        public void onNetworkChanged(NetworkStatus currentNetworkType) {
            synchronized (DownloadNetworkController.this) {
                networkType = currentNetworkType;
                pauseDownloadsIfOffline();
            }
        }
    };

    public final void pauseDownloadsIfOffline() {
        if (!networkType.isWifi() && !paused) {
            downloadService.pauseDownloadTracks();
        }
    }

    public void register() {
        // Runs first so the flag matches the current setting before any network callback can read
        // it.
        configListener.onConfigChanged(); // sync current config state
        networkMonitor.addListener(networkListener);
        configService.addListener(configListener);
    }
}

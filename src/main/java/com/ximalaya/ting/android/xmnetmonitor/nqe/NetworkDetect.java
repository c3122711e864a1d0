/*
 * Starts network quality estimation. init stores the debug flags at once and posts the heavier
 * setup through Util.post. The posted runnable builds the estimator from the config and
 * interceptor, turns on the HTTP event listener flag, and registers for connection-type changes,
 * which it forwards to the estimator. Until that runnable has run, getNetworkQualityEstimator
 * returns null and isOpenHttpEventListener returns false. Each call to init posts another runnable
 * that replaces the estimator and adds one more observer.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import com.ximalaya.ting.android.xmnetmonitor.nqe.net.NetworkChangeNotifier;

import app.util5.Logger2;

public class NetworkDetect {
    /**
     * Written only inside the posted runnable and read by isOpenHttpEventListener. Once set to
     * true, it is never reset.
     */
    private static boolean sOpenHttpEventListener;

    public static void init(final boolean debug, final String config, final IDataInterceptor dataInterceptor){
        Util.isDebug = debug;
        NqeLogger.isDebug = debug;
        Util.post(new Runnable() {
            @Override
            public void run() {
                sNetworkQualityEstimator = new NetworkQualityEstimator(new EstimatorParams(config, dataInterceptor, debug));
                NetworkQualityEstimator.setAlviNiaOpen(true);
                sOpenHttpEventListener =  true;
                NetworkChangeNotifier.registerToReceiveNotifications();
                NetworkChangeNotifier.addConnectionTypeObserver(new NetworkChangeNotifier.ConnectionTypeObserver() {
                    @Override
                    public void onConnectionTypeChanged(int connectionType) {
                        Logger2.log("NetQuality",  "onConnectionTypeChanged " + connectionType);

                        NqeLogger.d( "onConnectionTypeChanged " + connectionType);

                        // The static field is read when the notification arrives, so the change
                        // goes to the estimator built most recently.
                        if (sNetworkQualityEstimator != null){
                            sNetworkQualityEstimator.onConnectionTypeChanged(null,connectionType);
                        }
                    }
                });
            }
        });

    }
    /**
     * Null until the runnable posted by init has run, so callers of the getter must handle null.
     */
    private static NetworkQualityEstimator sNetworkQualityEstimator;

    public static NetworkQualityEstimator getNetworkQualityEstimator() {
        return sNetworkQualityEstimator;
    }
    public static boolean isOpenHttpEventListener(){
        return sOpenHttpEventListener;
    }
}

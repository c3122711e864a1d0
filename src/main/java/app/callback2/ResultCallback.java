/*
 * Callback that receives one load result for a from/to pair and rate type.
 */
package app.callback2;

import app.sampling.LoadResult;

public interface ResultCallback {
    void onResult(String from, String to, String exchangeRateType, LoadResult loadResult);
}

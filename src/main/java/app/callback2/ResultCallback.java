package app.callback2;

import result.LoadResult;

public interface ResultCallback {
    /**
     * Delivers one load outcome for the given from/to pair and exchange-rate type.
     */
    void onResult(String from, String to, String exchangeRateType, LoadResult loadResult);
}

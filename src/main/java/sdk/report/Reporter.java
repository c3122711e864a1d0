package sdk.report;

import android.content.Context;

import java.util.Map;

import sdk.SdkConfig;

/**
 * Starts the device id service and reports extra parameters to it.
 */
public interface Reporter {

    void init(Context application, SdkConfig options);

    void report(Map<String, String> extWithReport);
}

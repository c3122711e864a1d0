package com.dravaren.basesdk.service.base;

import android.content.Context;

/**
 * A service of the SDK that the service manager starts and stops as a whole.
 */
public interface IBaseService {

    void start(Context context);

    void stop();

    String getVersion();
}

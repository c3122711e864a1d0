// Stands in for the device-identity SDK's client (see DUHelper): there is no server here, so its
// refresh sends nothing.
package cn.shuzilm.core;

import android.content.Context;

public class AIClient {
    public AIClient(Context context) {
    }

    public void k() {
    }
}

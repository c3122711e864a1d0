/*
 * Tests whether the configured speaker mode equals one exact product-mode string.
 */
package app.device2;

import com.sylador.xiaoyasmartdevice.base.XYConstant;

public class DeviceModeUtil {
    public static boolean isNanoProduct() {
        return "N_PROD1_NANO_TD".equals(XYConstant.getSpeakerMode());
    }
}

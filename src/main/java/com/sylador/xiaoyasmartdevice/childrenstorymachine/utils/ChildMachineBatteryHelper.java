/*
 * Turns a raw battery level into a coarse fill fraction, used through the single shared INSTANCE.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils;

/**
 * 童伴机电池Helper类
 */
public final class ChildMachineBatteryHelper {

    public static final ChildMachineBatteryHelper INSTANCE = new ChildMachineBatteryHelper();

    private ChildMachineBatteryHelper() {
    }

    /**
     * Buckets the level in steps of twenty up to 80, then 81 to 90 gives 0.85 and 91 to 100 gives
     * 1.0; for example, 55 falls in 41 to 60 and returns 0.5. Levels below 0 or above 100 match no
     * branch and return 0.
     */
    public final float getBatteryProcess(int level) {
        float progress = 0;
        if (0 <= level && level < 21) {
            progress = 0.1F;
        } else if (21 <= level && level < 41) {
            progress = 0.3F;
        } else if (41 <= level && level < 61) {
            progress = 0.5F;
        } else if (61 <= level && level < 81) {
            progress = 0.7F;
        } else if (81 <= level && level < 91) {
            progress = 0.85F;
        } else if (91 <= level && level < 101) {
            progress = 1.0F;
        }

        return progress;
    }
}

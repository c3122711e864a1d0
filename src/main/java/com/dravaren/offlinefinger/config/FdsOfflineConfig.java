/*
 * Parses the offline detection parameters from a JSON string with Gson into one static
 * FdsOfflineEntity and exposes each field through a static getter. The getInstance singleton holds
 * only the Gson instance, and the parsed values stay static. init must run before any getter,
 * because each getter dereferences the entity and throws NullPointerException while it is still
 * null. A later init replaces all values at once.
 */
package com.dravaren.offlinefinger.config;

import com.google.gson.Gson;
import com.dravaren.offlinefinger.entitys.FdsOfflineEntity;

public class FdsOfflineConfig {

    private static FdsOfflineEntity mFdsOfflineEntity;
    private Gson gson = new Gson();
    /**
     * Double-checked locking: volatile means a thread that sees a non-null reference also sees a
     * fully built instance, and the inner check stops two threads that both passed the outer check
     * from building two instances.
     */
    private static volatile FdsOfflineConfig mSingleton = null;

    public static FdsOfflineConfig getInstance() {
        if (mSingleton == null) {
            synchronized (FdsOfflineConfig.class) {
                if (mSingleton == null) {
                    mSingleton = new FdsOfflineConfig();
                }
            }
        }
        return mSingleton;
    }

    public static void init(String paramsModel) {
        FdsOfflineConfig.getInstance().initParams(paramsModel);
    }

    private void initParams(String paramsModel) {
        mFdsOfflineEntity = gson.fromJson(paramsModel, FdsOfflineEntity.class);
    }

    public static int getPreciseKpt() {
        return mFdsOfflineEntity.getPrecise_kpt();
    }

    public static int getUnintentionalCheck() {
        return mFdsOfflineEntity.getUnintentional_check();
    }

    public static int getKptHUpper() {
        return mFdsOfflineEntity.getKpt_h_upper();
    }

    public static int getKptHLower() {
        return mFdsOfflineEntity.getKpt_h_lower();
    }

    public static int getBboxHUpper() {
        return mFdsOfflineEntity.getBbox_h_upper();
    }

    public static float getBboxRatio() {
        return mFdsOfflineEntity.getBbox_ratio();
    }

    public static int getTopOffset() {
        return mFdsOfflineEntity.getTop_offset();
    }

    public static int getBottomOffset() {
        return mFdsOfflineEntity.getBottom_offset();
    }

    public static int getFlipType() {
        return mFdsOfflineEntity.getFlip_type();
    }

    public static int getRotation() {
        return mFdsOfflineEntity.getRotation();
    }
}

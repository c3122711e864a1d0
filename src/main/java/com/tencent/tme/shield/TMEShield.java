/*
 * Java front for the tmeshield native library: a static initializer tries to load it, and each
 * public call retries the load if it failed, then returns a fixed failure value instead of calling
 * TMEShieldBridge when it is still missing. The singleton also holds the touch detector singleton,
 * and the click-detector methods forward to it only when it is present. getPhenix joins the native
 * result with the detector counts into one JSON string.
 */
package com.tencent.tme.shield;

import android.view.MotionEvent;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class TMEShield {
    /**
     * Written only by loadLibrary; a failed load leaves it false, so the next public call tries
     * again.
     */
    protected static boolean isSoLoaded = false;

    static {
        loadLibrary();
    }

    private static volatile TMEShield instance = null;

    private TMEShield() {
        // The field is still null during construction, so the detector singleton is always
        // assigned here.
        if (ClickDetector() == null) {
            mClickDetector = TMEShieldClickDetector.getInstance();
        }
    }

    public static TMEShield getInstance() {
        if (instance == null) {
            synchronized (TMEShield.class) {
                if (instance == null) {
                    instance = new TMEShield();
                }
            }
        }
        return instance;
    }

    /**
     * Catches Throwable because a missing or unloadable library raises UnsatisfiedLinkError, which
     * is an Error, not an Exception.
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary("tmeshield");
            isSoLoaded = true;
        } catch (Throwable e) {
            isSoLoaded = false;
        }
    }

    public String getShield(int useCase, String eventId, String uin, String pin,
                            String accountId, String extraParams, String secToken) {
        // Checks run in order: library first ("SE"), then singleton ("IE"); only when both pass is
        // the native call made, and its string is returned unchanged.
        if (!isSoLoaded) {
            loadLibrary();
        }
        if (!isSoLoaded) {
            return "SE";
        }
        if (instance == null) {
            return "IE";
        }
        return TMEShieldBridge.a(useCase, eventId, uin, pin, accountId, extraParams, secToken);
    }


    public String getKirin(int useCase, String eventId1, String eventId2) {
        if (!isSoLoaded) {
            loadLibrary();
        }
        if (!isSoLoaded) {
            return "SE";
        }
        if (instance == null) {
            return "IE";
        }
        return TMEShieldBridge.d(useCase, eventId1, eventId2);
    }

    public String getShieldVersion() {
        if (!isSoLoaded) {
            loadLibrary();
        }
        if (!isSoLoaded) {
            return "SE";
        }
        if (instance == null) {
            return "IE";
        }
        return TMEShieldBridge.c();
    }

    public byte[] getShieldBytes(int useCase, String eventId, String uin, String pin,
                                 String accountId, String extraParams, String secToken) {
        // Any exception from getShield or the UTF-8 conversion, such as a null native result,
        // becomes a fixed byte array instead of propagating.
        try {
            String retStr = getShield(useCase, eventId, uin, pin, accountId, extraParams, secToken);
            return retStr.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[]{49, 45};
        }
    }

    /**
     * Same load and instance checks as the string version, but each failure returns its own fixed
     * byte array, and a null native result gets a third one, so callers can tell the cases apart
     * by content.
     */
    public byte[] getShield(int useCase, byte[] tmeInfo) {
        if (!isSoLoaded) {
            loadLibrary();
        }
        if (!isSoLoaded) {
            return new byte[]{53, 45};
        }
        if (instance == null) {
            return new byte[]{49, 45};
        }
        String s = TMEShieldBridge.e(useCase, tmeInfo);

        if (s != null) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
        return new byte[]{43, 45};
    }

    public void init(int useCase) {
        if (!isSoLoaded) {
            loadLibrary();
        }
        // If the library still cannot load, init does nothing and reports nothing.
        if (isSoLoaded) {
            TMEShieldBridge.b(useCase);
        }
    }

    public String getPhenix() {
        if (!isSoLoaded) {
            loadLibrary();
        }
        if (!isSoLoaded) {
            return "SE";
        }
        if (instance == null) {
            return "IE";
        }
        String phenix = TMEShieldBridge.f();
        String clickDetectorData = getClickerDetectorResult();
        // The native string goes under "a" and the detector counts under "b", e.g.
        // {"a":...,"b":"0;2;0;1"}.
        JsonObject jb = new JsonObject();
        jb.addProperty("a", phenix);
        jb.addProperty("b", clickDetectorData);
        return jb.toString();
    }

    public interface PhenixChangeListener {
        boolean onChange();
    }

    // // ------------------------- 异常操作检测 Start ------------------------- // //

    /**
     * @return "a;b;c;d" a:异常抬起次数，b:异常按下次数，c:异常滑动次数，d:异常取消事件次数。
     * 检测器不可用时返回"-1;-1;-1;-1"
     */
    public String getClickerDetectorResult() {
        return ClickDetector() == null ? "-1;-1;-1;-1" : ClickDetector().getAbnormalClickCount();
    }

    public void resetClickDetectorResult() {
        if (ClickDetector() != null) {
            ClickDetector().resetAbnormalClickCount();
        }
    }

    /**
     * The detector's boolean, which is the click listener's answer, is dropped here.
     */
    public void handleClickDetector(MotionEvent ev) {
        if (ClickDetector() != null) {
            ClickDetector().handleMotionEvent(ev);
        }
    }

    /**
     * The detector keeps only the first non-null listener, so later calls through these setters
     * have no effect.
     */
    public void setClickDetectorListener(TMEShieldClickDetector.ClickEventListener listener) {
        if (ClickDetector() != null) {
            ClickDetector().setClickEventListener(listener);
        }
    }

    public void setAbnormalEventListener(TMEShieldClickDetector.AbnormalEventListener listener) {
        if (ClickDetector() != null) {
            ClickDetector().setAbnormalEventChangeListener(listener);
        }
    }


    private TMEShieldClickDetector ClickDetector() {
        return mClickDetector;
    }

    private TMEShieldClickDetector mClickDetector;
    // // ------------------------- 异常操作检测 End ------------------------- // //

}

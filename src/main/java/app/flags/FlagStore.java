/*
 * Holds process-wide boolean flags for dialog and popup state. Instance methods on INSTANCE and
 * static methods both read and write the same static fields.
 */
package app.flags;

/**
 * All flags are static, so every instance, INSTANCE included, reads and writes the same
 * values. Each starts false until a setter runs.
 */
public final class FlagStore {
    public static final FlagStore INSTANCE;
    public static boolean flagB;
    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagE;
    public static boolean bannerDialogShowing;
    public static boolean privacyDialogShowing;

    static {
        FlagStore singleton = new FlagStore();
        INSTANCE = singleton;
    }

    public final boolean getFlagD() {
        return flagD;
    }

    public static boolean getFlagB() {
        return flagB;
    }

    public final boolean getFlagE() {
        return flagE;
    }

    public final boolean getFlagC() {
        return flagC;
    }

    public final void setFlagD(boolean value) {
        flagD = value;
    }

    public static void setFlagB(boolean value) {
        flagB = value;
    }

    public final void setFlagE(boolean value) {
        flagE = value;
    }

    public final void setFlagC(boolean value) {
        flagC = value;
    }

    /**
     * Reads flagB, the same flag that getFlagB and setFlagB use, so popup state and flag B are one
     * value.
     */
    public static boolean isPopupDialogShowing() {
        return flagB;
    }

    public static boolean isPrivacyDialogShowing() {
        return privacyDialogShowing;
    }

    /**
     * flagD is shared with getFlagD and setFlagD, so a static call and an instance call change the
     * same value.
     */
    public static boolean isUpgradeDialogShowing() {
        return flagD;
    }

    public static void setUpgradeDialogShowing(boolean value) {
        flagD = value;
    }

    /**
     * Writes flagC, which is read back only through getFlagC on an instance.
     */
    public static void setStartupPopupActive(boolean value) {
        flagC = value;
    }

    /**
     * Uses the same field as getFlagE and setFlagE.
     */
    public static boolean isVoiceGuideShowing() {
        return flagE;
    }

    public static void setVoiceGuideShowing(boolean value) {
        flagE = value;
    }
}

package app.flags;

/**
 * All flags are static, so every instance, INSTANCE included, reads and writes the same four
 * values. Each starts false until a setter runs.
 */
public final class FlagStore {
    public static final FlagStore INSTANCE;
    public static boolean flagB;
    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagE;

    static {
        FlagStore singleton = new FlagStore();
        INSTANCE = singleton;
    }

    public final boolean getFlagD() {
        return flagD;
    }

    public final boolean getFlagB() {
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

    public final void setFlagB(boolean value) {
        flagB = value;
    }

    public final void setFlagE(boolean value) {
        flagE = value;
    }

    public final void setFlagC(boolean value) {
        flagC = value;
    }
}

/*
 * Immutable pair of a status code and an enabled flag, both set at construction.
 */
package app.recorder;

/**
 * 状态实体
 */
public class StatusEntry {

    public final int code;

    public final boolean enabled;

    public StatusEntry(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Two time units, each holding a fixed integer code in value.
 */
package app.config;

public enum DurationUnit {

    SECOND(1),

    MILLISECOND(2)
    ;

    public int value;

    DurationUnit(int value) {
        this.value = value;
    }
}

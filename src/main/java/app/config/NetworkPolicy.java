/*
 * Two network policies, each holding a fixed integer code that getValue returns.
 */
package app.config;

public enum NetworkPolicy {

    WIFI_ONLY(1),

    UNLIMITED(2)
    ;

    public int value;

    NetworkPolicy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

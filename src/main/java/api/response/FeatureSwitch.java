/*
 * Global on/off flag kept in a mutable static field and read through isEnabled.
 */
package api.response;

public class FeatureSwitch {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

}

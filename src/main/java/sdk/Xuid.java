package sdk;

/**
 * The device identity that the identity server gave this install.
 */
public class Xuid {
    public final String xuid;

    public Xuid(String xuid) {
        this.xuid = xuid;
    }

    public String getXuid() {
        return xuid;
    }
}

/*
 * Supplies a device identifier string through its single method.
 */
package garvefen;

public interface DeviceIdProvider {

    String deviceId();

}

/*
 * Supplies device, user and app identifiers that TraceUploader puts into its report body.
 */
package trace;

public interface DeviceInfoProvider {
    String getDeviceId();

    String getUid();

    String getAppId();

    String getDeviceType();
}

/*
 * Install status values; DeviceParams starts each instance at NORMAL.
 */
package app.growth;

public enum InstallState {
    NEW_INSTALL,
    HAS_UPGRADE,
    NORMAL
}

package com.dravaren.basesdk.service.basecloud.entity;

/**
 * The server's answer to an app version check. No field of it is read by the callers yet.
 */
public class VersionCheckEntity {
}

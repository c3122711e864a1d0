package com.dravaren.basesdk.service.basecloud.entity;

/**
 * The common configuration the cloud hands out. No field of it is read by the callers yet.
 */
public class CommonConfigEntity {
}

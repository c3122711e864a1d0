package com.dravaren.basesdk.service.paycloud.entity;

/**
 * The pay server's answer; no field of it is read by the callers yet.
 */
public class PreOrderInfoEntity {
}

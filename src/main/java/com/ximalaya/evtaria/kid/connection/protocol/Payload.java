package com.ximalaya.evtaria.kid.connection.protocol;

import java.io.Serializable;

/**
 * 协议-负载
 */
public interface Payload extends Serializable{
}

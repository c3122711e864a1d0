/*
 * Marker type for message bodies; extending `Serializable` makes every payload serializable.
 */
package com.ximalaya.evtaria.sdk.connection.protocol;

import java.io.Serializable;

public interface Payload extends Serializable {

}

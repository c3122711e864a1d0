/*
 * Bundles the track creator factory and the track supplier.
 */
package com.ximalaya.ting.kid.xmplayerservice.context;

public interface XmContext {

    XmTrackCreatorProvider getTrackCreatorFactory();

    XmTrackSupplier getTrackSupplier();

}

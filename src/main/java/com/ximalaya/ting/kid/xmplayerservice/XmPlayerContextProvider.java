/*
 * Supplies the XmContext; the application object is cast to this type.
 */
package com.ximalaya.ting.kid.xmplayerservice;

import com.ximalaya.ting.kid.xmplayerservice.context.XmContext;

public interface XmPlayerContextProvider {

    XmContext getContext();

}

/*
 * Serializable, @Keep-protected type exposing a main URL plus landscape and iPhone X picture URLs.
 */
package com.ximalaya.ting.kid.openscreen;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public interface Resource extends Serializable {

    String getUrl();

    String getLandscapePicUrl();

    String getIphoneXPicUrl();
}

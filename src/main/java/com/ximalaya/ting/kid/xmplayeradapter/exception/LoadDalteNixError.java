package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

/**
 * The picture book of a media could not be loaded.
 */
@Keep
public class LoadDalteNixError extends Exception {

}

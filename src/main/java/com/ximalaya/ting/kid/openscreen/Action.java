/*
 * Serializable marker type with no methods; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.ximalaya.ting.kid.openscreen;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public interface Action extends Serializable {

}

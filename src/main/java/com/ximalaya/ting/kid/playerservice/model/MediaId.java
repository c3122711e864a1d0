package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcelable;

/**
 * Identity of a Media. It travels to the player service inside the Media's parcel.
 */
public interface MediaId extends Parcelable {
}

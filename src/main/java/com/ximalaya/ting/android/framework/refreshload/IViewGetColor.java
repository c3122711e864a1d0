/*
 * Contract through which implementers supply two int values: a background colour and getVisable.
 */
package com.ximalaya.ting.android.framework.refreshload;

public interface IViewGetColor {

    int getBgColor();

    int getVisable();
}

// Stands in for the live UI SDK's user color helper (its SDK is not served by any registry): a
// steady avatar background color per user number, as HSV for Color.HSVToColor.
package com.baijiayun.liveuibase.utils;

public class ColorUtil {

    public static float[] getColor(String number) {
        int hash = number == null ? 0 : number.hashCode();
        float hue = Math.floorMod(hash, 360);
        return new float[]{hue, 0.45f, 0.9f};
    }
}

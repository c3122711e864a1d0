/*
 * Converts a color to HSV and replaces its saturation and value while keeping its hue. It then
 * converts back, and the result is fully opaque whatever alpha the input had.
 */
package app.util3;

import android.graphics.Color;

public final class ColorUtils2 {
    public static final ColorUtils2 INSTANCE = new ColorUtils2();

    public static int withSaturationValue(int color, float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = saturation;
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }
}

// Stands in for the live-class SDK's custom color set (its SDK is not served by any registry):
// the colors, as "#RRGGBB" strings, that an app may set over the live room's theme.
package com.baijiayun.livebase.widgets;

/** Color overrides of the live room; an empty one keeps the theme's color. */
public class CustomColor {
    public String productColor;
    public String windowBgColor;
    public String brandContainerColor;
    public String roomBgColor;
    public String blackboardColor;
    public String bottomMenuTextColor;
    public String mainTextColor;
    public String assistantTextColor;
    public String negativeBgColor;
    public String negativeTextColor;
    public String positiveTextColor;
}

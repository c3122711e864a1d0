/*
 * Keeps one static, process-wide map from theme attribute ids to ARGB colors, parsed from the hex
 * strings of a CustomColor, and uses it to resolve colors and build backgrounds. Each attribute
 * lookup first resolves the attribute against the Context theme, and a map entry for that
 * attribute takes precedence over it. Until initThemeConfig runs, or after clearConfig, every
 * attribute lookup therefore yields the theme's own color. The Drawable and ColorStateList helpers
 * all go through that lookup for the window background, product, negative and main text colors,
 * and mix the results with fixed color resources. The HashMap is static and unsynchronized, with
 * no locking around reads or writes.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.widgets.CustomColor;

import java.util.HashMap;
import java.util.Map;


public class ThemeDataUtil {

    /**
     * Key is an attribute id, value is a parsed ARGB int. It is null until the first
     * initThemeConfig with a non-null argument, and clearConfig only empties it. For attribute
     * lookups an empty map and null give the same result, but getColorFromThemConfigByColorId
     * takes different paths for the two.
     */
    private static HashMap<Integer, Integer> themeConfig;

    /**
     * A null argument returns early and leaves any earlier map as it was. Otherwise the map is
     * reused and cleared first, so a color that was set by an earlier config but is blank now
     * falls back to the theme. This method also writes brandContainerColor back into the passed
     * object.
     */
    public static void initThemeConfig(CustomColor customColor) {
        if (customColor == null) {
            return;
        }

        if (themeConfig == null) {
            themeConfig = new HashMap<>();
        } else {
            themeConfig.clear();
        }

        putColor2ThemeConfig(R.attr.base_theme_live_product_color, customColor.productColor);
        putColor2ThemeConfig(R.attr.base_theme_window_bg_color, customColor.windowBgColor);
        // 品牌标识配色，取“windowBgColor” + “E6”透明度
        customColor.brandContainerColor = customColor.windowBgColor == null ? null : customColor.windowBgColor.replace("#", "#E6");
        // With "#1A1A1A" the replace gives "#E61A1A1A", which is the same RGB with alpha 0xE6. A
        // null windowBgColor gives null, and putColor2ThemeConfig then skips the brand color.
        putColor2ThemeConfig(R.attr.base_theme_brand_container_color, customColor.brandContainerColor);
        putColor2ThemeConfig(R.attr.base_theme_room_bg_color, customColor.roomBgColor);
        putColor2ThemeConfig(R.attr.base_theme_blackboard_color, customColor.blackboardColor);
        putColor2ThemeConfig(R.attr.base_theme_bottom_menu_text_color, customColor.bottomMenuTextColor);
        putColor2ThemeConfig(R.attr.base_theme_window_main_text_color, customColor.mainTextColor);
        putColor2ThemeConfig(R.attr.base_theme_window_assistant_text_color, customColor.assistantTextColor);
        putColor2ThemeConfig(R.attr.base_theme_dialog_negative_bg_color, customColor.negativeBgColor);
        putColor2ThemeConfig(R.attr.base_theme_dialog_negative_text_color, customColor.negativeTextColor);
        putColor2ThemeConfig(R.attr.base_theme_dialog_positive_text_color, customColor.positiveTextColor);
    }

    /**
     * Needs themeConfig to be non-null, which only initThemeConfig ensures. Strings that are empty
     * or have no '#' are skipped, so the attribute keeps its theme color. Color.parseColor throws
     * IllegalArgumentException on a malformed string. Nothing here catches it, so it leaves
     * initThemeConfig with the map only partly filled.
     */
    private static void putColor2ThemeConfig(@AttrRes int attr, String colorString) {
        if (!TextUtils.isEmpty(colorString) && colorString.contains("#")) {
            themeConfig.put(attr, Color.parseColor(colorString));
        }
    }

    public static void clearConfig() {
        if (themeConfig != null) {
            themeConfig.clear();
        }
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes affect every later lookup.
     * Returns null before the first init.
     */
    public static HashMap<Integer, Integer> getThemeConfig() {
        return themeConfig;
    }

    /**
     * With resolveRefs set to true, references are followed through to the final value, and data
     * holds the ARGB int for a color attribute. If an exception is thrown, the error is logged and
     * 0 (fully transparent) is returned.
     */
    public static int getColorByAttributeId(Context context, int attr) {
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attr, typedValue, true);
            return typedValue.data;
        } catch (Exception ignore) {
            LPLogger.e("颜色没找到！" + attr);
        }
        return 0;
    }

    /**
     * Takes the resolved color for attrId and replaces its alpha byte. The color's own alpha is
     * dropped.
     */
    public static int getColorFromThemeConfigByAttrIdWithAlpha(Context context, int attrId, float alpha) {
        int color = getColorFromThemeConfigByAttrId(context, attrId);
        // Alpha is clamped to [0, 1] before scaling. For example, 1.5 becomes 255 and -0.2 becomes
        // 0.
        float a = Math.max(0, Math.min(1, alpha)) * 255.0f;
        int blue = (color & 0xff);
        int green = (color >> 8) & 0xff;
        int red = (color >> 16) & 0xff;
        // Each channel keeps its value here. For example, green 0x66 gives 102 / 255 * 255 + 0.5 =
        // 102.5, which truncates to 102.
        blue = (int) ((float) blue / 255.0f * 255.0f + 0.5f);
        green = (int) ((float) green / 255.0f * 255.0f + 0.5f);
        red = (int) ((float) red / 255.0f * 255.0f + 0.5f);
        // The alpha is rounded and then packed as A, R, G, B, with an 8-bit shift before each
        // channel is added. For example, alpha 0.5 gives a = 127.5 and finalColor = 128 (0x80),
        // and the color 0xFF336699 becomes 0x80336699.
        int finalColor = (int) (a + 0.5f);
        finalColor = finalColor << 8;
        finalColor += red;
        finalColor = finalColor << 8;
        finalColor += green;
        finalColor = finalColor << 8;
        finalColor += blue;
        return finalColor;
    }

    /**
     * The theme value is always resolved first, even when an override exists. An entry in
     * themeConfig wins over it.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        int defaultColor = getColorByAttributeId(context, attrId);
        if (themeConfig == null) {
            return defaultColor;
        } else {
            Integer color = themeConfig.get(attrId);
            if (color != null) {
                return color;
            } else {
                return defaultColor;
            }
        }
    }

    /**
     * Reverse lookup from a color resource id. It walks the override entries, resolves each key
     * attribute to the resource id the theme points it at, and returns the override whose resource
     * id matches. HashMap iteration order is not defined, so if two attributes resolve to the same
     * resource, which one wins is not fixed.
     */
    @ColorInt
    public static int getColorFromThemConfigByColorId(Context context, int themeColorResId) {
        // When the map is null, ContextCompat.getColor is called outside the try block. An invalid
        // id therefore throws to the caller here, instead of producing the red fallback below.
        if (null == themeConfig) {
            return ContextCompat.getColor(context, themeColorResId);
        }

        for (Map.Entry<Integer, Integer> item : themeConfig.entrySet()) {
            int key = 0;
            int value = 0;
            if (null != item.getKey()) {
                key = item.getKey();
            }
            if (null != item.getValue()) {
                value = item.getValue();
            }
            if (themeColorResId == getResIdByAttributeId(context, key)) {
                return value;
            }
        }

        // Opaque red is returned only when the id is not a loadable color resource. An empty map
        // reaches this point too.
        int defaultColor = 0xffff0000;

        try {
            defaultColor = ContextCompat.getColor(context, themeColorResId);
        } catch (Exception e) {
            LPLogger.e("(" + themeColorResId + ") 不是 color res id");
            e.printStackTrace();
        }
        return defaultColor;
    }

    /**
     * Returns the id of the resource that the attribute points at in the current theme. That id is
     * 0 when the value is not a resource reference, and then it cannot match a real color id in
     * the loop above.
     */
    public static int getResIdByAttributeId(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Window background color resolved through the override map, with the common corner radius and
     * a stroke of width 1 in the fixed base_bg_stroke color. A null Context gives null, as in the
     * other Drawable helpers that check for it.
     */
    public static Drawable getCommonWindowBgWithBorder(Context context) {
        if (context == null) {
            return null;
        }

        int color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color);
        int strokeColor = ContextCompat.getColor(context, R.color.base_bg_stroke);
        return new DrawableBuilder()
                .solidColor(color).cornerRadius(
                        context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeWidth(1)
                .strokeColor(strokeColor)
                .build();

    }

    /**
     * Same fill and radius as getCommonWindowBgWithBorder, but with no stroke.
     */
    public static Drawable getCommonWindowBg(Context context) {
        if (context == null) {
            return null;
        }

        int color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color);
        return new DrawableBuilder()
                .solidColor(color).cornerRadius(
                        context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();

    }

    /**
     * Like getCommonWindowBgWithBorder, but it uses the bigger corner radius.
     */
    public static Drawable getPopWindowBg(Context context) {
        if (context == null) {
            return null;
        }

        int color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color);
        int strokeColor = ContextCompat.getColor(context, R.color.base_bg_stroke);
        return new DrawableBuilder()
                .solidColor(color).cornerRadius(
                        context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius))
                .strokeWidth(1)
                .strokeColor(strokeColor)
                .build();
    }

    /**
     * Passes the bigger radius as the first two cornerRadii arguments and 0 as the last two.
     */
    public static Drawable getBiggerHalfCornerWindowBg(Context context) {
        if (context == null) {
            return null;
        }

        int color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color);
        return new DrawableBuilder()
                .solidColor(color)
                .cornerRadii(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius),
                        context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius),
                        0,
                        0)
                .build();

    }

    /**
     * There is no null check, so the Context must not be null. For isLeft the radius goes into the
     * first and fourth cornerRadii arguments. Otherwise it goes into the first and second, which
     * matches the one-argument overload.
     */
    public static Drawable getBiggerHalfCornerWindowBg(Context context, boolean isLeft) {
        int topLeftRadius;
        int topRightRadius;
        int bottomLeftRadius;
        if (isLeft) {
            topLeftRadius = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius);
            topRightRadius = 0;
            bottomLeftRadius = topLeftRadius;
        } else {
            topLeftRadius = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bigger_bg_radius);
            topRightRadius = topLeftRadius;
            bottomLeftRadius = 0;
        }
        int color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color);
        return new DrawableBuilder()
                .solidColor(color)
                .cornerRadii(topLeftRadius, topRightRadius, 0, bottomLeftRadius)
                .build();

    }

    /**
     * Outline only: no solid color is set, and the stroke uses the product color. Its width comes
     * from UtilsKt.getDp(1), unlike the literal 1 used in the other stroked helpers.
     */
    public static Drawable getUserTagBg(Context context) {
        if (context == null) {
            return null;
        }

        return new DrawableBuilder()
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .strokeWidth(UtilsKt.getDp(1))
                .build();

    }

    /**
     * Fills with the caller's color as given. The override map is not consulted.
     */
    public static Drawable getCustomLabelBg(Context context, int color) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .solidColor(color)
                .build();

    }

    public static Drawable getDrawableNegativeButtonBg(Context context) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    public static Drawable getDrawableProductButtonBg(Context context) {
        if (context == null) {
            return null;
        }
        return new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }

    /**
     * The fill follows getColorEnableProduct2NegativeBG, so the background switches between the
     * product and negative colors as the view is enabled or disabled.
     */
    public static Drawable getEnableProductBgWithCorner(Context context) {
        if (context == null) {
            return null;
        }

        return new DrawableBuilder()
                .solidColorStateList(getColorEnableProduct2NegativeBG(context))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build();
    }
    /**
     * ColorStateList picks the first spec that matches, so an enabled view gets the product color
     * and a disabled one gets the negative background. A null Context yields a list with no state
     * specs instead of null. The same holds for each ColorStateList helper below.
     */
    public static ColorStateList getColorEnableProduct2NegativeBG(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[]{
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_bg_color),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Enabled views get the fixed base_white color, and disabled ones get the negative text color
     * from the override map.
     */
    public static ColorStateList getColorEnableWhite2NegativeText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.base_white),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * This one uses the checked state, not the enabled state. Checked views get base_white, and
     * unchecked ones get the main text color.
     */
    public static ColorStateList getColorCheckWhite2MainText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.base_white),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Selected views get the product color, and unselected ones get the main text color. Both are
     * resolved through the override map.
     */
    public static ColorStateList getColorSelectProduct2MainText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{-android.R.attr.state_selected}, // not selected
        };

        int[] colors = new int[]{
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * The selected color comes from the fixed base_warning_color resource, so only the unselected
     * main text color can be overridden.
     */
    public static ColorStateList getColorSelectMainText2Warning(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{-android.R.attr.state_selected}, // not selected
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.base_warning_color),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Selected views get base_white, and unselected ones get the main text color.
     */
    public static ColorStateList getColorSelectWhite2MainText(Context context) {
        if (context == null) {
            return new ColorStateList(new int[][]{}, new int[]{0});
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{-android.R.attr.state_selected}, // not selected
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.base_white),
                getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color),
        };
        return new ColorStateList(states, colors);
    }


}

/*
 * Maps a small integer seed, meant to be 1 to 9, to the matching set of album-styling resources: a
 * fill colour, a text colour, an icon, two families of folder-widget stroke drawables, and a pair
 * of gradient colours. The four resource-id getters each fill their static SparseIntArray lazily
 * on first use by calling the matching init method, then look the seed up there. The gradient
 * getters switch on the seed directly and return resolved colour values through ResourceUtils
 * rather than resource ids. createGradientBackground combines the two gradient colours into a
 * rounded drawable.
 */
package app.album;

import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;

import app.util4.ResourceUtils;

import com.ximalaya.ting.kid.R;

public final class DrawableResolver {
    /**
     * Shared singleton, although all lookup tables are static and so are shared by every instance.
     */
    public static final DrawableResolver INSTANCE = new DrawableResolver();

    /**
     * Seed to folder-widget stroke drawable id, filled by initBgRes and read by getStrokeRes.
     */
    public final static SparseIntArray bgDrawableIds = new SparseIntArray();
    public final static SparseIntArray cornerIds = new SparseIntArray();
    public final static SparseIntArray iconIds = new SparseIntArray();
    public final static SparseIntArray textColorIds = new SparseIntArray();

    // stroke style
    public final static SparseIntArray strokeIds = new SparseIntArray();
    /**
     * Seed to fill colour resource id, filled by initFillColors.
     */
    public final static SparseIntArray fillColorIds = new SparseIntArray();

    /**
     * Returns a colour resource id, not a colour value; an empty table is filled first.
     * SparseIntArray.get yields 0 for an unmapped seed, so seeds outside 1 to 9 (for example 0 or
     * 12) fall back to g_fill_1.
     */
    public final int getFillColor(int seed) {
        if (fillColorIds.size() <= 0) {
            initFillColors();
        }
        int resId = fillColorIds.get(seed);
        return resId <= 0 ? R.color.g_fill_1 : resId;
    }

    /**
     * Reads bgDrawableIds, the non-simp stroke drawables. There is no fallback, so an unmapped
     * seed returns 0.
     */
    public final int getStrokeRes(int seed) {
        if (bgDrawableIds.size() <= 0) {
            initBgRes();
        }
        return bgDrawableIds.get(seed);
    }

    /**
     * Icon drawable id for seeds 1 to 9. Any other seed gives 0.
     */
    public final int getIconRes(int seed) {
        if (iconIds.size() <= 0) {
            initIconRes();
        }
        return iconIds.get(seed);
    }

    /**
     * Like getFillColor, but the fallback for an unmapped seed is g_bg_text_1.
     */
    public final int getTextColor(int seed) {
        if (textColorIds.size() <= 0) {
            initTextColors();
        }
        int resId = textColorIds.get(seed);
        return resId <= 0 ? R.color.g_bg_text_1 : resId;
    }

    /**
     * Builds a new top-to-bottom gradient on each call, start colour on top. Its corners use the
     * level-1 common radius converted to pixels. An out-of-range seed gets the level-1 colour pair
     * through the switch defaults.
     */
    public final GradientDrawable createGradientBackground(int seed) {
        int[] colors = new int[] { getGradientStart(seed), getGradientEnd(seed) };
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(ResourceUtils.INSTANCE.getDimensionPixelSize(R.dimen.g_common_radius_lvl1));
        return drawable;
    }

    /**
     * Reads strokeIds, the simp stroke drawables, and returns 0 for any seed outside 1 to 9.
     */
    public final int getBgRes(int seed) {
        if (strokeIds.size() <= 0) {
            initStrokeRes();
        }
        return strokeIds.get(seed);
    }

    /**
     * Each init method puts the same nine entries with keys 1 to 9. Because put overwrites an
     * existing key, calling one again leaves its table unchanged.
     */
    public final void initTextColors() {
        textColorIds.put(1, R.color.g_bg_text_1);
        textColorIds.put(2, R.color.g_bg_text_2);
        textColorIds.put(3, R.color.g_bg_text_3);
        textColorIds.put(4, R.color.g_bg_text_4);
        textColorIds.put(5, R.color.g_bg_text_5);
        textColorIds.put(6, R.color.g_bg_text_6);
        textColorIds.put(7, R.color.g_bg_text_7);
        textColorIds.put(8, R.color.g_bg_text_8);
        textColorIds.put(9, R.color.g_bg_text_9);
    }

    public final void initIconRes() {
        iconIds.put(1, R.drawable.g_icon_folder_widget_appstore);
        iconIds.put(2, R.drawable.g_icon_folder_widget_game);
        iconIds.put(3, R.drawable.g_icon_folder_widget_phone);
        iconIds.put(4, R.drawable.g_icon_folder_widget_read);
        iconIds.put(5, R.drawable.g_icon_folder_widget_settings);
        iconIds.put(6, R.drawable.g_icon_folder_widget_sns);
        iconIds.put(7, R.drawable.g_icon_folder_widget_fun);
        iconIds.put(8, R.drawable.g_icon_folder_widget_enjoy);
        iconIds.put(9, R.drawable.g_icon_folder_widget_business);
    }

    public final void initFillColors() {
        fillColorIds.put(1, R.color.g_fill_1);
        fillColorIds.put(2, R.color.g_fill_2);
        fillColorIds.put(3, R.color.g_fill_3);
        fillColorIds.put(4, R.color.g_fill_4);
        fillColorIds.put(5, R.color.g_fill_5);
        fillColorIds.put(6, R.color.g_fill_6);
        fillColorIds.put(7, R.color.g_fill_7);
        fillColorIds.put(8, R.color.g_fill_8);
        fillColorIds.put(9, R.color.g_fill_9);
    }

    public final void initBgRes() {
        bgDrawableIds.put(1, R.drawable.g_folder_widget_stroke_1);
        bgDrawableIds.put(2, R.drawable.g_folder_widget_stroke_2);
        bgDrawableIds.put(3, R.drawable.g_folder_widget_stroke_3);
        bgDrawableIds.put(4, R.drawable.g_folder_widget_stroke_4);
        bgDrawableIds.put(5, R.drawable.g_folder_widget_stroke_5);
        bgDrawableIds.put(6, R.drawable.g_folder_widget_stroke_6);
        bgDrawableIds.put(7, R.drawable.g_folder_widget_stroke_7);
        bgDrawableIds.put(8, R.drawable.g_folder_widget_stroke_8);
        bgDrawableIds.put(9, R.drawable.g_folder_widget_stroke_9);
    }

    public final void initStrokeRes() {
        strokeIds.put(1, R.drawable.g_folder_widget_stroke_simp_1);
        strokeIds.put(2, R.drawable.g_folder_widget_stroke_simp_2);
        strokeIds.put(3, R.drawable.g_folder_widget_stroke_simp_3);
        strokeIds.put(4, R.drawable.g_folder_widget_stroke_simp_4);
        strokeIds.put(5, R.drawable.g_folder_widget_stroke_simp_5);
        strokeIds.put(6, R.drawable.g_folder_widget_stroke_simp_6);
        strokeIds.put(7, R.drawable.g_folder_widget_stroke_simp_7);
        strokeIds.put(8, R.drawable.g_folder_widget_stroke_simp_8);
        strokeIds.put(9, R.drawable.g_folder_widget_stroke_simp_9);
    }

    /**
     * Returns a resolved colour int, not an id. Seeds 2 to 9 pick their own level, and anything
     * else, including 1, 0 or a negative value, uses level 1.
     */
    public final int getGradientStart(int seed) {
        int id;
        switch (seed) {
            case 2:
                id = R.color.g_lvl_2;
                break;
            case 3:
                id = R.color.g_lvl_3;
                break;
            case 4:
                id = R.color.g_lvl_4;
                break;
            case 5:
                id = R.color.g_lvl_5;
                break;
            case 6:
                id = R.color.g_lvl_6;
                break;
            case 7:
                id = R.color.g_lvl_7;
                break;
            case 8:
                id = R.color.g_lvl_8;
                break;
            case 9:
                id = R.color.g_lvl_9;
                break;
            default:
                id = R.color.g_lvl_1;
                break;
        }
        return ResourceUtils.INSTANCE.getColor(id);
    }

    /**
     * Mirrors getGradientStart, using the _gradient variant of each level as the bottom colour.
     */
    public final int getGradientEnd(int seed) {
        int id;
        switch (seed) {
            case 2:
                id = R.color.g_lvl_2_gradient;
                break;
            case 3:
                id = R.color.g_lvl_3_gradient;
                break;
            case 4:
                id = R.color.g_lvl_4_gradient;
                break;
            case 5:
                id = R.color.g_lvl_5_gradient;
                break;
            case 6:
                id = R.color.g_lvl_6_gradient;
                break;
            case 7:
                id = R.color.g_lvl_7_gradient;
                break;
            case 8:
                id = R.color.g_lvl_8_gradient;
                break;
            case 9:
                id = R.color.g_lvl_9_gradient;
                break;
            default:
                id = R.color.g_lvl_1_gradient;
                break;
        }
        return ResourceUtils.INSTANCE.getColor(id);
    }
}

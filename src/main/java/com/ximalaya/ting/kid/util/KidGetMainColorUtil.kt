/*
 * Turns an image into a pair of softened UI colours: a normal colour and a slightly hue-shifted
 * pressed colour. extractMainColor runs Palette asynchronously on a bitmap. dispatchMainColor then
 * takes the vibrant or dominant swatch through pickPaletteColor, and getAdjustedMainColor remaps
 * it in HSL, using buildHslColor for the normal colour and buildShiftedHslColor for the pressed
 * one. loadMainColorFromUrl is a separate path that loads a resized thumbnail and hands the bitmap
 * to GetMainColorUtil, which reports a single colour instead of a pair. The object holds no state,
 * and failures fall back to the caller's default colour.
 */
package com.ximalaya.ting.kid.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import app.util4.BitmapHelper
import app.util4.ImageUtil
import com.ximalaya.ting.kid.TingApplication
import app.image.ImageLoadListener
import app.text.StringUtils
import app.core.ImageUrlResizer

object KidGetMainColorUtil {
    /**
     * Receives both colours in one call; on the early-exit and exception paths, both arguments are
     * the caller's default colour.
     */
    fun interface Callback {
        fun onMainColorGot(normalColor: Int, pressedColor: Int)
    }

    @JvmStatic
    fun extractMainColor(bitmap: Bitmap?, defaultColor: Int, callback: Callback?) {
        // A recycled bitmap has no readable pixels for Palette, so it takes the same default path
        // as null. With a null callback nothing is reported and no palette work starts.
        if (bitmap == null || bitmap.isRecycled || callback == null) {
            callback?.onMainColorGot(defaultColor, defaultColor)
        } else {
            // Capping the palette at 16 colours limits the quantisation work. generate with a
            // listener runs asynchronously, so the callback fires after extractMainColor has
            // returned.
            Palette.Builder(bitmap).maximumColorCount(16).generate { palette ->
                dispatchMainColor(defaultColor, callback, palette)
            }
        }
    }

    private fun dispatchMainColor(defaultColor: Int, callback: Callback, palette: Palette?) {
        // Any exception while picking or converting still ends in exactly one callback, with the
        // default for both colours.
        try {
            // A null palette yields defaultColor here, and that default is still remapped below,
            // so the reported colours can differ from the default on this path.
            val mainColor = pickPaletteColor(defaultColor, palette)
            val normalColor = getAdjustedMainColor(mainColor, 0)
            val pressedColor = getAdjustedMainColor(mainColor, 1)
            callback.onMainColorGot(normalColor, pressedColor)
        } catch (e: Exception) {
            callback.onMainColorGot(defaultColor, defaultColor)
        }
    }

    /**
     * Reports a single colour through GetMainColorUtil.IColorCallBack; the answer for a null or
     * empty URL arrives synchronously, before any image load.
     */
    fun loadMainColorFromUrl(url: String?, defColor: Int, callback: GetMainColorUtil.IColorCallBack) {
        if (url == null || StringUtils.isEmpty(url)) {
            callback.colorCallBack(defColor)
            return
        }

        // Loads with the application context and the thumbnail URL produced by
        // ImageUrlResizer.resizeThumb; ColorTarget turns the load result into a colour callback.
        ImageUtil.loadImageWithContext(
            TingApplication.getAppContext(),
            ColorTarget(defColor, callback),
            ImageUrlResizer.resizeThumb(url)
        )
    }

    /**
     * Prefers the vibrant swatch, falls back to the dominant one, and returns defaultColor when
     * the palette is null.
     */
    fun pickPaletteColor(defaultColor: Int, palette: Palette?): Int {
        return palette?.let {
            val swatch = it.getVibrantColor(defaultColor)
            // getVibrantColor returns defaultColor when there is no vibrant swatch, so equality is
            // the fallback test. A vibrant colour that happens to equal defaultColor also falls
            // through to the dominant colour.
            if (swatch == defaultColor) it.getDominantColor(defaultColor) else swatch
        } ?: defaultColor
    }

    // type 0 keeps the hue, any other type shifts it slightly
    fun getAdjustedMainColor(color: Int, type: Int): Int {
        // RGBToHSL fills hsl with hue in degrees from 0 up to 360, then saturation and lightness
        // in 0..1; the alpha of color is ignored.
        val hsl = FloatArray(3)
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl)
        val result = if (type == 0) {
            buildHslColor(hsl[0], hsl[1], hsl[2])
        } else {
            buildShiftedHslColor(hsl[0], hsl[1], hsl[2])
        }

        // A result exactly equal to 0xffffff or 0 is replaced with the fixed colour 0xB7BAD5;
        // every other value passes through unchanged.
        return when (result) {
            0xffffff, 0 -> 0xB7BAD5
            else -> result
        }
    }

    fun applyAlpha(alpha: Float, rgb: Int): Int {
        // alpha * 255 is truncated and clamped to 0..255 before it moves into the top byte. For
        // example, alpha 0.5 gives 127 (0x7F000000), and alpha 1.2 gives 306, which is clamped to
        // 255.
        val a = 255.coerceAtMost(0.coerceAtLeast((alpha * 255).toInt())) shl 24
        // After the mask the low 24 bits carry no alpha, so adding equals OR-ing. For example,
        // alpha 0.5 with 0x336699 gives 0x7F336699.
        return a + (rgb and 0xFFFFFF)
    }

    // Maps the hue band to a softened saturation/lightness; nearly gray colors get a fixed tone
    fun buildHslColor(hue: Float, saturation: Float, lightness: Float): Int {
        // s and l are assigned once per branch. A branch whose saturation counts as near-gray
        // never assigns them, because it returns a fixed colour straight out of the function.
        val s: Float
        val l: Float

        // hue.toInt() truncates, so 10.9 degrees falls in the 0..10 band. The listed bands do not
        // overlap, so their written order does not change which one matches.
        when (hue.toInt()) {
            in 0..10 -> {
                // A saturation up to 0.2 returns first, so the 0.07..0.4 test only ever sees 0.2 <
                // s ≤ 0.4. For example, s 0.3 becomes 0.5, and anything above 0.4 is set to 0.6.
                s = if (saturation <= 0.2f) {
                    return Color.parseColor("#A88A8B")
                } else if (saturation in 0.07f..0.4f) {
                    saturation + 0.2f
                } else {
                    0.6f
                }
                l = 0.7f
            }

            in 11..30 -> {
                // Example: hue 20, saturation 0.5, lightness 0.4. Saturation stays 0.5 because it
                // is in 0.3..0.7, and lightness 0.4 maps to 0.6, giving HSL(20, 0.5, 0.6).
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#B1A29A")
                } else if (saturation in 0.1f..0.3f) {
                    saturation + 0.2f
                } else if (saturation in 0.3f..0.7f) {
                    saturation
                } else {
                    0.7f
                }
                // Lightness snaps to one of three steps: up to 0.625 gives 0.6, up to 0.675 gives
                // 0.65, and anything above gives 0.7.
                l = if (lightness <= 0.625f) 0.6f else if (lightness in 0.625f..0.675f) 0.65f else 0.7f
            }

            in 31..49 -> {
                // Uses exactly the same saturation and lightness rules as the 11..30 band.
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#B1A29A")
                } else if (saturation in 0.1f..0.3f) {
                    saturation + 0.2f
                } else if (saturation in 0.3f..0.7f) {
                    saturation
                } else {
                    0.7f
                }
                l = if (lightness <= 0.625f) 0.6f else if (lightness in 0.625f..0.675f) 0.65f else 0.7f
            }

            in 320..340 -> {
                // Saturation just above 0.1 is raised by 0.15, mid values are kept, and anything
                // above 0.5 is set to 0.5; lightness has only the two steps 0.6 and 0.65.
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#B996AA")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.15f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.625f) 0.6f else 0.65f
            }

            in 341..360 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#AD858B")
                } else if (saturation in 0.11f..0.35f) {
                    // Every saturation from 0.11 to 0.35 is set to exactly 0.35 rather than
                    // offset, and values above 0.55 are set to 0.55.
                    0.35f
                } else if (saturation in 0.35f..0.55f) {
                    saturation
                } else {
                    0.55f
                }
                l = if (lightness <= 0.625f) 0.6f else 0.65f
            }

            in 50..60 -> {
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#969592")
                } else if (saturation in 0.07f..0.4f) {
                    saturation + 0.2f
                } else {
                    0.6f
                }
                l = if (lightness <= 0.675f) 0.65f else 0.7f
            }

            in 61..80 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8C738C")
                } else if (saturation in 0.11f..0.3f) {
                    saturation + 0.15f
                } else if (saturation in 0.31f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                // Lightness collapses to 0.55 or 0.6 on either side of 0.575.
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 81..140 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8E958C")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 141..174 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#627977")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                // These two bands use lower lightness steps (0.45, 0.5, 0.55) than the other
                // bands.
                l = if (lightness <= 0.475f) 0.45f else if (lightness in 0.475f..0.525f) .5f else 0.55f
            }

            in 175..194 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#A4AAA1")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.475f) 0.45f else if (lightness in 0.475f..0.525f) .5f else 0.55f
            }

            in 195..214 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#597B9D")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.3f
                } else if (saturation in 0.21f..0.6f) {
                    saturation
                } else {
                    0.6f
                }
                // Lightness is fixed at 0.65 in this band whatever the input; the 235..270 band
                // likewise fixes it at 0.6.
                l = 0.65f
            }

            in 215..234 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#68759A")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.2f
                } else if (saturation in 0.21f..0.6f) {
                    saturation
                } else {
                    0.6f
                }
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 235..270 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8585AD")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.15f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = 0.6f
            }

            in 271..319 -> {
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8C738C")
                } else if (saturation in 0.11f..0.3f) {
                    saturation + 0.1f
                } else if (saturation in 0.31f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.525f) 0.5f else if (lightness in 0.525f..0.6f) 0.55f else 0.65f
            }

            else -> {
                // Reached only by a hue whose integer part matches no listed band; saturation and
                // lightness then pass through unchanged.
                s = saturation
                l = lightness
            }
        }

        // HSLToColor builds an opaque colour from the original hue and the chosen s and l.
        return ColorUtils.HSLToColor(floatArrayOf(hue, s, l))
    }

    // Same mapping as buildHslColor, but most hue bands are also rotated by 10 degrees
    fun buildShiftedHslColor(hue: Float, saturation: Float, lightness: Float): Int {
        // h is declared alongside s and l because the output hue also changes per band.
        val s: Float
        val l: Float
        val h: Float

        // Bands are matched on the original hue and only the output hue moves, so for the same
        // input, saturation and lightness match buildHslColor.
        when (hue.toInt()) {
            in 0..10 -> {
                // Example: hue 5, saturation 0.3, lightness 0.4 becomes HSL(15, 0.5, 0.7), while
                // buildHslColor gives HSL(5, 0.5, 0.7) for the normal colour.
                h = hue + 10
                s = if (saturation <= 0.2f) {
                    return Color.parseColor("#A88A8B")
                } else if (saturation in 0.07f..0.4f) {
                    saturation + 0.2f
                } else {
                    0.6f
                }
                l = 0.7f
            }

            in 11..30 -> {
                h = hue + 10
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#B1A29A")
                } else if (saturation in 0.1f..0.3f) {
                    saturation + 0.2f
                } else if (saturation in 0.3f..0.7f) {
                    saturation
                } else {
                    0.7f
                }
                l = if (lightness <= 0.625f) 0.6f else if (lightness in 0.625f..0.675f) 0.65f else 0.7f
            }

            in 31..49 -> {
                h = hue + 10
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#B1A29A")
                } else if (saturation in 0.1f..0.3f) {
                    saturation + 0.2f
                } else if (saturation in 0.3f..0.7f) {
                    saturation
                } else {
                    0.7f
                }
                l = if (lightness <= 0.625f) 0.6f else if (lightness in 0.625f..0.675f) 0.65f else 0.7f
            }

            in 320..340 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#B996AA")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.15f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.625f) 0.6f else 0.65f
            }

            in 341..360 -> {
                // Hues from 341 upward keep their hue. The shifted 320..340 band tops out just
                // below 351, so no output hue here passes 360.
                h = hue
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#AD858B")
                } else if (saturation in 0.11f..0.35f) {
                    0.35f
                } else if (saturation in 0.35f..0.55f) {
                    saturation
                } else {
                    0.55f
                }
                l = if (lightness <= 0.625f) 0.6f else 0.65f
            }

            in 50..60 -> {
                // The 50..60 band also keeps its hue unchanged.
                h = hue
                s = if (saturation <= 0.06f) {
                    return Color.parseColor("#969592")
                } else if (saturation in 0.07f..0.4f) {
                    saturation + 0.2f
                } else {
                    0.6f
                }
                l = if (lightness <= 0.675f) 0.65f else 0.7f
            }

            in 61..80 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8C738C")
                } else if (saturation in 0.11f..0.3f) {
                    saturation + 0.15f
                } else if (saturation in 0.31f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 81..140 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8E958C")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 141..174 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#627977")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.475f) 0.45f else if (lightness in 0.475f..0.525f) .5f else 0.55f
            }

            in 175..194 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#A4AAA1")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.1f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.475f) 0.45f else if (lightness in 0.475f..0.525f) .5f else 0.55f
            }

            in 195..214 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#597B9D")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.3f
                } else if (saturation in 0.21f..0.6f) {
                    saturation
                } else {
                    0.6f
                }
                l = 0.65f
            }

            in 215..234 -> {
                h = hue + 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#68759A")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.2f
                } else if (saturation in 0.21f..0.6f) {
                    saturation
                } else {
                    0.6f
                }
                l = if (lightness <= 0.575f) 0.55f else 0.6f
            }

            in 235..270 -> {
                // Hues 235..319 rotate downward by 10 instead; for example, 250 becomes 240.
                h = hue - 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8585AD")
                } else if (saturation in 0.11f..0.2f) {
                    saturation + 0.15f
                } else if (saturation in 0.21f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = 0.6f
            }

            in 271..319 -> {
                h = hue - 10
                s = if (saturation <= 0.1f) {
                    return Color.parseColor("#8C738C")
                } else if (saturation in 0.11f..0.3f) {
                    saturation + 0.1f
                } else if (saturation in 0.31f..0.5f) {
                    saturation
                } else {
                    0.5f
                }
                l = if (lightness <= 0.525f) 0.5f else if (lightness in 0.525f..0.6f) 0.55f else 0.65f
            }

            else -> {
                // Unmatched hues are left completely unchanged, so for them the pressed colour
                // equals the normal one.
                h = hue
                s = saturation
                l = lightness
            }
        }
        return ColorUtils.HSLToColor(floatArrayOf(h, s, l))
    }

    /**
     * Adapts the image-load outcome to IColorCallBack and carries the default colour for the
     * failure path.
     */
    private class ColorTarget(
        private val defaultColor: Int,
        private val callback: GetMainColorUtil.IColorCallBack
    ) : ImageLoadListener {

        override fun onFailure(res: Drawable?) {
            // The listener's own handling runs first, and then the caller receives defaultColor.
            super.onFailure(res)
            callback.colorCallBack(defaultColor)
        }

        override fun onSuccess(resource: Drawable) {
            super.onSuccess(resource)
            // BitmapHelper.toBitmap converts the drawable, and
            // GetMainColorUtil.extractDominantColorOrDefault reports the colour. The HSL remapping
            // in this object is therefore not applied on the URL path.
            GetMainColorUtil.extractDominantColorOrDefault(BitmapHelper.toBitmap(resource), defaultColor, callback)
        }
    }
}

/*
 * Derives a single colour from a Bitmap and reports it through IColorCallBack, and provides
 * helpers that rework colours in HSV space. extractMainColor copies the bitmap to RGB_565 and
 * takes the most frequent mid-lightness colour from a small top-left sample via
 * findMostFrequentColor. It then falls back to the centre and top-right pixels, and clamps and
 * darkens whatever it finds. The Palette-based methods instead take the dominant swatch, or the
 * dark-muted one. findMostFrequentColor buckets pixels into 15-bit RGB555 indices through
 * toRgb555, fromRgb555, packRgb and scaleChannel, and uses isColorful to discard near-white and
 * near-black buckets.
 */
package com.ximalaya.ting.kid.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import app.util4.LogUtil;

import app.util5.Logger2;

public class GetMainColorUtil {

    /**
     * If the callback is non-null it is invoked once. It receives white for a null or recycled
     * bitmap, or when any step throws, because resultColor keeps its white start value.
     */
    public static void extractMainColor(Bitmap bitmap, IColorCallBack iColorCallBack) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (iColorCallBack != null) {
                iColorCallBack.colorCallBack(Color.WHITE);
            }
            return;
        }
        int resultColor = Color.WHITE;
        try {
            Bitmap copyResult = bitmap.copy(Bitmap.Config.RGB_565, false);
            int mainColor = findMostFrequentColor(copyResult);
            // White or transparent (0) counts as no usable colour, including the 0 that
            // findMostFrequentColor returns when no bucket qualifies.
            if (mainColor == Color.WHITE || mainColor == Color.TRANSPARENT) {
                try {
                    mainColor = copyResult.getPixel(copyResult.getWidth() / 2, copyResult.getHeight() / 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mainColor == Color.WHITE || mainColor == Color.TRANSPARENT) {
                    try {
                        //取图片最右上角的一个像素(xy坐标位置为[宽-1][0]-位于程序最右上角)
                        mainColor = copyResult.getPixel(copyResult.getWidth() - 1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            copyResult.recycle();
            // If all three probes still give white or transparent, that value is reported as is,
            // without clamping or darkening.
            if (mainColor == Color.WHITE || mainColor == Color.TRANSPARENT) {
                resultColor = mainColor;
            } else {
                // 限制饱和度（避免过于艳丽）
                mainColor = clampSaturationValue(mainColor);

                // 计算暗度
                double darkness = getDarknessLevel(mainColor);

                // 若颜色偏亮，则稍微压暗
                if (darkness < 0.5) {
                    // The shortfall from 0.5 darkness drives the change, e.g. darkness 0.3 gives
                    // 0.2, so saturation rises by 0.2 and value drops by 0.1.
                    float diff = (float) (0.5 - darkness);
                    mainColor = adjustSaturation(mainColor, diff);
                }
                resultColor = mainColor;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (iColorCallBack != null)
            iColorCallBack.colorCallBack(resultColor);

    }

    public static int findMostFrequentColor(final Bitmap bitmap) {
        // Samples only a top-left square whose side is 2% of the width, e.g. a 500-pixel-wide
        // bitmap gives a 10x10 sample; under 50 pixels wide the side rounds down to 0.
        final int sampleWidth = (int) (bitmap.getWidth() * 0.02);
        final int sampleHeight = sampleWidth;
        int[] sampleData = new int[sampleWidth * sampleHeight];
        bitmap.getPixels(sampleData, 0, sampleWidth, 0, 0, sampleWidth, sampleHeight);

        // One counter per RGB555 value: 5 bits per channel give 32768 buckets.
        int[] colors = new int[32768]; // 15 bits
        for (int c : sampleData) {
            colors[toRgb555(c)] += 1;
        }

        int k = (int) Integer.MIN_VALUE;
        int num = 0;
        float[] range = new float[3];
        for (int i = 0; i < colors.length; i++) {
            // isColorful is true for near-white or near-black buckets, so those are zeroed and
            // only mid-lightness colours compete; range is reused as scratch space for the HSL
            // values.
            if (colors[i] > 0 && isColorful(i, range)) {
                colors[i] = 0;
            } else {
                // The strict comparison keeps the lowest index on ties, e.g. two buckets with 4
                // hits each resolve to the smaller RGB555 value.
                if (colors[i] > 0 && num < colors[i]) {
                    k = i;
                    num = colors[i];
                }
            }
        }

        // With no qualifying bucket the result is 0, which extractMainColor treats like
        // transparent.
        if (k == Integer.MIN_VALUE) {
            return 0;
        }

        // Returns the bucket scaled back to 8 bits per channel, so the low bits of the sampled
        // pixels are lost.
        return fromRgb555(k);
    }

    /**
     * Reports nothing for a null or recycled bitmap, or when Palette finds neither swatch; a found
     * colour is forced to 50% saturation and value before the callback.
     */
    public static void extractDominantColor(Bitmap bitmap, IColorCallBack iColorCallBack) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        // 复制为 RGB_565 位图后再取色
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
        Palette palette = Palette.from(copyBitmap).generate();

        // 尝试从不同等级的颜色中提取主色
        Palette.Swatch selectedSwatch = palette.getDominantSwatch(); // 主色调
        if (selectedSwatch == null) {
            // 次优
            selectedSwatch = palette.getDarkMutedSwatch();
        }

        if (selectedSwatch != null) {
            int dominantColor = selectedSwatch.getRgb();
            // 限制饱和度（避免过于艳丽）
            dominantColor = toMutedColor(dominantColor);
            if (iColorCallBack != null)
                iColorCallBack.colorCallBack(dominantColor);
        }

    }

    /**
     * Unlike extractDominantColor, a missing bitmap or swatch yields defaultColor and the swatch
     * colour is passed on unmodified; nothing happens without a callback.
     */
    public static void extractDominantColorOrDefault(Bitmap bitmap, int defaultColor, IColorCallBack colorCallBack) {
        if (colorCallBack == null) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            colorCallBack.colorCallBack(defaultColor);
            return;
        }
        Bitmap copyResult = bitmap.copy(Bitmap.Config.RGB_565, false);
        Palette palette = Palette.from(copyResult).generate();

        // 尝试从不同等级的颜色中提取主色
        Palette.Swatch selectedSwatch = palette.getDominantSwatch(); // 主色调
        if (selectedSwatch == null) {
            // 次优
            selectedSwatch = palette.getDarkMutedSwatch();
        }
        if (selectedSwatch != null) {
            colorCallBack.colorCallBack(selectedSwatch.getRgb());
        } else {
            colorCallBack.colorCallBack(defaultColor);
        }
    }

    public static void getBottomPixelColor(Bitmap bitmap, IColorCallBack colorCallback) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        //x = 0, y = 最底部
        int bottomPixelColor = bitmap.getPixel(0, bitmap.getHeight() - 1);
        if (colorCallback != null) {
            colorCallback.colorCallBack(bottomPixelColor);
        }
    }

    /**
     * 提高饱和度并降低明度
     */
    public static int adjustSaturation(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, factor 0.2 on saturation 0.4 and value 0.8 gives saturation 0.6 and value
        // 0.7.
        hsv[1] += factor;
        hsv[2] -= factor / 2;

        return Color.HSVToColor(hsv);
    }

    /**
     * 转为饱和度、明度均为 50% 的颜色
     */
    public static int toMutedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 0.5f;      // 饱和度 50%
        hsv[2] = 0.5f;     // 明度 50%
        return Color.HSVToColor(hsv);
    }

    /**
     * 设置透明度
     */
    public static int withAlpha(int color, float alpha) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Alpha in 0..1 maps to 0..255 by truncation, e.g. 0.5 gives 127; hue, saturation and
            // value are kept.
            int alpha1 = (int) (255f * alpha);
            return Color.HSVToColor(alpha1, hsv);
        } catch (Exception e) {
            LogUtil.instance.logError("GetMainColorUtil", "covertColor error:" + e.getMessage());
        }
        return color;
    }

    public static int withAlphaHsv(int color, float alpha, int saturation, int brightness) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // saturation and brightness arrive as percentages, e.g. 40 becomes 0.4.
            hsv[1] = (float) saturation / 100; // 饱和度百分比
            hsv[2] = (float) brightness / 100; //明度百分比
            int alpha1 = (int) (255f * alpha);
            return Color.HSVToColor(alpha1, hsv);
        } catch (Exception e) {
            LogUtil.instance.logError("GetMainColorUtil", "covertColor error:" + e.getMessage());
        }
        return color;
    }

    public static int withHueSvAlpha(int color, float alpha, int hue, int saturation, int brightness) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // hue is added to the current hue in degrees.
            hsv[0] =  hsv[0] + hue;
            hsv[1] = (float) saturation / 100; // 饱和度百分比
            hsv[2] = (float) brightness / 100; //明度百分比
            int alpha1 = (int) (255f * alpha);
            return Color.HSVToColor(alpha1, hsv);
        } catch (Exception e) {
            LogUtil.instance.logError("GetMainColorUtil", "covertColor error:" + e.getMessage());
        }
        return color;
    }


    /**
     * 设置饱和度明度
     */
    public static int withSaturationValue(int color, int alpha, float saturation, float brightness) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[1] = saturation;   // 饱和度
            hsv[2] = brightness; //明度
            // Here saturation and brightness are 0..1 fractions and alpha is already 0..255,
            // unlike the percentage-based variants above.
            return Color.HSVToColor(alpha, hsv);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return color;
    }

    /**
     * 饱和度与明度都超过 75% 时，将两者都设为 75%
     */
    public static int clampSaturationValue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float s = hsv[1];
        float v = hsv[2];
        // Only colours that are both strongly saturated and bright are pulled to 0.75/0.75, e.g.
        // saturation 0.9 with value 0.6 is returned unchanged.
        if (s > 0.75f && v > 0.75f) {
            hsv[1] = 0.75f;
            hsv[2] = 0.75f;
            return Color.HSVToColor(hsv);
        } else {
            return color;
        }
    }

    public static double getDarknessLevel(int color) {
        double r = Color.red(color);
        double g = Color.green(color);
        double b = Color.blue(color);

        // 亮度计算（人眼感知）
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255;

        // 反转亮度得到黑色背景的“阻力”
        return 1 - luminance;
    }


    public static int toRgb555(int rgb) {
        // Drops the low 3 bits of each channel, e.g. red 255 becomes 31, and packs red into bits
        // 10-14, green into 5-9 and blue into 0-4.
        return scaleChannel(Color.red(rgb), 8, 5) << 10
                | scaleChannel(Color.green(rgb), 8, 5) << 5
                | scaleChannel(Color.blue(rgb), 8, 5);
    }

    public static int fromRgb555(int rgb) {
        return packRgb(extractRed5(rgb),
                extractGreen5(rgb),
                extractBlue5(rgb));
    }

    public static boolean isColorful(int rgb, float[] range) {
        int rgb888 = fromRgb555(rgb);
        ColorUtils.colorToHSL(rgb888, range);
        if (!isMidLightness(rgb888, range)) {
            return true;
        }
        return false;
    }

    public static boolean isMidLightness(int rgb, float[] range) {
        return !isNearWhite(range) && !isNearBlack(range);
    }

    public static boolean isNearWhite(float[] range) {
        // range[2] is the HSL lightness that isColorful filled in via ColorUtils.colorToHSL.
        return range[2] >= 0.95f;
    }

    public static boolean isNearBlack(float[] range) {
        return range[2] <= 0.01f;
    }

    public static int extractRed5(int rgb) {
        return rgb >> 10 & 0x1F;
    }

    public static int extractGreen5(int rgb) {
        return rgb >> 5 & 0x1F;
    }

    public static int extractBlue5(int rgb) {
        return rgb & 0x1F;
    }

    // <= 5-bit color channels
    public static int packRgb(int r, int g, int b) {
        return Color.rgb(scaleChannel(r, 5, 8),
                scaleChannel(g, 5, 8),
                scaleChannel(b, 5, 8));
    }

    /**
     * Widening shifts left without filling the low bits, so 5-bit 31 becomes 248, not 255; the
     * mask keeps only toBits bits.
     */
    public static int scaleChannel(int val, int fromBits, int toBits) {
        int result;
        if (toBits > fromBits) {
            result = val << (toBits - fromBits);
        } else {
            result = val >> (fromBits - toBits);
        }
        return result & ((1 << toBits) - 1);
    }


    public interface IColorCallBack {
        void colorCallBack(int color);
    }

}

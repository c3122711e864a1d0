// Stands in for the live UI SDK's chat image sizing helper (its SDK is not served by any registry).
package com.baijiayun.liveuibase.widgets.chat;

public class ChatImageUtil {

    /**
     * Scales {width, height} in place, keeping its aspect ratio, so that the longer side is at most
     * maxSize and, where that allows, the shorter side at least minSize. Sizes that are not positive
     * are left as they are.
     */
    public static void calculateImageSize(int[] size, int maxSize, int minSize) {
        int width = size[0];
        int height = size[1];
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = 1f;
        int longer = Math.max(width, height);
        int shorter = Math.min(width, height);
        if (longer > maxSize) {
            scale = (float) maxSize / longer;
        } else if (shorter < minSize) {
            scale = Math.min((float) minSize / shorter, (float) maxSize / longer);
        }
        size[0] = Math.round(width * scale);
        size[1] = Math.round(height * scale);
    }
}

/*
 * Computes the size a video view should take from the parent's measure specs, the video size, the
 * sample aspect ratio, the rotation and the resize mode, and stores the result for
 * getMeasuredWidth and getMeasuredHeight. Mode 3 passes the specs through, modes 0, 4 and 5 fit
 * inside the parent, mode 1 fills it, and any other mode caps the size at the video's own size.
 * Modes 4 and 5 force 16:9 and 4:3 ratios.
 */
package app.measure;

import android.view.View;
import android.view.View.MeasureSpec;

import java.lang.ref.WeakReference;

public class AspectRatioMeasurer {
    public int videoWidth;
    public int videoHeight;
    /**
     * sarNum and sarDen scale the video ratio only when both are positive.
     */
    public int sarNum;
    public int sarDen;
    public int resizeMode = 0;
    public int measuredWidth;
    public int measuredHeight;
    public int rotation;
    public WeakReference<View> viewRef;

    public AspectRatioMeasurer(View surfaceView) {
        viewRef = new WeakReference<>(surfaceView);
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * 根据测量规格、旋转角度、缩放模式和像素宽高比计算测量后的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec, height = heightMeasureSpec;
        // At 90 or 270 degrees the two specs are swapped, and every later step then works on the
        // swapped pair.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        // These are the fallback results when the video size is unknown: the video size under
        // UNSPECIFIED, and the spec size otherwise.
        int newWidth = View.getDefaultSize(videoWidth, width);
        int newHeight = View.getDefaultSize(videoHeight, height);
        if (resizeMode == 3) {
            // 直接使用父布局给出的规格
            measuredWidth = width;
            measuredHeight = height;
            return;
        }
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(width);
            int widthSpecSize = MeasureSpec.getSize(width);
            int heightSpecMode = MeasureSpec.getMode(height);
            int heightSpecSize = MeasureSpec.getSize(height);

            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                // the size of the parent is known at least
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                if (resizeMode == 4) {
                    displayAspectRatio = (rotation == 90 || rotation == 270) ? 9.0f / 16.0f : 16.0f / 9.0f;
                } else if (resizeMode == 5) {
                    displayAspectRatio = (rotation == 90 || rotation == 270) ? 3.0f / 4.0f : 4.0f / 3.0f;
                } else {
                    // For example, 1920x1080 gives 1.777, and a sample ratio of 4/3 makes it about
                    // 2.37.
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    if (sarNum > 0 && sarDen > 0)
                        displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                }
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (resizeMode) {
                    case 0:
                    case 4:
                    case 5:
                        // 保持比例完整显示在父布局内
                        if (shouldBeWider) {
                            // too wide, fix width
                            newWidth = widthSpecSize;
                            newHeight = (int) (widthSpecSize / displayAspectRatio);
                        } else {
                            // too high, fix height
                            newWidth = (int) (heightSpecSize * displayAspectRatio);
                            newHeight = heightSpecSize;
                        }
                        break;
                    case 1:
                        // 保持比例铺满父布局
                        if (shouldBeWider) {
                            // too wide, fix height
                            newWidth = (int) (heightSpecSize * displayAspectRatio);
                            newHeight = heightSpecSize;
                        } else {
                            // too high, fix width
                            newWidth = widthSpecSize;
                            newHeight = (int) (widthSpecSize / displayAspectRatio);
                        }
                        break;
                    default:
                        // A 640x360 video in a 1080x1920 parent stays at 640x360, while the larger
                        // 1920x1080 video is capped to 1080x607.
                        if (shouldBeWider) {
                            // too wide, limit width
                            newWidth = Math.min(videoWidth, widthSpecSize);
                            newHeight = (int) (newWidth / displayAspectRatio);
                        } else {
                            // too high, limit height
                            newHeight = Math.min(videoHeight, heightSpecSize);
                            newWidth = (int) (newHeight * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Ratios are compared by cross-multiplying in ints, and this branch ignores sar
                // and resizeMode. For example, a 1000x1000 spec with a 1920x1080 video gives
                // 1920000 > 1080000, so the height becomes 1000 * 1080 / 1920 = 562.
                int widthFactor = videoWidth * heightSpecSize;
                int heightFactor = videoHeight * widthSpecSize;
                // the size is fixed
                newWidth = widthSpecSize;
                newHeight = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if (widthFactor < heightFactor) {
                    newWidth = heightSpecSize * videoWidth / videoHeight;
                } else if (widthFactor > heightFactor) {
                    newHeight = widthSpecSize * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                newWidth = widthSpecSize;
                // The height follows the width's ratio and is clamped only when the height spec is
                // AT_MOST.
                newHeight = widthSpecSize * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && newHeight > heightSpecSize) {
                    newHeight = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                newWidth = heightSpecSize * videoWidth / videoHeight;
                newHeight = heightSpecSize;
                if (widthSpecMode == MeasureSpec.AT_MOST && newWidth > widthSpecSize) {
                    newWidth = widthSpecSize;
                }
            } else {
                // Starts from the video size, shrinks to the height limit first and then to the
                // width limit, keeping the ratio each time.
                newWidth = videoWidth;
                newHeight = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && newHeight > heightSpecSize) {
                    newWidth = heightSpecSize * videoWidth / videoHeight;
                    newHeight = heightSpecSize;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && newWidth > widthSpecSize) {
                    newWidth = widthSpecSize;
                    newHeight = widthSpecSize * videoHeight / videoWidth;
                }
            }
        }

        // When the video size is unknown, the getDefaultSize results are stored.
        measuredWidth = newWidth;
        measuredHeight = newHeight;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}

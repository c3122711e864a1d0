// Stands in for the frame cropper of the vendor's offline finger-detection library (fdslite, a
// native library that no registry serves): crops a region of a camera frame and scales it, or
// scales the whole frame, by nearest neighbour on the first width*height*channel bytes.
package cn.dravaren.fdslite;

public class Cut {
    private final int width;
    private final int height;
    private final int channel;
    private int cropX;
    private int cropY;
    private int cropW;
    private int cropH;
    private int outW;
    private int outH;

    public Cut(int width, int height, int channel, int x, int y) {
        this.width = width;
        this.height = height;
        this.channel = channel;
        this.cropX = x;
        this.cropY = y;
        this.cropW = width;
        this.cropH = height;
        this.outW = width;
        this.outH = height;
    }

    /** Crops (x, y, w, h) and scales it to outHeight rows, keeping its aspect. */
    public void setCropAndScale(float x, float y, float w, float h, int outHeight) {
        cropX = Math.round(x);
        cropY = Math.round(y);
        cropW = Math.round(w);
        cropH = Math.round(h);
        outH = outHeight;
        outW = h > 0 ? Math.round(w * outHeight / h) : cropW;
    }

    /** Scales the whole frame to w by h. */
    public void setResize(int w, int h) {
        cropX = 0;
        cropY = 0;
        cropW = width;
        cropH = height;
        outW = w;
        outH = h;
    }

    public int[] getOutputSize() {
        return new int[]{outW, outH};
    }

    public byte[] forward(byte[] data) {
        byte[] out = new byte[outW * outH * channel];
        if (data == null || outW <= 0 || outH <= 0) {
            return out;
        }
        for (int row = 0; row < outH; row++) {
            int sy = Math.min(height - 1, cropY + row * cropH / outH);
            for (int col = 0; col < outW; col++) {
                int sx = Math.min(width - 1, cropX + col * cropW / outW);
                int src = (sy * width + sx) * channel;
                int dst = (row * outW + col) * channel;
                for (int c = 0; c < channel && src + c < data.length; c++) {
                    out[dst + c] = data[src + c];
                }
            }
        }
        return out;
    }
}

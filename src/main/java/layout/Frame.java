package layout;

/**
 * Where a hint view stands beside its target (see PartHintLayout.buildLayoutParams): offsetX and
 * offsetY pick the side, width and height are extra dp offsets, tag is handed to the hint callback.
 */
public class Frame {
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private Object tag;

    public static Frame defaults() {
        return new Builder().build();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Object getTag() {
        return tag;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setOffset(int offsetX, int offsetY) {
            frame.offsetX = offsetX;
            frame.offsetY = offsetY;
            return this;
        }

        public Builder setWidth(int width) {
            frame.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}

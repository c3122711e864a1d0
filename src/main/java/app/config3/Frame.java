/*
 * Describes a rectangle by width, height and an X/Y offset, plus an untyped tag object. Instances
 * are assembled through the nested Builder, whose setters each return the same builder so calls
 * chain, and build copies the builder's current values into a new Frame.
 */
package app.config3;

public class Frame {
    public int width;
    public int height = 0;
    public int offsetY = 0;
    public int offsetX = 0;
    public Object tag = null;

    public static class Builder {
        public int width = 0;
        public int height = 0;
        public int offsetX = 0;
        public int offsetY = 0;
        public Object tag = null;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Frame build() {
            // Each call makes a separate Frame, so one builder can produce several frames, and
            // later setter calls don't change frames already built.
            return new Frame(this);
        }
    }

    public Frame(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.tag = builder.tag;
    }

    public int getWidth() {
        return this.width;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public static Frame defaults() {
        // All four numbers come out zero and tag stays null, because no Builder method sets tag.
        return new Builder().setOffset(0, 0).setSize(0, 0).build();
    }

    public Object getTag() {
        return this.tag;
    }

    public int getHeight() {
        return this.height;
    }

    public int getOffsetY() {
        return this.offsetY;
    }
}

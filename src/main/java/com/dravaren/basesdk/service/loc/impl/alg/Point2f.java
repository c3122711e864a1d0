package com.dravaren.basesdk.service.loc.impl.alg;

/**
 * A point on the page or in the camera image; the native locator reads and writes x and y.
 */
public class Point2f {
    public float x;
    public float y;

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

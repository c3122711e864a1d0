// Stands in for the point type of the vendor's offline finger-detection engine (fdslite, a native
// library that no registry serves): a pixel position in the camera image.
package cn.dravaren.fdslite;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

// Stands in for the settings of the vendor's offline finger-detection engine (fdslite, a native
// library that no registry serves). It only keeps what it is given.
package cn.dravaren.fdslite;

public class FDSParams {
    final int width;
    final int height;
    final int channel;
    String license;
    int flipType;
    int rotation;
    int topOffset;
    int bottomOffset;
    int numThreads;
    int kptHLower;
    int kptHUpper;
    int bboxHUpper;
    float bboxRatio;

    public FDSParams(int width, int height, int channel) {
        this.width = width;
        this.height = height;
        this.channel = channel;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setRectify(int flipType, int rotation) {
        this.flipType = flipType;
        this.rotation = rotation;
    }

    public void setCrop2(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    public void setNumThreads(int numThreads) {
        this.numThreads = numThreads;
    }

    public void setRejection(int kptHLower, int kptHUpper, int bboxHUpper, float bboxRatio) {
        this.kptHLower = kptHLower;
        this.kptHUpper = kptHUpper;
        this.bboxHUpper = bboxHUpper;
        this.bboxRatio = bboxRatio;
    }
}

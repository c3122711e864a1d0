// Stands in for UCropFragmentCallback of the uCrop image-cropping library (served only by JitPack):
// the host of a UCropFragment (its parent fragment or its activity) hears of progress and the result.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}

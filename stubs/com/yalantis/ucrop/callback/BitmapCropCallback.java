// Stands in for BitmapCropCallback of the uCrop image-cropping library (served only by JitPack):
// told when CropImageView.cropAndSaveImage has written the cropped image, or why it could not.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}

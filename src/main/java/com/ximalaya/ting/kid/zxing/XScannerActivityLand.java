/*
 * Scanner activity that, on every resume after the parent's setup, sets the camera preview's
 * margin fraction to 0.3.
 */
package com.ximalaya.ting.kid.zxing;

import com.journeyapps.barcodescanner.CameraPreview;

public final class XScannerActivityLand extends XScannerActivity {
    @Override
    public void onResume() {
        super.onResume();
        //fit landscape
        ((CameraPreview) findViewById(R.id.zxing_barcode_surface)).setMarginFraction(.3);
    }
}

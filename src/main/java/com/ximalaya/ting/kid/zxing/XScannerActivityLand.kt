/*
 * Scanner activity that reuses XScannerActivity and, on every resume, sets the camera preview's
 * margin fraction to 0.3 after the base resume runs.
 */
package com.ximalaya.ting.kid.zxing

import com.journeyapps.barcodescanner.CameraPreview

class XScannerActivityLand : XScannerActivity() {
    override fun onResume() {
        super.onResume()
        val previewSurface = findViewById<CameraPreview>(R.id.zxing_barcode_surface)
        previewSurface.setMarginFraction(0.3)
    }

}

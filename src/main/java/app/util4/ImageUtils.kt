/*
 * Compresses a local image file in place on a background thread. The thread first reads the image
 * bounds to choose a sample size, then decodes a smaller bitmap and rotates it by its Exif
 * orientation. It then writes the result back over the same path. readExifRotation and saveBitmap
 * are the steps that thread uses, and each can also be called alone. Results reach the
 * ImageCallback on the worker thread, not on the main thread.
 */
package app.util4

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import kotlin.math.sqrt

/**
 * 图片工具类，图片的压缩、旋转等
 */
internal object ImageUtils {
    interface ImageCallback {
        /**
         * 成功
         */
        fun onSuccess(uri: Uri)

        /**
         * 失败
         */
        fun onError()
    }

    /**
     * A null uri returns at once and never calls the callback; every other call starts a new
     * thread.
     */
    fun compressImage(uri: Uri?, callback: ImageCallback?) {
        if (uri == null) {
            return
        }
        ImageCompressThread(uri, callback).start()
    }

    /**
     * 读取Exif 旋转参数
     *
     * @param path 文件路径
     * @return 角度数
     */
    fun readExifRotation(path: String?): Int {
        // A null path gives -1; flipped or unknown orientations and read failures give 0.
        if (path == null) {
            return -1
        }
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            // 读取图片中相机方向信息
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap?, fileName: String?, key: String): Boolean {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false
        }
        // The file at fileName is truncated and overwritten, and the result is whatever
        // Bitmap.compress returns; opening the file can throw IOException to the caller.
        BufferedOutputStream(FileOutputStream(fileName), 4096).use { out ->
            return if (bitmap == null || TextUtils.isEmpty(fileName)) {
                false
            } else {
                // Only key picks the format: a .png suffix gives PNG, where the quality of 70 has
                // no effect, and any other key gives JPEG.
                if (key.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                }
            }
        }
    }

    private class ImageCompressThread(
        private val uri: Uri,
        // 回调
        private val callback: ImageCallback?
    ) : Thread("compressImage") {
        override fun run() {
            // A uri with a scheme is turned into a java.net.URI and read as a file URI; a uri
            // without a scheme is used as a plain path.
            val file: File = if (uri.isAbsolute) {
                File(URI.create(uri.toString()))
            } else {
                File(uri.toString())
            }
            if (!file.exists()) {
                // 文件不存在
                callback?.onError()
                return
            }
            // 图片分辨率以及质量
            val options = BitmapFactory.Options()
            options.inSampleSize = 1
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            // 设置inSampleSize来降低原始图片的质量
            val sampleRatio = 4
            val pixelSize = options.outWidth * options.outHeight
            // Images above 1,200,000 pixels are sampled down. For example, 4000x3000 is 12,000,000
            // pixels, and 48,000,000 > 4,800,000, so the size is sqrt(48,000,000 / 4 / 1,000,000 =
            // 12), truncated to 3. A 1000x1000 image stays at 1.
            if (pixelSize * 4 > 1200 * 1000 * sampleRatio) {
                options.inSampleSize = sqrt((pixelSize * 4 / sampleRatio / 1000 / 1000).toDouble())
                    .toInt()
            }
            options.inJustDecodeBounds = false
            // 获取原始图片
            val destBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            // 旋转图片
            val rotationAngle = readExifRotation(file.absolutePath)
            var cacheBitmap: Bitmap? = null
            // A rotated copy is built only for a non-zero angle; if that copy runs out of memory,
            // the unrotated bitmap is saved instead.
            if (rotationAngle != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotationAngle.toFloat()) // 从Exif获取顺时针旋转角度
                try {
                    cacheBitmap = Bitmap.createBitmap(
                        destBitmap,
                        0,
                        0,
                        destBitmap.width,
                        destBitmap.height,
                        matrix,
                        true
                    )
                } catch (e: OutOfMemoryError) {
                    // 内存不足，使用原有图片，不旋转
                    cacheBitmap = null
                }
            }
            try {
                // 旋转了调用旋转的图片
                val saved = if (null != cacheBitmap) {
                    // The path also serves as key, so the output format follows the file's own
                    // extension.
                    saveBitmap(cacheBitmap, file.absolutePath, file.absolutePath)
                } else {
                    // 没旋转直接保存原图
                    saveBitmap(destBitmap, file.absolutePath, file.absolutePath)
                }
                // onError covers a false compress result and, in the catch below, a failure to
                // open the file for writing.
                if (saved) callback?.onSuccess(uri) else callback?.onError()
            } catch (e: IOException) {
                // 出现异常
                callback?.onError()
            }
        }
    }
}

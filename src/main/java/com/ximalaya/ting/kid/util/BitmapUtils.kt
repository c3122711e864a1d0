/*
 * Stateless bitmap helpers for compressing, saving, encoding and capturing images.
 * compressToMaxSize shrinks a PNG by repeated downscaling, and compressToJpegSize finds a JPEG
 * quality by binary search. compressImageAsync decodes a file on its own thread, rotates it by its
 * EXIF tag and overwrites it at quality 70 through saveCompressedBitmap. saveBitmapWithResult
 * writes into the public Pictures folder on an RxJava io thread and then asks the media scanner to
 * index the file. The capture methods draw a View into an ARGB_8888 bitmap, or into an RGB_565 one
 * if that allocation fails.
 */
package com.ximalaya.ting.kid.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.View.MeasureSpec
import app.util3.FileUtils2
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URI
import kotlin.math.sqrt
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BitmapUtils {
    /**
     * 逐步缩小尺寸并压缩为 PNG，直到不超过 maxSize KB 或尺寸已缩到下限
     */
    @JvmStatic
    fun compressToMaxSize(bitmap: Bitmap, maxSize: Int): ByteArray {
        // maxSize comes in as KB and becomes bytes here; for example, 32 becomes 32768.
        val maxSize = maxSize * 1024
        val baos = ByteArrayOutputStream()
        var newBitmap = bitmap
        var beginW = 200
        var beginH = 200
        // The first try keeps the original size. PNG is lossless and ignores quality, so only
        // fewer pixels can make it smaller.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Each pass scales the previous result to exactly beginW x beginH, so the output turns
        // square whatever the source shape. The sizes go 200x200, 190x190 and down to 90x90,
        // twelve tries at most. After that the last encoding is returned even if it is still over
        // the limit.
        while (baos.toByteArray().size > maxSize && beginH > 80 && beginW > 80) {
            baos.reset()
            val w = newBitmap.width
            val h = newBitmap.height
            val matrix = Matrix()
            matrix.postScale(beginW / w.toFloat(), beginH / h.toFloat())
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, w, h, matrix, true)
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            beginW -= 10
            beginH -= 10
        }
        return baos.toByteArray()
    }

    /**
     * 压缩为接近 KB 大小的 JPEG，recycler 为 true 时回收原图
     */
    @JvmStatic
    fun compressToJpegSize(src: Bitmap, KB: Long, recycler: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val bytes: ByteArray
        // KB is compared with the encoded byte count exactly as given. Quality 100 is used if it
        // already fits.
        if (baos.size() <= KB) {
            bytes = baos.toByteArray()
        } else {
            // 图片大于kb ，压缩
            baos.reset()
            // Quality 0 is the smallest result possible here. If even that is not under the limit,
            // these bytes are returned.
            src.compress(Bitmap.CompressFormat.JPEG, 0, baos)
            if (baos.size() < KB) {
                // Binary search over quality 0..100, which assumes size grows with quality. For a
                // limit of 50000: quality 50 gives 60000, so max becomes 49. Then quality 24 gives
                // 40000, so min becomes 25, and so on until min passes max.
                var min = 0
                var max = 100
                var compress = 0

                // 用二分法计算高效计算出最适合的压缩率
                while (min <= max) {
                    // 二分法计算中间压缩率
                    compress = (max + min) / 2

                    // 重置
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, compress, baos)
                    val size = baos.size().toLong()
                    if (size == KB) {
                        break
                    } else if (size > KB) {
                        max = compress - 1
                    } else {
                        min = compress + 1
                    }
                }
                // If the loop ended on a try that was too large, baos holds too many bytes, so the
                // image is encoded again at max. If it ended on a try that fit, that try was
                // already at max, and an exact hit breaks out with max unchanged.
                if (max == compress - 1) {
                    // 最后一次压缩过大，按 max 重新压缩
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, max, baos)
                }
                bytes = baos.toByteArray()
            } else {
                bytes = baos.toByteArray()
            }
        }
        // Recycled only after the last encode, since every compress call reads src.
        if (recycler && !src.isRecycled) {
            src.recycle()
        }
        return bytes
    }

    @JvmStatic
    fun compressImageAsync(uri: Uri?, compressCallback: CompressCallback?) {
        if (null == uri) {
            return
        }
        // Starts a new thread per call, and both callbacks run on that thread, not the main
        // thread. A null uri returns without calling either callback.
        object : Thread("compressImage") {
            override fun run() {
                // An absolute uri goes through java.net.URI and so must use the file scheme. Any
                // other uri is taken as a plain path.
                val imgFile =
                    if (uri.isAbsolute) File(URI.create(uri.toString()))
                    else File(uri.toString())
                if (!imgFile.exists()) {
                    if (null != compressCallback) {
                        compressCallback.onError()
                    }
                    return
                }
                val ops = BitmapFactory.Options()
                ops.inSampleSize = 1
                ops.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imgFile.absolutePath, ops)
                val bitmapSize = ops.outHeight * ops.outWidth * 4 // 像素点 * 4 = 位图字节数
                // Above 4.8 MB (about 1.2 million pixels at 4 bytes each), the sample size is the
                // square root of the pixel count in millions, truncated. A 4000x3000 photo:
                // 48000000 / 4 / 1000 / 1000 = 12, and sqrt(12) ≈ 3.46, so the sample size is 3. A
                // 1.5-million-pixel image gives 1 after integer division and is not subsampled.
                if (bitmapSize > 1.2 * 4000 * 1000) { // 太大的话，先缩小
                    val ratio = sqrt((bitmapSize / 4 / 1000 / 1000).toDouble())
                        .toInt()
                    ops.inSampleSize = ratio
                }
                ops.inJustDecodeBounds = false
                var result = BitmapFactory.decodeFile(imgFile.absolutePath, ops)
                if (null == result) {
                    if (null != compressCallback) {
                        compressCallback.onError()
                    }
                    return
                }
                // The rotation is applied to the pixels because Bitmap.compress writes no EXIF
                // orientation. Without this step the rewritten photo would show up turned.
                val orientation = readExifRotation(imgFile.absolutePath)
                if (orientation != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(orientation.toFloat())
                    try {
                        result = Bitmap.createBitmap(
                            result,
                            0,
                            0,
                            result.width,
                            result.height,
                            matrix,
                            true
                        )
                    } catch (e: OutOfMemoryError) {
                        // 旋转失败时沿用未旋转的图片
                    }
                }
                // Overwrites the source file in place at quality 70, using its own path as the
                // format key. onSuccess reports the caller's uri.
                try {
                    saveCompressedBitmap(
                        result,
                        imgFile.absolutePath,
                        imgFile.absolutePath
                    )
                    if (null != compressCallback) {
                        compressCallback.onSuccess(uri)
                    }
                } catch (e: FileNotFoundException) {
                    if (null != compressCallback) {
                        compressCallback.onError()
                    }
                } catch (e: IOException) {
                    if (null != compressCallback) {
                        compressCallback.onError()
                    }
                }
            }
        }.start()
    }

    /**
     * Returns nothing directly: the saved path, or the error, reaches result on the main thread.
     * Exceptions thrown inside Single.create go to onError. The .jpg name makes saveBitmapToFile
     * write JPEG at quality 100.
     */
    fun Bitmap?.saveBitmapWithResult(result: SingleObserver<String>) {
        Single.create { emitter: SingleEmitter<String> ->
            if (null == this) {
                emitter.onError(Throwable("bitmap is null"))
                return@create
            }
            val file =
                newPictureFile()
            val path = file.absolutePath
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            } else {
                file.deleteOnExit()
            }
            saveBitmapToFile(
                this,
                path
            )
            // The media scan runs in doOnSuccess after observeOn, so it starts on the main thread
            // once the file is written.
            emitter.onSuccess(path)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { scanMediaFile(it!!) }
            .subscribe(result)
    }

    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap?, file: String): Boolean {
        var stream: OutputStream? = null
        try {
            // The file is created and opened before the null check, so a null bitmap leaves an
            // empty file and returns false.
            FileUtils2.ensureFileExists(file)
            stream = BufferedOutputStream(FileOutputStream(file), 4 * 1024)
            return if (bitmap == null || TextUtils.isEmpty(file)) {
                false
            } else {
                // A .png name gives PNG and any other ending gives JPEG. The result is whatever
                // Bitmap.compress returns.
                if (file.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }
            }
        } finally {
            // A failed close is only printed here, while in saveCompressedBitmap it propagates.
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Picks the format from key rather than path and uses quality 70. No folders are created, so a
     * missing directory throws FileNotFoundException.
     */
    fun saveCompressedBitmap(bitmap: Bitmap?, path: String?, key: String): Boolean {
        var stream: OutputStream? = null
        try {
            stream = BufferedOutputStream(FileOutputStream(path), 4 * 1024)
            return if (bitmap == null || TextUtils.isEmpty(path)) {
                false
            } else {
                if (key.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)
                }
            }
        } finally {
            stream?.close()
        }
    }

    /**
     * Returns null when the text is not valid Base64 or the bytes do not decode to an image; the
     * error is only printed.
     */
    fun decodeBase64ToBitmap(image: String?): Bitmap? {
        var decodedByte: Bitmap? = null
        try {
            val bytes = Base64.decode(image, Base64.DEFAULT)
            decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return decodedByte
    }

    fun encodeBitmapToBase64(bitmap: Bitmap, quality: Int): String {
        val baos = ByteArrayOutputStream()
        // PNG ignores quality, so the size does not depend on it. NO_WRAP keeps the Base64 on a
        // single line.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * 创建空白的bitmap
     */
    private fun createBlankBitmap(view: View): Bitmap? {
        // Uses the measured size, so the view must be measured first. Any Throwable, including
        // OutOfMemoryError, leads to one more try with RGB_565, which uses half the memory and has
        // no alpha. A zero size fails both tries and gives null.
        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            try {
                bitmap = Bitmap.createBitmap(
                    view.measuredWidth,
                    view.measuredHeight,
                    Bitmap.Config.RGB_565
                )
            } catch (t2: Throwable) {
                t2.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * 截屏view
     */
    fun captureView(view: View): Bitmap? {
        val bitmap: Bitmap = createBlankBitmap(view) ?: return null
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 照片的方向
     */
    private fun readExifRotation(path: String?): Int {
        var rotate = 0
        try {
            // Only the three plain rotations map to degrees. Mirrored orientations and unreadable
            // files give 0.
            val exifInterface = ExifInterface(path!!)
            val originAngle = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (originAngle) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotate
    }

    private fun newPictureFile(): File {
        val prefix = "ting_kid_"
        val suffix = "_pic.jpg"
        val fileDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ),
            "/ting_kid/"
        )
        val fileName = prefix + System.currentTimeMillis() + suffix
        return File(fileDir, fileName)
    }

    /**
     * 切成圆角
     */
    fun toRoundedCorners(bitmap: Bitmap, radius: Float): Bitmap {
        // ARGB_8888 keeps the cut corners transparent. The source bitmap is not recycled.
        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return output
    }

    private fun scanMediaFile(path: String) {
        MediaScannerConnection.scanFile(
            TingApplication.getInstance(),
            arrayOf(path),
            null
        ) { path, uri ->
            LogUtil.instance.logDebug("BitmapUtils", "onScanCompleted path=$path uri=$uri")
        }
    }

    /**
     * 截取控件bitmap
     */
    fun captureMeasuredView(view: View): Bitmap? {
        // UNSPECIFIED lets the view take the size it wants, and the layout at 0,0 replaces any
        // current position. This fits views that have not been laid out yet.
        view.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap: Bitmap = createBlankBitmap(view) ?: return null
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 截取控件bitmap
     */
    fun captureViewWithLayer(view: View): Bitmap? {
        // The size falls back in three steps: measured size, then the current width and height,
        // then a fresh UNSPECIFIED measure and layout. If all three give zero it returns null.
        var measuredWidth = view.measuredWidth
        var measuredHeight = view.measuredHeight
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            measuredWidth = view.width
            measuredHeight = view.height
        }
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            measuredWidth = view.measuredWidth
            measuredHeight = view.measuredHeight
        }
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return null
        }
        val bitmap = try {
            Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        } catch (t: Throwable) {
            t.printStackTrace()
            try {
                Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
            } catch (t2: Throwable) {
                t2.printStackTrace()
                return null
            }
        }
        val layerType = view.layerType
        // Switches to a software layer for the draw. finally restores the earlier layer type even
        // if draw throws.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        try {
            view.draw(Canvas(bitmap))
        } finally {
            view.setLayerType(layerType, null)
        }
        return bitmap
    }

    /**
     * Called on the compressImageAsync worker thread.
     */
    interface CompressCallback {
        fun onSuccess(uri: Uri?)
        fun onError()
    }
}

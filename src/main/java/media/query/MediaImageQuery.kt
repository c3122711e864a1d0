/*
 * Names the MediaStore image columns to read and turns each cursor row into a MediaImageWrapper.
 * When the stored size is missing, it reads the file's header to get the size instead.
 */
package media.query

import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.provider.MediaStore

class MediaImageQuery : MediaColumnParser<MediaImageWrapper>() {
  override fun projection(): Array<String> = arrayOf(
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.DATE_ADDED,
    MediaStore.Images.ImageColumns.WIDTH,
    MediaStore.Images.ImageColumns.HEIGHT,
  )

  override fun parse(cursor: Cursor): MediaImageWrapper {
    val dataIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
    val dateAddedIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
    val widthIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
    val heightIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
    val data = cursor.getString(dataIdx)
    // DATE_ADDED is stored in seconds and becomes milliseconds here, e.g. 1,700 becomes 1,700,000.
    val dateAdded = cursor.getLong(dateAddedIdx) * 1000
    var width = 0
    var height = 0
    // getColumnIndex returns -1 for a column the cursor lacks, and the size then stays 0.
    if (widthIdx >= 0 && heightIdx >= 0) {
      width = cursor.getInt(widthIdx)
      height = cursor.getInt(heightIdx)
    }
    // Falls back only when both sides are non-positive, so a single valid dimension keeps the
    // stored values.
    if (width <= 0 && height <= 0) {
      val imageSize = if (data != null) readImageSize(data) else Point(0, 0)
      width = imageSize.x
      height = imageSize.y
    }
    return MediaImageWrapper(data, dateAdded, width, height)
  }

  /**
   * inJustDecodeBounds reads only the header, not pixels; an undecodable file can yield -1 sizes,
   * while an exception yields (0, 0).
   */
  fun readImageSize(data: String): Point = try {
    val optioms = BitmapFactory.Options()
    optioms.inJustDecodeBounds = true
    BitmapFactory.decodeFile(data, optioms)
    Point(optioms.outWidth, optioms.outHeight)
  } catch (e: Exception) {
    Point(0, 0)
  }
}

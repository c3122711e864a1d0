package media.query

/**
 * One image row: a nullable path, the time added in milliseconds, and the pixel size.
 */
data class MediaImageWrapper(
  val data: String?,
  val dateAdded: Long,
  val width: Int,
  val height: Int
) {
  override fun toString(): String {
    return "MediaImageWrapper(data=$data, dataAdded=$dateAdded, width=$width, height=$height)"
  }
}

package app.book.recommend

/**
 * An album recommended for the book being read: what its card shows and the ids its detail link
 * carries.
 */
data class AlbumRecommend(var albumId: Long,
                          var limitFreeId: Long?,
                          var coverUrl: String?,
                          var title: String?,
                          var description: String?,
                          var playCount: Long)

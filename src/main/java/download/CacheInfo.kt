/*
 * Pairs a file key with its saved ETag and Last-Modified validators.
 */
package download

data class CacheInfo(val fileKey: String, val etag: String?, val lastModified: String?)

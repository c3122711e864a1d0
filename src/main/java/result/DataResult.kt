package result

/**
 * One answer of a data request for LiveData observers: the data (possibly null), whether the
 * request succeeded, and whether the data came from a local cache.
 */
data class DataResult<T>(
    val data: T?,
    val isSuccess: Boolean,
    val isCache: Boolean = false
) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?, isCache: Boolean = false): DataResult<T> = DataResult(data, true, isCache)
    }
}

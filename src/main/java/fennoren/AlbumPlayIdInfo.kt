package fennoren

/**
 * 专辑curid信息
 */
data class AlbumPlayIdInfo(
    val currentId: String? = null,
    val lastId: String? = null
) {
    /**
     * Reports the current id when a different, non-empty last id is stored,
     * then returns the last id, falling back to the current id.
     */
    fun resolveCurrentId(updateCallback: (String) -> Unit): String {
        // E.g. current "a", last "b": callback gets "a", returns "b". A null or empty lastId
        // returns "a".
        if (currentId != lastId && !lastId.isNullOrEmpty()) {
            updateCallback(currentId ?: "")
        }
        return lastId ?: currentId ?: ""
    }
}

package page

/**
 * Works out which stage the track play pages show for the entry a page was opened from, and calls
 * back once that is known; the pages then lay out their stage.
 */
object StageConfigLoader {

    /** The entry type of the last page that loaded its stage. */
    var pageSource = 0
        private set

    fun load(pageSource: Int, onLoaded: () -> Unit) {
        this.pageSource = pageSource
        onLoaded()
    }
}

package playpage

/**
 * What the track play page shows now: whether it is open, in its immersive look, and the album
 * and track it last reported as playing.
 */
object PlayPageStatus {

    @Volatile
    private var showing = false

    @Volatile
    private var immersive = false

    var albumId = 0L
        private set
    var albumName = ""
        private set
    var albumPaymentType = ""
        private set
    var trackId = 0L
        private set
    var trackName: String? = null
        private set
    var trackTag: String? = null
        private set

    fun setPlayPageShowing(showing: Boolean) {
        this.showing = showing
    }

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    fun reportPlaying(
        albumId: Long, albumName: String, albumPaymentType: String,
        trackId: Long, trackName: String?, trackTag: String?
    ) {
        this.albumId = albumId
        this.albumName = albumName
        this.albumPaymentType = albumPaymentType
        this.trackId = trackId
        this.trackName = trackName
        this.trackTag = trackTag
    }
}

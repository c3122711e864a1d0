package identity

/**
 * Keeps the device's xuid once the id service has handed it out.
 */
object UuidGenerator {

    @Volatile
    private var xuid: String? = null

    fun setXuid(xuid: String) {
        this.xuid = xuid
    }

    fun getXuid(): String? = xuid
}

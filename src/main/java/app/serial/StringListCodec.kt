package app.serial

/** Turns a list of strings into one storable string and back. */
interface StringListCodec {
    fun serialize(list: List<String>): String

    fun deserialize(listString: String): List<String>
}

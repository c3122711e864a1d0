package app.directive

/**
 * Turns an event with its contexts into the text frame sent to the server.
 */
interface EventEncoder {
    fun encode(event: EventPacket): String
}

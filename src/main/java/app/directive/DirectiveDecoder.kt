package app.directive

import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.Payload

/**
 * Turns one text frame from the server into its directive, or null when none fits.
 */
interface DirectiveDecoder {
    fun decodeDirective(data: String): Directive<Payload>?
}

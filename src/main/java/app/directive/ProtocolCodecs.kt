/*
 * Pairs the JSON directive decoder and the event encoder, both built on one shared client context.
 */
package app.directive

import app.sdk.WebSocketClient2

class ProtocolCodecs(sdkContext: WebSocketClient2) {

    val decoder: DirectiveDecoder = JsonDirectiveDecoder(sdkContext)
    val encoder: EventEncoder = JsonEventEncoder(sdkContext)

}

/*
 * Pairs a JSON encoder and decoder built on one ConnectionCore.
 */
package com.ximalaya.evtaria.kid.connection.codec

import app.evtaria.ConnectionCore

class JSONCodec(sdkContext: ConnectionCore) {

    val encoder: ProtocolEncoder = JSONEncoder(sdkContext)
    val decoder: ProtocolDecoder = JSONDecoder(sdkContext)

}

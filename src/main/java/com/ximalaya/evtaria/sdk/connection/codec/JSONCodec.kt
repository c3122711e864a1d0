/*
 * Bundles a JSON decoder and a JSON encoder built on the same SDK context, so callers get both
 * from one object.
 */
package com.ximalaya.evtaria.sdk.connection.codec

import sdk.runtime.core.context.base.SdkContext

class JSONCodec(sdkContext: SdkContext) {

    val decoder: ProtocolDecoder = JSONDecoder(sdkContext)
    val encoder: ProtocolEncoder = JSONEncoder(sdkContext)

}

package com.albera.xmdisney.module.model

/**
 * A web page the game asks the app to open, read from its JSON: the title, the address
 * (URL-encoded) and the screen orientation to open it in.
 */
class WebPageInfo(
    @JvmField val title: String?,
    @JvmField val url: String?,
    @JvmField val screenOrientation: Int
)

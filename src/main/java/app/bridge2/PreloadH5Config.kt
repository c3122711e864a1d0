/*
 * Holds an optional list of URLs and an enable flag, off by default.
 */
package app.bridge2

data class PreloadH5Config(
    var urls: List<String>? = null,
    var enable: Boolean = false
)

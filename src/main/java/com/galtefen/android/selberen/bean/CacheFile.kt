/*
 * Holds one cached file's name, MIME type, module, version, hash and path.
 */
package com.galtefen.android.selberen.bean

data class CacheFile(
    val fileName: String,
    val mimeType: String,
    val moduleName: String,
    val version: String,
    val hash: String,
    var fileAbsolutePath: String
)

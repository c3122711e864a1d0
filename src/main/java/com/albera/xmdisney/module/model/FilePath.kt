/*
 * Wraps one file path string in a single-field data class.
 */
package com.albera.xmdisney.module.model

data class FilePath(val filePath: String)

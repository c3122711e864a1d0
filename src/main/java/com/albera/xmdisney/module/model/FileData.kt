/*
 * Wraps one file content string in a single-field data class.
 */
package com.albera.xmdisney.module.model

data class FileData(val fileData: String)

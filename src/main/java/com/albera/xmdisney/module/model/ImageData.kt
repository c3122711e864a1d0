/*
 * Wraps one image data string in a single-field data class.
 */
package com.albera.xmdisney.module.model

data class ImageData(val imageData: String)
